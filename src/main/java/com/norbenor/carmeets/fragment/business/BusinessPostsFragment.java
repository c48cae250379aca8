/*
 * Shows a business user's posts in a two-column staggered grid, with paging, pull-to-refresh and
 * video playback handling. The business user comes from a BusinessEvent; the fragment registers on
 * the EventBus in onStart. Each event runs init, which makes a new GridFeedAdapter, sets up the
 * RecyclerView and loads the first page. loadAlbum asks the API for page mSkip. On a non-empty
 * reply it appends the actions, adds an advertisement, moves mSkip forward and reapplies item
 * spacing. Reaching the bottom while idle loads the next page, and a pull-to-refresh resets mSkip
 * and reloads. onPause releases videos, and onDestroy unregisters and clears the adapter.
 */
package com.norbenor.carmeets.fragment.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.DetailViewAdapter;
import com.norbenor.carmeets.adapter.GridFeedAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.FragmentBusinessPostsBinding;
import com.norbenor.carmeets.event.BusinessEvent;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.ActionCallback;
import com.norbenor.carmeets.util.Business;
import com.norbenor.carmeets.util.GridVideoManager;
import com.norbenor.carmeets.util.SpacesItemDecoration;
import com.norbenor.carmeets.util.User;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BusinessPostsFragment extends Fragment {

    public static final String ID = "id";
    private String id;
    private User mBusinessUser;
    private Business mBusiness;
    private GridFeedAdapter mAdapter;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager manager;
    private DetailViewAdapter.OnReplyListener mOnReplyListener;
    private SwipeRefreshLayout mRefresh;
    private FragmentBusinessPostsBinding binding;
    private SpacesItemDecoration spaceDecorator;
    /**
     * Counts pages loaded, not items. After two non-empty replies it is 2, so the next request
     * asks for page index 2.
     */
    private int mSkip = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If no event ever arrived, mAdapter and recyclerView are still null. The catch absorbs
        // that failure after the unregister has already run.
        try {
            EventBus.getDefault().unregister(this);
            mAdapter.clear();
            recyclerView.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business_posts, container, false);
        binding = FragmentBusinessPostsBinding.bind(view);
        mRefresh = binding.refreshPosts;
        mRefresh.setOnRefreshListener(() -> {
            mSkip = 0;
            // A refresh can happen before the first event has built an adapter, hence the null
            // check.
            if (mAdapter != null) {
                mAdapter.forceRefresh();
            }
            loadAlbum();
        });
        return view;
    }

    private void init() {
        mSkip = 0;
        mAdapter = new GridFeedAdapter((AppCompatActivity) getActivity(), new ArrayList<>());
        mAdapter.setHasStableIds(true);
        recyclerView = binding.eventPosts;
        recyclerView.setHasFixedSize(true);
        // Keeps up to 50 off-screen item views cached instead of rebinding them.
        recyclerView.setItemViewCacheSize(50);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);
        // init runs on every event against the same RecyclerView. Without this clear, listeners
        // would pile up and one bottom scroll would start several loads.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load the next page once the list is scrolled to the bottom
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // An empty list never asks for more pages from a bottom scroll.
                    if (mAdapter.getActionSize() > 0) {
                        loadAlbum();
                    }
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Video playback is rechecked only when scrolling stops, based on which grid
                    // items are visible.
                    GridVideoManager.updateVisibleItemView(manager, mAdapter);
                }
            }
        });

        loadAlbum();
    }

    @Override
    public void onPause() {
        // Videos are released before the superclass pause, so none keep playing while the fragment
        // is hidden.
        if (mAdapter != null) mAdapter.releaseAllVideos();
        super.onPause();
    }

    private void loadAlbum() {
        CarMeetsAPI.getInstance().refreshAlbum(mBusinessUser, mSkip, new ActionCallback() {
            @Override
            public void onSuccess(List<Action> actions) {
                // A reply that arrives after the fragment is detached is ignored, refresh
                // indicator included.
                if (getActivity() != null) {
                    mRefresh.setRefreshing(false);
                    // An empty page leaves mSkip unchanged, so the next bottom scroll asks for the
                    // same page again.
                    if (!actions.isEmpty() && mAdapter != null) {
                        mAdapter.addActions(actions);
                        mAdapter.addAdvertisement(4);
                        mSkip += 1;
                        // The old spacing decoration is removed first; otherwise each page would
                        // add another one and the gaps would grow.
                        if (spaceDecorator != null) {
                            recyclerView.removeItemDecoration(spaceDecorator);
                        }
                        spaceDecorator = new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.padding_six), true, true);
                        recyclerView.addItemDecoration(spaceDecorator);
                    }
                }
            }

            @Override
            public void onFailure(Exception exception) {
                // A failure only stops the spinner. mSkip stays the same, so the next load retries
                // the same page.
                mRefresh.setRefreshing(false);
            }
        });
    }

    @Subscribe
    public void onMessageEvent(BusinessEvent input) {
        mBusiness = input.mBusiness;
        mBusinessUser = input.mUser;
        // init builds a new adapter, restarts paging and replaces the scroll listener on the same
        // RecyclerView on every event.
        init();
    }
}
