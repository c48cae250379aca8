/*
 * Binds R.layout.fragment_vehicle_mod, a RelativeLayout root holding one required
 * ModsViewVertical. The inflate overloads inflate the layout and hand it to bind. bind looks up
 * modsView and either returns the binding or throws with that id's resource name.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.ModsViewVertical;

public final class FragmentVehicleModBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The view found under R.id.modsView; bind's cast requires the layout to declare it as
   * ModsViewVertical.
   */
  @NonNull
  public final ModsViewVertical modsView;

  private FragmentVehicleModBinding(@NonNull RelativeLayout rootView,
      @NonNull ModsViewVertical modsView) {
    this.rootView = rootView;
    this.modsView = modsView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehicleModBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleModBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false; the parent only supplies layout params. A true attachToParent
    // requires a non-null parent for the addView call just below.
    View root = inflater.inflate(R.layout.fragment_vehicle_mod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehicleModBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A missing modsView breaks out of this block to the throw, with id = R.id.modsView.
    missingId: {
      id = R.id.modsView;
      ModsViewVertical modsView = (ModsViewVertical) rootView.findViewById(id);
      if (modsView == null) {
        break missingId;
      }

      // The root cast runs after the lookup; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new FragmentVehicleModBinding((RelativeLayout) rootView, modsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
