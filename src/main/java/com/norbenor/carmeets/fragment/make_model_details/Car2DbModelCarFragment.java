/*
 * Lists the vehicles of one Car2DbModel in a two-column grid, with pull-to-refresh and more
 * loading at the bottom. setup configures a VehiclesAdapter and starts the first load. load calls
 * CarMeetsAPI.getCar2dbVehicles with the model id and mSkip, replacing the list when mSkip is 0
 * and appending otherwise. refresh resets mSkip and clears the adapter before loading, while the
 * scroll listener simply loads the next batch.
 */
package com.norbenor.carmeets.fragment.make_model_details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.VehiclesAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.FragmentCar2dbModelBinding;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.SpacesItemDecoration;
import com.norbenor.carmeets.util.Vehicle;
import com.norbenor.carmeets.util.VehicleCallback;

import java.util.List;

public class Car2DbModelCarFragment extends Fragment {

    private VehiclesAdapter mAdapter;
    private RecyclerView mList;
    private SwipeRefreshLayout mRefresh;
    private TextView emptyState;
    /**
     * Count of successful responses since the last refresh, passed unchanged as the API's paging
     * argument. It grows by one after each success, even an empty one.
     */
    private int mSkip = 0;
    private Car2DbModel car2DbModel;
    private SpacesItemDecoration spaceDecorator = null;
    private static boolean isLoaded;
    private FragmentCar2dbModelBinding binding;

    public Car2DbModelCarFragment() {
        super();
    }

    /**
     * The model arrives only through this constructor; with the no-argument one it stays null and
     * load just stops the refresh spinner.
     */
    public Car2DbModelCarFragment(Car2DbModel car2DbModel) {
        super();
        this.car2DbModel = car2DbModel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter; any exception, such as mList still being null when no view was
        // created, is only logged.
        try {
            mList.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCar2dbModelBinding.inflate(getLayoutInflater());
        emptyState = binding.emptyMessage;
        mList = binding.recycler;
        mRefresh = binding.refresh;
        mRefresh.setOnRefreshListener(() -> refresh());
        setup();
        return binding.getRoot();
    }

    private void refresh() {
        // With mSkip back at 0, the next success replaces the adapter's list instead of appending
        // to it.
        mSkip = 0;
        if(mAdapter != null)
            mAdapter.clear();
        load();
    }

    private void setup() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mList.setLayoutManager(gridLayoutManager);
        mAdapter = new VehiclesAdapter(getActivity());
        // VehiclesAdapter reads these display fields; here owner and likes are turned on and
        // engine sound is turned off.
        mAdapter.layout = R.layout.item_my_garage;
        mAdapter.showOwner = true;
        mAdapter.showEngineSound = false;
        mAdapter.showLikes = true;

        mList.setLayoutManager(gridLayoutManager);
        mList.setAdapter(mAdapter);
        mRefresh.setRefreshing(true);

        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the bottom is reached, and dy != 0 ignores
                // the zero-delta callback RecyclerView sends after layout, so a short list does
                // not load by itself.
                if (!recyclerView.canScrollVertically(1) && dy != 0){
                    load();
                }
            }
        });
        load();
    }

    private void load() {
        mRefresh.setRefreshing(true);
        if (car2DbModel != null) {
            CarMeetsAPI.getInstance().getCar2dbVehicles(car2DbModel.getId(), mSkip, new VehicleCallback() {
                @Override
                public void onSuccess(List<Vehicle> vehicles) {
                    // The empty message shows only when both the response and the adapter are
                    // empty. Example: the first load returns 6 vehicles with mSkip 0, so
                    // setVehicles runs and mSkip becomes 1; the next bottom scroll appends through
                    // addVehicles and mSkip becomes 2.
                    if (vehicles.isEmpty() && mAdapter.getItemCount() <= 0) {
                        emptyState.setVisibility(View.VISIBLE);
                    } else {
                        if (mSkip == 0) {
                            mAdapter.setVehicles(vehicles);
                        } else {
                            mAdapter.addVehicles(vehicles);
                        }
                        emptyState.setVisibility(View.GONE);
                    }
                    mSkip++;
                    mRefresh.setRefreshing(false);
                }

                @Override
                public void onFailure(Exception e) {
                    // mSkip is left unchanged on failure, so the next bottom scroll asks for the
                    // same batch again.
                    mRefresh.setRefreshing(false);
                }
            });
        } else {
            mRefresh.setRefreshing(false);
        }
    }
}
