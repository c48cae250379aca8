/*
 * Wraps the contact list layout, whose root is a RelativeLayout, and holds typed references to its
 * empty-state text, fast scroller, section title indicator and RecyclerView. Callers either
 * inflate the layout through one of the two inflate overloads or hand an already inflated view to
 * bind. Both paths end in bind, which looks up each child by id and fails at once if any one is
 * absent. All fields are final and set once in the private constructor, so a binding keeps
 * pointing at the views found when bind ran.
 */
package com.onegravity.contactpicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.onegravity.contactpicker.R;
import com.onegravity.contactpicker.contact.ContactSectionIndexer;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public final class CpContactListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView empty;

  @NonNull
  public final VerticalRecyclerViewFastScroller fastScroller;

  @NonNull
  public final ContactSectionIndexer fastScrollerSectionTitleIndicator;

  @NonNull
  public final RecyclerView list;

  private CpContactListBinding(@NonNull RelativeLayout rootView, @NonNull TextView empty,
      @NonNull VerticalRecyclerViewFastScroller fastScroller,
      @NonNull ContactSectionIndexer fastScrollerSectionTitleIndicator,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.empty = empty;
    this.fastScroller = fastScroller;
    this.fastScrollerSectionTitleIndicator = fastScrollerSectionTitleIndicator;
    this.list = list;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CpContactListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CpContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so the root gets layout parameters from it.
    // Attaching is left false here and done by hand below, so when attachToParent is true the
    // parent must not be null or addView fails.
    View root = inflater.inflate(R.layout.cp_contact_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CpContactListBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    // The four lookups run in a fixed order (empty, fast scroller, section title indicator, list),
    // so with several views absent the message names the earliest one in that order.
    missingId: {
      id = android.R.id.empty;
      TextView empty = rootView.findViewById(id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.fast_scroller;
      VerticalRecyclerViewFastScroller fastScroller = rootView.findViewById(id);
      if (fastScroller == null) {
        break missingId;
      }

      id = R.id.fast_scroller_section_title_indicator;
      ContactSectionIndexer fastScrollerSectionTitleIndicator = rootView.findViewById(id);
      if (fastScrollerSectionTitleIndicator == null) {
        break missingId;
      }

      id = android.R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; a root of any other type throws
      // ClassCastException here, after all four lookups have succeeded.
      return new CpContactListBinding((RelativeLayout) rootView, empty, fastScroller,
          fastScrollerSectionTitleIndicator, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
