/*
 * Binds the item_tag_vehicle layout, a RelativeLayout root holding an ImageView, a TextView and a
 * CircleImageView from the de.hdodenhof library, and exposes them as non-null typed fields.
 * inflate builds the layout and forwards the root to bind. bind looks up image, name and x in that
 * order and throws naming the first ID it cannot find, so an instance exists only when all three
 * views are present.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemTagVehicleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final CircleImageView x;

  private ItemTagVehicleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull TextView name, @NonNull CircleImageView x) {
    this.rootView = rootView;
    this.image = image;
    this.name = name;
    this.x = x;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the RelativeLayout root is returned for bind rather than parent.
    View root = inflater.inflate(R.layout.item_tag_vehicle, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagVehicleBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID first, so a null result breaks out with that ID ready for the
    // error message.
    missingId: {
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The view at R.id.x must be a CircleImageView; a plain ImageView there makes the typed
      // lookup throw a ClassCastException.
      id = R.id.x;
      CircleImageView x = rootView.findViewById(id);
      if (x == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout, or it throws a ClassCastException.
      return new ItemTagVehicleBinding((RelativeLayout) rootView, image, name, x);
    }
    // For example, if name is the first view missing, the message ends with id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
