/*
 * Binds the item_tag_title layout, a LinearLayout root holding a CMImageView and a TextView, as
 * non-null typed fields. inflate builds the layout and passes its root to bind; bind looks up both
 * children and throws naming the first missing ID. The title lookup uses the camelCase ID
 * R.id.tagTitle, which is a different resource ID from the R.id.tag_title used by other layouts.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;

public final class ItemTagTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CMImageView expand;

  @NonNull
  public final TextView tagTitle;

  private ItemTagTitleBinding(@NonNull LinearLayout rootView, @NonNull CMImageView expand,
      @NonNull TextView tagTitle) {
    this.rootView = rootView;
    this.expand = expand;
    this.tagTitle = tagTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the LinearLayout root comes back for bind; attaching is done below
    // only when asked.
    View root = inflater.inflate(R.layout.item_tag_title, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagTitleBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so a break leaves the ID that was not found.
    missingId: {
      id = R.id.expand;
      CMImageView expand = rootView.findViewById(id);
      if (expand == null) {
        break missingId;
      }

      // The ID is R.id.tagTitle, not R.id.tag_title, so the layout must declare it under this
      // exact name.
      id = R.id.tagTitle;
      TextView tagTitle = rootView.findViewById(id);
      if (tagTitle == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root, or it throws a ClassCastException.
      return new ItemTagTitleBinding((LinearLayout) rootView, expand, tagTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
