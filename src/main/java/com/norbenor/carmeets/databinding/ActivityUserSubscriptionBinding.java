/*
 * Binds the activity_user_subscription layout to typed fields so callers reach its views without
 * repeated lookups. Either inflate overload builds the view tree from that layout and hands it to
 * bind, which looks up each required child by id. If a child is absent, bind stops at the first
 * one; otherwise it passes every view to the private constructor. The resulting object only holds
 * references, never changes after construction, and keeps the views reachable for as long as it is
 * held. A missing child surfaces as a NullPointerException naming its id, and a root of another
 * type fails the LinearLayout cast.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityUserSubscriptionBinding implements ViewBinding {
  /**
   * Top of the inflated tree as passed to bind; getRoot returns it, and it is the same object as
   * the public root field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView annualPrice;

  @NonNull
  public final TextView annualTxt;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final CircleImageView credit;

  @NonNull
  public final CircleImageView emblem;

  @NonNull
  public final CircleImageView image1;

  @NonNull
  public final CircleImageView image2;

  @NonNull
  public final CircleImageView image3;

  @NonNull
  public final CircleImageView image4;

  @NonNull
  public final CircleImageView image5;

  @NonNull
  public final TextView monthlyPrice;

  @NonNull
  public final TextView monthlyTxt;

  @NonNull
  public final CMText next;

  @NonNull
  public final CircleImageView noAds;

  /**
   * Same object as rootView, obtained by a cast in bind rather than a lookup, so it is never
   * reported as missing.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * Private so that instances come only from bind, after every looked-up view has been checked for
   * null.
   */
  private ActivityUserSubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView annualPrice, @NonNull TextView annualTxt,
      @NonNull AppBarLayout appBarLayout, @NonNull CMImageView back,
      @NonNull CircleImageView credit, @NonNull CircleImageView emblem,
      @NonNull CircleImageView image1, @NonNull CircleImageView image2,
      @NonNull CircleImageView image3, @NonNull CircleImageView image4,
      @NonNull CircleImageView image5, @NonNull TextView monthlyPrice,
      @NonNull TextView monthlyTxt, @NonNull CMText next, @NonNull CircleImageView noAds,
      @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.annualPrice = annualPrice;
    this.annualTxt = annualTxt;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.credit = credit;
    this.emblem = emblem;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.image5 = image5;
    this.monthlyPrice = monthlyPrice;
    this.monthlyTxt = monthlyTxt;
    this.next = next;
    this.noAds = noAds;
    this.root = root;
  }

  /**
   * Returns the top view of the layout, which the caller attaches to the screen or to a parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container;
   * the caller places it later.
   */
  @NonNull
  public static ActivityUserSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater makes it return the layout's own root rather than the parent,
   * and parent then only supplies layout params; attaching is done separately below.
   * attachToParent true requires a non-null parent, because addView is called on it.
   */
  @NonNull
  public static ActivityUserSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds the required ids, including one inflated elsewhere;
   * findViewById checks rootView itself and then its descendants.
   */
  @NonNull
  public static ActivityUserSubscriptionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step assigns id before its lookup, so when a break leaves the block, id still names the
    // view that was not found; checks run in a fixed order and only the first missing view is
    // reported. Example: with annual_price present and annual_txt absent, the second check breaks
    // with id equal to R.id.annual_txt, and that name appears in the exception.
    missingId: {
      id = R.id.annual_price;
      TextView annualPrice = rootView.findViewById(id);
      if (annualPrice == null) {
        break missingId;
      }

      id = R.id.annual_txt;
      TextView annualTxt = rootView.findViewById(id);
      if (annualTxt == null) {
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

      id = R.id.credit;
      CircleImageView credit = rootView.findViewById(id);
      if (credit == null) {
        break missingId;
      }

      id = R.id.emblem;
      CircleImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
        break missingId;
      }

      id = R.id.image_1;
      CircleImageView image1 = rootView.findViewById(id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image_2;
      CircleImageView image2 = rootView.findViewById(id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image_3;
      CircleImageView image3 = rootView.findViewById(id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.image_4;
      CircleImageView image4 = rootView.findViewById(id);
      if (image4 == null) {
        break missingId;
      }

      id = R.id.image_5;
      CircleImageView image5 = rootView.findViewById(id);
      if (image5 == null) {
        break missingId;
      }

      id = R.id.monthly_price;
      TextView monthlyPrice = rootView.findViewById(id);
      if (monthlyPrice == null) {
        break missingId;
      }

      id = R.id.monthly_txt;
      TextView monthlyTxt = rootView.findViewById(id);
      if (monthlyTxt == null) {
        break missingId;
      }

      id = R.id.next;
      CMText next = rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      id = R.id.no_ads;
      CircleImageView noAds = rootView.findViewById(id);
      if (noAds == null) {
        break missingId;
      }

      // A cast, not a lookup: a root that is not a LinearLayout throws ClassCastException here,
      // after all fifteen lookups have succeeded.
      LinearLayout root = (LinearLayout) rootView;

      // rootView is cast again for the private field, and root fills the public one, so both hold
      // the same object.
      return new ActivityUserSubscriptionBinding((LinearLayout) rootView, annualPrice, annualTxt,
          appBarLayout, back, credit, emblem, image1, image2, image3, image4, image5, monthlyPrice,
          monthlyTxt, next, noAds, root);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a binding with a null view field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
