/*
 * Binds the item_notification_nitro layout: a LinearLayout root holding an ImageView and a nested
 * LinearLayout. bind resolves both by ID before creating the instance, and inflate hands its
 * freshly inflated root to bind.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ItemNotificationNitroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView pic;

  @NonNull
  public final LinearLayout regularJoinCarmeetsLayout;

  private ItemNotificationNitroBinding(@NonNull LinearLayout rootView, @NonNull ImageView pic,
      @NonNull LinearLayout regularJoinCarmeetsLayout) {
    this.rootView = rootView;
    this.pic = pic;
    this.regularJoinCarmeetsLayout = regularJoinCarmeetsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationNitroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true with a null parent, the call fails at addView, because parent is
   * dereferenced directly. Pass a parent whenever attaching is requested.
   */
  @NonNull
  public static ItemNotificationNitroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_notification_nitro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * There are only two lookups, pic first and then regular_join_carmeets_layout. If pic is found
   * but the second is absent, id holds R.id.regular_join_carmeets_layout at the break and the
   * message names it. If pic is absent, the second ID is never tried.
   */
  @NonNull
  public static ItemNotificationNitroBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pic;
      ImageView pic = rootView.findViewById(id);
      if (pic == null) {
        break missingId;
      }

      id = R.id.regular_join_carmeets_layout;
      LinearLayout regularJoinCarmeetsLayout = rootView.findViewById(id);
      if (regularJoinCarmeetsLayout == null) {
        break missingId;
      }

      return new ItemNotificationNitroBinding((LinearLayout) rootView, pic,
          regularJoinCarmeetsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
