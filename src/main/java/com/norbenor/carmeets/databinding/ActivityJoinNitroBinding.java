/*
 * Binds the Nitro membership layout: each inflate method inflates it and hands the tree to bind,
 * and bind looks up 41 required child views by id in a fixed order before passing them with the
 * root to the private constructor. The result is an object of final, non-null view fields that
 * callers read directly, with getRoot giving the top view. Lookup stops at the first id that is
 * not found, and bind then throws a NullPointerException naming that id, so no partly bound
 * instance is ever created. The root is not looked up but cast, and it fills both rootView and the
 * public root field.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.norbenor.carmeets.view.UserPhotoView;

/**
 * Every field is final and set once by the constructor, so a binding keeps referencing the views
 * it found even if the layout's children are later replaced.
 */
public final class ActivityJoinNitroBinding implements ViewBinding {
  /**
   * Holds the same object as root and is what getRoot returns.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each declared field type has to match the view's class in the layout, because assigning the
   * result of findViewById in bind casts it and throws ClassCastException on a mismatch.
   */
  @NonNull
  public final RelativeLayout annualMembershipLayout;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final TextView claimEmblem;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final RelativeLayout joinNitro;

  @NonNull
  public final RelativeLayout monthlyMembershipLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final RelativeLayout nitroJoinCarmeetsLayout;

  @NonNull
  public final LinearLayout nitroLayout;

  @NonNull
  public final TextView nitroLevel;

  @NonNull
  public final LinearLayout paymentSelectionLayout;

  @NonNull
  public final LinearLayout premiumListing;

  @NonNull
  public final RelativeLayout quarterlyMembershipLayout;

  @NonNull
  public final LinearLayout quarterlyPriceLayout;

  @NonNull
  public final LinearLayout regularJoinCarmeetsLayout;

  /**
   * Declared as CMText while the other text fields are plain TextView, so the view with this id in
   * the layout must be a CMText.
   */
  @NonNull
  public final CMText restorePurchase;

  /**
   * Not looked up by id: bind sets it to the root view itself, so it is the same object as
   * rootView.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView since;

  @NonNull
  public final TextView stickerCode;

  @NonNull
  public final LinearLayout stickerLayout;

  @NonNull
  public final TextView subscribe;

  @NonNull
  public final LinearLayout tempMonthPriceLayout;

  @NonNull
  public final LinearLayout tempQuarterlyPriceLayout;

  /**
   * The txt fields form membership, period and price triples for the annual, monthly and quarterly
   * rows, plus period and price pairs for the temp monthly and temp quarterly rows; every one is a
   * separate required id.
   */
  @NonNull
  public final TextView txtAnnualMembership;

  @NonNull
  public final TextView txtAnnualPeriod;

  @NonNull
  public final TextView txtAnnualPrice;

  @NonNull
  public final TextView txtMonthlyMembership;

  @NonNull
  public final TextView txtMonthlyPeriod;

  @NonNull
  public final TextView txtMonthlyPrice;

  @NonNull
  public final TextView txtQuarterlyMembership;

  @NonNull
  public final TextView txtQuarterlyPeriod;

  @NonNull
  public final TextView txtQuarterlyPrice;

  @NonNull
  public final TextView txtTempMonthlyPeriod;

  @NonNull
  public final TextView txtTempMonthlyPrice;

  @NonNull
  public final TextView txtTempQuarterlyPeriod;

  @NonNull
  public final TextView txtTempQuarterlyPrice;

  @NonNull
  public final LinearLayout userInfo;

  @NonNull
  public final FrameLayout userLayout;

  @NonNull
  public final UserPhotoView userPhoto;

  /**
   * Bound from R.id.x like any other entry, and checked second to last in bind.
   */
  @NonNull
  public final ImageView x;

  @NonNull
  public final LinearLayout yearPriceLayout;

