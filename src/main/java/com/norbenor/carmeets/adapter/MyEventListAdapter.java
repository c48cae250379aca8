package com.norbenor.carmeets.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norbenor.carmeets.fragment.EventResultsFragment;

/**
 * Four pages of the user's own events in "my_event" mode. The position is the type that
 * EventResultsFragment loads: attending, interested, past and hosted.
 */
public class MyEventListAdapter extends FragmentStatePagerAdapter {

    private static final String[] TITLES = {"Attending", "Interested", "Past", "Hosted"};

    public MyEventListAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return new EventResultsFragment("my_event", position);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
