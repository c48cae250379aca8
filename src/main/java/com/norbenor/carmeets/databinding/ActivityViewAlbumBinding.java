/*
 * Binds the activity_view_album layout to typed fields for its action bar, back button, download
 * icon, page label, CMViewPager and progress spinner. Both inflate overloads create the tree and
 * pass its root to bind. bind resolves the six children by id in a fixed order and casts the root
 * to RelativeLayout. The first absent id is reported by name in a NullPointerException, and only a
 * complete set reaches the private constructor.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMViewPager;

public final class ActivityViewAlbumBinding implements ViewBinding {
  /**
   * Top of the tree, returned by getRoot; this binding has no separate public root field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout actionBar;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final ImageView download;

  @NonNull
  public final TextView page;

  @NonNull
  public final CMViewPager pager;

  @NonNull
  public final ProgressBar spinner;

  /**
   * Only bind calls this, so every field is non-null once an instance exists.
   */
  private ActivityViewAlbumBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout actionBar, @NonNull CMImageView back, @NonNull ImageView download,
      @NonNull TextView page, @NonNull CMViewPager pager, @NonNull ProgressBar spinner) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.back = back;
    this.download = download;
    this.page = page;
    this.pager = pager;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent; the caller adds the root to a container later.
   */
  @NonNull
  public static ActivityViewAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * false keeps the inflater returning the layout root, not the parent; attaching happens below
   * and needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ActivityViewAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_view_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewAlbumBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Setting id before each lookup leaves the failing id in place when a break exits the block.
    // Example: if actionBar, back and download are found but page is not, id ends as R.id.page,
    // and the exception names page; pager and spinner are then never looked up.
    missingId: {
      id = R.id.actionBar;
      FrameLayout actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.back;
      CMImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.download;
      ImageView download = rootView.findViewById(id);
      if (download == null) {
        break missingId;
      }

      id = R.id.page;
      TextView page = rootView.findViewById(id);
      if (page == null) {
        break missingId;
      }

      id = R.id.pager;
      CMViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = rootView.findViewById(id);
      if (spinner == null) {
        break missingId;
      }

      // The cast runs after all six lookups succeed; a root of another type throws
      // ClassCastException here.
      return new ActivityViewAlbumBinding((RelativeLayout) rootView, actionBar, back, download,
          page, pager, spinner);
    }
    // Reached only via a break; getResourceName renders the numeric id as package:type/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
