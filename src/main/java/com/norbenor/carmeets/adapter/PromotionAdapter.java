package com.norbenor.carmeets.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norbenor.carmeets.fragment.promotion.PromotionAudienceFragment;
import com.norbenor.carmeets.fragment.promotion.PromotionBudgetFragment;
import com.norbenor.carmeets.fragment.promotion.PromotionSelectAudienceFragment;

/**
 * The promotion steps: choose automatic or own audience (0), the audience (1) and the budget (2).
 * The steps are created once with the adapter and getItem hands back these same instances, so
 * PromotionActivity can validate the audience page it shows.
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
    public int getCount() {
        return items.length;
    }
}
