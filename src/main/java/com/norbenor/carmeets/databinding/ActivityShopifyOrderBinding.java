/*
 * Binds the activity_shopify_order layout: a RelativeLayout root with an app bar, a back image, a
 * scroll view, name and email texts, a no-order message, a not-logged-in panel, an order
 * RecyclerView and a user info panel. inflate produces the tree, and bind resolves all nine views
 * by id, stopping at the first one that is absent. The fields are final and public, so callers
 * read them directly after construction.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;

public final class ActivityShopifyOrderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  /**
   * Resolved from the id cartScroll, the same id name the cart layout uses. R.id values are shared
   * across the app, so each lookup only searches this tree.
   */
  @NonNull
  public final NestedScrollView cartScroll;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView noOrder;

  @NonNull
  public final LinearLayout notLogin;

  @NonNull
  public final RecyclerView orderList;

  @NonNull
  public final LinearLayout userInfo;

  private ActivityShopifyOrderBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CMImageView back,
      @NonNull NestedScrollView cartScroll, @NonNull TextView email, @NonNull TextView name,
      @NonNull TextView noOrder, @NonNull LinearLayout notLogin, @NonNull RecyclerView orderList,
      @NonNull LinearLayout userInfo) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.cartScroll = cartScroll;
    this.email = email;
    this.name = name;
    this.noOrder = noOrder;
    this.notLogin = notLogin;
    this.orderList = orderList;
    this.userInfo = userInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShopifyOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShopifyOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView below does it, so bind always sees the layout
    // root. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_shopify_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShopifyOrderBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the id of the first missing view.
    int id;
    // If user_info is the only absent view, the first eight lookups succeed, id ends as
    // R.id.user_info, and that name is reported.
    missingId: {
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

      id = R.id.cartScroll;
      NestedScrollView cartScroll = rootView.findViewById(id);
      if (cartScroll == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.no_order;
      TextView noOrder = rootView.findViewById(id);
      if (noOrder == null) {
        break missingId;
      }

      id = R.id.not_login;
      LinearLayout notLogin = rootView.findViewById(id);
      if (notLogin == null) {
        break missingId;
      }

      id = R.id.order_list;
      RecyclerView orderList = rootView.findViewById(id);
      if (orderList == null) {
        break missingId;
      }

      id = R.id.user_info;
      LinearLayout userInfo = rootView.findViewById(id);
      if (userInfo == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; another type throws ClassCastException after every
      // lookup has passed.
      return new ActivityShopifyOrderBinding((RelativeLayout) rootView, appBarLayout, back,
          cartScroll, email, name, noOrder, notLogin, orderList, userInfo);
    }
    // The message carries the resolved resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
