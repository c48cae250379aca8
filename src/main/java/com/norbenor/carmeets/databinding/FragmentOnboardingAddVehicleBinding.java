/*
 * Binds fragment_onboarding_add_vehicle, whose LinearLayout root must contain a RecyclerView with
 * id garage. inflate creates the tree and forwards its root to bind. bind either returns a holder
 * with both views or throws, naming the missing id.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class FragmentOnboardingAddVehicleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView garage;

  private FragmentOnboardingAddVehicleBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView garage) {
    this.rootView = rootView;
    this.garage = garage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingAddVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingAddVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so inflate returns the new root rather than parent; parent only supplies
    // LayoutParams.
    View root = inflater.inflate(R.layout.fragment_onboarding_add_vehicle, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingAddVehicleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the view that is missing.
    int id;
    missingId: {
      id = R.id.garage;
      // findViewById searches the whole tree under rootView, not only its direct children.
      RecyclerView garage = rootView.findViewById(id);
      if (garage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new FragmentOnboardingAddVehicleBinding((LinearLayout) rootView, garage);
    }
    // Only reachable through the single break above, so id here is always R.id.garage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
