/*
 * Gathers the views of the drive screen layout into one object of final references. inflate loads
 * R.layout.activity_drive, optionally adds it to a parent, and hands the root to bind. bind walks
 * through every required id in a fixed order, jumps out of its labeled block at the first null,
 * and otherwise calls the private constructor. The root view is expected to be a CoordinatorLayout
 * and is stored twice, privately for getRoot and publicly as root. If any id is missing from the
 * layout, bind throws a NullPointerException carrying that id's resource name instead of returning
 * a result.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.CurrentVehicleView;

/**
 * Each field names one view of the layout and is assigned once; bind builds an instance only after
 * every view is found, so none of them is null.
 */
public final class ActivityDriveBinding implements ViewBinding {
  /**
   * The outermost view handed back by getRoot; it is the same object as the public root field.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView back2;

  @NonNull
  public final CMText dispatch;

  /**
   * Typed as plain View, so any view class under this id satisfies the lookup.
   */
  @NonNull
  public final View dispatchBottomPadding;

  @NonNull
  public final RelativeLayout dispatchLayout;

  @NonNull
  public final LinearLayout drawer;

  @NonNull
  public final FloatingActionButton drivers;

  @NonNull
  public final TextView end;

  @NonNull
  public final CMText endDrive;

  @NonNull
  public final TextView feet;

  @NonNull
  public final FloatingActionButton focus;

  @NonNull
  public final EditText inputDispatch;

  @NonNull
  public final TextView instruction;

  @NonNull
  public final RelativeLayout instructionLayout;

  @NonNull
  public final ImageView invite;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final MapView map;

  /**
   * Also declared as plain View: bind checks only that a view with this id exists, not which class
   * it is.
   */
  @NonNull
  public final View progressSend;

