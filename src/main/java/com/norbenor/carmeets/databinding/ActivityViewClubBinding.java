/*
 * Wraps the club screen layout so callers reach each of its views through a typed final field
 * instead of repeated lookups. Callers get an instance from one of the inflate overloads, which
 * inflate the layout and hand the resulting view to bind, or by calling bind directly on a view
 * tree they already hold. bind looks up each view by its resource id in a fixed order and stops at
 * the first id it cannot find, throwing with that id's resource name. If every id is found, it
 * passes all the views to the private constructor. The object holds no state beyond these
 * references, each set once.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.LogoImageView;
import com.norbenor.carmeets.view.NavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Instances come only from bind, since the constructor is private; once built, every field refers
 * to a view within the tree returned by getRoot, the root included.
 */
public final class ActivityViewClubBinding implements ViewBinding {
  /**
   * The tree's top view as passed to bind and cast to RelativeLayout; getRoot returns it, and the
   * public root field holds the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field holds the view that bind found under the matching layout id, such as
   * addContainer for R.id.add_container or inviteOnly for R.id.inviteOnly; bind stops on a null
   * for any of them, so none is null after construction.
   */
  @NonNull
  public final RelativeLayout addContainer;

  @NonNull
  public final RelativeLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final View blocker;

  @NonNull
  public final RecyclerView categoryList;

  @NonNull
  public final FloatingActionButton clubAdd;

  @NonNull
  public final CMText clubDescription;

  @NonNull
  public final CMText clubLocation;

  @NonNull
  public final CMText clubName;

  @NonNull
  public final ImageView coverPhoto;

  @NonNull
  public final ScrollView details;

  @NonNull
  public final TextView dot1;

  @NonNull
  public final TextView dot2;

  @NonNull
  public final RecyclerView events;

  @NonNull
  public final RecyclerView feed;

  /**
   * Declared as SwipeRefreshLayout, so the feed_container element in the layout must be that class
   * or a subclass, or the assignment in bind fails with a ClassCastException; the same holds for
   * every other field's declared type.
   */
  @NonNull
  public final SwipeRefreshLayout feedContainer;

  @NonNull
  public final CMText invite;

  @NonNull
  public final CMText inviteOnly;

  @NonNull
  public final RelativeLayout joinClub;

  @NonNull
  public final ProgressBar joinProgress;

  @NonNull
  public final CMText joinText;

  @NonNull
  public final LogoImageView logo;

  /**
   * Typed as CircleImageView from the de.hdodenhof library, so bind's lookup for main_photo is
   * cast to that class.
   */
  @NonNull
  public final CircleImageView mainPhoto;

  @NonNull
  public final FrameLayout mainPhotoContainer;

  @NonNull
  public final CMText memberCount;

  @NonNull
  public final RecyclerView members;

  @NonNull
  public final CMImageView menu;

  @NonNull
  public final NavigationView navigation;

  @NonNull
  public final CMText noActivity;

  @NonNull
  public final CMText noEvents;

  @NonNull
  public final ImageView pin;

  @NonNull
  public final CMImageView plus;

  @NonNull
  public final RelativeLayout promoteLayout;

  @NonNull
  public final Button promotionBtn;

  @NonNull
  public final TextView promotionDescription;

  @NonNull
  public final CMText requests;

