/*
 * Holds typed references to every view of the market filter drawer layout, so callers can reach
 * its checkboxes, range fields, distance seek bar, tag chip cloud and buttons without repeated
 * lookups. An instance comes from inflate, which inflates the layout and hands the new tree to
 * bind, or from calling bind directly on a tree that is already inflated. bind resolves each
 * required child by ID in a fixed sequence. It either builds the object with all references filled
 * or throws an exception naming the first ID it could not find. The references are final, and
 * getRoot returns the LinearLayout at the top of the tree.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.adroitandroid.chipcloud.ChipCloud;
import com.norbenor.carmeets.R;

/**
 * Implementing ViewBinding makes getRoot the way generic code reaches the top-level view. The
 * constructor is private, so instances come only from bind, directly or through inflate.
 */
public final class MarketFilterDrawerBinding implements ViewBinding {
  /**
   * Top of the inflated tree. bind casts it to LinearLayout, so a layout whose root is another
   * view class fails with a ClassCastException instead of producing a binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView applyBottom;

  @NonNull
  public final CheckBox automatic;

  @NonNull
  public final CheckBox clean;

  @NonNull
  public final TextView clearFilter;

  @NonNull
  public final TextView currencyUnit;

  @NonNull
  public final CheckBox dealer;

  @NonNull
  public final SeekBar distanceBar;

  @NonNull
  public final CheckBox global;

  @NonNull
  public final EditText location;

  @NonNull
  public final CheckBox manual;

  /**
   * This is the same object as rootView: bind sets it from the root cast rather than from an ID
   * lookup, so it needs no matching ID inside the tree.
   */
  @NonNull
  public final LinearLayout marketFilterDrawer;

  @NonNull
  public final LinearLayout odometerLayout;

  @NonNull
  public final EditText odometerMax;

  @NonNull
  public final EditText odometerMin;

  @NonNull
  public final TextView odometerTitle;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final EditText priceMax;

  @NonNull
  public final EditText priceMin;

  @NonNull
  public final TextView priceTitle;

  @NonNull
  public final CheckBox privateSeller;

  @NonNull
  public final CheckBox rebuilt;

  @NonNull
  public final CheckBox salvage;

  @NonNull
  public final TextView sellerType;

  @NonNull
  public final LinearLayout sellerTypeLayout;

  /**
   * Typed as ChipCloud from the chipcloud library; bind casts whatever view carries the tag_chip
   * ID to this class.
   */
  @NonNull
  public final ChipCloud tagChip;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final TextView tags;

  @NonNull
  public final TextView thumbText;

  @NonNull
  public final LinearLayout titleOptionLayout;

  @NonNull
  public final TextView titleStatus;

  @NonNull
  public final CheckBox titleStatusOther;

  @NonNull
  public final CheckBox transimissionOther;

  @NonNull
  public final TextView transmission;

  @NonNull
  public final LinearLayout transmissionOptionLayout;

  @NonNull
  public final ImageView x;

  @NonNull
  public final LinearLayout yearLayout;

  @NonNull
  public final EditText yearMax;

  @NonNull
  public final EditText yearMin;

  @NonNull
  public final TextView yearTitle;

  /**
   * Stores each argument unchanged and performs no null checks of its own. It relies on bind
   * having already rejected any tree in which a required view was absent.
   */
  private MarketFilterDrawerBinding(@NonNull LinearLayout rootView, @NonNull TextView applyBottom,
      @NonNull CheckBox automatic, @NonNull CheckBox clean, @NonNull TextView clearFilter,
      @NonNull TextView currencyUnit, @NonNull CheckBox dealer, @NonNull SeekBar distanceBar,
      @NonNull CheckBox global, @NonNull EditText location, @NonNull CheckBox manual,
      @NonNull LinearLayout marketFilterDrawer, @NonNull LinearLayout odometerLayout,
      @NonNull EditText odometerMax, @NonNull EditText odometerMin, @NonNull TextView odometerTitle,
      @NonNull LinearLayout priceLayout, @NonNull EditText priceMax, @NonNull EditText priceMin,
      @NonNull TextView priceTitle, @NonNull CheckBox privateSeller, @NonNull CheckBox rebuilt,
      @NonNull CheckBox salvage, @NonNull TextView sellerType,
      @NonNull LinearLayout sellerTypeLayout, @NonNull ChipCloud tagChip,
      @NonNull LinearLayout tagLayout, @NonNull TextView tags, @NonNull TextView thumbText,
      @NonNull LinearLayout titleOptionLayout, @NonNull TextView titleStatus,
      @NonNull CheckBox titleStatusOther, @NonNull CheckBox transimissionOther,
      @NonNull TextView transmission, @NonNull LinearLayout transmissionOptionLayout,
      @NonNull ImageView x, @NonNull LinearLayout yearLayout, @NonNull EditText yearMax,
      @NonNull EditText yearMin, @NonNull TextView yearTitle) {
    this.rootView = rootView;
    this.applyBottom = applyBottom;
    this.automatic = automatic;
    this.clean = clean;
    this.clearFilter = clearFilter;
    this.currencyUnit = currencyUnit;
    this.dealer = dealer;
    this.distanceBar = distanceBar;
    this.global = global;
    this.location = location;
    this.manual = manual;
    this.marketFilterDrawer = marketFilterDrawer;
    this.odometerLayout = odometerLayout;
    this.odometerMax = odometerMax;
    this.odometerMin = odometerMin;
    this.odometerTitle = odometerTitle;
    this.priceLayout = priceLayout;
    this.priceMax = priceMax;
    this.priceMin = priceMin;
    this.priceTitle = priceTitle;
    this.privateSeller = privateSeller;
    this.rebuilt = rebuilt;
    this.salvage = salvage;
    this.sellerType = sellerType;
    this.sellerTypeLayout = sellerTypeLayout;
    this.tagChip = tagChip;
    this.tagLayout = tagLayout;
    this.tags = tags;
    this.thumbText = thumbText;
    this.titleOptionLayout = titleOptionLayout;
    this.titleStatus = titleStatus;
    this.titleStatusOther = titleStatusOther;
    this.transimissionOther = transimissionOther;
    this.transmission = transmission;
    this.transmissionOptionLayout = transmissionOptionLayout;
    this.x = x;
    this.yearLayout = yearLayout;
    this.yearMax = yearMax;
    this.yearMin = yearMin;
    this.yearTitle = yearTitle;
  }

