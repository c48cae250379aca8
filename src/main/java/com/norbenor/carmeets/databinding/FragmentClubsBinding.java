/*
 * Gives typed access to the views of the fragment_clubs layout: a search field, two lists, an
 * empty-state text, a refresh container, an add button and an included add-options section. The
 * inflate overloads inflate the layout and delegate to bind. bind looks up nine children in a
 * fixed order and stops at the first one missing. The included section is wrapped in its own
 * binding type instead of being stored as a plain view.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norbenor.carmeets.R;

public final class FragmentClubsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addClub;

  /**
   * Holds the binding built from the add_options view, not the view itself; its own fields reach
   * that section's children.
   */
  @NonNull
  public final ViewAddMyClubsBinding addOptions;

  @NonNull
  public final RecyclerView categoryList;

  @NonNull
  public final RecyclerView clubList;

  @NonNull
  public final TextView noDiscover;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final EditText searchClubs;

  @NonNull
  public final LinearLayout selectClub;

  @NonNull
  public final FrameLayout top;

  private FragmentClubsBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addClub, @NonNull ViewAddMyClubsBinding addOptions,
      @NonNull RecyclerView categoryList, @NonNull RecyclerView clubList,
      @NonNull TextView noDiscover, @NonNull SwipeRefreshLayout refresh,
      @NonNull EditText searchClubs, @NonNull LinearLayout selectClub, @NonNull FrameLayout top) {
    this.rootView = rootView;
    this.addClub = addClub;
    this.addOptions = addOptions;
    this.categoryList = categoryList;
    this.clubList = clubList;
    this.noDiscover = noDiscover;
    this.refresh = refresh;
    this.searchClubs = searchClubs;
    this.selectClub = selectClub;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClubsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClubsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root that bind needs, not the
    // parent; attaching happens by hand afterwards.
    View root = inflater.inflate(R.layout.fragment_clubs, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, because addView is called on
      // it unchecked.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClubsBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Each ID is stored in id before its lookup, so a break here always leaves id naming the view
    // that was not found.
    missingId: {
      id = R.id.add_club;
      FloatingActionButton addClub = rootView.findViewById(id);
      if (addClub == null) {
        break missingId;
      }

      id = R.id.add_options;
      // add_options is fetched as a plain View because it is handed to ViewAddMyClubsBinding.bind
      // rather than used directly.
      View addOptions = rootView.findViewById(id);
      if (addOptions == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so it is reached only if add_club and
      // add_options both exist.
      ViewAddMyClubsBinding binding_addOptions = ViewAddMyClubsBinding.bind(addOptions);

      id = R.id.category_list;
      RecyclerView categoryList = rootView.findViewById(id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.club_list;
      RecyclerView clubList = rootView.findViewById(id);
      if (clubList == null) {
        break missingId;
      }

      id = R.id.no_discover;
      TextView noDiscover = rootView.findViewById(id);
      if (noDiscover == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.search_clubs;
      EditText searchClubs = rootView.findViewById(id);
      if (searchClubs == null) {
        break missingId;
      }

      id = R.id.select_club;
      LinearLayout selectClub = rootView.findViewById(id);
      if (selectClub == null) {
        break missingId;
      }

      id = R.id.top;
      FrameLayout top = rootView.findViewById(id);
      if (top == null) {
        break missingId;
      }

      // The root cast runs last; if the root is not a RelativeLayout, a ClassCastException is
      // thrown even though every child was found.
      return new FragmentClubsBinding((RelativeLayout) rootView, addClub, binding_addOptions,
          categoryList, clubList, noDiscover, refresh, searchClubs, selectClub, top);
    }
    // Builds the error from the failing ID's resource name; for example, if everything up to
    // select_club is present but top is absent, the message names top.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
