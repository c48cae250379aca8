/*
 * Binds the fragment_dashboard_second layout: a LinearLayout root holding a refresh container and
 * a promotion list. The inflate overloads read the layout and pass its root to bind. bind looks up
 * both children by ID and either builds the binding or throws, naming the first one missing.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class FragmentDashboardSecondBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeRefreshLayout activeRefresh;

  @NonNull
  public final RecyclerView promotionList;

  private FragmentDashboardSecondBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeRefreshLayout activeRefresh, @NonNull RecyclerView promotionList) {
    this.rootView = rootView;
    this.activeRefresh = activeRefresh;
    this.promotionList = promotionList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardSecondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout's root rather than the parent, which is what bind
    // needs; the parent still provides layout params.
    View root = inflater.inflate(R.layout.fragment_dashboard_second, parent, false);
    if (attachToParent) {
      // A null parent here throws when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardSecondBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Lookups run in order; the first null breaks out, skipping the return, with id set to that
    // view's ID.
    missingId: {
      id = R.id.active_refresh;
      SwipeRefreshLayout activeRefresh = rootView.findViewById(id);
      if (activeRefresh == null) {
        break missingId;
      }

      id = R.id.promotion_list;
      RecyclerView promotionList = rootView.findViewById(id);
      if (promotionList == null) {
        break missingId;
      }

      // The cast happens only after both views are found, so a root that is not a LinearLayout
      // fails with ClassCastException.
      return new FragmentDashboardSecondBinding((LinearLayout) rootView, activeRefresh,
          promotionList);
    }
    // If active_refresh is found but promotion_list is not, id is R.id.promotion_list and the
    // message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
