/*
 * Binds the fragment_discover layout to typed fields for a top bar, grid and list toggle images,
 * an indicator, a RecyclerView and its refresh container. Both inflate overloads read the layout
 * and pass its root to bind. bind resolves the six children by ID in field order and stops at the
 * first one missing. The root RelativeLayout is reached only through getRoot.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class FragmentDiscoverBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout discoverTop;

  @NonNull
  public final ImageView displayGrid;

  @NonNull
  public final ImageView displayList;

  /**
   * The same ID is a LinearLayout here but an ImageView in the comment layout; each binding casts
   * to its own layout's type.
   */
  @NonNull
  public final LinearLayout indicator;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SwipeRefreshLayout refresh;

  private FragmentDiscoverBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout discoverTop, @NonNull ImageView displayGrid,
      @NonNull ImageView displayList, @NonNull LinearLayout indicator, @NonNull RecyclerView list,
      @NonNull SwipeRefreshLayout refresh) {
    this.rootView = rootView;
    this.discoverTop = discoverTop;
    this.displayGrid = displayGrid;
    this.displayList = displayList;
    this.indicator = indicator;
    this.list = list;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root that bind needs, while the parent supplies
    // layout params; attaching is done below if requested.
    View root = inflater.inflate(R.layout.fragment_discover, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws here, as addView is called unchecked.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoverBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // findViewById searches rootView and its descendants; each ID is stored before its lookup, so
    // a break leaves id naming the absent view.
    missingId: {
      id = R.id.discover_top;
      LinearLayout discoverTop = rootView.findViewById(id);
      if (discoverTop == null) {
        break missingId;
      }

      id = R.id.display_grid;
      ImageView displayGrid = rootView.findViewById(id);
      if (displayGrid == null) {
        break missingId;
      }

      id = R.id.display_list;
      ImageView displayList = rootView.findViewById(id);
      if (displayList == null) {
        break missingId;
      }

      id = R.id.indicator;
      LinearLayout indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      // The root cast comes last; a root that is not a RelativeLayout throws ClassCastException
      // after all six children were found.
      return new FragmentDiscoverBinding((RelativeLayout) rootView, discoverTop, displayGrid,
          displayList, indicator, list, refresh);
    }
    // id is the ID whose lookup failed; for example, with discover_top through indicator present
    // and list missing, the message names list and refresh is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
