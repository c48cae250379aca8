/*
 * Gives typed access to the item_suggested_vehicles layout: a ConstraintLayout root with a close
 * icon, a CMText title, a RecyclerView and a ProgressBar. Either inflate overload builds the tree
 * and passes it to bind. bind finds each child by id in a fixed order, stops at the first absent
 * one with an exception naming it, and otherwise returns a holder with all four fields set.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class ItemSuggestedVehiclesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeSuggestedVehicles;

  /**
   * Uses the same suggested_vehicles id that the tags binding also binds, each within its own
   * layout.
   */
  @NonNull
  public final CMText suggestedVehicles;

  @NonNull
  public final RecyclerView suggestedVehiclesList;

  @NonNull
  public final ProgressBar suggestedVehiclesProgress;

  private ItemSuggestedVehiclesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeSuggestedVehicles, @NonNull CMText suggestedVehicles,
      @NonNull RecyclerView suggestedVehiclesList,
      @NonNull ProgressBar suggestedVehiclesProgress) {
    this.rootView = rootView;
    this.closeSuggestedVehicles = closeSuggestedVehicles;
    this.suggestedVehicles = suggestedVehicles;
    this.suggestedVehiclesList = suggestedVehiclesList;
    this.suggestedVehiclesProgress = suggestedVehiclesProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSuggestedVehiclesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSuggestedVehiclesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater uses parent only for layout params. The later addView
    // attaches the view, and it needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_suggested_vehicles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSuggestedVehiclesBinding bind(@NonNull View rootView) {
    // Always assigned before the matching lookup, so a break leaves it holding the id of the
    // missing view.
    int id;
    // Order matters for error reporting: close_suggested_vehicles is checked first, so if it and
    // later ids are all missing, only it is named.
    missingId: {
      id = R.id.close_suggested_vehicles;
      ImageView closeSuggestedVehicles = rootView.findViewById(id);
      if (closeSuggestedVehicles == null) {
        break missingId;
      }

      id = R.id.suggested_vehicles;
      CMText suggestedVehicles = rootView.findViewById(id);
      if (suggestedVehicles == null) {
        break missingId;
      }

      id = R.id.suggested_vehicles_list;
      RecyclerView suggestedVehiclesList = rootView.findViewById(id);
      if (suggestedVehiclesList == null) {
        break missingId;
      }

      id = R.id.suggested_vehicles_progress;
      ProgressBar suggestedVehiclesProgress = rootView.findViewById(id);
      if (suggestedVehiclesProgress == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout. A layout with another root type fails here with
      // ClassCastException after all lookups succeed.
      return new ItemSuggestedVehiclesBinding((ConstraintLayout) rootView, closeSuggestedVehicles,
          suggestedVehicles, suggestedVehiclesList, suggestedVehiclesProgress);
    }
    // Reports the missing view as a NullPointerException carrying the full resource name that
    // getResourceName built from id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
