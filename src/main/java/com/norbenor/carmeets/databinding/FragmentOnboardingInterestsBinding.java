/*
 * Binds fragment_onboarding_interests: a ScrollView root containing one required ChipCloud from
 * the chipcloud library. inflate builds the tree and hands its root to bind. bind looks up the
 * ChipCloud by id and returns a holder with both views, or throws when it is absent.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.adroitandroid.chipcloud.ChipCloud;
import com.norbenor.carmeets.R;

public final class FragmentOnboardingInterestsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ChipCloud chipCloud;

  private FragmentOnboardingInterestsBinding(@NonNull ScrollView rootView,
      @NonNull ChipCloud chipCloud) {
    this.rootView = rootView;
    this.chipCloud = chipCloud;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingInterestsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingInterestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the layout root rather than parent.
    View root = inflater.inflate(R.layout.fragment_onboarding_interests, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingInterestsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the view that is missing.
    int id;
    missingId: {
      id = R.id.chip_cloud;
      // The lookup covers every descendant of rootView. The result is cast to ChipCloud, so a
      // different view class under this id throws ClassCastException.
      ChipCloud chipCloud = rootView.findViewById(id);
      if (chipCloud == null) {
        break missingId;
      }

      // The cast requires a ScrollView root; any other root type throws ClassCastException.
      return new FragmentOnboardingInterestsBinding((ScrollView) rootView, chipCloud);
    }
    // The message names the resource, e.g. "com.norbenor.carmeets:id/chip_cloud".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
