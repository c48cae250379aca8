/*
 * Binds the trophy list layout's root and seven required children to typed fields. The inflate
 * overloads inflate R.layout.fragment_trophy_list and delegate to bind. bind checks each id in a
 * fixed order and passes the views to the private constructor only when all are present. The
 * layout holds two lists, emblemRecycler and recycler, which are distinct views under separate
 * ids.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class FragmentTrophyListBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the root to RelativeLayout before storing it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout emblemLayout;

  @NonNull
  public final RecyclerView emblemRecycler;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView trophyScoreCount;

  @NonNull
  public final LinearLayout trophyScoreLayout;

  @NonNull
  public final TextView trophyScoreTitle;

  /**
   * The constructor is positional. Two RecyclerView, two LinearLayout and two TextView parameters
   * sit side by side, so the argument order in bind must match this order exactly.
   */
  private FragmentTrophyListBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout emblemLayout, @NonNull RecyclerView emblemRecycler,
      @NonNull ProgressBar progress, @NonNull RecyclerView recycler,
      @NonNull TextView trophyScoreCount, @NonNull LinearLayout trophyScoreLayout,
      @NonNull TextView trophyScoreTitle) {
    this.rootView = rootView;
    this.emblemLayout = emblemLayout;
    this.emblemRecycler = emblemRecycler;
    this.progress = progress;
    this.recycler = recycler;
    this.trophyScoreCount = trophyScoreCount;
    this.trophyScoreLayout = trophyScoreLayout;
    this.trophyScoreTitle = trophyScoreTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrophyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrophyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the parent, when given, only supplies layout params, and adding
    // happens just below.
    View root = inflater.inflate(R.layout.fragment_trophy_list, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrophyListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block to the throw, with id still naming that lookup.
    missingId: {
      id = R.id.emblem_layout;
      LinearLayout emblemLayout = (LinearLayout) rootView.findViewById(id);
      if (emblemLayout == null) {
        break missingId;
      }

      id = R.id.emblem_recycler;
      RecyclerView emblemRecycler = (RecyclerView) rootView.findViewById(id);
      if (emblemRecycler == null) {
        break missingId;
      }

      // The same progress and recycler ids are used by the leaderboard layout. Lookups run only
      // within this rootView's tree, so the two layouts do not interfere with each other.
      id = R.id.progress;
      ProgressBar progress = (ProgressBar) rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = (RecyclerView) rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.trophy_score_count;
      TextView trophyScoreCount = (TextView) rootView.findViewById(id);
      if (trophyScoreCount == null) {
        break missingId;
      }

      id = R.id.trophy_score_layout;
      LinearLayout trophyScoreLayout = (LinearLayout) rootView.findViewById(id);
      if (trophyScoreLayout == null) {
        break missingId;
      }

      id = R.id.trophy_score_title;
      TextView trophyScoreTitle = (TextView) rootView.findViewById(id);
      if (trophyScoreTitle == null) {
        break missingId;
      }

      // The root cast comes last; a root that is not a RelativeLayout throws ClassCastException
      // here.
      return new FragmentTrophyListBinding((RelativeLayout) rootView, emblemLayout, emblemRecycler,
          progress, recycler, trophyScoreCount, trophyScoreLayout, trophyScoreTitle);
    }
    // For example, if trophy_score_count is the first missing view, the message names that
    // resource and the later score views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
