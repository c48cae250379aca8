/*
 * Binds the views of the dialog_market_place_contact_seller_old layout. The root is a
 * RelativeLayout holding five EditText inputs (first name, last name, email, phone number,
 * message) with their TextView labels, plus contact and submit TextViews and two LinearLayouts.
 * inflate builds the view tree from the layout and hands its root to bind; bind can also be called
 * on a tree inflated elsewhere. bind resolves every child by ID once and passes them all to the
 * private constructor. A layout lacking any looked-up ID makes bind throw rather than return a
 * partly filled object.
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

public final class DialogMarketPlaceContactSellerOldBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView contact;

  /**
   * Refers to the same RelativeLayout object as rootView, because bind takes the root itself here
   * instead of searching for a child.
   */
  @NonNull
  public final RelativeLayout contactSellerLayout;

  @NonNull
  public final EditText email;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final LinearLayout indicator;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final EditText message;

  @NonNull
  public final EditText phoneNumber;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView txtEmail;

  @NonNull
  public final TextView txtFirstName;

  @NonNull
  public final TextView txtLastname;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtPhoneNumber;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument reaches it as
   * null.
   */
  private DialogMarketPlaceContactSellerOldBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView contact, @NonNull RelativeLayout contactSellerLayout,
      @NonNull EditText email, @NonNull EditText firstName, @NonNull LinearLayout indicator,
      @NonNull LinearLayout infoLayout, @NonNull EditText lastName, @NonNull EditText message,
      @NonNull EditText phoneNumber, @NonNull TextView submit, @NonNull TextView txtEmail,
      @NonNull TextView txtFirstName, @NonNull TextView txtLastname, @NonNull TextView txtMessage,
      @NonNull TextView txtPhoneNumber) {
    this.rootView = rootView;
    this.contact = contact;
    this.contactSellerLayout = contactSellerLayout;
    this.email = email;
    this.firstName = firstName;
    this.indicator = indicator;
    this.infoLayout = infoLayout;
    this.lastName = lastName;
    this.message = message;
    this.phoneNumber = phoneNumber;
    this.submit = submit;
    this.txtEmail = txtEmail;
    this.txtFirstName = txtFirstName;
    this.txtLastname = txtLastname;
    this.txtMessage = txtMessage;
    this.txtPhoneNumber = txtPhoneNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMarketPlaceContactSellerOldBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMarketPlaceContactSellerOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the root rather than parent, and bind
    // needs the root. parent still supplies layout params, and attaching happens as a separate
    // step. If attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_market_place_contact_seller_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById checks the root itself and then all its descendants. A view found under an ID but
   * of a different class fails with ClassCastException at the assignment, not with the
   * missing-view exception.
   */
  @NonNull
  public static DialogMarketPlaceContactSellerOldBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.contact;
      TextView contact = rootView.findViewById(id);
      if (contact == null) {
        break missingId;
      }

      // This step has no lookup and no null check. The cast throws ClassCastException if the
      // layout's root is not a RelativeLayout, and it does so before email and the later views are
      // searched.
      RelativeLayout contactSellerLayout = (RelativeLayout) rootView;

      id = R.id.email;
      EditText email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.first_name;
      EditText firstName = rootView.findViewById(id);
      if (firstName == null) {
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

      id = R.id.last_name;
      EditText lastName = rootView.findViewById(id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.message;
      EditText message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.phone_number;
      EditText phoneNumber = rootView.findViewById(id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.txt_email;
      TextView txtEmail = rootView.findViewById(id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txt_first_name;
      TextView txtFirstName = rootView.findViewById(id);
      if (txtFirstName == null) {
        break missingId;
      }

      id = R.id.txt_lastname;
      TextView txtLastname = rootView.findViewById(id);
      if (txtLastname == null) {
        break missingId;
      }

      id = R.id.txt_message;
      TextView txtMessage = rootView.findViewById(id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txt_phone_number;
      TextView txtPhoneNumber = rootView.findViewById(id);
      if (txtPhoneNumber == null) {
        break missingId;
      }

      return new DialogMarketPlaceContactSellerOldBinding((RelativeLayout) rootView, contact,
          contactSellerLayout, email, firstName, indicator, infoLayout, lastName, message,
          phoneNumber, submit, txtEmail, txtFirstName, txtLastname, txtMessage, txtPhoneNumber);
    }
    // This is reached only through a break. getResourceName turns the numeric ID into its full
    // package:type/entry name, so a layout missing only the email field produces a message ending
    // in id/email.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
