/*
 * Shows a paged trophy leaderboard in a recycler inside a NestedScrollView, toggled by the
 * floating button between a window of ranks around the user from the activity's "user" extra and a
 * top-ranking list. In user mode, scrolling to the very top loads another page with a falling skip
 * and scrolling to the very bottom loads one with a rising skip; in top mode only the bottom edge
 * loads more. Every load dims the list and shows the spinner until its callback runs. A generation
 * counter, bumped on each mode switch, makes callbacks from requests started in the previous mode
 * return without touching the adapter.
 */
package com.norbenor.carmeets.fragment.trophy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.TrophyLeaderboardAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.TrophyStats;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class TrophyLeaderboardFragment extends Fragment {

    private RecyclerView                list;
    private SwipeRefreshLayout          mRefresh;
    private View                        progress;
    private ImageView                   fabToTop;

    private ParseUser                   mUser;

    /**
     * Page counter for top mode only; it is reset on every mode switch and advanced only after a
     * successful top-rank load.
     */
    private int mSkip = 0;
    /**
     * Decremented each time user mode hits the top edge, so successive upward pages use skip -1,
     * -2, and so on.
     */
    private int mTopSkip = 0;
    /**
     * Incremented each time user mode hits the bottom edge, so downward pages use skip 1, 2, and
     * so on, after the initial page at 0.
     */
    private int mBottomSkip = 0;

    private boolean topMode = false;
    /**
     * Each load captures this value, and its callback compares it before touching the adapter, so
     * late results from the other mode are dropped.
     */
    private int mLoadGeneration = 0;

    private TrophyLeaderboardAdapter adapter;
    private NestedScrollView nestedScrollView;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The try/catch also absorbs the NullPointerException raised when the view was never
        // created and list is still null.
        try {
            list.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_trophy_leaderboard, container, false);

        // Requires the host activity's intent to carry extras with a "user" entry; a missing
        // extras bundle throws here.
        mUser   = (ParseUser) getActivity().getIntent().getExtras().get("user");

        mRefresh    = rootView.findViewById(R.id.refresh);
        progress    = rootView.findViewById(R.id.progress);
        fabToTop    = rootView.findViewById(R.id.fabToTop);
        fabToTop.setOnClickListener(v -> changeViewMode());

        list    = rootView.findViewById(R.id.recycler);
        nestedScrollView = rootView.findViewById(R.id.nestedScrollView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);

        adapter = new TrophyLeaderboardAdapter(getActivity());

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (topMode) {
                    // Fires only when scrollY equals the maximum scroll exactly: with 3000 px of
                    // content and a 1200 px viewport, that is at scrollY 1800.
                    if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())){
                        Logger.d("trophy paging mSkip " +String.valueOf(mSkip));
                        loadWithTopMode();
                    }
                } else {
                    if (scrollY == 0) {
                        // The counter moves before the request, so a failed upward load is not
                        // retried with the same skip.
                        mTopSkip --;
                        Logger.d("trophy paging mBottomSkip " + String.valueOf(mTopSkip));
                        loadWithUserMode(false, false, mTopSkip);
                    } else if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                        mBottomSkip ++;
                        Logger.d("trophy paging mBottomSkip " + String.valueOf(mBottomSkip));
                        loadWithUserMode(true, true, mBottomSkip);
                    }
                }
            }
        });

        list.setAdapter(adapter);

        // The first load is user mode at skip 0 with append enabled, matching the topMode default
        // of false.
        loadWithUserMode(true, true, 0);

        return rootView;
    }

    private void changeViewMode() {
        // The generation is bumped before clearing and reloading so any in-flight callback for the
        // old mode discards its results.
        mLoadGeneration++;
        adapter.cleatData();
        if (topMode) {
            changeToUserMode();
            loadWithUserMode(true, true, 0);
        } else {
            changeToTopMode();
            loadWithTopMode();
        }

        nestedScrollView.scrollTo(0,0);
    }

    private void changeToUserMode() {
        // Rotates the button half a turn on each toggle, so its orientation flips between the two
        // modes.
        fabToTop.setRotation(fabToTop.getRotation() + 180);
        topMode = false;

        mBottomSkip = 0;
        mTopSkip = 0;
        mSkip = 0;
    }

    private void changeToTopMode() {
        fabToTop.setRotation(fabToTop.getRotation() + 180);
        topMode = true;

        mBottomSkip = 0;
        mTopSkip = 0;
        mSkip = 0;
    }

    private void loadWithTopMode() {
        list.setAlpha(0.5f);
        progress.setVisibility(View.VISIBLE);
        final int generation = mLoadGeneration;
        // The callback's list parameter shadows the field, so the RecyclerView is reached through
        // this.list.
        CarMeetsAPI.getInstance().getTrophyTopRank(mSkip, (list, e) -> {
            if (generation != mLoadGeneration) {
                return;
            }
            if (e == null) {
                List<TrophyStats> trophyStatsList = new ArrayList<>();
                for (ParseObject object : list) {
                    trophyStatsList.add(new TrophyStats(object));
                }
                adapter.addTrophyStats(trophyStatsList, true, true);
                // Advanced only on success, so after a failed page the next bottom scroll requests
                // the same skip again.
                mSkip++;
            }
            // Alpha and spinner are restored whether or not the request failed.
            this.list.setAlpha(1f);
            progress.setVisibility(View.GONE);
        });
    }

    private void loadWithUserMode(boolean reload, boolean appendMode, int skip) {
        list.setAlpha(0.5f);
        progress.setVisibility(View.VISIBLE);
        final int generation = mLoadGeneration;
        CarMeetsAPI.getInstance().getTrophyUserRank(mUser, skip, (list, e) -> {
            if (generation != mLoadGeneration) {
                return;
            }
            try {
                if (e == null) {
                    List<TrophyStats> trophyStatsList = new ArrayList<>();
                    for (ParseObject object : list) {
                        trophyStatsList.add(new TrophyStats(object));
                    }
                    // Upward pages pass appendMode false, while the initial load and downward
                    // pages pass true.
                    adapter.addTrophyStats(trophyStatsList, false, appendMode);
                    if (!appendMode && !trophyStatsList.isEmpty()) {
                        // The offset adds the recycler's top to the y of the child at index size-1
                        // and the first child's y; with 20 new rows this reads child 19.
                        float offset = this.list.getY() + this.list.getChildAt(trophyStatsList.size()-1).getY() + this.list.getChildAt(0).getY();
                        nestedScrollView.scrollTo(0, (int) offset);
                    }
                    adapter.notifyDataSetChanged();
                }

                this.list.setAlpha(1f);
                progress.setVisibility(View.GONE);

            } catch (Exception ex) {
                ex.printStackTrace();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }
}
