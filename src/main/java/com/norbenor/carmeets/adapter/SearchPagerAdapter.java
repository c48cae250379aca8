/*
 * Supplies the search screen's result pages as fragments, in the order vehicles, clubs, events,
 * people and posts, or one chosen page on its own. Mode flags and the origin string are stored
 * through setMode, setSinglePage and setFrom. They are read only when a fragment is built, so they
 * must be set before the pager asks for pages. The people page gets the pick, discover, chat and
 * proximity modes, and the events page gets only discover mode.
 */
package com.norbenor.carmeets.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norbenor.carmeets.fragment.ClubResultsFragment;
import com.norbenor.carmeets.fragment.EventResultsFragment;
import com.norbenor.carmeets.fragment.PeopleResultsFragment;
import com.norbenor.carmeets.fragment.PostResultsFragment;
import com.norbenor.carmeets.fragment.VehicleResultsFragment;

public class SearchPagerAdapter extends FragmentStatePagerAdapter {
    private boolean mDiscoverMode;
    private boolean mPickMode;
    private boolean mMultiPickMode;
    private boolean mChatMode;
    private boolean mProximityMode;
    /**
     * -1 means all five pages; any value of 0 or more collapses the pager to one page showing that
     * index.
     */
    private int mSingleIndex = -1;
    private int mPickId;
    /**
     * Origin string passed to PeopleResultsFragment.newInstance; empty unless set.
     */
    private String from = "";

    public SearchPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public SearchPagerAdapter(FragmentManager fm, String from) {
        super(fm);
        this.from = from;
    }

    /**
     * Only stores the values; they reach a fragment when getSearchResultsFragment builds it, so
     * pages built earlier keep their old modes.
     */
    public void setMode(boolean pickMode, boolean multiPickMode, boolean discoverMode, boolean chatMode, boolean proximityMode, int pickId) {
        mPickMode = pickMode;
        mDiscoverMode = discoverMode;
        mMultiPickMode = multiPickMode;
        mChatMode = chatMode;
        mProximityMode = proximityMode;
        mPickId = pickId;
    }

    @Override
    public Fragment getItem(int pos) {
        return getSearchResultsFragment(pos);
    }

    private Fragment getSearchResultsFragment(int pos) {
        // In single-page mode, position 0 is remapped; for example, setSinglePage(3) makes the
        // only page the people results.
        if (isSinglePage()) {
            pos = mSingleIndex;
        }
        switch (pos) {
            case VEHICLES_INDEX:
                return new VehicleResultsFragment();
            case CLUBS_INDEX:
                return new ClubResultsFragment();
            case USERS_INDEX:
                PeopleResultsFragment peopleResultsFragment = PeopleResultsFragment.newInstance(from);
                peopleResultsFragment.setPickMode(mPickMode, mMultiPickMode, mPickId);
                peopleResultsFragment.setDiscoverMode(mDiscoverMode);
                peopleResultsFragment.setChatMode(mChatMode);
                peopleResultsFragment.setProximityMode(mProximityMode);

                return peopleResultsFragment;
            // EVENTS_INDEX shares the default branch, so an index with no case, such as 7 from
            // setSinglePage, yields an events page.
            case EVENTS_INDEX:
            default:
                EventResultsFragment eventResultsFragment = new EventResultsFragment();
                eventResultsFragment.setDiscoverMode(mDiscoverMode);
                return eventResultsFragment;
            case POSTS_INDEX:
                return new PostResultsFragment();
        }
    }

    @Override
    public int getCount() {
        return isSinglePage() ? 1 : 5;
    }

    private boolean isSinglePage() {
        return mSingleIndex >= 0;
    }

    /**
     * Page order; the 5 returned by getCount matches these five indices.
     */
    private static final int VEHICLES_INDEX = 0;
    private static final int CLUBS_INDEX = 1;
    private static final int EVENTS_INDEX = 2;
    private static final int USERS_INDEX = 3;
    private static final int POSTS_INDEX = 4;

    /**
     * A negative index restores all five pages.
     */
    public void setSinglePage(int index) {
        mSingleIndex = index;
    }

    public void setFrom(String s) {
        from = s;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "Test";
    }

}
