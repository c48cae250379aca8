/*
 * Binds the activity_chat layout to an object whose public fields point at its required children,
 * each typed and non-null. Instances come only from bind, reached directly or through either
 * inflate overload. bind resolves twelve ids in order and throws on the first one that is absent.
 * The root RelativeLayout appears both as the private rootView behind getRoot and as the public
 * root field.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.UserPhotoView;

public final class ActivityChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CMImageView addPhoto;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView chats;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final CardView imagePreviewContainer;

  @NonNull
  public final CMText label;

  @NonNull
  public final ProgressBar progress;

  /**
   * Same object as rootView and getRoot(): bind fills it with a cast, not an id lookup.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final CMImageView send;

  @NonNull
  public final EditText text;

  @NonNull
  public final UserPhotoView userPhoto;

  @NonNull
  public final RecyclerView usersList;

  /**
   * Called only from bind, after every lookup has succeeded.
   */
  private ActivityChatBinding(@NonNull RelativeLayout rootView, @NonNull CMImageView addPhoto,
      @NonNull AppBarLayout appBarLayout, @NonNull RecyclerView chats, @NonNull ImageView emblem,
      @NonNull ImageView imagePreview, @NonNull CardView imagePreviewContainer,
      @NonNull CMText label, @NonNull ProgressBar progress, @NonNull RelativeLayout root,
      @NonNull CMImageView send, @NonNull EditText text, @NonNull UserPhotoView userPhoto,
      @NonNull RecyclerView usersList) {
    this.rootView = rootView;
    this.addPhoto = addPhoto;
    this.appBarLayout = appBarLayout;
    this.chats = chats;
    this.emblem = emblem;
    this.imagePreview = imagePreview;
    this.imagePreviewContainer = imagePreviewContainer;
    this.label = label;
    this.progress = progress;
    this.root = root;
    this.send = send;
    this.text = text;
    this.userPhoto = userPhoto;
    this.usersList = usersList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no layout params from a parent and no
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachRoot is always false, so LayoutInflater returns the inflated root rather than the
    // parent. bind needs that root to cast it to RelativeLayout.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    // parent must be non-null on this path, because it is dereferenced for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    // Order follows the field names, so if both chats and text are missing, the reported id is
    // R.id.chats.
    missingId: {
      id = R.id.add_photo;
      CMImageView addPhoto = rootView.findViewById(id);
      if (addPhoto == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.chats;
      RecyclerView chats = rootView.findViewById(id);
      if (chats == null) {
        break missingId;
      }

      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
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

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // Cast rather than lookup. A root of another type throws ClassCastException here, but only
      // once the eight earlier lookups have all succeeded.
      RelativeLayout root = (RelativeLayout) rootView;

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

      id = R.id.user_photo;
      UserPhotoView userPhoto = rootView.findViewById(id);
      if (userPhoto == null) {
        break missingId;
      }

      id = R.id.users_list;
      RecyclerView usersList = rootView.findViewById(id);
      if (usersList == null) {
        break missingId;
      }

      return new ActivityChatBinding((RelativeLayout) rootView, addPhoto, appBarLayout, chats,
          emblem, imagePreview, imagePreviewContainer, label, progress, root, send, text, userPhoto,
          usersList);
    }
    // Produces the resource name in package:type/entry form, for example one ending in id/chats.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned; the exception type is NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
