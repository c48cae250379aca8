/*
 * Wraps an inflated item_vehicle_tag view tree: a RelativeLayout root, kept both as getRoot and as
 * vehicleContainer, and two children found by ID. The inflate overloads build the tree and pass it
 * to bind.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class ItemVehicleTagBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root by cast, not by lookup.
   */
  @NonNull
  public final RelativeLayout vehicleContainer;

  @NonNull
  public final CMText vehicleName;

  @NonNull
  public final ImageView vehiclePin;

  private ItemVehicleTagBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout vehicleContainer, @NonNull CMText vehicleName,
      @NonNull ImageView vehiclePin) {
    this.rootView = rootView;
    this.vehicleContainer = vehicleContainer;
    this.vehicleName = vehicleName;
    this.vehiclePin = vehiclePin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVehicleTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVehicleTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_vehicle_tag, parent, false);
    // Calling this with true requires a non-null parent, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVehicleTagBinding bind(@NonNull View rootView) {
    // The cast comes before any lookup, so a root that is not a RelativeLayout throws a
    // ClassCastException before any child is searched.
    RelativeLayout vehicleContainer = (RelativeLayout) rootView;

    int id;
    missingId: {
      id = R.id.vehicle_name;
      CMText vehicleName = rootView.findViewById(id);
      if (vehicleName == null) {
        break missingId;
      }

      id = R.id.vehicle_pin;
      ImageView vehiclePin = rootView.findViewById(id);
      if (vehiclePin == null) {
        break missingId;
      }

      return new ItemVehicleTagBinding((RelativeLayout) rootView, vehicleContainer, vehicleName,
          vehiclePin);
    }
    // Reached only after a break; e.g. with vehicle_pin missing, id still holds R.id.vehicle_pin
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
