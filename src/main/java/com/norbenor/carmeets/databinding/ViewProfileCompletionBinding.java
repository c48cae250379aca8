/*
 * Wraps the view_profile_completion layout, a ConstraintLayout root holding a ProgressBar and a
 * text view. inflate creates the layout and calls bind, which resolves the two children by ID and
 * throws on the first missing one. bind also stores the root a second time in the public root
 * field.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class ViewProfileCompletionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar completionProgress;

  @NonNull
  public final CMText completionTitle;

  @NonNull
  public final ConstraintLayout root;

  private ViewProfileCompletionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar completionProgress, @NonNull CMText completionTitle,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.completionProgress = completionProgress;
    this.completionTitle = completionTitle;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProfileCompletionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProfileCompletionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only. Attachment happens through addView afterwards when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_profile_completion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProfileCompletionBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID so a missing view can be named in the exception.
    int id;
    // If completion_progress is missing, it is reported even when completion_title is also absent,
    // because the block exits at the first null.
    missingId: {
      id = R.id.completion_progress;
      ProgressBar completionProgress = rootView.findViewById(id);
      if (completionProgress == null) {
        break missingId;
      }

      id = R.id.completion_title;
      CMText completionTitle = rootView.findViewById(id);
      if (completionTitle == null) {
        break missingId;
      }

      // The root is taken as it is rather than looked up. The cast throws ClassCastException if
      // the layout root is another type.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new ViewProfileCompletionBinding((ConstraintLayout) rootView, completionProgress,
          completionTitle, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
