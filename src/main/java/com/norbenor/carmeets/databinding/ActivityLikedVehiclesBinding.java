/*
 * Gives typed access to the views of the activity_liked_vehicles layout: inflate creates that
 * layout and passes it to bind, which finds each required view by id and builds the object only if
 * none is missing, otherwise throwing with the absent id's resource name. The top view is returned
 * by getRoot and is not exposed as a public field.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.LogoImageView;

public final class ActivityLikedVehiclesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMText followingCount;

  @NonNull
  public final LogoImageView logo;

  @NonNull
  public final CMText noFollowing;

  /**
   * Only the reference is held; the binding sets no adapter or layout manager on this
   * RecyclerView.
   */
  @NonNull
  public final RecyclerView vehicles;

  private ActivityLikedVehiclesBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CMText followingCount,
      @NonNull LogoImageView logo, @NonNull CMText noFollowing, @NonNull RecyclerView vehicles) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.followingCount = followingCount;
    this.logo = logo;
    this.noFollowing = noFollowing;
    this.vehicles = vehicles;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLikedVehiclesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLikedVehiclesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the new view, not parent, is returned for bind; parent
    // must be non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.activity_liked_vehicles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLikedVehiclesBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // The block's final statement returns, so only a break reaches the error code below, with id
    // holding the last id tried.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.following_count;
      CMText followingCount = rootView.findViewById(id);
      if (followingCount == null) {
        break missingId;
      }

      id = R.id.logo;
      LogoImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.no_following;
      CMText noFollowing = rootView.findViewById(id);
      if (noFollowing == null) {
        break missingId;
      }

      id = R.id.vehicles;
      RecyclerView vehicles = rootView.findViewById(id);
      if (vehicles == null) {
        break missingId;
      }

      // The cast is not checked by id; a rootView that is not a RelativeLayout throws
      // ClassCastException here, after all the lookups passed.
      return new ActivityLikedVehiclesBinding((RelativeLayout) rootView, appBarLayout,
          followingCount, logo, noFollowing, vehicles);
    }
    // Example: a layout without no_following passes the first three lookups, id ends as
    // R.id.no_following, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
