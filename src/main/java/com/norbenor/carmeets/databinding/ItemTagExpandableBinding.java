/*
 * Gives typed access to the item_tag_expandable layout: a LinearLayout root with two TextViews,
 * nPost and tagName. inflate creates the tree and delegates to bind. bind looks up n_post and then
 * tagName, throwing with the name of the first one it cannot find, and otherwise builds the
 * holder.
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

public final class ItemTagExpandableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nPost;

  @NonNull
  public final TextView tagName;

  private ItemTagExpandableBinding(@NonNull LinearLayout rootView, @NonNull TextView nPost,
      @NonNull TextView tagName) {
    this.rootView = rootView;
    this.nPost = nPost;
    this.tagName = tagName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagExpandableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagExpandableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent for layout params only. Attachment happens through addView, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_tag_expandable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagExpandableBinding bind(@NonNull View rootView) {
    // Records the id being looked up, so the code after the block can name the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.n_post;
      TextView nPost = rootView.findViewById(id);
      if (nPost == null) {
        break missingId;
      }

      id = R.id.tagName;
      TextView tagName = rootView.findViewById(id);
      if (tagName == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. Another root type raises ClassCastException here,
      // after both lookups have succeeded.
      return new ItemTagExpandableBinding((LinearLayout) rootView, nPost, tagName);
    }
    // Produces the readable package:id/name form of the missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