  /**
   * Parameter order follows the field order and the argument list in bind; because most parameters
   * share the TextView or LinearLayout type, swapping two arguments there would still compile but
   * bind the wrong views.
   */
  private ActivityJoinNitroBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout annualMembershipLayout, @NonNull AppBarLayout appBarLayout,
      @NonNull CMImageView back, @NonNull TextView claimEmblem, @NonNull ImageView emblem,
      @NonNull RelativeLayout joinNitro, @NonNull RelativeLayout monthlyMembershipLayout,
      @NonNull TextView name, @NonNull RelativeLayout nitroJoinCarmeetsLayout,
      @NonNull LinearLayout nitroLayout, @NonNull TextView nitroLevel,
      @NonNull LinearLayout paymentSelectionLayout, @NonNull LinearLayout premiumListing,
      @NonNull RelativeLayout quarterlyMembershipLayout, @NonNull LinearLayout quarterlyPriceLayout,
      @NonNull LinearLayout regularJoinCarmeetsLayout, @NonNull CMText restorePurchase,
      @NonNull RelativeLayout root, @NonNull TextView since, @NonNull TextView stickerCode,
      @NonNull LinearLayout stickerLayout, @NonNull TextView subscribe,
      @NonNull LinearLayout tempMonthPriceLayout, @NonNull LinearLayout tempQuarterlyPriceLayout,
      @NonNull TextView txtAnnualMembership, @NonNull TextView txtAnnualPeriod,
      @NonNull TextView txtAnnualPrice, @NonNull TextView txtMonthlyMembership,
      @NonNull TextView txtMonthlyPeriod, @NonNull TextView txtMonthlyPrice,
      @NonNull TextView txtQuarterlyMembership, @NonNull TextView txtQuarterlyPeriod,
      @NonNull TextView txtQuarterlyPrice, @NonNull TextView txtTempMonthlyPeriod,
      @NonNull TextView txtTempMonthlyPrice, @NonNull TextView txtTempQuarterlyPeriod,
      @NonNull TextView txtTempQuarterlyPrice, @NonNull LinearLayout userInfo,
      @NonNull FrameLayout userLayout, @NonNull UserPhotoView userPhoto, @NonNull ImageView x,
      @NonNull LinearLayout yearPriceLayout) {
    // Only assignments happen here; the null checks were already done in bind.
    this.rootView = rootView;
    this.annualMembershipLayout = annualMembershipLayout;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.claimEmblem = claimEmblem;
    this.emblem = emblem;
    this.joinNitro = joinNitro;
    this.monthlyMembershipLayout = monthlyMembershipLayout;
    this.name = name;
    this.nitroJoinCarmeetsLayout = nitroJoinCarmeetsLayout;
    this.nitroLayout = nitroLayout;
    this.nitroLevel = nitroLevel;
    this.paymentSelectionLayout = paymentSelectionLayout;
    this.premiumListing = premiumListing;
    this.quarterlyMembershipLayout = quarterlyMembershipLayout;
    this.quarterlyPriceLayout = quarterlyPriceLayout;
    this.regularJoinCarmeetsLayout = regularJoinCarmeetsLayout;
    this.restorePurchase = restorePurchase;
    this.root = root;
    this.since = since;
    this.stickerCode = stickerCode;
    this.stickerLayout = stickerLayout;
    this.subscribe = subscribe;
    this.tempMonthPriceLayout = tempMonthPriceLayout;
    this.tempQuarterlyPriceLayout = tempQuarterlyPriceLayout;
    this.txtAnnualMembership = txtAnnualMembership;
    this.txtAnnualPeriod = txtAnnualPeriod;
    this.txtAnnualPrice = txtAnnualPrice;
    this.txtMonthlyMembership = txtMonthlyMembership;
    this.txtMonthlyPeriod = txtMonthlyPeriod;
    this.txtMonthlyPrice = txtMonthlyPrice;
    this.txtQuarterlyMembership = txtQuarterlyMembership;
    this.txtQuarterlyPeriod = txtQuarterlyPeriod;
    this.txtQuarterlyPrice = txtQuarterlyPrice;
    this.txtTempMonthlyPeriod = txtTempMonthlyPeriod;
    this.txtTempMonthlyPrice = txtTempMonthlyPrice;
    this.txtTempQuarterlyPeriod = txtTempQuarterlyPeriod;
    this.txtTempQuarterlyPrice = txtTempQuarterlyPrice;
    this.userInfo = userInfo;
    this.userLayout = userLayout;
    this.userPhoto = userPhoto;
    this.x = x;
    this.yearPriceLayout = yearPriceLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the top view of the inflated layout, the one a caller places on screen.
    return rootView;
  }

  @NonNull
  public static ActivityJoinNitroBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from one and stays detached
    // until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJoinNitroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, since LayoutInflater would otherwise return
    // the parent rather than the layout's top view; attaching is done by hand below, so bind
    // always gets the layout root.
    View root = inflater.inflate(R.layout.activity_join_nitro, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJoinNitroBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the return, so control falls
    // through to the throw only when a required view is missing.
    missingId: {
      // Ids are checked in alphabetical order of their names, and that order decides which id is
      // reported when several are missing: with both since and x absent, the message names since.
      id = R.id.annual_membership_layout;
      RelativeLayout annualMembershipLayout = rootView.findViewById(id);
      if (annualMembershipLayout == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      // findViewById only searches within rootView and its descendants, so an id that also appears
      // in other layouts resolves here to this layout's view alone.
      id = R.id.back;
      CMImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.claim_emblem;
      TextView claimEmblem = rootView.findViewById(id);
      if (claimEmblem == null) {
        break missingId;
      }

      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
        break missingId;
      }

      id = R.id.join_nitro;
      RelativeLayout joinNitro = rootView.findViewById(id);
      if (joinNitro == null) {
        break missingId;
      }

      id = R.id.monthly_membership_layout;
      RelativeLayout monthlyMembershipLayout = rootView.findViewById(id);
      if (monthlyMembershipLayout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nitro_join_carmeets_layout;
      RelativeLayout nitroJoinCarmeetsLayout = rootView.findViewById(id);
      if (nitroJoinCarmeetsLayout == null) {
        break missingId;
      }

      id = R.id.nitro_layout;
      LinearLayout nitroLayout = rootView.findViewById(id);
      if (nitroLayout == null) {
        break missingId;
      }

      id = R.id.nitro_level;
      TextView nitroLevel = rootView.findViewById(id);
      if (nitroLevel == null) {
        break missingId;
      }

      id = R.id.payment_selection_layout;
      // Each lookup returns the first view carrying that id in the tree, so if the layout repeats
      // an id, the field binds whichever match the search reaches first.
      LinearLayout paymentSelectionLayout = rootView.findViewById(id);
      if (paymentSelectionLayout == null) {
        break missingId;
      }

      id = R.id.premium_listing;
      LinearLayout premiumListing = rootView.findViewById(id);
      if (premiumListing == null) {
        break missingId;
      }

      id = R.id.quarterly_membership_layout;
      RelativeLayout quarterlyMembershipLayout = rootView.findViewById(id);
      if (quarterlyMembershipLayout == null) {
        break missingId;
      }

      id = R.id.quarterly_price_layout;
      LinearLayout quarterlyPriceLayout = rootView.findViewById(id);
      if (quarterlyPriceLayout == null) {
        break missingId;
      }

      id = R.id.regular_join_carmeets_layout;
      LinearLayout regularJoinCarmeetsLayout = rootView.findViewById(id);
      if (regularJoinCarmeetsLayout == null) {
        break missingId;
      }

      id = R.id.restore_purchase;
      CMText restorePurchase = rootView.findViewById(id);
      if (restorePurchase == null) {
        break missingId;
      }

      // The root is cast rather than searched for, at its alphabetical place among the ids; if the
      // layout's top view is not a RelativeLayout, ClassCastException is thrown here before since
      // and the later ids are checked.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.since;
      TextView since = rootView.findViewById(id);
      if (since == null) {
        break missingId;
      }

      id = R.id.sticker_code;
      TextView stickerCode = rootView.findViewById(id);
      if (stickerCode == null) {
        break missingId;
      }

      id = R.id.sticker_layout;
      LinearLayout stickerLayout = rootView.findViewById(id);
      if (stickerLayout == null) {
        break missingId;
      }

      id = R.id.subscribe;
      TextView subscribe = rootView.findViewById(id);
      if (subscribe == null) {
        break missingId;
      }

      id = R.id.temp_month_price_layout;
      LinearLayout tempMonthPriceLayout = rootView.findViewById(id);
      if (tempMonthPriceLayout == null) {
        break missingId;
      }

      id = R.id.temp_quarterly_price_layout;
      LinearLayout tempQuarterlyPriceLayout = rootView.findViewById(id);
      if (tempQuarterlyPriceLayout == null) {
        break missingId;
      }

      id = R.id.txt_annual_membership;
      TextView txtAnnualMembership = rootView.findViewById(id);
      if (txtAnnualMembership == null) {
        break missingId;
      }

      id = R.id.txt_annual_period;
      TextView txtAnnualPeriod = rootView.findViewById(id);
      if (txtAnnualPeriod == null) {
        break missingId;
      }

      id = R.id.txt_annual_price;
      TextView txtAnnualPrice = rootView.findViewById(id);
      if (txtAnnualPrice == null) {
        break missingId;
      }

      id = R.id.txt_monthly_membership;
      TextView txtMonthlyMembership = rootView.findViewById(id);
      if (txtMonthlyMembership == null) {
        break missingId;
      }

      id = R.id.txt_monthly_period;
      TextView txtMonthlyPeriod = rootView.findViewById(id);
      if (txtMonthlyPeriod == null) {
        break missingId;
      }

      id = R.id.txt_monthly_price;
      TextView txtMonthlyPrice = rootView.findViewById(id);
      if (txtMonthlyPrice == null) {
        break missingId;
      }

      id = R.id.txt_quarterly_membership;
      TextView txtQuarterlyMembership = rootView.findViewById(id);
      if (txtQuarterlyMembership == null) {
        break missingId;
      }

      id = R.id.txt_quarterly_period;
      TextView txtQuarterlyPeriod = rootView.findViewById(id);
      if (txtQuarterlyPeriod == null) {
        break missingId;
      }

      id = R.id.txt_quarterly_price;
      TextView txtQuarterlyPrice = rootView.findViewById(id);
      if (txtQuarterlyPrice == null) {
        break missingId;
      }

      // The temp rows have only period and price ids, with no membership text, so two lookups each
      // rather than three.
      id = R.id.txt_temp_monthly_period;
      TextView txtTempMonthlyPeriod = rootView.findViewById(id);
      if (txtTempMonthlyPeriod == null) {
        break missingId;
      }

      id = R.id.txt_temp_monthly_price;
      TextView txtTempMonthlyPrice = rootView.findViewById(id);
      if (txtTempMonthlyPrice == null) {
        break missingId;
      }

      id = R.id.txt_temp_quarterly_period;
      TextView txtTempQuarterlyPeriod = rootView.findViewById(id);
      if (txtTempQuarterlyPeriod == null) {
        break missingId;
      }

      id = R.id.txt_temp_quarterly_price;
      TextView txtTempQuarterlyPrice = rootView.findViewById(id);
      if (txtTempQuarterlyPrice == null) {
        break missingId;
      }

      id = R.id.user_info;
      LinearLayout userInfo = rootView.findViewById(id);
      if (userInfo == null) {
        break missingId;
      }

      id = R.id.user_layout;
      FrameLayout userLayout = rootView.findViewById(id);
      if (userLayout == null) {
        break missingId;
      }

      // UserPhotoView is a custom view class, so the layout must declare that class or a subclass
      // of it for this assignment's cast to succeed.
      id = R.id.user_photo;
      UserPhotoView userPhoto = rootView.findViewById(id);
      if (userPhoto == null) {
        break missingId;
      }

      id = R.id.x;
      ImageView x = rootView.findViewById(id);
      if (x == null) {
        break missingId;
      }

      id = R.id.year_price_layout;
      LinearLayout yearPriceLayout = rootView.findViewById(id);
      if (yearPriceLayout == null) {
        break missingId;
      }

      // Reached only after all 41 lookups succeeded; rootView is passed twice, once cast for the
      // private field and once as the already cast root.
      return new ActivityJoinNitroBinding((RelativeLayout) rootView, annualMembershipLayout,
          appBarLayout, back, claimEmblem, emblem, joinNitro, monthlyMembershipLayout, name,
          nitroJoinCarmeetsLayout, nitroLayout, nitroLevel, paymentSelectionLayout, premiumListing,
          quarterlyMembershipLayout, quarterlyPriceLayout, regularJoinCarmeetsLayout,
          restorePurchase, root, since, stickerCode, stickerLayout, subscribe, tempMonthPriceLayout,
          tempQuarterlyPriceLayout, txtAnnualMembership, txtAnnualPeriod, txtAnnualPrice,
          txtMonthlyMembership, txtMonthlyPeriod, txtMonthlyPrice, txtQuarterlyMembership,
          txtQuarterlyPeriod, txtQuarterlyPrice, txtTempMonthlyPeriod, txtTempMonthlyPrice,
          txtTempQuarterlyPeriod, txtTempQuarterlyPrice, userInfo, userLayout, userPhoto, x,
          yearPriceLayout);
    }
    // Here id still holds the failed lookup: if R.id.sticker_code was missing, getResourceName
    // yields a full name of the form package:id/sticker_code and the message ends with it.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning keeps callers from ever receiving a binding whose fields
    // include null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
