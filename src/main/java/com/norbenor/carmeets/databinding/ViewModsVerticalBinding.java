/*
 * Wraps the view_mods_vertical layout, whose LinearLayout root holds a single required
 * RecyclerView. The inflate overloads create the layout and pass its root to bind. bind looks up
 * that list and either builds the binding or throws, naming the missing ID.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ViewModsVerticalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView modList;

  private ViewModsVerticalBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView modList) {
    this.rootView = rootView;
    this.modList = modList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewModsVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewModsVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_mods_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewModsVerticalBinding bind(@NonNull View rootView) {
    // id is set only on the failure path, just before the break, since only one lookup can fail.
    // Java's definite-assignment rules accept the read after the block because the success path
    // returns inside it.
    int id;
    missingId: {
      RecyclerView modList = rootView.findViewById(R.id.modList);
      if (modList == null) {
        id = R.id.modList;
        break missingId;
      }
      return new ViewModsVerticalBinding((LinearLayout) rootView, modList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
