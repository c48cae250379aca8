/*
 * Binds the title-status dialog layout, rooted at a CardView, to its indicator and info layouts
 * and to four option rows, each a LinearLayout. inflate builds the tree from
 * R.layout.dialog_title_status and hands it to bind. bind finds all six children by ID and builds
 * the binding, or throws naming the first one it cannot find. Fields are final and set only in the
 * private constructor.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class DialogTitleStatusBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout clean;

  @NonNull
  public final LinearLayout indicator;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final LinearLayout other;

  @NonNull
  public final LinearLayout rebuilt;

  @NonNull
  public final LinearLayout salvage;

  private DialogTitleStatusBinding(@NonNull CardView rootView, @NonNull LinearLayout clean,
      @NonNull LinearLayout indicator, @NonNull LinearLayout infoLayout,
      @NonNull LinearLayout other, @NonNull LinearLayout rebuilt, @NonNull LinearLayout salvage) {
    this.rootView = rootView;
    this.clean = clean;
    this.indicator = indicator;
    this.infoLayout = infoLayout;
    this.other = other;
    this.rebuilt = rebuilt;
    this.salvage = salvage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTitleStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTitleStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves the inflater using parent only for layout params. A true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_title_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTitleStatusBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // The six lookups run in declaration order. If other and salvage are both missing, id is
    // R.id.other when the block is left, so the message names other.
    missingId: {
      id = R.id.clean;
      LinearLayout clean = rootView.findViewById(id);
      if (clean == null) {
        break missingId;
      }

      id = R.id.indicator;
      LinearLayout indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.other;
      LinearLayout other = rootView.findViewById(id);
      if (other == null) {
        break missingId;
      }

      id = R.id.rebuilt;
      LinearLayout rebuilt = rootView.findViewById(id);
      if (rebuilt == null) {
        break missingId;
      }

      id = R.id.salvage;
      LinearLayout salvage = rootView.findViewById(id);
      if (salvage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a CardView, even when every child was
      // found.
      return new DialogTitleStatusBinding((CardView) rootView, clean, indicator, infoLayout, other,
          rebuilt, salvage);
    }
    // Reached only by a break out of the block, which always follows an assignment to id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
