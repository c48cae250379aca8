/*
 * Binds the activity_tag layout under a LinearLayout root: an add-following text, a discover_top
 * layout, a RecyclerView, a SwipeRefreshLayout, a subscription image and the tag name text.
 * inflate creates the tree and passes it to bind. bind resolves the six views by id one at a time
 * and builds the binding only when all of them exist.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ActivityTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addFollowingTag;

  @NonNull
  public final LinearLayout discoverTop;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final ImageView subscription;

  @NonNull
  public final TextView tagName;

  private ActivityTagBinding(@NonNull LinearLayout rootView, @NonNull TextView addFollowingTag,
      @NonNull LinearLayout discoverTop, @NonNull RecyclerView recycler,
      @NonNull SwipeRefreshLayout refresh, @NonNull ImageView subscription,
      @NonNull TextView tagName) {
    this.rootView = rootView;
    this.addFollowingTag = addFollowingTag;
    this.discoverTop = discoverTop;
    this.recycler = recycler;
    this.refresh = refresh;
    this.subscription = subscription;
    this.tagName = tagName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTagBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false, so the returned
    // root is not attached to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach and addView runs below instead, so bind receives the
    // layout root. A null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTagBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the id of the first missing view.
    int id;
    // If subscription is absent, id holds R.id.subscription after four successful lookups
    // (add_following_tag, discover_top, recycler and refresh), and tagName is never searched.
    missingId: {
      id = R.id.add_following_tag;
      TextView addFollowingTag = rootView.findViewById(id);
      if (addFollowingTag == null) {
        break missingId;
      }

      id = R.id.discover_top;
      LinearLayout discoverTop = rootView.findViewById(id);
      if (discoverTop == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.subscription;
      ImageView subscription = rootView.findViewById(id);
      if (subscription == null) {
        break missingId;
      }

      id = R.id.tagName;
      TextView tagName = rootView.findViewById(id);
      if (tagName == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException once all six
      // lookups have passed.
      return new ActivityTagBinding((LinearLayout) rootView, addFollowingTag, discoverTop, recycler,
          refresh, subscription, tagName);
    }
    // getResourceName turns the failing id into its resource name, so the exception identifies
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
