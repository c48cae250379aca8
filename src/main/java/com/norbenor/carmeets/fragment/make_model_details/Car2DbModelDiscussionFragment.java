/*
 * Shows the discussion feed for one Car2DbModel as a vertical list, with pull-to-refresh and more
 * loading at the bottom. load calls CarMeetsAPI.getCar2dbModelDiscussionFeed with the model id and
 * mSkip. When mSkip is 0 it replaces the actions and scrolls to the top; otherwise it appends.
 * refresh clears the adapter and resets mSkip. Both the pull gesture and a GoToFeedEvent trigger
 * refresh; the event arrives over EventBus while the fragment is registered, from onStart until
 * onDestroy.
 */
package com.norbenor.carmeets.fragment.make_model_details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.DiscussionListAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.FragmentDiscussionBinding;
import com.norbenor.carmeets.event.GoToFeedEvent;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.ActionCallback;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Car2DbModelDiscussionFragment extends Fragment {
    private RecyclerView recyclerView;
    private DiscussionListAdapter mAdapter;
    private SwipeRefreshLayout mRefresh;
    /**
     * Successful loads since the last refresh, used as the paging argument; failed loads leave it
     * unchanged.
     */
    private int mSkip = 0;
    private Car2DbModel car2DbModel;
    private FragmentDiscussionBinding binding;

    public Car2DbModelDiscussionFragment() {}

    /**
     * Without this constructor car2DbModel stays null, and load only turns the refresh spinner
     * off.
     */
    public Car2DbModelDiscussionFragment(Car2DbModel car2DbModel) {
        super();
        this.car2DbModel = car2DbModel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters, empties the adapter and detaches it inside one try, so a null field when no
        // view was created is only logged, though any later steps are then skipped.
        try {
            EventBus.getDefault().unregister(this);
            mAdapter.clearVehicles();
            recyclerView.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because onStart repeats on every return to the foreground and EventBus rejects a
        // second registration.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_discussion, container, false);
        binding = FragmentDiscussionBinding.bind(v);
        recyclerView = binding.list;
        mRefresh = binding.refresh;
        mRefresh.setOnRefreshListener(() -> {
            refresh();
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAdapter = new DiscussionListAdapter((AppCompatActivity) getActivity());
        // With no item animator, replacing or appending actions redraws without change animations;
        // up to 50 off-screen item views are kept for reuse without rebinding.
        recyclerView.setItemAnimator(null);
        // Stable ids are set before setAdapter below, since RecyclerView throws once the adapter
        // has registered observers.
        mAdapter.setHasStableIds(true);
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemViewCacheSize(50);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads only at the true bottom of a real scroll; the zero-delta callback after
                // layout has dy 0 and is skipped.
                if (!recyclerView.canScrollVertically(1) && dy != 0){
                    // mSkip already advances after each successful load
                    load();
                    Logger.d("Loading market place vehicle list");
                }
            }
        });
        mRefresh.setRefreshing(true);
        load();
        return v;
    }

    private void refresh() {
        // Clearing and resetting mSkip makes the next success go through setActions and scroll
        // back to the first item.
        mAdapter.clearVehicles();
        mRefresh.setRefreshing(true);
        mSkip = 0;
        load();
    }

    private void load() {
        if (car2DbModel != null) {
            mRefresh.setRefreshing(true);
            CarMeetsAPI.getInstance().getCar2dbModelDiscussionFeed(car2DbModel.getId(), mSkip, new ActionCallback() {
                @Override
                public void onSuccess(List<Action> actions) {
                    // The empty message shows only when both the response and the list are empty.
                    // Example: a refresh returns 10 actions with mSkip 0, so setActions runs and
                    // mSkip becomes 1; a later empty page is appended as nothing, keeps the 10
                    // items and still bumps mSkip to 2.
                    if (actions.isEmpty() && mAdapter.getItemCount() <= 0) {
                        binding.emptyState.setVisibility(View.VISIBLE);
                    } else {
                        if (mSkip == 0) {
                            mAdapter.setActions(actions);
                            binding.list.scrollToPosition(0);
                        } else
                            mAdapter.addActions(actions);

                        binding.emptyState.setVisibility(View.GONE);
                    }
                    mSkip++;
                    mRefresh.setRefreshing(false);
                }

                @Override
                public void onFailure(Exception e) {
                    mRefresh.setRefreshing(false);
                }
            });
        } else {
            mRefresh.setRefreshing(false);
        }
    }

    @Subscribe
    public void onMessageEvent(GoToFeedEvent event) {
        refresh();
    }
}
