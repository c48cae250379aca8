/*
 * Holds typed references to the trophies dialog layout: a header, two CMText labels, a
 * RecyclerView and a ProgressBar, all under a RelativeLayout root. inflate builds the tree from
 * R.layout.dialog_trophies and calls bind. Unlike the other children, background is not looked up;
 * it is the root view itself. The binding is returned only when every looked-up child exists.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class DialogTrophiesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView, because bind assigns the root to both.
   */
  @NonNull
  public final RelativeLayout background;

  @NonNull
  public final CMText count;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final CMText title;

  private DialogTrophiesBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout background, @NonNull CMText count, @NonNull LinearLayout header,
      @NonNull RecyclerView list, @NonNull ProgressBar progress, @NonNull CMText title) {
    this.rootView = rootView;
    this.background = background;
    this.count = count;
    this.header = header;
    this.list = list;
    this.progress = progress;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTrophiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTrophiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives false, and the root is added to parent below only when attachToParent
    // is true. parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_trophies, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTrophiesBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      // The root itself serves as background, so this line needs no lookup or null check. It
      // throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout background = (RelativeLayout) rootView;

      // Five lookups follow in order. If list and title are both missing, the block exits with id
      // set to R.id.list, and the message names list.
      id = R.id.count;
      CMText count = rootView.findViewById(id);
      if (count == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title;
      CMText title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast again here and passed alongside background. Both arguments refer to the
      // same view.
      return new DialogTrophiesBinding((RelativeLayout) rootView, background, count, header, list,
          progress, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
