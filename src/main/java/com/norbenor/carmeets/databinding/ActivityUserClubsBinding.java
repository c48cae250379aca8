/*
 * Binds the user clubs screen: app bar, back icon, CMText title, a SwipeRefreshLayout, a clubs
 * RecyclerView and a discover text. Both inflate overloads build activity_user_clubs and pass it
 * to bind. bind resolves the six ids in order and either constructs the binding or throws, naming
 * the first missing one. The resulting object only holds these references; it sets up no adapters,
 * listeners or refresh callbacks.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;

public final class ActivityUserClubsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final RecyclerView clubs;

  @NonNull
  public final TextView discover;

  /**
   * Found by id like the other views; bind checks only that each id exists under the root, not how
   * these views are nested.
   */
  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final CMText title;

  /**
   * Private, so instances exist only after bind has found all six views non-null.
   */
  private ActivityUserClubsBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CMImageView back,
      @NonNull RecyclerView clubs, @NonNull TextView discover,
      @NonNull SwipeRefreshLayout refresh, @NonNull CMText title) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.clubs = clubs;
    this.discover = discover;
    this.refresh = refresh;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserClubsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserClubsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for the root. A true
    // attachToParent then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_user_clubs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserClubsBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding that view's id.
    int id;
    // Lookups stop at the first miss. Example: with refresh and title both absent, bind stops at
    // refresh, the message names refresh, and title is never queried.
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

      id = R.id.discover;
      TextView discover = rootView.findViewById(id);
      if (discover == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.title;
      CMText title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The top view must be a LinearLayout; another root type throws ClassCastException here.
      return new ActivityUserClubsBinding((LinearLayout) rootView, appBarLayout, back, clubs,
          discover, refresh, title);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
