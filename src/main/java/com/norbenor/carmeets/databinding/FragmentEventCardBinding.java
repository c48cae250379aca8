/*
 * Binds a layout whose root is a CardView to ten child views: CMText labels, two ImageViews, a
 * LinearLayout and two plain Views. inflate reads R.layout.fragment_event_card and passes the tree
 * to bind. bind looks up ten ids in order and throws a NullPointerException naming the first one
 * absent. The cardView field comes from no lookup: it is the root itself, so cardView and getRoot
 * return the same object.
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

public final class FragmentEventCardBinding implements ViewBinding {
  /**
   * Holds the same reference as cardView once bind has built the object.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CMText attending;

  /**
   * Changing this view changes the card's root, because no separate view lies behind it.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final CMText date;

  @NonNull
  public final LinearLayout dateContainer;

  @NonNull
  public final CMText distance;

  @NonNull
  public final View going;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CMText month;

  @NonNull
  public final CMText name;

  @NonNull
  public final ImageView pin;

  @NonNull
  public final View touch;

  private FragmentEventCardBinding(@NonNull CardView rootView, @NonNull CMText attending,
      @NonNull CardView cardView, @NonNull CMText date, @NonNull LinearLayout dateContainer,
      @NonNull CMText distance, @NonNull View going, @NonNull ImageView image,
      @NonNull CMText month, @NonNull CMText name, @NonNull ImageView pin, @NonNull View touch) {
    this.rootView = rootView;
    this.attending = attending;
    this.cardView = cardView;
    this.date = date;
    this.dateContainer = dateContainer;
    this.distance = distance;
    this.going = going;
    this.image = image;
    this.month = month;
    this.name = name;
    this.pin = pin;
    this.touch = touch;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is left to the check below.
    View root = inflater.inflate(R.layout.fragment_event_card, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers must pass both or
    // neither.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.attending;
      CMText attending = rootView.findViewById(id);
      if (attending == null) {
        break missingId;
      }

      // The cast comes after the attending check, so a root that is not a CardView throws
      // ClassCastException only once attending has been found; if attending is absent, its
      // NullPointerException comes first.
      CardView cardView = (CardView) rootView;

      id = R.id.date;
      CMText date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_container;
      LinearLayout dateContainer = rootView.findViewById(id);
      if (dateContainer == null) {
        break missingId;
      }

      id = R.id.distance;
      CMText distance = rootView.findViewById(id);
      if (distance == null) {
        break missingId;
      }

      // going and touch are plain Views, so any class in the layout satisfies their assignment;
      // only the CMText and ImageView lookups can fail on type.
      id = R.id.going;
      View going = rootView.findViewById(id);
      if (going == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.month;
      CMText month = rootView.findViewById(id);
      if (month == null) {
        break missingId;
      }

      id = R.id.name;
      CMText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pin;
      ImageView pin = rootView.findViewById(id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.touch;
      View touch = rootView.findViewById(id);
      if (touch == null) {
        break missingId;
      }

      // rootView is cast again for the root field; it is the same object already held in cardView.
      return new FragmentEventCardBinding((CardView) rootView, attending, cardView, date,
          dateContainer, distance, going, image, month, name, pin, touch);
    }
    // For a missing pin this yields a name ending in id/pin, which the next line appends to the
    // fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
