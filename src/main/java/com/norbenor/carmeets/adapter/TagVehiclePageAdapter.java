package com.norbenor.carmeets.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norbenor.carmeets.fragment.vehicle_addition.MakePageFragment;
import com.norbenor.carmeets.fragment.vehicle_addition.ModelPageFragment;

/**
 * Two pages for picking a car model: the make (0), then that make's models (1). What a model
 * click does follows the host activity (tag, interest or discovery).
 */
public class TagVehiclePageAdapter extends FragmentStatePagerAdapter {

    public TagVehiclePageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new MakePageFragment() : new ModelPageFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
