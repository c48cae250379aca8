/*
 * Shows the clubs layout as an onboarding step with nothing to enter. Validation never blocks: it
 * reports success at once.
 */
package com.norbenor.carmeets.fragment.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.databinding.FragmentOnboardingClubsBinding;

public class OnboardingClubsFragment extends BaseOnboardingFragment {

    private FragmentOnboardingClubsBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_onboarding_clubs, container, false);
        binding = FragmentOnboardingClubsBinding.bind(v);
        return v;
    }

    @Override
    public void validate(ValidationListener listener) {
        // No input is checked, so this step always passes.
        listener.onSuccess();
    }
}
