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

/**
 * Binding for item_chat_event. Only shared_title is looked up; other views in the layout get no
 * field.
 */
public final class ItemChatEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final CMText sharedTitle;

  private ItemChatEventBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ll,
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
  public static ItemChatEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation so bind always receives the inflated root. Inflating with
    // attach set to true would return the parent instead.
    View root = inflater.inflate(R.layout.item_chat_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatEventBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ll and the root are the same LinearLayout. Any other root type throws ClassCastException
      // here.
      LinearLayout ll = (LinearLayout) rootView;

      id = R.id.shared_title;
      CMText sharedTitle = rootView.findViewById(id);
      if (sharedTitle == null) {
        break missingId;
      }

      return new ItemChatEventBinding((LinearLayout) rootView, ll, sharedTitle);
    }
    // This is reached only when shared_title was not found under the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
