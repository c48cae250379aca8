/*
 * Connects the main screen layout, R.layout.activity_main, to typed references. inflate builds the
 * tree or bind takes an existing one. bind then checks twenty-eight descendant views by ID in a
 * fixed order and wraps the toolbar view in its own ViewToolbarBinding. It passes all of them,
 * with the root, to the private constructor. Callers reach the drawer, pager, tab icons, floating
 * buttons and banners through the public fields. The first ID not found ends binding with a
 * NullPointerException that carries that ID's resource name, so every returned view field is
 * non-null.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.NonSwipeableViewPager;
import com.norbenor.carmeets.view.UserPhotoView;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The layout's top element has to be a FrameLayout, because bind casts the passed view to that
   * type. drawerLayout is a separate descendant found by ID, not this root.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button LearnMoreButton;

  @NonNull
  public final LinearLayout addVehicleForSale;

  @NonNull
  public final ImageView dotHome;

  @NonNull
  public final ImageView dotProfile;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FloatingActionButton fabAddEvent;

  @NonNull
  public final FloatingActionButton fabAddVehicle;

  @NonNull
  public final FloatingActionButton fabCreateClub;

  @NonNull
  public final FloatingActionButton fabCreatePost;

  @NonNull
  public final ImageView img;

  @NonNull
  public final CardView joinNitroBanner;

  @NonNull
  public final CardView learnMoreBanner;

  @NonNull
  public final RelativeLayout learnMoreBannerLayout;

  @NonNull
  public final LinearLayout navigationContainer;

  @NonNull
  public final TextView nitroDecs;

  @NonNull
  public final Button nitroLearnMore;

  @NonNull
  public final LinearLayout nitroTitle;

  /**
   * The declared type means the view under R.id.pager must be this app's NonSwipeableViewPager. A
   * plain ViewPager with that ID would fail the assignment from findViewById at runtime.
   */
  @NonNull
  public final NonSwipeableViewPager pager;

  @NonNull
  public final FloatingActionButton post;

  @NonNull
  public final UserPhotoView profilePic;

  @NonNull
  public final CMImageView tabDiscover;

  @NonNull
  public final CMImageView tabHome;

  @NonNull
  public final CMImageView tabMap;

  @NonNull
  public final FrameLayout tabProfile;

  /**
   * Unlike the other fields, this holds a nested binding rather than a view. Views inside the
   * toolbar are reached through its own fields, which are resolved against the toolbar view, not
   * against this root.
   */
  @NonNull
  public final ViewToolbarBinding toolbar;

  @NonNull
  public final TextView txtAddEvent;

  @NonNull
  public final TextView txtAddVehicle;

  @NonNull
  public final TextView txtCreateClub;

  @NonNull
  public final TextView txtCreatePost;

  /**
   * The constructor is private and is called once, at the end of bind. The toolbar therefore
   * arrives already wrapped, and every view argument has passed its null check.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull Button LearnMoreButton,
      @NonNull LinearLayout addVehicleForSale, @NonNull ImageView dotHome,
      @NonNull ImageView dotProfile, @NonNull DrawerLayout drawerLayout,
      @NonNull FloatingActionButton fabAddEvent, @NonNull FloatingActionButton fabAddVehicle,
      @NonNull FloatingActionButton fabCreateClub, @NonNull FloatingActionButton fabCreatePost,
      @NonNull ImageView img, @NonNull CardView joinNitroBanner, @NonNull CardView learnMoreBanner,
      @NonNull RelativeLayout learnMoreBannerLayout, @NonNull LinearLayout navigationContainer,
      @NonNull TextView nitroDecs, @NonNull Button nitroLearnMore, @NonNull LinearLayout nitroTitle,
      @NonNull NonSwipeableViewPager pager, @NonNull FloatingActionButton post,
      @NonNull UserPhotoView profilePic, @NonNull CMImageView tabDiscover,
      @NonNull CMImageView tabHome, @NonNull CMImageView tabMap, @NonNull FrameLayout tabProfile,
      @NonNull ViewToolbarBinding toolbar, @NonNull TextView txtAddEvent,
      @NonNull TextView txtAddVehicle, @NonNull TextView txtCreateClub,
      @NonNull TextView txtCreatePost) {
    this.rootView = rootView;
    this.LearnMoreButton = LearnMoreButton;
    this.addVehicleForSale = addVehicleForSale;
    this.dotHome = dotHome;
    this.dotProfile = dotProfile;
    this.drawerLayout = drawerLayout;
    this.fabAddEvent = fabAddEvent;
    this.fabAddVehicle = fabAddVehicle;
    this.fabCreateClub = fabCreateClub;
    this.fabCreatePost = fabCreatePost;
    this.img = img;
    this.joinNitroBanner = joinNitroBanner;
    this.learnMoreBanner = learnMoreBanner;
    this.learnMoreBannerLayout = learnMoreBannerLayout;
    this.navigationContainer = navigationContainer;
    this.nitroDecs = nitroDecs;
    this.nitroLearnMore = nitroLearnMore;
    this.nitroTitle = nitroTitle;
    this.pager = pager;
    this.post = post;
    this.profilePic = profilePic;
    this.tabDiscover = tabDiscover;
    this.tabHome = tabHome;
    this.tabMap = tabMap;
    this.tabProfile = tabProfile;
    this.toolbar = toolbar;
    this.txtAddEvent = txtAddEvent;
    this.txtAddVehicle = txtAddVehicle;
    this.txtCreateClub = txtCreateClub;
    this.txtCreatePost = txtCreatePost;
  }

  /**
   * Each call returns the same FrameLayout instance, the one inflated or passed to bind. It is the
   * view to hand to setContentView or to a parent.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not applied at inflation. They take
    // effect only once it is added with params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given. With true, inflate would return the
    // parent, and bind would look up IDs from the parent and cast it to FrameLayout.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attaching needs a non-null parent, which the caller must supply whenever the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it names the view that was missing.
    // Example: if LearnMoreButton, add_vehicle_for_sale and dotHome are found but dotProfile is
    // absent, id is R.id.dotProfile and the message names it.
    int id;
    // Every failed check breaks out of this block to the shared throw below. Only a full pass
    // reaches the return inside it.
    missingId: {
      id = R.id.LearnMoreButton;
      Button LearnMoreButton = rootView.findViewById(id);
      if (LearnMoreButton == null) {
        break missingId;
      }

      id = R.id.add_vehicle_for_sale;
      LinearLayout addVehicleForSale = rootView.findViewById(id);
      if (addVehicleForSale == null) {
        break missingId;
      }

      id = R.id.dotHome;
      ImageView dotHome = rootView.findViewById(id);
      if (dotHome == null) {
        break missingId;
      }

      id = R.id.dotProfile;
      ImageView dotProfile = rootView.findViewById(id);
      if (dotProfile == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = rootView.findViewById(id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.fabAddEvent;
      FloatingActionButton fabAddEvent = rootView.findViewById(id);
      if (fabAddEvent == null) {
        break missingId;
      }

      id = R.id.fabAddVehicle;
      FloatingActionButton fabAddVehicle = rootView.findViewById(id);
      if (fabAddVehicle == null) {
        break missingId;
      }

      id = R.id.fabCreateClub;
      FloatingActionButton fabCreateClub = rootView.findViewById(id);
      if (fabCreateClub == null) {
        break missingId;
      }

      id = R.id.fabCreatePost;
      FloatingActionButton fabCreatePost = rootView.findViewById(id);
      if (fabCreatePost == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.join_nitro_banner;
      CardView joinNitroBanner = rootView.findViewById(id);
      if (joinNitroBanner == null) {
        break missingId;
      }

      id = R.id.learnMoreBanner;
      CardView learnMoreBanner = rootView.findViewById(id);
      if (learnMoreBanner == null) {
        break missingId;
      }

      id = R.id.learnMoreBannerLayout;
      RelativeLayout learnMoreBannerLayout = rootView.findViewById(id);
      if (learnMoreBannerLayout == null) {
        break missingId;
      }

      id = R.id.navigationContainer;
      LinearLayout navigationContainer = rootView.findViewById(id);
      if (navigationContainer == null) {
        break missingId;
      }

      id = R.id.nitro_decs;
      TextView nitroDecs = rootView.findViewById(id);
      if (nitroDecs == null) {
        break missingId;
      }

      id = R.id.nitro_learn_more;
      Button nitroLearnMore = rootView.findViewById(id);
      if (nitroLearnMore == null) {
        break missingId;
      }

      id = R.id.nitro_title;
      LinearLayout nitroTitle = rootView.findViewById(id);
      if (nitroTitle == null) {
        break missingId;
      }

      id = R.id.pager;
      NonSwipeableViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.post;
      FloatingActionButton post = rootView.findViewById(id);
      if (post == null) {
        break missingId;
      }

      id = R.id.profilePic;
      UserPhotoView profilePic = rootView.findViewById(id);
      if (profilePic == null) {
        break missingId;
      }

      id = R.id.tab_discover;
      CMImageView tabDiscover = rootView.findViewById(id);
      if (tabDiscover == null) {
        break missingId;
      }

      id = R.id.tab_home;
      CMImageView tabHome = rootView.findViewById(id);
      if (tabHome == null) {
        break missingId;
      }

      id = R.id.tab_map;
      CMImageView tabMap = rootView.findViewById(id);
      if (tabMap == null) {
        break missingId;
      }

      id = R.id.tab_profile;
      FrameLayout tabProfile = rootView.findViewById(id);
      if (tabProfile == null) {
        break missingId;
      }

      // The toolbar ID is first checked as a plain View, so a missing toolbar is reported like any
      // other absent view. Only after that is it wrapped.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // ViewToolbarBinding.bind receives the toolbar view itself. Its own lookups are therefore
      // scoped to the toolbar subtree.
      ViewToolbarBinding binding_toolbar = ViewToolbarBinding.bind(toolbar);

      id = R.id.txtAddEvent;
      TextView txtAddEvent = rootView.findViewById(id);
      if (txtAddEvent == null) {
        break missingId;
      }

      id = R.id.txtAddVehicle;
      TextView txtAddVehicle = rootView.findViewById(id);
      if (txtAddVehicle == null) {
        break missingId;
      }

      id = R.id.txtCreateClub;
      TextView txtCreateClub = rootView.findViewById(id);
      if (txtCreateClub == null) {
        break missingId;
      }

      id = R.id.txtCreatePost;
      TextView txtCreatePost = rootView.findViewById(id);
      if (txtCreatePost == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after all lookups succeed. A root of another type fails
      // here with a ClassCastException instead of the missing-view message.
      return new ActivityMainBinding((FrameLayout) rootView, LearnMoreButton, addVehicleForSale,
          dotHome, dotProfile, drawerLayout, fabAddEvent, fabAddVehicle, fabCreateClub,
          fabCreatePost, img, joinNitroBanner, learnMoreBanner, learnMoreBannerLayout,
          navigationContainer, nitroDecs, nitroLearnMore, nitroTitle, pager, post, profilePic,
          tabDiscover, tabHome, tabMap, tabProfile, binding_toolbar, txtAddEvent, txtAddVehicle,
          txtCreateClub, txtCreatePost);
    }
    // Reached only by a break. getResourceName turns the numeric id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported. Views after it are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
