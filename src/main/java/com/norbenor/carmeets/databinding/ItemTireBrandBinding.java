/*
 * Wraps the item_tire_brand layout, a RelativeLayout root holding an image and a title. bind looks
 * up those two children by ID and fails on the first one missing. It then reuses the root itself
 * as vehicleContainer, so getRoot and that field are the same view.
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
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ItemTireBrandBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout vehicleContainer;

  private ItemTireBrandBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull TextView title, @NonNull RelativeLayout vehicleContainer) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
    this.vehicleContainer = vehicleContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTireBrandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTireBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the next lines, so a true attachToParent with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.item_tire_brand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTireBrandBinding bind(@NonNull View rootView) {
    int id;
    // Only two lookups happen: image, then title. id is updated before each, so the error after
    // the block names whichever was missing first.
    missingId: {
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

      // The root doubles as the container field; this cast fails with ClassCastException if the
      // layout root is not a RelativeLayout.
      RelativeLayout vehicleContainer = (RelativeLayout) rootView;

      return new ItemTireBrandBinding((RelativeLayout) rootView, image, title, vehicleContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