  /**
   * Returns the same LinearLayout that is also exposed as marketFilterDrawer.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout parameters are not resolved against a container, and
   * the caller must add the returned root to a hierarchy itself.
   */
  @NonNull
  public static MarketFilterDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it with
   * addView and a null parent throws a NullPointerException there.
   */
  @NonNull
  public static MarketFilterDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout's own root. Passing true would make
    // it return parent instead, and bind would then search and cast the parent's tree. Supplying
    // parent still lets the root's layout parameters be generated for that container.
    View root = inflater.inflate(R.layout.market_filter_drawer, parent, false);
    if (attachToParent) {
      // Attaching happens before binding, so if bind later throws for a missing view, the root has
      // already been added to parent.
      parent.addView(root);
    }
    // Any failure here propagates to the caller unchanged.
    return bind(root);
  }

  /**
   * Looks up every required child of rootView and returns a binding holding them all. The first
   * lookup that returns null ends the search, and the method throws instead of returning a partly
   * filled object.
   */
  @NonNull
  public static MarketFilterDrawerBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // returned null; the code after the block turns that ID into a readable name.
    int id;
    // Each failed lookup breaks out of this labeled block. The return at its end runs only when
    // every lookup succeeded, so execution reaches the code after the block only when a view is
    // missing.
    missingId: {
      id = R.id.apply_bottom;
      // findViewById searches rootView and all its descendants. A view that has the ID but a
      // different class makes this cast throw ClassCastException rather than taking the missing-ID
      // path.
      TextView applyBottom = (TextView) rootView.findViewById(id);
      if (applyBottom == null) {
        break missingId;
      }

      // Lookups run in the alphabetical order of the field names. When several views are absent,
      // only the one earliest in this sequence is reported; with both automatic and yearMin
      // absent, the message names automatic.
      id = R.id.automatic;
      CheckBox automatic = (CheckBox) rootView.findViewById(id);
      if (automatic == null) {
        break missingId;
      }

      id = R.id.clean;
      CheckBox clean = (CheckBox) rootView.findViewById(id);
      if (clean == null) {
        break missingId;
      }

      id = R.id.clear_filter;
      TextView clearFilter = (TextView) rootView.findViewById(id);
      if (clearFilter == null) {
        break missingId;
      }

      id = R.id.currency_unit;
      TextView currencyUnit = (TextView) rootView.findViewById(id);
      if (currencyUnit == null) {
        break missingId;
      }

      id = R.id.dealer;
      CheckBox dealer = (CheckBox) rootView.findViewById(id);
      if (dealer == null) {
        break missingId;
      }

      id = R.id.distanceBar;
      SeekBar distanceBar = (SeekBar) rootView.findViewById(id);
      if (distanceBar == null) {
        break missingId;
      }

      id = R.id.global;
      CheckBox global = (CheckBox) rootView.findViewById(id);
      if (global == null) {
        break missingId;
      }

      id = R.id.location;
      EditText location = (EditText) rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      id = R.id.manual;
      CheckBox manual = (CheckBox) rootView.findViewById(id);
      if (manual == null) {
        break missingId;
      }

      // The root itself is used here instead of a lookup. Because this cast comes after the ten
      // lookups above, a missing apply_bottom through manual is reported before a root of the
      // wrong class is detected.
      LinearLayout marketFilterDrawer = (LinearLayout) rootView;

      id = R.id.odometer_layout;
      LinearLayout odometerLayout = (LinearLayout) rootView.findViewById(id);
      if (odometerLayout == null) {
        break missingId;
      }

      id = R.id.odometer_max;
      EditText odometerMax = (EditText) rootView.findViewById(id);
      if (odometerMax == null) {
        break missingId;
      }

      id = R.id.odometer_min;
      EditText odometerMin = (EditText) rootView.findViewById(id);
      if (odometerMin == null) {
        break missingId;
      }

      id = R.id.odometer_title;
      TextView odometerTitle = (TextView) rootView.findViewById(id);
      if (odometerTitle == null) {
        break missingId;
      }

      id = R.id.price_layout;
      LinearLayout priceLayout = (LinearLayout) rootView.findViewById(id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.price_max;
      EditText priceMax = (EditText) rootView.findViewById(id);
      if (priceMax == null) {
        break missingId;
      }

      id = R.id.price_min;
      EditText priceMin = (EditText) rootView.findViewById(id);
      if (priceMin == null) {
        break missingId;
      }

      id = R.id.price_title;
      TextView priceTitle = (TextView) rootView.findViewById(id);
      if (priceTitle == null) {
        break missingId;
      }

      id = R.id.private_seller;
      CheckBox privateSeller = (CheckBox) rootView.findViewById(id);
      if (privateSeller == null) {
        break missingId;
      }

      id = R.id.rebuilt;
      CheckBox rebuilt = (CheckBox) rootView.findViewById(id);
      if (rebuilt == null) {
        break missingId;
      }

      id = R.id.salvage;
      CheckBox salvage = (CheckBox) rootView.findViewById(id);
      if (salvage == null) {
        break missingId;
      }

      id = R.id.seller_type;
      TextView sellerType = (TextView) rootView.findViewById(id);
      if (sellerType == null) {
        break missingId;
      }

      id = R.id.seller_type_layout;
      LinearLayout sellerTypeLayout = (LinearLayout) rootView.findViewById(id);
      if (sellerTypeLayout == null) {
        break missingId;
      }

      // The cast to ChipCloud needs the view under tag_chip to be that library class or a
      // subclass.
      id = R.id.tag_chip;
      ChipCloud tagChip = (ChipCloud) rootView.findViewById(id);
      if (tagChip == null) {
        break missingId;
      }

      id = R.id.tag_layout;
      LinearLayout tagLayout = (LinearLayout) rootView.findViewById(id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.tags;
      TextView tags = (TextView) rootView.findViewById(id);
      if (tags == null) {
        break missingId;
      }

      id = R.id.thumbText;
      TextView thumbText = (TextView) rootView.findViewById(id);
      if (thumbText == null) {
        break missingId;
      }

      id = R.id.title_option_layout;
      LinearLayout titleOptionLayout = (LinearLayout) rootView.findViewById(id);
      if (titleOptionLayout == null) {
        break missingId;
      }

      id = R.id.title_status;
      TextView titleStatus = (TextView) rootView.findViewById(id);
      if (titleStatus == null) {
        break missingId;
      }

      id = R.id.title_status_other;
      CheckBox titleStatusOther = (CheckBox) rootView.findViewById(id);
      if (titleStatusOther == null) {
        break missingId;
      }

      id = R.id.transimission_other;
      CheckBox transimissionOther = (CheckBox) rootView.findViewById(id);
      if (transimissionOther == null) {
        break missingId;
      }

      id = R.id.transmission;
      TextView transmission = (TextView) rootView.findViewById(id);
      if (transmission == null) {
        break missingId;
      }

      id = R.id.transmission_option_layout;
      LinearLayout transmissionOptionLayout = (LinearLayout) rootView.findViewById(id);
      if (transmissionOptionLayout == null) {
        break missingId;
      }

      id = R.id.x;
      ImageView x = (ImageView) rootView.findViewById(id);
      if (x == null) {
        break missingId;
      }

      id = R.id.year_layout;
      LinearLayout yearLayout = (LinearLayout) rootView.findViewById(id);
      if (yearLayout == null) {
        break missingId;
      }

      id = R.id.year_max;
      EditText yearMax = (EditText) rootView.findViewById(id);
      if (yearMax == null) {
        break missingId;
      }

      id = R.id.year_min;
      EditText yearMin = (EditText) rootView.findViewById(id);
      if (yearMin == null) {
        break missingId;
      }

      id = R.id.year_title;
      TextView yearTitle = (TextView) rootView.findViewById(id);
      if (yearTitle == null) {
        break missingId;
      }

      // The root is cast again and passed both as the root and as marketFilterDrawer, so both
      // fields end up referring to one view.
      return new MarketFilterDrawerBinding((LinearLayout) rootView, applyBottom, automatic, clean,
          clearFilter, currencyUnit, dealer, distanceBar, global, location, manual,
          marketFilterDrawer, odometerLayout, odometerMax, odometerMin, odometerTitle, priceLayout,
          priceMax, priceMin, priceTitle, privateSeller, rebuilt, salvage, sellerType,
          sellerTypeLayout, tagChip, tagLayout, tags, thumbText, titleOptionLayout, titleStatus,
          titleStatusOther, transimissionOther, transmission, transmissionOptionLayout, x,
          yearLayout, yearMax, yearMin, yearTitle);
    }
    // Example: if apply_bottom through tag_layout are all found and tags is the first absent ID,
    // id still equals R.id.tags. getResourceName returns the name in package:type/entry form,
    // giving "com.norbenor.carmeets:id/tags".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resource name attached, so the failure identifies
    // the layout entry rather than surfacing later as a null field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
