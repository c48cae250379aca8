/*
 * Binds the views of the activity_shopify_cart layout under a RelativeLayout root: an app bar, a
 * back image, a cart RecyclerView, a NestedScrollView, a checkout button and three text views.
 * inflate creates the tree and forwards it to bind. bind resolves each view by id in a fixed order
 * and returns the binding only when all eight are found.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ActivityShopifyCartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final RecyclerView cartList;

  @NonNull
  public final NestedScrollView cartScroll;

  @NonNull
  public final Button checkout;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView noResult;

  @NonNull
  public final TextView price;

  private ActivityShopifyCartBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CMImageView back,
      @NonNull RecyclerView cartList, @NonNull NestedScrollView cartScroll,
      @NonNull Button checkout, @NonNull TextView desc, @NonNull TextView noResult,
      @NonNull TextView price) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.cartList = cartList;
    this.cartScroll = cartScroll;
    this.checkout = checkout;
    this.desc = desc;
    this.noResult = noResult;
    this.price = price;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShopifyCartBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false, so the returned
    // root is not attached to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShopifyCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the view is added by hand afterwards, so bind sees the layout
    // root. A true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_shopify_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShopifyCartBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the id of the first missing view.
    int id;
    // The labeled block lets every failed lookup jump to the shared error path below. If checkout
    // is absent, for example, id holds R.id.checkout after the four earlier views were found, and
    // nothing after it is searched.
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

      id = R.id.cart_list;
      RecyclerView cartList = rootView.findViewById(id);
      if (cartList == null) {
        break missingId;
      }

      id = R.id.cartScroll;
      NestedScrollView cartScroll = rootView.findViewById(id);
      if (cartScroll == null) {
        break missingId;
      }

      id = R.id.checkout;
      Button checkout = rootView.findViewById(id);
      if (checkout == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.no_result;
      TextView noResult = rootView.findViewById(id);
      if (noResult == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; another root type throws
      // ClassCastException, not the missing-view error.
      return new ActivityShopifyCartBinding((RelativeLayout) rootView, appBarLayout, back, cartList,
          cartScroll, checkout, desc, noResult, price);
    }
    // getResourceName maps the failing id to its resource name, so the exception names the absent
    // view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
