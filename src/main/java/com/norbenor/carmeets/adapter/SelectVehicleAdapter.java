package com.norbenor.carmeets.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norbenor.carmeets.fragment.vehicle_addition.MakePageFragment;
import com.norbenor.carmeets.fragment.vehicle_addition.ModelPageFragment;
import com.norbenor.carmeets.fragment.vehicle_addition.SpecPageFragment;
import com.norbenor.carmeets.fragment.vehicle_addition.TrimPageFragment;

/**
 * The four steps of the vehicle picker: make (0), model (1), trim (2) and spec (3). The steps
 * talk to each other through AddVehiclePageEvent, not through this adapter.
 */
public class SelectVehicleAdapter extends FragmentStatePagerAdapter {

    public SelectVehicleAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new MakePageFragment();
            case 1:
                return new ModelPageFragment();
            case 2:
                return new TrimPageFragment();
            default:
                return new SpecPageFragment();
        }
    }

    @Override
    public int getCount() {
        return 4;
    }
}
