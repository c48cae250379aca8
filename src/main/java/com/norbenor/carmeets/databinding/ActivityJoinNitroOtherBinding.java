/*
 * Holds typed references to the views of the activity_join_nitro_other layout so callers can reach
 * them without their own lookups. A caller gets an instance either from inflate, which inflates
 * that layout and hands the new tree to bind, or by calling bind directly on a tree it already
 * has. bind looks up every required id under the given root and constructs the object only once
 * all of them are found; otherwise it throws, naming the first id that was absent. After
 * construction the object holds no other state: each field is final and points into the same view
 * tree, whose top is returned by getRoot.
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

public final class ActivityJoinNitroOtherBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot; bind passes the same object here and as root, so
   * the two fields refer to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Fields are declared in alphabetical order of name, and the constructor parameters and bind's
   * lookups follow the same order, which keeps the long argument list in bind easy to check
   * against the constructor.
   */
  @NonNull
  public final RelativeLayout annualMembershipLayout;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final RelativeLayout joinNitro;

  @NonNull
  public final RelativeLayout monthlyMembershipLayout;

  @NonNull
  public final TextView name;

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

  @NonNull
  public final CMText restorePurchase;

  /**
   * Not found by id: bind fills it by casting the view it was given, so it is the same
   * RelativeLayout as rootView and getRoot().
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView since;

  @NonNull
  public final TextView subscribe;

  @NonNull
  public final LinearLayout tempMonthPriceLayout;

  @NonNull
  public final LinearLayout tempQuarterlyPriceLayout;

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

  /**
   * The txtTemp fields sit under their own txt_temp_* ids, so they are views separate from the
   * txtMonthly and txtQuarterly period and price fields, and each must exist in the layout for
   * bind to succeed.
   */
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

  /**
   * findViewById's generic result is assigned to this declared type in bind, so a layout element
   * with this id but a different view class fails there with ClassCastException rather than with
   * the missing-view error; the same holds for back and restorePurchase.
   */
  @NonNull
  public final UserPhotoView userPhoto;

  @NonNull
  public final LinearLayout yearPriceLayout;

  /**
   * Private, so the only way to obtain an instance is through bind, which calls it only after
   * every lookup returned non-null. Many parameters share a type (most are TextView or
   * LinearLayout), so swapping two arguments at the call in bind would still compile and silently
   * bind fields to the wrong views.
   */
  private ActivityJoinNitroOtherBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout annualMembershipLayout, @NonNull AppBarLayout appBarLayout,
      @NonNull CMImageView back, @NonNull ImageView emblem, @NonNull RelativeLayout joinNitro,
      @NonNull RelativeLayout monthlyMembershipLayout, @NonNull TextView name,
      @NonNull LinearLayout nitroLayout, @NonNull TextView nitroLevel,
      @NonNull LinearLayout paymentSelectionLayout, @NonNull LinearLayout premiumListing,
      @NonNull RelativeLayout quarterlyMembershipLayout, @NonNull LinearLayout quarterlyPriceLayout,
      @NonNull LinearLayout regularJoinCarmeetsLayout, @NonNull CMText restorePurchase,
      @NonNull RelativeLayout root, @NonNull TextView since, @NonNull TextView subscribe,
      @NonNull LinearLayout tempMonthPriceLayout, @NonNull LinearLayout tempQuarterlyPriceLayout,
      @NonNull TextView txtAnnualMembership, @NonNull TextView txtAnnualPeriod,
      @NonNull TextView txtAnnualPrice, @NonNull TextView txtMonthlyMembership,
      @NonNull TextView txtMonthlyPeriod, @NonNull TextView txtMonthlyPrice,
      @NonNull TextView txtQuarterlyMembership, @NonNull TextView txtQuarterlyPeriod,
      @NonNull TextView txtQuarterlyPrice, @NonNull TextView txtTempMonthlyPeriod,
      @NonNull TextView txtTempMonthlyPrice, @NonNull TextView txtTempQuarterlyPeriod,
      @NonNull TextView txtTempQuarterlyPrice, @NonNull LinearLayout userInfo,
      @NonNull FrameLayout userLayout, @NonNull UserPhotoView userPhoto,
      @NonNull LinearLayout yearPriceLayout) {
    // Plain field assignments with no checks, since bind has already rejected any null view before
    // calling here.
    this.rootView = rootView;
    this.annualMembershipLayout = annualMembershipLayout;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.emblem = emblem;
    this.joinNitro = joinNitro;
    this.monthlyMembershipLayout = monthlyMembershipLayout;
    this.name = name;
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
    this.yearPriceLayout = yearPriceLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view passed to bind, the same object as the root field.
    return rootView;
  }

  @NonNull
  public static ActivityJoinNitroOtherBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no LayoutParams for the layout's top element, so its
    // layout attributes take effect only once the caller places the view in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJoinNitroOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching: passing parent still lets the inflater build
    // LayoutParams for the new view, while attaching inside inflate would make it return parent
    // instead of the new view that bind needs.
    View root = inflater.inflate(R.layout.activity_join_nitro_other, parent, false);
    // When attachToParent is true the caller must supply a non-null parent; with null, inflation
    // succeeds but parent.addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Throws if the inflated layout lacks any id that bind requires, so the layout and this class
    // must change together.
    return bind(root);
  }

  @NonNull
  public static ActivityJoinNitroOtherBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // The block's last statement returns, so control can leave it only through a break, and the
    // code after the block runs only when a view is missing.
    missingId: {
      // id is reassigned before each lookup, so any lookup added here must set id first or a
      // failure would report the previous view's name.
      id = R.id.annual_membership_layout;
      // findViewById checks rootView itself and all its descendants; if the layout reuses an id,
      // one of those views is bound and the others are ignored.
      RelativeLayout annualMembershipLayout = rootView.findViewById(id);
      if (annualMembershipLayout == null) {
        break missingId;
      }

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

      // A cast rather than a lookup, which is why no id is set here; a rootView that is not a
      // RelativeLayout throws ClassCastException at this point, after the lookups above but before
      // those below.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.since;
      TextView since = rootView.findViewById(id);
      if (since == null) {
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

      id = R.id.user_photo;
      UserPhotoView userPhoto = rootView.findViewById(id);
      if (userPhoto == null) {
        break missingId;
      }

      id = R.id.year_price_layout;
      LinearLayout yearPriceLayout = rootView.findViewById(id);
      if (yearPriceLayout == null) {
        break missingId;
      }

      // root is passed twice, once as rootView and once as the root field, which is why both
      // fields hold the same view.
      return new ActivityJoinNitroOtherBinding(root, annualMembershipLayout, appBarLayout, back,
          emblem, joinNitro, monthlyMembershipLayout, name, nitroLayout, nitroLevel,
          paymentSelectionLayout, premiumListing, quarterlyMembershipLayout, quarterlyPriceLayout,
          regularJoinCarmeetsLayout, restorePurchase, root, since, subscribe, tempMonthPriceLayout,
          tempQuarterlyPriceLayout, txtAnnualMembership, txtAnnualPeriod, txtAnnualPrice,
          txtMonthlyMembership, txtMonthlyPeriod, txtMonthlyPrice, txtQuarterlyMembership,
          txtQuarterlyPeriod, txtQuarterlyPrice, txtTempMonthlyPeriod, txtTempMonthlyPrice,
          txtTempQuarterlyPeriod, txtTempQuarterlyPrice, userInfo, userLayout, userPhoto,
          yearPriceLayout);
    }
    // Reached only through a break. Example: if the layout lacks user_photo, every lookup up to
    // user_layout passes, id holds R.id.user_photo, getResourceName returns a name of the form
    // package:id/user_photo, and the message is "Missing required view with ID: " followed by that
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure always ends in this exception, so bind never returns a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
