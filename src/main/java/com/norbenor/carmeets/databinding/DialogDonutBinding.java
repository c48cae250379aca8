/*
 * Binds the dialog_donut layout: a LinearLayout root with a FrameLayout canvas, an ImageView
 * donut, a ProgressBar itemProgress and a CMText message. Both inflate overloads end in bind,
 * which resolves the four children in order. It throws a NullPointerException naming the first
 * absent ID instead of returning a partial holder.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class DialogDonutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout canvas;

  @NonNull
  public final ImageView donut;

  @NonNull
  public final ProgressBar itemProgress;

  @NonNull
  public final CMText message;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private DialogDonutBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout canvas,
      @NonNull ImageView donut, @NonNull ProgressBar itemProgress, @NonNull CMText message) {
    this.rootView = rootView;
    this.canvas = canvas;
    this.donut = donut;
    this.itemProgress = itemProgress;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDonutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDonutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. The view is attached by the addView below when
    // requested, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_donut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDonutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.canvas;
      FrameLayout canvas = rootView.findViewById(id);
      if (canvas == null) {
        break missingId;
      }

      id = R.id.donut;
      ImageView donut = rootView.findViewById(id);
      if (donut == null) {
        break missingId;
      }

      // findViewById searches the root and its descendants, so item_progress may sit at any depth,
      // including inside canvas.
      id = R.id.item_progress;
      ProgressBar itemProgress = rootView.findViewById(id);
      if (itemProgress == null) {
        break missingId;
      }

      id = R.id.message;
      CMText message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      // The root cast is the last step, so a layout with all four children but a root that is not
      // a LinearLayout fails with ClassCastException, not the missing-view message.
      return new DialogDonutBinding((LinearLayout) rootView, canvas, donut, itemProgress, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
