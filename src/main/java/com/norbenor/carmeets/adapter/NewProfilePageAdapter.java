/*
 * Supplies the four profile tabs to a ViewPager for one user, building a fresh fragment and a
 * title for each position. It also remembers whichever fragment the pager last made primary, so
 * callers can reach the visible tab.
 */
package com.norbenor.carmeets.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norbenor.carmeets.fragment.profile.MyGarageFragment;
import com.norbenor.carmeets.fragment.profile.MyInterestFragment;
import com.norbenor.carmeets.fragment.profile.MyPostFragment;
import com.norbenor.carmeets.fragment.profile.MySocialFragment;
import com.norbenor.carmeets.util.User;

public class NewProfilePageAdapter extends FragmentStatePagerAdapter {
    private User mUser;
    /**
     * Stays null until the pager first calls setPrimaryItem.
     */
    private Fragment mCurrentFragment;

    public NewProfilePageAdapter(FragmentManager fm, User user) {
        super(fm);
        mUser = user;
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    /**
     * Returns a new fragment on every call. Positions 0 to 2 are matched explicitly, and any other
     * position, including 3, falls through to the interests page.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new MyGarageFragment(mUser);
            case 1:
                return new MyPostFragment(mUser);
            case 2:
                return new MySocialFragment(mUser);
        }

        return new MyInterestFragment(mUser);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The pager calls this as pages settle; the identity check replaces the stored fragment
        // only when a different page became primary.
        if (getCurrentFragment() != object) {
            mCurrentFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // With POSITION_NONE, notifyDataSetChanged makes the pager treat every page as removed, so
        // each tab is rebuilt through getItem.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow getItem's order, so any position past 2 is labelled Interests.
        switch (position) {
            case 0:
                return "Garage";
            case 1:
                return "Posts";
            case 2:
                return "Social";
        }

        return "Interests";
    }
}
