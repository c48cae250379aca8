/*
 * Connects the layout R.layout.activity_make_model_detail to typed references. Five views are
 * looked up by ID under the root; the root itself also appears as the public field root. inflate
 * builds the tree and calls bind, and bind checks each lookup in order. The first missing ID ends
 * with a NullPointerException naming it.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norbenor.carmeets.R;

public final class ActivityMakeModelDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final RelativeLayout addContainer;

  @NonNull
  public final RelativeLayout appBarLayout;

  @NonNull
  public final FrameLayout makeModelDetail;

  /**
   * This is the same object as rootView and getRoot(), exposed as a public field. No child lookup
   * produces it.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView subscription;

  private ActivityMakeModelDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addButton, @NonNull RelativeLayout addContainer,
      @NonNull RelativeLayout appBarLayout, @NonNull FrameLayout makeModelDetail,
      @NonNull RelativeLayout root, @NonNull ImageView subscription) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.addContainer = addContainer;
    this.appBarLayout = appBarLayout;
    this.makeModelDetail = makeModelDetail;
    this.root = root;
    this.subscription = subscription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMakeModelDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMakeModelDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns this layout's RelativeLayout root, which
    // bind casts. Attaching is done separately below, and only when asked; that case needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_make_model_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMakeModelDetailBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so after a break the message names the missing one.
    // Example: if add_button and add_container exist but appBarLayout does not, id is
    // R.id.appBarLayout.
    int id;
    missingId: {
      id = R.id.add_button;
      FloatingActionButton addButton = rootView.findViewById(id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.add_container;
      RelativeLayout addContainer = rootView.findViewById(id);
      if (addContainer == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      RelativeLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.make_model_detail;
      FrameLayout makeModelDetail = rootView.findViewById(id);
      if (makeModelDetail == null) {
        break missingId;
      }

      // Taken by casting the passed view rather than by findViewById, so this step cannot break
      // out of the block. A root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.subscription;
      ImageView subscription = rootView.findViewById(id);
      if (subscription == null) {
        break missingId;
      }

      // Both the rootView argument and the root argument refer to the same view.
      return new ActivityMakeModelDetailBinding((RelativeLayout) rootView, addButton, addContainer,
          appBarLayout, makeModelDetail, root, subscription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
