/*
 * Wraps the activity_saved_deals layout in typed fields: a ConstraintLayout root holding an
 * AppBarLayout, a CMText and a RecyclerView. Both inflate overloads delegate to bind. bind either
 * returns a complete instance or throws a NullPointerException naming the first child it could not
 * find.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class ActivitySavedDealsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMText label;

  @NonNull
  public final RecyclerView list;

  private ActivitySavedDealsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CMText label, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.label = label;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySavedDealsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is always inflated unattached so that bind receives it directly. When attachToParent
   * is true, parent.addView runs afterwards, so parent must not be null in that case.
   */
  @NonNull
  public static ActivitySavedDealsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_saved_deals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySavedDealsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    // Lookups run appBarLayout, label, list. A failure leaves id at the failing view's ID and
    // skips to the exception.
    missingId: {
      id = R.id.appBarLayout;
      // findViewById is generic, so a view with this ID of a different type throws
      // ClassCastException here rather than counting as missing.
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.label;
      CMText label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivitySavedDealsBinding((ConstraintLayout) rootView, appBarLayout, label, list);
    }
    // getResourceName turns the numeric id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
