/*
 * Wraps the comment_widget layout, whose LinearLayout root also serves as the linearLayout field,
 * plus a CMText count inside it. Inflation goes through bind, which requires count to exist and
 * then reuses the root for the second field.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class CommentWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CMText count;

  /**
   * This is the same object as rootView, not a separate child, so changes made through either
   * reference affect the one view.
   */
  @NonNull
  public final LinearLayout linearLayout;

  private CommentWidgetBinding(@NonNull LinearLayout rootView, @NonNull CMText count,
      @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.count = count;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.comment_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentWidgetBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.count;
      CMText count = rootView.findViewById(id);
      if (count == null) {
        break missingId;
      }

      // No lookup is needed because the root itself is this view. id still holds R.id.count, but
      // this line is reached only after count was found.
      LinearLayout linearLayout = (LinearLayout) rootView;

      return new CommentWidgetBinding((LinearLayout) rootView, count, linearLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
