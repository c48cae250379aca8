/*
 * Binds the dialog_dealer_contact_seller form: a RelativeLayout root also exposed as
 * contactSellerLayout, six EditText fields for names, contact details, offer and message,
 * TextViews contact and submit, and two LinearLayouts. bind checks ten child IDs one after
 * another, with the root cast placed after contact. It builds the holder only once every lookup
 * has returned a view.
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

public final class DialogDealerContactSellerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView contact;

  /**
   * Holds the root itself, taken by cast in bind, so it is always the same object that getRoot
   * returns.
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
  public final EditText makeOffer;

  @NonNull
  public final EditText message;

  @NonNull
  public final EditText phoneNumber;

  @NonNull
  public final TextView submit;

  /**
   * Only bind calls this, after ten lookups have succeeded and the root has been cast, so all
   * twelve arguments are non-null.
   */
  private DialogDealerContactSellerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView contact, @NonNull RelativeLayout contactSellerLayout,
      @NonNull EditText email, @NonNull EditText firstName, @NonNull LinearLayout indicator,
      @NonNull LinearLayout infoLayout, @NonNull EditText lastName, @NonNull EditText makeOffer,
      @NonNull EditText message, @NonNull EditText phoneNumber, @NonNull TextView submit) {
    this.rootView = rootView;
    this.contact = contact;
    this.contactSellerLayout = contactSellerLayout;
    this.email = email;
    this.firstName = firstName;
    this.indicator = indicator;
    this.infoLayout = infoLayout;
    this.lastName = lastName;
    this.makeOffer = makeOffer;
    this.message = message;
    this.phoneNumber = phoneNumber;
    this.submit = submit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDealerContactSellerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDealerContactSellerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the root is returned and sized against parent. With attachToParent
    // true and parent null, the addView call below throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_dealer_contact_seller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDealerContactSellerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.contact;
      TextView contact = rootView.findViewById(id);
      if (contact == null) {
        break missingId;
      }

      // A cast, not a lookup, so it leaves id unchanged and needs no null check. A root that is
      // not a RelativeLayout throws ClassCastException before email is searched.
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

      // Each step overwrites id before its lookup, so a break always reports the ID just searched.
      // For example, with first_name and make_offer both absent, the search stops at first_name
      // and makeOffer is never looked up.
      id = R.id.make_offer;
      EditText makeOffer = rootView.findViewById(id);
      if (makeOffer == null) {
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

      // Reached only after all ten lookups returned views.
      return new DialogDealerContactSellerBinding((RelativeLayout) rootView, contact,
          contactSellerLayout, email, firstName, indicator, infoLayout, lastName, makeOffer,
          message, phoneNumber, submit);
    }
    // The name has the package:type/entry form, for example com.norbenor.carmeets:id/phone_number when
    // that field is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
