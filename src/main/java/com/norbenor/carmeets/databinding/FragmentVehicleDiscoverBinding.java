/*
 * Binds the vehicle discover layout, whose root is a NestedScrollView, to typed fields. The
 * inflate overloads inflate R.layout.fragment_vehicle_discover and delegate to bind. bind looks up
 * ten child ids in order, reuses the root itself as the scroller field, and constructs the binding
 * only when every lookup succeeds. A missing view stops binding at the first gap with an exception
 * that names its id.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class FragmentVehicleDiscoverBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView add;

  @NonNull
  public final TextView countOwners;

  @NonNull
  public final TextView countVehicles;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final LinearLayout modelLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Refers to the same object as rootView, so calls through scroller and through getRoot act on
   * one view.
   */
  @NonNull
  public final NestedScrollView scroller;

  @NonNull
  public final ImageView subscription;

  /**
   * Takes eleven views and the root. Five TextView parameters are adjacent, so bind's argument
   * order must match this order exactly.
   */
  private FragmentVehicleDiscoverBinding(@NonNull NestedScrollView rootView, @NonNull TextView add,
      @NonNull TextView countOwners, @NonNull TextView countVehicles,
      @NonNull LinearLayout detailLayout, @NonNull ImageView image, @NonNull RelativeLayout layout,
      @NonNull LinearLayout modelLayout, @NonNull TextView name, @NonNull RecyclerView recycler,
      @NonNull NestedScrollView scroller, @NonNull ImageView subscription) {
    this.rootView = rootView;
    this.add = add;
    this.countOwners = countOwners;
    this.countVehicles = countVehicles;
    this.detailLayout = detailLayout;
    this.image = image;
    this.layout = layout;
    this.modelLayout = modelLayout;
    this.name = name;
    this.recycler = recycler;
    this.scroller = scroller;
    this.subscription = subscription;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehicleDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the parent, when given, only supplies layout params, and adding
    // happens just below.
    View root = inflater.inflate(R.layout.fragment_vehicle_discover, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehicleDiscoverBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break skips the return and reaches the throw, with id holding the lookup that failed.
    missingId: {
      id = R.id.add;
      TextView add = (TextView) rootView.findViewById(id);
      if (add == null) {
        break missingId;
      }

      id = R.id.count_owners;
      TextView countOwners = (TextView) rootView.findViewById(id);
      if (countOwners == null) {
        break missingId;
      }

      id = R.id.count_vehicles;
      TextView countVehicles = (TextView) rootView.findViewById(id);
      if (countVehicles == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      LinearLayout detailLayout = (LinearLayout) rootView.findViewById(id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout layout = (RelativeLayout) rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.model_layout;
      LinearLayout modelLayout = (LinearLayout) rootView.findViewById(id);
      if (modelLayout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = (RecyclerView) rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      // The scroller is not found by id: it is the root itself, so no null check is needed. id
      // keeps the value R.id.recycler until the next lookup.
      NestedScrollView scroller = (NestedScrollView) rootView;

      // The cast of the root above already ran, so a root that is not a NestedScrollView throws
      // ClassCastException here before subscription is checked.
      id = R.id.subscription;
      ImageView subscription = (ImageView) rootView.findViewById(id);
      if (subscription == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as scroller.
      return new FragmentVehicleDiscoverBinding((NestedScrollView) rootView, add, countOwners,
          countVehicles, detailLayout, image, layout, modelLayout, name, recycler, scroller,
          subscription);
    }
    // For example, if name is the first missing view, id = R.id.name and the message carries that
    // resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
