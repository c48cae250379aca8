/*
 * Binds the activity_shopify_login_view layout, whose RelativeLayout root holds a header layout, a
 * back image, a confirm button, a fragment container frame and a label. inflate builds the tree
 * and calls bind. bind finds the five child views by id and stores the root twice: as rootView for
 * getRoot and as the public root field.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;

public final class ActivityShopifyLoginViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final Button confirm;

  /**
   * Only the reference is stored here; nothing in this binding places content into the frame.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final CMText label;

  @NonNull
  public final RelativeLayout root;

  private ActivityShopifyLoginViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout appBarLayout, @NonNull CMImageView back, @NonNull Button confirm,
      @NonNull FrameLayout fragmentContainer, @NonNull CMText label,
      @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.confirm = confirm;
    this.fragmentContainer = fragmentContainer;
    this.label = label;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShopifyLoginViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShopifyLoginViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is called with attach false and the view is added manually, so bind gets the
    // layout root. A null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_shopify_login_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShopifyLoginViewBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the id of the first missing view.
    int id;
    // If fragment_container is missing, id points at it after three views (appBarLayout, back and
    // confirm) were found, and the exception names it.
    missingId: {
      id = R.id.appBarLayout;
      RelativeLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      CMImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.confirm;
      Button confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.label;
      CMText label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // Needs no lookup because it is the root view itself. A root of another type fails with
      // ClassCastException here, before the constructor runs.
      RelativeLayout root = (RelativeLayout) rootView;

      return new ActivityShopifyLoginViewBinding((RelativeLayout) rootView, appBarLayout, back,
          confirm, fragmentContainer, label, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
