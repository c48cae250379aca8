/*
 * Inflates the dialog_update_vehicle layout, or wraps a copy already inflated, and keeps typed
 * references to its CardView root and three child views. Both inflate overloads end in bind. bind
 * looks up each child by ID and builds the object only when all three are found, otherwise it
 * throws. The references are set once in the private constructor and never change after that.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

import de.hdodenhof.circleimageview.CircleImageView;

public final class DialogUpdateVehicleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView close;

  @NonNull
  public final CircleImageView pic;

  @NonNull
  public final CMText type;

  private DialogUpdateVehicleBinding(@NonNull CardView rootView, @NonNull TextView close,
      @NonNull CircleImageView pic, @NonNull CMText type) {
    this.rootView = rootView;
    this.close = close;
    this.pic = pic;
    this.type = type;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here so the parent only supplies layout parameters, and attaches by hand in the
    // next step if asked. A true attachToParent with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.dialog_update_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateVehicleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves the block with id still holding the ID that
    // failed. For example, if close and pic are found but type is not, the message names
    // R.id.type.
    missingId: {
      id = R.id.close;
      TextView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.pic;
      CircleImageView pic = rootView.findViewById(id);
      if (pic == null) {
        break missingId;
      }

      id = R.id.type;
      CMText type = rootView.findViewById(id);
      if (type == null) {
        break missingId;
      }

      return new DialogUpdateVehicleBinding((CardView) rootView, close, pic, type);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
