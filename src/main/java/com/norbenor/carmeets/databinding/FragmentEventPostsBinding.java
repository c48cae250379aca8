/*
 * Binds the event posts layout: a RecyclerView of posts inside a SwipeRefreshLayout, plus a
 * floating post button. bind reuses the root as commentLayout, then looks up the other three views
 * and throws with the resource name of the first one that is absent. Both inflate overloads lead
 * to bind, which is the only caller of the private constructor.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norbenor.carmeets.R;

public final class FragmentEventPostsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout commentLayout;

  @NonNull
  public final RecyclerView eventPosts;

  @NonNull
  public final FloatingActionButton post;

  @NonNull
  public final SwipeRefreshLayout refreshPosts;

  private FragmentEventPostsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout commentLayout, @NonNull RecyclerView eventPosts,
      @NonNull FloatingActionButton post, @NonNull SwipeRefreshLayout refreshPosts) {
    this.rootView = rootView;
    this.commentLayout = commentLayout;
    this.eventPosts = eventPosts;
    this.post = post;
    this.refreshPosts = refreshPosts;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventPostsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no layout params are generated and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventPostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_event_posts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventPostsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      // The cast comes first, so a root that is not a RelativeLayout throws ClassCastException
      // before any lookup is tried.
      RelativeLayout commentLayout = (RelativeLayout) rootView;

      id = R.id.event_posts;
      RecyclerView eventPosts = rootView.findViewById(id);
      if (eventPosts == null) {
        break missingId;
      }

      id = R.id.post;
      FloatingActionButton post = rootView.findViewById(id);
      if (post == null) {
        break missingId;
      }

      id = R.id.refresh_posts;
      SwipeRefreshLayout refreshPosts = rootView.findViewById(id);
      if (refreshPosts == null) {
        break missingId;
      }

      return new FragmentEventPostsBinding((RelativeLayout) rootView, commentLayout, eventPosts,
          post, refreshPosts);
    }
    // Example: if refresh_posts is absent, the message names "com.norbenor.carmeets:id/refresh_posts".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
