/*
 * Wraps the make/model detail layout in one object that holds a typed, final reference to each of
 * its required views. Both inflate overloads end in bind, and callers may also call bind directly
 * on a root they inflated themselves. bind looks up each id once, in a fixed order, and either
 * returns a full binding or throws for the first id it cannot find. The object only holds
 * references, so it is valid for as long as the view tree it was built from.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.FollowWidget;

public final class FragmentMakeModelDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RecyclerView coverImages;

  @NonNull
  public final FollowWidget follow;

  @NonNull
  public final RecyclerView modelOwnerList;

  @NonNull
  public final TextView name;

  @NonNull
  public final ViewPager pager;

  /**
   * Same object as rootView, exposed under the root element's own id; bind fills it by casting the
   * root, not by searching.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentMakeModelDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull RecyclerView coverImages,
      @NonNull FollowWidget follow, @NonNull RecyclerView modelOwnerList, @NonNull TextView name,
      @NonNull ViewPager pager, @NonNull CoordinatorLayout root, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.coverImages = coverImages;
    this.follow = follow;
    this.modelOwnerList = modelOwnerList;
    this.name = name;
    this.pager = pager;
    this.root = root;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMakeModelDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMakeModelDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params suited to the
    // parent without adding the view; any attaching is left to addView below.
    View root = inflater.inflate(R.layout.fragment_make_model_detail, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMakeModelDetailBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which is reported below.
    int id;
    // The first absent id ends the search, so only one view is ever reported: if name and pager
    // are both missing, name comes first in this order and is the one named.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cover_images;
      RecyclerView coverImages = rootView.findViewById(id);
      if (coverImages == null) {
        break missingId;
      }

      id = R.id.follow;
      FollowWidget follow = rootView.findViewById(id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.model_owner_list;
      RecyclerView modelOwnerList = rootView.findViewById(id);
      if (modelOwnerList == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      // The root is cast rather than searched, so a root that is not a CoordinatorLayout fails
      // here with ClassCastException instead of the missing-view message.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      return new FragmentMakeModelDetailBinding((CoordinatorLayout) rootView, appBar, coverImages,
          follow, modelOwnerList, name, pager, root, tabLayout);
    }
    // getResourceName gives the package:type/entry form of the id, so the message names the absent
    // view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
