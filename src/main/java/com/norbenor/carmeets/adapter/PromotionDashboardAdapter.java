/*
 * Supplies the promotion dashboard pager with exactly one page, a new
 * PromotionDashboardFirstFragment. Because getCount is 1, only position 0 is requested; any other
 * position would return null.
 */
package com.norbenor.carmeets.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norbenor.carmeets.fragment.promotion.PromotionDashboardFirstFragment;

public class PromotionDashboardAdapter extends FragmentStatePagerAdapter {
    public PromotionDashboardAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = new PromotionDashboardFirstFragment();
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 1;
    }
}
