/*
 * Lists discoverable clubs in a two-column grid under a horizontal row of categories taken from
 * CMConfig.CONFIG_CLUB_CATEGORIES. Each refresh, from the pull gesture or from view creation,
 * first sets CarMeetsAPI.sRefreshClubMemberships, then swaps in a fresh adapter and, once
 * refreshClubMemberships calls back, runs queryDiscover. That query fetches up to 100 clubs for
 * the selected category and drops any whose admin is blocked. Picking a category clears the list
 * and queries again, while club update and join events from the EventBus either refresh the
 * adapter or rerun the whole load.
 */
package com.norbenor.carmeets.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.perf.metrics.Trace;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.EditClubActivity;
import com.norbenor.carmeets.adapter.ClubAdapter;
import com.norbenor.carmeets.adapter.ClubCategoryAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.FragmentClubsBinding;
import com.norbenor.carmeets.event.ClubJoinEvent;
import com.norbenor.carmeets.event.ClubUpdatedEvent;
import com.norbenor.carmeets.event.ConfigEvent;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.Club;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PhotoTools;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ClubsFragment extends Fragment {

    private RecyclerView mDiscoverList;
    private ClubAdapter mAdapterDiscover;
    private ClubCategoryAdapter mCategoryAdapter;
    private FragmentClubsBinding binding;
    private SwipeRefreshLayout mRefreshLayout;
    private FloatingActionButton mAdd;
    /**
     * Passed as the skip argument of getDiscoverClubs; reset to 0 on refresh or category change
     * and increased by one after each successful load, so 0 means replace the list and anything
     * else appends.
     */
    private int mSkip = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            EventBus.getDefault().unregister(this);
            mDiscoverList.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapterDiscover = new ClubAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_clubs, container, false);
        binding = FragmentClubsBinding.bind(rootView);
        mAdd = binding.addClub;
        mRefreshLayout = binding.refresh;

        // Offsets the pull-down spinner so it starts at 20dp and rests at 70dp.
        mRefreshLayout.setProgressViewOffset(false, PhotoTools.pxFromDp(20), PhotoTools.pxFromDp(70));
        mRefreshLayout.setOnRefreshListener(() -> {
            CarMeetsAPI.sRefreshClubMemberships = true;
            refresh();
        });

        mAdd.setOnClickListener(view -> startActivity(new Intent(getActivity(), EditClubActivity.class)));

        // Categories must exist before refresh, because queryDiscover reads the selected id from
        // mCategoryAdapter.
        setupCategories();

        mDiscoverList = binding.clubList;
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mDiscoverList.setLayoutManager(gridLayoutManager);

        CarMeetsAPI.sRefreshClubMemberships = true;
        refresh();

        return rootView;
    }

    /**
     * Starts over from the first page with a new empty adapter; the discover query runs only when
     * refreshClubMemberships calls back.
     */
    public void refresh() {
        mSkip = 0;
        mRefreshLayout.setRefreshing(true);
        mAdapterDiscover = new ClubAdapter(getActivity());
        mDiscoverList.setAdapter(mAdapterDiscover);
        CarMeetsAPI.getInstance().refreshClubMemberships(this::queryDiscover);
    }

    private void queryDiscover() {
        Trace trace = CarMeetsApp.getInstance().startTrace("Discover Clubs");
        String category = mCategoryAdapter.getSelectedId();
        CarMeetsAPI.getInstance().getDiscoverClubs(100, mSkip, category, (objects, e) -> {
            mRefreshLayout.setRefreshing(false);
            if (e == null) {
                List<Club> clubs = new ArrayList<>();
                for (ParseObject object : objects) {
                    Club club = new Club(object);
                    // Clubs whose admin is blocked are dropped, so a load may show fewer than 100
                    // clubs.
                    if (!CarMeetsAPI.getInstance().isBlocked(club.admin))
                        clubs.add(club);
                }

                // An mSkip of 0 replaces the list; any other value appends to it.
                if (mSkip == 0)
                    mAdapterDiscover.setClubs(clubs);
                else
                    mAdapterDiscover.addClubs(clubs);

                mSkip++;
            } else {
                Toast.makeText(CarMeetsApp.getInstance(), "Failed to load clubs", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            trace.stop();
        });
    }

    @Subscribe public void onMessageEvent(ConfigEvent event) {
        // A new config rebuilds the category row with a fresh adapter and listener; the club list
        // itself is not reloaded.
        setupCategories();
    }

    @Subscribe public void onMessageEvent(ClubUpdatedEvent event) {
        Logger.d("ClubUpdatedEvent");
        // A new club only refreshes the existing adapter; an edited club reruns the full load from
        // the first page.
        if (event.getClub().isNew)
            mAdapterDiscover.refresh();
        else
            refresh();
    }

    @Subscribe public void onMessageEvent(ClubJoinEvent event) {
        Logger.d("ClubJoinEvent");
        // Joining a new club changes nothing here; for other clubs the adapter is refreshed and
        // redrawn.
        if (!event.club.isNew) {
            mAdapterDiscover.refresh();
            mAdapterDiscover.notifyDataSetChanged();
            Logger.d("Refreshing discover");
        }
    }

    private void setupCategories() {
        RecyclerView recyclerView = binding.categoryList;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        mCategoryAdapter = new ClubCategoryAdapter(getActivity(), false);
        // Each line of the config string becomes one category.
        mCategoryAdapter.setCategories(Arrays.asList(CMConfig.CONFIG_CLUB_CATEGORIES.split("\n")));
        recyclerView.setAdapter(mCategoryAdapter);
        // Selecting a category empties the list and queries the first page again; unlike refresh,
        // memberships are not reloaded.
        mCategoryAdapter.setListener(type -> {
            mSkip = 0;
            mAdapterDiscover.setClubs(new ArrayList<>());
            mRefreshLayout.setRefreshing(true);
            queryDiscover();
        });
    }
}
