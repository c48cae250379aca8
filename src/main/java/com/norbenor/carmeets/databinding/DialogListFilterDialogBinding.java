/*
 * Binds the dialog_list_filter_dialog layout, a CardView holding three RadioButtons and two
 * LinearLayouts, to typed final fields. inflate creates the tree and passes it to bind. bind looks
 * up each required child by ID in field order and builds the binding in one call, or throws on the
 * first absent ID. getRoot returns the CardView, which is the same view bind received.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class DialogListFilterDialogBinding implements ViewBinding {
  /**
   * The CardView at the top of the layout, cast from the view passed to bind. It is exposed only
   * by getRoot.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RadioButton all;

  @NonNull
  public final RadioButton attending;

  @NonNull
  public final LinearLayout indicator;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final RadioButton interested;

  private DialogListFilterDialogBinding(@NonNull CardView rootView, @NonNull RadioButton all,
      @NonNull RadioButton attending, @NonNull LinearLayout indicator,
      @NonNull LinearLayout infoLayout, @NonNull RadioButton interested) {
    this.rootView = rootView;
    this.all = all;
    this.attending = attending;
    this.indicator = indicator;
    this.infoLayout = infoLayout;
    this.interested = interested;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogListFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached, and the caller is responsible for placing
    // getRoot in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogListFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the parent only shapes layout params. The following step adds the view
    // when asked, and throws if the parent is null.
    View root = inflater.inflate(R.layout.dialog_list_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups happen after any attach, so a layout missing a view throws even after being added to
    // the parent.
    return bind(root);
  }

  @NonNull
  public static DialogListFilterDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its ID.
    int id;
    // Setting id before every lookup leaves the failing ID in id when the block breaks. all is
    // checked first and interested last, so when several views are missing the earliest one is
    // reported.
    missingId: {
      id = R.id.all;
      RadioButton all = rootView.findViewById(id);
      if (all == null) {
        break missingId;
      }

      id = R.id.attending;
      RadioButton attending = rootView.findViewById(id);
      if (attending == null) {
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

      id = R.id.interested;
      RadioButton interested = rootView.findViewById(id);
      if (interested == null) {
        break missingId;
      }

      // Reached only when all five views exist. The cast to CardView throws ClassCastException for
      // any other root type.
      return new DialogListFilterDialogBinding((CardView) rootView, all, attending, indicator,
          infoLayout, interested);
    }
    // The resource name replaces the bare integer in the error message, as package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
