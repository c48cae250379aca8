/*
 * Binds the activity_promotion_all_dashboard layout. inflate inflates it and passes the root to
 * bind, which looks up five views in order and builds the object only if all are present. The
 * fields give typed access to a SwipeRefreshLayout, an AppBarLayout, a RecyclerView and two custom
 * views, and a missing id throws a NullPointerException naming it.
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

import com.google.android.material.appbar.AppBarLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;

public final class ActivityPromotionAllDashboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeRefreshLayout activeRefresh;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final RecyclerView promotionList;

  @NonNull
  public final CMText title;

  private ActivityPromotionAllDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeRefreshLayout activeRefresh, @NonNull AppBarLayout appBarLayout,
      @NonNull CMImageView back, @NonNull RecyclerView promotionList, @NonNull CMText title) {
    this.rootView = rootView;
    this.activeRefresh = activeRefresh;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.promotionList = promotionList;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPromotionAllDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root comes back detached, and the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPromotionAllDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the return value is the layout root rather
    // than parent; the add is done by hand below.
    View root = inflater.inflate(R.layout.activity_promotion_all_dashboard, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPromotionAllDashboardBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id set, so a missing view can be named after the break.
    int id;
    missingId: {
      // Ids are checked in this order; if both active_refresh and title were absent, only
      // active_refresh would be named in the exception.
      id = R.id.active_refresh;
      SwipeRefreshLayout activeRefresh = rootView.findViewById(id);
      if (activeRefresh == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      CMImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.promotion_list;
      RecyclerView promotionList = rootView.findViewById(id);
      if (promotionList == null) {
        break missingId;
      }

      id = R.id.title;
      CMText title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root must be a LinearLayout or this cast
      // throws ClassCastException.
      return new ActivityPromotionAllDashboardBinding((LinearLayout) rootView, activeRefresh,
          appBarLayout, back, promotionList, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
