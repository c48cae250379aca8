/*
 * Wraps an inflated item_vehicle_model view tree with a RelativeLayout root. bind looks up four
 * children by ID and stores the root itself as filterRoot, and both inflate overloads end in bind.
 * A missing child ends in a NullPointerException naming its resource, and a root of the wrong type
 * ends in a ClassCastException.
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
import com.norbenor.carmeets.view.CMImageView;

public final class ItemVehicleModelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addCustomVehicle;

  @NonNull
  public final CMImageView arrow;

  /**
   * Not found by ID: it is the root view, the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout filterRoot;

  @NonNull
  public final TextView model;

  @NonNull
  public final RelativeLayout modelLayout;

  private ItemVehicleModelBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addCustomVehicle, @NonNull CMImageView arrow,
      @NonNull RelativeLayout filterRoot, @NonNull TextView model,
      @NonNull RelativeLayout modelLayout) {
    this.rootView = rootView;
    this.addCustomVehicle = addCustomVehicle;
    this.arrow = arrow;
    this.filterRoot = filterRoot;
    this.model = model;
    this.modelLayout = modelLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVehicleModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVehicleModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens below and requires the
    // parent to be non-null.
    View root = inflater.inflate(R.layout.item_vehicle_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVehicleModelBinding bind(@NonNull View rootView) {
    // Set before each lookup so the throw below can name the view that was missing.
    int id;
    missingId: {
      id = R.id.add_custom_vehicle;
      TextView addCustomVehicle = rootView.findViewById(id);
      if (addCustomVehicle == null) {
        break missingId;
      }

      id = R.id.arrow;
      CMImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      // The cast sits between lookups: a non-RelativeLayout root passes the add_custom_vehicle and
      // arrow checks, then fails here before model and model_layout are searched.
      RelativeLayout filterRoot = (RelativeLayout) rootView;

      id = R.id.model;
      TextView model = rootView.findViewById(id);
      if (model == null) {
        break missingId;
      }

      id = R.id.model_layout;
      RelativeLayout modelLayout = rootView.findViewById(id);
      if (modelLayout == null) {
        break missingId;
      }

      return new ItemVehicleModelBinding((RelativeLayout) rootView, addCustomVehicle, arrow,
          filterRoot, model, modelLayout);
    }
    // Only the first missing ID in lookup order is reported, even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
