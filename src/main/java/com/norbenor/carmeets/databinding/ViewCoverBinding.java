/*
 * Binds the view_cover layout: an ImageView and two plain Views under a FrameLayout root. bind
 * checks cover_image, fade and touch in that order and builds the binding only when all three
 * exist; the fields keep their declared types, so fade and touch offer only View methods unless a
 * caller casts them.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ViewCoverBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final View fade;

  @NonNull
  public final View touch;

  private ViewCoverBinding(@NonNull FrameLayout rootView, @NonNull ImageView coverImage,
      @NonNull View fade, @NonNull View touch) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.fade = fade;
    this.touch = touch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout parameters only; the manual addView below keeps the returned view
    // the layout root.
    View root = inflater.inflate(R.layout.view_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCoverBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.cover_image;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.fade;
      // Typed as plain View, so any view class carrying this id passes the lookup.
      View fade = rootView.findViewById(id);
      if (fade == null) {
        break missingId;
      }

      id = R.id.touch;
      View touch = rootView.findViewById(id);
      if (touch == null) {
        break missingId;
      }

      // The root must be a FrameLayout; a different root class fails this cast with
      // ClassCastException after all three lookups succeed.
      return new ViewCoverBinding((FrameLayout) rootView, coverImage, fade, touch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
