/*
 * Supplies a fixed two-page home pager: page 0 is the following feed and page 1 is discovery, each
 * with a tab title. It remembers whichever fragment the pager last made primary, so callers can
 * reach the visible page. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged
 * recreates both pages.
 */
package com.norbenor.carmeets.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norbenor.carmeets.fragment.homepage.DiscoveryPageFragment;
import com.norbenor.carmeets.fragment.homepage.FeedFollwingFragment;

public class HomePageAdapter extends FragmentStatePagerAdapter {
    /**
     * Set in setPrimaryItem and null until the pager first picks a primary page.
     */
    private Fragment mCurrentFragment;
    public HomePageAdapter(FragmentManager fm) {
        super(fm);
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new FeedFollwingFragment();
            case 1:
                return new DiscoveryPageFragment();
            default:
                break;
        }
        // Any position other than 0 or 1 falls back to a new discovery page.
        return new DiscoveryPageFragment();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (getCurrentFragment() != object) {
            mCurrentFragment = ((Fragment) object);
        }
        // The primary fragment is recorded before calling the base implementation.
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Following";
            case 1:
                return "Discover";
            default:
                break;
        }
        // Any unknown position gets the "Following" title.
        return "Following";
    }

    /**
     * Always return POSITION_NONE so fragment will be recreated when {@link #notifyDataSetChanged()} is
     * called.
     *
     * @param arg0 ignored
     * @return the position. {@link PagerAdapter#POSITION_NONE} always returned.
     */
    @Override
    public int getItemPosition(Object arg0) {
        return POSITION_NONE;
    }
}
