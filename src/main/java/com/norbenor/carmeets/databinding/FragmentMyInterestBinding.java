/*
 * Wraps the view tree of the fragment_my_interest layout in one object whose final fields hold its
 * fifteen required child views, plus the LinearLayout root. Callers either call inflate, which
 * builds the tree and hands its root to bind, or pass an existing root straight to bind. bind
 * looks up every child by id and constructs the holder only when all of them are found. Otherwise
 * it throws, naming the first id that could not be found.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class FragmentMyInterestBinding implements ViewBinding {
  /**
   * Kept private and read through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adminTitle;

  @NonNull
  public final LinearLayout clubLayout;

  @NonNull
  public final RecyclerView dreamCarList;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final TextView followedModelEmpty;

  @NonNull
  public final RecyclerView followedModelList;

  @NonNull
  public final TextView hasNotJoined;

  @NonNull
  public final RecyclerView nextCarList;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final NestedScrollView scroller;

  @NonNull
  public final TextView showAllDreamVehicle;

  @NonNull
  public final TextView showAllFollowedVehicle;

  @NonNull
  public final TextView showAllNextVehicle;

  @NonNull
  public final TextView txtDreamVehicle;

  @NonNull
  public final TextView txtNextVehicle;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found in the tree.
   */
  private FragmentMyInterestBinding(@NonNull LinearLayout rootView, @NonNull TextView adminTitle,
      @NonNull LinearLayout clubLayout, @NonNull RecyclerView dreamCarList,
      @NonNull LinearLayout emptyState, @NonNull TextView followedModelEmpty,
      @NonNull RecyclerView followedModelList, @NonNull TextView hasNotJoined,
      @NonNull RecyclerView nextCarList, @NonNull SwipeRefreshLayout refresh,
      @NonNull NestedScrollView scroller, @NonNull TextView showAllDreamVehicle,
      @NonNull TextView showAllFollowedVehicle, @NonNull TextView showAllNextVehicle,
      @NonNull TextView txtDreamVehicle, @NonNull TextView txtNextVehicle) {
    this.rootView = rootView;
    this.adminTitle = adminTitle;
    this.clubLayout = clubLayout;
    this.dreamCarList = dreamCarList;
    this.emptyState = emptyState;
    this.followedModelEmpty = followedModelEmpty;
    this.followedModelList = followedModelList;
    this.hasNotJoined = hasNotJoined;
    this.nextCarList = nextCarList;
    this.refresh = refresh;
    this.scroller = scroller;
    this.showAllDreamVehicle = showAllDreamVehicle;
    this.showAllFollowedVehicle = showAllFollowedVehicle;
    this.showAllNextVehicle = showAllNextVehicle;
    this.txtDreamVehicle = txtDreamVehicle;
    this.txtNextVehicle = txtNextVehicle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyInterestBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's LayoutParams from, and the root
    // is attached nowhere, so the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyInterestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's LayoutParams from it. Passing false makes
    // inflate return the layout root itself rather than parent, which is what bind needs;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_my_interest, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyInterestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The checks run in a fixed order, admin_title first and txt_next_vehicle last, so when
    // several views are absent only the earliest one in this sequence is reported.
    missingId: {
      id = R.id.admin_title;
      // findViewById searches rootView and all its descendants, so the view may sit at any depth.
      // The result is cast to TextView on assignment, so a view of another class under this id
      // throws ClassCastException instead of yielding null.
      TextView adminTitle = rootView.findViewById(id);
      if (adminTitle == null) {
        break missingId;
      }

      id = R.id.club_layout;
      LinearLayout clubLayout = rootView.findViewById(id);
      if (clubLayout == null) {
        break missingId;
      }

      id = R.id.dream_car_list;
      RecyclerView dreamCarList = rootView.findViewById(id);
      if (dreamCarList == null) {
        break missingId;
      }

      id = R.id.empty_state;
      LinearLayout emptyState = rootView.findViewById(id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.followed_model_empty;
      TextView followedModelEmpty = rootView.findViewById(id);
      if (followedModelEmpty == null) {
        break missingId;
      }

      id = R.id.followed_model_list;
      RecyclerView followedModelList = rootView.findViewById(id);
      if (followedModelList == null) {
        break missingId;
      }

      id = R.id.has_not_joined;
      TextView hasNotJoined = rootView.findViewById(id);
      if (hasNotJoined == null) {
        break missingId;
      }

      id = R.id.next_car_list;
      RecyclerView nextCarList = rootView.findViewById(id);
      if (nextCarList == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.scroller;
      NestedScrollView scroller = rootView.findViewById(id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.show_all_dream_vehicle;
      TextView showAllDreamVehicle = rootView.findViewById(id);
      if (showAllDreamVehicle == null) {
        break missingId;
      }

      id = R.id.show_all_followed_vehicle;
      TextView showAllFollowedVehicle = rootView.findViewById(id);
      if (showAllFollowedVehicle == null) {
        break missingId;
      }

      id = R.id.show_all_next_vehicle;
      TextView showAllNextVehicle = rootView.findViewById(id);
      if (showAllNextVehicle == null) {
        break missingId;
      }

      id = R.id.txt_dream_vehicle;
      TextView txtDreamVehicle = rootView.findViewById(id);
      if (txtDreamVehicle == null) {
        break missingId;
      }

      id = R.id.txt_next_vehicle;
      TextView txtNextVehicle = rootView.findViewById(id);
      if (txtNextVehicle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here, even after every lookup succeeded.
      return new FragmentMyInterestBinding((LinearLayout) rootView, adminTitle, clubLayout,
          dreamCarList, emptyState, followedModelEmpty, followedModelList, hasNotJoined,
          nextCarList, refresh, scroller, showAllDreamVehicle, showAllFollowedVehicle,
          showAllNextVehicle, txtDreamVehicle, txtNextVehicle);
    }
    // getResourceName gives the full "package:type/entry" form, e.g.
    // "com.norbenor.carmeets:id/admin_title" when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an exception rather than a null field, which is what lets every
    // public field stay non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
