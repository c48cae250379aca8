/*
 * Gives typed access to the children of the view_marker_drive layout through final fields set once
 * in the private constructor. Both inflate overloads build the layout and pass its root to bind.
 * bind looks up every required child by ID, throws on the first missing one, and otherwise wraps
 * them all. bind casts the root to LinearLayout, so it only accepts roots of that type.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class ViewMarkerDriveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CMText distance;

  @NonNull
  public final ImageView dropdown;

  @NonNull
  public final CMText liveIndicator;

  @NonNull
  public final CMText name;

  @NonNull
  public final LinearLayout nameContainer;

  @NonNull
  public final CMText secondaryText;

  @NonNull
  public final CMText status;

  private ViewMarkerDriveBinding(@NonNull LinearLayout rootView, @NonNull CMText distance,
      @NonNull ImageView dropdown, @NonNull CMText liveIndicator, @NonNull CMText name,
      @NonNull LinearLayout nameContainer, @NonNull CMText secondaryText, @NonNull CMText status) {
    this.rootView = rootView;
    this.distance = distance;
    this.dropdown = dropdown;
    this.liveIndicator = liveIndicator;
    this.name = name;
    this.nameContainer = nameContainer;
    this.secondaryText = secondaryText;
    this.status = status;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMarkerDriveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMarkerDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater give the root the parent's layout params
    // without attaching it. addView then attaches it only when asked.
    View root = inflater.inflate(R.layout.view_marker_drive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMarkerDriveBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID so a missing view can be named in the exception.
    int id;
    // A null lookup breaks out with id still holding that view's ID, so only the first missing
    // view in this order is reported. If both name and status were absent, the message would name
    // R.id.name, because name is looked up first.
    missingId: {
      id = R.id.distance;
      CMText distance = rootView.findViewById(id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.dropdown;
      ImageView dropdown = rootView.findViewById(id);
      if (dropdown == null) {
        break missingId;
      }

      id = R.id.live_indicator;
      CMText liveIndicator = rootView.findViewById(id);
      if (liveIndicator == null) {
        break missingId;
      }

      id = R.id.name;
      CMText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_container;
      LinearLayout nameContainer = rootView.findViewById(id);
      if (nameContainer == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      CMText secondaryText = rootView.findViewById(id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.status;
      CMText status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      return new ViewMarkerDriveBinding((LinearLayout) rootView, distance, dropdown, liveIndicator,
          name, nameContainer, secondaryText, status);
    }
    // getResourceName turns the numeric ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
