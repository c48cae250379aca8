/*
 * Supplies a two-page pager: page 0 is a ClubResultsFragment and page 1 an EventResultsFragment,
 * each created with "promotion" and titled "Clubs" and "Events". The state pager creates the pages
 * on demand through getItem.
 */
package com.norbenor.carmeets.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norbenor.carmeets.fragment.ClubResultsFragment;
import com.norbenor.carmeets.fragment.EventResultsFragment;

public class MyClubAndEventAdapter extends FragmentStatePagerAdapter {

    public MyClubAndEventAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return getSearchResultsFragment(position);
    }

    private Fragment getSearchResultsFragment(int position) {
        switch (position) {
            case 0:
                return new ClubResultsFragment("promotion");
            case 1:
                return new EventResultsFragment("promotion");
        }
        // getCount is 2, so only positions 0 and 1 reach here from the pager; any other position
        // gets null.
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Clubs";
            case 1:
                return "Events";
        }
        // Fallback title for any position other than 0 or 1.
        return "Club";
    }
}
