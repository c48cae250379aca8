/*
 * Gives typed access to the nine required child views of the item_subscription layout, whose root
 * is a RelativeLayout. Either inflate overload builds the view tree and passes it to bind. bind
 * looks up each child by id in a fixed order and builds the holder only if every lookup succeeds;
 * otherwise it throws naming the first missing id.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.UserPhotoView;

public final class ItemSubscriptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final RelativeLayout image;

  @NonNull
  public final ImageView indicator;

  /**
   * Not looked up by id: bind fills it by casting the root view itself, so it always equals
   * getRoot().
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView subscription;

  @NonNull
  public final TextView subscriptionTitle;

  @NonNull
  public final TextView tagImage;

  @NonNull
  public final FrameLayout userLayout;

  @NonNull
  public final UserPhotoView userPhoto;

  private ItemSubscriptionBinding(@NonNull RelativeLayout rootView, @NonNull ImageView emblem,
      @NonNull RelativeLayout image, @NonNull ImageView indicator, @NonNull RelativeLayout root,
      @NonNull ImageView subscription, @NonNull TextView subscriptionTitle,
      @NonNull TextView tagImage, @NonNull FrameLayout userLayout, @NonNull UserPhotoView userPhoto) {
    this.rootView = rootView;
    this.emblem = emblem;
    this.image = image;
    this.indicator = indicator;
    this.root = root;
    this.subscription = subscription;
    this.subscriptionTitle = subscriptionTitle;
    this.tagImage = tagImage;
    this.userLayout = userLayout;
    this.userPhoto = userPhoto;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates the root without layout params from a container, and
    // the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the layout params for that
    // parent without adding the view. The addView below does the attaching, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscriptionBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names exactly the view that was not found.
    int id;
    missingId: {
      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
        break missingId;
      }

      id = R.id.image;
      RelativeLayout image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.indicator;
      ImageView indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, before the remaining
      // lookups run.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.subscription;
      ImageView subscription = rootView.findViewById(id);
      if (subscription == null) {
        break missingId;
      }

      id = R.id.subscription_title;
      TextView subscriptionTitle = rootView.findViewById(id);
      if (subscriptionTitle == null) {
        break missingId;
      }

      id = R.id.tag_image;
      TextView tagImage = rootView.findViewById(id);
      if (tagImage == null) {
        break missingId;
      }

      id = R.id.user_layout;
      FrameLayout userLayout = rootView.findViewById(id);
      if (userLayout == null) {
        break missingId;
      }

      id = R.id.user_photo;
      UserPhotoView userPhoto = rootView.findViewById(id);
      if (userPhoto == null) {
        break missingId;
      }

      return new ItemSubscriptionBinding((RelativeLayout) rootView, emblem, image, indicator, root,
          subscription, subscriptionTitle, tagImage, userLayout, userPhoto);
    }
    // If user_photo is absent, for example, id still holds R.id.user_photo and the message ends
    // with its resource name in the form package:id/user_photo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
