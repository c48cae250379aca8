/*
 * Binds the item_simple_txt layout: a RelativeLayout root, also exposed as filterRoot, and one
 * text view. The inflate overloads hand the inflated root to bind, which casts the root and looks
 * up text, throwing a NullPointerException naming that ID if it is missing.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ItemSimpleTxtBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same object as rootView, so changes through either reference act on the one root
   * view.
   */
  @NonNull
  public final RelativeLayout filterRoot;

  @NonNull
  public final TextView text;

  private ItemSimpleTxtBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout filterRoot, @NonNull TextView text) {
    this.rootView = rootView;
    this.filterRoot = filterRoot;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSimpleTxtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSimpleTxtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind receives the layout root rather than the parent; attaching with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.item_simple_txt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSimpleTxtBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a RelativeLayout throws
    // ClassCastException before text is searched.
    RelativeLayout filterRoot = (RelativeLayout) rootView;

    int id;
    missingId: {
      // With a single lookup, a failure always names text.
      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      return new ItemSimpleTxtBinding((RelativeLayout) rootView, filterRoot, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
