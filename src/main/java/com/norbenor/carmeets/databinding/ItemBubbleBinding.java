/*
 * Binds the item_bubble layout, whose root must be a FrameLayout. bind looks up four child views,
 * among them a UserPhotoView stored under the ID image. It throws a NullPointerException naming
 * the first absent ID, or wraps all four in a binding. inflate builds the view tree first and then
 * calls bind.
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
import com.norbenor.carmeets.view.UserPhotoView;

public final class ItemBubbleBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CMText admin;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final UserPhotoView image;

  @NonNull
  public final CMText name;

  private ItemBubbleBinding(@NonNull FrameLayout rootView, @NonNull CMText admin,
      @NonNull ImageView emblem, @NonNull UserPhotoView image, @NonNull CMText name) {
    this.rootView = rootView;
    this.admin = admin;
    this.emblem = emblem;
    this.image = image;
    this.name = name;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view; the root is added by hand when attachToParent is true,
   * which needs a non-null parent.
   */
  @NonNull
  public static ItemBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks admin, emblem, image and name in that order. A break leaves the failed ID in id, so if
   * admin is present but emblem is not, the message names R.id.emblem and the last two are never
   * looked up.
   */
  @NonNull
  public static ItemBubbleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.admin;
      CMText admin = rootView.findViewById(R.id.admin);
      if (admin == null) {
        break missingId;
      }

      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(R.id.emblem);
      if (emblem == null) {
        break missingId;
      }

      id = R.id.image;
      UserPhotoView image = rootView.findViewById(R.id.image);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      CMText name = rootView.findViewById(R.id.name);
      if (name == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after every lookup succeeded.
      return new ItemBubbleBinding((FrameLayout) rootView, admin, emblem, image, name);
    }
    // Turns the failed numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
