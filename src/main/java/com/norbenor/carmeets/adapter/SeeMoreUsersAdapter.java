/*
 * Pages three user lists, popular, recommended and nearby in that order, each a
 * SeeMoreUsersFragment built with its list key. Titles come from the same index constants, so each
 * page and its title stay aligned.
 */
package com.norbenor.carmeets.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norbenor.carmeets.fragment.SeeMoreUsersFragment;

public class SeeMoreUsersAdapter extends FragmentStatePagerAdapter{

    public SeeMoreUsersAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int pos) {
        return getSearchResultsFragment(pos);
    }

    /**
     * Positions outside 0 to 2 return null; getCount keeps the pager within that range.
     */
    private Fragment getSearchResultsFragment(int pos) {
        switch (pos) {
            case NEARBY_INDEX:
                return new SeeMoreUsersFragment("nearby");
            case POPULAR_INDEX:
                return new SeeMoreUsersFragment("popular");
            case RECOMMENDED_INDEX:
                return new SeeMoreUsersFragment("recommended");
        }

        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }

    /**
     * Page order: changing a value moves both the fragment and its title together.
     */
    private static final int POPULAR_INDEX = 0;
    private static final int RECOMMENDED_INDEX = 1;
    private static final int NEARBY_INDEX = 2;

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case NEARBY_INDEX:
                return "Nearby";
            case POPULAR_INDEX:
                return "Popular";
            case RECOMMENDED_INDEX:
                return "Recommended";
            // A position with no matching case falls back to the Nearby title.
            default:
                return "Nearby";
        }
    }

}
