/*
 * Binds an inflated item_invited_user layout to eight typed fields, with a RelativeLayout as root.
 * The inflate methods create the tree and call bind. bind looks up seven IDs in turn, fills the
 * root field by casting the root view, and throws NullPointerException naming the first ID not
 * found.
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
import com.norbenor.carmeets.view.FollowWidget;
import com.norbenor.carmeets.view.UserPhotoView;

public final class ItemInvitedUserBinding implements ViewBinding {
  /**
   * Same object as the public root field; getRoot returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final FollowWidget follow;

  @NonNull
  public final TextView name;

  @NonNull
  public final UserPhotoView pic;

  @NonNull
  public final LinearLayout picLayout;

  @NonNull
  public final TextView progress;

  /**
   * Filled by casting the root view in bind, not by an ID lookup, so it is always identical to
   * rootView.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView signUpStatus;

  /**
   * Private, reached only from bind after all seven lookups returned non-null views.
   */
  private ItemInvitedUserBinding(@NonNull RelativeLayout rootView, @NonNull ImageView emblem,
      @NonNull FollowWidget follow, @NonNull TextView name, @NonNull UserPhotoView pic,
      @NonNull LinearLayout picLayout, @NonNull TextView progress, @NonNull RelativeLayout root,
      @NonNull TextView signUpStatus) {
    this.rootView = rootView;
    this.emblem = emblem;
    this.follow = follow;
    this.name = name;
    this.pic = pic;
    this.picLayout = picLayout;
    this.progress = progress;
    this.root = root;
    this.signUpStatus = signUpStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInvitedUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only to shape the root's layout params; attaching happens
   * through addView and needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ItemInvitedUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_invited_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is set before each lookup, so a null result breaks out with id holding the missing ID;
   * lookups after it are skipped.
   */
  @NonNull
  public static ItemInvitedUserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
        break missingId;
      }

      id = R.id.follow;
      FollowWidget follow = rootView.findViewById(id);
      if (follow == null) {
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

      id = R.id.progress;
      TextView progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, once the six lookups
      // above have succeeded.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.sign_up_status;
      TextView signUpStatus = rootView.findViewById(id);
      if (signUpStatus == null) {
        break missingId;
      }

      return new ItemInvitedUserBinding((RelativeLayout) rootView, emblem, follow, name, pic,
          picLayout, progress, root, signUpStatus);
    }
    // Only a break reaches this line, so the resource name gives the full name of the first ID not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
