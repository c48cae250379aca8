/*
 * Holds typed references to the views of the event discussion layout, so callers can reach them
 * without doing their own lookups. Both inflate overloads end in bind. bind looks up each required
 * view under the root and throws at the first one it cannot find; otherwise it hands every view to
 * the private constructor. The root RelativeLayout also serves as commentLayout, so those two
 * fields refer to one object. The constructor is private, so bind is the only way to build an
 * instance, and each field is set once there.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.LikeWidget;

public final class FragmentEventDiscussionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CMImageView addPhoto;

  @NonNull
  public final RelativeLayout commentLayout;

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

  private FragmentEventDiscussionBinding(@NonNull RelativeLayout rootView,
      @NonNull CMImageView addPhoto, @NonNull RelativeLayout commentLayout,
      @NonNull ImageView imagePreview, @NonNull CardView imagePreviewContainer,
      @NonNull LikeWidget likeWidget, @NonNull LinearLayout replyBar, @NonNull CMText replyName,
      @NonNull CMImageView send, @NonNull EditText text, @NonNull LinearLayout textContainer) {
    this.rootView = rootView;
    this.addPhoto = addPhoto;
    this.commentLayout = commentLayout;
    this.imagePreview = imagePreview;
    this.imagePreviewContainer = imagePreviewContainer;
    this.likeWidget = likeWidget;
    this.replyBar = replyBar;
    this.replyName = replyName;
    this.send = send;
    this.text = text;
    this.textContainer = textContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventDiscussionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventDiscussionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still uses the parent to build the root's layout params,
    // and it returns the inflated root rather than the parent; the root is then added by hand.
    // When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_event_discussion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventDiscussionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.add_photo;
      // findViewById searches the root and its descendants. The result is cast to the declared
      // type on assignment, so a view of another class under this id throws ClassCastException
      // instead of taking the missing-view path.
      CMImageView addPhoto = rootView.findViewById(id);
      if (addPhoto == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups, so a root that is not a RelativeLayout throws
      // ClassCastException even when the later views exist.
      RelativeLayout commentLayout = (RelativeLayout) rootView;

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

      id = R.id.like_widget;
      LikeWidget likeWidget = rootView.findViewById(id);
      if (likeWidget == null) {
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

      return new FragmentEventDiscussionBinding((RelativeLayout) rootView, addPhoto, commentLayout,
          imagePreview, imagePreviewContainer, likeWidget, replyBar, replyName, send, text,
          textContainer);
    }
    // Only the first absent id in lookup order is reported: with both image_preview and send
    // missing, the message names image_preview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
