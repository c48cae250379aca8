/*
 * Provides four tabs for one Car2DbModel: Discussion, Posts, For Sale and Cars. Each page is a new
 * fragment built from the same model. The adapter records whichever fragment the pager makes
 * primary, so callers can reach the visible page through getCurrentFragment. getItemPosition
 * returns POSITION_NONE, so each notifyDataSetChanged makes the pager discard and recreate its
 * pages.
 */
package com.norbenor.carmeets.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norbenor.carmeets.fragment.make_model_details.Car2DbModelCarFragment;
import com.norbenor.carmeets.fragment.make_model_details.Car2DbModelDiscussionFragment;
import com.norbenor.carmeets.fragment.make_model_details.Car2DbModelFeedFragment;
import com.norbenor.carmeets.fragment.make_model_details.Car2DbModelForSaleFragment;
import com.norbenor.carmeets.util.Car2DbModel;

public class MakeModelDetailPageAdapter extends FragmentStatePagerAdapter {
    private Fragment mCurrentFragment;
    private Car2DbModel car2DbModel;

    public MakeModelDetailPageAdapter(FragmentManager fm, Car2DbModel car2DbModel) {
        super(fm);
        this.car2DbModel = car2DbModel;
    }

    /**
     * Returns null until the pager first sets a primary item.
     */
    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // getCount limits positions to 0 through 3. Position 3 reaches the default case and gets
        // the Cars fragment.
        switch (position) {
            case 0:
                return new Car2DbModelDiscussionFragment(car2DbModel);
            case 1:
                return new Car2DbModelFeedFragment(car2DbModel);
            case 2:
                return new Car2DbModelForSaleFragment(car2DbModel);
            default:
                return new Car2DbModelCarFragment(car2DbModel);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Stores the fragment the pager reports as visible before passing the call on.
        if (getCurrentFragment() != object) {
            mCurrentFragment = (Fragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles follow the same position order as getItem's cases. Both switches must change
        // together.
        switch (position) {
            case 0:
                return "Discussion";
            case 1:
                return "Posts";
            case 2:
                return "For Sale";
            default:
                return "Cars";
        }
    }

}
