/*
 * Holds typed references to the views of the activity_tag_make_model layout, whose top view is a
 * ScrollView. The inflate methods create the layout and pass it to bind. bind looks up eight
 * required views by id, among them three RecyclerViews and an inner LinearLayout with id root, and
 * builds the binding only when all of them are present. The first absent id stops binding with a
 * NullPointerException naming it.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;

public final class ActivityTagMakeModelBinding implements ViewBinding {
  /**
   * Never the same object as the root field: a view found for R.id.root must be a LinearLayout,
   * which this ScrollView is not.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RecyclerView myVehicleList;

  @NonNull
  public final RecyclerView popularList;

  @NonNull
  public final RecyclerView recentList;

  @NonNull
  public final LinearLayout recentListLayout;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final CMImageView searchIcon;

  @NonNull
  public final TextView seeMore;

  private ActivityTagMakeModelBinding(@NonNull ScrollView rootView,
      @NonNull RecyclerView myVehicleList, @NonNull RecyclerView popularList,
      @NonNull RecyclerView recentList, @NonNull LinearLayout recentListLayout,
      @NonNull LinearLayout root, @NonNull LinearLayout searchBar,
      @NonNull CMImageView searchIcon, @NonNull TextView seeMore) {
    this.rootView = rootView;
    this.myVehicleList = myVehicleList;
    this.popularList = popularList;
    this.recentList = recentList;
    this.recentListLayout = recentListLayout;
    this.root = root;
    this.searchBar = searchBar;
    this.searchIcon = searchIcon;
    this.seeMore = seeMore;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTagMakeModelBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the caller adds getRoot to the view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTagMakeModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the ScrollView itself. With
    // attachToParent true, addView is then called on parent, which must be non-null.
    View root = inflater.inflate(R.layout.activity_tag_make_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTagMakeModelBinding bind(@NonNull View rootView) {
    // Declared outside the block so the failed id is still known after a break.
    int id;
    // Each step stores the id before its lookup, so when a lookup yields null and the block is
    // left, id names exactly that view. For example, a layout lacking see_more passes the first
    // seven checks and reports see_more.
    missingId: {
      id = R.id.my_vehicle_list;
      RecyclerView myVehicleList = (RecyclerView) rootView.findViewById(id);
      if (myVehicleList == null) {
        break missingId;
      }

      id = R.id.popular_list;
      RecyclerView popularList = (RecyclerView) rootView.findViewById(id);
      if (popularList == null) {
        break missingId;
      }

      id = R.id.recent_list;
      RecyclerView recentList = (RecyclerView) rootView.findViewById(id);
      if (recentList == null) {
        break missingId;
      }

      id = R.id.recent_list_layout;
      LinearLayout recentListLayout = (LinearLayout) rootView.findViewById(id);
      if (recentListLayout == null) {
        break missingId;
      }

      // findViewById also matches rootView itself, but the cast would then fail because rootView
      // is a ScrollView, so a matching descendant LinearLayout is needed.
      id = R.id.root;
      LinearLayout root = (LinearLayout) rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }

      id = R.id.search_bar;
      LinearLayout searchBar = (LinearLayout) rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      CMImageView searchIcon = (CMImageView) rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.see_more;
      TextView seeMore = (TextView) rootView.findViewById(id);
      if (seeMore == null) {
        break missingId;
      }

      // Reached only after all eight views were found; the cast requires a ScrollView at the top.
      return new ActivityTagMakeModelBinding((ScrollView) rootView, myVehicleList, popularList,
          recentList, recentListLayout, root, searchBar, searchIcon, seeMore);
    }
    // Resource name of the failed id, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
