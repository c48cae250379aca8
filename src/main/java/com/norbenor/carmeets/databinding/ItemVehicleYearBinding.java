/*
 * Binds the item_vehicle_year layout, whose RelativeLayout root doubles as filterRoot, to a typed
 * reference for its year text. The inflate overloads create the tree and pass its root to bind,
 * which requires only the year view and otherwise throws.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ItemVehicleYearBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout filterRoot;

  @NonNull
  public final TextView year;

  private ItemVehicleYearBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout filterRoot, @NonNull TextView year) {
    this.rootView = rootView;
    this.filterRoot = filterRoot;
    this.year = year;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVehicleYearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVehicleYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view below keeps the parent's layout params while
    // attaching only once. With attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_vehicle_year, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVehicleYearBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // No id is assigned before this cast, so a root that is not a RelativeLayout throws
      // ClassCastException rather than reaching the missing-id message.
      RelativeLayout filterRoot = (RelativeLayout) rootView;

      id = R.id.year;
      TextView year = (TextView) rootView.findViewById(id);
      if (year == null) {
        break missingId;
      }

      return new ItemVehicleYearBinding((RelativeLayout) rootView, filterRoot, year);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