  /**
   * Filled from the root view itself rather than by an id lookup.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final ImageView sendDispatch;

  @NonNull
  public final FloatingActionButton speech;

  @NonNull
  public final EditText status;

  @NonNull
  public final TextView timeAndDistanceToEvent;

  @NonNull
  public final RelativeLayout timeAndDistanceToEventLayout;

  @NonNull
  public final CurrentVehicleView vehicle;

  @NonNull
  public final FloatingActionButton warning;

  /**
   * Only bind calls this. The parameter order must match the argument list there, because many
   * parameters share a type, such as arrow, back and back2, and a swap would still compile.
   */
  private ActivityDriveBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView arrow,
      @NonNull ImageView back, @NonNull ImageView back2, @NonNull CMText dispatch,
      @NonNull View dispatchBottomPadding, @NonNull RelativeLayout dispatchLayout,
      @NonNull LinearLayout drawer, @NonNull FloatingActionButton drivers, @NonNull TextView end,
      @NonNull CMText endDrive, @NonNull TextView feet, @NonNull FloatingActionButton focus,
      @NonNull EditText inputDispatch, @NonNull TextView instruction,
      @NonNull RelativeLayout instructionLayout, @NonNull ImageView invite,
      @NonNull ImageView logo, @NonNull MapView map, @NonNull View progressSend,
      @NonNull CoordinatorLayout root, @NonNull ImageView sendDispatch,
      @NonNull FloatingActionButton speech, @NonNull EditText status,
      @NonNull TextView timeAndDistanceToEvent,
      @NonNull RelativeLayout timeAndDistanceToEventLayout,
      @NonNull CurrentVehicleView vehicle, @NonNull FloatingActionButton warning) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.back = back;
    this.back2 = back2;
    this.dispatch = dispatch;
    this.dispatchBottomPadding = dispatchBottomPadding;
    this.dispatchLayout = dispatchLayout;
    this.drawer = drawer;
    this.drivers = drivers;
    this.end = end;
    this.endDrive = endDrive;
    this.feet = feet;
    this.focus = focus;
    this.inputDispatch = inputDispatch;
    this.instruction = instruction;
    this.instructionLayout = instructionLayout;
    this.invite = invite;
    this.logo = logo;
    this.map = map;
    this.progressSend = progressSend;
    this.root = root;
    this.sendDispatch = sendDispatch;
    this.speech = speech;
    this.status = status;
    this.timeAndDistanceToEvent = timeAndDistanceToEvent;
    this.timeAndDistanceToEventLayout = timeAndDistanceToEventLayout;
    this.vehicle = vehicle;
    this.warning = warning;
  }

  /**
   * Gives back the CoordinatorLayout that bind received.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching.
   */
  @NonNull
  public static ActivityDriveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while still returning the layout's own root, which bind needs.
    View root = inflater.inflate(R.layout.activity_drive, parent, false);
    // When true, the root is added to parent here; parent must then be non-null, or addView throws
    // a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves views by id below rootView, and findViewById also checks rootView itself; the view
   * passed in can come from inflate or from another inflation of the same layout.
   */
  @NonNull
  public static ActivityDriveBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Breaking out skips the remaining lookups, so the error names only the earliest missing id in
    // this order; for example, arrow is reported before warning if both are absent.
    missingId: {
      id = R.id.arrow;
      // The result is cast to the declared type at assignment, so a view of another class under
      // this id ends in ClassCastException, not in the missing-view path.
      ImageView arrow = rootView.findViewById(R.id.arrow);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = rootView.findViewById(R.id.back);
      if (back == null) {
        break missingId;
      }

      id = R.id.back2;
      ImageView back2 = rootView.findViewById(R.id.back2);
      if (back2 == null) {
        break missingId;
      }

      id = R.id.dispatch;
      CMText dispatch = rootView.findViewById(R.id.dispatch);
      if (dispatch == null) {
        break missingId;
      }

      id = R.id.dispatch_bottom_padding;
      View dispatchBottomPadding = rootView.findViewById(R.id.dispatch_bottom_padding);
      if (dispatchBottomPadding == null) {
        break missingId;
      }

      id = R.id.dispatch_layout;
      RelativeLayout dispatchLayout = rootView.findViewById(R.id.dispatch_layout);
      if (dispatchLayout == null) {
        break missingId;
      }

      id = R.id.drawer;
      LinearLayout drawer = rootView.findViewById(R.id.drawer);
      if (drawer == null) {
        break missingId;
      }

      id = R.id.drivers;
      FloatingActionButton drivers = rootView.findViewById(R.id.drivers);
      if (drivers == null) {
        break missingId;
      }

      id = R.id.end;
      TextView end = rootView.findViewById(R.id.end);
      if (end == null) {
        break missingId;
      }

      id = R.id.end_drive;
      CMText endDrive = rootView.findViewById(R.id.end_drive);
      if (endDrive == null) {
        break missingId;
      }

      id = R.id.feet;
      TextView feet = rootView.findViewById(R.id.feet);
      if (feet == null) {
        break missingId;
      }

      id = R.id.focus;
      FloatingActionButton focus = rootView.findViewById(R.id.focus);
      if (focus == null) {
        break missingId;
      }

      id = R.id.input_dispatch;
      EditText inputDispatch = rootView.findViewById(R.id.input_dispatch);
      if (inputDispatch == null) {
        break missingId;
      }

      id = R.id.instruction;
      TextView instruction = rootView.findViewById(R.id.instruction);
      if (instruction == null) {
        break missingId;
      }

      id = R.id.instruction_layout;
      RelativeLayout instructionLayout = rootView.findViewById(R.id.instruction_layout);
      if (instructionLayout == null) {
        break missingId;
      }

      id = R.id.invite;
      ImageView invite = rootView.findViewById(R.id.invite);
      if (invite == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(R.id.logo);
      if (logo == null) {
        break missingId;
      }

      id = R.id.map;
      MapView map = rootView.findViewById(R.id.map);
      if (map == null) {
        break missingId;
      }

      id = R.id.progress_send;
      View progressSend = rootView.findViewById(R.id.progress_send);
      if (progressSend == null) {
        break missingId;
      }

      // An unchecked cast placed between lookups; a root that is not a CoordinatorLayout throws
      // ClassCastException here, after the earlier lookups have already passed.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.send_dispatch;
      ImageView sendDispatch = rootView.findViewById(R.id.send_dispatch);
      if (sendDispatch == null) {
        break missingId;
      }

      id = R.id.speech;
      FloatingActionButton speech = rootView.findViewById(R.id.speech);
      if (speech == null) {
        break missingId;
      }

      id = R.id.status;
      EditText status = rootView.findViewById(R.id.status);
      if (status == null) {
        break missingId;
      }

      id = R.id.time_and_distance_to_event;
      TextView timeAndDistanceToEvent = rootView.findViewById(R.id.time_and_distance_to_event);
      if (timeAndDistanceToEvent == null) {
        break missingId;
      }

      id = R.id.time_and_distance_to_event_layout;
      RelativeLayout timeAndDistanceToEventLayout = rootView.findViewById(R.id.time_and_distance_to_event_layout);
      if (timeAndDistanceToEventLayout == null) {
        break missingId;
      }

      id = R.id.vehicle;
      CurrentVehicleView vehicle = rootView.findViewById(R.id.vehicle);
      if (vehicle == null) {
        break missingId;
      }

      id = R.id.warning;
      FloatingActionButton warning = rootView.findViewById(R.id.warning);
      if (warning == null) {
        break missingId;
      }

      // Reached only after all 26 lookups succeed; rootView is cast once more for the private
      // field, giving the same object as root.
      return new ActivityDriveBinding((CoordinatorLayout) rootView, arrow, back, back2, dispatch,
          dispatchBottomPadding, dispatchLayout, drawer, drivers, end, endDrive, feet, focus,
          inputDispatch, instruction, instructionLayout, invite, logo, map, progressSend, root,
          sendDispatch, speech, status, timeAndDistanceToEvent, timeAndDistanceToEventLayout,
          vehicle, warning);
    }
    // For example, if only the map lookup failed, this yields com.norbenor.carmeets:id/map in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix joined to the resource name; no instance is returned on this
    // path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
