/*
 * Binds the fragment_business_posts layout to typed fields so callers can reach its views without
 * looking them up. Either inflate overload reads the layout and passes its root to bind. bind
 * checks each required child and builds the binding, and it can also be called alone on a view
 * that is already inflated. The root also serves as commentLayout, so that field and getRoot
 * return the same RelativeLayout.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class FragmentBusinessPostsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout commentLayout;

  @NonNull
  public final RecyclerView eventPosts;

  @NonNull
  public final SwipeRefreshLayout refreshPosts;

  private FragmentBusinessPostsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout commentLayout, @NonNull RecyclerView eventPosts,
      @NonNull SwipeRefreshLayout refreshPosts) {
    this.rootView = rootView;
    this.commentLayout = commentLayout;
    this.eventPosts = eventPosts;
    this.refreshPosts = refreshPosts;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBusinessPostsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBusinessPostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root, which bind needs, while the parent
    // still supplies layout params; attaching is done separately just below.
    View root = inflater.inflate(R.layout.fragment_business_posts, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBusinessPostsBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // commentLayout is the root itself, so no ID lookup guards it; a root that is not a
      // RelativeLayout fails here with ClassCastException rather than the missing-view error.
      RelativeLayout commentLayout = (RelativeLayout) rootView;

      id = R.id.event_posts;
      RecyclerView eventPosts = rootView.findViewById(id);
      if (eventPosts == null) {
        break missingId;
      }

      id = R.id.refresh_posts;
      SwipeRefreshLayout refreshPosts = rootView.findViewById(id);
      if (refreshPosts == null) {
        break missingId;
      }

      return new FragmentBusinessPostsBinding((RelativeLayout) rootView, commentLayout, eventPosts,
          refreshPosts);
    }
    // id still holds the ID whose lookup failed, so if event_posts is found but refresh_posts is
    // not, the message names refresh_posts.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
