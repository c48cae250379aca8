/*
 * Inflates the edit-comment layout and exposes its RelativeLayout root and five child views (app
 * bar, label, save text, text editor and users list) as public final fields. Both inflate
 * overloads end in bind, which looks up each child by id and builds the object only when all of
 * them are found. If a child is missing, bind throws a NullPointerException naming the first
 * absent id.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

/**
 * Instances come only from bind, so any object a caller holds has all five children set.
 */
public final class ActivityEditCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMText label;

  @NonNull
  public final CMText save;

  @NonNull
  public final EditText text;

  @NonNull
  public final RecyclerView usersList;

  private ActivityEditCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CMText label, @NonNull CMText save,
      @NonNull EditText text, @NonNull RecyclerView usersList) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.label = label;
    this.save = save;
    this.text = text;
    this.usersList = usersList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false returns a detached view with no parent layout params, and the
    // caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here so the inflater returns the layout's own root rather than the
    // parent, and attaching is done afterwards by hand. When attachToParent is true, parent must
    // be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_edit_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditCommentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // findViewById searches rootView and its descendants. Assigning to a typed local casts the
      // result, so an id bound to a different widget class throws ClassCastException instead of
      // the missing-view error.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.label;
      CMText label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.save;
      CMText save = rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      id = R.id.text;
      EditText text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.users_list;
      RecyclerView usersList = rootView.findViewById(id);
      if (usersList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout. It runs only after all five
      // lookups have succeeded.
      return new ActivityEditCommentBinding((RelativeLayout) rootView, appBarLayout, label, save,
          text, usersList);
    }
    // Control reaches this line only through a break, so id holds the failed lookup's id. For
    // example, if save is absent, the message names the save resource even when text and
    // users_list are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
