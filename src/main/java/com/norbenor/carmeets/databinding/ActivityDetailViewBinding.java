/*
 * Binds the detail screen's layout, R.layout.activity_detail_view, to twenty-five public view
 * fields. These cover header widgets such as the user photo, name, follow and menu controls, the
 * lists for detail components, related posts and users, and a comment entry area with a reply bar
 * and image preview. inflate builds the tree and forwards its top view to bind, which resolves
 * each child by id, stops at the first one absent, and only then calls the private constructor. A
 * binding therefore either holds every view or is never created, and its fields stay fixed for its
 * lifetime.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.FollowWidget;
import com.norbenor.carmeets.view.LikeWidget;
import com.norbenor.carmeets.view.UserPhotoView;

public final class ActivityDetailViewBinding implements ViewBinding {
  /**
   * Top view of the inflated tree; getRoot exposes it, and the public root field below refers to
   * the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout actionTop;

  @NonNull
  public final CMImageView addPhoto;

  @NonNull
  public final RelativeLayout appBarLayout;

  @NonNull
  public final RelativeLayout commentDetail;

  @NonNull
  public final RecyclerView detailComponents;

  @NonNull
  public final FollowWidget follow;

  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final CardView imagePreviewContainer;

  @NonNull
  public final CMText label;

  @NonNull
  public final LikeWidget likeWidget;

  @NonNull
  public final CMImageView menu;

  @NonNull
  public final CMText name;

  @NonNull
  public final TextView noPosts;

  @NonNull
  public final UserPhotoView pic;

  @NonNull
  public final TextView relatedPostTitle;

  @NonNull
  public final RecyclerView relatedPosts;

  @NonNull
  public final LinearLayout replyBar;

  @NonNull
  public final CMText replyName;

  /**
   * Not looked up by id: bind assigns the top view itself, so this equals getRoot() and is a
   * RelativeLayout only because the layout's top view is one.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final NestedScrollView scroller;

  @NonNull
  public final CMImageView send;

  @NonNull
  public final EditText text;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final CMText type;

  @NonNull
  public final RecyclerView usersList;

  private ActivityDetailViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actionTop, @NonNull CMImageView addPhoto,
      @NonNull RelativeLayout appBarLayout, @NonNull RelativeLayout commentDetail,
      @NonNull RecyclerView detailComponents, @NonNull FollowWidget follow,
      @NonNull ImageView imagePreview, @NonNull CardView imagePreviewContainer,
      @NonNull CMText label, @NonNull LikeWidget likeWidget, @NonNull CMImageView menu,
      @NonNull CMText name, @NonNull TextView noPosts, @NonNull UserPhotoView pic,
      @NonNull TextView relatedPostTitle, @NonNull RecyclerView relatedPosts,
      @NonNull LinearLayout replyBar, @NonNull CMText replyName, @NonNull RelativeLayout root,
      @NonNull NestedScrollView scroller, @NonNull CMImageView send, @NonNull EditText text,
      @NonNull LinearLayout textContainer, @NonNull CMText type,
      @NonNull RecyclerView usersList) {
    this.rootView = rootView;
    this.actionTop = actionTop;
    this.addPhoto = addPhoto;
    this.appBarLayout = appBarLayout;
    this.commentDetail = commentDetail;
    this.detailComponents = detailComponents;
    this.follow = follow;
    this.imagePreview = imagePreview;
    this.imagePreviewContainer = imagePreviewContainer;
    this.label = label;
    this.likeWidget = likeWidget;
    this.menu = menu;
    this.name = name;
    this.noPosts = noPosts;
    this.pic = pic;
    this.relatedPostTitle = relatedPostTitle;
    this.relatedPosts = relatedPosts;
    this.replyBar = replyBar;
    this.replyName = replyName;
    this.root = root;
    this.scroller = scroller;
    this.send = send;
    this.text = text;
    this.textContainer = textContainer;
    this.type = type;
    this.usersList = usersList;
  }

  /**
   * Returns the same RelativeLayout as the root field, typed more narrowly than the View that the
   * ViewBinding interface declares.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller receives a detached tree and decides where it goes.
    return inflate(inflater, null, false);
  }

  /**
   * Setting attachToParent to true with a null parent throws from addView, so a caller that
   * attaches must supply the container.
   */
  @NonNull
  public static ActivityDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the inflated layout itself. parent, if given, only
    // shapes its layout params, and attachment happens below once inflation has succeeded.
    View root = inflater.inflate(R.layout.activity_detail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Twenty-four ids are looked up here in the order of the fields; the top view is cast, not
   * searched. If only usersList, the last one, were missing, all twenty-three earlier lookups
   * would succeed before the block is left with id equal to R.id.users_list.
   */
  @NonNull
  public static ActivityDetailViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.action_top;
      LinearLayout actionTop = (LinearLayout) rootView.findViewById(id);
      if (actionTop == null) {
        break missingId;
      }

      id = R.id.add_photo;
      CMImageView addPhoto = (CMImageView) rootView.findViewById(id);
      if (addPhoto == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      RelativeLayout appBarLayout = (RelativeLayout) rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.comment_detail;
      RelativeLayout commentDetail = (RelativeLayout) rootView.findViewById(id);
      if (commentDetail == null) {
        break missingId;
      }

      id = R.id.detail_components;
      RecyclerView detailComponents = (RecyclerView) rootView.findViewById(id);
      if (detailComponents == null) {
        break missingId;
      }

      id = R.id.follow;
      FollowWidget follow = (FollowWidget) rootView.findViewById(id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.image_preview;
      ImageView imagePreview = (ImageView) rootView.findViewById(id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.image_preview_container;
      CardView imagePreviewContainer = (CardView) rootView.findViewById(id);
      if (imagePreviewContainer == null) {
        break missingId;
      }

      id = R.id.label;
      CMText label = (CMText) rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.like_widget;
      LikeWidget likeWidget = (LikeWidget) rootView.findViewById(id);
      if (likeWidget == null) {
        break missingId;
      }

      id = R.id.menu;
      CMImageView menu = (CMImageView) rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.name;
      CMText name = (CMText) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.no_posts;
      TextView noPosts = (TextView) rootView.findViewById(id);
      if (noPosts == null) {
        break missingId;
      }

      id = R.id.pic;
      UserPhotoView pic = (UserPhotoView) rootView.findViewById(id);
      if (pic == null) {
        break missingId;
      }

      id = R.id.related_post_title;
      TextView relatedPostTitle = (TextView) rootView.findViewById(id);
      if (relatedPostTitle == null) {
        break missingId;
      }

      id = R.id.related_posts;
      RecyclerView relatedPosts = (RecyclerView) rootView.findViewById(id);
      if (relatedPosts == null) {
        break missingId;
      }

      id = R.id.reply_bar;
      LinearLayout replyBar = (LinearLayout) rootView.findViewById(id);
      if (replyBar == null) {
        break missingId;
      }

      id = R.id.reply_name;
      CMText replyName = (CMText) rootView.findViewById(id);
      if (replyName == null) {
        break missingId;
      }

      // Sits between reply_name and scroller to follow the field order; it cannot fail, so it
      // never leaves the missingId block.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.scroller;
      NestedScrollView scroller = (NestedScrollView) rootView.findViewById(id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.send;
      CMImageView send = (CMImageView) rootView.findViewById(id);
      if (send == null) {
        break missingId;
      }

      id = R.id.text;
      EditText text = (EditText) rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text_container;
      LinearLayout textContainer = (LinearLayout) rootView.findViewById(id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.type;
      CMText type = (CMText) rootView.findViewById(id);
      if (type == null) {
        break missingId;
      }

      id = R.id.users_list;
      RecyclerView usersList = (RecyclerView) rootView.findViewById(id);
      if (usersList == null) {
        break missingId;
      }

      // Every lookup returned non-null by this point, so the binding is fully populated. rootView
      // is passed twice: once as the private rootView and once as the public root field.
      return new ActivityDetailViewBinding((RelativeLayout) rootView, actionTop, addPhoto,
          appBarLayout, commentDetail, detailComponents, follow, imagePreview,
          imagePreviewContainer, label, likeWidget, menu, name, noPosts, pic, relatedPostTitle,
          relatedPosts, replyBar, replyName, root, scroller, send, text, textContainer, type,
          usersList);
    }
    // Only a break reaches this; the message uses the resource name of the last id assigned, which
    // is the one that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
