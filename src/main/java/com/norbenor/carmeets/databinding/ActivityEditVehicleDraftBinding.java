/*
 * Gives typed access to the views of the activity_edit_vehicle_draft layout. inflate builds the
 * tree and hands it to bind, which checks six IDs in a fixed order and throws on the first one
 * missing; otherwise the private constructor stores the results. The root and rootView fields hold
 * the same RelativeLayout, and getRoot returns it.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class ActivityEditVehicleDraftBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout forSaleDetailsLayout;

  @NonNull
  public final EditText location;

  @NonNull
  public final EditText odometer;

  @NonNull
  public final EditText price;

  /**
   * Not looked up by ID: bind fills it by casting the root view, so it is the same instance as
   * rootView.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final CMText save;

  @NonNull
  public final LinearLayout titleStatusLayout;

  private ActivityEditVehicleDraftBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout forSaleDetailsLayout, @NonNull EditText location,
      @NonNull EditText odometer, @NonNull EditText price, @NonNull RelativeLayout root,
      @NonNull CMText save, @NonNull LinearLayout titleStatusLayout) {
    this.rootView = rootView;
    this.forSaleDetailsLayout = forSaleDetailsLayout;
    this.location = location;
    this.odometer = odometer;
    this.price = price;
    this.root = root;
    this.save = save;
    this.titleStatusLayout = titleStatusLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditVehicleDraftBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container layout parameters and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditVehicleDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the return value is the layout's own root; parent only
    // contributes layout parameters.
    View root = inflater.inflate(R.layout.activity_edit_vehicle_draft, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditVehicleDraftBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block with id still holding the failing ID.
    missingId: {
      id = R.id.for_sale_details_layout;
      LinearLayout forSaleDetailsLayout = rootView.findViewById(id);
      if (forSaleDetailsLayout == null) {
        break missingId;
      }

      id = R.id.location;
      EditText location = rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      // Example: if odometer is absent, id stays R.id.odometer after the break, and the exception
      // message names that entry.
      id = R.id.odometer;
      EditText odometer = rootView.findViewById(id);
      if (odometer == null) {
        break missingId;
      }

      id = R.id.price;
      EditText price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      // The cast comes after the price lookup, so a root that is not a RelativeLayout throws
      // ClassCastException only when the first four IDs were found.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.save;
      CMText save = rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      id = R.id.title_status_layout;
      LinearLayout titleStatusLayout = rootView.findViewById(id);
      if (titleStatusLayout == null) {
        break missingId;
      }

      return new ActivityEditVehicleDraftBinding((RelativeLayout) rootView, forSaleDetailsLayout,
          location, odometer, price, root, save, titleStatusLayout);
    }
    // Reached only by a break; it turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
