/*
 * Provides two marketplace pages: the vehicle list at position 0 and the vehicle detail view at
 * position 1. Being a FragmentPagerAdapter, it keeps the fragments it creates in the
 * FragmentManager rather than saving and destroying their state. It records the fragment the pager
 * makes primary, for getCurrentFragment. getItemPosition returns POSITION_NONE, so
 * notifyDataSetChanged recreates the pages.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norbenor.carmeets.fragment.market_and_deals.marketplace.MarketPlaceVehicleDetailFragment;
import com.norbenor.carmeets.fragment.market_and_deals.marketplace.MarketPlaceVehicleListFragment;

public class MarketPlaceAdapter extends FragmentPagerAdapter {


    private Fragment mCurrentFragment;
    private Activity mActivity;

    public MarketPlaceAdapter(FragmentManager fm) {
        super(fm);
    }


    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }


    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public Fragment getItem(int position) {

        return getSearchResultsFragment(position);

    }

    private Fragment getSearchResultsFragment(int position) {
        // Positions other than 0 and 1 return null. getCount limits the pager to two positions.
        switch (position) {
            case 0:
                return new MarketPlaceVehicleListFragment();
            case 1:
                return new MarketPlaceVehicleDetailFragment();

        }
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Updates the recorded fragment only when the pager reports a different one, before
        // passing the call on.
        if (getCurrentFragment() != object) {
            mCurrentFragment = (Fragment) object;
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions 0 and 1 get "Marketplace" and "SalesDetail". Any other position falls through
        // to "Following".
        switch (position) {
            case 0:
                return "Marketplace";
            case 1:
                return "SalesDetail";

        }
        return "Following";
    }
}
