/*
 * Gives typed access to fourteen child views of the fragment_promotion_audience layout, rooted at
 * a NestedScrollView. Callers use either inflate overload, which builds the tree and passes its
 * root to bind, or call bind on an existing tree. bind looks up each id in field order, from
 * chipCloud to thumbText, and calls the private constructor only once all fourteen are found, so
 * every public field is non-null and never reassigned. A missing view aborts with a
 * NullPointerException naming the first absent id, and a view of the wrong class aborts with
 * ClassCastException.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.adroitandroid.chipcloud.ChipCloud;
import com.norbenor.carmeets.R;

public final class FragmentPromotionAudienceBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView because bind casts the inflated root to that class. getRoot hands
   * back this same instance on every call.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ChipCloud chipCloud;

  @NonNull
  public final RecyclerView clubList;

  @NonNull
  public final TextView defineAudience;

  @NonNull
  public final SeekBar distanceBar;

  @NonNull
  public final CheckBox global;

  @NonNull
  public final TextView noRecentSearch;

  @NonNull
  public final TextView seeMoreClubs;

  @NonNull
  public final TextView selectClubs;

  @NonNull
  public final TextView selectClubstDescription;

  @NonNull
  public final TextView selectDistance;

  @NonNull
  public final TextView selectDistanceDescription;

  @NonNull
  public final TextView selectInterest;

  @NonNull
  public final TextView selectInterestDescription;

  @NonNull
  public final TextView thumbText;

  /**
   * Ten of the fourteen parameters are TextView, so the compiler cannot catch two of them passed
   * in swapped positions. bind supplies them in field order.
   */
  private FragmentPromotionAudienceBinding(@NonNull NestedScrollView rootView,
      @NonNull ChipCloud chipCloud, @NonNull RecyclerView clubList,
      @NonNull TextView defineAudience, @NonNull SeekBar distanceBar, @NonNull CheckBox global,
      @NonNull TextView noRecentSearch, @NonNull TextView seeMoreClubs,
      @NonNull TextView selectClubs, @NonNull TextView selectClubstDescription,
      @NonNull TextView selectDistance, @NonNull TextView selectDistanceDescription,
      @NonNull TextView selectInterest, @NonNull TextView selectInterestDescription,
      @NonNull TextView thumbText) {
    this.rootView = rootView;
    this.chipCloud = chipCloud;
    this.clubList = clubList;
    this.defineAudience = defineAudience;
    this.distanceBar = distanceBar;
    this.global = global;
    this.noRecentSearch = noRecentSearch;
    this.seeMoreClubs = seeMoreClubs;
    this.selectClubs = selectClubs;
    this.selectClubstDescription = selectClubstDescription;
    this.selectDistance = selectDistance;
    this.selectDistanceDescription = selectDistanceDescription;
    this.selectInterest = selectInterest;
    this.selectInterestDescription = selectInterestDescription;
    this.thumbText = thumbText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromotionAudienceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromotionAudienceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned View is the NestedScrollView root. The parent, if
    // any, only provides its layout params.
    View root = inflater.inflate(R.layout.fragment_promotion_audience, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here, before any
      // lookup.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromotionAudienceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first null. If several views are absent, only
      // the earliest one is reported, starting here with chip_cloud.
      id = R.id.chip_cloud;
      ChipCloud chipCloud = (ChipCloud) rootView.findViewById(id);
      if (chipCloud == null) {
        break missingId;
      }

      id = R.id.club_list;
      RecyclerView clubList = (RecyclerView) rootView.findViewById(id);
      if (clubList == null) {
        break missingId;
      }

      id = R.id.defineAudience;
      TextView defineAudience = (TextView) rootView.findViewById(id);
      if (defineAudience == null) {
        break missingId;
      }

      id = R.id.distance_bar;
      // If the distance_bar view is found but is not a SeekBar, this cast throws
      // ClassCastException rather than taking the missing-view path.
      SeekBar distanceBar = (SeekBar) rootView.findViewById(id);
      if (distanceBar == null) {
        break missingId;
      }

      id = R.id.global;
      // A view with id global must be a CheckBox; any other class fails the cast with
      // ClassCastException.
      CheckBox global = (CheckBox) rootView.findViewById(id);
      if (global == null) {
        break missingId;
      }

      id = R.id.no_recent_search;
      TextView noRecentSearch = (TextView) rootView.findViewById(id);
      if (noRecentSearch == null) {
        break missingId;
      }

      id = R.id.see_more_clubs;
      TextView seeMoreClubs = (TextView) rootView.findViewById(id);
      if (seeMoreClubs == null) {
        break missingId;
      }

      id = R.id.selectClubs;
      TextView selectClubs = (TextView) rootView.findViewById(id);
      if (selectClubs == null) {
        break missingId;
      }

      id = R.id.selectClubstDescription;
      TextView selectClubstDescription = (TextView) rootView.findViewById(id);
      if (selectClubstDescription == null) {
        break missingId;
      }

      id = R.id.selectDistance;
      TextView selectDistance = (TextView) rootView.findViewById(id);
      if (selectDistance == null) {
        break missingId;
      }

      id = R.id.selectDistanceDescription;
      TextView selectDistanceDescription = (TextView) rootView.findViewById(id);
      if (selectDistanceDescription == null) {
        break missingId;
      }

      id = R.id.selectInterest;
      TextView selectInterest = (TextView) rootView.findViewById(id);
      if (selectInterest == null) {
        break missingId;
      }

      id = R.id.selectInterestDescription;
      TextView selectInterestDescription = (TextView) rootView.findViewById(id);
      if (selectInterestDescription == null) {
        break missingId;
      }

      id = R.id.thumbText;
      TextView thumbText = (TextView) rootView.findViewById(id);
      if (thumbText == null) {
        break missingId;
      }

      // Argument order must match the constructor: each ...Description argument comes right after
      // the view with the same stem, e.g. selectDistance then selectDistanceDescription.
      return new FragmentPromotionAudienceBinding((NestedScrollView) rootView, chipCloud, clubList,
          defineAudience, distanceBar, global, noRecentSearch, seeMoreClubs, selectClubs,
          selectClubstDescription, selectDistance, selectDistanceDescription, selectInterest,
          selectInterestDescription, thumbText);
    }
    // The message names the missing view in full, e.g. "com.norbenor.carmeets:id/thumbText" when only
    // the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only when getResourceName resolved id; an id with no resource entry would have
    // raised Resources.NotFoundException there instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
