package com.norbenor.carmeets.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norbenor.carmeets.fragment.homepage.HomePageFragment;
import com.norbenor.carmeets.fragment.mappage.MapPageFragment;
import com.norbenor.carmeets.fragment.market_and_deals.MarketAndDealsFragment;
import com.norbenor.carmeets.fragment.profile.NewProfilePageFragment;

/**
 * The four main tabs in MainActivity's page order: home (0), discover with the marketplace (1),
 * map (2) and profile (3).
 */
public class MainPageAdapter extends FragmentStatePagerAdapter {

    public MainPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new HomePageFragment();
            case 1:
                return new MarketAndDealsFragment();
            case 2:
                return new MapPageFragment();
            default:
                return new NewProfilePageFragment();
        }
    }

    @Override
    public int getCount() {
        return 4;
    }
}
