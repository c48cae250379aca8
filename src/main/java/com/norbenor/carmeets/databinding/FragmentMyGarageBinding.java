/*
 * Binds the root of R.layout.fragment_my_garage, which must be a RelativeLayout, together with
 * four of its children, exposed as final fields. Either inflate overload inflates the layout and
 * passes its root to bind, or callers hand bind a view they inflated themselves. bind searches the
 * root's subtree for each id in turn and builds the binding only when all four are found;
 * otherwise it throws, naming the first absent id.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class FragmentMyGarageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyMessage;

  /**
   * Kept separate from emptyMessage; both ids are required, so a layout holding only one of them
   * fails to bind.
   */
  @NonNull
  public final TextView myEmptyMessage;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout refresh;

  private FragmentMyGarageBinding(@NonNull RelativeLayout rootView, @NonNull TextView emptyMessage,
      @NonNull TextView myEmptyMessage, @NonNull RecyclerView recycler,
      @NonNull SwipeRefreshLayout refresh) {
    this.rootView = rootView;
    this.emptyMessage = emptyMessage;
    this.myEmptyMessage = myEmptyMessage;
    this.recycler = recycler;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyGarageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyGarageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value, so bind receives the
    // RelativeLayout itself and not parent; attachToParent true then needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.fragment_my_garage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each found view is cast to its field's type, so a view of the wrong class under one of these
   * ids throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static FragmentMyGarageBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.empty_message;
      TextView emptyMessage = (TextView) rootView.findViewById(id);
      if (emptyMessage == null) {
        break missingId;
      }

      id = R.id.my_empty_message;
      TextView myEmptyMessage = (TextView) rootView.findViewById(id);
      if (myEmptyMessage == null) {
        break missingId;
      }

      // If empty_message and recycler were both absent, the loop would stop at empty_message, so
      // only that name would reach the exception.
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

      // The private constructor is reached only here, after all four lookups have returned
      // non-null views.
      return new FragmentMyGarageBinding((RelativeLayout) rootView, emptyMessage, myEmptyMessage,
          recycler, refresh);
    }
    // The name takes the package:id/entry form, which is then appended to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
