/*
 * Binds the vehicle-selection dialog layout, rooted at a LinearLayout, to typed fields for its two
 * CMText controls and its RecyclerView. inflate creates the tree from
 * R.layout.dialog_select_vehicle and hands it to bind. bind resolves each child by ID and stops at
 * the first one it cannot find, throwing with that view's resource name.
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
import com.norbenor.carmeets.view.CMText;

public final class DialogSelectVehicleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CMText button;

  @NonNull
  public final CMText cancel;

  @NonNull
  public final RecyclerView garage;

  private DialogSelectVehicleBinding(@NonNull LinearLayout rootView, @NonNull CMText button,
      @NonNull CMText cancel, @NonNull RecyclerView garage) {
    this.rootView = rootView;
    this.button = button;
    this.cancel = cancel;
    this.garage = garage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false and the view is attached afterwards by hand. If attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.dialog_select_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectVehicleBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups run as button, cancel, garage. If only garage is absent, the first two succeed, id
    // ends as R.id.garage, and the exception names garage.
    missingId: {
      id = R.id.button;
      CMText button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.cancel;
      CMText cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.garage;
      // The result is cast to RecyclerView on assignment, so a view with this ID of another class
      // throws ClassCastException instead of returning null.
      RecyclerView garage = rootView.findViewById(id);
      if (garage == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast fail after all three children were
      // found.
      return new DialogSelectVehicleBinding((LinearLayout) rootView, button, cancel, garage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
