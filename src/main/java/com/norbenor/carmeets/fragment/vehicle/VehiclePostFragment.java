/*
 * Shows a vehicle's album as a paged two-column staggered feed with adverts mixed in,
 * swipe-to-refresh and an empty-state message. load() passes mSkip to refreshAlbum and, after each
 * non-empty response, appends the actions, adds an advert and increments mSkip. Swipe, refresh(),
 * a CarUpdatedEvent and a VehiclePageEvent for page 1 all clear the adapter and reset mSkip to 0
 * before loading. When scrolling stops at the bottom the next page is requested, and
 * GridVideoManager updates the visible videos; pausing releases all of them.
 */
package com.norbenor.carmeets.fragment.vehicle;

import android.graphics.Rect;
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
import com.norbenor.carmeets.databinding.FragmentVehiclePostBinding;
import com.norbenor.carmeets.event.CarUpdatedEvent;
import com.norbenor.carmeets.event.DoubleTapTabEvent;
import com.norbenor.carmeets.event.VehiclePageEvent;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.ActionCallback;
import com.norbenor.carmeets.util.GridVideoManager;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VehiclePostFragment extends Fragment {
    private RecyclerView mList;
    private GridFeedAdapter mAdapter;
    private Vehicle mVehicle;
    /**
     * Incremented once per non-empty response whatever its size, so after two loaded pages it is
     * 2; it counts responses, not items.
     */
    private int mSkip = 0;
    private User mUser;
    private TextView emptyState;
    /**
     * Kept so the previous decoration can be removed before a new one is added; otherwise the
     * offsets would stack up once per loaded page.
     */
    private SpacesItemDecoration spaceDecorator = null;
    private SwipeRefreshLayout mRefresh;
    private StaggeredGridLayoutManager manager;
    private FragmentVehiclePostBinding binding;

    public VehiclePostFragment() {
    }
    public VehiclePostFragment(Vehicle vehicle) {
        this.mVehicle = vehicle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = FragmentVehiclePostBinding.inflate(getLayoutInflater());
        mList = binding.recycler;
        emptyState = binding.emptyMessage;
        mRefresh = binding.refresh;
        // Resetting mSkip and clearing first makes the reload start from the first page instead of
        // appending to the old items.
        mRefresh.setOnRefreshListener(() -> {
            mSkip = 0;
            mAdapter.clear();
            load();
        });
        setup();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mAdapter.clear();
        try {
            mList.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts until onDestroy, and EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void setup() {
        // The host activity must be an AppCompatActivity or this cast throws.
        mAdapter = new GridFeedAdapter((AppCompatActivity) getActivity());
        manager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        manager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        mList.setLayoutManager(manager);
        mList.setItemViewCacheSize(20);
        mList.setDrawingCacheEnabled(true);
        mList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        mList.setAdapter(mAdapter);
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next page loads only once scrolling stops at the bottom and at least one
                // action is already loaded.
                if (!recyclerView.canScrollVertically(1)
                        && newState == RecyclerView.SCROLL_STATE_IDLE
                && mAdapter.getActionSize() > 0) {
                    load();
                }

                // Videos are updated only once scrolling settles, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GridVideoManager.updateVisibleItemView(manager, mAdapter);
                }

            }
        });
    }

    @Override
    public void onPause() {
        if (mAdapter != null) {
            mAdapter.releaseAllVideos();
        }
        super.onPause();
    }

    @Override
    public void onDetach() {
        Logger.i("detached");
        super.onDetach();
    }

    private void load() {
        // Without a vehicle nothing is requested and the spinner is never shown.
        if (this.mVehicle != null) {
            mRefresh.setRefreshing(true);
            CarMeetsAPI.getInstance().refreshAlbum(mVehicle, mSkip, new ActionCallback() {
                @Override
                public void onSuccess(List<Action> actions) {

                    mRefresh.setRefreshing(false);

                    // Empty responses add nothing and leave mSkip unchanged, so the next bottom
                    // scroll asks for the same offset again.
                    if (!actions.isEmpty() && mAdapter != null) {

                        mAdapter.addActions(actions);
                        mAdapter.addAdvertisement(4);

                        mSkip++;

                        if (spaceDecorator != null) {
                            mList.removeItemDecoration(spaceDecorator);
                        }

                        // getResources() needs an attached activity, and the callback can arrive
                        // after the fragment has detached.
                        if (getActivity() != null) {
                            spaceDecorator = new SpacesItemDecoration(getResources()
                                    .getDimensionPixelSize(R.dimen.padding_six), true, true);
                            mList.addItemDecoration(spaceDecorator);

                        }
                    }

                    // The message appears only when this response is empty and the adapter holds
                    // nothing; an empty later page after loaded items keeps it hidden.
                    if (actions.isEmpty() && mAdapter.getItemCount() <= 0){
                        emptyState.setVisibility(View.VISIBLE);
                    } else {
                        emptyState.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailure(Exception exception) {
                    // Failures only stop the spinner; mSkip is unchanged, so the next attempt
                    // repeats the same request.
                    mRefresh.setRefreshing(false);
                }

            });
        }
    }

    @Subscribe
    public void onMessageEvent(DoubleTapTabEvent event) {
        if (event.index == 3) {
            binding.recycler.smoothScrollToPosition(0);
        }
    }

    @Subscribe
    public void onMessageEvent(VehiclePageEvent event){
        // Only page 1 reloads; other page numbers are ignored here.
        if (event.page == 1) {
            refresh();
        }
    }

    public void refresh() {
        mAdapter.clear();
        mSkip = 0;
        load();
    }

    @Subscribe
    public void onMessageEvent(CarUpdatedEvent event){
        refresh();
    }

    /**
     * Spaces the two columns so the outer edges and the centre gutter are equally wide.
     */
    private static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;
        private boolean rtl;
        private int spanCount;
        private boolean includeEdge;

        public SpacesItemDecoration(int space, boolean rtl, boolean includeEdge) {
            this.space = space;
            this.rtl = rtl;
            this.spanCount = 2;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int itemPosition = parent.getChildAdapterPosition(view);
            // A view no longer bound to the adapter reports a negative position and keeps its
            // current offsets.
            if (itemPosition < 0) {
                return;
            }

            // This cast relies on the list using a StaggeredGridLayoutManager, as setup()
            // configures.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            int spanIndex = lp.getSpanIndex();
            // Outer edges get double space and inner sides single, e.g. space 6 gives the left
            // column 12/6 and the right column 6/12, a 12-pixel gutter matching the 12-pixel
            // edges.
            if (spanIndex == 0) {
                outRect.left = space * 2;
                outRect.right = space;
            } else if (spanIndex == 1) {
                outRect.left = space;
                outRect.right = space * 2;
            }
            // Top and bottom of each item get one space, so items in a column are 2 × space apart.
            outRect.top = space;
            outRect.bottom = space;
        }
    }
}
