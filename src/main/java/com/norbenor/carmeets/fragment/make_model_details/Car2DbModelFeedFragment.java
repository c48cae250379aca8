/*
 * Shows a paged, two-column staggered grid of actions for one car model, fetched through
 * CarMeetsAPI one page at a time using the index in mSkip. setup wires the adapter and a scroll
 * listener that asks for the next page once the list settles at its bottom. load replaces the
 * items on page 0, appends them on later pages, and then advances mSkip. refresh restarts from
 * page 0; it runs on pull-to-refresh and whenever a GoToFeedEvent arrives through EventBus. The
 * fragment registers with EventBus in onStart and unregisters in onDestroy.
 */
package com.norbenor.carmeets.fragment.make_model_details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.GridFeedAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.FragmentCar2dbModelBinding;
import com.norbenor.carmeets.event.GoToFeedEvent;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.ActionCallback;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.GridVideoManager;
import com.norbenor.carmeets.util.SpacesItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Car2DbModelFeedFragment extends Fragment {

    private TextView emptyState;

    private GridFeedAdapter mAdapter;

    private RecyclerView mList;
    private FragmentCar2dbModelBinding binding;
    /**
     * Page index sent to the API; 0 means the next response replaces the adapter contents. It is
     * raised after every successful response, including empty ones.
     */
    private int mSkip = 0;
    private SwipeRefreshLayout mRefresh;
    private SpacesItemDecoration spaceDecorator = null;
    private static boolean isLoaded = false;
    /**
     * Null when the no-argument constructor is used; load then only clears the refresh indicator.
     */
    private Car2DbModel car2DbModel;

    public Car2DbModelFeedFragment() {
    }

    public Car2DbModelFeedFragment(Car2DbModel car2DbModel) {
        this.car2DbModel = car2DbModel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each teardown step can throw, for example on a null adapter if no view was ever created;
        // any exception is printed rather than propagated.
        try {
            EventBus.getDefault().unregister(this);

            mAdapter.clear();
            binding.recycler.setAdapter(null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible, and EventBus throws when the same
        // subscriber is registered twice, so registration is checked first.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // setup reads mList and mRefresh, so these fields must be assigned before it is called.
        binding = FragmentCar2dbModelBinding.inflate(getLayoutInflater());
        emptyState = binding.emptyMessage;
        mList = binding.recycler;
        mRefresh = binding.refresh;
        mRefresh.setOnRefreshListener(this::refresh);
        setup();
        return binding.getRoot();
    }

    private void refresh() {
        // Resetting the page and clearing the adapter make the next response go through the page-0
        // replace path.
        mSkip = 0;
        if (mAdapter != null) {
            mAdapter.clear();
        }
        load();
    }

    private void setup() {

        mAdapter = new GridFeedAdapter((AppCompatActivity) getActivity());
        final StaggeredGridLayoutManager sGridLayoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        sGridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mList.setLayoutManager(sGridLayoutManager);
        mList.setAdapter(mAdapter
        );

        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false only at the bottom. A page is requested only
                // after scrolling stops and only when the adapter already holds actions, so an
                // empty grid never triggers paging.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mAdapter.getActionSize() > 0 ) {
                        Car2DbModelFeedFragment.this.load();
                    }
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE  ) {
                    // Visible items are passed to GridVideoManager after every scroll that
                    // settles, not only at the bottom.
                    GridVideoManager.updateVisibleItemView(sGridLayoutManager, mAdapter);
                }
            }
        });

        load();
    }

    private void load() {
        // The spinner starts here; the success path, the failure path and the null-model branch
        // each turn it off.
        mRefresh.setRefreshing(true);
        if (car2DbModel != null)
        {
            CarMeetsAPI.getInstance().getCar2dbModelFeed(car2DbModel.getId(), mSkip, new ActionCallback() {
                @Override
                public void onSuccess(List<Action> actions) {
                    // The empty message appears only when the response is empty and the adapter
                    // holds nothing. An empty later page goes to the else branch and keeps the
                    // existing items.
                    if (actions.isEmpty() && mAdapter.getItemCount() <= 0) {
                        emptyState.setVisibility(View.VISIBLE);
                    } else {
                        // Example: the first load has mSkip 0, so its actions replace the list and
                        // the view scrolls to the top. After two loads mSkip is 2, and the third
                        // page is appended.
                        if (mSkip == 0) {
                            mAdapter.setActions(actions);
                            mList.scrollToPosition(0);
                        } else {
                            mAdapter.addActions(actions);
                        }
                        mAdapter.addAdvertisement(4);

                        // The previous decoration is removed before a new one is added, so spacing
                        // does not pile up with each page.
                        if (spaceDecorator != null)
                            mList.removeItemDecoration(spaceDecorator);

                        // getActivity() is null once the fragment is detached, and in that case no
                        // decoration is added.
                        if (getActivity() != null) {
                            spaceDecorator = new SpacesItemDecoration(getActivity().getResources().getDimensionPixelSize(R.dimen.padding_six), true, true);
                            mList.addItemDecoration(spaceDecorator);
                        }
                        emptyState.setVisibility(View.GONE);
                    }

                    // The page advances even when the response was empty.
                    mSkip++;
                    mRefresh.setRefreshing(false);
                }

                @Override
                public void onFailure(Exception e) {
                    // A failure leaves mSkip unchanged, so the next load asks for the same page
                    // again.
                    mRefresh.setRefreshing(false);
                }
            });
        } else {
            mRefresh.setRefreshing(false);
        }
    }


    /**
     * Delivered by EventBus while the fragment is registered; it reloads the feed from the first
     * page.
     */
    @Subscribe
    public void onMessageEvent(GoToFeedEvent event) {
        refresh();
    }
}
