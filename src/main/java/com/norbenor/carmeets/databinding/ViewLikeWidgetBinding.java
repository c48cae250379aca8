/*
 * Binds the view_like_widget layout: a CMImageView child plus the root LinearLayout, which is held
 * twice, privately for getRoot and in the public linearLayout field. Only the like id is searched;
 * the rest comes from casting the root, so that one lookup is the only source of the missing-view
 * error.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;

public final class ViewLikeWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CMImageView like;

  @NonNull
  public final LinearLayout linearLayout;

  private ViewLikeWidgetBinding(@NonNull LinearLayout rootView, @NonNull CMImageView like,
      @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.like = like;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLikeWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLikeWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes the layout parameters; the manual addView keeps the returned view the
    // layout root.
    View root = inflater.inflate(R.layout.view_like_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLikeWidgetBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.like;
      CMImageView like = rootView.findViewById(id);
      if (like == null) {
        break missingId;
      }

      // The cast cannot leave the block; a root that is not a LinearLayout throws
      // ClassCastException here instead.
      LinearLayout linearLayout = (LinearLayout) rootView;

      return new ViewLikeWidgetBinding((LinearLayout) rootView, like, linearLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
