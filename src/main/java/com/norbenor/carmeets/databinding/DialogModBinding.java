/*
 * Binds the dialog_mod layout. Its LinearLayout root contains two TextViews (desc, edit), two
 * ImageViews (image, link) and three CMText views (name, numbers, type). inflate turns the layout
 * into views and hands the root to bind. bind looks up all seven children once, in declaration
 * order, and either returns an object holding them or throws naming the first missing ID.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class DialogModBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView edit;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView link;

  @NonNull
  public final CMText name;

  @NonNull
  public final CMText numbers;

  @NonNull
  public final CMText type;

  private DialogModBinding(@NonNull LinearLayout rootView, @NonNull TextView desc,
      @NonNull TextView edit, @NonNull ImageView image, @NonNull ImageView link,
      @NonNull CMText name, @NonNull CMText numbers, @NonNull CMText type) {
    this.rootView = rootView;
    this.desc = desc;
    this.edit = edit;
    this.image = image;
    this.link = link;
    this.name = name;
    this.numbers = numbers;
    this.type = type;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogModBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the inflated root instead of parent, which is what
    // bind needs; parent only contributes layout params. When attachToParent is true, parent must
    // be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_mod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogModBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = rootView.findViewById(id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.link;
      ImageView link = rootView.findViewById(id);
      if (link == null) {
        break missingId;
      }

      // name, numbers and type are read as CMText. A view of another class under one of these IDs
      // fails with ClassCastException rather than with the missing-view exception below.
      id = R.id.name;
      CMText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.numbers;
      CMText numbers = rootView.findViewById(id);
      if (numbers == null) {
        break missingId;
      }

      id = R.id.type;
      CMText type = rootView.findViewById(id);
      if (type == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new DialogModBinding((LinearLayout) rootView, desc, edit, image, link, name, numbers,
          type);
    }
    // This is reached only via break, with id holding the failing lookup's ID. For example, a
    // layout that has every view except link gives a name ending in id/link.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
