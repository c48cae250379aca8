/*
 * Binds the item_cart layout, whose root is a LinearLayout. The binding exposes a count, a price,
 * minus and plus images and their surrounding layouts. inflate builds the view tree and passes the
 * root to bind. bind looks up nine child views by ID in a fixed order and throws a
 * NullPointerException naming the first one absent. The root itself serves as both rootView and
 * touch.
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
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ItemCartBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot and also stored in touch.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final LinearLayout countLayout;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final ImageView minus;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView plus;

  @NonNull
  public final TextView price;

  /**
   * The root itself, cast in bind rather than found by ID; it is always the same object as
   * rootView.
   */
  @NonNull
  public final LinearLayout touch;

  /**
   * Private, so every instance comes from bind, which has already checked each lookup for null.
   */
  private ItemCartBinding(@NonNull LinearLayout rootView, @NonNull TextView count,
      @NonNull LinearLayout countLayout, @NonNull LinearLayout detailLayout,
      @NonNull ImageView image, @NonNull RelativeLayout layout, @NonNull ImageView minus,
      @NonNull TextView name, @NonNull ImageView plus, @NonNull TextView price,
      @NonNull LinearLayout touch) {
    this.rootView = rootView;
    this.count = count;
    this.countLayout = countLayout;
    this.detailLayout = detailLayout;
    this.image = image;
    this.layout = layout;
    this.minus = minus;
    this.name = name;
    this.plus = plus;
    this.price = price;
    this.touch = touch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, leaving the root's layout params unset until it is placed in a
   * container.
   */
  @NonNull
  public static ItemCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach false and adds the root by hand when attachToParent is true; a
   * null parent in that case throws at addView.
   */
  @NonNull
  public static ItemCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in field order and stop at the first null. For example, with count,
   * count_layout, detail_layout and image present but layout missing, id holds R.id.layout at the
   * break, and minus, name, plus and price are never looked up.
   */
  @NonNull
  public static ItemCartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.count;
      // A view with the right ID but a different class fails with a ClassCastException at this
      // assignment, not with the missing-ID error below.
      TextView count = rootView.findViewById(R.id.count);
      if (count == null) {
        break missingId;
      }

      id = R.id.count_layout;
      LinearLayout countLayout = rootView.findViewById(R.id.count_layout);
      if (countLayout == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      LinearLayout detailLayout = rootView.findViewById(R.id.detail_layout);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(R.id.image);
      if (image == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout layout = rootView.findViewById(R.id.layout);
      if (layout == null) {
        break missingId;
      }

      id = R.id.minus;
      ImageView minus = rootView.findViewById(R.id.minus);
      if (minus == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(R.id.name);
      if (name == null) {
        break missingId;
      }

      id = R.id.plus;
      ImageView plus = rootView.findViewById(R.id.plus);
      if (plus == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = rootView.findViewById(R.id.price);
      if (price == null) {
        break missingId;
      }

      // Cast after all nine lookups, so a root that is not a LinearLayout surfaces as a
      // ClassCastException only when every ID was found.
      LinearLayout touch = (LinearLayout) rootView;

      return new ItemCartBinding((LinearLayout) rootView, count, countLayout, detailLayout, image,
          layout, minus, name, plus, price, touch);
    }
    // Converts the failed ID to its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is named, because the IDs after it are not checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
