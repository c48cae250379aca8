/*
 * Binds the item_club_request layout, a row for one club request, to typed fields. inflate builds
 * the tree and calls bind, which finds approve, emblem, image, name and x in that order. bind
 * builds the instance only when all five are present and otherwise throws a NullPointerException
 * naming the first missing id. In this row, name and approve are plain TextViews rather than
 * CMText.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.UserPhotoView;

public final class ItemClubRequestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView approve;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final UserPhotoView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView x;

  private ItemClubRequestBinding(@NonNull LinearLayout rootView, @NonNull TextView approve,
      @NonNull ImageView emblem, @NonNull UserPhotoView image, @NonNull TextView name,
      @NonNull ImageView x) {
    this.rootView = rootView;
    this.approve = approve;
    this.emblem = emblem;
    this.image = image;
    this.name = name;
    this.x = x;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClubRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClubRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the parent only decides layout params, and the view is attached by the
    // addView call when attachToParent is true.
    View root = inflater.inflate(R.layout.item_club_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClubRequestBinding bind(@NonNull View rootView) {
    // Every lookup records its id first, so a break always leaves the failed id here for the error
    // message.
    int id;
    missingId: {
      id = R.id.approve;
      TextView approve = rootView.findViewById(id);
      if (approve == null) {
        break missingId;
      }

      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
        break missingId;
      }

      id = R.id.image;
      UserPhotoView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.x;
      ImageView x = rootView.findViewById(id);
      if (x == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child is found, so a missing id is
      // reported before a wrong root type.
      return new ItemClubRequestBinding((LinearLayout) rootView, approve, emblem, image, name, x);
    }
    // For example, a layout without approve stops at the first check and the message names that
    // id, even if other ids are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
