/*
 * Binds the activity_view_business layout to typed fields for its cover and emblem images, name,
 * follow widget, menu, tab strip with ViewPager, user photo views and a bottom drawer with address
 * and navigation actions. Both inflate overloads create the tree and hand its root to bind. bind
 * looks up fifteen children by id in a fixed order and casts the root to RelativeLayout midway.
 * The first absent id stops the process with a NullPointerException naming it. Only a full set
 * reaches the private constructor, and the binding keeps those references unchanged afterwards.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.FollowWidget;
import com.norbenor.carmeets.view.UserPhotoView;

public final class ActivityViewBusinessBinding implements ViewBinding {
  /**
   * Inflated top view, returned by getRoot; the public root field holds the same RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout bottomDrawer;

  @NonNull
  public final ImageView businessCover;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView copyAddress;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final FollowWidget follow;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final CMImageView menu;

  @NonNull
  public final CMText name;

  @NonNull
  public final TextView openNavigation;

  @NonNull
  public final ViewPager pager;

  /**
   * Same object as rootView, produced by a cast in bind instead of an id lookup.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final UserPhotoView userPhoto;

  @NonNull
  public final LinearLayout userPhotoLayout;

  /**
   * Private: bind is the single entry point, so no instance exists with a null field.
   */
  private ActivityViewBusinessBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout bottomDrawer, @NonNull ImageView businessCover, @NonNull TextView cancel,
      @NonNull TextView copyAddress, @NonNull ImageView emblem, @NonNull FollowWidget follow,
      @NonNull LinearLayout mainLayout, @NonNull CMImageView menu, @NonNull CMText name,
      @NonNull TextView openNavigation, @NonNull ViewPager pager, @NonNull RelativeLayout root,
      @NonNull TabLayout tabLayout, @NonNull UserPhotoView userPhoto,
      @NonNull LinearLayout userPhotoLayout) {
    this.rootView = rootView;
    this.back = back;
    this.bottomDrawer = bottomDrawer;
    this.businessCover = businessCover;
    this.cancel = cancel;
    this.copyAddress = copyAddress;
    this.emblem = emblem;
    this.follow = follow;
    this.mainLayout = mainLayout;
    this.menu = menu;
    this.name = name;
    this.openNavigation = openNavigation;
    this.pager = pager;
    this.root = root;
    this.tabLayout = tabLayout;
    this.userPhoto = userPhoto;
    this.userPhotoLayout = userPhotoLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent; the root has no container layout params until the caller adds it.
   */
  @NonNull
  public static ActivityViewBusinessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false makes the inflater return the layout root itself, with parent only shaping
   * layout params. When attachToParent is true the root is added to parent, which therefore has to
   * be non-null.
   */
  @NonNull
  public static ActivityViewBusinessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_view_business, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view containing these ids; findViewById checks rootView and then its descendants.
   */
  @NonNull
  public static ActivityViewBusinessBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each id is stored before its lookup, so breaking out keeps the failing id for the message,
    // and only the first gap in this order is reported. Example: if back, bottom_drawer and
    // business_cover resolve but cancel is absent, id is R.id.cancel at the break, and
    // copy_address and the later ids are never looked up.
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottom_drawer;
      LinearLayout bottomDrawer = rootView.findViewById(id);
      if (bottomDrawer == null) {
        break missingId;
      }

      id = R.id.business_cover;
      ImageView businessCover = rootView.findViewById(id);
      if (businessCover == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.copy_address;
      TextView copyAddress = rootView.findViewById(id);
      if (copyAddress == null) {
        break missingId;
      }

      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
        break missingId;
      }

      id = R.id.follow;
      FollowWidget follow = rootView.findViewById(id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.menu;
      CMImageView menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.name;
      CMText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.open_navigation;
      TextView openNavigation = rootView.findViewById(id);
      if (openNavigation == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      // The cast falls between the pager and tab_layout lookups: a root of another type throws
      // ClassCastException here, before tab_layout, user_photo and user_photo_layout are checked.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.user_photo;
      UserPhotoView userPhoto = rootView.findViewById(id);
      if (userPhoto == null) {
        break missingId;
      }

      id = R.id.user_photo_layout;
      LinearLayout userPhotoLayout = rootView.findViewById(id);
      if (userPhotoLayout == null) {
        break missingId;
      }

      // rootView is cast again for the private field while root fills the public one, giving two
      // references to one view.
      return new ActivityViewBusinessBinding((RelativeLayout) rootView, back, bottomDrawer,
          businessCover, cancel, copyAddress, emblem, follow, mainLayout, menu, name, openNavigation,
          pager, root, tabLayout, userPhoto, userPhotoLayout);
    }
    // Reached only through a break; getResourceName gives the id's package:type/entry name, so the
    // message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
