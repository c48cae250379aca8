/*
 * Binds a layout whose root is a RelativeLayout to 34 views found under it. These are three
 * RecyclerViews, CMText and TextView labels, ImageViews, FrameLayout, LinearLayout and
 * RelativeLayout containers, a LikeWidget, a UserPhotoView, a Button and plain View elements.
 * inflate reads R.layout.fragment_event_details and hands the tree to bind, which checks all 34
 * ids one after another. bind throws a NullPointerException naming the first id that findViewById
 * cannot resolve. Only when every lookup succeeds does it cast the root and call the private
 * constructor, so every public field of a built binding is non-null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.LikeWidget;
import com.norbenor.carmeets.view.UserPhotoView;

public final class FragmentEventDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CMText address;

  @NonNull
  public final CMText addressRally;

  /**
   * club, hostBy and promotionDescription are typed as plain TextView, not CMText, so only the
   * TextView API is available on them without a cast.
   */
  @NonNull
  public final TextView club;

  /**
   * One of three RecyclerViews, with people and vehicles; each needs its own adapter and layout
   * manager from its holder before it shows items.
   */
  @NonNull
  public final RecyclerView dealsList;

  @NonNull
  public final CMText dealsTitle;

  @NonNull
  public final CMText desc;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final CMText endLoc;

  @NonNull
  public final RelativeLayout endLocation;

  @NonNull
  public final ImageView endMarker;

  @NonNull
  public final TextView hostBy;

  @NonNull
  public final LinearLayout imageOverlay;

  @NonNull
  public final CMText info;

  @NonNull
  public final CMText join;

  @NonNull
  public final CMText leftInfo;

  @NonNull
  public final LikeWidget likeWidget;

  @NonNull
  public final ImageView location;

  /**
   * mapContainer and mapDestinationContainer are both FrameLayout and sit next to each other in
   * the constructor, so swapping them in the final call would compile and bind each to the other's
   * view.
   */
  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final FrameLayout mapDestinationContainer;

  @NonNull
  public final RelativeLayout mapLayout;

  /**
   * mapTouch and navigateTouch are plain Views with no listener set here; whoever holds the
   * binding must attach any click handling.
   */
  @NonNull
  public final View mapTouch;

  @NonNull
  public final CMText name;

  @NonNull
  public final View navigateTouch;

  @NonNull
  public final LinearLayout ownerContainer;

  @NonNull
  public final CMText ownerName;

  @NonNull
  public final UserPhotoView ownerPic;

  @NonNull
  public final RecyclerView people;

  @NonNull
  public final RelativeLayout promoteLayout;

  /**
   * The only Button among the fields; its lookup fails with ClassCastException if the layout puts
   * another class under promotionBtn.
   */
  @NonNull
  public final Button promotionBtn;

  @NonNull
  public final TextView promotionDescription;

  @NonNull
  public final CMText rightInfo;

  @NonNull
  public final CMText startLoc;

  @NonNull
  public final RecyclerView vehicles;

  @NonNull
  public final CMText website;

  /**
   * Stores the arguments without checks; bind is the only caller and has null-checked each one.
   */
  private FragmentEventDetailsBinding(@NonNull RelativeLayout rootView, @NonNull CMText address,
      @NonNull CMText addressRally, @NonNull TextView club, @NonNull RecyclerView dealsList,
      @NonNull CMText dealsTitle, @NonNull CMText desc, @NonNull ImageView emblem,
      @NonNull CMText endLoc, @NonNull RelativeLayout endLocation, @NonNull ImageView endMarker,
      @NonNull TextView hostBy, @NonNull LinearLayout imageOverlay, @NonNull CMText info,
      @NonNull CMText join, @NonNull CMText leftInfo, @NonNull LikeWidget likeWidget,
      @NonNull ImageView location, @NonNull FrameLayout mapContainer,
      @NonNull FrameLayout mapDestinationContainer, @NonNull RelativeLayout mapLayout,
      @NonNull View mapTouch, @NonNull CMText name, @NonNull View navigateTouch,
      @NonNull LinearLayout ownerContainer, @NonNull CMText ownerName,
      @NonNull UserPhotoView ownerPic, @NonNull RecyclerView people,
      @NonNull RelativeLayout promoteLayout, @NonNull Button promotionBtn,
      @NonNull TextView promotionDescription, @NonNull CMText rightInfo, @NonNull CMText startLoc,
      @NonNull RecyclerView vehicles, @NonNull CMText website) {
    this.rootView = rootView;
    this.address = address;
    this.addressRally = addressRally;
    this.club = club;
    this.dealsList = dealsList;
    this.dealsTitle = dealsTitle;
    this.desc = desc;
    this.emblem = emblem;
    this.endLoc = endLoc;
    this.endLocation = endLocation;
    this.endMarker = endMarker;
    this.hostBy = hostBy;
    this.imageOverlay = imageOverlay;
    this.info = info;
    this.join = join;
    this.leftInfo = leftInfo;
    this.likeWidget = likeWidget;
    this.location = location;
    this.mapContainer = mapContainer;
    this.mapDestinationContainer = mapDestinationContainer;
    this.mapLayout = mapLayout;
    this.mapTouch = mapTouch;
    this.name = name;
    this.navigateTouch = navigateTouch;
    this.ownerContainer = ownerContainer;
    this.ownerName = ownerName;
    this.ownerPic = ownerPic;
    this.people = people;
    this.promoteLayout = promoteLayout;
    this.promotionBtn = promotionBtn;
    this.promotionDescription = promotionDescription;
    this.rightInfo = rightInfo;
    this.startLoc = startLoc;
    this.vehicles = vehicles;
    this.website = website;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching is done below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_event_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The check order decides the report: if owner_pic and website are both absent, owner_pic is
    // checked first and is the id named.
    missingId: {
      id = R.id.address;
      CMText address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.address_rally;
      CMText addressRally = rootView.findViewById(id);
      if (addressRally == null) {
        break missingId;
      }

      id = R.id.club;
      TextView club = rootView.findViewById(id);
      if (club == null) {
        break missingId;
      }

      // The ids mix camel case (dealsList, leftInfo, promoteLayout, promotionBtn, rightInfo) with
      // snake case; each constant must match the layout's id spelling exactly.
      id = R.id.dealsList;
      RecyclerView dealsList = rootView.findViewById(id);
      if (dealsList == null) {
        break missingId;
      }

      id = R.id.deals_title;
      CMText dealsTitle = rootView.findViewById(id);
      if (dealsTitle == null) {
        break missingId;
      }

      id = R.id.desc;
      CMText desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
        break missingId;
      }

      id = R.id.end_loc;
      CMText endLoc = rootView.findViewById(id);
      if (endLoc == null) {
        break missingId;
      }

      id = R.id.end_location;
      RelativeLayout endLocation = rootView.findViewById(id);
      if (endLocation == null) {
        break missingId;
      }

      id = R.id.end_marker;
      ImageView endMarker = rootView.findViewById(id);
      if (endMarker == null) {
        break missingId;
      }

      id = R.id.host_by;
      TextView hostBy = rootView.findViewById(id);
      if (hostBy == null) {
        break missingId;
      }

      id = R.id.image_overlay;
      LinearLayout imageOverlay = rootView.findViewById(id);
      if (imageOverlay == null) {
        break missingId;
      }

      id = R.id.info;
      CMText info = rootView.findViewById(id);
      if (info == null) {
        break missingId;
      }

      id = R.id.join;
      CMText join = rootView.findViewById(id);
      if (join == null) {
        break missingId;
      }

      id = R.id.leftInfo;
      CMText leftInfo = rootView.findViewById(id);
      if (leftInfo == null) {
        break missingId;
      }

      // The custom LikeWidget and UserPhotoView lookups throw ClassCastException here if the
      // layout places another class under these ids.
      id = R.id.like_widget;
      LikeWidget likeWidget = rootView.findViewById(id);
      if (likeWidget == null) {
        break missingId;
      }

      id = R.id.location;
      ImageView location = rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      id = R.id.map_container;
      FrameLayout mapContainer = rootView.findViewById(id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.map_destination_container;
      FrameLayout mapDestinationContainer = rootView.findViewById(id);
      if (mapDestinationContainer == null) {
        break missingId;
      }

      id = R.id.map_layout;
      RelativeLayout mapLayout = rootView.findViewById(id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.map_touch;
      View mapTouch = rootView.findViewById(id);
      if (mapTouch == null) {
        break missingId;
      }

      id = R.id.name;
      CMText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.navigate_touch;
      View navigateTouch = rootView.findViewById(id);
      if (navigateTouch == null) {
        break missingId;
      }

      id = R.id.owner_container;
      LinearLayout ownerContainer = rootView.findViewById(id);
      if (ownerContainer == null) {
        break missingId;
      }

      id = R.id.owner_name;
      CMText ownerName = rootView.findViewById(id);
      if (ownerName == null) {
        break missingId;
      }

      id = R.id.owner_pic;
      UserPhotoView ownerPic = rootView.findViewById(id);
      if (ownerPic == null) {
        break missingId;
      }

      id = R.id.people;
      RecyclerView people = rootView.findViewById(id);
      if (people == null) {
        break missingId;
      }

      // promoteLayout, promotionBtn and promotionDescription are looked up as separate ids, so the
      // layout must contain all three.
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

      id = R.id.rightInfo;
      CMText rightInfo = rootView.findViewById(id);
      if (rightInfo == null) {
        break missingId;
      }

      id = R.id.start_loc;
      CMText startLoc = rootView.findViewById(id);
      if (startLoc == null) {
        break missingId;
      }

      // The third RecyclerView lookup; a missing vehicles id is reported only if every earlier id
      // was found.
      id = R.id.vehicles;
      RecyclerView vehicles = rootView.findViewById(id);
      if (vehicles == null) {
        break missingId;
      }

      id = R.id.website;
      CMText website = rootView.findViewById(id);
      if (website == null) {
        break missingId;
      }

      // The 34 child arguments must follow the constructor's order; many neighbours share the
      // CMText or FrameLayout type, so a misplaced argument would still compile and bind the wrong
      // view.
      return new FragmentEventDetailsBinding((RelativeLayout) rootView, address, addressRally, club,
          dealsList, dealsTitle, desc, emblem, endLoc, endLocation, endMarker, hostBy, imageOverlay,
          info, join, leftInfo, likeWidget, location, mapContainer, mapDestinationContainer,
          mapLayout, mapTouch, name, navigateTouch, ownerContainer, ownerName, ownerPic, people,
          promoteLayout, promotionBtn, promotionDescription, rightInfo, startLoc, vehicles, website);
    }
    // Reached only through a break, so id holds the constant of the missing view, and
    // getResourceName turns it into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
