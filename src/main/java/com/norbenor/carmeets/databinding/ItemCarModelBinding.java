/*
 * Binds the item_car_model layout, whose root is a LinearLayout. inflate builds the view tree and
 * calls bind. bind looks up eight child views by ID in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. The root is stored twice, as rootView
 * and as touch, so those two fields always hold the same object.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ItemCarModelBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot and also stored in touch.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView add;

  @NonNull
  public final TextView countOwners;

  @NonNull
  public final TextView countVehicles;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView subscription;

  /**
   * Not found by ID: bind casts the root itself, so this field can never be the cause of a
   * missing-view error.
   */
  @NonNull
  public final LinearLayout touch;

  /**
   * Private, so instances come only from bind, after it has verified every lookup.
   */
  private ItemCarModelBinding(@NonNull LinearLayout rootView, @NonNull TextView add,
      @NonNull TextView countOwners, @NonNull TextView countVehicles,
      @NonNull LinearLayout detailLayout, @NonNull ImageView image,
      @NonNull RelativeLayout layout, @NonNull TextView name, @NonNull ImageView subscription,
      @NonNull LinearLayout touch) {
    this.rootView = rootView;
    this.add = add;
    this.countOwners = countOwners;
    this.countVehicles = countVehicles;
    this.detailLayout = detailLayout;
    this.image = image;
    this.layout = layout;
    this.name = name;
    this.subscription = subscription;
    this.touch = touch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attach is always false for the inflater and the root is added manually, so attachToParent set
   * to true needs a non-null parent.
   */
  @NonNull
  public static ItemCarModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_car_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is set before each of the eight lookups. For example, if add, count_owners and
   * count_vehicles are found but detail_layout is not, id holds R.id.detail_layout at the break,
   * and the four later IDs are never checked.
   */
  @NonNull
  public static ItemCarModelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add;
      TextView add = rootView.findViewById(R.id.add);
      if (add == null) {
        break missingId;
      }

      id = R.id.count_owners;
      TextView countOwners = rootView.findViewById(R.id.count_owners);
      if (countOwners == null) {
        break missingId;
      }

      id = R.id.count_vehicles;
      TextView countVehicles = rootView.findViewById(R.id.count_vehicles);
      if (countVehicles == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      LinearLayout detailLayout = rootView.findViewById(R.id.detail_layout);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(R.id.image);
      if (image == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout layout = rootView.findViewById(R.id.layout);
      if (layout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(R.id.name);
      if (name == null) {
        break missingId;
      }

      id = R.id.subscription;
      ImageView subscription = rootView.findViewById(R.id.subscription);
      if (subscription == null) {
        break missingId;
      }

      // No lookup is needed here, but the cast runs only after all eight lookups, so a root that
      // is not a LinearLayout fails with a ClassCastException rather than the missing-ID error.
      LinearLayout touch = (LinearLayout) rootView;

      // Passes the root twice, as rootView and as touch.
      return new ItemCarModelBinding((LinearLayout) rootView, add, countOwners, countVehicles,
          detailLayout, image, layout, name, subscription, touch);
    }
    // getResourceName gives the package:type/entry form of the failed ID, so the message names the
    // layout id instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
