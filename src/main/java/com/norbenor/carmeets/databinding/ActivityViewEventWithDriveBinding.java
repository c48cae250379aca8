/*
 * Holds typed references to the views of the activity_view_event_with_drive layout, whose root is
 * a RelativeLayout. inflate builds the layout, attaches it by hand if asked, and passes the root
 * to bind. bind looks up each required id under that root in a fixed order. It then returns a
 * binding with every field set, or throws an exception naming the first id that was not found.
 * getRoot and the public root field return the same RelativeLayout.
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

public final class ActivityViewEventWithDriveBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same instance as the public root field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout bottomDrawer;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView copyAddress;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final ImageView eventCover;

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
   * Not found by id. It is the view passed to bind, cast to RelativeLayout.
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
   * Private, so only bind creates instances, and it does so only after every lookup has passed.
   */
  private ActivityViewEventWithDriveBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView back, @NonNull LinearLayout bottomDrawer, @NonNull TextView cancel,
      @NonNull TextView copyAddress, @NonNull ImageView emblem, @NonNull ImageView eventCover,
      @NonNull FollowWidget follow, @NonNull LinearLayout mainLayout, @NonNull CMImageView menu,
      @NonNull CMText name, @NonNull TextView openNavigation, @NonNull ViewPager pager,
      @NonNull RelativeLayout root, @NonNull TabLayout tabLayout, @NonNull UserPhotoView userPhoto,
      @NonNull LinearLayout userPhotoLayout) {
    this.rootView = rootView;
    this.back = back;
    this.bottomDrawer = bottomDrawer;
    this.cancel = cancel;
    this.copyAddress = copyAddress;
    this.emblem = emblem;
    this.eventCover = eventCover;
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
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached.
   */
  @NonNull
  public static ActivityViewEventWithDriveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since parent.addView is called on it.
   */
  @NonNull
  public static ActivityViewEventWithDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout's own root instead of parent. bind relies on
    // that, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_view_event_with_drive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view that already holds this layout. A found view of the wrong class fails with
   * ClassCastException at its typed local, not with the missing-view message.
   */
  @NonNull
  public static ActivityViewEventWithDriveBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each break leaves id set to the lookup that failed, so check order matters. If both cancel
    // and name are missing, the message names cancel.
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

      id = R.id.event_cover;
      ImageView eventCover = rootView.findViewById(id);
      if (eventCover == null) {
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

      // Sits between the pager and tab_layout checks, so a root that is not a RelativeLayout
      // throws ClassCastException even when tab_layout, user_photo or user_photo_layout is also
      // missing.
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

      // rootView is cast a second time for the first argument, so the rootView and root fields end
      // up the same object.
      return new ActivityViewEventWithDriveBinding((RelativeLayout) rootView, back, bottomDrawer,
          cancel, copyAddress, emblem, eventCover, follow, mainLayout, menu, name, openNavigation,
          pager, root, tabLayout, userPhoto, userPhotoLayout);
    }
    // Turns the int id back into a readable name, such as "com.norbenor.carmeets:id/pager", for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get this exception instead of a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
