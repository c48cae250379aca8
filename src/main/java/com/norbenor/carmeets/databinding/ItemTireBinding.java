/*
 * Binds the item_tire layout, whose root is a RelativeLayout, to typed fields. inflate creates the
 * layout and passes it to bind. bind checks nine child IDs in order and fails on the first one it
 * cannot find. The root is cast to a RelativeLayout and stored twice, as the hidden root returned
 * by getRoot and as the public touch field.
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

public final class ItemTireBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView noTire;

  @NonNull
  public final TextView off;

  @NonNull
  public final TextView originalPrice;

  @NonNull
  public final TextView price;

  @NonNull
  public final ImageView subscription;

  /**
   * This is the root view itself, not a child, so any listener or state set through touch applies
   * to the whole item.
   */
  @NonNull
  public final RelativeLayout touch;

  private ItemTireBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout detailLayout,
      @NonNull ImageView image, @NonNull RelativeLayout layout, @NonNull TextView name,
      @NonNull TextView noTire, @NonNull TextView off, @NonNull TextView originalPrice,
      @NonNull TextView price, @NonNull ImageView subscription, @NonNull RelativeLayout touch) {
    this.rootView = rootView;
    this.detailLayout = detailLayout;
    this.image = image;
    this.layout = layout;
    this.name = name;
    this.noTire = noTire;
    this.off = off;
    this.originalPrice = originalPrice;
    this.price = price;
    this.subscription = subscription;
    this.touch = touch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTireBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only parent's layout parameters are used here. Attaching is done by hand below, which
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_tire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTireBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so when a lookup breaks out, id still names the missing view
    // for the error message after the block. If only subscription is missing, all eight earlier
    // lookups pass and the message names the subscription ID.
    missingId: {
      id = R.id.detail_layout;
      LinearLayout detailLayout = rootView.findViewById(id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.no_tire;
      TextView noTire = rootView.findViewById(id);
      if (noTire == null) {
        break missingId;
      }

      id = R.id.off;
      TextView off = rootView.findViewById(id);
      if (off == null) {
        break missingId;
      }

      id = R.id.original_price;
      TextView originalPrice = rootView.findViewById(id);
      if (originalPrice == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.subscription;
      ImageView subscription = rootView.findViewById(id);
      if (subscription == null) {
        break missingId;
      }

      // No ID lookup is needed for touch. A root that is not a RelativeLayout fails here with
      // ClassCastException, not with the missing-ID error.
      RelativeLayout touch = (RelativeLayout) rootView;

      return new ItemTireBinding((RelativeLayout) rootView, detailLayout, image, layout, name,
          noTire, off, originalPrice, price, subscription, touch);
    }
    // The resource name is in package:type/entry form, and it is appended to a fixed prefix for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
