/*
 * Holds typed references to the views of the activity_threads layout, whose top view is a
 * RelativeLayout. The inflate methods create the layout and pass it to bind. bind looks up six
 * child views by id and fails with a NullPointerException naming the first one not found.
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

import com.google.android.material.appbar.AppBarLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;

public final class ActivityThreadsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final CMImageView menu;

  @NonNull
  public final CMText noMessages;

  @NonNull
  public final SwipeRefreshLayout refresh;

  /**
   * Same object as rootView. bind assigns it without a lookup, so R.id.root is never searched for
   * and can never appear in the exception message.
   */
  @NonNull
  public final RelativeLayout root;

  private ActivityThreadsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CMImageView back, @NonNull RecyclerView list,
      @NonNull CMImageView menu, @NonNull CMText noMessages,
      @NonNull SwipeRefreshLayout refresh, @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.list = list;
    this.menu = menu;
    this.noMessages = noMessages;
    this.refresh = refresh;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThreadsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching; the caller places getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThreadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the RelativeLayout root; attachToParent true then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_threads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThreadsBinding bind(@NonNull View rootView) {
    // Keeps the failing id after the break.
    int id;
    // Lookups stop at the first null. For example, when no_messages is absent, refresh is skipped
    // and id equals R.id.no_messages at the throw.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      CMImageView back = (CMImageView) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = (RecyclerView) rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.menu;
      CMImageView menu = (CMImageView) rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.no_messages;
      CMText noMessages = (CMText) rootView.findViewById(id);
      if (noMessages == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = (SwipeRefreshLayout) rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      // The layout's root view is itself the "root" view
      RelativeLayout root = (RelativeLayout) rootView;

      // The first and last arguments are the same RelativeLayout, filling both rootView and root.
      // A top view of another type throws ClassCastException here.
      return new ActivityThreadsBinding((RelativeLayout) rootView, appBarLayout, back, list, menu,
          noMessages, refresh, root);
    }
    // Readable name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
