/*
 * Binds the view_marker_business layout: a CircleImageView, a RelativeLayout, three CMText views
 * and a plain View under a LinearLayout root. Both inflate overloads end in bind, which resolves
 * the six ids in declaration order and reaches the private constructor only when each one was
 * found; otherwise it throws naming the first absent id. The fields are final, so a binding always
 * refers to the views it was built with.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ViewMarkerBusinessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView businessImage;

  /**
   * Typed RelativeLayout, so the view with the card_view id must be that class or a subclass; any
   * other class makes the assignment from findViewById throw ClassCastException.
   */
  @NonNull
  public final RelativeLayout cardView;

  @NonNull
  public final CMText distance;

  @NonNull
  public final CMText name;

  @NonNull
  public final CMText phone;

  /**
   * Plain View, so only the presence of the phone_bar id is checked, not its class.
   */
  @NonNull
  public final View phoneBar;

  private ViewMarkerBusinessBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView businessImage, @NonNull RelativeLayout cardView,
      @NonNull CMText distance, @NonNull CMText name, @NonNull CMText phone,
      @NonNull View phoneBar) {
    this.rootView = rootView;
    this.businessImage = businessImage;
    this.cardView = cardView;
    this.distance = distance;
    this.name = name;
    this.phone = phone;
    this.phoneBar = phoneBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMarkerBusinessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMarkerBusinessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent with false so the returned view is the layout root; the addView below attaches
    // it only on request.
    View root = inflater.inflate(R.layout.view_marker_business, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMarkerBusinessBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    // Order is business_image, card_view, distance, name, phone, phone_bar; for example, if only
    // phone and phone_bar are missing, id is R.id.phone when the block is left.
    missingId: {
      id = R.id.business_image;
      CircleImageView businessImage = rootView.findViewById(id);
      if (businessImage == null) {
        break missingId;
      }

      id = R.id.card_view;
      RelativeLayout cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.distance;
      CMText distance = rootView.findViewById(id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.name;
      CMText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.phone;
      CMText phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phone_bar;
      View phoneBar = rootView.findViewById(id);
      if (phoneBar == null) {
        break missingId;
      }

      return new ViewMarkerBusinessBinding((LinearLayout) rootView, businessImage, cardView,
          distance, name, phone, phoneBar);
    }
    // id still holds the failed lookup's id here; getResourceName turns it into a
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
