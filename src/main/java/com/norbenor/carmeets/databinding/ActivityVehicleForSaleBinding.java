/*
 * Binds the activity_vehicle_for_sale layout, whose root is a RelativeLayout, to typed fields for
 * its app bar, back button, listing rows, price texts, nitro block and skip and upgrade controls.
 * The inflate overloads create the tree from that layout and delegate to bind. bind resolves each
 * child by id in a fixed order, then hands the lot to the private constructor. Lookup stops at the
 * first absent id, which is reported in a NullPointerException. Unlike the lookups, the root is
 * obtained by a cast partway through, so a wrong root type fails before the last two children are
 * checked.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;

public final class ActivityVehicleForSaleBinding implements ViewBinding {
  /**
   * Inflated top view returned by getRoot; bind also stores it in the public root field, so both
   * refer to one RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final TextView featuredIcon;

  @NonNull
  public final LinearLayout featuredListing;

  @NonNull
  public final TextView featuredPrice;

  @NonNull
  public final RelativeLayout joinNitro;

  @NonNull
  public final TextView nitroFeaturedPrice;

  @NonNull
  public final ImageView nitroIcon;

  @NonNull
  public final TextView nitroPremiumPrice;

  @NonNull
  public final TextView premiumIcon;

  @NonNull
  public final LinearLayout premiumListing;

  @NonNull
  public final TextView premiumPrice;

  /**
   * Same object as rootView, taken by casting rather than by id, so it cannot trigger the
   * missing-view exception.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final CMText skip;

  @NonNull
  public final TextView upgradeToFeatured;

  /**
   * Private: bind is the only path that creates a binding, and it does so only after all fifteen
   * lookups returned non-null.
   */
  private ActivityVehicleForSaleBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CMImageView back,
      @NonNull TextView featuredIcon, @NonNull LinearLayout featuredListing,
      @NonNull TextView featuredPrice, @NonNull RelativeLayout joinNitro,
      @NonNull TextView nitroFeaturedPrice, @NonNull ImageView nitroIcon,
      @NonNull TextView nitroPremiumPrice, @NonNull TextView premiumIcon,
      @NonNull LinearLayout premiumListing, @NonNull TextView premiumPrice,
      @NonNull RelativeLayout root, @NonNull CMText skip, @NonNull TextView upgradeToFeatured) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.featuredIcon = featuredIcon;
    this.featuredListing = featuredListing;
    this.featuredPrice = featuredPrice;
    this.joinNitro = joinNitro;
    this.nitroFeaturedPrice = nitroFeaturedPrice;
    this.nitroIcon = nitroIcon;
    this.nitroPremiumPrice = nitroPremiumPrice;
    this.premiumIcon = premiumIcon;
    this.premiumListing = premiumListing;
    this.premiumPrice = premiumPrice;
    this.root = root;
    this.skip = skip;
    this.upgradeToFeatured = upgradeToFeatured;
  }

  /**
   * Exposes the layout's top view for the caller to place on screen.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent means the root carries no container layout params until the caller adds it
   * somewhere.
   */
  @NonNull
  public static ActivityVehicleForSaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so it returns the layout's root rather than the parent,
   * and the parent's role is limited to layout params. A true attachToParent with a null parent
   * fails at addView, so a parent is required in that case.
   */
  @NonNull
  public static ActivityVehicleForSaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_vehicle_for_sale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view containing these ids; findViewById searches rootView and everything below
   * it.
   */
  @NonNull
  public static ActivityVehicleForSaleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set just before each lookup so that a break leaves it holding the id that failed. Only
    // the first absent view in the order below is reported. Example: if appBarLayout, back and
    // featured_icon resolve but featured_listing does not, the break occurs with id =
    // R.id.featured_listing, and the message names it.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      CMImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.featured_icon;
      TextView featuredIcon = rootView.findViewById(id);
      if (featuredIcon == null) {
        break missingId;
      }

      id = R.id.featured_listing;
      LinearLayout featuredListing = rootView.findViewById(id);
      if (featuredListing == null) {
        break missingId;
      }

      id = R.id.featured_price;
      TextView featuredPrice = rootView.findViewById(id);
      if (featuredPrice == null) {
        break missingId;
      }

      id = R.id.join_nitro;
      RelativeLayout joinNitro = rootView.findViewById(id);
      if (joinNitro == null) {
        break missingId;
      }

      id = R.id.nitro_featured_price;
      TextView nitroFeaturedPrice = rootView.findViewById(id);
      if (nitroFeaturedPrice == null) {
        break missingId;
      }

      id = R.id.nitro_icon;
      ImageView nitroIcon = rootView.findViewById(id);
      if (nitroIcon == null) {
        break missingId;
      }

      id = R.id.nitro_premium_price;
      TextView nitroPremiumPrice = rootView.findViewById(id);
      if (nitroPremiumPrice == null) {
        break missingId;
      }

      id = R.id.premium_icon;
      TextView premiumIcon = rootView.findViewById(id);
      if (premiumIcon == null) {
        break missingId;
      }

      id = R.id.premium_listing;
      LinearLayout premiumListing = rootView.findViewById(id);
      if (premiumListing == null) {
        break missingId;
      }

      id = R.id.premium_price;
      TextView premiumPrice = rootView.findViewById(id);
      if (premiumPrice == null) {
        break missingId;
      }

      // The cast sits between the premium_price and skip lookups: a root that is not a
      // RelativeLayout throws ClassCastException here before skip and upgrade_to_featured are
      // checked, so that error takes precedence over either of those being missing.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.skip;
      CMText skip = rootView.findViewById(id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.upgrade_to_featured;
      TextView upgradeToFeatured = rootView.findViewById(id);
      if (upgradeToFeatured == null) {
        break missingId;
      }

      // rootView is cast once more for the private field, while root, already cast, fills the
      // public one.
      return new ActivityVehicleForSaleBinding((RelativeLayout) rootView, appBarLayout, back,
          featuredIcon, featuredListing, featuredPrice, joinNitro, nitroFeaturedPrice, nitroIcon,
          nitroPremiumPrice, premiumIcon, premiumListing, premiumPrice, root, skip,
          upgradeToFeatured);
    }
    // Only reachable by breaking out of the block; the resource name gives a readable
    // package:type/entry form of the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails immediately rather than handing back a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
