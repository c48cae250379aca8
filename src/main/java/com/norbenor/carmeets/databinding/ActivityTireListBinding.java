/*
 * Binds the tire list screen, whose top view is a FrameLayout holding a drawer layout, a search
 * bar with edit field and icon, a filter image, a no-result text and a tire recycler. Both inflate
 * overloads inflate activity_tire_list and pass the tree to bind. bind resolves each id in order
 * and throws on the first one that is absent. The filter drawer is handled differently from the
 * other views: its view is found under tire_filter_drawer and then wrapped by
 * TireFilterDrawerBinding.bind. As a result, this binding exposes a nested binding for the drawer
 * rather than a plain view.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;

public final class ActivityTireListBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, unlike the LinearLayout roots of the neighbouring bindings, because bind
   * casts the top view to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView filter;

  @NonNull
  public final TextView noResult;

  @NonNull
  public final RelativeLayout search;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final CMImageView searchIcon;

  /**
   * A nested binding built from the view found at tire_filter_drawer, not the view itself.
   */
  @NonNull
  public final TireFilterDrawerBinding tireFilterDrawer;

  @NonNull
  public final RecyclerView tireList;

  private ActivityTireListBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CMImageView back,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView filter, @NonNull TextView noResult,
      @NonNull RelativeLayout search, @NonNull LinearLayout searchBar, @NonNull EditText searchEdit,
      @NonNull CMImageView searchIcon, @NonNull TireFilterDrawerBinding tireFilterDrawer,
      @NonNull RecyclerView tireList) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.drawerLayout = drawerLayout;
    this.filter = filter;
    this.noResult = noResult;
    this.search = search;
    this.searchBar = searchBar;
    this.searchEdit = searchEdit;
    this.searchIcon = searchIcon;
    this.tireFilterDrawer = tireFilterDrawer;
    this.tireList = tireList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTireListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTireListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflater only uses parent for layout params. A true attachToParent
    // then adds the root by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tire_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTireListBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding that view's id.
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

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = rootView.findViewById(id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.filter;
      ImageView filter = rootView.findViewById(id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.no_result;
      TextView noResult = rootView.findViewById(id);
      if (noResult == null) {
        break missingId;
      }

      id = R.id.search;
      RelativeLayout search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.searchBar;
      LinearLayout searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_edit;
      EditText searchEdit = rootView.findViewById(id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.search_icon;
      CMImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.tire_filter_drawer;
      // Looked up as a plain View because only the id's presence is checked here; the typed
      // wrapping happens in the next step.
      View tireFilterDrawer = rootView.findViewById(id);
      if (tireFilterDrawer == null) {
        break missingId;
      }
      // Runs before tire_list is checked. Anything this call throws is not caught here, so it
      // surfaces instead of this method's missing-view message.
      TireFilterDrawerBinding binding_tireFilterDrawer = TireFilterDrawerBinding.bind(tireFilterDrawer);

      id = R.id.tire_list;
      RecyclerView tireList = rootView.findViewById(id);
      if (tireList == null) {
        break missingId;
      }

      // The top view must be a FrameLayout; any other root type throws ClassCastException at this
      // cast.
      return new ActivityTireListBinding((FrameLayout) rootView, appBarLayout, back, drawerLayout,
          filter, noResult, search, searchBar, searchEdit, searchIcon, binding_tireFilterDrawer,
          tireList);
    }
    // Reports the first absent id in lookup order. For example, if drawer_layout and tire_list are
    // both missing, only drawer_layout is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
