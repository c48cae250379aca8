package com.norbenor.carmeets.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norbenor.carmeets.fragment.tire.TireSelectMakePageFragment;
import com.norbenor.carmeets.fragment.tire.TireSelectModelPageFragment;

/**
 * Two pages for finding tires by vehicle: the make (0), then that make's models (1).
 */
public class TireVehiclePageAdapter extends FragmentStatePagerAdapter {

    public TireVehiclePageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new TireSelectMakePageFragment() : new TireSelectModelPageFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
