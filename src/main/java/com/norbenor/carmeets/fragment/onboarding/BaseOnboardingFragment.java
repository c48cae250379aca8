/*
 * Sets the contract for onboarding steps: each step validates asynchronously and reports success,
 * or failure with an optional message, to a listener.
 */
package com.norbenor.carmeets.fragment.onboarding;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseOnboardingFragment extends Fragment {

    public abstract void validate(ValidationListener listener);

    public interface ValidationListener{
        void onSuccess();
        void onFailure(@Nullable String errorMessage);
    }
}
