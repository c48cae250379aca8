/*
 * Binds the item_display_image layout, whose RelativeLayout root contains a media view, a like
 * image and two parallel groups of container, name text and pin image. The inflate overloads
 * create the tree and pass it to bind. bind finds all nine children by id before calling the
 * private constructor, so a returned binding never holds a null view. The first child not found
 * ends bind with a NullPointerException naming that id.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMMediaView;
import com.norbenor.carmeets.view.CMText;

public final class ItemDisplayImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout eventContainer;

  @NonNull
  public final CMText eventName;

  @NonNull
  public final ImageView eventPin;

  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final ImageView likeImage;

  @NonNull
  public final CMMediaView media;

  @NonNull
  public final RelativeLayout vehicleContainer;

  @NonNull
  public final CMText vehicleName;

  @NonNull
  public final ImageView vehiclePin;

  /**
   * Private; only bind calls it, after every lookup has returned a view.
   */
  private ItemDisplayImageBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout eventContainer, @NonNull CMText eventName,
      @NonNull ImageView eventPin, @NonNull FrameLayout layout, @NonNull ImageView likeImage,
      @NonNull CMMediaView media, @NonNull RelativeLayout vehicleContainer,
      @NonNull CMText vehicleName, @NonNull ImageView vehiclePin) {
    this.rootView = rootView;
    this.eventContainer = eventContainer;
    this.eventName = eventName;
    this.eventPin = eventPin;
    this.layout = layout;
    this.likeImage = likeImage;
    this.media = media;
    this.vehicleContainer = vehicleContainer;
    this.vehicleName = vehicleName;
    this.vehiclePin = vehiclePin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDisplayImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDisplayImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent only for layout params and attaches manually below, so inflate returns the
    // layout root itself rather than the parent.
    View root = inflater.inflate(R.layout.item_display_image, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDisplayImageBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and leads to the error path; id then holds the
    // failed lookup.
    missingId: {
      id = R.id.event_container;
      RelativeLayout eventContainer = rootView.findViewById(id);
      if (eventContainer == null) {
        break missingId;
      }

      id = R.id.event_name;
      CMText eventName = rootView.findViewById(id);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.event_pin;
      ImageView eventPin = rootView.findViewById(id);
      if (eventPin == null) {
        break missingId;
      }

      id = R.id.layout;
      FrameLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.like_image;
      ImageView likeImage = rootView.findViewById(id);
      if (likeImage == null) {
        break missingId;
      }

      // The search covers rootView and all of its descendants, so this media view may sit at any
      // depth under the root.
      id = R.id.media;
      CMMediaView media = rootView.findViewById(id);
      if (media == null) {
        break missingId;
      }

      id = R.id.vehicle_container;
      RelativeLayout vehicleContainer = rootView.findViewById(id);
      if (vehicleContainer == null) {
        break missingId;
      }

      id = R.id.vehicle_name;
      CMText vehicleName = rootView.findViewById(id);
      if (vehicleName == null) {
        break missingId;
      }

      id = R.id.vehicle_pin;
      ImageView vehiclePin = rootView.findViewById(id);
      if (vehiclePin == null) {
        break missingId;
      }

      // Reached only if all nine lookups succeeded; the root cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      return new ItemDisplayImageBinding((RelativeLayout) rootView, eventContainer, eventName,
          eventPin, layout, likeImage, media, vehicleContainer, vehicleName, vehiclePin);
    }
    // Turns the int id into its package:type/entry name for the message; an unknown id makes this
    // call throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
