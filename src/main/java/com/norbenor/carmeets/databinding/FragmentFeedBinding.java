/*
 * Holds the views of the feed screen: a floating add-status button, a navigation view, a selectors
 * container and two FrameLayout pages. inflate creates the layout and forwards it to bind. bind
 * finds each of the five views by id in a fixed order and throws a NullPointerException carrying
 * the resource name at the first one that is absent. All fields are final, and they are set once
 * by the private constructor, which only bind calls.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.NavigationView;

public final class FragmentFeedBinding implements ViewBinding {
  /**
   * A RelativeLayout cast made in bind; it is cast only after all five lookups succeed.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addStatusMain;

  @NonNull
  public final FrameLayout discoverPage;

  @NonNull
  public final NavigationView feedNavigation;

  @NonNull
  public final FrameLayout followingPage;

  @NonNull
  public final FrameLayout selectors;

  private FragmentFeedBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addStatusMain, @NonNull FrameLayout discoverPage,
      @NonNull NavigationView feedNavigation, @NonNull FrameLayout followingPage,
      @NonNull FrameLayout selectors) {
    this.rootView = rootView;
    this.addStatusMain = addStatusMain;
    this.discoverPage = discoverPage;
    this.feedNavigation = feedNavigation;
    this.followingPage = followingPage;
    this.selectors = selectors;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: with no parent, the root has no container layout params until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root the parent's layout params, while
    // the returned view stays the inflated root for bind.
    View root = inflater.inflate(R.layout.fragment_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.add_status_main;
      // The generic lookup casts on assignment, so a view under add_status_main that is not a
      // FloatingActionButton throws ClassCastException here.
      FloatingActionButton addStatusMain = rootView.findViewById(id);
      if (addStatusMain == null) {
        break missingId;
      }

      id = R.id.discoverPage;
      FrameLayout discoverPage = rootView.findViewById(id);
      if (discoverPage == null) {
        break missingId;
      }

      id = R.id.feed_navigation;
      NavigationView feedNavigation = rootView.findViewById(id);
      if (feedNavigation == null) {
        break missingId;
      }

      id = R.id.followingPage;
      FrameLayout followingPage = rootView.findViewById(id);
      if (followingPage == null) {
        break missingId;
      }

      id = R.id.selectors;
      FrameLayout selectors = rootView.findViewById(id);
      if (selectors == null) {
        break missingId;
      }

      // The root cast runs last, so a missing child view is reported before a wrong root type
      // would be.
      return new FragmentFeedBinding((RelativeLayout) rootView, addStatusMain, discoverPage,
          feedNavigation, followingPage, selectors);
    }
    // When discoverPage and followingPage are both absent, only discoverPage is named, because it
    // is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
