/*
 * Shows a summary card for the vehicle's make and model and, below it, a two-column grid of
 * similar vehicles fetched from CarMeetsAPI. The card is filled only when the vehicle carries
 * model data. The grid is fetched when the user reaches the bottom of the scroll view or list, on
 * a CarUpdatedEvent, or on a VehiclePageEvent for page 2. EventBus registration starts in onStart
 * and is dropped only in onDestroy, so events also arrive while the fragment is stopped. Tapping
 * the card hands the model to ViewMakeModelDetailActivity through a static field.
 */
package com.norbenor.carmeets.fragment.vehicle;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.ViewMakeModelDetailActivity;
import com.norbenor.carmeets.adapter.VehiclesAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.FragmentVehicleDiscoverBinding;
import com.norbenor.carmeets.event.CarUpdatedEvent;
import com.norbenor.carmeets.event.DoubleTapTabEvent;
import com.norbenor.carmeets.event.VehiclePageEvent;
import com.norbenor.carmeets.util.CMNumberFormatter;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.Vehicle;
import com.norbenor.carmeets.util.VehicleCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VehicleDiscoverFragment extends Fragment {
    private FragmentVehicleDiscoverBinding binding;
    /**
     * Set only by the one-argument constructor; with the empty constructor it stays null, the card
     * is skipped and null is passed to getSimilarVehicles.
     */
    private Vehicle mVehicle;
    private VehiclesAdapter mVehicleAdapter;
    private RecyclerView mList;
    public VehicleDiscoverFragment(Vehicle vehicle) {
        this.mVehicle = vehicle;
    }

    /**
     * Android calls this empty constructor when it recreates the fragment, which is why mVehicle
     * can be null.
     */
    public VehicleDiscoverFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mList is null if onCreateView never ran; the catch absorbs that along with any other
        // failure during teardown.
        try {
            EventBus.getDefault().unregister(this);
            mList.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, but unregistering waits until onDestroy,
        // and EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // binding and mList must be assigned before setup(), which reads both.
        binding = FragmentVehicleDiscoverBinding.inflate(getLayoutInflater());
        mList = binding.recycler;

        setup();

        return binding.getRoot();
    }

    private void setup() {

        if (mVehicle != null && mVehicle.modelDb != null) {
            binding.modelLayout.setVisibility(View.VISIBLE);
            Car2DbModel car2DbModel = mVehicle.modelDb;

            // Falls back to the default_car_model drawable when the model image fails to load.
            Glide.with(CarMeetsApp.getInstance())
                    .load(car2DbModel.getModelImage())
                    .error(R.drawable.default_car_model)
                    .dontAnimate()
                    .apply(PhotoTools.PREFER_RGB_565)
                    .into(binding.image);

            binding.countOwners.setText(CMNumberFormatter.format(car2DbModel.ownerCount) + " owners");
            binding.countVehicles.setText(CMNumberFormatter.format(car2DbModel.vehicleCount) + " vehicles");
            binding.name.setText(car2DbModel.getMakeModelName());

            binding.layout.setOnClickListener(view -> {
                Intent intent = new Intent(getActivity(), ViewMakeModelDetailActivity.class);
                // The model travels in a static field rather than intent extras, so it is assigned
                // before startActivity.
                ViewMakeModelDetailActivity.car2DbModel = car2DbModel;
                getActivity().startActivity(intent);
            });

        }
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mList.setLayoutManager(mLayoutManager);

        mVehicleAdapter = new VehiclesAdapter(getActivity());
        mList.setLayoutManager(mLayoutManager);
        mList.setAdapter(mVehicleAdapter);

        binding.scroller.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView nestedScrollView, int i, int scrollY, int i2, int i3) {
                // The bottom is reached when scrollY equals content height minus viewport height,
                // e.g. 2000 - 800 = 1200; every arrival there sends a new request.
                if (scrollY == (nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight())) {
                    showSimilarVehicles(true);
                }
            }
        });
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // dy != 0 skips the zero-delta onScrolled call RecyclerView makes after a layout
                // pass, so merely laying out a short list does not start a fetch.
                if (!recyclerView.canScrollVertically(1) && dy != 0) {
                    showSimilarVehicles(true);
                }
            }
        });
    }

    /**
     * With show true, switches the adapter to the garage item layout with owner, engine sound and
     * likes, then passes the results to setVehicles; with false nothing runs, so an empty result
     * or a failure leaves the grid as it was.
     */
    private void showSimilarVehicles(boolean show) {
        if (show) {
            mVehicleAdapter.layout = R.layout.item_my_garage;
            mVehicleAdapter.showOwner = true;
            mVehicleAdapter.showEngineSound = true;
            mVehicleAdapter.showLikes = true;
            CarMeetsAPI.getInstance().getSimilarVehicles(mVehicle, new VehicleCallback() {
                @Override
                public void onSuccess(List<Vehicle> vehicles) {
                    if (vehicles.isEmpty()) {
                        showSimilarVehicles(false);
                    } else {
                        mVehicleAdapter.setVehicles(vehicles);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    showSimilarVehicles(false);
                }
            });
        }
    }

    @Subscribe
    public void onMessageEvent(DoubleTapTabEvent event) {
        // Double-tapping tab index 3 scrolls the grid back to its first item.
        if (event.index == 3) {
            binding.recycler.smoothScrollToPosition(0);
        }
    }

    @Subscribe
    public void onMessageEvent(VehiclePageEvent event){
        // Every page event empties the grid, but only page 2 refetches; on other pages the grid
        // stays empty until the next bottom scroll or car update.
        mVehicleAdapter.clear();
        if (event.page == 2) {
            refresh();
        }

    }

    public void refresh() {
        showSimilarVehicles(true);
    }

    @Subscribe
    public void onMessageEvent(CarUpdatedEvent event){
        refresh();
    }
}
