/*
 * Binds the item_vehicle_trim layout to typed references for its views, so callers need no lookups
 * of their own. Either inflate overload creates the view tree and hands its root to bind. bind
 * checks the required ids in a fixed order and builds the instance through the private
 * constructor. bind can also be called directly on a tree inflated elsewhere. Every reference is
 * final and set once, so each instance stays tied to one tree.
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

public final class ItemVehicleTrimBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addCustomVehicle;

  @NonNull
  public final CMImageView arrow;

  @NonNull
  public final RelativeLayout filterRoot;

  @NonNull
  public final TextView trim;

  @NonNull
  public final RelativeLayout trimLayout;

  private ItemVehicleTrimBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addCustomVehicle, @NonNull CMImageView arrow,
      @NonNull RelativeLayout filterRoot, @NonNull TextView trim,
      @NonNull RelativeLayout trimLayout) {
    this.rootView = rootView;
    this.addCustomVehicle = addCustomVehicle;
    this.arrow = arrow;
    this.filterRoot = filterRoot;
    this.trim = trim;
    this.trimLayout = trimLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVehicleTrimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVehicleTrimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout params without adding the
    // view, so the root is attached at most once, below. parent must be non-null when
    // attachToParent is true, or addView fails.
    View root = inflater.inflate(R.layout.item_vehicle_trim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVehicleTrimBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.add_custom_vehicle;
      TextView addCustomVehicle = (TextView) rootView.findViewById(id);
      if (addCustomVehicle == null) {
        break missingId;
      }

      id = R.id.arrow;
      CMImageView arrow = (CMImageView) rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      // The root itself serves as filterRoot, so no lookup happens here, and the cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout filterRoot = (RelativeLayout) rootView;

      id = R.id.trim;
      TextView trim = (TextView) rootView.findViewById(id);
      if (trim == null) {
        break missingId;
      }

      id = R.id.trim_layout;
      RelativeLayout trimLayout = (RelativeLayout) rootView.findViewById(id);
      if (trimLayout == null) {
        break missingId;
      }

      return new ItemVehicleTrimBinding((RelativeLayout) rootView, addCustomVehicle, arrow,
          filterRoot, trim, trimLayout);
    }
    // Example: if add_custom_vehicle is found but arrow is not, id still holds R.id.arrow, trim
    // and trim_layout are never searched, and the message ends with the full resource name of
    // arrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
