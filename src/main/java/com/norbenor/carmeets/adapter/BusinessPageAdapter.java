/*
 * Supplies three pager pages for a business screen: details at position 0, deals at 1 and posts at
 * any other position, with matching tab titles. Each time a page fragment is created and an
 * activity has been set, the activity's postBusinessData runs 50 ms later on a Handler, after
 * getItem has returned. setPrimaryItem records the fragment currently shown so that
 * getCurrentFragment can return it.
 */
package com.norbenor.carmeets.adapter;

import android.os.Handler;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norbenor.carmeets.activity.ViewBusinessActivity;
import com.norbenor.carmeets.fragment.business.BusinessDealsFragment;
import com.norbenor.carmeets.fragment.business.BusinessDetailFragment;
import com.norbenor.carmeets.fragment.business.BusinessPostsFragment;

public class BusinessPageAdapter extends FragmentStatePagerAdapter {
    /**
     * The last fragment passed to setPrimaryItem; null until the pager first sets a primary item.
     */
    private Fragment mCurrentFragment;
    private ViewBusinessActivity mActivity;

    public BusinessPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @NonNull
    @Override
    public Fragment getItem(int pos) {
        // new Handler() binds to the calling thread's looper, so postBusinessData runs later on
        // that thread and not inside getItem; with no activity set, nothing is scheduled.
        if (mActivity != null)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActivity.postBusinessData();
                }
            }, 50);

        switch (pos) {
            case 0: return new BusinessDetailFragment();
            case 1: return new BusinessDealsFragment();
            default: return new BusinessPostsFragment();
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (getCurrentFragment() != object) {
            mCurrentFragment = (Fragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    public void setActivity(ViewBusinessActivity activity) {
        mActivity = activity;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // refresh all fragments when data set changed
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0: return "Details";
            case 1: return "Deals";
            default: return "Posts";
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
