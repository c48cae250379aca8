/*
 * Binds the item_order layout: six child views are resolved by ID, and the LinearLayout root is
 * exposed both through getRoot and as the touch field. inflate creates the tree and passes its
 * root to bind. bind constructs the instance only after all six lookups succeed; otherwise it
 * throws, naming the first missing ID.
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
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ItemOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView detail;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView orderNumber;

  @NonNull
  public final TextView price;

  /**
   * Points at the root itself, the same object that getRoot returns, so anything set on touch
   * applies to the whole row view.
   */
  @NonNull
  public final LinearLayout touch;

  private ItemOrderBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull TextView detail, @NonNull LinearLayout detailLayout,
      @NonNull RelativeLayout layout, @NonNull TextView orderNumber, @NonNull TextView price,
      @NonNull LinearLayout touch) {
    this.rootView = rootView;
    this.date = date;
    this.detail = detail;
    this.detailLayout = detailLayout;
    this.layout = layout;
    this.orderNumber = orderNumber;
    this.price = price;
    this.touch = touch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies LayoutParams during inflation. Attachment happens afterwards through
   * addView, and only when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static ItemOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow the order date, detail, detail_layout, layout, order_number, price. If date and
   * detail resolve but detail_layout does not, id is R.id.detail_layout at the break and the
   * exception names it.
   */
  @NonNull
  public static ItemOrderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.detail;
      TextView detail = rootView.findViewById(id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      LinearLayout detailLayout = rootView.findViewById(id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.order_number;
      TextView orderNumber = rootView.findViewById(id);
      if (orderNumber == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      // The root is taken as touch with a cast instead of a lookup, so no missing-ID check
      // applies. This cast is where a root that is not a LinearLayout first fails.
      LinearLayout touch = (LinearLayout) rootView;

      return new ItemOrderBinding((LinearLayout) rootView, date, detail, detailLayout, layout,
          orderNumber, price, touch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
