/*
 * Holds typed references to the views of the activity_view_vehicle layout, whose root is a
 * ConstraintLayout. inflate builds the layout, attaches it by hand when asked, and hands the root
 * to bind. bind looks up each required id under that root in a fixed order and casts the root. It
 * then returns a binding with every field set, or throws an exception naming the first id it could
 * not find. getRoot and the public root field return the same ConstraintLayout.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.CommentWidget;
import com.norbenor.carmeets.view.FollowWidget;
import com.norbenor.carmeets.view.LikeWidget;
import com.norbenor.carmeets.view.UserPhotoView;

public final class ActivityViewVehicleBinding implements ViewBinding {
  /**
   * The view getRoot returns; it is the same instance as root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton addPhoto;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final TextView contactSeller;

  @NonNull
  public final CommentWidget detailComponents;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final FollowWidget follow;

  @NonNull
  public final LinearLayout likeCommentBar;

  @NonNull
  public final LikeWidget likeWidget;

  @NonNull
  public final CMImageView menu;

  @NonNull
  public final LinearLayout ownerContainer;

  @NonNull
  public final CMText ownerName;

  @NonNull
  public final UserPhotoView ownerPic;

  @NonNull
  public final ImageView qr;

  /**
   * Taken from the view passed to bind by a cast, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout vehicleContainer;

  /**
   * Private, so instances only come from bind, after each view has been checked for null.
   */
  private ActivityViewVehicleBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addPhoto, @NonNull AppBarLayout appBarLayout,
      @NonNull CMImageView back, @NonNull TextView contactSeller,
      @NonNull CommentWidget detailComponents, @NonNull ImageView emblem,
      @NonNull FollowWidget follow, @NonNull LinearLayout likeCommentBar,
      @NonNull LikeWidget likeWidget, @NonNull CMImageView menu,
      @NonNull LinearLayout ownerContainer, @NonNull CMText ownerName,
      @NonNull UserPhotoView ownerPic, @NonNull ImageView qr, @NonNull ConstraintLayout root,
      @NonNull FrameLayout vehicleContainer) {
    this.rootView = rootView;
    this.addPhoto = addPhoto;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.contactSeller = contactSeller;
    this.detailComponents = detailComponents;
    this.emblem = emblem;
    this.follow = follow;
    this.likeCommentBar = likeCommentBar;
    this.likeWidget = likeWidget;
    this.menu = menu;
    this.ownerContainer = ownerContainer;
    this.ownerName = ownerName;
    this.ownerPic = ownerPic;
    this.qr = qr;
    this.root = root;
    this.vehicleContainer = vehicleContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout_* attributes are not turned into layout params, and the
   * view stays unattached.
   */
  @NonNull
  public static ActivityViewVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used for the root's layout params. attachToParent true needs a non-null parent,
   * since parent.addView is called on it.
   */
  @NonNull
  public static ActivityViewVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root, not parent. bind casts and searches that
    // root, so attaching is done afterwards.
    View root = inflater.inflate(R.layout.activity_view_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view that already holds this layout. Each result goes into a typed local, so a
   * view with the matching id but another class throws ClassCastException rather than counting as
   * missing.
   */
  @NonNull
  public static ActivityViewVehicleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // On a failed lookup, id still holds that lookup's id when control leaves the block. If both
    // contact_seller and qr are missing, the message names contact_seller, because it is checked
    // first.
    missingId: {
      id = R.id.add_photo;
      FloatingActionButton addPhoto = rootView.findViewById(id);
      if (addPhoto == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      // This id must resolve to an AppBarLayout here. A RelativeLayout with the same id would fail
      // the cast instead of being reported missing.
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      CMImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.contact_seller;
      TextView contactSeller = rootView.findViewById(id);
      if (contactSeller == null) {
        break missingId;
      }

      id = R.id.detail_components;
      CommentWidget detailComponents = rootView.findViewById(id);
      if (detailComponents == null) {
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

      id = R.id.like_comment_bar;
      LinearLayout likeCommentBar = rootView.findViewById(id);
      if (likeCommentBar == null) {
        break missingId;
      }

      id = R.id.like_widget;
      LikeWidget likeWidget = rootView.findViewById(id);
      if (likeWidget == null) {
        break missingId;
      }

      id = R.id.menu;
      CMImageView menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.owner_container;
      LinearLayout ownerContainer = rootView.findViewById(id);
      if (ownerContainer == null) {
        break missingId;
      }

      id = R.id.owner_name;
      CMText ownerName = rootView.findViewById(id);
      if (ownerName == null) {
        break missingId;
      }

      id = R.id.owner_pic;
      UserPhotoView ownerPic = rootView.findViewById(id);
      if (ownerPic == null) {
        break missingId;
      }

      id = R.id.qr;
      ImageView qr = rootView.findViewById(id);
      if (qr == null) {
        break missingId;
      }

      // Comes after the qr check and before vehicleContainer, so a root that is not a
      // ConstraintLayout throws ClassCastException even when vehicleContainer is also missing.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.vehicleContainer;
      FrameLayout vehicleContainer = rootView.findViewById(id);
      if (vehicleContainer == null) {
        break missingId;
      }

      // rootView is cast again for the first argument, so rootView and root refer to one object.
      return new ActivityViewVehicleBinding((ConstraintLayout) rootView, addPhoto, appBarLayout,
          back, contactSeller, detailComponents, emblem, follow, likeCommentBar, likeWidget, menu,
          ownerContainer, ownerName, ownerPic, qr, root, vehicleContainer);
    }
    // Gives a readable name for the message, for example "com.norbenor.carmeets:id/qr".
    String missingId = rootView.getResources().getResourceName(id);
    // A caller sees this exception rather than a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
