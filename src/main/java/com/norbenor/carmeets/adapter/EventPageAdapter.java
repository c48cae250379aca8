/*
 * Supplies the four tabs of an event screen: details, drive, posts and discussion, with every
 * position from 3 up falling to discussion. setPrimaryItem records the fragment the pager is
 * showing so getCurrentFragment can return it. getItemPosition makes the pager rebuild its pages
 * on each data change.
 */
package com.norbenor.carmeets.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norbenor.carmeets.fragment.event.EventDetailFragment;
import com.norbenor.carmeets.fragment.event.EventDiscussionFragment;
import com.norbenor.carmeets.fragment.event.EventDriveFragment;
import com.norbenor.carmeets.fragment.event.EventPostsFragment;

public class EventPageAdapter extends FragmentStatePagerAdapter {

    public EventPageAdapter(FragmentManager fm) {
        super(fm);
    }
    
    /**
     * Null until the pager first sets a primary item.
     */
    private Fragment mCurrentFragment;
	
    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {

            case 0: return new EventDetailFragment();
            case 1: return new EventDriveFragment();
            case 2: return new EventPostsFragment();
            default: return new EventDiscussionFragment();
        }
    }
    
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        
        if (getCurrentFragment() != object) {
            mCurrentFragment = ((Fragment)object);
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return 4;
    }
    
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every fragment as stale, so notifyDataSetChanged recreates all four
        // tabs.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0: return "Details";
            case 1: return "Drive";
            case 2: return "Posts";
            default: return "Discussion";
        }
    }
}
