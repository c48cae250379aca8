/*
 * Supplies the three tabs of a single vehicle's screen (mods, posts and discover), each built
 * around the same vehicle. Page titles follow the same index order as getItem, and any index
 * outside 0 to 2 falls back to the discover page. setPrimaryItem records which fragment the pager
 * is currently showing, so callers can reach the visible tab.
 */
package com.norbenor.carmeets.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norbenor.carmeets.fragment.vehicle.VehicleDiscoverFragment;
import com.norbenor.carmeets.fragment.vehicle.VehicleModFragment;
import com.norbenor.carmeets.fragment.vehicle.VehiclePostFragment;
import com.norbenor.carmeets.util.Vehicle;

public class ViewVehiclePageAdapter extends FragmentStatePagerAdapter {
    private Vehicle mVehicle;
    private Fragment mCurrentFragment;
    public ViewVehiclePageAdapter(FragmentManager fm, Vehicle vehicle) {
        super(fm);
        mVehicle = vehicle;
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public Fragment getItem(int i) {
        switch (i){
            case 0:
                return new VehicleModFragment(mVehicle);
            case 1:
                return new VehiclePostFragment(mVehicle);
            case 2:
                return new VehicleDiscoverFragment(mVehicle);
        }
        // Any index other than 0, 1 or 2 also gets a discover page.
        return new VehicleDiscoverFragment(mVehicle);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public int getItemPosition(Object object) {
        // Treats every existing fragment as gone, so notifyDataSetChanged rebuilds all pages
        // instead of reusing stale ones.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position){
            case 1:
                return "Posts";
            case 0:
                return "Mods";
        }
        // Position 2 and any other value use the discover title, matching getItem.
        return "Discover";
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Remembers the fragment the pager reports as primary, updating only when it changes.
        if (getCurrentFragment() != object){
            mCurrentFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }
}
