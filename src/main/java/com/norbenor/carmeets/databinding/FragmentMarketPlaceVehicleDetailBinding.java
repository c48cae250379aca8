/*
 * Exposes the views of the layout R.layout.fragment_market_place_vehicle_detail as typed, final
 * fields so callers never do their own id lookups. Control enters through either inflate overload,
 * which inflates that layout and passes its root to bind, or straight through bind with a view
 * that is already inflated. bind looks up 46 child views by id in a fixed order and casts each to
 * its field's type. Only if every lookup succeeds does it pass them, with the root, to the private
 * constructor; otherwise it throws, naming the first id it could not find. The instance holds no
 * state beyond these references.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.EngineSoundView;
import com.norbenor.carmeets.view.FollowWidget;
import com.norbenor.carmeets.view.ModsView;
import com.norbenor.carmeets.view.UserPhotoView;

/**
 * An instance exists only once every referenced view has been found, so code holding one can use
 * any field without a null check.
 */
public final class FragmentMarketPlaceVehicleDetailBinding implements ViewBinding {
  /**
   * The same object passed to bind, narrowed to LinearLayout; it is returned by getRoot and is
   * what a fragment or activity would display.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView bookmark;

  @NonNull
  public final TextView contactSeller;

  @NonNull
  public final LinearLayout contactSellerLayout;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView descriptionTitle;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final EngineSoundView engineSoundContainer;

  @NonNull
  public final TextView expirationDate;

  @NonNull
  public final FollowWidget follow;

  @NonNull
  public final RecyclerView garage;

  @NonNull
  public final CMText hp;

  @NonNull
  public final CMText hpMarker;

  @NonNull
  public final LinearLayout hpTq;

  /**
   * The only child kept as a plain View, so bind accepts any view type under this id and never
   * casts it.
   */
  @NonNull
  public final View hpTqDivider;

  @NonNull
  public final RecyclerView images;

  @NonNull
  public final ImageView imgLocation;

  @NonNull
  public final ImageView imgMileage;

  @NonNull
  public final ImageView imgTransmission;

  @NonNull
  public final LinearLayout layoutSold;

  @NonNull
  public final LinearLayout locationLayout;

  @NonNull
  public final TextView makeAsSold;

  @NonNull
  public final CMImageView menu;

  @NonNull
  public final LinearLayout mileageLayout;

  @NonNull
  public final RelativeLayout modLayout;

  @NonNull
  public final TextView modification;

  @NonNull
  public final ModsView modsView;

  @NonNull
  public final CMText name;

  @NonNull
  public final UserPhotoView pic;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView readMore;

  @NonNull
  public final TextView renewListing;

  @NonNull
  public final TextView saleTitle;

  @NonNull
  public final NestedScrollView scroller;

  @NonNull
  public final ImageView srcTitle;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final CMText tq;

  @NonNull
  public final CMText tqMarker;

  @NonNull
  public final LinearLayout transmissionLayout;

  @NonNull
  public final TextView txtLocation;

  @NonNull
  public final TextView txtMileage;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTransmission;

  @NonNull
  public final LinearLayout userPhotoLayout;

  @NonNull
  public final ImageView vehicle;

  @NonNull
  public final TextView viewAllPhotos;

  private FragmentMarketPlaceVehicleDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView back, @NonNull ImageView bookmark, @NonNull TextView contactSeller,
      @NonNull LinearLayout contactSellerLayout, @NonNull TextView description,
      @NonNull TextView descriptionTitle, @NonNull ImageView emblem,
      @NonNull EngineSoundView engineSoundContainer, @NonNull TextView expirationDate,
      @NonNull FollowWidget follow, @NonNull RecyclerView garage, @NonNull CMText hp,
      @NonNull CMText hpMarker, @NonNull LinearLayout hpTq, @NonNull View hpTqDivider,
      @NonNull RecyclerView images, @NonNull ImageView imgLocation, @NonNull ImageView imgMileage,
      @NonNull ImageView imgTransmission, @NonNull LinearLayout layoutSold,
      @NonNull LinearLayout locationLayout, @NonNull TextView makeAsSold,
      @NonNull CMImageView menu, @NonNull LinearLayout mileageLayout,
      @NonNull RelativeLayout modLayout, @NonNull TextView modification,
      @NonNull ModsView modsView, @NonNull CMText name, @NonNull UserPhotoView pic,
      @NonNull TextView price, @NonNull TextView readMore, @NonNull TextView renewListing,
      @NonNull TextView saleTitle, @NonNull NestedScrollView scroller, @NonNull ImageView srcTitle,
      @NonNull LinearLayout titleLayout, @NonNull CMText tq, @NonNull CMText tqMarker,
      @NonNull LinearLayout transmissionLayout, @NonNull TextView txtLocation,
      @NonNull TextView txtMileage, @NonNull TextView txtTitle, @NonNull TextView txtTransmission,
      @NonNull LinearLayout userPhotoLayout, @NonNull ImageView vehicle,
      @NonNull TextView viewAllPhotos) {
    this.rootView = rootView;
    this.back = back;
    this.bookmark = bookmark;
    this.contactSeller = contactSeller;
    this.contactSellerLayout = contactSellerLayout;
    this.description = description;
    this.descriptionTitle = descriptionTitle;
    this.emblem = emblem;
    this.engineSoundContainer = engineSoundContainer;
    this.expirationDate = expirationDate;
    this.follow = follow;
    this.garage = garage;
    this.hp = hp;
    this.hpMarker = hpMarker;
    this.hpTq = hpTq;
    this.hpTqDivider = hpTqDivider;
    this.images = images;
    this.imgLocation = imgLocation;
    this.imgMileage = imgMileage;
    this.imgTransmission = imgTransmission;
    this.layoutSold = layoutSold;
    this.locationLayout = locationLayout;
    this.makeAsSold = makeAsSold;
    this.menu = menu;
    this.mileageLayout = mileageLayout;
    this.modLayout = modLayout;
    this.modification = modification;
    this.modsView = modsView;
    this.name = name;
    this.pic = pic;
    this.price = price;
    this.readMore = readMore;
    this.renewListing = renewListing;
    this.saleTitle = saleTitle;
    this.scroller = scroller;
    this.srcTitle = srcTitle;
    this.titleLayout = titleLayout;
    this.tq = tq;
    this.tqMarker = tqMarker;
    this.transmissionLayout = transmissionLayout;
    this.txtLocation = txtLocation;
    this.txtMileage = txtMileage;
    this.txtTitle = txtTitle;
    this.txtTransmission = txtTransmission;
    this.userPhotoLayout = userPhotoLayout;
    this.vehicle = vehicle;
    this.viewAllPhotos = viewAllPhotos;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers get the layout's root without
   * a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container;
   * the caller is responsible for adding it somewhere.
   */
  @NonNull
  public static FragmentMarketPlaceVehicleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With parent given, the inflater can build layout params suited to that container. If
   * attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static FragmentMarketPlaceVehicleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which bind
    // needs because it casts that root to LinearLayout; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_market_place_vehicle_detail, parent, false);
    if (attachToParent) {
      // Adds the root at the end of parent's children, as addView(View) does, before any lookups
      // are made.
      parent.addView(root);
    }
    // Binding happens after attaching, so a failed lookup throws with the view already added to
    // parent.
    return bind(root);
  }

  /**
   * Works on a view inflated elsewhere, provided it is a LinearLayout holding every id below.
   * findViewById searches rootView and its descendants, so a matching id anywhere in the subtree
   * counts.
   */
  @NonNull
  public static FragmentMarketPlaceVehicleDetailBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Leaving the labeled block early skips the return and falls through to the throw, with id
    // still set to the lookup that failed.
    missingId: {
      id = R.id.back;
      // Each cast assumes the view under that id has the field's type; a view of another type
      // fails here with ClassCastException, not with the missing-view error below.
      ImageView back = (ImageView) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bookmark;
      ImageView bookmark = (ImageView) rootView.findViewById(id);
      if (bookmark == null) {
        break missingId;
      }

      id = R.id.contact_seller;
      TextView contactSeller = (TextView) rootView.findViewById(id);
      if (contactSeller == null) {
        break missingId;
      }

      id = R.id.contact_seller_layout;
      LinearLayout contactSellerLayout = (LinearLayout) rootView.findViewById(id);
      if (contactSellerLayout == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_title;
      TextView descriptionTitle = (TextView) rootView.findViewById(id);
      if (descriptionTitle == null) {
        break missingId;
      }

      id = R.id.emblem;
      ImageView emblem = (ImageView) rootView.findViewById(id);
      if (emblem == null) {
        break missingId;
      }

      id = R.id.engineSoundContainer;
      EngineSoundView engineSoundContainer = (EngineSoundView) rootView.findViewById(id);
      if (engineSoundContainer == null) {
        break missingId;
      }

      id = R.id.expiration_date;
      TextView expirationDate = (TextView) rootView.findViewById(id);
      if (expirationDate == null) {
        break missingId;
      }

      id = R.id.follow;
      FollowWidget follow = (FollowWidget) rootView.findViewById(id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.garage;
      RecyclerView garage = (RecyclerView) rootView.findViewById(id);
      if (garage == null) {
        break missingId;
      }

      id = R.id.hp;
      CMText hp = (CMText) rootView.findViewById(id);
      if (hp == null) {
        break missingId;
      }

      id = R.id.hp_marker;
      CMText hpMarker = (CMText) rootView.findViewById(id);
      if (hpMarker == null) {
        break missingId;
      }

      id = R.id.hpTq;
      LinearLayout hpTq = (LinearLayout) rootView.findViewById(id);
      if (hpTq == null) {
        break missingId;
      }

      id = R.id.hpTq_divider;
      View hpTqDivider = rootView.findViewById(id);
      if (hpTqDivider == null) {
        break missingId;
      }

      id = R.id.images;
      RecyclerView images = (RecyclerView) rootView.findViewById(id);
      if (images == null) {
        break missingId;
      }

      id = R.id.img_location;
      ImageView imgLocation = (ImageView) rootView.findViewById(id);
      if (imgLocation == null) {
        break missingId;
      }

      id = R.id.img_mileage;
      ImageView imgMileage = (ImageView) rootView.findViewById(id);
      if (imgMileage == null) {
        break missingId;
      }

      id = R.id.img_transmission;
      ImageView imgTransmission = (ImageView) rootView.findViewById(id);
      if (imgTransmission == null) {
        break missingId;
      }

      id = R.id.layout_sold;
      LinearLayout layoutSold = (LinearLayout) rootView.findViewById(id);
      if (layoutSold == null) {
        break missingId;
      }

      id = R.id.location_layout;
      LinearLayout locationLayout = (LinearLayout) rootView.findViewById(id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.make_as_sold;
      TextView makeAsSold = (TextView) rootView.findViewById(id);
      if (makeAsSold == null) {
        break missingId;
      }

      id = R.id.menu;
      // menu is the one field typed as CMImageView, so the view under R.id.menu must be that class
      // or a subclass of it.
      CMImageView menu = (CMImageView) rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.mileage_layout;
      LinearLayout mileageLayout = (LinearLayout) rootView.findViewById(id);
      if (mileageLayout == null) {
        break missingId;
      }

      id = R.id.mod_layout;
      RelativeLayout modLayout = (RelativeLayout) rootView.findViewById(id);
      if (modLayout == null) {
        break missingId;
      }

      id = R.id.modification;
      TextView modification = (TextView) rootView.findViewById(id);
      if (modification == null) {
        break missingId;
      }

      id = R.id.modsView;
      ModsView modsView = (ModsView) rootView.findViewById(id);
      if (modsView == null) {
        break missingId;
      }

      id = R.id.name;
      CMText name = (CMText) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pic;
      UserPhotoView pic = (UserPhotoView) rootView.findViewById(id);
      if (pic == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = (TextView) rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.read_more;
      TextView readMore = (TextView) rootView.findViewById(id);
      if (readMore == null) {
        break missingId;
      }

      id = R.id.renew_listing;
      TextView renewListing = (TextView) rootView.findViewById(id);
      if (renewListing == null) {
        break missingId;
      }

      id = R.id.sale_title;
      TextView saleTitle = (TextView) rootView.findViewById(id);
      if (saleTitle == null) {
        break missingId;
      }

      id = R.id.scroller;
      // NestedScrollView is checked like any other child; the scroll container's contents are not
      // required to be direct children of it.
      NestedScrollView scroller = (NestedScrollView) rootView.findViewById(id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.src_title;
      ImageView srcTitle = (ImageView) rootView.findViewById(id);
      if (srcTitle == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = (LinearLayout) rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tq;
      CMText tq = (CMText) rootView.findViewById(id);
      if (tq == null) {
        break missingId;
      }

      id = R.id.tq_marker;
      CMText tqMarker = (CMText) rootView.findViewById(id);
      if (tqMarker == null) {
        break missingId;
      }

      id = R.id.transmission_layout;
      LinearLayout transmissionLayout = (LinearLayout) rootView.findViewById(id);
      if (transmissionLayout == null) {
        break missingId;
      }

      id = R.id.txt_location;
      TextView txtLocation = (TextView) rootView.findViewById(id);
      if (txtLocation == null) {
        break missingId;
      }

      id = R.id.txt_mileage;
      TextView txtMileage = (TextView) rootView.findViewById(id);
      if (txtMileage == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = (TextView) rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_transmission;
      TextView txtTransmission = (TextView) rootView.findViewById(id);
      if (txtTransmission == null) {
        break missingId;
      }

      id = R.id.user_photo_layout;
      LinearLayout userPhotoLayout = (LinearLayout) rootView.findViewById(id);
      if (userPhotoLayout == null) {
        break missingId;
      }

      id = R.id.vehicle;
      ImageView vehicle = (ImageView) rootView.findViewById(id);
      if (vehicle == null) {
        break missingId;
      }

      id = R.id.view_all_photos;
      // The last of the 46 lookups; reaching its null check means every earlier id was found.
      TextView viewAllPhotos = (TextView) rootView.findViewById(id);
      if (viewAllPhotos == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; two views of the same type in
      // swapped positions would still compile but would bind to the wrong fields. The cast of
      // rootView throws ClassCastException if the root is not a LinearLayout.
      return new FragmentMarketPlaceVehicleDetailBinding((LinearLayout) rootView, back, bookmark,
          contactSeller, contactSellerLayout, description, descriptionTitle, emblem,
          engineSoundContainer, expirationDate, follow, garage, hp, hpMarker, hpTq, hpTqDivider,
          images, imgLocation, imgMileage, imgTransmission, layoutSold, locationLayout, makeAsSold,
          menu, mileageLayout, modLayout, modification, modsView, name, pic, price, readMore,
          renewListing, saleTitle, scroller, srcTitle, titleLayout, tq, tqMarker, transmissionLayout,
          txtLocation, txtMileage, txtTitle, txtTransmission, userPhotoLayout, vehicle,
          viewAllPhotos);
    }
    // getResourceName gives the full package:id/entry form. Only the first missing id is reported:
    // if both R.id.hp and R.id.tq were absent, the message would name hp, because hp is checked
    // earlier.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of a Resources error, with the resource name
    // appended to the fixed message text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
