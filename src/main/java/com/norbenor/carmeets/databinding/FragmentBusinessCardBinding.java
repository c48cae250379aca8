/*
 * Inflates the fragment_business_card layout, or wraps a copy already inflated, and keeps typed
 * references to its CardView root and nine more fields. Eight of those fields are children found
 * by ID. The ninth, cardView, is the root itself, cast rather than looked up. bind throws on the
 * first child it cannot find. It also throws ClassCastException if the root is not a CardView.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class FragmentBusinessCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CMText address;

  /**
   * Holds the same object as rootView, so cardView and getRoot() are interchangeable.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout dateContainer;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CMText name;

  @NonNull
  public final CMText phone;

  /**
   * phoneBar and touch are typed as plain View, so callers get only View methods on them unless
   * they cast.
   */
  @NonNull
  public final View phoneBar;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final View touch;

  private FragmentBusinessCardBinding(@NonNull CardView rootView, @NonNull CMText address,
      @NonNull CardView cardView, @NonNull LinearLayout dateContainer, @NonNull ImageView image,
      @NonNull CMText name, @NonNull CMText phone, @NonNull View phoneBar,
      @NonNull ImageView profileImage, @NonNull View touch) {
    this.rootView = rootView;
    this.address = address;
    this.cardView = cardView;
    this.dateContainer = dateContainer;
    this.image = image;
    this.name = name;
    this.phone = phone;
    this.phoneBar = phoneBar;
    this.profileImage = profileImage;
    this.touch = touch;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBusinessCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBusinessCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_business_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBusinessCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // address is looked up before the root is cast. A missing address is reported even when the
    // root is the wrong type.
    missingId: {
      id = R.id.address;
      CMText address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      // No lookup here: the root is cast and reused. A root that is not a CardView throws
      // ClassCastException at this point, before date_container is searched.
      CardView cardView = (CardView) rootView;

      id = R.id.date_container;
      LinearLayout dateContainer = rootView.findViewById(id);
      if (dateContainer == null) {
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

      id = R.id.profile_image;
      ImageView profileImage = rootView.findViewById(id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.touch;
      View touch = rootView.findViewById(id);
      if (touch == null) {
        break missingId;
      }

      return new FragmentBusinessCardBinding((CardView) rootView, address, cardView, dateContainer,
          image, name, phone, phoneBar, profileImage, touch);
    }
    // Reached only through a break, with id holding the ID whose lookup returned null. That
    // resource's full name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
