/*
 * Gives typed access to the views of the event drive layout, which include a map view, a
 * current-vehicle view, and countdown and live-status texts. Either inflate overload ends in bind.
 * bind finds seventeen views by id under the root, casts the root itself for the public root
 * field, and aborts with a NullPointerException that names the first id it cannot find. The
 * binding only stores references: nothing here configures the views or forwards lifecycle calls to
 * the map view.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.MapView;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.CurrentVehicleView;

public final class FragmentEventDriveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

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
  public final TextView eventLocation;

  @NonNull
  public final TextView eventTitle;

  @NonNull
  public final CMText goLive;

  @NonNull
  public final CMText liveCounter;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final CMText resume;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final LinearLayout start;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final CMText timeToEvent;

  @NonNull
  public final LinearLayout timeToEventLayout;

  @NonNull
  public final View topGradient;

  private FragmentEventDriveBinding(@NonNull RelativeLayout rootView, @NonNull View bezel,
      @NonNull View bottomGradient, @NonNull LinearLayout currentDrive,
      @NonNull CurrentVehicleView currentVehicle, @NonNull RelativeLayout engineButton,
      @NonNull View engineLed, @NonNull TextView eventLocation, @NonNull TextView eventTitle,
      @NonNull CMText goLive, @NonNull CMText liveCounter, @NonNull MapView mapView,
      @NonNull CMText resume, @NonNull RelativeLayout root, @NonNull LinearLayout start,
      @NonNull TextView startTime, @NonNull CMText timeToEvent,
      @NonNull LinearLayout timeToEventLayout, @NonNull View topGradient) {
    this.rootView = rootView;
    this.bezel = bezel;
    this.bottomGradient = bottomGradient;
    this.currentDrive = currentDrive;
    this.currentVehicle = currentVehicle;
    this.engineButton = engineButton;
    this.engineLed = engineLed;
    this.eventLocation = eventLocation;
    this.eventTitle = eventTitle;
    this.goLive = goLive;
    this.liveCounter = liveCounter;
    this.mapView = mapView;
    this.resume = resume;
    this.root = root;
    this.start = start;
    this.startTime = startTime;
    this.timeToEvent = timeToEvent;
    this.timeToEventLayout = timeToEventLayout;
    this.topGradient = topGradient;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventDriveBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means the result has no layout params from a
    // container and must be added to a hierarchy by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create layout params here. Attaching happens separately below, so
    // the returned binding always wraps the inflated root and never the parent.
    View root = inflater.inflate(R.layout.fragment_event_drive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventDriveBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.bezel;
      // Each lookup casts its result to the local's type on assignment. The first lookup that
      // returns null ends the block, and the views found before it are discarded.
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
      // A view of a different class under current_vehicle throws ClassCastException on this
      // assignment rather than reaching the missing-id message.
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

      id = R.id.event_location;
      TextView eventLocation = rootView.findViewById(id);
      if (eventLocation == null) {
        break missingId;
      }

      id = R.id.event_title;
      TextView eventTitle = rootView.findViewById(id);
      if (eventTitle == null) {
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

      // This cast sits between lookups, so it runs only once every earlier view was found. A root
      // that is not a RelativeLayout then throws ClassCastException before start is checked.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.start;
      LinearLayout start = rootView.findViewById(id);
      if (start == null) {
        break missingId;
      }

      id = R.id.start_time;
      TextView startTime = rootView.findViewById(id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.time_to_event;
      CMText timeToEvent = rootView.findViewById(id);
      if (timeToEvent == null) {
        break missingId;
      }

      id = R.id.time_to_event_layout;
      LinearLayout timeToEventLayout = rootView.findViewById(id);
      if (timeToEventLayout == null) {
        break missingId;
      }

      id = R.id.top_gradient;
      View topGradient = rootView.findViewById(id);
      if (topGradient == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, so rootView and root end up as the same
      // RelativeLayout.
      return new FragmentEventDriveBinding((RelativeLayout) rootView, bezel, bottomGradient,
          currentDrive, currentVehicle, engineButton, engineLed, eventLocation, eventTitle, goLive,
          liveCounter, mapView, resume, root, start, startTime, timeToEvent, timeToEventLayout,
          topGradient);
    }
    // getResourceName gives the "package:type/name" form, e.g. "com.norbenor.carmeets:id/bezel" when
    // the bezel lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers declare nothing. A layout missing any of the
    // seventeen ids fails here at bind time rather than at the view's first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
