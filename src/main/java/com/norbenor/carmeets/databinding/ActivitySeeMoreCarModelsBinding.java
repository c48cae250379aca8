/*
 * Inflates the car-model browsing layout and gathers its CoordinatorLayout root and thirteen
 * required child views into one holder, with one public final field per view. Both inflate
 * overloads end in bind. bind looks each view up by id beneath the root and then does one of two
 * things: it builds the holder through the private constructor, or it throws a
 * NullPointerException naming the first id it could not find. The constructor is private and every
 * field is final, so a holder exists only after every lookup has succeeded, and its references
 * never change afterward.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.NonSwipeableViewPager;

public final class ActivitySeeMoreCarModelsBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final CollapsingToolbarLayout collapsingBar;

  @NonNull
  public final NonSwipeableViewPager pager;

  @NonNull
  public final RecyclerView popularList;

  @NonNull
  public final EditText search;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final CMImageView searchIcon;

  @NonNull
  public final RelativeLayout searchLayout;

  @NonNull
  public final ImageView searchX;

  @NonNull
  public final CMText skipBtn;

  @NonNull
  public final CMText title;

  @NonNull
  public final TextView toolbarSearch;

  /**
   * Parameter order must match the call at the end of bind. Several views share a type (back and
   * searchIcon are both CMImageView, skipBtn and title are both CMText), so swapping such a pair
   * still compiles but binds the wrong views.
   */
  private ActivitySeeMoreCarModelsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CMImageView back,
      @NonNull CollapsingToolbarLayout collapsingBar, @NonNull NonSwipeableViewPager pager,
      @NonNull RecyclerView popularList, @NonNull EditText search,
      @NonNull LinearLayout searchBar, @NonNull CMImageView searchIcon,
      @NonNull RelativeLayout searchLayout, @NonNull ImageView searchX, @NonNull CMText skipBtn,
      @NonNull CMText title, @NonNull TextView toolbarSearch) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.collapsingBar = collapsingBar;
    this.pager = pager;
    this.popularList = popularList;
    this.search = search;
    this.searchBar = searchBar;
    this.searchIcon = searchIcon;
    this.searchLayout = searchLayout;
    this.searchX = searchX;
    this.skipBtn = skipBtn;
    this.title = title;
    this.toolbarSearch = toolbarSearch;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeeMoreCarModelsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflated root detached, and LayoutInflater has no parent to build
    // layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeeMoreCarModelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; a given parent only supplies layout params. Attaching is
    // left to the addView below, so the same view reaches bind in both cases.
    View root = inflater.inflate(R.layout.activity_see_more_car_models, parent, false);
    // A true flag with a null parent fails at addView with a NullPointerException, so callers
    // asking for attachment must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeeMoreCarModelsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in a fixed order and each sets id before searching. Suppose appBarLayout and
    // back exist but collapsing_bar does not: the block is left with id equal to collapsing_bar,
    // that is the name in the exception, and the ten lookups after it never run.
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

      id = R.id.collapsing_bar;
      CollapsingToolbarLayout collapsingBar = rootView.findViewById(id);
      if (collapsingBar == null) {
        break missingId;
      }

      id = R.id.pager;
      NonSwipeableViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.popular_list;
      RecyclerView popularList = rootView.findViewById(id);
      if (popularList == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_bar;
      LinearLayout searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      CMImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.search_layout;
      RelativeLayout searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.search_x;
      ImageView searchX = rootView.findViewById(id);
      if (searchX == null) {
        break missingId;
      }

      id = R.id.skip_btn;
      CMText skipBtn = rootView.findViewById(id);
      if (skipBtn == null) {
        break missingId;
      }

      id = R.id.title;
      CMText title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbarSearch;
      TextView toolbarSearch = rootView.findViewById(id);
      if (toolbarSearch == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CoordinatorLayout; a root of another type throws
      // ClassCastException here even though every child lookup succeeded.
      return new ActivitySeeMoreCarModelsBinding((CoordinatorLayout) rootView, appBarLayout, back,
          collapsingBar, pager, popularList, search, searchBar, searchIcon, searchLayout, searchX,
          skipBtn, title, toolbarSearch);
    }
    // Reached only by a break; getResourceName turns the failed id into its package:type/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
