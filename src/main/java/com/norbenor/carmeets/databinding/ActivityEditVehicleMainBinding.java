/*
 * Binds the activity_edit_vehicle_main layout, whose FrameLayout root holds a ViewFlipper and two
 * child views bound by their own binding classes. bind finds each child view by ID and hands it
 * straight to that class's bind, so the fields hold nested bindings rather than raw views. A
 * missing ID at either level throws before this object is built.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ActivityEditVehicleMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding built by ActivityAddImageBinding.bind from the view with ID add_image.
   */
  @NonNull
  public final ActivityAddImageBinding addImage;

  @NonNull
  public final ActivityEditVehicleBinding editVehicle;

  @NonNull
  public final ViewFlipper flipper;

  private ActivityEditVehicleMainBinding(@NonNull FrameLayout rootView,
      @NonNull ActivityAddImageBinding addImage, @NonNull ActivityEditVehicleBinding editVehicle,
      @NonNull ViewFlipper flipper) {
    this.rootView = rootView;
    this.addImage = addImage;
    this.editVehicle = editVehicle;
    this.flipper = flipper;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditVehicleMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditVehicleMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_vehicle_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditVehicleMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_image;
      // Held only as a plain View, because the nested bind does its own typing of this view.
      View addImage = rootView.findViewById(id);
      if (addImage == null) {
        break missingId;
      }
      // Runs at once, so a missing view inside add_image throws from the nested bind before
      // edit_vehicle or flipper is checked.
      ActivityAddImageBinding binding_addImage = ActivityAddImageBinding.bind(addImage);

      id = R.id.edit_vehicle;
      View editVehicle = rootView.findViewById(id);
      if (editVehicle == null) {
        break missingId;
      }
      // ActivityEditVehicleBinding.bind casts this view to RelativeLayout and checks every child
      // it needs, so a missing child throws with that child's ID before flipper is looked up.
      ActivityEditVehicleBinding binding_editVehicle = ActivityEditVehicleBinding.bind(editVehicle);

      id = R.id.flipper;
      ViewFlipper flipper = rootView.findViewById(id);
      if (flipper == null) {
        break missingId;
      }

      // Cast to FrameLayout; a root of any other class throws ClassCastException here, only after
      // all lookups succeed.
      return new ActivityEditVehicleMainBinding((FrameLayout) rootView, binding_addImage,
          binding_editVehicle, flipper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
