/*
 * Binds the edit-event layout: a RelativeLayout root with 33 typed child views (text fields, date
 * and time labels, location rows, a spinner, a switch, a progress bar and several images), each
 * held in a public final field. Both inflate overloads route into bind. bind resolves every child
 * by id in a fixed order inside a labelled block and calls the private constructor only when every
 * lookup succeeds. The first lookup that returns null breaks out of the block, and bind then
 * throws a NullPointerException naming that id. The root view can be reached twice, through
 * getRoot() and through the root field.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.UserPhotoView;

/**
 * All fields are final and set once by the constructor, so a binding always refers to the views it
 * was built from.
 */
public final class ActivityEditEventBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CMText address;

  @NonNull
  public final CMText addressRally;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final CMText create;

  @NonNull
  public final Switch daySwitch;

  @NonNull
  public final CMImageView delete;

  @NonNull
  public final EditText desc;

  @NonNull
  public final LinearLayout endLayout;

  @NonNull
  public final CMText endLoc;

  @NonNull
  public final RelativeLayout endLocation;

  @NonNull
  public final ImageView endMarker;

  @NonNull
  public final CMText enddate;

  @NonNull
  public final CMText endtime;

  @NonNull
  public final ScrollView eventContainer;

  @NonNull
  public final ImageView fb;

  @NonNull
  public final CMText label;

  @NonNull
  public final ImageView location;

  @NonNull
  public final EditText name;

  @NonNull
  public final Spinner options;

  @NonNull
  public final LinearLayout optionsContainer;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final UserPhotoView profile;

  @NonNull
  public final ProgressBar progress;

  /**
   * The same object as rootView. bind takes it from the root view itself instead of looking it up,
   * so no id check guards it.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final CMText startLoc;

  @NonNull
  public final CMText startdate;

  @NonNull
  public final CMText starttime;

  @NonNull
  public final TextView txtHost;

  @NonNull
  public final TextView txtRepost;

  @NonNull
  public final LinearLayout type;

  @NonNull
  public final ImageView typeImage;

  @NonNull
  public final CMText typeText;

  @NonNull
  public final EditText website;

  /**
   * The constructor stores its arguments without checks and is private, so bind is the only path
   * that creates an instance. That is where the non-null guarantee comes from.
   */
  private ActivityEditEventBinding(@NonNull RelativeLayout rootView, @NonNull CMText address,
      @NonNull CMText addressRally, @NonNull AppBarLayout appBarLayout,
      @NonNull CMImageView back, @NonNull CMText create, @NonNull Switch daySwitch,
      @NonNull CMImageView delete, @NonNull EditText desc, @NonNull LinearLayout endLayout,
      @NonNull CMText endLoc, @NonNull RelativeLayout endLocation, @NonNull ImageView endMarker,
      @NonNull CMText enddate, @NonNull CMText endtime, @NonNull ScrollView eventContainer,
      @NonNull ImageView fb, @NonNull CMText label, @NonNull ImageView location,
      @NonNull EditText name, @NonNull Spinner options, @NonNull LinearLayout optionsContainer,
      @NonNull ImageView photo, @NonNull UserPhotoView profile, @NonNull ProgressBar progress,
      @NonNull RelativeLayout root, @NonNull CMText startLoc, @NonNull CMText startdate,
      @NonNull CMText starttime, @NonNull TextView txtHost, @NonNull TextView txtRepost,
      @NonNull LinearLayout type, @NonNull ImageView typeImage, @NonNull CMText typeText,
      @NonNull EditText website) {
    this.rootView = rootView;
    this.address = address;
    this.addressRally = addressRally;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.create = create;
    this.daySwitch = daySwitch;
    this.delete = delete;
    this.desc = desc;
    this.endLayout = endLayout;
    this.endLoc = endLoc;
    this.endLocation = endLocation;
    this.endMarker = endMarker;
    this.enddate = enddate;
    this.endtime = endtime;
    this.eventContainer = eventContainer;
    this.fb = fb;
    this.label = label;
    this.location = location;
    this.name = name;
    this.options = options;
    this.optionsContainer = optionsContainer;
    this.photo = photo;
    this.profile = profile;
    this.progress = progress;
    this.root = root;
    this.startLoc = startLoc;
    this.startdate = startdate;
    this.starttime = starttime;
    this.txtHost = txtHost;
    this.txtRepost = txtRepost;
    this.type = type;
    this.typeImage = typeImage;
    this.typeText = typeText;
    this.website = website;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that is not attached to any parent. The caller decides where the view goes,
    // for example by passing getRoot() to an activity.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it. Passing false
    // keeps the returned View the layout root, which bind needs because it casts that root and
    // searches beneath it.
    View root = inflater.inflate(R.layout.activity_edit_event, parent, false);
    if (attachToParent) {
      // The manual add happens after inflation and before bind, so the children are already in the
      // tree when bind searches them. A null parent with attachToParent true fails here with
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditEventBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // Each typed local is an implicit cast of the findViewById result. An id that exists but
      // belongs to another widget class throws ClassCastException here, not the missing-view
      // error. The lookup order matches field order and matters only for which id is reported when
      // several are absent.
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

      id = R.id.create;
      CMText create = rootView.findViewById(id);
      if (create == null) {
        break missingId;
      }

      id = R.id.day_switch;
      Switch daySwitch = rootView.findViewById(id);
      if (daySwitch == null) {
        break missingId;
      }

      id = R.id.delete;
      CMImageView delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.desc;
      EditText desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.end_layout;
      LinearLayout endLayout = rootView.findViewById(id);
      if (endLayout == null) {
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

      id = R.id.enddate;
      CMText enddate = rootView.findViewById(id);
      if (enddate == null) {
        break missingId;
      }

      id = R.id.endtime;
      CMText endtime = rootView.findViewById(id);
      if (endtime == null) {
        break missingId;
      }

      id = R.id.event_container;
      ScrollView eventContainer = rootView.findViewById(id);
      if (eventContainer == null) {
        break missingId;
      }

      id = R.id.fb;
      ImageView fb = rootView.findViewById(id);
      if (fb == null) {
        break missingId;
      }

      id = R.id.label;
      CMText label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.location;
      ImageView location = rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.options;
      Spinner options = rootView.findViewById(id);
      if (options == null) {
        break missingId;
      }

      id = R.id.options_container;
      LinearLayout optionsContainer = rootView.findViewById(id);
      if (optionsContainer == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageView photo = rootView.findViewById(id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.profile;
      UserPhotoView profile = rootView.findViewById(id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // This cast runs in the middle of the lookups. A root that is not a RelativeLayout throws
      // ClassCastException here, before start_loc through website are checked, so a missing later
      // view would not be reported.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.start_loc;
      CMText startLoc = rootView.findViewById(id);
      if (startLoc == null) {
        break missingId;
      }

      id = R.id.startdate;
      CMText startdate = rootView.findViewById(id);
      if (startdate == null) {
        break missingId;
      }

      id = R.id.starttime;
      CMText starttime = rootView.findViewById(id);
      if (starttime == null) {
        break missingId;
      }

      id = R.id.txt_host;
      TextView txtHost = rootView.findViewById(id);
      if (txtHost == null) {
        break missingId;
      }

      id = R.id.txt_repost;
      TextView txtRepost = rootView.findViewById(id);
      if (txtRepost == null) {
        break missingId;
      }

      id = R.id.type;
      LinearLayout type = rootView.findViewById(id);
      if (type == null) {
        break missingId;
      }

      id = R.id.type_image;
      ImageView typeImage = rootView.findViewById(id);
      if (typeImage == null) {
        break missingId;
      }

      id = R.id.type_text;
      CMText typeText = rootView.findViewById(id);
      if (typeText == null) {
        break missingId;
      }

      id = R.id.website;
      EditText website = rootView.findViewById(id);
      if (website == null) {
        break missingId;
      }

      // rootView is cast again for the private field. After the earlier cast succeeded this one
      // cannot fail, and root and rootView end up as the same object.
      return new ActivityEditEventBinding((RelativeLayout) rootView, address, addressRally,
          appBarLayout, back, create, daySwitch, delete, desc, endLayout, endLoc, endLocation,
          endMarker, enddate, endtime, eventContainer, fb, label, location, name, options,
          optionsContainer, photo, profile, progress, root, startLoc, startdate, starttime,
          txtHost, txtRepost, type, typeImage, typeText, website);
    }
    // Reached only through a break. id still holds the value set just before the failing lookup,
    // e.g. R.id.fb when address through event_container were all found but fb was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
