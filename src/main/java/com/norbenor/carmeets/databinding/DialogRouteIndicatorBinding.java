/*
 * Binds the dialog_route_indicator layout: a CardView root with address, event_name and
 * instruction TextViews and two LinearLayouts, indicator and info_layout. inflate creates the view
 * tree and passes its root to bind, which resolves the five children once and stores them in final
 * fields. The object is built only when every lookup succeeds, so its fields are never null.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class DialogRouteIndicatorBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView eventName;

  @NonNull
  public final LinearLayout indicator;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView instruction;

  private DialogRouteIndicatorBinding(@NonNull CardView rootView, @NonNull TextView address,
      @NonNull TextView eventName, @NonNull LinearLayout indicator,
      @NonNull LinearLayout infoLayout, @NonNull TextView instruction) {
    this.rootView = rootView;
    this.address = address;
    this.eventName = eventName;
    this.indicator = indicator;
    this.infoLayout = infoLayout;
    this.instruction = instruction;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRouteIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRouteIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the CardView root instead of parent, with
    // parent used only for layout params. Attaching follows separately and needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.dialog_route_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRouteIndicatorBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.address;
      TextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.event_name;
      TextView eventName = rootView.findViewById(id);
      if (eventName == null) {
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

      id = R.id.instruction;
      TextView instruction = rootView.findViewById(id);
      if (instruction == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a CardView; this is checked
      // only after all five children are found.
      return new DialogRouteIndicatorBinding((CardView) rootView, address, eventName, indicator,
          infoLayout, instruction);
    }
    // For example, a layout with every view except instruction leaves id at R.id.instruction, and
    // the message ends with that ID's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
