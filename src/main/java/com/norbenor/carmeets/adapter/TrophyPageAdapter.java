/*
 * Provides the two tabs of the trophy screen: the user's trophy list and the leaderboard. A fresh
 * fragment is built for each position. Titles depend on whether the viewed user is the signed-in
 * user.
 */
package com.norbenor.carmeets.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.fragment.trophy.TrophyLeaderboardFragment;
import com.norbenor.carmeets.fragment.trophy.TrophyListFragment;
import com.norbenor.carmeets.util.User;
import com.parse.ParseUser;

public class TrophyPageAdapter extends FragmentStatePagerAdapter {

    private ParseUser mUser;

    public TrophyPageAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Page titles read mUser, so only pagers built with this constructor can title page 0.
     */
    public TrophyPageAdapter(FragmentManager fm, ParseUser user) {
        super(fm);
        mUser = user;
    }

    @Override
    public Fragment getItem(int position) {
        return getSearchResultsFragment(position);
    }

    /**
     * Returns null for any position other than 0 or 1. getCount limits the pager to those two.
     */
    private Fragment getSearchResultsFragment(int position) {
        switch (position) {
            case 0:
                return new TrophyListFragment();
            case 1:
                return new TrophyLeaderboardFragment();
        }
        return null;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {

            case 0:

                // Another user's name longer than 15 characters is cut to its first
                // space-separated word plus "...". Example: "Abcdefgh Ijklmnop" (17 characters)
                // becomes "Abcdefgh...'s Trophies", while a 15-character name is kept whole.
                if (mUser.getObjectId().equals(User.me().getObjectId())) {

                    return "My Trophies";
                } else {

                    String nameString = CarMeetsApp.getName(mUser);

                    if (nameString.length() > 15) {

                        String firstName = nameString.split(" ")[0];
                        nameString = firstName + "...";
                    }

                    return nameString + "'s Trophies";
                }
            case 1:

                return "Leaderboard";


            default:
                if (mUser.getObjectId().equals(User.me().getObjectId())) {

                    return "My Trophies";
                } else {

                    String nameString = CarMeetsApp.getName(mUser);

                    // Positions outside 0 and 1 use a 20-character limit instead of 15.
                    if (nameString.length() > 20) {

                        String firstName = nameString.split(" ")[0];
                        nameString = firstName + "...";
                    }

                    return nameString + "'s Trophies";
                }
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
