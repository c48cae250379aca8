/*
 * Holds typed references to the four required views of the dialog_follow_tags layout: two
 * LinearLayouts, a skip TextView and the tag RecyclerView. Inflating passes the new tree to bind.
 * bind looks up each child in turn and either builds the binding or throws with the name of the
 * first missing ID. getRoot returns the RelativeLayout at the top of that tree.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class DialogFollowTagsBinding implements ViewBinding {
  /**
   * The top view of the layout, as passed to bind and cast to RelativeLayout. It is exposed only
   * through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout indicator;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView skip;

  @NonNull
  public final RecyclerView tagList;

  private DialogFollowTagsBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout indicator,
      @NonNull LinearLayout infoLayout, @NonNull TextView skip, @NonNull RecyclerView tagList) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.infoLayout = infoLayout;
    this.skip = skip;
    this.tagList = tagList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFollowTagsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the layout file are not applied until the
    // caller adds getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFollowTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. The parent only supplies layout params, and the optional
    // attach follows. attachToParent set to true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_follow_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFollowTagsBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its ID.
    int id;
    // Each lookup first records its ID in id, so a break leaves id naming the view that was not
    // found. With info_layout and tag_list both absent, info_layout is the one reported.
    missingId: {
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

      id = R.id.skip;
      TextView skip = rootView.findViewById(id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.tag_list;
      RecyclerView tagList = rootView.findViewById(id);
      if (tagList == null) {
        break missingId;
      }

      // Reached only when all four views exist. A root that is not a RelativeLayout causes a
      // ClassCastException here.
      return new DialogFollowTagsBinding((RelativeLayout) rootView, indicator, infoLayout, skip,
          tagList);
    }
    // The resource name, not the bare number, goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
