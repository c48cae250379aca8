/*
 * Wraps the event list screen layout in an object whose final fields reference its root and eight
 * child views, so callers reach each view without their own lookups. Both inflate methods inflate
 * the layout and finish in bind, and a tree that is already inflated can go to bind directly. bind
 * checks every required id in a fixed order and builds the instance only after all are found, so a
 * returned binding never holds a null field.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;

public final class ActivityEventListBinding implements ViewBinding {
  /**
   * Holds the same object as the public root field and is what getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final CMImageView filter;

  @NonNull
  public final EditText input;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final CMText title;

  /**
   * Private, so bind is the only caller, and every argument has already been found and checked for
   * null there.
   */
  private ActivityEventListBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CMImageView back, @NonNull CMImageView filter,
      @NonNull EditText input, @NonNull ViewPager pager, @NonNull LinearLayout root,
      @NonNull LinearLayout searchBar, @NonNull TabLayout tabLayout, @NonNull CMText title) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.filter = filter;
    this.input = input;
    this.pager = pager;
    this.root = root;
    this.searchBar = searchBar;
    this.tabLayout = tabLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because LayoutInflater would then return the
    // parent instead of the layout root; the root is added by hand below, so bind always receives
    // the layout's own top view.
    View root = inflater.inflate(R.layout.activity_event_list, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, as it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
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

      id = R.id.filter;
      CMImageView filter = rootView.findViewById(id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      // The root is the view passed in, not a search result, so it needs no null check; the cast
      // throws ClassCastException if the layout's top view is not a LinearLayout, before
      // search_bar and the later ids are checked.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.search_bar;
      LinearLayout searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title;
      CMText title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ActivityEventListBinding((LinearLayout) rootView, appBarLayout, back, filter,
          input, pager, root, searchBar, tabLayout, title);
    }
    // Reached only through a break, with id still holding the failed lookup: if back is missing,
    // id is R.id.back and the message ends with its full resource name, of the form
    // package:id/back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
