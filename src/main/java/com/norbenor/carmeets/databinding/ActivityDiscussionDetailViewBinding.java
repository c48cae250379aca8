/*
 * Holds direct references to the views of the discussion detail layout so callers can reach them
 * without repeated lookups. Either inflate method inflates
 * R.layout.activity_discussion_detail_view and passes the result to bind. bind resolves each
 * required id under the root view in a fixed order and builds the holder through the private
 * constructor. bind can also be called on a view that was inflated elsewhere. Every reference is
 * final and set once, and if any id is absent bind throws a NullPointerException naming the first
 * missing one, so a partly filled instance is never returned.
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

/**
 * An instance exists only after every lookup in bind has succeeded, so each public field can be
 * read without a null check. The fields stay tied to the one view tree they were found in.
 */
public final class ActivityDiscussionDetailViewBinding implements ViewBinding {
  /**
   * The root of the bound tree, returned by getRoot; it is kept private, while the public root
   * field points to the same object.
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
   * Not found by id: bind fills it by casting the root view itself, so it is the same object as
   * rootView and the result of getRoot.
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
   * Private, so instances come only from bind; arguments are stored in the order bind passes them,
   * which matches the field order.
   */
  private ActivityDiscussionDetailViewBinding(@NonNull RelativeLayout rootView,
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
   * Returns the outermost view of the layout, the same object that was passed to bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container
   * until it is added somewhere else.
   */
  @NonNull
  public static ActivityDiscussionDetailViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiscussionDetailViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // parent; parent, when given, still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_discussion_detail_view, parent, false);
    // Attaching is done by hand after inflation; a true flag with a null parent fails here with a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the layout's ids, whether it came from inflate or not;
   * findViewById checks the root itself and all its descendants.
   */
  @NonNull
  public static ActivityDiscussionDetailViewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run in a fixed order and stop at the first null, so only one missing id is reported
    // even if several are absent; id always holds the id of the lookup in progress.
    missingId: {
      id = R.id.action_top;
      // findViewById's result is cast to the local variable's type at assignment, so a view of
      // another class under this id throws ClassCastException instead of taking the missing-view
      // path.
      LinearLayout actionTop = rootView.findViewById(R.id.action_top);
      if (actionTop == null) {
        break missingId;
      }

      id = R.id.add_photo;
      CMImageView addPhoto = rootView.findViewById(R.id.add_photo);
      if (addPhoto == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      RelativeLayout appBarLayout = rootView.findViewById(R.id.appBarLayout);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.comment_detail;
      RelativeLayout commentDetail = rootView.findViewById(R.id.comment_detail);
      if (commentDetail == null) {
        break missingId;
      }

      id = R.id.detail_components;
      RecyclerView detailComponents = rootView.findViewById(R.id.detail_components);
      if (detailComponents == null) {
        break missingId;
      }

      id = R.id.follow;
      FollowWidget follow = rootView.findViewById(R.id.follow);
      if (follow == null) {
        break missingId;
      }

      id = R.id.image_preview;
      ImageView imagePreview = rootView.findViewById(R.id.image_preview);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.image_preview_container;
      CardView imagePreviewContainer = rootView.findViewById(R.id.image_preview_container);
      if (imagePreviewContainer == null) {
        break missingId;
      }

      id = R.id.label;
      CMText label = rootView.findViewById(R.id.label);
      if (label == null) {
        break missingId;
      }

      id = R.id.like_widget;
      LikeWidget likeWidget = rootView.findViewById(R.id.like_widget);
      if (likeWidget == null) {
        break missingId;
      }

      id = R.id.menu;
      CMImageView menu = rootView.findViewById(R.id.menu);
      if (menu == null) {
        break missingId;
      }

      id = R.id.name;
      CMText name = rootView.findViewById(R.id.name);
      if (name == null) {
        break missingId;
      }

      id = R.id.no_posts;
      TextView noPosts = rootView.findViewById(R.id.no_posts);
      if (noPosts == null) {
        break missingId;
      }

      id = R.id.pic;
      UserPhotoView pic = rootView.findViewById(R.id.pic);
      if (pic == null) {
        break missingId;
      }

      id = R.id.related_post_title;
      TextView relatedPostTitle = rootView.findViewById(R.id.related_post_title);
      if (relatedPostTitle == null) {
        break missingId;
      }

      id = R.id.related_posts;
      RecyclerView relatedPosts = rootView.findViewById(R.id.related_posts);
      if (relatedPosts == null) {
        break missingId;
      }

      id = R.id.reply_bar;
      LinearLayout replyBar = rootView.findViewById(R.id.reply_bar);
      if (replyBar == null) {
        break missingId;
      }

      id = R.id.reply_name;
      CMText replyName = rootView.findViewById(R.id.reply_name);
      if (replyName == null) {
        break missingId;
      }

      // The cast has no check: if the root view is not a RelativeLayout, this throws
      // ClassCastException rather than the missing-view error below.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.scroller;
      NestedScrollView scroller = rootView.findViewById(R.id.scroller);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.send;
      CMImageView send = rootView.findViewById(R.id.send);
      if (send == null) {
        break missingId;
      }

      id = R.id.text;
      EditText text = rootView.findViewById(R.id.text);
      if (text == null) {
        break missingId;
      }

      id = R.id.text_container;
      LinearLayout textContainer = rootView.findViewById(R.id.text_container);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.type;
      CMText type = rootView.findViewById(R.id.type);
      if (type == null) {
        break missingId;
      }

      id = R.id.users_list;
      RecyclerView usersList = rootView.findViewById(R.id.users_list);
      if (usersList == null) {
        break missingId;
      }

      // Reached only when all 24 id lookups found a view; the root view is cast again for the
      // private rootView field.
      return new ActivityDiscussionDetailViewBinding((RelativeLayout) rootView, actionTop, addPhoto,
          appBarLayout, commentDetail, detailComponents, follow, imagePreview,
          imagePreviewContainer, label, likeWidget, menu, name, noPosts, pic, relatedPostTitle,
          relatedPosts, replyBar, replyName, root, scroller, send, text, textContainer, type,
          usersList);
    }
    // The name has the form package:type/entry. For example, if the scroller lookup failed, this
    // gives com.norbenor.carmeets:id/scroller.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning keeps the holder all-or-nothing; the exception type is
    // NullPointerException even though the cause is a layout without the id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
