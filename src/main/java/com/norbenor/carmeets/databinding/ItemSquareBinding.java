/*
 * Binds the item_square layout, whose root is a SquareLayout also exposed as vehicleContainer,
 * with a CardView, an image and a touch view. The inflate overloads hand the inflated root to
 * bind, which finds card_view, image and touch in that order. The first missing one ends in a
 * NullPointerException naming its ID; otherwise the private constructor stores every view.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.SquareLayout;

public final class ItemSquareBinding implements ViewBinding {
  @NonNull
  private final SquareLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView image;

  /**
   * Typed as plain View, so any view class with the touch ID passes the lookup.
   */
  @NonNull
  public final View touch;

  @NonNull
  public final SquareLayout vehicleContainer;

  private ItemSquareBinding(@NonNull SquareLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView image, @NonNull View touch, @NonNull SquareLayout vehicleContainer) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.image = image;
    this.touch = touch;
    this.vehicleContainer = vehicleContainer;
  }

  @Override
  @NonNull
  public SquareLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSquareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the SquareLayout root is what bind receives; attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.item_square, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSquareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // When several children are missing, only the first in the order card_view, image, touch is
      // named.
      id = R.id.card_view;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.touch;
      View touch = rootView.findViewById(id);
      if (touch == null) {
        break missingId;
      }

      // The root doubles as vehicleContainer and is cast only after all three lookups succeed, so
      // a missing child is always reported before a wrongly typed root.
      SquareLayout vehicleContainer = (SquareLayout) rootView;

      return new ItemSquareBinding((SquareLayout) rootView, cardView, image, touch,
          vehicleContainer);
    }
    // Turns the ID left in id into its package:type/entry name so the message identifies the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
