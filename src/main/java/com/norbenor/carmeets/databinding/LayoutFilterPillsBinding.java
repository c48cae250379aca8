/*
 * Binds the layout_filter_pills layout, rooted at a RelativeLayout, to typed references for two
 * ImageViews, a LinearLayout, a CMText and a RecyclerView. Inflation goes through either inflate
 * overload into bind, which requires all five ids and throws, naming the first absent one. Each
 * instance holds one tree, and its fields never change after construction.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class LayoutFilterPillsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addFilter;

  @NonNull
  public final LinearLayout appliedFilter;

  @NonNull
  public final CMText appliedFilterName;

  @NonNull
  public final ImageView cancelFilter;

  /**
   * bind only stores this reference, so the RecyclerView keeps whatever state inflation gave it.
   */
  @NonNull
  public final RecyclerView filters;

  private LayoutFilterPillsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addFilter,
      @NonNull LinearLayout appliedFilter, @NonNull CMText appliedFilterName,
      @NonNull ImageView cancelFilter, @NonNull RecyclerView filters) {
    this.rootView = rootView;
    this.addFilter = addFilter;
    this.appliedFilter = appliedFilter;
    this.appliedFilterName = appliedFilterName;
    this.cancelFilter = cancelFilter;
    this.filters = filters;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFilterPillsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFilterPillsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so parent only supplies layout params. It is added below when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_filter_pills, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFilterPillsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids are checked in the order add_filter, applied_filter, applied_filter_name,
      // cancel_filter, filters. A layout lacking only filters passes four lookups before failing,
      // and the message names filters.
      id = R.id.add_filter;
      ImageView addFilter = (ImageView) rootView.findViewById(id);
      if (addFilter == null) {
        break missingId;
      }

      id = R.id.applied_filter;
      LinearLayout appliedFilter = (LinearLayout) rootView.findViewById(id);
      if (appliedFilter == null) {
        break missingId;
      }

      id = R.id.applied_filter_name;
      CMText appliedFilterName = (CMText) rootView.findViewById(id);
      if (appliedFilterName == null) {
        break missingId;
      }

      id = R.id.cancel_filter;
      ImageView cancelFilter = (ImageView) rootView.findViewById(id);
      if (cancelFilter == null) {
        break missingId;
      }

      id = R.id.filters;
      RecyclerView filters = (RecyclerView) rootView.findViewById(id);
      if (filters == null) {
        break missingId;
      }

      // All five views were found by this point. The root cast can still throw ClassCastException
      // if the root is not a RelativeLayout.
      return new LayoutFilterPillsBinding((RelativeLayout) rootView, addFilter, appliedFilter,
          appliedFilterName, cancelFilter, filters);
    }
    // id holds the value assigned just before the failing lookup, so the exception text pinpoints
    // which required view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
