/*
 * Holds typed references to the views of the activity_view_event layout, so screen code can use
 * fields instead of looking views up by id. A caller either hands a LayoutInflater to inflate,
 * which builds the layout and passes the new root to bind, or passes an already built view
 * straight to bind. bind looks up each required id under that root in a fixed order. It then
 * either returns a binding whose fields are all set, or throws an exception naming the first id it
 * could not find. The root must be a ConstraintLayout, and it is kept both as rootView for getRoot
 * and as the public root field.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.CommentWidget;
import com.norbenor.carmeets.view.FollowWidget;
import com.norbenor.carmeets.view.LikeWidget;
import com.norbenor.carmeets.view.UserPhotoView;

public final class ActivityViewEventBinding implements ViewBinding {
  /**
   * The same object as the public root field; getRoot returns this one to meet the ViewBinding
   * contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton addPhoto;

  @NonNull
  public final RelativeLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final CommentWidget detailComponents;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final RecyclerView eventList;

  @NonNull
  public final FollowWidget follow;

  @NonNull
  public final CMText join;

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
  public final SwipeRefreshLayout refreshAlbum;

  /**
   * Comes from casting the view passed to bind, not from an id lookup, so it is the same instance
   * as rootView.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Private, so instances only come from bind, which has already checked every view argument for
   * null before calling this.
   */
  private ActivityViewEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addPhoto, @NonNull RelativeLayout appBarLayout,
      @NonNull CMImageView back, @NonNull CommentWidget detailComponents, @NonNull ImageView emblem,
      @NonNull RecyclerView eventList, @NonNull FollowWidget follow, @NonNull CMText join,
      @NonNull LinearLayout likeCommentBar, @NonNull LikeWidget likeWidget,
      @NonNull CMImageView menu, @NonNull LinearLayout ownerContainer, @NonNull CMText ownerName,
      @NonNull UserPhotoView ownerPic, @NonNull SwipeRefreshLayout refreshAlbum,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.addPhoto = addPhoto;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.detailComponents = detailComponents;
    this.emblem = emblem;
    this.eventList = eventList;
    this.follow = follow;
    this.join = join;
    this.likeCommentBar = likeCommentBar;
    this.likeWidget = likeWidget;
    this.menu = menu;
    this.ownerContainer = ownerContainer;
    this.ownerName = ownerName;
    this.ownerPic = ownerPic;
    this.refreshAlbum = refreshAlbum;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes have no container to turn them into layout
   * params, and the view is not attached anywhere.
   */
  @NonNull
  public static ActivityViewEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used to build the root's layout params. If attachToParent is true, parent must be
   * non-null, because parent.addView is called on it.
   */
  @NonNull
  public static ActivityViewEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, and bind needs
    // that root to cast and search. Attaching is done by hand just below.
    View root = inflater.inflate(R.layout.activity_view_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view that already holds this layout, not only one from inflate. Each findViewById
   * searches rootView and its descendants, and the result goes into a typed local. A view with the
   * right id but a different class therefore fails with ClassCastException rather than being
   * reported as missing.
   */
  @NonNull
  public static ActivityViewEventBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A failed lookup breaks out while id still holds that lookup's id, so the order of the checks
    // decides which view is named. If both back and menu are missing, the message names back,
    // because back is checked first.
    missingId: {
      id = R.id.add_photo;
      FloatingActionButton addPhoto = rootView.findViewById(id);
      if (addPhoto == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      RelativeLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      CMImageView back = rootView.findViewById(id);
      if (back == null) {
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

      id = R.id.event_list;
      RecyclerView eventList = rootView.findViewById(id);
      if (eventList == null) {
        break missingId;
      }

      id = R.id.follow;
      FollowWidget follow = rootView.findViewById(id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.join;
      CMText join = rootView.findViewById(id);
      if (join == null) {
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

      id = R.id.refresh_album;
      SwipeRefreshLayout refreshAlbum = rootView.findViewById(id);
      if (refreshAlbum == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout. The cast only runs
      // after all fifteen lookups have succeeded.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // rootView is cast again here for the first argument, so the rootView and root fields hold
      // one object.
      return new ActivityViewEventBinding((ConstraintLayout) rootView, addPhoto, appBarLayout,
          back, detailComponents, emblem, eventList, follow, join, likeCommentBar, likeWidget,
          menu, ownerContainer, ownerName, ownerPic, refreshAlbum, root);
    }
    // getResourceName returns "package:type/entry", so the message reads, for example, "Missing
    // required view with ID: com.norbenor.carmeets:id/menu".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never gets a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
