/*
 * Binds the overlay_welcome_meet layout, with a RelativeLayout root, to four typed child views.
 * inflate builds the tree and passes its root to bind. bind requires each id in turn and throws a
 * NullPointerException naming the first one missing.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class OverlayWelcomeMeetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CMText name;

  @NonNull
  public final CMText viewMeet;

  private OverlayWelcomeMeetBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView image, @NonNull CMText name, @NonNull CMText viewMeet) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.image = image;
    this.name = name;
    this.viewMeet = viewMeet;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayWelcomeMeetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlayWelcomeMeetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root LayoutParams of the parent's type. Attaching
    // is done by addView only when requested, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.overlay_welcome_meet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlayWelcomeMeetBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks here, leaving id set to that lookup so the resource name below
    // identifies it; for example, a missing view_meet is the one reported.
    missingId: {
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

      id = R.id.name;
      CMText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.view_meet;
      CMText viewMeet = rootView.findViewById(id);
      if (viewMeet == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all four lookups
      // have passed.
      return new OverlayWelcomeMeetBinding((RelativeLayout) rootView, cardView, image, name,
          viewMeet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
