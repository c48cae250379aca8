/*
 * Gives typed access to the children of the view_marker_event layout. The inflate overloads create
 * the layout and hand its root to bind, which resolves six required children by ID and passes them
 * with the root to the private constructor. The fields never change afterwards. The root must be a
 * LinearLayout, because bind casts it.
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

public final class ViewMarkerEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CMText attending;

  @NonNull
  public final RelativeLayout cardView;

  @NonNull
  public final CMText date;

  @NonNull
  public final LinearLayout dateContainer;

  @NonNull
  public final CMText month;

  @NonNull
  public final CMText name;

  private ViewMarkerEventBinding(@NonNull LinearLayout rootView, @NonNull CMText attending,
      @NonNull RelativeLayout cardView, @NonNull CMText date, @NonNull LinearLayout dateContainer,
      @NonNull CMText month, @NonNull CMText name) {
    this.rootView = rootView;
    this.attending = attending;
    this.cardView = cardView;
    this.date = date;
    this.dateContainer = dateContainer;
    this.month = month;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMarkerEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMarkerEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is added by addView below when
    // attachToParent is set, after inflation finishes.
    View root = inflater.inflate(R.layout.view_marker_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMarkerEventBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID so a missing view can be named in the exception.
    int id;
    // Lookups run in field order and stop at the first null, leaving id set to that view. If
    // cardView and month were both missing, only card_view would be named in the exception.
    missingId: {
      id = R.id.attending;
      CMText attending = rootView.findViewById(id);
      if (attending == null) {
        break missingId;
      }

      id = R.id.card_view;
      RelativeLayout cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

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

      // Reached only when all six children were found. A root that is not a LinearLayout fails
      // here with ClassCastException.
      return new ViewMarkerEventBinding((LinearLayout) rootView, attending, cardView, date,
          dateContainer, month, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
