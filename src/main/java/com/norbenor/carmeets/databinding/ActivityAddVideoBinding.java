/*
 * Holds typed references to the six views of the activity_add_video layout, most of whose IDs
 * carry a v_ prefix. The inflate overloads inflate the layout and end in bind, which finds each
 * view by ID in a fixed order and throws on the first absent one. Otherwise it returns a holder
 * with every field non-null, and getRoot returns the LinearLayout root.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;

public final class ActivityAddVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CMImageView addVideo;

  @NonNull
  public final AppBarLayout vAppBarLayout;

  @NonNull
  public final CMImageView vBack;

  @NonNull
  public final RecyclerView vImages;

  @NonNull
  public final CMText vNext;

  @NonNull
  public final CMText vNoImages;

  private ActivityAddVideoBinding(@NonNull LinearLayout rootView, @NonNull CMImageView addVideo,
      @NonNull AppBarLayout vAppBarLayout, @NonNull CMImageView vBack,
      @NonNull RecyclerView vImages, @NonNull CMText vNext, @NonNull CMText vNoImages) {
    this.rootView = rootView;
    this.addVideo = addVideo;
    this.vAppBarLayout = vAppBarLayout;
    this.vBack = vBack;
    this.vImages = vImages;
    this.vNext = vNext;
    this.vNoImages = vNoImages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's root and uses parent only for layout
    // params. Attaching is done separately and requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_add_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // findViewById searches only within this root's hierarchy, so an ID such as add_video that
    // other layouts also use still resolves to this layout's view. If v_images is missing, id is
    // R.id.v_images at the break and the exception names it.
    missingId: {
      id = R.id.add_video;
      CMImageView addVideo = rootView.findViewById(id);
      if (addVideo == null) {
        break missingId;
      }

      id = R.id.v_appBarLayout;
      AppBarLayout vAppBarLayout = rootView.findViewById(id);
      if (vAppBarLayout == null) {
        break missingId;
      }

      id = R.id.v_back;
      CMImageView vBack = rootView.findViewById(id);
      if (vBack == null) {
        break missingId;
      }

      id = R.id.v_images;
      RecyclerView vImages = rootView.findViewById(id);
      if (vImages == null) {
        break missingId;
      }

      id = R.id.v_next;
      CMText vNext = rootView.findViewById(id);
      if (vNext == null) {
        break missingId;
      }

      id = R.id.v_noImages;
      CMText vNoImages = rootView.findViewById(id);
      if (vNoImages == null) {
        break missingId;
      }

      // The cast to LinearLayout assumes the layout's root is that type; any other root throws
      // ClassCastException here.
      return new ActivityAddVideoBinding((LinearLayout) rootView, addVideo, vAppBarLayout, vBack,
          vImages, vNext, vNoImages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
