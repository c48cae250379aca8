/*
 * Binds the new_item_suggested_user layout, whose root is a RelativeLayout, to fifteen typed view
 * fields. inflate builds the tree and hands its root to bind. bind looks each id up in a fixed
 * order and stops at the first absent one with a NullPointerException naming it. Only when every
 * lookup succeeds does the private constructor store the views.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.UserPhotoView;

public final class NewItemSuggestedUserBinding implements ViewBinding {
  /**
   * Not found by id: it is whatever view bind received, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CMText admin;

  /**
   * A plain ImageView here, unlike the CoverView held under the same name by the profile header
   * binding, so code written against one cover field does not carry over to the other.
   */
  @NonNull
  public final ImageView cover;

  @NonNull
  public final CardView coverContainer;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final TextView handle;

  @NonNull
  public final UserPhotoView image;

  @NonNull
  public final TextView nPost;

  @NonNull
  public final TextView nTrophy;

  @NonNull
  public final TextView nVehicle;

  @NonNull
  public final TextView name;

  @NonNull
  public final RelativeLayout postLayout;

  @NonNull
  public final RelativeLayout trophyLayout;

  @NonNull
  public final RelativeLayout userInfoLayout;

  @NonNull
  public final FrameLayout userLayout;

  @NonNull
  public final RelativeLayout vehicleLayout;

  private NewItemSuggestedUserBinding(@NonNull RelativeLayout rootView, @NonNull CMText admin,
      @NonNull ImageView cover, @NonNull CardView coverContainer, @NonNull ImageView emblem,
      @NonNull TextView handle, @NonNull UserPhotoView image, @NonNull TextView nPost,
      @NonNull TextView nTrophy, @NonNull TextView nVehicle, @NonNull TextView name,
      @NonNull RelativeLayout postLayout, @NonNull RelativeLayout trophyLayout,
      @NonNull RelativeLayout userInfoLayout, @NonNull FrameLayout userLayout,
      @NonNull RelativeLayout vehicleLayout) {
    this.rootView = rootView;
    this.admin = admin;
    this.cover = cover;
    this.coverContainer = coverContainer;
    this.emblem = emblem;
    this.handle = handle;
    this.image = image;
    this.nPost = nPost;
    this.nTrophy = nTrophy;
    this.nVehicle = nVehicle;
    this.name = name;
    this.postLayout = postLayout;
    this.trophyLayout = trophyLayout;
    this.userInfoLayout = userInfoLayout;
    this.userLayout = userLayout;
    this.vehicleLayout = vehicleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewItemSuggestedUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewItemSuggestedUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the root get LayoutParams of the parent's type.
    // The addView below then attaches it, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.new_item_suggested_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewItemSuggestedUserBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so that, after a break, it still names the lookup that
    // failed.
    int id;
    // A break from any step jumps past the return straight to the throw. With several ids absent,
    // only the earliest in this order is reported; for example, missing handle and name reports
    // handle.
    missingId: {
      id = R.id.admin;
      CMText admin = rootView.findViewById(id);
      if (admin == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.cover_container;
      CardView coverContainer = rootView.findViewById(id);
      if (coverContainer == null) {
        break missingId;
      }

      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
        break missingId;
      }

      id = R.id.handle;
      TextView handle = rootView.findViewById(id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.image;
      UserPhotoView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.n_post;
      TextView nPost = rootView.findViewById(id);
      if (nPost == null) {
        break missingId;
      }

      id = R.id.n_trophy;
      TextView nTrophy = rootView.findViewById(id);
      if (nTrophy == null) {
        break missingId;
      }

      id = R.id.n_vehicle;
      TextView nVehicle = rootView.findViewById(id);
      if (nVehicle == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.post_layout;
      RelativeLayout postLayout = rootView.findViewById(id);
      if (postLayout == null) {
        break missingId;
      }

      id = R.id.trophy_layout;
      RelativeLayout trophyLayout = rootView.findViewById(id);
      if (trophyLayout == null) {
        break missingId;
      }

      id = R.id.user_info_layout;
      RelativeLayout userInfoLayout = rootView.findViewById(id);
      if (userInfoLayout == null) {
        break missingId;
      }

      id = R.id.user_layout;
      FrameLayout userLayout = rootView.findViewById(id);
      if (userLayout == null) {
        break missingId;
      }

      id = R.id.vehicle_layout;
      RelativeLayout vehicleLayout = rootView.findViewById(id);
      if (vehicleLayout == null) {
        break missingId;
      }

      // The root is cast only after every lookup has passed, so a root of another type throws
      // ClassCastException rather than the missing-view exception.
      return new NewItemSuggestedUserBinding((RelativeLayout) rootView, admin, cover, coverContainer,
          emblem, handle, image, nPost, nTrophy, nVehicle, name, postLayout, trophyLayout,
          userInfoLayout, userLayout, vehicleLayout);
    }
    // The missing view is named as package:type/entry. For example, an absent n_post yields
    // "com.norbenor.carmeets:id/n_post".
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked and not caught here, so an incomplete layout fails at the caller's inflate or bind
    // call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
