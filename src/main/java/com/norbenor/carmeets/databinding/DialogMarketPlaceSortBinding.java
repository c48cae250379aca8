/*
 * Binds the views of the dialog_market_place_sort layout. Its CardView root holds five
 * RadioButtons (default/none, high to low, low to high, near to far, recently added) and two
 * LinearLayouts. inflate turns the layout into views and hands the root to bind, which also works
 * on a tree inflated by other code. bind finds each child once, in a fixed order, and builds the
 * object only when all are present, so callers can read the final fields without null checks.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class DialogMarketPlaceSortBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RadioButton defaultNone;

  @NonNull
  public final RadioButton highToLow;

  @NonNull
  public final LinearLayout indicator;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final RadioButton lowToHigh;

  @NonNull
  public final RadioButton nearToFar;

  @NonNull
  public final RadioButton recentlyAdded;

  /**
   * This is reached only from bind, after all seven lookups have found their views.
   */
  private DialogMarketPlaceSortBinding(@NonNull CardView rootView,
      @NonNull RadioButton defaultNone, @NonNull RadioButton highToLow,
      @NonNull LinearLayout indicator, @NonNull LinearLayout infoLayout,
      @NonNull RadioButton lowToHigh, @NonNull RadioButton nearToFar,
      @NonNull RadioButton recentlyAdded) {
    this.rootView = rootView;
    this.defaultNone = defaultNone;
    this.highToLow = highToLow;
    this.indicator = indicator;
    this.infoLayout = infoLayout;
    this.lowToHigh = lowToHigh;
    this.nearToFar = nearToFar;
    this.recentlyAdded = recentlyAdded;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMarketPlaceSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMarketPlaceSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the CardView root instead of parent; parent
    // only provides layout params. Passing attachToParent as true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.dialog_market_place_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMarketPlaceSortBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.default_none;
      RadioButton defaultNone = rootView.findViewById(id);
      if (defaultNone == null) {
        break missingId;
      }

      id = R.id.high_to_low;
      RadioButton highToLow = rootView.findViewById(id);
      if (highToLow == null) {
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
      RadioButton lowToHigh = rootView.findViewById(id);
      if (lowToHigh == null) {
        break missingId;
      }

      id = R.id.near_to_far;
      RadioButton nearToFar = rootView.findViewById(id);
      if (nearToFar == null) {
        break missingId;
      }

      id = R.id.recently_added;
      RadioButton recentlyAdded = rootView.findViewById(id);
      if (recentlyAdded == null) {
        break missingId;
      }

      return new DialogMarketPlaceSortBinding((CardView) rootView, defaultNone, highToLow,
          indicator, infoLayout, lowToHigh, nearToFar, recentlyAdded);
    }
    // id still holds the lookup that failed. For example, if only the near_to_far button is
    // absent, getResourceName yields a name ending in id/near_to_far, and that name goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
