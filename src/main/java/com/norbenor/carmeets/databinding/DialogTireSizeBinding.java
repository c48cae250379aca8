/*
 * Holds typed references to the tire-size dialog: an action bar, apply and done texts, a cancel
 * image, and three EditText fields named width, ratio and diameter. inflate builds the tree from
 * R.layout.dialog_tire_size and passes it to bind, which looks up each of the seven children and
 * returns the binding only if all are found. The binding never reads or checks what is typed into
 * the fields.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class DialogTireSizeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout actionBar;

  @NonNull
  public final TextView apply;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final EditText diameter;

  @NonNull
  public final TextView done;

  @NonNull
  public final EditText ratio;

  @NonNull
  public final EditText width;

  private DialogTireSizeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout actionBar, @NonNull TextView apply, @NonNull ImageView cancel,
      @NonNull EditText diameter, @NonNull TextView done, @NonNull EditText ratio,
      @NonNull EditText width) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.apply = apply;
    this.cancel = cancel;
    this.diameter = diameter;
    this.done = done;
    this.ratio = ratio;
    this.width = width;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTireSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTireSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens below, not in the inflater, because false is passed here. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_tire_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTireSizeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Lookups run alphabetically by field name, and the first missing one ends the block. If both
    // cancel and width are missing, only cancel is named in the exception.
    missingId: {
      id = R.id.action_bar;
      RelativeLayout actionBar = rootView.findViewById(id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.apply;
      TextView apply = rootView.findViewById(id);
      if (apply == null) {
        break missingId;
      }

      id = R.id.cancel;
      ImageView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.diameter;
      // The result is cast to EditText when assigned. A view with this ID that is some other class
      // throws ClassCastException, not the missing-view error.
      EditText diameter = rootView.findViewById(id);
      if (diameter == null) {
        break missingId;
      }

      id = R.id.done;
      TextView done = rootView.findViewById(id);
      if (done == null) {
        break missingId;
      }

      id = R.id.ratio;
      EditText ratio = rootView.findViewById(id);
      if (ratio == null) {
        break missingId;
      }

      id = R.id.width;
      EditText width = rootView.findViewById(id);
      if (width == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws after all seven children were found.
      return new DialogTireSizeBinding((RelativeLayout) rootView, actionBar, apply, cancel,
          diameter, done, ratio, width);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
