/*
 * Holds typed references to the views of the activity_tire_carmodel layout, whose top view is a
 * FrameLayout. bind looks up five plain views by id, then finds the view with id
 * tire_filter_drawer and passes it to TireFilterDrawerBinding.bind. It stores the returned nested
 * binding instead of the raw view. Any id not found here ends binding with a NullPointerException
 * naming it.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;

public final class ActivityTireCarmodelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView filter;

  /**
   * A nested binding built from the view with id tire_filter_drawer, not the view itself.
   */
  @NonNull
  public final TireFilterDrawerBinding tireFilterDrawer;

  private ActivityTireCarmodelBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CMImageView back,
      @NonNull FrameLayout container, @NonNull DrawerLayout drawerLayout,
      @NonNull ImageView filter, @NonNull TireFilterDrawerBinding tireFilterDrawer) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.container = container;
    this.drawerLayout = drawerLayout;
    this.filter = filter;
    this.tireFilterDrawer = tireFilterDrawer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTireCarmodelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller places getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTireCarmodelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the FrameLayout root is returned; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_tire_carmodel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTireCarmodelBinding bind(@NonNull View rootView) {
    // Holds the id being checked, so the failing one is known after a break.
    int id;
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

      id = R.id.container;
      FrameLayout container = (FrameLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = (DrawerLayout) rootView.findViewById(id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.filter;
      ImageView filter = (ImageView) rootView.findViewById(id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.tire_filter_drawer;
      // Kept as a plain View; its type is not checked here, and it is handed on to
      // TireFilterDrawerBinding.bind.
      View tireFilterDrawer = rootView.findViewById(id);
      if (tireFilterDrawer == null) {
        break missingId;
      }
      // Called only after the included view was found. An exception thrown inside it is not caught
      // here and passes to the caller.
      TireFilterDrawerBinding binding_tireFilterDrawer = TireFilterDrawerBinding.bind(tireFilterDrawer);

      // The cast requires a FrameLayout at the top.
      return new ActivityTireCarmodelBinding((FrameLayout) rootView, appBarLayout, back, container,
          drawerLayout, filter, binding_tireFilterDrawer);
    }
    // Reached only through a break, so the message names only ids checked in this method, never
    // ones checked inside the nested bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
