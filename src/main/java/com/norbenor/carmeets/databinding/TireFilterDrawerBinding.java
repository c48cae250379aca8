/*
 * Holds typed references to the views of the tire_filter_drawer layout: a root LinearLayout,
 * TextViews, RelativeLayout rows, two RadioButtons and a RecyclerView. The inflate overloads build
 * the view tree and pass its root to bind, which finds each child by id in a fixed order and stops
 * at the first one absent, naming it in a NullPointerException. Only a fully resolved set reaches
 * the private constructor, so each public field is non-null and keeps pointing to the views found
 * at bind time.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class TireFilterDrawerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView apply;

  @NonNull
  public final RelativeLayout applyLayout;

  @NonNull
  public final TextView brand;

  @NonNull
  public final RelativeLayout brandFilter;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView clearFilter;

  @NonNull
  public final TextView diameter;

  @NonNull
  public final RelativeLayout diameterFilter;

  @NonNull
  public final RelativeLayout priceHighFirst;

  @NonNull
  public final RadioButton priceHighFirstCheck;

  @NonNull
  public final RelativeLayout priceLowFirst;

  @NonNull
  public final RadioButton priceLowFirstCheck;

  @NonNull
  public final TextView ratio;

  @NonNull
  public final RelativeLayout ratioFilter;

  /**
   * Same object as the root: bind assigns it by casting rootView rather than by a lookup, so it is
   * never missing and is identical to what getRoot returns.
   */
  @NonNull
  public final LinearLayout tireFilterDrawer;

  @NonNull
  public final RecyclerView tireSizeList;

  @NonNull
  public final TextView type;

  @NonNull
  public final RelativeLayout typeFilter;

  @NonNull
  public final TextView width;

  @NonNull
  public final RelativeLayout widthFilter;

  private TireFilterDrawerBinding(@NonNull LinearLayout rootView, @NonNull TextView apply,
      @NonNull RelativeLayout applyLayout, @NonNull TextView brand,
      @NonNull RelativeLayout brandFilter, @NonNull TextView cancel,
      @NonNull TextView clearFilter, @NonNull TextView diameter,
      @NonNull RelativeLayout diameterFilter, @NonNull RelativeLayout priceHighFirst,
      @NonNull RadioButton priceHighFirstCheck, @NonNull RelativeLayout priceLowFirst,
      @NonNull RadioButton priceLowFirstCheck, @NonNull TextView ratio,
      @NonNull RelativeLayout ratioFilter, @NonNull LinearLayout tireFilterDrawer,
      @NonNull RecyclerView tireSizeList, @NonNull TextView type,
      @NonNull RelativeLayout typeFilter, @NonNull TextView width,
      @NonNull RelativeLayout widthFilter) {
    // Plain reference assignments; the instance reads and changes the same views that live in the
    // inflated tree.
    this.rootView = rootView;
    this.apply = apply;
    this.applyLayout = applyLayout;
    this.brand = brand;
    this.brandFilter = brandFilter;
    this.cancel = cancel;
    this.clearFilter = clearFilter;
    this.diameter = diameter;
    this.diameterFilter = diameterFilter;
    this.priceHighFirst = priceHighFirst;
    this.priceHighFirstCheck = priceHighFirstCheck;
    this.priceLowFirst = priceLowFirst;
    this.priceLowFirstCheck = priceLowFirstCheck;
    this.ratio = ratio;
    this.ratioFilter = ratioFilter;
    this.tireFilterDrawer = tireFilterDrawer;
    this.tireSizeList = tireSizeList;
    this.type = type;
    this.typeFilter = typeFilter;
    this.width = width;
    this.widthFilter = widthFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the root's layout_ attributes get no parent to build layout
   * parameters against, and the root stays detached until the caller adds it.
   */
  @NonNull
  public static TireFilterDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TireFilterDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent with false so the returned view is the layout root; with true the inflater
    // would return the parent instead, and bind would be handed the wrong view.
    View root = inflater.inflate(R.layout.tire_filter_drawer, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds these ids, such as one inflated by other code; the lookup
   * order is the order of the checks below, so if both brand and cancel are absent the error names
   * brand.
   */
  @NonNull
  public static TireFilterDrawerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // findViewById searches rootView and all of its descendants, so a matching view nested at
      // any depth is found, not only direct children.
      id = R.id.apply;
      TextView apply = rootView.findViewById(id);
      if (apply == null) {
        break missingId;
      }

      id = R.id.apply_layout;
      RelativeLayout applyLayout = rootView.findViewById(id);
      if (applyLayout == null) {
        break missingId;
      }

      id = R.id.brand;
      TextView brand = rootView.findViewById(id);
      if (brand == null) {
        break missingId;
      }

      id = R.id.brand_filter;
      RelativeLayout brandFilter = rootView.findViewById(id);
      if (brandFilter == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.clear_filter;
      TextView clearFilter = rootView.findViewById(id);
      if (clearFilter == null) {
        break missingId;
      }

      id = R.id.diameter;
      TextView diameter = rootView.findViewById(id);
      if (diameter == null) {
        break missingId;
      }

      id = R.id.diameter_filter;
      RelativeLayout diameterFilter = rootView.findViewById(id);
      if (diameterFilter == null) {
        break missingId;
      }

      id = R.id.price_high_first;
      RelativeLayout priceHighFirst = rootView.findViewById(id);
      if (priceHighFirst == null) {
        break missingId;
      }

      id = R.id.price_high_first_check;
      // findViewById is generic, so a view with this id of another class passes the null check but
      // fails the assignment with ClassCastException instead of reaching the missing-view error.
      RadioButton priceHighFirstCheck = rootView.findViewById(id);
      if (priceHighFirstCheck == null) {
        break missingId;
      }

      id = R.id.price_low_first;
      RelativeLayout priceLowFirst = rootView.findViewById(id);
      if (priceLowFirst == null) {
        break missingId;
      }

      id = R.id.price_low_first_check;
      RadioButton priceLowFirstCheck = rootView.findViewById(id);
      if (priceLowFirstCheck == null) {
        break missingId;
      }

      id = R.id.ratio;
      TextView ratio = rootView.findViewById(id);
      if (ratio == null) {
        break missingId;
      }

      id = R.id.ratio_filter;
      RelativeLayout ratioFilter = rootView.findViewById(id);
      if (ratioFilter == null) {
        break missingId;
      }

      // No lookup here, so this step cannot leave the block; a root that is not a LinearLayout
      // throws ClassCastException at this cast.
      LinearLayout tireFilterDrawer = (LinearLayout) rootView;

      id = R.id.tire_size_list;
      RecyclerView tireSizeList = rootView.findViewById(id);
      if (tireSizeList == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = rootView.findViewById(id);
      if (type == null) {
        break missingId;
      }

      id = R.id.type_filter;
      RelativeLayout typeFilter = rootView.findViewById(id);
      if (typeFilter == null) {
        break missingId;
      }

      id = R.id.width;
      TextView width = rootView.findViewById(id);
      if (width == null) {
        break missingId;
      }

      id = R.id.width_filter;
      RelativeLayout widthFilter = rootView.findViewById(id);
      if (widthFilter == null) {
        break missingId;
      }

      // The root is cast again for the private rootView field; it and tireFilterDrawer end up
      // referring to the same LinearLayout.
      return new TireFilterDrawerBinding((LinearLayout) rootView, apply, applyLayout, brand,
          brandFilter, cancel, clearFilter, diameter, diameterFilter, priceHighFirst,
          priceHighFirstCheck, priceLowFirst, priceLowFirstCheck, ratio, ratioFilter,
          tireFilterDrawer, tireSizeList, type, typeFilter, width, widthFilter);
    }
    // Reached only by a break, with id still holding the last id tried, which is the missing one;
    // getResourceName turns it into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Since this escapes bind, it also escapes both inflate overloads, and no binding object
    // exists afterwards.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
