/*
 * Shows the main vehicle feed: a horizontal strip of saved filters above a grid of vehicles for
 * the selected filter, with pull-to-refresh and paging. refresh loads the first page for
 * mSelectedFilter; with no filter selected it loads the filter list first, picks one and calls
 * refresh again. Reaching the bottom of the grid requests the next page using the page counter
 * mSkip, and mGeneration lets late paging replies from before a refresh be ignored. EventBus
 * events from the filter dialog, location updates, vehicle edits and likes trigger reloads. An
 * app-wide applied filter hides the strip, shows its name instead and becomes the selection.
 */
package com.norbenor.carmeets.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.perf.metrics.Trace;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.EditVehicleActivity;
import com.norbenor.carmeets.adapter.VehicleFilterAdapter;
import com.norbenor.carmeets.adapter.VehiclesAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.CarUpdatedEvent;
import com.norbenor.carmeets.event.FilterEvent;
import com.norbenor.carmeets.event.LikeEvent;
import com.norbenor.carmeets.event.LocationUpdatedEvent;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.Vehicle;
import com.norbenor.carmeets.util.VehicleCallback;
import com.norbenor.carmeets.util.VehicleFilter;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VehiclesFragment extends Fragment implements VehicleFilterAdapter.FilterClickListener {

    private RecyclerView mCars, mFilters;
    private VehiclesAdapter mAdapter;
    private VehicleFilterAdapter mVehicleFilterAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The filter whose vehicles are shown; while null, refresh loads the filter list instead of
     * vehicles.
     */
    private VehicleFilter mSelectedFilter;

    private View mTop, mAddFilter;
    private View mView;

    /**
     * Pages loaded since the last refresh: refresh resets it to 0, the first page makes it 1, and
     * each extra page adds one.
     */
    private int mSkip;
    /**
     * Set by a LikeEvent and cleared in onResume, so a like seen elsewhere redraws the grid once
     * on return.
     */
    private boolean mRefreshOnResume;
    /**
     * Raised by every refresh; a paging request remembers the value it started with and drops its
     * reply if the value has changed.
     */
    private int mGeneration;

    public VehiclesFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            mCars.setAdapter(null);
            mFilters.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_vehicles, container, false);
        mCars = mView.findViewById(R.id.cars_list);

        mSwipeRefreshLayout = mView.findViewById(R.id.refresh);
        mSwipeRefreshLayout.setProgressViewOffset(false, PhotoTools.pxFromDp(20), PhotoTools.pxFromDp(70));
        // Pulling down reloads the first page for the current filter.
        mSwipeRefreshLayout.setOnRefreshListener(this::refresh);

        mAddFilter = mView.findViewById(R.id.add_filter);
        CarMeetsApp.setupTouchFeedback(false, true, mAddFilter);
        // Opens the dialog with no filter, so it creates a new one.
        mAddFilter.setOnClickListener(v -> showFilterDialog(null));

        mFilters = mView.findViewById(R.id.filters);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        linearLayoutManager1.setOrientation(RecyclerView.HORIZONTAL);
        mFilters.setLayoutManager(linearLayoutManager1);
        mVehicleFilterAdapter = new VehicleFilterAdapter(getActivity());
        mVehicleFilterAdapter.setListener(this);
        mFilters.setAdapter(mVehicleFilterAdapter);

        // Leaving applied mode clears the filter, reloads the strip and swaps the banner back for
        // the strip.
        mView.findViewById(R.id.cancel_filter).setOnClickListener(v -> {
            CarMeetsApp.getInstance().setAppliedFilter(null);
            refreshFilters();
            refreshAppliedFilterState();
        });
        // Opening the applied filter gives the dialog a non-null applied filter, so it offers
        // Apply rather than Delete.
        mView.findViewById(R.id.applied_filter_name).setOnClickListener(v -> showFilterDialog(CarMeetsApp.getInstance().getAppliedFilter()));

        mTop = mView.findViewById(R.id.top);
        mCars.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load the next page once the list hits the bottom
                if (!recyclerView.canScrollVertically(1) && dy != 0 && !mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(true);
                    final int generation = mGeneration;
                    CarMeetsAPI.getInstance().refreshVehicles(mSelectedFilter, 100, mSkip, new VehicleCallback() {
                        @Override
                        public void onSuccess(List<Vehicle> list) {
                            if (generation != mGeneration) return;
                            mSwipeRefreshLayout.setRefreshing(false);
                            mAdapter.addVehicles(list);
                            // Only a successful page advances the counter, so a failed page is
                            // asked for again on the next scroll to the bottom.
                            mSkip++;
                        }

                        @Override
                        public void onFailure(Exception e) {
                            if (generation != mGeneration) return;
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    Logger.d("paging vehicles");
                }
            }
        });

        // Four columns on tablets, two otherwise.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), CarMeetsApp.getInstance().isTablet() ? 4 : 2);
        mCars.setLayoutManager(linearLayoutManager);
        mAdapter = new VehiclesAdapter(getActivity());
        mCars.setAdapter(mAdapter);
        mView.findViewById(R.id.add_vehicle).setOnClickListener(v -> startActivity(new Intent(getActivity(), EditVehicleActivity.class)));

        refresh();
        return mView;
    }

    public void showFilterDialog(VehicleFilter filter) {
        VehicleFilterDialog dialog = new VehicleFilterDialog();
        dialog.setFilter(filter);
        dialog.show(getChildFragmentManager(), "filter_dialog");
    }

    /**
     * Reloads the filter strip, then restores the selection. A filter whose id matches the stored
     * selected id wins; otherwise the current selection stays, and when there is none the first
     * filter is used.
     */
    private void refreshFilters() {
        Logger.enter();
        CarMeetsAPI.getInstance().refreshVehicleFilters((list, e) -> {
            List<VehicleFilter> filters = new ArrayList<>();
            if (e == null) {
                for (ParseObject object : list)
                    filters.add(new VehicleFilter(object));

                mVehicleFilterAdapter.setFilters(filters);
                String pushedFilter = CarMeetsApp.getInstance().getSelectedFilter();

                for (VehicleFilter filter : mVehicleFilterAdapter.getFilters()) {
                    if (filter.parseObject.getObjectId().equals(pushedFilter))
                        mSelectedFilter = filter;
                }

                if (mSelectedFilter == null && !mVehicleFilterAdapter.getFilters().isEmpty()) {
                    mSelectedFilter = mVehicleFilterAdapter.getFilters().get(0);
                }
                // With an empty list mSelectedFilter is still null here; the exception from
                // calling getId on it is caught so the callback continues.
                try {
                    for (int i = 0; i < mVehicleFilterAdapter.getItemCount(); i++) {
                        if (mSelectedFilter.getId().equals(mVehicleFilterAdapter.getFilters().get(i).getId()))
                            mFilters.scrollToPosition(i);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // refresh is called only with a selection, since refresh with none would call back
                // into refreshFilters.
                if (mSelectedFilter != null) refresh();
            }
            // Without any selection no vehicle load follows, so the spinner and the touch block
            // set by refresh are released here.
            if (mSelectedFilter == null) {
                mSwipeRefreshLayout.setRefreshing(false);
                mVehicleFilterAdapter.blockTouch = false;
            }
        });
    }

    /**
     * Reloads the first page and resets paging. Strip touches are blocked until the reply arrives,
     * and the performance trace is stopped on every path.
     */
    public void refresh() {
        final Trace trace = CarMeetsApp.getInstance().startTrace("Vehicles");
        mSkip = 0;
        mGeneration++;
        mVehicleFilterAdapter.blockTouch = true;
        mSwipeRefreshLayout.setRefreshing(true);

        if (mSelectedFilter == null) {
            trace.stop();
            refreshFilters();
            return;
        }

        // The grid fades out while loading and fades back in over a second in either callback.
        mCars.animate().alpha(0f).setDuration(250);

        CarMeetsAPI.getInstance().refreshVehicles(mSelectedFilter, 100, mSkip, new VehicleCallback() {
            @Override
            public void onSuccess(List<Vehicle> list) {
                mTop.setTranslationY(0);
                mCars.animate().alpha(1.0f).setDuration(1000);

                mSwipeRefreshLayout.setRefreshing(false);
                mVehicleFilterAdapter.blockTouch = false;
                mAdapter.setVehicles(list);

                // Whether like counts show is a per-filter setting, copied to the adapter with
                // each load.
                if (mSelectedFilter != null) mAdapter.showLikes = mSelectedFilter.showLikeCount;

                mView.findViewById(R.id.no_cars).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                mCars.scrollToPosition(0);

                // The first page is loaded, so the next paging request passes 1.
                mSkip++;
                trace.stop();
            }

            @Override
            public void onFailure(Exception e) {
                mTop.setTranslationY(0);
                mCars.animate().alpha(1.0f).setDuration(1000);

                mSwipeRefreshLayout.setRefreshing(false);
                mVehicleFilterAdapter.blockTouch = false;
                mAdapter.setVehicles(new ArrayList<>());

                mView.findViewById(R.id.no_cars).setVisibility(View.VISIBLE);
                trace.stop();
            }
        });
    }

    public void scrollToTop() {

        // The cast holds because GridLayoutManager extends LinearLayoutManager. With the first
        // visible item at 150, the grid jumps to item 20 and then scrolls smoothly through the
        // last 20.
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mCars.getLayoutManager();
        int firstVisible = mLayoutManager.findFirstVisibleItemPosition();
        // Jump close to the top first so the smooth scroll stays short
        if (firstVisible > 20)
            mCars.scrollToPosition(Math.min(20, mAdapter.getItemCount()));
        mCars.smoothScrollToPosition(0);
    }

    @Subscribe
    public void onMessageEvent(LocationUpdatedEvent event) {
        // Only the first location fix reloads the feed; later updates are ignored.
        if (event.firstTime) {
            refresh();
        }
    }

    @Subscribe
    public void onMessageEvent(FilterEvent event) {
        refreshAppliedFilterState();
        if (CarMeetsApp.getInstance().getAppliedFilter() != null) {
            mSelectedFilter = CarMeetsApp.getInstance().getAppliedFilter();
            refresh();
            return;
        }

        if (event.filter != null) {
            mSelectedFilter = event.filter;
            CarMeetsApp.getInstance().setSelectedFilter(event.filter);
        }
        refreshFilters();
    }

    @Subscribe()
    public void onMessageEvent(CarUpdatedEvent event) {
        // The feed reloads once, and only when the edited vehicle is among those shown.
        for (Vehicle vehicle : mAdapter.getVehicles()) {
            if (vehicle.getId().equals(event.getVehicle().getId())) {
                refresh();
                break;
            }
        }
    }

    @Subscribe()
    public void onMessageEvent(LikeEvent event) {
        // A like only marks the grid for a redraw on resume; no data is fetched.
        mRefreshOnResume = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRefreshOnResume) {
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
            mRefreshOnResume = false;
        }
    }

    @Override
    public void onFilterClick(VehicleFilter filter, boolean showDialog) {
        // Preset filters cannot be opened for editing; the snackbar offers a new filter instead. A
        // plain selection is stored app-wide so refreshFilters can restore it later.
        if (showDialog) {
            if (filter.preset) {
                Snackbar snackbar = Snackbar.make(mView, "Cannot modify preset filters", Snackbar.LENGTH_SHORT);
                snackbar.setAction("Add Filter", view -> showFilterDialog(null));
                snackbar.show();
            } else {
                showFilterDialog(filter);
            }
        } else {
            mSelectedFilter = filter;
            CarMeetsApp.getInstance().setSelectedFilter(mSelectedFilter);
            refresh();
        }
    }

    private void refreshAppliedFilterState() {
        View appliedView = mView.findViewById(R.id.applied_filter);
        boolean applied = CarMeetsApp.getInstance().getAppliedFilter() != null;
        // The strip and the applied-filter banner are never both visible.
        mFilters.setVisibility(applied ? View.GONE : View.VISIBLE);
        appliedView.setVisibility(applied ? View.VISIBLE : View.GONE);
    }
}
