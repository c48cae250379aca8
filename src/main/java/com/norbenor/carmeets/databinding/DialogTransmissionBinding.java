/*
 * Binds the transmission dialog layout, rooted at a CardView, to five LinearLayout children: an
 * indicator, an info layout and three option rows. inflate builds the tree from
 * R.layout.dialog_transmission and passes it to bind. bind finds each child in a fixed order and
 * returns the binding only when all are present. Otherwise it throws with the resource name of the
 * first missing view.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class DialogTransmissionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout automatic;

  @NonNull
  public final LinearLayout indicator;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final LinearLayout manual;

  @NonNull
  public final LinearLayout other;

  private DialogTransmissionBinding(@NonNull CardView rootView, @NonNull LinearLayout automatic,
      @NonNull LinearLayout indicator, @NonNull LinearLayout infoLayout,
      @NonNull LinearLayout manual, @NonNull LinearLayout other) {
    this.rootView = rootView;
    this.automatic = automatic;
    this.indicator = indicator;
    this.infoLayout = infoLayout;
    this.manual = manual;
    this.other = other;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTransmissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTransmissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching, so parent only shapes the layout params.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_transmission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTransmissionBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups stop at the first null. If manual and other are both missing, the message names
    // manual because it is checked first.
    missingId: {
      id = R.id.automatic;
      // findViewById searches the root and all of its descendants, so the view may sit at any
      // depth in the tree.
      LinearLayout automatic = rootView.findViewById(id);
      if (automatic == null) {
        break missingId;
      }

      id = R.id.indicator;
      LinearLayout indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.manual;
      LinearLayout manual = rootView.findViewById(id);
      if (manual == null) {
        break missingId;
      }

      id = R.id.other;
      LinearLayout other = rootView.findViewById(id);
      if (other == null) {
        break missingId;
      }

      // The cast to CardView throws if the layout's root is another class.
      return new DialogTransmissionBinding((CardView) rootView, automatic, indicator, infoLayout,
          manual, other);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
