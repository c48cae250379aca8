/*
 * Connects R.layout.activity_manage_members to typed references for its RecyclerView and its
 * search EditText under a RelativeLayout root. inflate builds the tree and bind looks up the two
 * IDs in order. A missing one ends with a NullPointerException naming that ID.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ActivityManageMembersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView members;

  @NonNull
  public final EditText searchBar;

  private ActivityManageMembersBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView members, @NonNull EditText searchBar) {
    this.rootView = rootView;
    this.members = members;
    this.searchBar = searchBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManageMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManageMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets bind cast this layout's own root. Attaching
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_manage_members, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManageMembersBinding bind(@NonNull View rootView) {
    // If members is found but search_bar is not, id holds R.id.search_bar at the break and the
    // message names it.
    int id;
    missingId: {
      id = R.id.members;
      RecyclerView members = rootView.findViewById(id);
      if (members == null) {
        break missingId;
      }

      id = R.id.search_bar;
      EditText searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after both lookups succeed. Any other root type fails
      // with a ClassCastException.
      return new ActivityManageMembersBinding((RelativeLayout) rootView, members, searchBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
