/*
 * Binds the tire sales screen: an app bar, back and account icons, a cart icon with counter, a
 * search bar with icon, a search_market block with its text, and a vehicle section. The vehicle
 * section is made of a MeasuredViewPager, a CirclePageIndicator, a view-all text and their
 * surrounding layout. inflate builds activity_tire_sales and hands it to bind, which checks
 * thirteen ids in turn. bind either constructs the object or throws, naming the first absent view.
 * Callers then work only with the public final fields and getRoot; nothing is cached or changed
 * after construction.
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

import com.google.android.material.appbar.AppBarLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.MeasuredViewPager;
import com.viewpagerindicator.CirclePageIndicator;

public final class ActivityTireSalesBinding implements ViewBinding {
  /**
   * The layout's top view; bind casts it to LinearLayout, so the layout must have that root type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CMImageView account;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final ImageView cartIcon;

  @NonNull
  public final TextView counter;

  @NonNull
  public final RelativeLayout forYourVehicleLayout;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final CMImageView searchIcon;

  @NonNull
  public final RelativeLayout searchMarket;

  /**
   * Typed as TextView, so bind accepts either a plain TextView or an EditText under this id, since
   * EditText extends TextView.
   */
  @NonNull
  public final TextView searchMarketEdit;

  /**
   * Found by id only; nothing in this binding links the indicator to vehiclePager.
   */
  @NonNull
  public final CirclePageIndicator vehicleIndicator;

  @NonNull
  public final MeasuredViewPager vehiclePager;

  @NonNull
  public final TextView viewAllVehicle;

  /**
   * Private, so only bind creates instances, and only after all thirteen lookups returned
   * non-null.
   */
  private ActivityTireSalesBinding(@NonNull LinearLayout rootView, @NonNull CMImageView account,
      @NonNull AppBarLayout appBarLayout, @NonNull CMImageView back, @NonNull ImageView cartIcon,
      @NonNull TextView counter, @NonNull RelativeLayout forYourVehicleLayout,
      @NonNull LinearLayout searchBar, @NonNull CMImageView searchIcon,
      @NonNull RelativeLayout searchMarket, @NonNull TextView searchMarketEdit,
      @NonNull CirclePageIndicator vehicleIndicator, @NonNull MeasuredViewPager vehiclePager,
      @NonNull TextView viewAllVehicle) {
    this.rootView = rootView;
    this.account = account;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.cartIcon = cartIcon;
    this.counter = counter;
    this.forYourVehicleLayout = forYourVehicleLayout;
    this.searchBar = searchBar;
    this.searchIcon = searchIcon;
    this.searchMarket = searchMarket;
    this.searchMarketEdit = searchMarketEdit;
    this.vehicleIndicator = vehicleIndicator;
    this.vehiclePager = vehiclePager;
    this.viewAllVehicle = viewAllVehicle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTireSalesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTireSalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only, since attach is false. When attachToParent is
    // true the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tire_sales, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTireSalesBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding that view's id.
    int id;
    // Lookups follow the constructor's parameter order and stop at the first miss. Example: if
    // for_your_vehicle_layout and vehicle_pager are both absent, bind stops after counter's check
    // succeeds and the for_your_vehicle_layout lookup fails. vehicle_pager is then never queried.
    missingId: {
      id = R.id.account;
      CMImageView account = rootView.findViewById(id);
      if (account == null) {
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

      id = R.id.cart_icon;
      ImageView cartIcon = rootView.findViewById(id);
      if (cartIcon == null) {
        break missingId;
      }

      id = R.id.counter;
      TextView counter = rootView.findViewById(id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.for_your_vehicle_layout;
      RelativeLayout forYourVehicleLayout = rootView.findViewById(id);
      if (forYourVehicleLayout == null) {
        break missingId;
      }

      id = R.id.searchBar;
      LinearLayout searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.search_icon;
      CMImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.search_market;
      RelativeLayout searchMarket = rootView.findViewById(id);
      if (searchMarket == null) {
        break missingId;
      }

      id = R.id.search_market_edit;
      TextView searchMarketEdit = rootView.findViewById(id);
      if (searchMarketEdit == null) {
        break missingId;
      }

      id = R.id.vehicle_indicator;
      // The generic findViewById result is cast on assignment, so a view of another type under
      // this id throws ClassCastException rather than reaching the missing-view path.
      CirclePageIndicator vehicleIndicator = rootView.findViewById(id);
      if (vehicleIndicator == null) {
        break missingId;
      }

      id = R.id.vehicle_pager;
      MeasuredViewPager vehiclePager = rootView.findViewById(id);
      if (vehiclePager == null) {
        break missingId;
      }

      id = R.id.view_all_vehicle;
      TextView viewAllVehicle = rootView.findViewById(id);
      if (viewAllVehicle == null) {
        break missingId;
      }

      // Casts the top view to LinearLayout; a different root type fails here after every lookup
      // has succeeded.
      return new ActivityTireSalesBinding((LinearLayout) rootView, account, appBarLayout, back,
          cartIcon, counter, forYourVehicleLayout, searchBar, searchIcon, searchMarket,
          searchMarketEdit, vehicleIndicator, vehiclePager, viewAllVehicle);
    }
    // id still holds the failed lookup, so getResourceName names exactly that view in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
