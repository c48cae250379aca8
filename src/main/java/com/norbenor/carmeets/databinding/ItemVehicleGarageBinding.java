/*
 * Wraps an inflated item_vehicle_garage view tree and keeps typed references to ten of its views.
 * Both inflate overloads build the tree and pass it to bind, which finds all ten by ID in a fixed
 * order and throws on the first one missing. The root is not stored in any public field; it is
 * reachable only through getRoot and must be a SquareLayout. Every field is final, so a binding
 * keeps pointing at the views it was built with.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.LikeWidget;
import com.norbenor.carmeets.view.SquareLayout;

public final class ItemVehicleGarageBinding implements ViewBinding {
  /**
   * Unlike every other field, this one is not found by ID; bind passes in the view it was given.
   */
  @NonNull
  private final SquareLayout rootView;

  @NonNull
  public final View bottomGradient;

  @NonNull
  public final CardView cardView;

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
  public final ImageView soundIndicator;

  @NonNull
  public final View touch;

  /**
   * Private, so only bind creates instances, after checking each view for null.
   */
  private ItemVehicleGarageBinding(@NonNull SquareLayout rootView, @NonNull View bottomGradient,
      @NonNull CardView cardView, @NonNull ImageView forSale, @NonNull ImageView image,
      @NonNull FrameLayout likeContainer, @NonNull ImageView likeImage,
      @NonNull LikeWidget likeWidget, @NonNull CMText name, @NonNull ImageView soundIndicator,
      @NonNull View touch) {
    this.rootView = rootView;
    this.bottomGradient = bottomGradient;
    this.cardView = cardView;
    this.forSale = forSale;
    this.image = image;
    this.likeContainer = likeContainer;
    this.likeImage = likeImage;
    this.likeWidget = likeWidget;
    this.name = name;
    this.soundIndicator = soundIndicator;
    this.touch = touch;
  }

  @Override
  @NonNull
  public SquareLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVehicleGarageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root gets no layout parameters from a container
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVehicleGarageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attach is false here, and the view is added
    // below only when asked.
    View root = inflater.inflate(R.layout.item_vehicle_garage, parent, false);
    // Requires a non-null parent when true, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVehicleGarageBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so the throw after a break reports the first view
    // missing in this order.
    int id;
    missingId: {
      id = R.id.bottom_gradient;
      View bottomGradient = rootView.findViewById(id);
      if (bottomGradient == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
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

      // The root is cast only here, so a root of another type passes all ten lookups and then
      // fails with a ClassCastException.
      return new ItemVehicleGarageBinding((SquareLayout) rootView, bottomGradient, cardView,
          forSale, image, likeContainer, likeImage, likeWidget, name, soundIndicator, touch);
    }
    // Turns the numeric ID into its full resource name for the message, so a missing card_view
    // yields its package-qualified id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
