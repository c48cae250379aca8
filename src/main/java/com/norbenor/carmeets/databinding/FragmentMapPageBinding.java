/*
 * Wraps the map page layout, including two included sub-layouts, in one object of typed, final
 * references. inflate inflates the layout, optionally attaches it to a parent, and then delegates
 * to bind. bind searches the root for each required id in a fixed order and wraps the two include
 * roots in their own binding classes. It throws, naming the first id it cannot find, and returns a
 * binding only when every view is present. Children of the includes are reached through
 * currentBanner and welcome, not through fields of this class.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norbenor.carmeets.R;

public final class FragmentMapPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton businessFilter;

  @NonNull
  public final FloatingActionButton calendar;

  /**
   * Holds the binding of the layout included under current_banner, not a plain view, so its
   * children are reached through this object.
   */
  @NonNull
  public final ItemEventAttendingNowBinding currentBanner;

  @NonNull
  public final FrameLayout driveContainer;

  @NonNull
  public final FloatingActionButton filter;

  @NonNull
  public final RelativeLayout filterContainer;

  @NonNull
  public final ImageView filterIcon;

  @NonNull
  public final TextView filterPill;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final LinearLayout myEvents;

  @NonNull
  public final TextView noEvents;

  @NonNull
  public final LinearLayout optionsContainer;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final FrameLayout viewpagerContainer;

  /**
   * Like currentBanner, a binding of an included layout, built from the view found under welcome.
   */
  @NonNull
  public final OverlayWelcomeMeetBinding welcome;

  private FragmentMapPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton businessFilter, @NonNull FloatingActionButton calendar,
      @NonNull ItemEventAttendingNowBinding currentBanner,
      @NonNull FrameLayout driveContainer, @NonNull FloatingActionButton filter,
      @NonNull RelativeLayout filterContainer, @NonNull ImageView filterIcon,
      @NonNull TextView filterPill, @NonNull ImageView icon, @NonNull MapView mapView,
      @NonNull LinearLayout myEvents, @NonNull TextView noEvents,
      @NonNull LinearLayout optionsContainer, @NonNull ViewPager pager,
      @NonNull FrameLayout viewpagerContainer, @NonNull OverlayWelcomeMeetBinding welcome) {
    this.rootView = rootView;
    this.businessFilter = businessFilter;
    this.calendar = calendar;
    this.currentBanner = currentBanner;
    this.driveContainer = driveContainer;
    this.filter = filter;
    this.filterContainer = filterContainer;
    this.filterIcon = filterIcon;
    this.filterPill = filterPill;
    this.icon = icon;
    this.mapView = mapView;
    this.myEvents = myEvents;
    this.noEvents = noEvents;
    this.optionsContainer = optionsContainer;
    this.pager = pager;
    this.viewpagerContainer = viewpagerContainer;
    this.welcome = welcome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false gives the root layout params that match the parent
    // without adding it; attaching, when asked for, is done by addView.
    View root = inflater.inflate(R.layout.fragment_map_page, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it with no
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapPageBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which is reported below.
    int id;
    // Sixteen ids are searched top to bottom and the first absent one stops the search; for
    // example, if both filter and pager are missing, only filter is reported, since it is searched
    // first.
    missingId: {
      id = R.id.business_filter;
      FloatingActionButton businessFilter = rootView.findViewById(id);
      if (businessFilter == null) {
        break missingId;
      }

      id = R.id.calendar;
      FloatingActionButton calendar = rootView.findViewById(id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.current_banner;
      // The include is fetched as a plain View because its type depends on the included layout;
      // only after the null check is it passed to ItemEventAttendingNowBinding.bind to build the
      // nested binding.
      View currentBanner = rootView.findViewById(id);
      if (currentBanner == null) {
        break missingId;
      }
      // Because this nested bind runs before driveContainer and the later ids are searched,
      // anything it throws surfaces ahead of a missing later view.
      ItemEventAttendingNowBinding binding_currentBanner =
          ItemEventAttendingNowBinding.bind(currentBanner);

      id = R.id.driveContainer;
      FrameLayout driveContainer = rootView.findViewById(id);
      if (driveContainer == null) {
        break missingId;
      }

      id = R.id.filter;
      FloatingActionButton filter = rootView.findViewById(id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.filter_container;
      RelativeLayout filterContainer = rootView.findViewById(id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.filter_icon;
      ImageView filterIcon = rootView.findViewById(id);
      if (filterIcon == null) {
        break missingId;
      }

      id = R.id.filter_pill;
      TextView filterPill = rootView.findViewById(id);
      if (filterPill == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.my_events;
      LinearLayout myEvents = rootView.findViewById(id);
      if (myEvents == null) {
        break missingId;
      }

      id = R.id.no_events;
      TextView noEvents = rootView.findViewById(id);
      if (noEvents == null) {
        break missingId;
      }

      id = R.id.optionsContainer;
      LinearLayout optionsContainer = rootView.findViewById(id);
      if (optionsContainer == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.viewpager_container;
      FrameLayout viewpagerContainer = rootView.findViewById(id);
      if (viewpagerContainer == null) {
        break missingId;
      }

      id = R.id.welcome;
      // Same pattern as current_banner: a null check on the plain view, then the include's own
      // bind wraps it.
      View welcome = rootView.findViewById(id);
      if (welcome == null) {
        break missingId;
      }
      OverlayWelcomeMeetBinding binding_welcome = OverlayWelcomeMeetBinding.bind(welcome);

      // The root is cast only here, after every lookup has succeeded, so a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view message.
      return new FragmentMapPageBinding((ConstraintLayout) rootView, businessFilter, calendar,
          binding_currentBanner, driveContainer, filter, filterContainer, filterIcon, filterPill,
          icon, mapView, myEvents, noEvents, optionsContainer, pager, viewpagerContainer,
          binding_welcome);
    }
    // getResourceName turns the id into package:type/entry form for the message; it runs only when
    // a lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
