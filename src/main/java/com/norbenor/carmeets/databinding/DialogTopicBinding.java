/*
 * Wraps the topic dialog layout, whose root is a CardView, with typed fields for an indicator, an
 * info layout and a RecyclerView. inflate creates the tree from R.layout.dialog_topic and
 * delegates to bind. bind resolves the three children by ID and fails fast on the first one
 * absent.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class DialogTopicBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout indicator;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final RecyclerView topicList;

  private DialogTopicBinding(@NonNull CardView rootView, @NonNull LinearLayout indicator,
      @NonNull LinearLayout infoLayout, @NonNull RecyclerView topicList) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.infoLayout = infoLayout;
    this.topicList = topicList;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false, and attaching is done below only when asked. A null parent is then
    // an error.
    View root = inflater.inflate(R.layout.dialog_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTopicBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Order is indicator, info_layout, topic_list. With only topic_list missing, two lookups
    // succeed and the exception names topic_list.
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

      id = R.id.topic_list;
      // The assignment casts the found view to RecyclerView, so a different class under this ID
      // throws ClassCastException.
      RecyclerView topicList = rootView.findViewById(id);
      if (topicList == null) {
        break missingId;
      }

      // The root must be a CardView for this cast to succeed.
      return new DialogTopicBinding((CardView) rootView, indicator, infoLayout, topicList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
