/*
 * Binds the dialog_drivers layout: a RelativeLayout root, also exposed as background, with a
 * LinearLayout header, a RecyclerView list, a ProgressBar progress and a CMText title. bind first
 * casts the root for background, then looks up the four children in order. It breaks out at the
 * first miss so the exception names that ID.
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

public final class DialogDriversBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The root itself, assigned by cast in bind, so it is the same object getRoot returns and not a
   * separate child.
   */
  @NonNull
  public final RelativeLayout background;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final CMText title;

  private DialogDriversBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout background, @NonNull LinearLayout header, @NonNull RecyclerView list,
      @NonNull ProgressBar progress, @NonNull CMText title) {
    this.rootView = rootView;
    this.background = background;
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
  public static DialogDriversBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDriversBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the returned view is this layout's root, not the parent. The
    // addView below attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_drivers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDriversBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      // The cast runs before id is first assigned, so it cannot reach the error path; Java's
      // definite-assignment rule is met because each break follows an assignment to id. A root
      // that is not a RelativeLayout throws ClassCastException here before any lookup.
      RelativeLayout background = (RelativeLayout) rootView;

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

      // Passes the root twice, once as rootView and once as background.
      return new DialogDriversBinding((RelativeLayout) rootView, background, header, list,
          progress, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
