/*
 * Gives typed access to six child views of the fragment_post_results layout, rooted at a
 * LinearLayout. The inflate overloads build the view tree and pass its root to bind. bind looks up
 * discoverTop, displayGrid, displayList, indicator, noRecentSearch and recycler in that order and
 * builds an instance only when all six are present. The first absent id ends in a
 * NullPointerException naming it, and every field stays fixed once set.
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
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class FragmentPostResultsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout discoverTop;

  @NonNull
  public final ImageView displayGrid;

  @NonNull
  public final ImageView displayList;

  @NonNull
  public final LinearLayout indicator;

  @NonNull
  public final TextView noRecentSearch;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Parameters come in same-typed pairs (two LinearLayout, two ImageView), so a call with
   * displayGrid and displayList swapped would compile yet bind them the wrong way round.
   */
  private FragmentPostResultsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout discoverTop, @NonNull ImageView displayGrid,
      @NonNull ImageView displayList, @NonNull LinearLayout indicator,
      @NonNull TextView noRecentSearch, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.discoverTop = discoverTop;
    this.displayGrid = displayGrid;
    this.displayList = displayList;
    this.indicator = indicator;
    this.noRecentSearch = noRecentSearch;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root, not the parent, is returned. The parent only
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_post_results, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostResultsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.discover_top;
      LinearLayout discoverTop = (LinearLayout) rootView.findViewById(id);
      if (discoverTop == null) {
        break missingId;
      }

      id = R.id.display_grid;
      ImageView displayGrid = (ImageView) rootView.findViewById(id);
      if (displayGrid == null) {
        break missingId;
      }

      id = R.id.display_list;
      ImageView displayList = (ImageView) rootView.findViewById(id);
      if (displayList == null) {
        break missingId;
      }

      id = R.id.indicator;
      LinearLayout indicator = (LinearLayout) rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.no_recent_search;
      TextView noRecentSearch = (TextView) rootView.findViewById(id);
      if (noRecentSearch == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = (RecyclerView) rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      // The root cast to LinearLayout comes last, after every child lookup succeeded. A root of
      // another class throws ClassCastException here.
      return new FragmentPostResultsBinding((LinearLayout) rootView, discoverTop, displayGrid,
          displayList, indicator, noRecentSearch, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if discoverTop is found but displayGrid is not, id is R.id.display_grid and
    // none of the later lookups ran.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
