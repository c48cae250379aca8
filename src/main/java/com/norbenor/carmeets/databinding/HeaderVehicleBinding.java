/*
 * Gives typed references to every view in the header_vehicle layout, so callers avoid repeated
 * lookups. The inflate methods build the view tree from R.layout.header_vehicle and pass it to
 * bind, and bind can also be called alone on a tree that is already inflated. bind looks up each
 * required view by id in a fixed order and stops at the first one it cannot find, throwing a
 * NullPointerException that names that id. Otherwise it hands every reference to the private
 * constructor, which only stores them. The root must be a CoordinatorLayout, and the
 * suggested-vehicles container is wrapped in its own binding instead of being kept as a plain
 * view.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMMediaView;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.EngineSoundView;
import com.norbenor.carmeets.view.ModsView;

public final class HeaderVehicleBinding implements ViewBinding {
  /**
   * The layout's top-level view, which getRoot returns; bind also stores this same object in
   * rootProfileHeader.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView alertIcon;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Holds a binding object for the included suggested-vehicles layout, not a raw view, so its
   * inner views are reached through this field.
   */
  @NonNull
  public final ItemSuggestedVehiclesBinding containerSuggestedVehicles;

  @NonNull
  public final EngineSoundView engineSoundContainer;

  @NonNull
  public final ImageView forSale;

  @NonNull
  public final CMText hp;

  @NonNull
  public final CMText hpMarker;

  @NonNull
  public final LinearLayout hpTq;

  @NonNull
  public final View hpTqDivider;

  @NonNull
  public final ImageView mainPhoto;

  @NonNull
  public final CMText mods;

  @NonNull
  public final ModsView modsView;

  @NonNull
  public final CMText name;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TextView prevOwned;

  @NonNull
  public final TextView readMore;

  /**
   * Same instance as rootView, because bind casts the root itself instead of searching for a child
   * with this id.
   */
  @NonNull
  public final CoordinatorLayout rootProfileHeader;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final CMText tq;

  @NonNull
  public final CMText tqMarker;

  @NonNull
  public final CMImageView transPic;

  @NonNull
  public final CMText transmission;

  @NonNull
  public final CMMediaView videoView;

  /**
   * Only stores the references; all lookups and checks happen in bind, so an instance exists only
   * after every required view was found.
   */
  private HeaderVehicleBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView alertIcon,
      @NonNull AppBarLayout appBar, @NonNull ItemSuggestedVehiclesBinding containerSuggestedVehicles,
      @NonNull EngineSoundView engineSoundContainer, @NonNull ImageView forSale, @NonNull CMText hp,
      @NonNull CMText hpMarker, @NonNull LinearLayout hpTq, @NonNull View hpTqDivider,
      @NonNull ImageView mainPhoto, @NonNull CMText mods, @NonNull ModsView modsView,
      @NonNull CMText name, @NonNull ViewPager pager, @NonNull TextView prevOwned,
      @NonNull TextView readMore, @NonNull CoordinatorLayout rootProfileHeader,
      @NonNull TabLayout tabLayout, @NonNull CMText tq, @NonNull CMText tqMarker,
      @NonNull CMImageView transPic, @NonNull CMText transmission, @NonNull CMMediaView videoView) {
    this.rootView = rootView;
    this.alertIcon = alertIcon;
    this.appBar = appBar;
    this.containerSuggestedVehicles = containerSuggestedVehicles;
    this.engineSoundContainer = engineSoundContainer;
    this.forSale = forSale;
    this.hp = hp;
    this.hpMarker = hpMarker;
    this.hpTq = hpTq;
    this.hpTqDivider = hpTqDivider;
    this.mainPhoto = mainPhoto;
    this.mods = mods;
    this.modsView = modsView;
    this.name = name;
    this.pager = pager;
    this.prevOwned = prevOwned;
    this.readMore = readMore;
    this.rootProfileHeader = rootProfileHeader;
    this.tabLayout = tabLayout;
    this.tq = tq;
    this.tqMarker = tqMarker;
    this.transPic = transPic;
    this.transmission = transmission;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater does not turn the root's XML layout attributes into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater build LayoutParams that suit
    // that parent type without attaching the view; addView below does the attaching, so a true
    // flag with a null parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.header_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if any required id is absent, so renaming or removing a view in the layout
    // breaks this call at runtime, not at build time.
    return bind(root);
  }

  @NonNull
  public static HeaderVehicleBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so the code after the labeled block can report which view
    // was missing.
    int id;
    // Each break leaves the block with id still set to the failed lookup; checks run in
    // declaration order, so if both alert_icon and pager are missing, only alert_icon is reported.
    missingId: {
      id = R.id.alert_icon;
      ImageView alertIcon = rootView.findViewById(id);
      if (alertIcon == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      // Found as a plain View and then wrapped, because the field type is the nested layout's
      // binding.
      id = R.id.container_suggested_vehicles;
      View containerSuggestedVehicles = rootView.findViewById(id);
      if (containerSuggestedVehicles == null) {
        break missingId;
      }
      ItemSuggestedVehiclesBinding binding_containerSuggestedVehicles = ItemSuggestedVehiclesBinding.bind(containerSuggestedVehicles);

      id = R.id.engineSoundContainer;
      EngineSoundView engineSoundContainer = rootView.findViewById(id);
      if (engineSoundContainer == null) {
        break missingId;
      }

      id = R.id.for_sale;
      ImageView forSale = rootView.findViewById(id);
      if (forSale == null) {
        break missingId;
      }

      id = R.id.hp;
      CMText hp = rootView.findViewById(id);
      if (hp == null) {
        break missingId;
      }

      id = R.id.hp_marker;
      CMText hpMarker = rootView.findViewById(id);
      if (hpMarker == null) {
        break missingId;
      }

      id = R.id.hpTq;
      LinearLayout hpTq = rootView.findViewById(id);
      if (hpTq == null) {
        break missingId;
      }

      id = R.id.hpTq_divider;
      View hpTqDivider = rootView.findViewById(id);
      if (hpTqDivider == null) {
        break missingId;
      }

      id = R.id.main_photo;
      ImageView mainPhoto = rootView.findViewById(id);
      if (mainPhoto == null) {
        break missingId;
      }

      id = R.id.mods;
      CMText mods = rootView.findViewById(id);
      if (mods == null) {
        break missingId;
      }

      id = R.id.modsView;
      ModsView modsView = rootView.findViewById(id);
      if (modsView == null) {
        break missingId;
      }

      id = R.id.name;
      CMText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.prev_owned;
      TextView prevOwned = rootView.findViewById(id);
      if (prevOwned == null) {
        break missingId;
      }

      id = R.id.read_more;
      TextView readMore = rootView.findViewById(id);
      if (readMore == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root of any other type throws ClassCastException here,
      // after the earlier lookups have already succeeded.
      CoordinatorLayout rootProfileHeader = (CoordinatorLayout) rootView;

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tq;
      CMText tq = rootView.findViewById(id);
      if (tq == null) {
        break missingId;
      }

      id = R.id.tq_marker;
      CMText tqMarker = rootView.findViewById(id);
      if (tqMarker == null) {
        break missingId;
      }

      id = R.id.trans_pic;
      CMImageView transPic = rootView.findViewById(id);
      if (transPic == null) {
        break missingId;
      }

      id = R.id.transmission;
      CMText transmission = rootView.findViewById(id);
      if (transmission == null) {
        break missingId;
      }

      id = R.id.video_view;
      CMMediaView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so rootView and rootProfileHeader refer to
      // the same object.
      return new HeaderVehicleBinding((CoordinatorLayout) rootView, alertIcon, appBar,
          binding_containerSuggestedVehicles, engineSoundContainer, forSale, hp, hpMarker, hpTq,
          hpTqDivider, mainPhoto, mods, modsView, name, pager, prevOwned, readMore,
          rootProfileHeader, tabLayout, tq, tqMarker, transPic, transmission, videoView);
    }
    // Reached only through a break. getResourceName turns the numeric id into text such as
    // "com.norbenor.carmeets:id/pager" for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that catch this get a NullPointerException whose message is the fixed prefix
    // followed by the id's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
