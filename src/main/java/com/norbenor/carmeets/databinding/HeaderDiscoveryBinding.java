/*
 * Binds the header_discovery layout to a wrapper exposing its LinearLayout sections, a CMText
 * title, two recycler views, a see-more text view and the root itself. Both inflate methods build
 * the view tree and hand it to bind, which resolves each child by ID in a fixed order and throws
 * naming the first missing one. The root is exposed twice, through getRoot and through
 * rootProfileHeader, and both hold the same object.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class HeaderDiscoveryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout clubs;

  @NonNull
  public final CMText clubsTitle;

  @NonNull
  public final RecyclerView dealsList;

  @NonNull
  public final LinearLayout events;

  @NonNull
  public final LinearLayout popularModelLayout;

  @NonNull
  public final RecyclerView popularModelList;

  @NonNull
  public final LinearLayout rootProfileHeader;

  @NonNull
  public final TextView seeMore;

  @NonNull
  public final LinearLayout shop;

  @NonNull
  public final LinearLayout tags;

  @NonNull
  public final LinearLayout users;

  @NonNull
  public final LinearLayout vehicles;

  private HeaderDiscoveryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout clubs,
      @NonNull CMText clubsTitle, @NonNull RecyclerView dealsList, @NonNull LinearLayout events,
      @NonNull LinearLayout popularModelLayout, @NonNull RecyclerView popularModelList,
      @NonNull LinearLayout rootProfileHeader, @NonNull TextView seeMore,
      @NonNull LinearLayout shop, @NonNull LinearLayout tags, @NonNull LinearLayout users,
      @NonNull LinearLayout vehicles) {
    this.rootView = rootView;
    this.clubs = clubs;
    this.clubsTitle = clubsTitle;
    this.dealsList = dealsList;
    this.events = events;
    this.popularModelLayout = popularModelLayout;
    this.popularModelList = popularModelList;
    this.rootProfileHeader = rootProfileHeader;
    this.seeMore = seeMore;
    this.shop = shop;
    this.tags = tags;
    this.users = users;
    this.vehicles = vehicles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater never attaches, and the parent, if any, only supplies
    // layout parameters. addView below runs only when attachToParent is true, so that case needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.header_discovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderDiscoveryBinding bind(@NonNull View rootView) {
    int id;
    // Eleven children are looked up in turn, and the block is left at the first null, so later
    // lookups are skipped. The constructor runs only if all eleven are found.
    missingId: {
      id = R.id.clubs;
      LinearLayout clubs = rootView.findViewById(id);
      if (clubs == null) {
        break missingId;
      }

      id = R.id.clubs_title;
      CMText clubsTitle = rootView.findViewById(id);
      if (clubsTitle == null) {
        break missingId;
      }

      id = R.id.dealsList;
      RecyclerView dealsList = rootView.findViewById(id);
      if (dealsList == null) {
        break missingId;
      }

      id = R.id.events;
      LinearLayout events = rootView.findViewById(id);
      if (events == null) {
        break missingId;
      }

      id = R.id.popular_model_layout;
      LinearLayout popularModelLayout = rootView.findViewById(id);
      if (popularModelLayout == null) {
        break missingId;
      }

      id = R.id.popular_model_list;
      RecyclerView popularModelList = rootView.findViewById(id);
      if (popularModelList == null) {
        break missingId;
      }

      // The root layout itself is the profile header.
      LinearLayout rootProfileHeader = (LinearLayout) rootView;

      // The cast above assigns no ID. For a root that is not a LinearLayout, it throws
      // ClassCastException before see_more is searched. Otherwise, a missing see_more leaves id at
      // R.id.see_more for the message.
      id = R.id.see_more;
      TextView seeMore = rootView.findViewById(id);
      if (seeMore == null) {
        break missingId;
      }

      id = R.id.shop;
      LinearLayout shop = rootView.findViewById(id);
      if (shop == null) {
        break missingId;
      }

      id = R.id.tags;
      LinearLayout tags = rootView.findViewById(id);
      if (tags == null) {
        break missingId;
      }

      id = R.id.users;
      LinearLayout users = rootView.findViewById(id);
      if (users == null) {
        break missingId;
      }

      id = R.id.vehicles;
      LinearLayout vehicles = rootView.findViewById(id);
      if (vehicles == null) {
        break missingId;
      }

      return new HeaderDiscoveryBinding((LinearLayout) rootView, clubs, clubsTitle, dealsList,
          events, popularModelLayout, popularModelList, rootProfileHeader, seeMore, shop, tags,
          users, vehicles);
    }
    // getResourceName gives the ID's package:type/entry name. The exception text is the fixed
    // prefix followed by, for example, the full name of the vehicles entry when that view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
