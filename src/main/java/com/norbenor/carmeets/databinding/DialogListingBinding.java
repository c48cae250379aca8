/*
 * Gives typed access to the views of the dialog_listing layout: a contact TextView, two
 * LinearLayouts, a RecyclerView and the root RelativeLayout. inflate builds the tree and passes it
 * to bind. bind finds three of the children by ID and throws on the first missing one. The root is
 * stored twice: as the view getRoot returns and as contactSellerLayout, which is the same object.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class DialogListingBinding implements ViewBinding {
  /**
   * The outer RelativeLayout, cast from the view given to bind. contactSellerLayout refers to this
   * same object.
   */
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
  public final RecyclerView recycler;

  private DialogListingBinding(@NonNull RelativeLayout rootView, @NonNull TextView contact,
      @NonNull RelativeLayout contactSellerLayout, @NonNull LinearLayout indicator,
      @NonNull LinearLayout infoLayout, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.contact = contact;
    this.contactSellerLayout = contactSellerLayout;
    this.indicator = indicator;
    this.infoLayout = infoLayout;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogListingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving placement of getRoot to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so a given parent only supplies layout params. Attaching
    // happens next, and fails with a NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.dialog_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogListingBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its ID.
    int id;
    // id is updated before each lookup, so a break leaves it holding the missing view's ID.
    // Because the contactSellerLayout step performs no lookup and does not change id, id still
    // names a real lookup when bind throws.
    missingId: {
      id = R.id.contact;
      TextView contact = rootView.findViewById(id);
      if (contact == null) {
        break missingId;
      }

      // Uses the root itself with no findViewById call, so this step cannot fail as missing. It
      // throws ClassCastException here, before the later lookups, if the root is not a
      // RelativeLayout.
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

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      // Reached only when contact, indicator, info_layout and recycler are all found. The root is
      // cast a second time for the rootView field.
      return new DialogListingBinding((RelativeLayout) rootView, contact, contactSellerLayout,
          indicator, infoLayout, recycler);
    }
    // getResourceName converts the failing ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
