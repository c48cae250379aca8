/*
 * Shows the vehicle's modifications in a ModsViewVertical and, on tap, opens ModsListDialog for
 * the same vehicle. It is subscribed to EventBus only between onStart and onStop, so a
 * CarUpdatedEvent redraws the view only while the fragment is started.
 */
package com.norbenor.carmeets.fragment.vehicle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norbenor.carmeets.databinding.FragmentVehicleModBinding;
import com.norbenor.carmeets.event.CarUpdatedEvent;
import com.norbenor.carmeets.fragment.ModsListDialog;
import com.norbenor.carmeets.util.Vehicle;
import com.norbenor.carmeets.view.ModsViewVertical;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VehicleModFragment extends Fragment {
    private FragmentVehicleModBinding binding;
    private ModsViewVertical mModsView;
    private Vehicle mVehicle;

    public VehicleModFragment(Vehicle vehicle) {
        this.mVehicle = vehicle;
    }

    public VehicleModFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = FragmentVehicleModBinding.inflate(getLayoutInflater());
        mModsView = binding.modsView;

        // refresh() passes this same reference again rather than fetching a new vehicle.
        mModsView.setVehicle(mVehicle);

        mModsView.setOnClickListener(view -> {
            ModsListDialog modsListDialog = new ModsListDialog();
            modsListDialog.setVehicle(mVehicle);
            modsListDialog.show(getActivity().getSupportFragmentManager(), "mods");
        });

        return binding.getRoot();
    }

    public void refresh() {
        mModsView.setVehicle(mVehicle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // No isRegistered guard is needed because onStop always unregisters before the next
        // onStart.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onMessageEvent(CarUpdatedEvent event) {
        refresh();
    }
}
