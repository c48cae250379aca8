/*
 * Holds typed references to the twelve named children of the item_discussion_row layout plus its
 * RelativeLayout root. The inflate overloads create the tree and delegate to bind. bind looks each
 * child up by id in a fixed order and builds the binding through the private constructor only once
 * all of them are found. A missing child ends bind with an exception naming the first absent id.
 * Nothing is looked up again later, so callers must bind a fresh binding if the tree is replaced.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.CommentWidget;
import com.norbenor.carmeets.view.LikeWidget;
import com.norbenor.carmeets.view.UserPhotoView;

public final class ItemDiscussionRowBinding implements ViewBinding {
  /**
   * Returned by getRoot; unlike the children, it is not found by id but is the view given to bind,
   * cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CommentWidget commentWidget;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final ImageView likeImage;

  @NonNull
  public final LikeWidget likeWidget;

  @NonNull
  public final CMText name;

  @NonNull
  public final LinearLayout pill;

  @NonNull
  public final CMText time;

  @NonNull
  public final CMText title;

  @NonNull
  public final CMText topic;

  @NonNull
  public final LinearLayout touch;

  @NonNull
  public final UserPhotoView userPhoto;

  @NonNull
  public final FrameLayout userPhotoLayout;

  /**
   * Private so every instance comes from bind, where each argument has already been checked for
   * null.
   */
  private ItemDiscussionRowBinding(@NonNull RelativeLayout rootView,
      @NonNull CommentWidget commentWidget, @NonNull ImageView emblem, @NonNull ImageView likeImage,
      @NonNull LikeWidget likeWidget, @NonNull CMText name, @NonNull LinearLayout pill,
      @NonNull CMText time, @NonNull CMText title, @NonNull CMText topic,
      @NonNull LinearLayout touch, @NonNull UserPhotoView userPhoto,
      @NonNull FrameLayout userPhotoLayout) {
    this.rootView = rootView;
    this.commentWidget = commentWidget;
    this.emblem = emblem;
    this.likeImage = likeImage;
    this.likeWidget = likeWidget;
    this.name = name;
    this.pill = pill;
    this.time = time;
    this.title = title;
    this.topic = topic;
    this.touch = touch;
    this.userPhoto = userPhoto;
    this.userPhotoLayout = userPhotoLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiscussionRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent; the root comes back detached and without layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiscussionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root; the parent is used only to
    // generate layout params, and attaching happens in the branch below.
    View root = inflater.inflate(R.layout.item_discussion_row, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiscussionRowBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id, so a break leaves the failed id in place for the error
    // message.
    missingId: {
      id = R.id.comment_widget;
      CommentWidget commentWidget = rootView.findViewById(id);
      if (commentWidget == null) {
        break missingId;
      }

      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
        break missingId;
      }

      id = R.id.like_image;
      ImageView likeImage = rootView.findViewById(id);
      if (likeImage == null) {
        break missingId;
      }

      id = R.id.like_widget;
      LikeWidget likeWidget = rootView.findViewById(id);
      if (likeWidget == null) {
        break missingId;
      }

      id = R.id.name;
      CMText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pill;
      LinearLayout pill = rootView.findViewById(id);
      if (pill == null) {
        break missingId;
      }

      id = R.id.time;
      CMText time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      CMText title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topic;
      CMText topic = rootView.findViewById(id);
      if (topic == null) {
        break missingId;
      }

      id = R.id.touch;
      LinearLayout touch = rootView.findViewById(id);
      if (touch == null) {
        break missingId;
      }

      // Both user_photo and user_photo_layout must exist; the photo is checked first, so if both
      // are absent, user_photo is the id reported.
      id = R.id.user_photo;
      UserPhotoView userPhoto = rootView.findViewById(id);
      if (userPhoto == null) {
        break missingId;
      }

      id = R.id.user_photo_layout;
      FrameLayout userPhotoLayout = rootView.findViewById(id);
      if (userPhotoLayout == null) {
        break missingId;
      }

      // The root is cast without a check; a root that is not a RelativeLayout throws
      // ClassCastException here, after all children were found.
      return new ItemDiscussionRowBinding((RelativeLayout) rootView, commentWidget, emblem,
          likeImage, likeWidget, name, pill, time, title, topic, touch, userPhoto, userPhotoLayout);
    }
    // Converts the failed id to its resource name; an id these resources do not know makes this
    // call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that lacks a required view, naming only the first one missing in lookup
    // order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
