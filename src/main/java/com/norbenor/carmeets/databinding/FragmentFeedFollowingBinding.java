/*
 * Binds the following-feed layout, whose root is a LinearLayout, to typed fields. The fields cover
 * an announcement banner, empty-state texts, two RecyclerViews, onboarding containers and a
 * refresh layout. bind looks up all eleven child views by id in a fixed order and, at the first
 * null, puts that id's resource name into a NullPointerException. When every lookup succeeds, the
 * root is cast to LinearLayout and passed with the views to the private constructor. No field here
 * refers to the root other than rootView.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.AnnouncementBanner;
import com.norbenor.carmeets.view.CMText;

public final class FragmentFeedFollowingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AnnouncementBanner announcementBanner;

  @NonNull
  public final CMText discoverUsers;

  @NonNull
  public final CMText emptyMessage;

  @NonNull
  public final CMText emptyTitle;

  @NonNull
  public final RecyclerView feedRecyclerview;

  @NonNull
  public final RecyclerView myClubs;

  @NonNull
  public final TextView newActivity;

  @NonNull
  public final LinearLayout onboarding;

  @NonNull
  public final RelativeLayout onboardingClubs;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final RelativeLayout swipeRelationalLayout;

  private FragmentFeedFollowingBinding(@NonNull LinearLayout rootView,
      @NonNull AnnouncementBanner announcementBanner, @NonNull CMText discoverUsers,
      @NonNull CMText emptyMessage, @NonNull CMText emptyTitle,
      @NonNull RecyclerView feedRecyclerview, @NonNull RecyclerView myClubs,
      @NonNull TextView newActivity, @NonNull LinearLayout onboarding,
      @NonNull RelativeLayout onboardingClubs, @NonNull SwipeRefreshLayout refresh,
      @NonNull RelativeLayout swipeRelationalLayout) {
    this.rootView = rootView;
    this.announcementBanner = announcementBanner;
    this.discoverUsers = discoverUsers;
    this.emptyMessage = emptyMessage;
    this.emptyTitle = emptyTitle;
    this.feedRecyclerview = feedRecyclerview;
    this.myClubs = myClubs;
    this.newActivity = newActivity;
    this.onboarding = onboarding;
    this.onboardingClubs = onboardingClubs;
    this.refresh = refresh;
    this.swipeRelationalLayout = swipeRelationalLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedFollowingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent: the result carries no container layout
    // params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedFollowingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the inflated root, not the parent, is returned; the parent is
    // only used to generate layout params, and it is attached below only when asked.
    View root = inflater.inflate(R.layout.fragment_feed_following, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedFollowingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.announcement_banner;
      // Each assignment casts the found view to the declared type, so a mismatched class under an
      // id throws ClassCastException instead of reaching the missing-id message.
      AnnouncementBanner announcementBanner = rootView.findViewById(id);
      if (announcementBanner == null) {
        break missingId;
      }

      id = R.id.discover_users;
      CMText discoverUsers = rootView.findViewById(id);
      if (discoverUsers == null) {
        break missingId;
      }

      id = R.id.empty_message;
      CMText emptyMessage = rootView.findViewById(id);
      if (emptyMessage == null) {
        break missingId;
      }

      id = R.id.empty_title;
      CMText emptyTitle = rootView.findViewById(id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.feed_recyclerview;
      RecyclerView feedRecyclerview = rootView.findViewById(id);
      if (feedRecyclerview == null) {
        break missingId;
      }

      id = R.id.my_clubs;
      RecyclerView myClubs = rootView.findViewById(id);
      if (myClubs == null) {
        break missingId;
      }

      id = R.id.new_activity;
      TextView newActivity = rootView.findViewById(id);
      if (newActivity == null) {
        break missingId;
      }

      id = R.id.onboarding;
      LinearLayout onboarding = rootView.findViewById(id);
      if (onboarding == null) {
        break missingId;
      }

      // onboardingClubs is the one camel-case id among these lookups; the layout must declare it
      // with exactly that spelling for the lookup to succeed.
      id = R.id.onboardingClubs;
      RelativeLayout onboardingClubs = rootView.findViewById(id);
      if (onboardingClubs == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.swipe_relational_layout;
      RelativeLayout swipeRelationalLayout = rootView.findViewById(id);
      if (swipeRelationalLayout == null) {
        break missingId;
      }

      // The LinearLayout cast happens only here, after all eleven lookups, so a missing view is
      // reported before a wrong root type can fail.
      return new FragmentFeedFollowingBinding((LinearLayout) rootView, announcementBanner,
          discoverUsers, emptyMessage, emptyTitle, feedRecyclerview, myClubs, newActivity,
          onboarding, onboardingClubs, refresh, swipeRelationalLayout);
    }
    // Example: if swipe_relational_layout is absent, the message names
    // "com.norbenor.carmeets:id/swipe_relational_layout".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown for the first absent id only; for example, with new_activity and refresh both
    // missing, the message names new_activity.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