  /**
   * Unlike the other fields, bind fills this by casting the root view rather than by an id lookup,
   * so it is the same object as rootView and as what getRoot() returns.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final CMText seeAllMembers;

  @NonNull
  public final FrameLayout selectors;

  @NonNull
  public final View splash;

  @NonNull
  public final ImageView subscription;

  @NonNull
  public final LinearLayout top;

  @NonNull
  public final View touch;

  @NonNull
  public final CMText vehicleCount;

  @NonNull
  public final RecyclerView vehicles;

  @NonNull
  public final ImageView verified;

  /**
   * Only stores its arguments. The order of the arguments in bind must match this parameter list
   * exactly, because many parameters share a type, such as the CMText and RecyclerView ones, and a
   * swapped pair would still compile.
   */
  private ActivityViewClubBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout addContainer, @NonNull RelativeLayout appBarLayout,
      @NonNull CMImageView back, @NonNull View blocker, @NonNull RecyclerView categoryList,
      @NonNull FloatingActionButton clubAdd, @NonNull CMText clubDescription,
      @NonNull CMText clubLocation, @NonNull CMText clubName, @NonNull ImageView coverPhoto,
      @NonNull ScrollView details, @NonNull TextView dot1, @NonNull TextView dot2,
      @NonNull RecyclerView events, @NonNull RecyclerView feed,
      @NonNull SwipeRefreshLayout feedContainer, @NonNull CMText invite,
      @NonNull CMText inviteOnly, @NonNull RelativeLayout joinClub,
      @NonNull ProgressBar joinProgress, @NonNull CMText joinText, @NonNull LogoImageView logo,
      @NonNull CircleImageView mainPhoto, @NonNull FrameLayout mainPhotoContainer,
      @NonNull CMText memberCount, @NonNull RecyclerView members, @NonNull CMImageView menu,
      @NonNull NavigationView navigation, @NonNull CMText noActivity, @NonNull CMText noEvents,
      @NonNull ImageView pin, @NonNull CMImageView plus, @NonNull RelativeLayout promoteLayout,
      @NonNull Button promotionBtn, @NonNull TextView promotionDescription,
      @NonNull CMText requests, @NonNull RelativeLayout root, @NonNull CMText seeAllMembers,
      @NonNull FrameLayout selectors, @NonNull View splash, @NonNull ImageView subscription,
      @NonNull LinearLayout top, @NonNull View touch, @NonNull CMText vehicleCount,
      @NonNull RecyclerView vehicles, @NonNull ImageView verified) {
    this.rootView = rootView;
    this.addContainer = addContainer;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.blocker = blocker;
    this.categoryList = categoryList;
    this.clubAdd = clubAdd;
    this.clubDescription = clubDescription;
    this.clubLocation = clubLocation;
    this.clubName = clubName;
    this.coverPhoto = coverPhoto;
    this.details = details;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.events = events;
    this.feed = feed;
    this.feedContainer = feedContainer;
    this.invite = invite;
    this.inviteOnly = inviteOnly;
    this.joinClub = joinClub;
    this.joinProgress = joinProgress;
    this.joinText = joinText;
    this.logo = logo;
    this.mainPhoto = mainPhoto;
    this.mainPhotoContainer = mainPhotoContainer;
    this.memberCount = memberCount;
    this.members = members;
    this.menu = menu;
    this.navigation = navigation;
    this.noActivity = noActivity;
    this.noEvents = noEvents;
    this.pin = pin;
    this.plus = plus;
    this.promoteLayout = promoteLayout;
    this.promotionBtn = promotionBtn;
    this.promotionDescription = promotionDescription;
    this.requests = requests;
    this.root = root;
    this.seeAllMembers = seeAllMembers;
    this.selectors = selectors;
    this.splash = splash;
    this.subscription = subscription;
    this.top = top;
    this.touch = touch;
    this.vehicleCount = vehicleCount;
    this.vehicles = vehicles;
    this.verified = verified;
  }

  /**
   * Returns the view passed to bind, narrowing the ViewBinding return type to RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent: the root gets no parent-based layout params and stays
   * detached until the caller adds it, for example through setContentView.
   */
  @NonNull
  public static ActivityViewClubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since its addView is called.
   */
  @NonNull
  public static ActivityViewClubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when a parent is given. The parent then only
    // supplies layout params for the root, and the return value stays the layout's own root rather
    // than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_view_club, parent, false);
    if (attachToParent) {
      // Appends the root as the parent's last child, after inflation has finished.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree whose top is a RelativeLayout holding views with all the ids below,
   * whether it came from inflate or from elsewhere.
   */
  @NonNull
  public static ActivityViewClubBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup first stores its id in id and then breaks out on null. The break skips the
    // return, so control reaches the error path below with id still naming the view that failed.
    // Example: if every view up to club_location exists but club_name does not, id holds
    // R.id.club_name at the break.
    missingId: {
      id = R.id.add_container;
      // findViewById also checks rootView itself, and its result is cast to the declared type, so
      // a view with the right id but a wrong class throws ClassCastException here rather than
      // reaching the error path.
      RelativeLayout addContainer = rootView.findViewById(id);
      if (addContainer == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      RelativeLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      CMImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.blocker;
      View blocker = rootView.findViewById(id);
      if (blocker == null) {
        break missingId;
      }

      id = R.id.category_list;
      RecyclerView categoryList = rootView.findViewById(id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.club_add;
      FloatingActionButton clubAdd = rootView.findViewById(id);
      if (clubAdd == null) {
        break missingId;
      }

      id = R.id.club_description;
      CMText clubDescription = rootView.findViewById(id);
      if (clubDescription == null) {
        break missingId;
      }

      id = R.id.club_location;
      CMText clubLocation = rootView.findViewById(id);
      if (clubLocation == null) {
        break missingId;
      }

      id = R.id.club_name;
      CMText clubName = rootView.findViewById(id);
      if (clubName == null) {
        break missingId;
      }

      id = R.id.cover_photo;
      ImageView coverPhoto = rootView.findViewById(id);
      if (coverPhoto == null) {
        break missingId;
      }

      id = R.id.details;
      ScrollView details = rootView.findViewById(id);
      if (details == null) {
        break missingId;
      }

      id = R.id.dot1;
      TextView dot1 = rootView.findViewById(id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot2;
      TextView dot2 = rootView.findViewById(id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.events;
      RecyclerView events = rootView.findViewById(id);
      if (events == null) {
        break missingId;
      }

      id = R.id.feed;
      RecyclerView feed = rootView.findViewById(id);
      if (feed == null) {
        break missingId;
      }

      id = R.id.feed_container;
      SwipeRefreshLayout feedContainer = rootView.findViewById(id);
      if (feedContainer == null) {
        break missingId;
      }

      id = R.id.invite;
      CMText invite = rootView.findViewById(id);
      if (invite == null) {
        break missingId;
      }

      id = R.id.inviteOnly;
      CMText inviteOnly = rootView.findViewById(id);
      if (inviteOnly == null) {
        break missingId;
      }

      id = R.id.join_club;
      RelativeLayout joinClub = rootView.findViewById(id);
      if (joinClub == null) {
        break missingId;
      }

      id = R.id.join_progress;
      ProgressBar joinProgress = rootView.findViewById(id);
      if (joinProgress == null) {
        break missingId;
      }

      id = R.id.join_text;
      CMText joinText = rootView.findViewById(id);
      if (joinText == null) {
        break missingId;
      }

      id = R.id.logo;
      LogoImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.main_photo;
      CircleImageView mainPhoto = rootView.findViewById(id);
      if (mainPhoto == null) {
        break missingId;
      }

      id = R.id.main_photo_container;
      FrameLayout mainPhotoContainer = rootView.findViewById(id);
      if (mainPhotoContainer == null) {
        break missingId;
      }

      id = R.id.member_count;
      CMText memberCount = rootView.findViewById(id);
      if (memberCount == null) {
        break missingId;
      }

      id = R.id.members;
      RecyclerView members = rootView.findViewById(id);
      if (members == null) {
        break missingId;
      }

      id = R.id.menu;
      CMImageView menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.navigation;
      NavigationView navigation = rootView.findViewById(id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.no_activity;
      CMText noActivity = rootView.findViewById(id);
      if (noActivity == null) {
        break missingId;
      }

      id = R.id.no_events;
      CMText noEvents = rootView.findViewById(id);
      if (noEvents == null) {
        break missingId;
      }

      id = R.id.pin;
      ImageView pin = rootView.findViewById(id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.plus;
      CMImageView plus = rootView.findViewById(id);
      if (plus == null) {
        break missingId;
      }

      id = R.id.promoteLayout;
      RelativeLayout promoteLayout = rootView.findViewById(id);
      if (promoteLayout == null) {
        break missingId;
      }

      id = R.id.promotionBtn;
      Button promotionBtn = rootView.findViewById(id);
      if (promotionBtn == null) {
        break missingId;
      }

      id = R.id.promotionDescription;
      TextView promotionDescription = rootView.findViewById(id);
      if (promotionDescription == null) {
        break missingId;
      }

      id = R.id.requests;
      CMText requests = rootView.findViewById(id);
      if (requests == null) {
        break missingId;
      }

      // Cast with no lookup or null check; a root that is not a RelativeLayout throws
      // ClassCastException here, before the ids from see_all_members onward are checked.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.see_all_members;
      CMText seeAllMembers = rootView.findViewById(id);
      if (seeAllMembers == null) {
        break missingId;
      }

      id = R.id.selectors;
      FrameLayout selectors = rootView.findViewById(id);
      if (selectors == null) {
        break missingId;
      }

      id = R.id.splash;
      View splash = rootView.findViewById(id);
      if (splash == null) {
        break missingId;
      }

      id = R.id.subscription;
      ImageView subscription = rootView.findViewById(id);
      if (subscription == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = rootView.findViewById(id);
      if (top == null) {
        break missingId;
      }

      id = R.id.touch;
      View touch = rootView.findViewById(id);
      if (touch == null) {
        break missingId;
      }

      id = R.id.vehicle_count;
      CMText vehicleCount = rootView.findViewById(id);
      if (vehicleCount == null) {
        break missingId;
      }

      id = R.id.vehicles;
      RecyclerView vehicles = rootView.findViewById(id);
      if (vehicles == null) {
        break missingId;
      }

      // verified is the last id checked, so when several ids are missing, only the earliest one in
      // this sequence is reported.
      id = R.id.verified;
      ImageView verified = rootView.findViewById(id);
      if (verified == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the argument order mirrors the constructor's
      // parameters one for one.
      return new ActivityViewClubBinding((RelativeLayout) rootView, addContainer, appBarLayout,
          back, blocker, categoryList, clubAdd, clubDescription, clubLocation, clubName,
          coverPhoto, details, dot1, dot2, events, feed, feedContainer, invite, inviteOnly,
          joinClub, joinProgress, joinText, logo, mainPhoto, mainPhotoContainer, memberCount,
          members, menu, navigation, noActivity, noEvents, pin, plus, promoteLayout, promotionBtn,
          promotionDescription, requests, root, seeAllMembers, selectors, splash, subscription, top,
          touch, vehicleCount, vehicles, verified);
    }
    // Turns the failing int id into its full resource name, in the package:id/entry form, so the
    // message names the layout id instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at once with that name appended; in the club_name example, the message ends in
    // id/club_name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
