/*
 * Binds the item_vote layout, whose root is a LinearLayout, to typed references for a RadioButton,
 * a FrameLayout, a CMText and a ProgressBar. Both inflate overloads build the tree and delegate to
 * bind, which looks up the four ids in order and stops at the first missing one. Callers reach
 * each view through the public final fields.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class ItemVoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton option;

  @NonNull
  public final FrameLayout optionRoot;

  @NonNull
  public final CMText percent;

  @NonNull
  public final ProgressBar progressBar;

  private ItemVoteBinding(@NonNull LinearLayout rootView, @NonNull RadioButton option,
      @NonNull FrameLayout optionRoot, @NonNull CMText percent, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.option = option;
    this.optionRoot = optionRoot;
    this.percent = percent;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflated detached, so the parent only supplies layout params. Attachment, when
    // requested, happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_vote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order decides which id is reported. With both option and percent missing, the
      // exception names option, since the later checks never run.
      id = R.id.option;
      RadioButton option = (RadioButton) rootView.findViewById(id);
      if (option == null) {
        break missingId;
      }

      id = R.id.option_root;
      FrameLayout optionRoot = (FrameLayout) rootView.findViewById(id);
      if (optionRoot == null) {
        break missingId;
      }

      id = R.id.percent;
      CMText percent = (CMText) rootView.findViewById(id);
      if (percent == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups succeed, so a root that is not a
      // LinearLayout throws ClassCastException. A tree that also lacks a view reports the missing
      // id first.
      return new ItemVoteBinding((LinearLayout) rootView, option, optionRoot, percent, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
