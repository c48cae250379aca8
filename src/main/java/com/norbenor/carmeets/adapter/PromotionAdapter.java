package com.norbenor.carmeets.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norbenor.carmeets.fragment.promotion.PromotionAudienceFragment;
import com.norbenor.carmeets.fragment.promotion.PromotionBudgetFragment;
import com.norbenor.carmeets.fragment.promotion.PromotionSelectAudienceFragment;

/**
 * The promotion steps: choose automatic or own audience (0), the audience (1) and the budget (2).
 * The steps are created once with the adapter, are replaced by the pager's restored fragments when
 * it instantiates them, and getItem hands back these instances, so PromotionActivity can validate
 * the audience page it shows.
 */
public class PromotionAdapter extends FragmentStatePagerAdapter {

    private final Fragment[] items = {
            new PromotionSelectAudienceFragment(),
            new PromotionAudienceFragment(),
            new PromotionBudgetFragment(),
    };

    public PromotionAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return items[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        items[position] = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return items.length;
    }
}
