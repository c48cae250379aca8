/*
 * Holds typed references to the twelve required views of the activity_tag_make_model_2 layout,
 * whose top view is a CoordinatorLayout. The inflate overloads create the view tree and hand it to
 * bind. bind resolves each id in turn, including views of the custom types CMImageView, CMText and
 * NonSwipeableViewPager, and builds the binding only if none is null. The first unresolved id ends
 * binding with a NullPointerException carrying that id's resource name.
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
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.NonSwipeableViewPager;

public final class ActivityTagMakeModel2Binding implements ViewBinding {
  /**
   * Returned by getRoot; the public fields below are views found at or under it by id.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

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
   * Reachable only from bind, after each argument has been checked against null.
   */
  private ActivityTagMakeModel2Binding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CMImageView back,
      @NonNull NonSwipeableViewPager pager, @NonNull RecyclerView popularList,
      @NonNull EditText search, @NonNull LinearLayout searchBar, @NonNull CMImageView searchIcon,
      @NonNull RelativeLayout searchLayout, @NonNull ImageView searchX, @NonNull CMText skipBtn,
      @NonNull CMText title, @NonNull TextView toolbarSearch) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.back = back;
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
  public static ActivityTagMakeModel2Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must itself place getRoot into
    // a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTagMakeModel2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, so that inflate returns the
    // layout root rather than parent, which is the view bind expects.
    View root = inflater.inflate(R.layout.activity_tag_make_model_2, parent, false);
    // Attaching after inflation needs a non-null parent; passing true with a null parent fails at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTagMakeModel2Binding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the failing id survives the break.
    int id;
    // Lookups run in the order listed and stop at the first null. Later views are never looked up,
    // so only one id is reported per failure.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      CMImageView back = (CMImageView) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.pager;
      // The cast requires the view with id pager to be a NonSwipeableViewPager. A mismatch throws
      // ClassCastException rather than the NullPointerException below.
      NonSwipeableViewPager pager = (NonSwipeableViewPager) rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.popular_list;
      RecyclerView popularList = (RecyclerView) rootView.findViewById(id);
      if (popularList == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = (EditText) rootView.findViewById(id);
      if (search == null) {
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

      id = R.id.search_layout;
      RelativeLayout searchLayout = (RelativeLayout) rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.search_x;
      ImageView searchX = (ImageView) rootView.findViewById(id);
      if (searchX == null) {
        break missingId;
      }

      id = R.id.skip_btn;
      CMText skipBtn = (CMText) rootView.findViewById(id);
      if (skipBtn == null) {
        break missingId;
      }

      id = R.id.title;
      CMText title = (CMText) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbarSearch;
      TextView toolbarSearch = (TextView) rootView.findViewById(id);
      if (toolbarSearch == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a CoordinatorLayout.
      return new ActivityTagMakeModel2Binding((CoordinatorLayout) rootView, appBarLayout, back,
          pager, popularList, search, searchBar, searchIcon, searchLayout, searchX, skipBtn, title,
          toolbarSearch);
    }
    // Converts the id saved before the break into a readable name, such as <package>:id/search_x,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
