/*
 * The item_tag_recommendation layout's root is a single TextView, so the binding exposes that same
 * view both as its root and as text1. inflate builds the layout and passes the root to bind. bind
 * does no child lookups, so it cannot fail on a missing ID.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ItemTagRecommendationBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  /**
   * rootView and text1 receive the same object from bind.
   */
  private ItemTagRecommendationBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagRecommendationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagRecommendationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the TextView itself comes back; attaching, if asked for, needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_tag_recommendation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagRecommendationBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null at runtime, so the null is rejected explicitly with the
    // parameter's name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws a ClassCastException if the root is not a TextView; text1 is the root, not a
    // child of it.
    TextView text1 = (TextView) rootView;

    return new ItemTagRecommendationBinding((TextView) rootView, text1);
  }
}
