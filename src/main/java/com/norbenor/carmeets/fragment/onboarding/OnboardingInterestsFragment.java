/*
 * Lets the user pick interests from the app's default list, shown as chips, and requires at least
 * three before the step passes. Each select or deselect updates an index list and writes it to the
 * current user's "interests" field. The user is saved to the server only in validate, so toggling
 * chips costs no network calls.
 */
package com.norbenor.carmeets.fragment.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.FragmentOnboardingInterestsBinding;
import com.norbenor.carmeets.util.User;

import java.util.ArrayList;
import java.util.List;

public class OnboardingInterestsFragment extends BaseOnboardingFragment {

    // The interests that the user selected, as indices into the default interests array.
    private List<Integer> mSelectedInterests = new ArrayList<>();
    private FragmentOnboardingInterestsBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_onboarding_interests, container, false);
        binding = FragmentOnboardingInterestsBinding.bind(v);
        setupInterests();
        return v;
    }

    private void setupInterests() {
        final String[] interests = CarMeetsApp.getDefaultInterests();

        new ChipCloud.Configure()
                .chipCloud(binding.chipCloud)
                .labels(interests)
                .chipListener(new ChipListener() {

                    @Override
                    public void chipSelected(int index) {
                        // The whole list is written again after every change, so the user field
                        // always mirrors the current selection.
                        mSelectedInterests.add(index);
                        User.me().put("interests", mSelectedInterests);
                    }

                    @Override
                    public void chipDeselected(int index) {
                        // Boxing forces remove(Object), which removes the value. For example,
                        // deselecting chip 5 when the list is [5] removes that 5; remove(int)
                        // would instead try position 5 and throw.
                        mSelectedInterests.remove(Integer.valueOf(index));
                        User.me().put("interests", mSelectedInterests);
                    }
                }).build();

        // Marks the chips for interests already stored on the user, so returning to this step
        // shows earlier picks.
        for (int i : User.myInterests()) {
            binding.chipCloud.setSelectedChip(i);
        }
    }

    @Override
    public void validate(ValidationListener listener) {
        // Three or more selections trigger a save; for example, two selections fail with the
        // localized message and nothing is saved.
        if (mSelectedInterests.size() >= 3) {
            User.me().saveInBackground((e) -> {
                if (e == null) {
                    listener.onSuccess();
                } else {
                    listener.onFailure("Failed to save user");
                }
            });
        } else {
            // When the fragment is detached there is no context for the message, so the listener
            // is never called.
            Context context = getContext();
            if (context != null)
                listener.onFailure(context.getString(R.string.onboarding_error_interests));
        }
    }
}
