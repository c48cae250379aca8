/*
 * Binds the activity_my_clubs layout, whose root is a LinearLayout, to typed fields for its app
 * bar, back button, clubs RecyclerView and search EditText. Both inflate overloads build the tree
 * and hand it to bind. bind looks up the four child views in order and builds the binding only if
 * all are present; otherwise it throws, naming the first missing id.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;

public final class ActivityMyClubsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final RecyclerView clubs;

  @NonNull
  public final EditText searchClubs;

  private ActivityMyClubsBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull CMImageView back, @NonNull RecyclerView clubs, @NonNull EditText searchClubs) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.clubs = clubs;
    this.searchClubs = searchClubs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyClubsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyClubsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters, while false keeps the inflater from attaching the
    // view. Attaching then happens only if requested, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_clubs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyClubsBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, on a break, it still holds the id that returned null.
    int id;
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

      id = R.id.clubs;
      RecyclerView clubs = rootView.findViewById(id);
      if (clubs == null) {
        break missingId;
      }

      id = R.id.searchClubs;
      EditText searchClubs = rootView.findViewById(id);
      if (searchClubs == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast fails with ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityMyClubsBinding((LinearLayout) rootView, appBarLayout, back, clubs,
          searchClubs);
    }
    // The resource name makes the exception message readable instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
