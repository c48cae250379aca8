/*
 * Shows the user's garage as a two-column grid during onboarding and lets the step pass whether or
 * not a vehicle was added. onCreateView builds the grid and its adapter, then asks the API to
 * reload the garage. The adapter refreshes when that load succeeds, and again on every
 * CarUpdatedEvent. The fragment registers with EventBus in onStart and unregisters only in
 * onDestroy, so it keeps receiving events while stopped.
 */
package com.norbenor.carmeets.fragment.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.GarageAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.FragmentOnboardingAddVehicleBinding;
import com.norbenor.carmeets.event.CarUpdatedEvent;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;
import com.norbenor.carmeets.util.VehicleCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OnboardingAddVehicleFragment extends BaseOnboardingFragment {

    private GarageAdapter mAdapter;
    private FragmentOnboardingAddVehicleBinding binding;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the view was never created, binding is null; the exception this throws is caught and
        // printed, so the rest of destruction still completes.
        try {
            EventBus.getDefault().unregister(this);
            binding.garage.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible, but unregistering happens only in
        // onDestroy. The check stops a second register call, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_onboarding_add_vehicle, container, false);
        binding = FragmentOnboardingAddVehicleBinding.bind(v);
        setupGarage();
        return v;
    }

    private void setupGarage(){
        GridLayoutManager garageLayoutManager = new GridLayoutManager(getActivity(),
                2);
        binding.garage.setLayoutManager(garageLayoutManager);
        mAdapter = new GarageAdapter(getActivity(), true, false);
        mAdapter.layout = R.layout.item_vehicle;

        binding.garage.setAdapter(mAdapter);

        // Only a successful reload refreshes the adapter; a failure is just printed.
        CarMeetsAPI.getInstance().refreshGarage(User.me(), new VehicleCallback() {
            @Override
            public void onSuccess(List<Vehicle> cars) {
                mAdapter.refresh();
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Keeps the grid current when a car is added or edited elsewhere while this step is showing.
     */
    @Subscribe
    public void onMessageEvent(CarUpdatedEvent event) {
        mAdapter.refresh();
    }

    @Override
    public void validate(ValidationListener listener) {
        // With an empty garage, the user is flagged as having no vehicle before moving on.
        // onSuccess runs from the save callback without checking its error, so the step passes
        // even if that save fails.
        if (CarMeetsAPI.getInstance().getGarage().isEmpty()) {
            User.me().put("has_vehicle", false);
            User.me().saveInBackground(e -> listener.onSuccess());
        }
        else
            listener.onSuccess();
    }
}
