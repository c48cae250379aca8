/*
 * Binds the comment screen's layout, R.layout.activity_comment, to typed fields for its twelve
 * required child views, among them the text input, the send and add-photo buttons, the reply bar
 * and the image preview. inflate creates the tree, bind resolves each child below a RelativeLayout
 * root, and the private constructor stores the results. An instance therefore exists only when
 * every view was found, and getRoot returns that RelativeLayout.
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
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.LikeWidget;

public final class ActivityCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CMImageView addPhoto;

  @NonNull
  public final RelativeLayout appBarLayout;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final CardView imagePreviewContainer;

  @NonNull
  public final LikeWidget likeWidget;

  @NonNull
  public final LinearLayout replyBar;

  @NonNull
  public final CMText replyName;

  @NonNull
  public final CMImageView send;

  @NonNull
  public final EditText text;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final TextView viewPost;

  private ActivityCommentBinding(@NonNull RelativeLayout rootView, @NonNull CMImageView addPhoto,
      @NonNull RelativeLayout appBarLayout, @NonNull ImageView back,
      @NonNull ImageView imagePreview, @NonNull CardView imagePreviewContainer,
      @NonNull LikeWidget likeWidget, @NonNull LinearLayout replyBar, @NonNull CMText replyName,
      @NonNull CMImageView send, @NonNull EditText text, @NonNull LinearLayout textContainer,
      @NonNull TextView viewPost) {
    this.rootView = rootView;
    this.addPhoto = addPhoto;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.imagePreview = imagePreview;
    this.imagePreviewContainer = imagePreviewContainer;
    this.likeWidget = likeWidget;
    this.replyBar = replyBar;
    this.replyName = replyName;
    this.send = send;
    this.text = text;
    this.textContainer = textContainer;
    this.viewPost = viewPost;
  }

  /**
   * Returns the RelativeLayout at the top of the tree, the one view a caller must place on screen;
   * the other fields were found by id within it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with no parent and no attaching, so the root
    // gets no layout params from a container until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_comment, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, since addView is called
    // on it directly; with false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is checked in a fixed sequence from add_photo to view_post. For a layout lacking both
   * send and text, the send lookup fails first, the block is left with id set to R.id.send, and
   * text is never looked up.
   */
  @NonNull
  public static ActivityCommentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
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

      id = R.id.back;
      ImageView back = (ImageView) rootView.findViewById(id);
      if (back == null) {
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

      id = R.id.like_widget;
      LikeWidget likeWidget = (LikeWidget) rootView.findViewById(id);
      if (likeWidget == null) {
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

      id = R.id.view_post;
      TextView viewPost = (TextView) rootView.findViewById(id);
      if (viewPost == null) {
        break missingId;
      }

      // Only reachable after all twelve lookups returned non-null, so every argument honours the
      // constructor's @NonNull contract. The cast assumes the layout's top view is a
      // RelativeLayout.
      return new ActivityCommentBinding((RelativeLayout) rootView, addPhoto, appBarLayout, back,
          imagePreview, imagePreviewContainer, likeWidget, replyBar, replyName, send, text,
          textContainer, viewPost);
    }
    // The failure is reported as a NullPointerException carrying the resource name, so a layout
    // edit that drops or renames one of these ids fails at bind time rather than at a later field
    // access.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
