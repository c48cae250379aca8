/*
 * Holds typed references to the child views of the ownership-selection dialog layout, whose root
 * is a CardView. The inflate overloads build the tree from R.layout.dialog_select_ownership and
 * pass it to bind. bind can also take a tree inflated elsewhere: it looks up each required child
 * by ID and then builds the binding. Every field is final and set once in the private constructor,
 * so a binding always points at the one tree it was built from.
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

public final class DialogSelectOwnershipBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout currentlyOwned;

  @NonNull
  public final LinearLayout forSale;

  @NonNull
  public final LinearLayout indicator;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView lowToHigh;

  @NonNull
  public final LinearLayout previouslyOwned;

  private DialogSelectOwnershipBinding(@NonNull CardView rootView,
      @NonNull LinearLayout currentlyOwned, @NonNull LinearLayout forSale,
      @NonNull LinearLayout indicator, @NonNull LinearLayout infoLayout,
      @NonNull TextView lowToHigh, @NonNull LinearLayout previouslyOwned) {
    this.rootView = rootView;
    this.currentlyOwned = currentlyOwned;
    this.forSale = forSale;
    this.indicator = indicator;
    this.infoLayout = infoLayout;
    this.lowToHigh = lowToHigh;
    this.previouslyOwned = previouslyOwned;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectOwnershipBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to resolve the root's XML layout params
    // against, so those params are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectOwnershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater use parent only to build layout params, and attaching is
    // done by hand below. When attachToParent is true, parent must be non-null, otherwise addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_select_ownership, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectOwnershipBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id still
    // holding the ID that was not found. The lookups run in a fixed order, so if both for_sale and
    // indicator are missing, only for_sale is reported.
    missingId: {
      id = R.id.currently_owned;
      LinearLayout currentlyOwned = rootView.findViewById(id);
      if (currentlyOwned == null) {
        break missingId;
      }

      id = R.id.for_sale;
      LinearLayout forSale = rootView.findViewById(id);
      if (forSale == null) {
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

      id = R.id.low_to_high;
      TextView lowToHigh = rootView.findViewById(id);
      if (lowToHigh == null) {
        break missingId;
      }

      id = R.id.previously_owned;
      LinearLayout previouslyOwned = rootView.findViewById(id);
      if (previouslyOwned == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CardView. Each findViewById result
      // above is likewise cast to its declared type when it is assigned.
      return new DialogSelectOwnershipBinding((CardView) rootView, currentlyOwned, forSale,
          indicator, infoLayout, lowToHigh, previouslyOwned);
    }
    // getResourceName returns the full package:type/entry form of the ID, so the message ends in a
    // name such as id/currently_owned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
