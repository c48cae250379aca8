package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class ItemProfileCompletionCriteriaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CMText item;

  @NonNull
  public final TextView percent;

  private ItemProfileCompletionCriteriaBinding(@NonNull LinearLayout rootView,
      @NonNull CMText item, @NonNull TextView percent) {
    this.rootView = rootView;
    this.item = item;
    this.percent = percent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileCompletionCriteriaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileCompletionCriteriaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_profile_completion_criteria, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileCompletionCriteriaBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run item then percent, each setting id first, so a break leaves id on the view that
    // was not found and the throw below names it. If both are missing, only item is reported.
    missingId: {
      id = R.id.item;
      CMText item = rootView.findViewById(id);
      if (item == null) {
        break missingId;
      }

      id = R.id.percent;
      TextView percent = rootView.findViewById(id);
      if (percent == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both children have resolved.
      return new ItemProfileCompletionCriteriaBinding((LinearLayout) rootView, item, percent);
    }
    // Reached only via a break. getResourceName turns the numeric id into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
