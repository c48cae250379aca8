/*
 * Gives typed access to the item_tag layout: a RelativeLayout root containing a TextView tag and
 * an ImageView x. inflate builds the tree and passes it to bind. bind casts the root and then
 * looks up the two children by id, throwing if either is missing.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ItemTagBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as the root view, filled in bind by a cast rather than a lookup.
   */
  @NonNull
  public final RelativeLayout filterRoot;

  @NonNull
  public final TextView tag;

  @NonNull
  public final ImageView x;

  private ItemTagBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout filterRoot,
      @NonNull TextView tag, @NonNull ImageView x) {
    this.rootView = rootView;
    this.filterRoot = filterRoot;
    this.tag = tag;
    this.x = x;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false and attaches through addView below, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException at once. The missing-id path is reached only from the two breaks below,
      // each after id has been set.
      RelativeLayout filterRoot = (RelativeLayout) rootView;

      id = R.id.tag;
      TextView tag = rootView.findViewById(id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.x;
      ImageView x = rootView.findViewById(id);
      if (x == null) {
        break missingId;
      }

      return new ItemTagBinding((RelativeLayout) rootView, filterRoot, tag, x);
    }
    // If tag is found but x is not, for example, id holds R.id.x and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
