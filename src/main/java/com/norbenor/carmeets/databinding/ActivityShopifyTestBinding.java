/*
 * Binds the activity_shopify_test layout, a LinearLayout root holding a discover_top layout and a
 * test text view. inflate creates the tree and bind looks up both views by id, throwing with the
 * missing id's name if either one is absent.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ActivityShopifyTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout discoverTop;

  @NonNull
  public final TextView test;

  private ActivityShopifyTestBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout discoverTop, @NonNull TextView test) {
    this.rootView = rootView;
    this.discoverTop = discoverTop;
    this.test = test;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShopifyTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShopifyTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent by hand after inflating with attach false. A null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_shopify_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShopifyTestBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the id of the first missing view.
    int id;
    // There are only two lookups. If discover_top is missing, test is never searched and the
    // message names discover_top.
    missingId: {
      id = R.id.discover_top;
      LinearLayout discoverTop = rootView.findViewById(id);
      if (discoverTop == null) {
        break missingId;
      }

      id = R.id.test;
      TextView test = rootView.findViewById(id);
      if (test == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ActivityShopifyTestBinding((LinearLayout) rootView, discoverTop, test);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
