/*
 * Binds the activity_club_invite layout to typed, non-null fields; its LinearLayout root also
 * serves as the clubLayout field. Both inflate paths end in bind, which throws on the first of the
 * four looked-up ids that is absent.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ActivityClubInviteBinding implements ViewBinding {
  /**
   * Same object as clubLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout appBarLayout;

  @NonNull
  public final ImageView back;

  /**
   * Not found by id: bind assigns the root LinearLayout itself, so this field and getRoot() are
   * one view.
   */
  @NonNull
  public final LinearLayout clubLayout;

  @NonNull
  public final TextView emptyState;

  @NonNull
  public final RecyclerView myClubs;

  private ActivityClubInviteBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout appBarLayout, @NonNull ImageView back,
      @NonNull LinearLayout clubLayout, @NonNull TextView emptyState,
      @NonNull RecyclerView myClubs) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.clubLayout = clubLayout;
    this.emptyState = emptyState;
    this.myClubs = myClubs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClubInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClubInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the layout root. addView below attaches
    // it and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_club_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClubInviteBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    // Checks run in this order, so if both empty_state and my_clubs are missing, id is
    // R.id.empty_state when the block exits.
    missingId: {
      id = R.id.appBarLayout;
      RelativeLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      // A cast of the root instead of a lookup, so no null check is needed. A root of another type
      // throws ClassCastException here.
      LinearLayout clubLayout = (LinearLayout) rootView;

      id = R.id.empty_state;
      TextView emptyState = rootView.findViewById(id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.my_clubs;
      RecyclerView myClubs = rootView.findViewById(id);
      if (myClubs == null) {
        break missingId;
      }

      return new ActivityClubInviteBinding((LinearLayout) rootView, appBarLayout, back, clubLayout,
          emptyState, myClubs);
    }
    // Builds the exception message from the package:type/entry name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
