/*
 * Wraps an inflated item_vehicle_make view tree. The tree has a RelativeLayout root with three
 * children found by ID, and the root itself is exposed again as the root field. The inflate
 * overloads build the tree and pass it to bind, which throws a NullPointerException naming the
 * first missing child.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ItemVehicleMakeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addCustomVehicle;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView makeName;

  /**
   * Same object as the private rootView, filled by casting the root rather than by a lookup.
   */
  @NonNull
  public final RelativeLayout root;

  private ItemVehicleMakeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addCustomVehicle, @NonNull ImageView logo, @NonNull TextView makeName,
      @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.addCustomVehicle = addCustomVehicle;
    this.logo = logo;
    this.makeName = makeName;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVehicleMakeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVehicleMakeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from the parent, but the view is attached only below when requested,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_vehicle_make, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVehicleMakeBinding bind(@NonNull View rootView) {
    // After a break this still holds the ID that failed, e.g. R.id.logo when only logo is absent.
    int id;
    missingId: {
      id = R.id.add_custom_vehicle;
      TextView addCustomVehicle = rootView.findViewById(id);
      if (addCustomVehicle == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.make_name;
      TextView makeName = rootView.findViewById(id);
      if (makeName == null) {
        break missingId;
      }

      // A root of another type fails here with a ClassCastException, after the three lookups have
      // passed.
      RelativeLayout root = (RelativeLayout) rootView;

      return new ItemVehicleMakeBinding((RelativeLayout) rootView, addCustomVehicle, logo, makeName,
          root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
