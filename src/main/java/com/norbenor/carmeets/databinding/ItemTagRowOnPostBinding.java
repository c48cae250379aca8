/*
 * Binds the item_tag_row_on_post layout with a CardView root and exposes five child views as
 * non-null typed fields. Its field names and IDs match ItemTagRowBinding, but it reads a separate
 * layout resource, so each of the two layouts must keep all five IDs for its own binding. inflate
 * builds the layout and forwards the root to bind. bind looks each child up in order and throws on
 * the first absent ID.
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

public final class ItemTagRowOnPostBinding implements ViewBinding {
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
   * Callers never construct this directly; bind calls it only after every lookup has returned a
   * view.
   */
  private ItemTagRowOnPostBinding(@NonNull CardView rootView, @NonNull TextView actionCount,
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
  public static ItemTagRowOnPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagRowOnPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, which bind expects, not
    // parent.
    View root = inflater.inflate(R.layout.item_tag_row_on_post, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagRowOnPostBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the single exit for any missing view. id always holds the ID of the
    // lookup that failed, because it is set just before each lookup.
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

      // Reached only when all five views exist. The root must be a CardView, or the cast throws a
      // ClassCastException.
      return new ItemTagRowOnPostBinding((CardView) rootView, actionCount, createTag, number,
          tagRowLayout, tagTitle);
    }
    // For example, a missing tag_row_layout yields a message ending with id/tag_row_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
