/*
 * Binds the item_user layout, whose root is a RelativeLayout, to five typed child views. inflate
 * creates the layout and passes it to bind. bind finds each child by ID in field order and throws
 * on the first one missing. No field aliases the root, which is reached only through getRoot.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.UserPhotoView;

public final class ItemUserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final ImageView inviteUser;

  @NonNull
  public final TextView name;

  @NonNull
  public final UserPhotoView pic;

  @NonNull
  public final LinearLayout picLayout;

  private ItemUserBinding(@NonNull RelativeLayout rootView, @NonNull ImageView emblem,
      @NonNull ImageView inviteUser, @NonNull TextView name, @NonNull UserPhotoView pic,
      @NonNull LinearLayout picLayout) {
    this.rootView = rootView;
    this.emblem = emblem;
    this.inviteUser = inviteUser;
    this.name = name;
    this.pic = pic;
    this.picLayout = picLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; parent only shapes its layout parameters. The lines
    // below add the view, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so a break leaves the failing ID in place for the
    // message. If invite_user is missing, only emblem has been found, and the error names
    // invite_user.
    missingId: {
      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
        break missingId;
      }

      id = R.id.invite_user;
      ImageView inviteUser = rootView.findViewById(id);
      if (inviteUser == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pic;
      UserPhotoView pic = rootView.findViewById(id);
      if (pic == null) {
        break missingId;
      }

      id = R.id.pic_layout;
      LinearLayout picLayout = rootView.findViewById(id);
      if (picLayout == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of another type throws
      // ClassCastException here.
      return new ItemUserBinding((RelativeLayout) rootView, emblem, inviteUser, name, pic,
          picLayout);
    }
    // Converts the numeric ID into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
