/*
 * Binds the item_square_no_radius layout, whose SquareLayout root is also exposed as container,
 * with an add/edit image, a CardView, a RelativeLayout, an image, a title text and a touch view.
 * The inflate overloads pass the inflated root to bind, which looks up six IDs in a fixed order. A
 * missing one ends the lookups with a NullPointerException naming it; a full pass reaches the
 * private constructor, so no field of a returned instance is null.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.SquareLayout;

public final class ItemSquareNoRadiusBinding implements ViewBinding {
  @NonNull
  private final SquareLayout rootView;

  @NonNull
  public final ImageView addEditImages;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final SquareLayout container;

  @NonNull
  public final RelativeLayout defaultView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  /**
   * Typed as plain View, so any view class with the touch ID is accepted.
   */
  @NonNull
  public final View touch;

  private ItemSquareNoRadiusBinding(@NonNull SquareLayout rootView,
      @NonNull ImageView addEditImages, @NonNull CardView cardView, @NonNull SquareLayout container,
      @NonNull RelativeLayout defaultView, @NonNull ImageView image, @NonNull TextView title,
      @NonNull View touch) {
    this.rootView = rootView;
    this.addEditImages = addEditImages;
    this.cardView = cardView;
    this.container = container;
    this.defaultView = defaultView;
    this.image = image;
    this.title = title;
    this.touch = touch;
  }

  @Override
  @NonNull
  public SquareLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSquareNoRadiusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSquareNoRadiusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind receives the layout root rather than the parent; attaching with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.item_square_no_radius, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSquareNoRadiusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order is add_edit_images, card_view, default_view, image, title, touch; each step sets id
      // first so a break leaves the missing ID there.
      id = R.id.add_edit_images;
      ImageView addEditImages = rootView.findViewById(id);
      if (addEditImages == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      // container is the root itself, cast after the first two lookups, so a wrongly typed root
      // throws ClassCastException only if add_edit_images and card_view were both found.
      SquareLayout container = (SquareLayout) rootView;

      id = R.id.default_view;
      RelativeLayout defaultView = rootView.findViewById(id);
      if (defaultView == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.touch;
      View touch = rootView.findViewById(id);
      if (touch == null) {
        break missingId;
      }

      // rootView and container receive the same object.
      return new ItemSquareNoRadiusBinding((SquareLayout) rootView, addEditImages, cardView,
          container, defaultView, image, title, touch);
    }
    // Converts the numeric ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
