/*
 * Wraps an inflated item_vehicle_on_sale view tree and keeps typed references to fourteen of its
 * views. Both inflate overloads build the tree and hand it to bind, which finds thirteen of them
 * by ID in a fixed order and throws a NullPointerException naming the first one missing. The
 * fourteenth, touch, is the LinearLayout root itself, so touch and getRoot return the same object.
 * Unlike in item_vehicle, vehicleContainer here is a child found by ID, not the root.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.UserPhotoView;

public final class ItemVehicleOnSaleBinding implements ViewBinding {
  /**
   * Same object as touch; both come from the view handed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CMText location;

  @NonNull
  public final CMText name;

  @NonNull
  public final TextView promotion;

  @NonNull
  public final LinearLayout touch;

  @NonNull
  public final UserPhotoView userPhoto;

  @NonNull
  public final FrameLayout userPhotoLayout;

  @NonNull
  public final LinearLayout vehicleContainer;

  @NonNull
  public final CMText vehicleMileage;

  @NonNull
  public final CMText vehicleName;

  @NonNull
  public final CMText vehiclePrice;

  @NonNull
  public final CMText vehicleYear;

  /**
   * Private, so instances exist only through bind, after every looked-up view has passed its null
   * check.
   */
  private ItemVehicleOnSaleBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView emblem, @NonNull ImageView image, @NonNull CMText location,
      @NonNull CMText name, @NonNull TextView promotion, @NonNull LinearLayout touch,
      @NonNull UserPhotoView userPhoto, @NonNull FrameLayout userPhotoLayout,
      @NonNull LinearLayout vehicleContainer, @NonNull CMText vehicleMileage,
      @NonNull CMText vehicleName, @NonNull CMText vehiclePrice, @NonNull CMText vehicleYear) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.emblem = emblem;
    this.image = image;
    this.location = location;
    this.name = name;
    this.promotion = promotion;
    this.touch = touch;
    this.userPhoto = userPhoto;
    this.userPhotoLayout = userPhotoLayout;
    this.vehicleContainer = vehicleContainer;
    this.vehicleMileage = vehicleMileage;
    this.vehicleName = vehicleName;
    this.vehiclePrice = vehiclePrice;
    this.vehicleYear = vehicleYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVehicleOnSaleBinding inflate(@NonNull LayoutInflater inflater) {
    // Equals inflate(inflater, null, false): no container supplies layout parameters and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVehicleOnSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent shapes the layout parameters without receiving
    // the view; adding is done below.
    View root = inflater.inflate(R.layout.item_vehicle_on_sale, parent, false);
    // True requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVehicleOnSaleBinding bind(@NonNull View rootView) {
    // Keeps the ID of the lookup under way; if vehicle_price is the only missing view, id equals
    // R.id.vehicle_price when the block is left.
    int id;
    missingId: {
      id = R.id.card_view;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.location;
      CMText location = rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      id = R.id.name;
      CMText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.promotion;
      TextView promotion = rootView.findViewById(id);
      if (promotion == null) {
        break missingId;
      }

      // Taken from the root by cast, not by ID; a root that is not a LinearLayout fails here with
      // a ClassCastException after six lookups and before the other seven.
      LinearLayout touch = (LinearLayout) rootView;

      id = R.id.user_photo;
      UserPhotoView userPhoto = rootView.findViewById(id);
      if (userPhoto == null) {
        break missingId;
      }

      id = R.id.user_photo_layout;
      FrameLayout userPhotoLayout = rootView.findViewById(id);
      if (userPhotoLayout == null) {
        break missingId;
      }

      id = R.id.vehicle_container;
      LinearLayout vehicleContainer = rootView.findViewById(id);
      if (vehicleContainer == null) {
        break missingId;
      }

      id = R.id.vehicle_mileage;
      CMText vehicleMileage = rootView.findViewById(id);
      if (vehicleMileage == null) {
        break missingId;
      }

      id = R.id.vehicle_name;
      CMText vehicleName = rootView.findViewById(id);
      if (vehicleName == null) {
        break missingId;
      }

      id = R.id.vehicle_price;
      CMText vehiclePrice = rootView.findViewById(id);
      if (vehiclePrice == null) {
        break missingId;
      }

      id = R.id.vehicle_year;
      CMText vehicleYear = rootView.findViewById(id);
      if (vehicleYear == null) {
        break missingId;
      }

      return new ItemVehicleOnSaleBinding((LinearLayout) rootView, cardView, emblem, image, location,
          name, promotion, touch, userPhoto, userPhotoLayout, vehicleContainer, vehicleMileage,
          vehicleName, vehiclePrice, vehicleYear);
    }
    // A missing view ends in an exception rather than a null field, so a binding that is returned
    // has all fourteen references set.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
