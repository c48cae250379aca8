/*
 * Wraps an inflated item_vehicle view tree and keeps typed references to twelve of its views, so
 * callers avoid repeated lookups. Both inflate overloads build the tree and pass it to bind, and a
 * caller holding an existing tree can call bind directly. bind finds eleven children by ID in a
 * fixed order and throws on the first one missing. The root must be a SquareLayout, and it is
 * returned by getRoot and also stored as vehicleContainer. All fields are final, so a binding
 * always points at the views it was built with.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.LikeWidget;
import com.norbenor.carmeets.view.SquareLayout;
import com.norbenor.carmeets.view.UserPhotoView;

public final class ItemVehicleBinding implements ViewBinding {
  @NonNull
  private final SquareLayout rootView;

  @NonNull
  public final View bottomGradient;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final ImageView forSale;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout likeContainer;

  @NonNull
  public final ImageView likeImage;

  @NonNull
  public final LikeWidget likeWidget;

  @NonNull
  public final CMText name;

  @NonNull
  public final UserPhotoView ownerPic;

  @NonNull
  public final ImageView soundIndicator;

  @NonNull
  public final View touch;

  /**
   * Not found by ID: bind fills it with the root view itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final SquareLayout vehicleContainer;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private ItemVehicleBinding(@NonNull SquareLayout rootView, @NonNull View bottomGradient,
      @NonNull ImageView emblem, @NonNull ImageView forSale, @NonNull ImageView image,
      @NonNull FrameLayout likeContainer, @NonNull ImageView likeImage,
      @NonNull LikeWidget likeWidget, @NonNull CMText name, @NonNull UserPhotoView ownerPic,
      @NonNull ImageView soundIndicator, @NonNull View touch,
      @NonNull SquareLayout vehicleContainer) {
    this.rootView = rootView;
    this.bottomGradient = bottomGradient;
    this.emblem = emblem;
    this.forSale = forSale;
    this.image = image;
    this.likeContainer = likeContainer;
    this.likeImage = likeImage;
    this.likeWidget = likeWidget;
    this.name = name;
    this.ownerPic = ownerPic;
    this.soundIndicator = soundIndicator;
    this.touch = touch;
    this.vehicleContainer = vehicleContainer;
  }

  @Override
  @NonNull
  public SquareLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root layout parameters suited to that
    // parent without adding it to the parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_vehicle, parent, false);
    // With attachToParent true the parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVehicleBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so after a break it still names the missing view; if emblem
    // is absent, id equals R.id.emblem when control leaves the block.
    int id;
    missingId: {
      id = R.id.bottom_gradient;
      View bottomGradient = rootView.findViewById(id);
      if (bottomGradient == null) {
        break missingId;
      }

      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
        break missingId;
      }

      id = R.id.for_sale;
      ImageView forSale = rootView.findViewById(id);
      if (forSale == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.like_container;
      FrameLayout likeContainer = rootView.findViewById(id);
      if (likeContainer == null) {
        break missingId;
      }

      id = R.id.like_image;
      ImageView likeImage = rootView.findViewById(id);
      if (likeImage == null) {
        break missingId;
      }

      id = R.id.like_widget;
      LikeWidget likeWidget = rootView.findViewById(id);
      if (likeWidget == null) {
        break missingId;
      }

      id = R.id.name;
      CMText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.owner_pic;
      UserPhotoView ownerPic = rootView.findViewById(id);
      if (ownerPic == null) {
        break missingId;
      }

      id = R.id.sound_indicator;
      ImageView soundIndicator = rootView.findViewById(id);
      if (soundIndicator == null) {
        break missingId;
      }

      id = R.id.touch;
      View touch = rootView.findViewById(id);
      if (touch == null) {
        break missingId;
      }

      // A root that is not a SquareLayout fails here with a ClassCastException, and only after all
      // eleven lookups have succeeded.
      SquareLayout vehicleContainer = (SquareLayout) rootView;

      return new ItemVehicleBinding((SquareLayout) rootView, bottomGradient, emblem, forSale, image,
          likeContainer, likeImage, likeWidget, name, ownerPic, soundIndicator, touch,
          vehicleContainer);
    }
    // Reached only through a break. The message carries the full resource name, e.g.
    // "com.norbenor.carmeets:id/emblem".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in an exception instead of a binding with a null field, so a returned
    // binding always has every field set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
