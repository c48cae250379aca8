/*
 * Wraps one inflated item_recommended_user layout and keeps direct references to its 22 child
 * views, so callers reach them without repeated lookups. Both inflate overloads end in bind, which
 * looks up every ID in turn and stops at the first one it cannot find. Only a full pass reaches
 * the private constructor, which stores the views in final fields, so a returned instance never
 * holds a null view. The root is held privately and exposed only through getRoot.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.UserPhotoView;

/**
 * Implements ViewBinding, so code written against that interface can take this type and still
 * reach the root through getRoot.
 */
public final class ItemRecommendedUserBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to that type before storing it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView doNotAskAgain;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final TextView handle;

  @NonNull
  public final UserPhotoView image;

  @NonNull
  public final RelativeLayout modLayout;

  @NonNull
  public final TextView nMod;

  @NonNull
  public final TextView nVehicle;

  @NonNull
  public final TextView name;

  @NonNull
  public final RelativeLayout tagDescLayout;

  @NonNull
  public final RelativeLayout userInfoLayout;

  @NonNull
  public final FrameLayout userLayout;

  /**
   * The vehicle slots share one numbering: an ImageView, a CardView and a TextView each carry the
   * suffix 1, 2 or 3, and bind requires all nine.
   */
  @NonNull
  public final ImageView vehicleImg1;

  @NonNull
  public final CardView vehicleImg1Layout;

  @NonNull
  public final ImageView vehicleImg2;

  @NonNull
  public final CardView vehicleImg2Layout;

  @NonNull
  public final ImageView vehicleImg3;

  @NonNull
  public final CardView vehicleImg3Layout;

  @NonNull
  public final RelativeLayout vehicleLayout;

  @NonNull
  public final TextView vehicleName1;

  @NonNull
  public final TextView vehicleName2;

  @NonNull
  public final TextView vehicleName3;

  /**
   * Private, so an instance can only come from bind, which passes views it has already checked for
   * null; the constructor itself checks nothing.
   */
  private ItemRecommendedUserBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrow,
      @NonNull TextView doNotAskAgain, @NonNull ImageView emblem, @NonNull TextView handle,
      @NonNull UserPhotoView image, @NonNull RelativeLayout modLayout, @NonNull TextView nMod,
      @NonNull TextView nVehicle, @NonNull TextView name, @NonNull RelativeLayout tagDescLayout,
      @NonNull RelativeLayout userInfoLayout, @NonNull FrameLayout userLayout,
      @NonNull ImageView vehicleImg1, @NonNull CardView vehicleImg1Layout,
      @NonNull ImageView vehicleImg2, @NonNull CardView vehicleImg2Layout,
      @NonNull ImageView vehicleImg3, @NonNull CardView vehicleImg3Layout,
      @NonNull RelativeLayout vehicleLayout, @NonNull TextView vehicleName1,
      @NonNull TextView vehicleName2, @NonNull TextView vehicleName3) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.doNotAskAgain = doNotAskAgain;
    this.emblem = emblem;
    this.handle = handle;
    this.image = image;
    this.modLayout = modLayout;
    this.nMod = nMod;
    this.nVehicle = nVehicle;
    this.name = name;
    this.tagDescLayout = tagDescLayout;
    this.userInfoLayout = userInfoLayout;
    this.userLayout = userLayout;
    this.vehicleImg1 = vehicleImg1;
    this.vehicleImg1Layout = vehicleImg1Layout;
    this.vehicleImg2 = vehicleImg2;
    this.vehicleImg2Layout = vehicleImg2Layout;
    this.vehicleImg3 = vehicleImg3;
    this.vehicleImg3Layout = vehicleImg3Layout;
    this.vehicleLayout = vehicleLayout;
    this.vehicleName1 = vehicleName1;
    this.vehicleName2 = vehicleName2;
    this.vehicleName3 = vehicleName3;
  }

  /**
   * Returns the same root object that bind received, so adding or removing it acts on the real
   * inflated tree.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the layout_ attributes on the layout's root are not turned
   * into layout params until the root is placed in a container.
   */
  @NonNull
  public static ItemRecommendedUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater even when not attaching, so the root gets layout params
   * that suit that parent; attachToParent set to true needs a non-null parent because of the
   * addView call.
   */
  @NonNull
  public static ItemRecommendedUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here, with the attach done by hand below, so the inflater returns the layout's
    // own root rather than the parent, which bind needs for its lookups and cast.
    View root = inflater.inflate(R.layout.item_recommended_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendedUserBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives the break and identifies the
    // missing view.
    int id;
    // Each step sets id before its lookup and breaks on null; breaking skips the return inside the
    // block and falls through to the error path below.
    missingId: {
      // Lookups follow a fixed order starting with arrow, so when several views are missing only
      // the first one in that order is reported.
      id = R.id.arrow;
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.do_not_ask_again;
      TextView doNotAskAgain = rootView.findViewById(id);
      if (doNotAskAgain == null) {
        break missingId;
      }

      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
        break missingId;
      }

      id = R.id.handle;
      TextView handle = rootView.findViewById(id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.image;
      UserPhotoView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.mod_layout;
      RelativeLayout modLayout = rootView.findViewById(id);
      if (modLayout == null) {
        break missingId;
      }

      id = R.id.n_mod;
      TextView nMod = rootView.findViewById(id);
      if (nMod == null) {
        break missingId;
      }

      id = R.id.n_vehicle;
      TextView nVehicle = rootView.findViewById(id);
      if (nVehicle == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tag_desc_layout;
      RelativeLayout tagDescLayout = rootView.findViewById(id);
      if (tagDescLayout == null) {
        break missingId;
      }

      id = R.id.user_info_layout;
      RelativeLayout userInfoLayout = rootView.findViewById(id);
      if (userInfoLayout == null) {
        break missingId;
      }

      id = R.id.user_layout;
      FrameLayout userLayout = rootView.findViewById(id);
      if (userLayout == null) {
        break missingId;
      }

      id = R.id.vehicle_img_1;
      ImageView vehicleImg1 = rootView.findViewById(id);
      if (vehicleImg1 == null) {
        break missingId;
      }

      id = R.id.vehicle_img_1_layout;
      CardView vehicleImg1Layout = rootView.findViewById(id);
      if (vehicleImg1Layout == null) {
        break missingId;
      }

      id = R.id.vehicle_img_2;
      ImageView vehicleImg2 = rootView.findViewById(id);
      if (vehicleImg2 == null) {
        break missingId;
      }

      id = R.id.vehicle_img_2_layout;
      CardView vehicleImg2Layout = rootView.findViewById(id);
      if (vehicleImg2Layout == null) {
        break missingId;
      }

      id = R.id.vehicle_img_3;
      ImageView vehicleImg3 = rootView.findViewById(id);
      if (vehicleImg3 == null) {
        break missingId;
      }

      id = R.id.vehicle_img_3_layout;
      CardView vehicleImg3Layout = rootView.findViewById(id);
      if (vehicleImg3Layout == null) {
        break missingId;
      }

      id = R.id.vehicle_layout;
      RelativeLayout vehicleLayout = rootView.findViewById(id);
      if (vehicleLayout == null) {
        break missingId;
      }

      id = R.id.vehicle_name_1;
      TextView vehicleName1 = rootView.findViewById(id);
      if (vehicleName1 == null) {
        break missingId;
      }

      id = R.id.vehicle_name_2;
      TextView vehicleName2 = rootView.findViewById(id);
      if (vehicleName2 == null) {
        break missingId;
      }

      id = R.id.vehicle_name_3;
      TextView vehicleName3 = rootView.findViewById(id);
      if (vehicleName3 == null) {
        break missingId;
      }

      // The cast is the only check on the root itself: a root that is not a RelativeLayout throws
      // ClassCastException here, after every child lookup has passed.
      return new ItemRecommendedUserBinding((RelativeLayout) rootView, arrow, doNotAskAgain, emblem,
          handle, image, modLayout, nMod, nVehicle, name, tagDescLayout, userInfoLayout, userLayout,
          vehicleImg1, vehicleImg1Layout, vehicleImg2, vehicleImg2Layout, vehicleImg3,
          vehicleImg3Layout, vehicleLayout, vehicleName1, vehicleName2, vehicleName3);
    }
    // Turns the numeric ID left in id into its resource name in package:type/entry form, so the
    // message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers of bind or inflate never get a partly filled
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
