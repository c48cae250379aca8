/*
 * Binds the root of R.layout.fragment_market_place_vehicle_list, which must be a RelativeLayout,
 * together with three of its children, exposed as final fields. Either inflate overload inflates
 * the layout and passes its root to bind. bind finds each child by id, stopping at the first one
 * that is missing, and builds the binding only when all three are present.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class FragmentMarketPlaceVehicleListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final RecyclerView vehicleSaleList;

  private FragmentMarketPlaceVehicleListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView emptyMessage, @NonNull SwipeRefreshLayout refresh,
      @NonNull RecyclerView vehicleSaleList) {
    this.rootView = rootView;
    this.emptyMessage = emptyMessage;
    this.refresh = refresh;
    this.vehicleSaleList = vehicleSaleList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarketPlaceVehicleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarketPlaceVehicleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root that bind casts to
    // RelativeLayout, not parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_market_place_vehicle_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go empty_message, refresh, vehicle_sale_list; when more than one is absent, the
   * exception names the earliest in that order.
   */
  @NonNull
  public static FragmentMarketPlaceVehicleListBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.empty_message;
      TextView emptyMessage = (TextView) rootView.findViewById(id);
      if (emptyMessage == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = (SwipeRefreshLayout) rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.vehicle_sale_list;
      RecyclerView vehicleSaleList = (RecyclerView) rootView.findViewById(id);
      if (vehicleSaleList == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout, even though all three
      // children were found.
      return new FragmentMarketPlaceVehicleListBinding((RelativeLayout) rootView, emptyMessage,
          refresh, vehicleSaleList);
    }
    // Converts the failing id into its package:id/entry name so that the message shows which view
    // was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
