/*
 * Lists each distinct car model found in the user's garage. onBaseCreate walks the vehicles from
 * CarMeetsAPI's garage, keeps the first vehicle for each model id, and gives those models to a
 * vertical TireCarModelAdapter.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.adapter.TireCarModelAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.ActivityTireCarmodelListBinding;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Vehicle;

import java.util.ArrayList;
import java.util.List;

public class TireCarModelListActivity extends BaseActivity {

    private ActivityTireCarmodelListBinding binding;
    private TireCarModelAdapter mAdapter;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityTireCarmodelListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        List<Vehicle> vehicles = CarMeetsAPI.getInstance().getGarage();
        List<String> cars = new ArrayList<>();
        List<Car2DbModel> carModels = new ArrayList<>();
        // The id list runs in parallel with carModels and only serves the duplicate check.
        // Example: two vehicles of model X and one of model Y give [X, Y], in order of first
        // appearance.
        for (Vehicle vehicle : vehicles) {
            if (!cars.contains(vehicle.modelDb.getId())) {
                cars.add(vehicle.modelDb.getId());
                carModels.add(vehicle.modelDb);
            }
        }

        if (cars.isEmpty()) {
        }

        LinearLayoutManager layoutManagerEvents = new LinearLayoutManager(this);
        layoutManagerEvents.setOrientation(RecyclerView.VERTICAL);
        binding.recycler.setLayoutManager(layoutManagerEvents);
        mAdapter = new TireCarModelAdapter(this);
        // The models are added before the adapter is attached to the list.
        mAdapter.addCarModelList(carModels);
        binding.recycler.setAdapter(mAdapter);

        binding.back.setOnClickListener(v -> onBackPressed());

    }


}
