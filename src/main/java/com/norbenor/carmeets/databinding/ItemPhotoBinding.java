/*
 * Binds the item_photo layout, whose root is the app's SquareLayout, to six child views that are
 * found by ID. bind builds the instance only when every lookup succeeds, and it names the first
 * absent ID in a NullPointerException. inflate creates the tree and goes through bind, so both
 * entry points apply the same checks.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class ItemPhotoBinding implements ViewBinding {
  @NonNull
  private final com.norbenor.carmeets.view.SquareLayout rootView;

  @NonNull
  public final CMText counter;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView instagram;

  /**
   * Typed as a plain View, so the layout can declare any view class under this ID and the lookup
   * still succeeds; only its presence is checked.
   */
  @NonNull
  public final View touch;

  @NonNull
  public final ImageView video;

  @NonNull
  public final ImageView youtube;

  private ItemPhotoBinding(@NonNull com.norbenor.carmeets.view.SquareLayout rootView,
      @NonNull CMText counter, @NonNull ImageView image, @NonNull ImageView instagram,
      @NonNull View touch, @NonNull ImageView video, @NonNull ImageView youtube) {
    this.rootView = rootView;
    this.counter = counter;
    this.image = image;
    this.instagram = instagram;
    this.touch = touch;
    this.video = video;
    this.youtube = youtube;
  }

  @Override
  @NonNull
  public com.norbenor.carmeets.view.SquareLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves counter, image, instagram, touch, video and youtube in that order. For example, a
   * tree that has counter, image and instagram but no touch breaks with id equal to R.id.touch, so
   * video and youtube are never checked and the message names touch.
   */
  @NonNull
  public static ItemPhotoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.counter;
      CMText counter = rootView.findViewById(id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.instagram;
      ImageView instagram = rootView.findViewById(id);
      if (instagram == null) {
        break missingId;
      }

      id = R.id.touch;
      View touch = rootView.findViewById(id);
      if (touch == null) {
        break missingId;
      }

      id = R.id.video;
      ImageView video = rootView.findViewById(id);
      if (video == null) {
        break missingId;
      }

      id = R.id.youtube;
      ImageView youtube = rootView.findViewById(id);
      if (youtube == null) {
        break missingId;
      }

      // The root cast comes last. If the root is not a SquareLayout, this throws
      // ClassCastException even though every child was found.
      return new ItemPhotoBinding((com.norbenor.carmeets.view.SquareLayout) rootView, counter, image,
          instagram, touch, video, youtube);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
