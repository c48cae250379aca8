/*
 * Serves four onboarding pages in a fixed order to a ViewPager, holding one instance of each page
 * for the adapter's lifetime.
 */
package com.norbenor.carmeets.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norbenor.carmeets.fragment.onboarding.BaseOnboardingFragment;
import com.norbenor.carmeets.fragment.onboarding.OnboardingAddVehicleFragment;
import com.norbenor.carmeets.fragment.onboarding.OnboardingClubsFragment;
import com.norbenor.carmeets.fragment.onboarding.OnboardingInterestsFragment;
import com.norbenor.carmeets.fragment.onboarding.OnboardingProfileFragment;

public class OnboardingAdapter extends FragmentStatePagerAdapter {

    /**
     * Built once with the adapter, so getItem returns these same instances rather than fresh ones,
     * and the page count is this array's length.
     */
    private final BaseOnboardingFragment[] items = {
            new OnboardingProfileFragment(),
            new OnboardingInterestsFragment(),
            new OnboardingAddVehicleFragment(),
            new OnboardingClubsFragment(),
    };

    public OnboardingAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * A position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public BaseOnboardingFragment getItem(int position) {
        return items[position];
    }

    @Override
    public int getCount() {
        return items.length;
    }
}
