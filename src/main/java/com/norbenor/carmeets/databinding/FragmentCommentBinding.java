/*
 * Binds the fragment_comment layout, whose root RelativeLayout is also exposed as commentLayout,
 * to fields for a title, a list, an indicator image, empty and state texts and a show-comments
 * row. The inflate methods read the layout and hand its root to bind. bind resolves the six
 * children by ID in order and throws for the first one missing. Both getRoot and commentLayout
 * return the same root object.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class FragmentCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView; bind takes it from the root rather than by an ID
   * lookup.
   */
  @NonNull
  public final RelativeLayout commentLayout;

  @NonNull
  public final TextView commentTitle;

  @NonNull
  public final RecyclerView detailComponents;

  @NonNull
  public final ImageView indicator;

  @NonNull
  public final TextView noComments;

  @NonNull
  public final LinearLayout showCommentsLayout;

  @NonNull
  public final TextView state;

  private FragmentCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout commentLayout, @NonNull TextView commentTitle,
      @NonNull RecyclerView detailComponents, @NonNull ImageView indicator,
      @NonNull TextView noComments, @NonNull LinearLayout showCommentsLayout,
      @NonNull TextView state) {
    this.rootView = rootView;
    this.commentLayout = commentLayout;
    this.commentTitle = commentTitle;
    this.detailComponents = detailComponents;
    this.indicator = indicator;
    this.noComments = noComments;
    this.showCommentsLayout = showCommentsLayout;
    this.state = state;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout root for bind; the parent only supplies layout
    // params, and attaching is done below if requested.
    View root = inflater.inflate(R.layout.fragment_comment, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Lookups run in field order, and the first null breaks out with id still set to that view's
    // ID.
    missingId: {
      // This cast comes before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException before any child is checked.
      RelativeLayout commentLayout = (RelativeLayout) rootView;

      id = R.id.comment_title;
      TextView commentTitle = rootView.findViewById(id);
      if (commentTitle == null) {
        break missingId;
      }

      id = R.id.detail_components;
      RecyclerView detailComponents = rootView.findViewById(id);
      if (detailComponents == null) {
        break missingId;
      }

      id = R.id.indicator;
      ImageView indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.no_comments;
      TextView noComments = rootView.findViewById(id);
      if (noComments == null) {
        break missingId;
      }

      id = R.id.show_comments_layout;
      LinearLayout showCommentsLayout = rootView.findViewById(id);
      if (showCommentsLayout == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = rootView.findViewById(id);
      if (state == null) {
        break missingId;
      }

      return new FragmentCommentBinding((RelativeLayout) rootView, commentLayout, commentTitle,
          detailComponents, indicator, noComments, showCommentsLayout, state);
    }
    // id is the last ID assigned before the break; for instance, with comment_title present and
    // detail_components missing, the message names detail_components.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
