/*
 * Holds typed references to the views of the activity_add_custom_vehicle layout so callers can
 * reach them without repeating lookups. The inflate overloads inflate that layout and pass its
 * root to bind, and bind can also be called directly on a root inflated elsewhere. bind looks up
 * eight views by ID in a fixed order and throws on the first one it cannot find. If all are found,
 * it builds a holder whose fields never change afterwards, and getRoot returns the root view for
 * placing on screen.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;

public final class ActivityAddCustomVehicleBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the given root to RelativeLayout, so a root of
   * another type fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final AutoCompleteTextView make;

  @NonNull
  public final AutoCompleteTextView model;

  @NonNull
  public final AutoCompleteTextView productionYear;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final CMText title;

  @NonNull
  public final AutoCompleteTextView trim;

  private ActivityAddCustomVehicleBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CMImageView back,
      @NonNull AutoCompleteTextView make, @NonNull AutoCompleteTextView model,
      @NonNull AutoCompleteTextView productionYear, @NonNull Button saveBtn,
      @NonNull CMText title, @NonNull AutoCompleteTextView trim) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.make = make;
    this.model = model;
    this.productionYear = productionYear;
    this.saveBtn = saveBtn;
    this.title = title;
    this.trim = trim;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddCustomVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddCustomVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToParent false even when attaching is wanted, so parent only
    // supplies layout params and the call returns the layout's own root rather than the parent.
    // Attaching happens by hand below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_custom_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddCustomVehicleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id keeps the ID of the latest lookup, so after a break it names the missing view. Only the
    // first missing view in this order is reported: if make is absent, id is R.id.make and the
    // message ends with a name of the form package:id/make.
    missingId: {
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

      id = R.id.make;
      AutoCompleteTextView make = rootView.findViewById(id);
      if (make == null) {
        break missingId;
      }

      id = R.id.model;
      AutoCompleteTextView model = rootView.findViewById(id);
      if (model == null) {
        break missingId;
      }

      id = R.id.production_year;
      AutoCompleteTextView productionYear = rootView.findViewById(id);
      if (productionYear == null) {
        break missingId;
      }

      id = R.id.save_btn;
      Button saveBtn = rootView.findViewById(id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.title;
      CMText title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.trim;
      AutoCompleteTextView trim = rootView.findViewById(id);
      if (trim == null) {
        break missingId;
      }

      return new ActivityAddCustomVehicleBinding((RelativeLayout) rootView, appBarLayout, back, make,
          model, productionYear, saveBtn, title, trim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
