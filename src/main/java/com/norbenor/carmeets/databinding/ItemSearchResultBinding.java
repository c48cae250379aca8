/*
 * Binds the item_search_result layout, whose root is a LinearLayout holding a CheckBox, two CMText
 * views, an emblem image, a FollowWidget and a UserPhotoView. The inflate overloads inflate the
 * layout and pass its root to bind, which looks up the six IDs in order and stops at the first
 * missing one with a NullPointerException naming it. A full pass reaches the private constructor,
 * so every public field of a returned instance is non-null.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.FollowWidget;
import com.norbenor.carmeets.view.UserPhotoView;

public final class ItemSearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind only requires this view to exist; nothing in this type reads or changes its checked
   * state.
   */
  @NonNull
  public final CheckBox check;

  /**
   * CMText and FollowWidget are project view types; a view with the matching ID of any other class
   * makes the typed lookup throw ClassCastException.
   */
  @NonNull
  public final CMText distance;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final FollowWidget follow;

  @NonNull
  public final UserPhotoView image;

  @NonNull
  public final CMText name;

  private ItemSearchResultBinding(@NonNull LinearLayout rootView, @NonNull CheckBox check,
      @NonNull CMText distance, @NonNull ImageView emblem, @NonNull FollowWidget follow,
      @NonNull UserPhotoView image, @NonNull CMText name) {
    this.rootView = rootView;
    this.check = check;
    this.distance = distance;
    this.emblem = emblem;
    this.follow = follow;
    this.image = image;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root is returned for bind; when attachToParent is true, parent
    // must not be null because addView is called on it.
    View root = inflater.inflate(R.layout.item_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchResultBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run check, distance, emblem, follow, image, name; the first null one breaks out with
    // id still holding its ID.
    missingId: {
      id = R.id.check;
      CheckBox check = rootView.findViewById(id);
      if (check == null) {
        break missingId;
      }

      id = R.id.distance;
      CMText distance = rootView.findViewById(id);
      if (distance == null) {
        break missingId;
      }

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

      id = R.id.image;
      UserPhotoView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      CMText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // Here the root must be a LinearLayout, so getRoot returns that type; any other root throws
      // ClassCastException at this cast.
      return new ItemSearchResultBinding((LinearLayout) rootView, check, distance, emblem, follow,
          image, name);
    }
    // Converts the ID left in id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
