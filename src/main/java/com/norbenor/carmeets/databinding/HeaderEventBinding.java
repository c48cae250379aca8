/*
 * Binds the views of the header_event layout into one object whose public final fields point at
 * its child views, so callers can use them without their own id lookups. Both inflate overloads
 * end in bind, and bind is also the entry point for a view that is already inflated. bind looks up
 * each required id in turn and stops at the first one absent from the tree. It then throws with
 * that id's resource name, so a partly built binding is never returned.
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

public final class HeaderEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CMText address;

  @NonNull
  public final CMText addressRally;

  @NonNull
  public final TextView club;

  @NonNull
  public final RecyclerView dealsList;

  @NonNull
  public final CMText dealsTitle;

  @NonNull
  public final CMText desc;

  @NonNull
  public final CMText endLoc;

  @NonNull
  public final RelativeLayout endLocation;

  @NonNull
  public final ImageView endMarker;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout imageOverlay;

  @NonNull
  public final CMText info;

  @NonNull
  public final CMText leftInfo;

  @NonNull
  public final ImageView location;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final FrameLayout mapDestinationContainer;

  @NonNull
  public final CMText name;

  @NonNull
  public final RecyclerView people;

  @NonNull
  public final RelativeLayout promoteLayout;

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
   * Private, so bind is the only way to build an instance, and by then every argument has been
   * found non-null. Each value is stored as given, and the parameter order must match the argument
   * order in bind's return statement.
   */
  private HeaderEventBinding(@NonNull LinearLayout rootView, @NonNull CMText address,
      @NonNull CMText addressRally, @NonNull TextView club, @NonNull RecyclerView dealsList,
      @NonNull CMText dealsTitle, @NonNull CMText desc, @NonNull CMText endLoc,
      @NonNull RelativeLayout endLocation, @NonNull ImageView endMarker, @NonNull ImageView image,
      @NonNull LinearLayout imageOverlay, @NonNull CMText info, @NonNull CMText leftInfo,
      @NonNull ImageView location, @NonNull FrameLayout mapContainer,
      @NonNull FrameLayout mapDestinationContainer, @NonNull CMText name,
      @NonNull RecyclerView people, @NonNull RelativeLayout promoteLayout,
      @NonNull Button promotionBtn, @NonNull TextView promotionDescription,
      @NonNull CMText rightInfo, @NonNull CMText startLoc, @NonNull RecyclerView vehicles,
      @NonNull CMText website) {
    this.rootView = rootView;
    this.address = address;
    this.addressRally = addressRally;
    this.club = club;
    this.dealsList = dealsList;
    this.dealsTitle = dealsTitle;
    this.desc = desc;
    this.endLoc = endLoc;
    this.endLocation = endLocation;
    this.endMarker = endMarker;
    this.image = image;
    this.imageOverlay = imageOverlay;
    this.info = info;
    this.leftInfo = leftInfo;
    this.location = location;
    this.mapContainer = mapContainer;
    this.mapDestinationContainer = mapDestinationContainer;
    this.name = name;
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
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it, but attachToRoot stays
    // false. The view is then added below only when attachToParent is true, so inflate never
    // attaches it to the parent by itself.
    View root = inflater.inflate(R.layout.header_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so the returned object refers to the same views that may now
    // be in the parent.
    return bind(root);
  }

  @NonNull
  public static HeaderEventBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id kept for the error message.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path below, skipping
    // the constructor call.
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

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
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

      id = R.id.leftInfo;
      CMText leftInfo = rootView.findViewById(id);
      if (leftInfo == null) {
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

      id = R.id.name;
      CMText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.people;
      RecyclerView people = rootView.findViewById(id);
      if (people == null) {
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

      // Reached only when all twenty-five lookups returned non-null. The cast assumes the inflated
      // root of header_event is a LinearLayout; any other root type fails here with a
      // ClassCastException rather than the missing-view error.
      return new HeaderEventBinding((LinearLayout) rootView, address, addressRally, club, dealsList,
          dealsTitle, desc, endLoc, endLocation, endMarker, image, imageOverlay, info, leftInfo,
          location, mapContainer, mapDestinationContainer, name, people, promoteLayout,
          promotionBtn, promotionDescription, rightInfo, startLoc, vehicles, website);
    }
    // Runs only after a break, when id holds the first id that was not found. getResourceName
    // turns the integer into its full name in "package:type/entry" form, so the message names the
    // view, such as one ending in "id/desc", instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type reports an absent required view; a missing id name itself would make
    // getResourceName throw first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
