/*
 * Binds the dialog_home_post layout, whose root is a CardView, to typed fields for its five
 * required children: one RelativeLayout and four LinearLayouts. Either inflate overload creates
 * the tree and forwards it to bind. bind looks up each child by ID in a fixed order and constructs
 * the binding only when all are found. Otherwise it throws, naming the missing ID. Each field is
 * final, so a binding stays tied to the one tree it was built from.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class DialogHomePostBinding implements ViewBinding {
  /**
   * The CardView at the top of the tree, taken from the view passed to bind. It is reached only
   * through getRoot.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RelativeLayout discussion;

  @NonNull
  public final LinearLayout discussionLayout;

  @NonNull
  public final LinearLayout indicator;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final LinearLayout quickPost;

  private DialogHomePostBinding(@NonNull CardView rootView, @NonNull RelativeLayout discussion,
      @NonNull LinearLayout discussionLayout, @NonNull LinearLayout indicator,
      @NonNull LinearLayout infoLayout, @NonNull LinearLayout quickPost) {
    this.rootView = rootView;
    this.discussion = discussion;
    this.discussionLayout = discussionLayout;
    this.indicator = indicator;
    this.infoLayout = infoLayout;
    this.quickPost = quickPost;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHomePostBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, leaving the caller to place getRoot into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the parent only supplies layout params.
    // Attaching, if requested, follows, and fails with a NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.dialog_home_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is called after any attach, so a missing view throws even when the root has already
    // been added.
    return bind(root);
  }

  @NonNull
  public static DialogHomePostBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its ID.
    int id;
    // id is written before every lookup, so on a break it identifies the view that was not found.
    // Lookups follow field order: discussion is checked first and quick_post last.
    missingId: {
      id = R.id.discussion;
      RelativeLayout discussion = rootView.findViewById(id);
      if (discussion == null) {
        break missingId;
      }

      id = R.id.discussion_layout;
      LinearLayout discussionLayout = rootView.findViewById(id);
      if (discussionLayout == null) {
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

      id = R.id.quick_post;
      LinearLayout quickPost = rootView.findViewById(id);
      if (quickPost == null) {
        break missingId;
      }

      // Reached only when all five views are present. A root that is not a CardView raises
      // ClassCastException at this cast.
      return new DialogHomePostBinding((CardView) rootView, discussion, discussionLayout, indicator,
          infoLayout, quickPost);
    }
    // The numeric ID is converted to its package:type/entry resource name so the message names the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
