/*
 * Binds a layout whose root is a RelativeLayout to twelve child views: a MapView, a
 * CurrentVehicleView, several CMText labels, LinearLayout and RelativeLayout containers, and plain
 * View elements. inflate reads R.layout.fragment_drive and passes the tree to bind. bind looks up
 * the twelve ids one at a time and stops at the first absent one. Because each id is checked
 * before the object is built, holders of a binding can use any field without a null check.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.MapView;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.CurrentVehicleView;

public final class FragmentDriveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bezel, bottomGradient, engineLed and topGradient are typed only as View, so callers get the
   * base View API unless they cast.
   */
  @NonNull
  public final View bezel;

  @NonNull
  public final View bottomGradient;

  @NonNull
  public final LinearLayout currentDrive;

  @NonNull
  public final CurrentVehicleView currentVehicle;

  @NonNull
  public final RelativeLayout engineButton;

  @NonNull
  public final View engineLed;

  @NonNull
  public final CMText goLive;

  @NonNull
  public final CMText liveCounter;

  /**
   * Looked up through R.id.mapView, which is camel case unlike the snake-case ids around it; the
   * constant must match the layout's id spelling exactly.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final CMText resume;

  @NonNull
  public final LinearLayout start;

  @NonNull
  public final View topGradient;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private FragmentDriveBinding(@NonNull RelativeLayout rootView, @NonNull View bezel,
      @NonNull View bottomGradient, @NonNull LinearLayout currentDrive,
      @NonNull CurrentVehicleView currentVehicle, @NonNull RelativeLayout engineButton,
      @NonNull View engineLed, @NonNull CMText goLive, @NonNull CMText liveCounter,
      @NonNull MapView mapView, @NonNull CMText resume, @NonNull LinearLayout start,
      @NonNull View topGradient) {
    this.rootView = rootView;
    this.bezel = bezel;
    this.bottomGradient = bottomGradient;
    this.currentDrive = currentDrive;
    this.currentVehicle = currentVehicle;
    this.engineButton = engineButton;
    this.engineLed = engineLed;
    this.goLive = goLive;
    this.liveCounter = liveCounter;
    this.mapView = mapView;
    this.resume = resume;
    this.start = start;
    this.topGradient = topGradient;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDriveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; addView below attaches only when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_drive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDriveBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order of the checks decides which id is reported: if engine_led and resume are both
    // absent, the engine_led check breaks out first and the message names engine_led.
    missingId: {
      id = R.id.bezel;
      View bezel = rootView.findViewById(id);
      if (bezel == null) {
        break missingId;
      }

      id = R.id.bottom_gradient;
      View bottomGradient = rootView.findViewById(id);
      if (bottomGradient == null) {
        break missingId;
      }

      id = R.id.current_drive;
      LinearLayout currentDrive = rootView.findViewById(id);
      if (currentDrive == null) {
        break missingId;
      }

      id = R.id.current_vehicle;
      // findViewById returns the type inferred from the variable, so a view of another class under
      // current_vehicle throws ClassCastException here rather than being reported as missing.
      CurrentVehicleView currentVehicle = rootView.findViewById(id);
      if (currentVehicle == null) {
        break missingId;
      }

      id = R.id.engine_button;
      RelativeLayout engineButton = rootView.findViewById(id);
      if (engineButton == null) {
        break missingId;
      }

      id = R.id.engine_led;
      View engineLed = rootView.findViewById(id);
      if (engineLed == null) {
        break missingId;
      }

      id = R.id.go_live;
      CMText goLive = rootView.findViewById(id);
      if (goLive == null) {
        break missingId;
      }

      id = R.id.live_counter;
      CMText liveCounter = rootView.findViewById(id);
      if (liveCounter == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.resume;
      CMText resume = rootView.findViewById(id);
      if (resume == null) {
        break missingId;
      }

      id = R.id.start;
      LinearLayout start = rootView.findViewById(id);
      if (start == null) {
        break missingId;
      }

      id = R.id.top_gradient;
      View topGradient = rootView.findViewById(id);
      if (topGradient == null) {
        break missingId;
      }

      // The twelve arguments must follow the constructor's order; several neighbours share the
      // View or CMText type, so a swap would still compile.
      return new FragmentDriveBinding((RelativeLayout) rootView, bezel, bottomGradient, currentDrive,
          currentVehicle, engineButton, engineLed, goLive, liveCounter, mapView, resume, start,
          topGradient);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives "package:type/entry", for example "com.norbenor.carmeets:id/engine_led"
    // when engine_led is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
