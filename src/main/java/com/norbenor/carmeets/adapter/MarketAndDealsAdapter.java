/*
 * Provides two tabs: vehicles in the marketplace at position 0 and deals at position 1. Each is a
 * new fragment whenever the pager asks for that page.
 */
package com.norbenor.carmeets.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norbenor.carmeets.fragment.market_and_deals.deals.DealsFragment;
import com.norbenor.carmeets.fragment.market_and_deals.marketplace.MarketPlaceFragment;

public class MarketAndDealsAdapter extends FragmentStatePagerAdapter {

    public MarketAndDealsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {


        return getSearchResultsFragment(position);
    }

    private Fragment getSearchResultsFragment(int position) {
        // Any position other than 0 or 1 returns null. getCount keeps the pager to those two
        // positions.
        switch (position) {
            case 0:
                return new MarketPlaceFragment();
            case 1:
                return new DealsFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 1 is titled "Deals", and every other position is titled "Vehicles".
        return position == 1 ? "Deals" : "Vehicles";
    }

}
