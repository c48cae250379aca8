/*
 * Gives typed access to the thirteen child views of the subscription dialog layout, whose root is
 * a RelativeLayout. inflate builds the tree from R.layout.dialog_subscription and passes it to
 * bind, which finds each child in a fixed order. bind either returns a fully populated binding or
 * throws, so no field of a returned binding is ever null. The fields are public and final: callers
 * read and change the views' state directly, but can never swap the references.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.UserPhotoView;

public final class DialogSubscriptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView carImage;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView notifyButton;

  /**
   * Typed as plain View, so a view of any class carrying this ID satisfies the lookup. The same
   * holds for padding2.
   */
  @NonNull
  public final View padding1;

  @NonNull
  public final View padding2;

  @NonNull
  public final RelativeLayout picLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RelativeLayout subscriptionLayout;

  @NonNull
  public final TextView tagImage;

  /**
   * The lookup result is cast to this project view class, so the layout must declare UserPhotoView
   * or a subclass of it under user_image.
   */
  @NonNull
  public final UserPhotoView userImage;

  @NonNull
  public final FrameLayout userPhotoLayout;

  @NonNull
  public final ImageView x;

  private DialogSubscriptionBinding(@NonNull RelativeLayout rootView, @NonNull ImageView carImage,
      @NonNull ImageView emblem, @NonNull TextView name, @NonNull TextView notifyButton,
      @NonNull View padding1, @NonNull View padding2, @NonNull RelativeLayout picLayout,
      @NonNull ProgressBar progress, @NonNull RelativeLayout subscriptionLayout,
      @NonNull TextView tagImage, @NonNull UserPhotoView userImage,
      @NonNull FrameLayout userPhotoLayout, @NonNull ImageView x) {
    this.rootView = rootView;
    this.carImage = carImage;
    this.emblem = emblem;
    this.name = name;
    this.notifyButton = notifyButton;
    this.padding1 = padding1;
    this.padding2 = padding2;
    this.picLayout = picLayout;
    this.progress = progress;
    this.subscriptionLayout = subscriptionLayout;
    this.tagImage = tagImage;
    this.userImage = userImage;
    this.userPhotoLayout = userPhotoLayout;
    this.x = x;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only borrows parent for layout params because false is passed. A true
    // attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.dialog_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscriptionBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Thirteen lookups share one labeled block. The first missing ID in this order is the one
    // reported; for example, if both progress and x are absent, the message names progress.
    missingId: {
      id = R.id.car_image;
      ImageView carImage = rootView.findViewById(id);
      if (carImage == null) {
        break missingId;
      }

      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.notify_button;
      TextView notifyButton = rootView.findViewById(id);
      if (notifyButton == null) {
        break missingId;
      }

      id = R.id.padding_1;
      // These two lookups only check that the views exist. Their type imposes no constraint beyond
      // View.
      View padding1 = rootView.findViewById(id);
      if (padding1 == null) {
        break missingId;
      }

      id = R.id.padding_2;
      View padding2 = rootView.findViewById(id);
      if (padding2 == null) {
        break missingId;
      }

      id = R.id.pic_layout;
      RelativeLayout picLayout = rootView.findViewById(id);
      if (picLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.subscription_layout;
      RelativeLayout subscriptionLayout = rootView.findViewById(id);
      if (subscriptionLayout == null) {
        break missingId;
      }

      id = R.id.tag_image;
      TextView tagImage = rootView.findViewById(id);
      if (tagImage == null) {
        break missingId;
      }

      id = R.id.user_image;
      UserPhotoView userImage = rootView.findViewById(id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.user_photo_layout;
      FrameLayout userPhotoLayout = rootView.findViewById(id);
      if (userPhotoLayout == null) {
        break missingId;
      }

      id = R.id.x;
      ImageView x = rootView.findViewById(id);
      if (x == null) {
        break missingId;
      }

      // Arguments go in the constructor's parameter order. Every one is non-null here because each
      // lookup above breaks out on null.
      return new DialogSubscriptionBinding((RelativeLayout) rootView, carImage, emblem, name,
          notifyButton, padding1, padding2, picLayout, progress, subscriptionLayout, tagImage,
          userImage, userPhotoLayout, x);
    }
    // Reached only through a break, so id holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
