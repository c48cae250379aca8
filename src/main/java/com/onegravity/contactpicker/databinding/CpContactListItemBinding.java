/*
 * Binds the contact row layout, a LinearLayout holding a contact badge, a name and a description,
 * so list code can reach those views without repeated id lookups. Both inflate overloads funnel
 * into bind, which checks the three children in badge, description, name order. It throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.onegravity.contactpicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.onegravity.contactpicker.R;
import com.onegravity.contactpicker.picture.ContactBadge;

public final class CpContactListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ContactBadge contactBadge;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView name;

  private CpContactListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ContactBadge contactBadge, @NonNull TextView description, @NonNull TextView name) {
    this.rootView = rootView;
    this.contactBadge = contactBadge;
    this.description = description;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CpContactListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CpContactListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the parent's layout parameters. The
    // one-argument inflate passes a null parent and false, so its root gets no layout parameters
    // from a parent.
    View root = inflater.inflate(R.layout.cp_contact_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CpContactListItemBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.contact_badge;
      ContactBadge contactBadge = rootView.findViewById(id);
      if (contactBadge == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      return new CpContactListItemBinding((LinearLayout) rootView, contactBadge, description,
          name);
    }
    // This point is reached only through a break, so id still holds the resource id of the lookup
    // that returned null, and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
