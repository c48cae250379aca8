/*
 * Lists the vehicles for sale of one car model in a vertical list, paged by mSkip through
 * CarMeetsAPI.getCar2dbVehiclesForSale. onCreateView builds the list and starts the first load.
 * Pull-to-refresh clears the adapter and restarts at page 0. A scroll listener advances mSkip and
 * loads the next page whenever scrolling reaches the bottom. Every response is appended to the
 * adapter, and an empty message naming the model appears when the adapter holds nothing after a
 * response.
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
import com.norbenor.carmeets.adapter.MarketPlaceListAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.FragmentMarketPlaceVehicleListBinding;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.Vehicle;
import com.norbenor.carmeets.util.VehicleCallback;

import java.util.List;

public class Car2DbModelForSaleFragment extends Fragment {

    private MarketPlaceListAdapter mAdapter;
    private FragmentMarketPlaceVehicleListBinding binding;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout mRefresh;
    /**
     * Page index for the request. The scroll listener raises it before each request, and
     * pull-to-refresh resets it to 0.
     */
    private int mSkip = 0;
    private Car2DbModel car2DbModel;

    public Car2DbModelForSaleFragment() {
    }

    public Car2DbModelForSaleFragment(Car2DbModel car2DbModel) {
        this.car2DbModel = car2DbModel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown exceptions, such as a null adapter when no view was created, are printed
        // instead of being thrown.
        try {
            mAdapter.clearVehicles();
            recyclerView.setAdapter(null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated against the container but not attached to it; the fragment
        // manager attaches the returned view.
        View rootView = inflater.inflate(R.layout.fragment_market_place_vehicle_list, container, false);
        binding = FragmentMarketPlaceVehicleListBinding.bind(rootView);
        recyclerView = binding.vehicleSaleList;
        mRefresh = binding.refresh;
        mRefresh.setOnRefreshListener(() -> {
            // The adapter is cleared before page 0 is requested, because responses are always
            // appended.
            mAdapter.clearVehicles();
            mSkip = 0;
            mRefresh.setRefreshing(true);
            loadVehiclesForSale();
        });

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mAdapter = new MarketPlaceListAdapter((AppCompatActivity) getActivity());
        recyclerView.setItemAnimator(null);
        // setHasStableIds must be called before the adapter is attached to the RecyclerView, which
        // happens below; afterwards it throws IllegalStateException.
        mAdapter.setHasStableIds(true);
        recyclerView.setHasFixedSize(true);
        // Up to 50 off-screen item views are kept for reuse without rebinding.
        recyclerView.setItemViewCacheSize(50);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(llm);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The dy check skips the zero-delta onScrolled call that RecyclerView makes after
                // layout. Only real scrolling at the bottom requests more.
                if (!recyclerView.canScrollVertically(1)) {
                    if (dy != 0) {
                        // The index is advanced before the request. Example: the first time the
                        // user scrolls to the bottom after the initial load, page 1 is requested.
                        mSkip++;
                        loadVehiclesForSale();
                        Logger.d("Loading market place vehicle list");
                    }
                }
            }
        });

        // The first page is loaded with mSkip still 0.
        mRefresh.setRefreshing(true);
        loadVehiclesForSale();

        return rootView;
    }


    private void loadVehiclesForSale() {
        mRefresh.setRefreshing(true);
        if (car2DbModel != null) {
            CarMeetsAPI.getInstance().getCar2dbVehiclesForSale(car2DbModel.getId(), mSkip, new VehicleCallback() {
                @Override
                public void onSuccess(List<Vehicle> vehicles) {
                    // Results are always appended; after a refresh the adapter was already
                    // emptied.
                    mAdapter.addVehicles(vehicles);
                    mRefresh.setRefreshing(false);

                    // The check uses the whole adapter count, so an empty later page keeps the
                    // list visible and hides the message.
                    if (mAdapter.getItemCount() == 0) {
                        binding.emptyMessage.setVisibility(View.VISIBLE);
                        binding.emptyMessage.setText("No " + car2DbModel.getMakeModelName() + " for sale");
                    } else {
                        binding.emptyMessage.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    Logger.e("loadVehiclesForSale " + e.getMessage());
                    mRefresh.setRefreshing(false);
                }
            });
            // Runs as soon as the request is issued, not when it completes.
            recyclerView.setVerticalScrollBarEnabled(false);
        } else {
            mRefresh.setRefreshing(false);
        }
    }
}
