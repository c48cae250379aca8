/*
 * Binds the dialog_private_contact_seller layout: a RelativeLayout root with a message EditText
 * and its label, contact and submit TextViews, and two LinearLayouts. inflate turns the layout
 * into views and hands the root to bind, which resolves each child once and stores it in a final
 * field. contactSellerLayout is not looked up by ID; it is the root itself, so it and getRoot()
 * return the same object.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class DialogPrivateContactSellerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView contact;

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
  public final TextView txtMessage;

  /**
   * This is called only from bind, once every lookup has found its view, so none of the fields is
   * null.
   */
  private DialogPrivateContactSellerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView contact, @NonNull RelativeLayout contactSellerLayout,
      @NonNull LinearLayout indicator, @NonNull LinearLayout infoLayout,
      @NonNull EditText message, @NonNull TextView submit, @NonNull TextView txtMessage) {
    this.rootView = rootView;
    this.contact = contact;
    this.contactSellerLayout = contactSellerLayout;
    this.indicator = indicator;
    this.infoLayout = infoLayout;
    this.message = message;
    this.submit = submit;
    this.txtMessage = txtMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivateContactSellerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivateContactSellerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the RelativeLayout root rather than parent.
    // If attachToParent is true, the root is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.dialog_private_contact_seller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivateContactSellerBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.contact;
      TextView contact = rootView.findViewById(id);
      if (contact == null) {
        break missingId;
      }

      // The root is taken by cast, with no null check. The cast throws ClassCastException if the
      // layout's root is not a RelativeLayout, and it does so after contact is found but before
      // indicator and the later views are looked up.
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

      id = R.id.txt_message;
      TextView txtMessage = rootView.findViewById(id);
      if (txtMessage == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as contactSellerLayout.
      return new DialogPrivateContactSellerBinding((RelativeLayout) rootView, contact,
          contactSellerLayout, indicator, infoLayout, message, submit, txtMessage);
    }
    // For example, if submit is missing but contact, indicator, info_layout and message are
    // present, id holds R.id.submit here and the message ends with that ID's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
