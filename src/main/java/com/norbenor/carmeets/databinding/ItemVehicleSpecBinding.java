/*
 * Wraps an inflated item_vehicle_spec view tree with a RelativeLayout root. bind finds three
 * children by ID and stores the root itself as filterRoot. The inflate overloads build the tree
 * and end in bind, which throws a NullPointerException naming the first missing child.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ItemVehicleSpecBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addCustomVehicle;

  /**
   * The root view itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout filterRoot;

  @NonNull
  public final TextView spec;

  @NonNull
  public final RelativeLayout specLayout;

  private ItemVehicleSpecBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addCustomVehicle, @NonNull RelativeLayout filterRoot,
      @NonNull TextView spec, @NonNull RelativeLayout specLayout) {
    this.rootView = rootView;
    this.addCustomVehicle = addCustomVehicle;
    this.filterRoot = filterRoot;
    this.spec = spec;
    this.specLayout = specLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVehicleSpecBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVehicleSpecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout parameters; the view is added below when asked, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_vehicle_spec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVehicleSpecBinding bind(@NonNull View rootView) {
    // Holds the ID of each lookup in turn, so the throw can name the one that came back null.
    int id;
    missingId: {
      id = R.id.add_custom_vehicle;
      TextView addCustomVehicle = rootView.findViewById(id);
      if (addCustomVehicle == null) {
        break missingId;
      }

      // A root of another type fails here with a ClassCastException after only add_custom_vehicle
      // has been checked, before spec and spec_layout are searched.
      RelativeLayout filterRoot = (RelativeLayout) rootView;

      id = R.id.spec;
      TextView spec = rootView.findViewById(id);
      if (spec == null) {
        break missingId;
      }

      id = R.id.spec_layout;
      RelativeLayout specLayout = rootView.findViewById(id);
      if (specLayout == null) {
        break missingId;
      }

      return new ItemVehicleSpecBinding((RelativeLayout) rootView, addCustomVehicle, filterRoot,
          spec, specLayout);
    }
    // Only the first missing ID in lookup order reaches the message, even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
