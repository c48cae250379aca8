/*
 * Binds the view_current_vehicle layout, whose root is a CardView, to typed fields for an
 * ImageView and a plain View. bind takes the container from the root itself and looks up the other
 * two by id; the first absent one stops the search and is named in the thrown exception, and
 * otherwise the private constructor stores all four references.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ViewCurrentVehicleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Holds the same CardView as rootView, so changes made through either field reach one view.
   */
  @NonNull
  public final CardView currentVehicleContainer;

  @NonNull
  public final ImageView currentVehicleImage;

  @NonNull
  public final View selectCurrentVehicle;

  private ViewCurrentVehicleBinding(@NonNull CardView rootView,
      @NonNull CardView currentVehicleContainer, @NonNull ImageView currentVehicleImage,
      @NonNull View selectCurrentVehicle) {
    this.rootView = rootView;
    this.currentVehicleContainer = currentVehicleContainer;
    this.currentVehicleImage = currentVehicleImage;
    this.selectCurrentVehicle = selectCurrentVehicle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCurrentVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCurrentVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so the layout root is returned and bound, not
    // the parent.
    View root = inflater.inflate(R.layout.view_current_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCurrentVehicleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Taken from the root by cast, not by findViewById, and before id is set, so a wrong root
      // class throws ClassCastException before any lookup runs.
      CardView currentVehicleContainer = (CardView) rootView;

      id = R.id.current_vehicle_image;
      ImageView currentVehicleImage = rootView.findViewById(id);
      if (currentVehicleImage == null) {
        break missingId;
      }

      // Reached only after the image was found, so if this lookup fails id names
      // select_current_vehicle in the message.
      id = R.id.select_current_vehicle;
      View selectCurrentVehicle = rootView.findViewById(id);
      if (selectCurrentVehicle == null) {
        break missingId;
      }

      return new ViewCurrentVehicleBinding((CardView) rootView, currentVehicleContainer,
          currentVehicleImage, selectCurrentVehicle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
