/*
 * Binds the item_event_attending_now layout: a RelativeLayout root holding an image, a name text
 * and a touch view. The inflate overloads create the tree and call bind. bind finds the three
 * children by id in order and builds the binding only when all are present; otherwise it throws
 * naming the first absent id.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class ItemEventAttendingNowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CMText name;

  /**
   * Typed only as View, so bind accepts whatever view class the layout puts under this id.
   */
  @NonNull
  public final View touch;

  private ItemEventAttendingNowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull CMText name, @NonNull View touch) {
    this.rootView = rootView;
    this.image = image;
    this.name = name;
    this.touch = touch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventAttendingNowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventAttendingNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so inflate returns the layout root, then attaches below only when
    // asked; attachToParent true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.item_event_attending_now, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventAttendingNowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      CMText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.touch;
      View touch = rootView.findViewById(id);
      if (touch == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new ItemEventAttendingNowBinding((RelativeLayout) rootView, image, name, touch);
    }
    // Gives the missing view's full resource name for the exception message, or throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
