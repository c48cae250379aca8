/*
 * Binds the dialog_drive_terms layout: a LinearLayout root holding two CMText views, privacyPolicy
 * and save, and a CheckBox showAgain. bind checks them in that order and builds the holder only
 * once all three exist. Otherwise it throws a NullPointerException whose message carries the
 * resource name of the first missing ID.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class DialogDriveTermsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CMText privacyPolicy;

  @NonNull
  public final CMText save;

  @NonNull
  public final CheckBox showAgain;

  private DialogDriveTermsBinding(@NonNull LinearLayout rootView, @NonNull CMText privacyPolicy,
      @NonNull CMText save, @NonNull CheckBox showAgain) {
    this.rootView = rootView;
    this.privacyPolicy = privacyPolicy;
    this.save = save;
    this.showAgain = showAgain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDriveTermsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, which leaves the root unattached and without layout
    // params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDriveTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_drive_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDriveTermsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.privacy_policy;
      CMText privacyPolicy = rootView.findViewById(id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.save;
      CMText save = rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      // If save and show_again are both absent, the break at save comes first, so only save
      // appears in the message.
      id = R.id.show_again;
      CheckBox showAgain = rootView.findViewById(id);
      if (showAgain == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new DialogDriveTermsBinding((LinearLayout) rootView, privacyPolicy, save, showAgain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
