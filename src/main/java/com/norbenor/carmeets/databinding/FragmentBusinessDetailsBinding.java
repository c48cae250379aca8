/*
 * Inflates the fragment_business_details layout, or wraps a copy already inflated, and exposes its
 * RelativeLayout root plus twenty-seven child views as public final fields. The children include
 * CMText and TextView fields, several RelativeLayout and LinearLayout containers, a FrameLayout,
 * an ImageView and a plain View. Both inflate overloads pass the root to bind. bind finds every
 * child by ID in the order the fields are declared, stops at the first one missing, and throws
 * with that ID's name. An instance exists only when all twenty-seven were found.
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
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class FragmentBusinessDetailsBinding implements ViewBinding {
  /**
   * Private and returned by getRoot typed as RelativeLayout. It is the top view given to bind, not
   * a child found by ID.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CMText address;

  @NonNull
  public final View bottomPadding;

  @NonNull
  public final LinearLayout businessHour;

  @NonNull
  public final CMText call;

  @NonNull
  public final LinearLayout callAndWebsiteLayout;

  @NonNull
  public final RelativeLayout callLayout;

  @NonNull
  public final CMText category;

  @NonNull
  public final RelativeLayout contactLayout;

  @NonNull
  public final CMText contactNumber;

  @NonNull
  public final TextView contactUs;

  @NonNull
  public final CMText description;

  @NonNull
  public final CMText direction;

  @NonNull
  public final RelativeLayout directionLayout;

  @NonNull
  public final TextView friday;

  @NonNull
  public final CMText hours;

  @NonNull
  public final ImageView location;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final RelativeLayout mapLayout;

  @NonNull
  public final TextView monday;

  @NonNull
  public final CMText name;

  @NonNull
  public final TextView saturday;

  @NonNull
  public final TextView sunday;

  @NonNull
  public final TextView thursday;

  @NonNull
  public final TextView tuesday;

  @NonNull
  public final CMText website;

  @NonNull
  public final RelativeLayout websiteLayout;

  @NonNull
  public final TextView wednesday;

  /**
   * Arguments must arrive in exactly the order bind passes them. Many share a type, such as the
   * seven weekday TextView fields, so swapping two of the same type still compiles but binds the
   * wrong views.
   */
  private FragmentBusinessDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull CMText address, @NonNull View bottomPadding, @NonNull LinearLayout businessHour,
      @NonNull CMText call, @NonNull LinearLayout callAndWebsiteLayout,
      @NonNull RelativeLayout callLayout, @NonNull CMText category,
      @NonNull RelativeLayout contactLayout, @NonNull CMText contactNumber,
      @NonNull TextView contactUs, @NonNull CMText description, @NonNull CMText direction,
      @NonNull RelativeLayout directionLayout, @NonNull TextView friday, @NonNull CMText hours,
      @NonNull ImageView location, @NonNull FrameLayout mapContainer,
      @NonNull RelativeLayout mapLayout, @NonNull TextView monday, @NonNull CMText name,
      @NonNull TextView saturday, @NonNull TextView sunday, @NonNull TextView thursday,
      @NonNull TextView tuesday, @NonNull CMText website, @NonNull RelativeLayout websiteLayout,
      @NonNull TextView wednesday) {
    this.rootView = rootView;
    this.address = address;
    this.bottomPadding = bottomPadding;
    this.businessHour = businessHour;
    this.call = call;
    this.callAndWebsiteLayout = callAndWebsiteLayout;
    this.callLayout = callLayout;
    this.category = category;
    this.contactLayout = contactLayout;
    this.contactNumber = contactNumber;
    // bottomPadding is required just like the visible fields. A layout without it makes bind
    // throw, even though it is typed as a bare View.
    this.contactUs = contactUs;
    this.description = description;
    this.direction = direction;
    this.directionLayout = directionLayout;
    this.friday = friday;
    this.hours = hours;
    this.location = location;
    this.mapContainer = mapContainer;
    this.mapLayout = mapLayout;
    this.monday = monday;
    this.name = name;
    this.saturday = saturday;
    this.sunday = sunday;
    this.thursday = thursday;
    this.tuesday = tuesday;
    this.website = website;
    this.websiteLayout = websiteLayout;
    this.wednesday = wednesday;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind received or that inflate produced.
    return rootView;
  }

  @NonNull
  public static FragmentBusinessDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching. The layout's root layout_ attributes take effect
    // only once it is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBusinessDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflater from attaching. The addView below does that only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_business_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The view passed in must be a RelativeLayout that contains all twenty-seven IDs. Any shortfall
   * ends in an exception rather than a partly filled binding.
   */
  @NonNull
  public static FragmentBusinessDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order follows the field names alphabetically, from address to wednesday. Only the
    // first missing ID is reported, so a layout lacking both call and website reports call.
    missingId: {
      id = R.id.address;
      CMText address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.bottom_padding;
      View bottomPadding = rootView.findViewById(id);
      if (bottomPadding == null) {
        break missingId;
      }

      id = R.id.business_hour;
      LinearLayout businessHour = rootView.findViewById(id);
      if (businessHour == null) {
        break missingId;
      }

      id = R.id.call;
      CMText call = rootView.findViewById(id);
      if (call == null) {
        break missingId;
      }

      id = R.id.call_and_website_layout;
      LinearLayout callAndWebsiteLayout = rootView.findViewById(id);
      if (callAndWebsiteLayout == null) {
        break missingId;
      }

      id = R.id.call_layout;
      RelativeLayout callLayout = rootView.findViewById(id);
      if (callLayout == null) {
        break missingId;
      }

      id = R.id.category;
      CMText category = rootView.findViewById(id);
      if (category == null) {
        break missingId;
      }

      id = R.id.contact_layout;
      RelativeLayout contactLayout = rootView.findViewById(id);
      if (contactLayout == null) {
        break missingId;
      }

      id = R.id.contact_number;
      CMText contactNumber = rootView.findViewById(id);
      if (contactNumber == null) {
        break missingId;
      }

      id = R.id.contact_us;
      TextView contactUs = rootView.findViewById(id);
      if (contactUs == null) {
        break missingId;
      }

      id = R.id.description;
      CMText description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.direction;
      CMText direction = rootView.findViewById(id);
      if (direction == null) {
        break missingId;
      }

      id = R.id.direction_layout;
      RelativeLayout directionLayout = rootView.findViewById(id);
      if (directionLayout == null) {
        break missingId;
      }

      // The weekday fields are not grouped in the lookup order. If monday and sunday are both
      // missing, monday is found to be missing first, because it is checked before sunday.
      id = R.id.friday;
      TextView friday = rootView.findViewById(id);
      if (friday == null) {
        break missingId;
      }

      id = R.id.hours;
      CMText hours = rootView.findViewById(id);
      if (hours == null) {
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

      id = R.id.map_layout;
      RelativeLayout mapLayout = rootView.findViewById(id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.monday;
      TextView monday = rootView.findViewById(id);
      if (monday == null) {
        break missingId;
      }

      id = R.id.name;
      CMText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.saturday;
      TextView saturday = rootView.findViewById(id);
      if (saturday == null) {
        break missingId;
      }

      id = R.id.sunday;
      TextView sunday = rootView.findViewById(id);
      if (sunday == null) {
        break missingId;
      }

      id = R.id.thursday;
      TextView thursday = rootView.findViewById(id);
      if (thursday == null) {
        break missingId;
      }

      id = R.id.tuesday;
      TextView tuesday = rootView.findViewById(id);
      if (tuesday == null) {
        break missingId;
      }

      id = R.id.website;
      CMText website = rootView.findViewById(id);
      if (website == null) {
        break missingId;
      }

      id = R.id.website_layout;
      RelativeLayout websiteLayout = rootView.findViewById(id);
      if (websiteLayout == null) {
        break missingId;
      }

      id = R.id.wednesday;
      TextView wednesday = rootView.findViewById(id);
      if (wednesday == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded. A root that is not a
      // RelativeLayout throws ClassCastException here.
      return new FragmentBusinessDetailsBinding((RelativeLayout) rootView, address, bottomPadding,
          businessHour, call, callAndWebsiteLayout, callLayout, category, contactLayout,
          contactNumber, contactUs, description, direction, directionLayout, friday, hours,
          location, mapContainer, mapLayout, monday, name, saturday, sunday, thursday, tuesday,
          website, websiteLayout, wednesday);
    }
    // id still holds the ID of the lookup that broke out of the block. getResourceName turns it
    // into the resource's full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
