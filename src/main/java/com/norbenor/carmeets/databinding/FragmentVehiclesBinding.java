/*
 * Binds the fragment_vehicles layout to a wrapper exposing a floating action button, a recycler
 * view, a CMText view, a swipe-refresh layout and a FrameLayout, together with the RelativeLayout
 * root. Inflation passes the new root to bind, which looks the five views up by ID in declaration
 * order and throws on the first one not found. The constructor is private and only bind calls it,
 * so every instance holds non-null references to all five views.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class FragmentVehiclesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addVehicle;

  @NonNull
  public final RecyclerView carsList;

  @NonNull
  public final CMText noCars;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final FrameLayout top;

  private FragmentVehiclesBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addVehicle, @NonNull RecyclerView carsList,
      @NonNull CMText noCars, @NonNull SwipeRefreshLayout refresh, @NonNull FrameLayout top) {
    this.rootView = rootView;
    this.addVehicle = addVehicle;
    this.carsList = carsList;
    this.noCars = noCars;
    this.refresh = refresh;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehiclesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehiclesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout parameters. The view joins parent below
    // only when attachToParent is true, and a null parent in that case fails on addView.
    View root = inflater.inflate(R.layout.fragment_vehicles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehiclesBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so after a break it names the missing view. For
    // example, a layout lacking top exits with id equal to R.id.top after the other four were
    // found.
    missingId: {
      id = R.id.add_vehicle;
      FloatingActionButton addVehicle = rootView.findViewById(id);
      if (addVehicle == null) {
        break missingId;
      }

      id = R.id.cars_list;
      RecyclerView carsList = rootView.findViewById(id);
      if (carsList == null) {
        break missingId;
      }

      id = R.id.no_cars;
      CMText noCars = rootView.findViewById(id);
      if (noCars == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.top;
      FrameLayout top = rootView.findViewById(id);
      if (top == null) {
        break missingId;
      }

      return new FragmentVehiclesBinding((RelativeLayout) rootView, addVehicle, carsList, noCars,
          refresh, top);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
