/*
 * Binds R.layout.activity_discovery_tags to three required child views under a RelativeLayout
 * root: the top bar, a RecyclerView list and a SwipeRefreshLayout. inflate creates the tree, and
 * bind resolves the three ids in order before the private constructor stores them.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ActivityDiscoveryTagsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout discoverTop;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SwipeRefreshLayout refresh;

  private ActivityDiscoveryTagsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout discoverTop, @NonNull RecyclerView list,
      @NonNull SwipeRefreshLayout refresh) {
    this.rootView = rootView;
    this.discoverTop = discoverTop;
    this.list = list;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiscoveryTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiscoveryTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null. The inflater still gets false, so the
    // view returned stays the inflated layout that bind expects.
    View root = inflater.inflate(R.layout.activity_discovery_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiscoveryTagsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If refresh alone were missing, discover_top and list are found first and the block is left
    // with id at R.id.refresh, so the message names refresh.
    missingId: {
      id = R.id.discover_top;
      LinearLayout discoverTop = (LinearLayout) rootView.findViewById(id);
      if (discoverTop == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = (RecyclerView) rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = (SwipeRefreshLayout) rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      // All three lookups succeeded; the cast requires the layout's top view to be a
      // RelativeLayout.
      return new ActivityDiscoveryTagsBinding((RelativeLayout) rootView, discoverTop, list, refresh);
    }
    // Turns the failing id into its resource name, so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
