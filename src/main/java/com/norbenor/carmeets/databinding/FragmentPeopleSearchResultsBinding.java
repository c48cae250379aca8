/*
 * Gives typed access to the three child views of the fragment_people_search_results layout under a
 * RelativeLayout root. Either inflate overload builds the tree and calls bind, which finds
 * inviteMulti, noRecentSearch and recycler in that order and constructs the binding only when all
 * three exist. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class FragmentPeopleSearchResultsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CMText inviteMulti;

  @NonNull
  public final TextView noRecentSearch;

  @NonNull
  public final RecyclerView recycler;

  private FragmentPeopleSearchResultsBinding(@NonNull RelativeLayout rootView,
      @NonNull CMText inviteMulti, @NonNull TextView noRecentSearch,
      @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.inviteMulti = inviteMulti;
    this.noRecentSearch = noRecentSearch;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPeopleSearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPeopleSearchResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params. The returned View is always the layout root
    // because attachToRoot is false.
    View root = inflater.inflate(R.layout.fragment_people_search_results, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPeopleSearchResultsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.invite_multi;
      CMText inviteMulti = (CMText) rootView.findViewById(id);
      if (inviteMulti == null) {
        break missingId;
      }

      id = R.id.no_recent_search;
      TextView noRecentSearch = (TextView) rootView.findViewById(id);
      if (noRecentSearch == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = (RecyclerView) rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all three lookups, so a wrong root class
      // shows up as ClassCastException only when every child was found.
      return new FragmentPeopleSearchResultsBinding((RelativeLayout) rootView, inviteMulti,
          noRecentSearch, recycler);
    }
    // If only recycler is absent, id still holds R.id.recycler here and the message ends with
    // "com.norbenor.carmeets:id/recycler".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
