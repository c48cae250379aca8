/*
 * Binds the item_tag_row layout, whose root is a CardView, and exposes five child views as
 * non-null typed fields. inflate creates the layout and hands its root to bind; bind can also take
 * a root inflated elsewhere. bind looks up action_count, create_tag, number, tag_row_layout and
 * tag_title in that order and throws on the first one missing. The constructor runs only after all
 * five are found.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ItemTagRowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView actionCount;

  @NonNull
  public final TextView createTag;

  @NonNull
  public final TextView number;

  @NonNull
  public final RelativeLayout tagRowLayout;

  @NonNull
  public final TextView tagTitle;

  /**
   * Private, so every instance has passed bind's lookups and holds no null fields.
   */
  private ItemTagRowBinding(@NonNull CardView rootView, @NonNull TextView actionCount,
      @NonNull TextView createTag, @NonNull TextView number, @NonNull RelativeLayout tagRowLayout,
      @NonNull TextView tagTitle) {
    this.rootView = rootView;
    this.actionCount = actionCount;
    this.createTag = createTag;
    this.number = number;
    this.tagRowLayout = tagRowLayout;
    this.tagTitle = tagTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is left unattached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the CardView root instead of parent, and parent
    // still provides layout params.
    View root = inflater.inflate(R.layout.item_tag_row, parent, false);
    // If attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagRowBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so when a lookup returns null the break leaves that ID
    // in id for the error message; later views are skipped.
    missingId: {
      id = R.id.action_count;
      TextView actionCount = rootView.findViewById(id);
      if (actionCount == null) {
        break missingId;
      }

      id = R.id.create_tag;
      TextView createTag = rootView.findViewById(id);
      if (createTag == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      id = R.id.tag_row_layout;
      RelativeLayout tagRowLayout = rootView.findViewById(id);
      if (tagRowLayout == null) {
        break missingId;
      }

      id = R.id.tag_title;
      TextView tagTitle = rootView.findViewById(id);
      if (tagTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView, or it throws a ClassCastException.
      return new ItemTagRowBinding((CardView) rootView, actionCount, createTag, number, tagRowLayout,
          tagTitle);
    }
    // For example, if number is the first view missing, the thrown message ends with id/number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
