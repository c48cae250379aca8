/*
 * Shows one of three endlessly scrolling user lists, chosen by the type "nearby", "recommended" or
 * "popular". Each setup method installs its own adapter, a vertical layout and a scroll listener
 * that asks for another page whenever the list is pulled past its last row, then loads the first
 * page. Pages are requested 30 at a time with mSkip as the page counter. userList records
 * everything received, so the first non-empty page replaces the adapter contents and later pages
 * are appended. The loading spinner is visible while each request runs.
 */
package com.norbenor.carmeets.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.NearbyUserAdapter;
import com.norbenor.carmeets.adapter.PopularUserAdapter;
import com.norbenor.carmeets.adapter.RecommendedUserAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PeopleCallback;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that shows a paged list of nearby, popular or recommended users
 */
public class SeeMoreUsersFragment extends Fragment {

    private RecyclerView mList;
    /**
     * One of "nearby", "recommended" or "popular"; any other value leaves the list with no
     * adapter.
     */
    private String type;
    private ProgressBar mLoading;
    /**
     * Goes up by one for each successful page and is passed as the skip argument of the next
     * request; a failure leaves it unchanged, so the same page is requested again.
     */
    private int mSkip = 0;
    /**
     * Every user received so far; only whether it is empty is read, to choose between replacing
     * and appending.
     */
    private List<ParseUser> userList = new ArrayList<>();

    public SeeMoreUsersFragment() {
    }

    /**
     * Also stores the type in the arguments, because the framework rebuilds fragments with the
     * no-argument constructor, which leaves type null.
     */
    public SeeMoreUsersFragment(String type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Detaches the adapter; the catch covers mList being null when no view was created.
            mList.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_see_more_users, container, false);
        mList = view.findViewById(R.id.recycler);
        mLoading = view.findViewById(R.id.loading);
        // Rebuilt by the framework: the type comes back from the arguments.
        if (type == null) {
            type = getArguments().getString("type");
        }

        switch (type) {
            case "nearby":
                setupNearbyList();
                break;
            case "recommended":
                setupRecommendedList();
                break;
            case "popular":
                setupPopularList();
                break;
        }

        return view;
    }

    /**
     * Popular users are fetched with the same getRecommendedUsers call as the recommended list;
     * only the adapter that renders them differs.
     */
    private void setupPopularList() {
        PopularUserAdapter mAdapter = new PopularUserAdapter(getActivity(), new ArrayList<ParseUser>());
        mList.setAdapter(mAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mList.setLayoutManager(layoutManager);
        mList.animate().alpha(1.0f);

        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the last row is fully shown, and dy != 0
                // skips the zero-offset callback RecyclerView sends after a layout pass, so a list
                // at rest does not page. Each such scroll event sends a request, even while an
                // earlier one is still pending.
                boolean bottom = !recyclerView.canScrollVertically(1) && dy != 0;
                if (bottom) {
                    loadPopularUsers(mAdapter);
                    Logger.d("paging tags");
                }
            }
        });

        loadPopularUsers(mAdapter);
    }

    private void loadPopularUsers(PopularUserAdapter mAdapter) {
        mLoading.setVisibility(View.VISIBLE);
        CarMeetsAPI.getInstance().getRecommendedUsers(30, mSkip, new PeopleCallback() {
            @Override
            public void onSuccess(List<ParseUser> list) {
                // If the first pages come back empty, userList stays empty and the next non-empty
                // page still replaces the contents. For example, page 0 returns 30 users and goes
                // through setUsers with mSkip becoming 1; page 1 returns 30 more and goes through
                // addUsers, giving 60 rows.
                if (userList.isEmpty()) {
                    mAdapter.setUsers(list);
                } else {
                    mAdapter.addUsers(list);
                }
                mLoading.setVisibility(View.GONE);
                mSkip++;
                userList.addAll(list);
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                // The spinner is hidden but mSkip is kept, so the next bottom scroll asks for the
                // same page again.
                mLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same paging flow as setupPopularList, with RecommendedUserAdapter rendering the rows.
     */
    private void setupRecommendedList() {
        RecommendedUserAdapter mAdapter = new RecommendedUserAdapter(getActivity(), new ArrayList<ParseUser>());
        mList.setAdapter(mAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mList.setLayoutManager(layoutManager);
        mList.animate().alpha(1.0f);

        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean bottom = !recyclerView.canScrollVertically(1) && dy != 0;
                if (bottom) {
                    loadRecommndedUsers(mAdapter);
                    Logger.d("paging tags");
                }
            }
        });

        loadRecommndedUsers(mAdapter);
    }

    private void loadRecommndedUsers(RecommendedUserAdapter mAdapter) {
        mLoading.setVisibility(View.VISIBLE);
        CarMeetsAPI.getInstance().getRecommendedUsers(30, mSkip, new PeopleCallback() {
            @Override
            public void onSuccess(List<ParseUser> list) {
                if (userList.isEmpty()) {
                    mAdapter.setUsers(list);
                } else {
                    mAdapter.addUsers(list);
                }
                mLoading.setVisibility(View.GONE);
                mSkip++;
                userList.addAll(list);
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                mLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same paging flow again, but pages come from getNearbyUsers and are rendered by
     * NearbyUserAdapter.
     */
    private void setupNearbyList() {
        NearbyUserAdapter mAdapter = new NearbyUserAdapter(getActivity(), new ArrayList<ParseUser>());
        mList.setAdapter(mAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mList.setLayoutManager(layoutManager);
        mList.animate().alpha(1.0f);

        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean bottom = !recyclerView.canScrollVertically(1) && dy != 0;
                if (bottom) {
                    loadNearbyUsers(mAdapter);
                    Logger.d("paging tags");
                }
            }
        });

        loadNearbyUsers(mAdapter);
    }

    private void loadNearbyUsers(NearbyUserAdapter mAdapter) {
        mLoading.setVisibility(View.VISIBLE);
        // Nearby pages use the three-argument getNearbyUsers, which takes the page size and the
        // skip count.
        CarMeetsAPI.getInstance().getNearbyUsers(30, mSkip, new PeopleCallback() {
            @Override
            public void onSuccess(List<ParseUser> list) {
                if (userList.isEmpty()) {
                    mAdapter.setUsers(list);
                } else {
                    mAdapter.addUsers(list);
                }
                mLoading.setVisibility(View.GONE);
                mSkip++;
                userList.addAll(list);
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                mLoading.setVisibility(View.GONE);
            }
        });
    }
}
