/*
 * Gives typed access to the six required views of the dialog_like_list layout: two CMText views,
 * two RelativeLayouts, a RecyclerView and a ProgressBar. inflate builds the tree and calls bind.
 * bind resolves each child by ID in order and constructs the binding, or stops at the first absent
 * one and throws with its resource name. getRoot returns the RelativeLayout that encloses them
 * all.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class DialogLikeListBinding implements ViewBinding {
  /**
   * The root RelativeLayout, cast from the view given to bind. It is distinct from the infoLayout
   * and tagsLayout child fields.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CMText info;

  @NonNull
  public final RelativeLayout infoLayout;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final CMText tags;

  @NonNull
  public final RelativeLayout tagsLayout;

  private DialogLikeListBinding(@NonNull RelativeLayout rootView, @NonNull CMText info,
      @NonNull RelativeLayout infoLayout, @NonNull RecyclerView list, @NonNull ProgressBar progress,
      @NonNull CMText tags, @NonNull RelativeLayout tagsLayout) {
    this.rootView = rootView;
    this.info = info;
    this.infoLayout = infoLayout;
    this.list = list;
    this.progress = progress;
    this.tags = tags;
    this.tagsLayout = tagsLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLikeListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add getRoot to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLikeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. A non-null parent only provides layout params, and the
    // optional attach below needs that parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_like_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding follows any attach, so the root may already sit in the parent when a missing view
    // throws.
    return bind(root);
  }

  @NonNull
  public static DialogLikeListBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its ID.
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id naming the missing
    // view. With both progress and tags_layout absent, progress is reported, because it is checked
    // earlier.
    missingId: {
      id = R.id.info;
      CMText info = rootView.findViewById(id);
      if (info == null) {
        break missingId;
      }

      id = R.id.info_layout;
      RelativeLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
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

      id = R.id.tags;
      CMText tags = rootView.findViewById(id);
      if (tags == null) {
        break missingId;
      }

      id = R.id.tags_layout;
      RelativeLayout tagsLayout = rootView.findViewById(id);
      if (tagsLayout == null) {
        break missingId;
      }

      // Only reached when all six lookups succeed. A root that is not a RelativeLayout causes a
      // ClassCastException.
      return new DialogLikeListBinding((RelativeLayout) rootView, info, infoLayout, list, progress,
          tags, tagsLayout);
    }
    // getResourceName yields a package:type/entry string, which goes into the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
