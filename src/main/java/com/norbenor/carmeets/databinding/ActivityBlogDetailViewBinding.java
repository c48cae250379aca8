/*
 * Wraps the view tree of the activity_blog_detail_view layout in an object that exposes each
 * required child as a typed, non-null field. Callers either inflate the layout through one of the
 * two inflate methods or hand an already inflated tree to bind. Both paths end in bind, which
 * looks up every child by id and only then calls the private constructor. A missing id makes bind
 * throw instead of returning a partial object, so code holding an instance can use every field
 * without null checks. The root view is held twice: as the private rootView returned by getRoot,
 * and as the public root field.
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

public final class ActivityBlogDetailViewBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot. bind casts the view it is given to
   * RelativeLayout, so a layout whose root is another type fails there with a ClassCastException.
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
  public final ImageView blogCoverImage;

  @NonNull
  public final TextView blogTitle;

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
   * Not looked up by id: bind assigns the root view itself here, so root and getRoot() return the
   * same object.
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

  /**
   * Private so that instances come only from bind, which passes each argument only after checking
   * it is non-null. The constructor itself just stores them.
   */
  private ActivityBlogDetailViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout actionTop, @NonNull CMImageView addPhoto,
      @NonNull RelativeLayout appBarLayout, @NonNull ImageView blogCoverImage,
      @NonNull TextView blogTitle, @NonNull RelativeLayout commentDetail,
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
    this.blogCoverImage = blogCoverImage;
    this.blogTitle = blogTitle;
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
   * Narrows the ViewBinding return type to RelativeLayout, so callers get the concrete root type
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root gets no layout params from a container and is
   * not attached anywhere.
   */
  @NonNull
  public static ActivityBlogDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added with
   * parent.addView after inflation.
   */
  @NonNull
  public static ActivityBlogDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it, but attaching is always
    // false here. That makes LayoutInflater return the layout root rather than the parent, which
    // bind needs for its cast and lookups. The addView step below, not the inflater, decides
    // whether the view joins the parent.
    View root = inflater.inflate(R.layout.activity_blog_detail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere. rootView must be the layout root: it is cast to
   * RelativeLayout and searched with findViewById, which covers the root and all of its
   * descendants.
   */
  @NonNull
  public static ActivityBlogDetailViewBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    // Lookups run in alphabetical order of field name, so when several views are missing the
    // exception names the first in that order. For example, if both add_photo and menu are absent,
    // id still holds R.id.add_photo when the block is left.
    missingId: {
      id = R.id.action_top;
      LinearLayout actionTop = rootView.findViewById(id);
      if (actionTop == null) {
        break missingId;
      }

      id = R.id.add_photo;
      CMImageView addPhoto = rootView.findViewById(id);
      if (addPhoto == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      RelativeLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.blog_cover_image;
      ImageView blogCoverImage = rootView.findViewById(id);
      if (blogCoverImage == null) {
        break missingId;
      }

      id = R.id.blog_title;
      TextView blogTitle = rootView.findViewById(id);
      if (blogTitle == null) {
        break missingId;
      }

      id = R.id.comment_detail;
      RelativeLayout commentDetail = rootView.findViewById(id);
      if (commentDetail == null) {
        break missingId;
      }

      id = R.id.detail_components;
      RecyclerView detailComponents = rootView.findViewById(id);
      if (detailComponents == null) {
        break missingId;
      }

      id = R.id.follow;
      FollowWidget follow = rootView.findViewById(id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.image_preview;
      ImageView imagePreview = rootView.findViewById(id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.image_preview_container;
      CardView imagePreviewContainer = rootView.findViewById(id);
      if (imagePreviewContainer == null) {
        break missingId;
      }

      id = R.id.label;
      CMText label = rootView.findViewById(id);
      if (label == null) {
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

      id = R.id.name;
      CMText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.no_posts;
      TextView noPosts = rootView.findViewById(id);
      if (noPosts == null) {
        break missingId;
      }

      id = R.id.pic;
      UserPhotoView pic = rootView.findViewById(id);
      if (pic == null) {
        break missingId;
      }

      id = R.id.related_post_title;
      TextView relatedPostTitle = rootView.findViewById(id);
      if (relatedPostTitle == null) {
        break missingId;
      }

      id = R.id.related_posts;
      RecyclerView relatedPosts = rootView.findViewById(id);
      if (relatedPosts == null) {
        break missingId;
      }

      id = R.id.reply_bar;
      LinearLayout replyBar = rootView.findViewById(id);
      if (replyBar == null) {
        break missingId;
      }

      id = R.id.reply_name;
      CMText replyName = rootView.findViewById(id);
      if (replyName == null) {
        break missingId;
      }

      // The root is bound by a cast rather than a lookup, so it needs no null check. It sits in
      // the alphabetical sequence between replyName and scroller.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.scroller;
      NestedScrollView scroller = rootView.findViewById(id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.send;
      CMImageView send = rootView.findViewById(id);
      if (send == null) {
        break missingId;
      }

      id = R.id.text;
      EditText text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text_container;
      LinearLayout textContainer = rootView.findViewById(id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.type;
      CMText type = rootView.findViewById(id);
      if (type == null) {
        break missingId;
      }

      id = R.id.users_list;
      RecyclerView usersList = rootView.findViewById(id);
      if (usersList == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The same rootView object is passed both as the
      // private root and as the public root field.
      return new ActivityBlogDetailViewBinding((RelativeLayout) rootView, actionTop, addPhoto,
          appBarLayout, blogCoverImage, blogTitle, commentDetail, detailComponents, follow,
          imagePreview, imagePreviewContainer, label, likeWidget, menu, name, noPosts, pic,
          relatedPostTitle, relatedPosts, replyBar, replyName, root, scroller, send, text,
          textContainer, type, usersList);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, so the message
    // ends in something like id/add_photo rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so callers that want to recover from a
    // layout mismatch must catch that type. No partially filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
