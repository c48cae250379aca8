/*
 * Binds the item_square_2 layout, whose root is a SquareLayout also exposed as container, with a
 * CardView, an image and a touch view as children. The inflate overloads pass the inflated root to
 * bind, which looks up card_view, image and touch in that order. The first one missing ends in a
 * NullPointerException naming it; otherwise the private constructor stores all the views.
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

public final class ItemSquare2Binding implements ViewBinding {
  @NonNull
  private final SquareLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final SquareLayout container;

  @NonNull
  public final ImageView image;

  /**
   * Typed as plain View, so any view class carrying the touch ID satisfies the lookup.
   */
  @NonNull
  public final View touch;

  private ItemSquare2Binding(@NonNull SquareLayout rootView, @NonNull CardView cardView,
      @NonNull SquareLayout container, @NonNull ImageView image, @NonNull View touch) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.container = container;
    this.image = image;
    this.touch = touch;
  }

  @Override
  @NonNull
  public SquareLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSquare2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSquare2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the SquareLayout root, not the parent, reaches bind; attaching with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.item_square_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSquare2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_view;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      // container is the root itself, cast after the card_view lookup, so a missing card_view is
      // reported before a wrongly typed root throws ClassCastException.
      SquareLayout container = (SquareLayout) rootView;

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

      // rootView and container are passed the same object, so both fields point at one
      // SquareLayout.
      return new ItemSquare2Binding((SquareLayout) rootView, cardView, container, image, touch);
    }
    // Resolves the ID left in id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
