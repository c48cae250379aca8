/*
 * Tire shop home screen. Collects the distinct car models of the user's garage, keeps at most
 * seven, and shows one TiresCarModelFragment page per model with an indicator. When there are no
 * models, that section is hidden. A cart badge shows the cart's total count and refreshes on
 * UpdateShopCartEvent while registered. Buttons open tire search with a reset filter, the account
 * screen and the cart.
 */
package com.norbenor.carmeets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.ActivityTireSalesBinding;
import com.norbenor.carmeets.event.UpdateShopCartEvent;
import com.norbenor.carmeets.fragment.tire.TiresCarModelFragment;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Vehicle;
import com.norbenor.carmeets.util.shop.ShopifyCart;
import com.norbenor.carmeets.util.shop.TireFilter;
import com.norbenor.carmeets.view.MeasuredViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TireSalesActivity extends BaseActivity {

    private ActivityTireSalesBinding binding;


    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityTireSalesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        MeasuredViewPager pager = binding.vehiclePager;

        // Deduplicates by model id, keeping the first vehicle's model object for each id.
        List<Vehicle> vehicles = CarMeetsAPI.getInstance().getGarage();
        List<String> idsCar2DbModel = new ArrayList<>();
        List<Car2DbModel> car2DbModels = new ArrayList<>();
        // Collect the distinct car models of the garage
        for (Vehicle vehicle : vehicles) {
            // A vehicle with a null modelDb throws on getId; it is printed and skipped.
            try {
                if (!idsCar2DbModel.contains(vehicle.modelDb.getId())) {
                    idsCar2DbModel.add(vehicle.modelDb.getId());
                    car2DbModels.add(vehicle.modelDb);
                }
            } catch (NullPointerException npe){
                npe.printStackTrace();
            }
        }

        setCounter();

        // With no usable model, the heading, indicator and pager are all hidden.
        if(idsCar2DbModel.isEmpty()) {
            binding.forYourVehicleLayout.setVisibility(View.GONE);
            binding.vehicleIndicator.setVisibility(View.GONE);
            binding.vehiclePager.setVisibility(View.GONE);
        } else {
            // More than six distinct models reveals the link to the full model list.
            if (idsCar2DbModel.size()>6){
                binding.viewAllVehicle.setVisibility(View.VISIBLE);
                binding.viewAllVehicle.setOnClickListener(view -> startActivity(new Intent(this, TireCarModelListActivity.class)));
            }
        }

        if (car2DbModels.size()>6) {
            // Keeps the first seven models. For example, nine models give pages for indices 0 to
            // 6. subList returns a view of the collected list.
            car2DbModels = car2DbModels.subList(0,7);
        }

        pager.setAdapter(new VehiclePagerAdapter(getSupportFragmentManager(), car2DbModels));

        binding.vehicleIndicator.setViewPager(pager);

        // Resets the shared TireFilter's filter and dimension map, then opens TireListActivity.
        binding.searchBar.setOnClickListener(view -> {
           TireFilter.getInstance().clearFilter();
           TireFilter.getInstance().clearDimensionMap();
           startActivity(new Intent(this, TireListActivity.class));
        });
        binding.account.setOnClickListener(view -> startActivity(new Intent(this, ShopifyAccountActivity.class)));
        binding.cartIcon.setOnClickListener(view -> startActivity(new Intent(this, ShopifyCartActivity.class)));
        binding.back.setOnClickListener(view -> onBackPressed());
    }

    private void setCounter(){
        // INVISIBLE, unlike GONE, keeps the badge's layout space when the cart is empty.
        if(ShopifyCart.getInstance().getTotalCount()>0) {
            binding.counter.setText(String.valueOf(ShopifyCart.getInstance().getTotalCount()));
            binding.counter.setVisibility(View.VISIBLE);
        }else {
            binding.counter.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ignore) {
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Guards against the exception EventBus throws on a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onMessageEvent(UpdateShopCartEvent event) {
        setCounter();
    }


    /**
     * Creates a fresh fragment for each position. The state adapter saves and destroys pages that
     * leave the window, and it keeps the given list by reference.
     */
    protected class VehiclePagerAdapter extends FragmentStatePagerAdapter {

        private List<Car2DbModel> car2DbModels;

        public VehiclePagerAdapter(FragmentManager fm, List<Car2DbModel> car2DbModels) {
            super(fm);
            this.car2DbModels = car2DbModels;
        }

        @Override
        public Fragment getItem(int i) {

            return new TiresCarModelFragment(car2DbModels.get(i));
        }


        @Override
        public int getCount() {
            return car2DbModels.size();
        }
    }

}
