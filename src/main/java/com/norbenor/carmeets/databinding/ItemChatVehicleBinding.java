/*
 * Binds the item_chat_vehicle layout to typed fields. inflate builds the tree and bind resolves
 * its single required child, shared_title. The root LinearLayout is exposed both as ll and through
 * getRoot.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class ItemChatVehicleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final CMText sharedTitle;

  private ItemChatVehicleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ll,
      @NonNull CMText sharedTitle) {
    this.rootView = rootView;
    this.ll = ll;
    this.sharedTitle = sharedTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the parent only supplies layout params, and the following addView
    // attaches the row once when requested.
    View root = inflater.inflate(R.layout.item_chat_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatVehicleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root that is not a LinearLayout fails this cast with ClassCastException before
      // shared_title is looked up.
      LinearLayout ll = (LinearLayout) rootView;

      id = R.id.shared_title;
      CMText sharedTitle = rootView.findViewById(id);
      if (sharedTitle == null) {
        break missingId;
      }

      return new ItemChatVehicleBinding((LinearLayout) rootView, ll, sharedTitle);
    }
    // Only one lookup can break, so when this line runs id is always R.id.shared_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
