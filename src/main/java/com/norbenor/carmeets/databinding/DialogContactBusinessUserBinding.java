/*
 * Binds the dialog_contact_business_user layout: a RelativeLayout root that is also exposed as
 * contactSellerLayout, two LinearLayouts, an EditText message, TextViews contact and submit, and
 * an ImageView x. bind looks up the six children one after another, stopping at the first one
 * missing, and constructs the holder only when all are present.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class DialogContactBusinessUserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView contact;

  /**
   * Refers to the root view itself, assigned by cast in bind rather than by lookup, so it is the
   * same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout contactSellerLayout;

  @NonNull
  public final LinearLayout indicator;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final EditText message;

  @NonNull
  public final TextView submit;

  @NonNull
  public final ImageView x;

  /**
   * Private, so instances come only from bind, which passes only views it has already checked for
   * null.
   */
  private DialogContactBusinessUserBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView contact, @NonNull RelativeLayout contactSellerLayout,
      @NonNull LinearLayout indicator, @NonNull LinearLayout infoLayout, @NonNull EditText message,
      @NonNull TextView submit, @NonNull ImageView x) {
    this.rootView = rootView;
    this.contact = contact;
    this.contactSellerLayout = contactSellerLayout;
    this.indicator = indicator;
    this.infoLayout = infoLayout;
    this.message = message;
    this.submit = submit;
    this.x = x;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContactBusinessUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContactBusinessUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added afterwards only when attachToParent is true;
    // parent may be null only when that flag is false.
    View root = inflater.inflate(R.layout.dialog_contact_business_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContactBusinessUserBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.contact;
      TextView contact = rootView.findViewById(id);
      if (contact == null) {
        break missingId;
      }

      // Taking the root here cannot produce null, so id is not updated. A wrong root type ends
      // with ClassCastException instead of the missing-view message.
      RelativeLayout contactSellerLayout = (RelativeLayout) rootView;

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

      id = R.id.message;
      EditText message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      // The x lookup runs last, so a layout missing both message and x reports only message.
      id = R.id.x;
      ImageView x = rootView.findViewById(id);
      if (x == null) {
        break missingId;
      }

      return new DialogContactBusinessUserBinding((RelativeLayout) rootView, contact,
          contactSellerLayout, indicator, infoLayout, message, submit, x);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
