/*
 * Gives typed access to the item_suggested_tags layout: a ConstraintLayout root with a close icon,
 * a RecyclerView, a ProgressBar and a CMText held in suggestedVehicles. Either inflate overload
 * builds the tree and passes it to bind. bind resolves each child by id in order and builds the
 * holder only if none is missing; otherwise it throws naming the missing id.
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

public final class ItemSuggestedTagsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeSuggestedTags;

  @NonNull
  public final RecyclerView suggestedTagsList;

  @NonNull
  public final ProgressBar suggestedTagsProgress;

  /**
   * Bound from the suggested_vehicles id, although the layout it belongs to is
   * item_suggested_tags.
   */
  @NonNull
  public final CMText suggestedVehicles;

  private ItemSuggestedTagsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeSuggestedTags, @NonNull RecyclerView suggestedTagsList,
      @NonNull ProgressBar suggestedTagsProgress, @NonNull CMText suggestedVehicles) {
    this.rootView = rootView;
    this.closeSuggestedTags = closeSuggestedTags;
    this.suggestedTagsList = suggestedTagsList;
    this.suggestedTagsProgress = suggestedTagsProgress;
    this.suggestedVehicles = suggestedVehicles;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSuggestedTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSuggestedTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the view is added to parent only by the explicit
    // addView. That call needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_suggested_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSuggestedTagsBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved, so the error path after the block can report which lookup
    // failed.
    int id;
    // A failed lookup breaks to the shared throw below. If close_suggested_tags and
    // suggested_tags_list are both absent, for instance, only close_suggested_tags is named.
    missingId: {
      id = R.id.close_suggested_tags;
      ImageView closeSuggestedTags = rootView.findViewById(id);
      if (closeSuggestedTags == null) {
        break missingId;
      }

      id = R.id.suggested_tags_list;
      RecyclerView suggestedTagsList = rootView.findViewById(id);
      if (suggestedTagsList == null) {
        break missingId;
      }

      id = R.id.suggested_tags_progress;
      ProgressBar suggestedTagsProgress = rootView.findViewById(id);
      if (suggestedTagsProgress == null) {
        break missingId;
      }

      id = R.id.suggested_vehicles;
      CMText suggestedVehicles = rootView.findViewById(id);
      if (suggestedVehicles == null) {
        break missingId;
      }

      // Casting to ConstraintLayout assumes the layout's root element has that type. A different
      // root throws ClassCastException here, not the missing-view exception.
      return new ItemSuggestedTagsBinding((ConstraintLayout) rootView, closeSuggestedTags,
          suggestedTagsList, suggestedTagsProgress, suggestedVehicles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that lacks a required id. The exception type is NullPointerException, so
    // callers catching that type also catch this case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
