/*
 * Holds typed references to the five required views of the activity_tags_tracking_list layout,
 * whose top view is a LinearLayout. inflate builds the layout and forwards it to bind, which
 * resolves each id in a fixed order. bind constructs the binding only if every view is found;
 * otherwise it throws a NullPointerException with the first unresolved id.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ActivityTagsTrackingListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A TextView here, and the cast in bind throws ClassCastException if the layout's cancel view is
   * of another type.
   */
  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearLayout discoverTop;

  @NonNull
  public final EditText input;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout refresh;

  private ActivityTagsTrackingListBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull LinearLayout discoverTop, @NonNull EditText input, @NonNull RecyclerView recycler,
      @NonNull SwipeRefreshLayout refresh) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.discoverTop = discoverTop;
    this.input = input;
    this.recycler = recycler;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTagsTrackingListBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view unattached; the caller places getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTagsTrackingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the layout root is returned. attachToParent true then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_tags_tracking_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTagsTrackingListBinding bind(@NonNull View rootView) {
    // Holds the last id tried, which after a break is the failing one.
    int id;
    // The first null lookup leaves this block and skips the remaining ones. For instance, if
    // recycler is absent, refresh is never looked up and the message names recycler.
    missingId: {
      id = R.id.cancel;
      TextView cancel = (TextView) rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.discover_top;
      LinearLayout discoverTop = (LinearLayout) rootView.findViewById(id);
      if (discoverTop == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = (EditText) rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = (RecyclerView) rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = (SwipeRefreshLayout) rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the top view must be a LinearLayout for the
      // cast.
      return new ActivityTagsTrackingListBinding((LinearLayout) rootView, cancel, discoverTop,
          input, recycler, refresh);
    }
    // Turns the id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
