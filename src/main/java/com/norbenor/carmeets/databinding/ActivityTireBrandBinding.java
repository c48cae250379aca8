/*
 * Holds typed references to the three required views of the activity_tire_brand layout, whose top
 * view is a ConstraintLayout. inflate creates the layout and forwards it to bind, which finds each
 * view by id. bind builds the binding only when all three exist; otherwise it throws a
 * NullPointerException naming the first absent id.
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
import com.norbenor.carmeets.view.CMImageView;

public final class ActivityTireBrandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final RecyclerView list;

  private ActivityTireBrandBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CMImageView back, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTireBrandBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the caller adds getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTireBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the ConstraintLayout root is returned; attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_tire_brand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTireBrandBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still set to the failing view, for example R.id.list if
    // only that one is absent.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      CMImageView back = (CMImageView) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = (RecyclerView) rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout.
      return new ActivityTireBrandBinding((ConstraintLayout) rootView, appBarLayout, back, list);
    }
    // Converts the failing id to package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
