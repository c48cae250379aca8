/*
 * Binds the item_chat_thread layout, a thread-list row, to typed fields. bind checks five children
 * in order (dot, emblem, image, last_message, name) and builds the instance only when all of them
 * exist. Otherwise it throws a NullPointerException naming the first missing id. The root is not
 * exposed under any other field.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.UserPhotoView;

public final class ItemChatThreadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * dot is kept as a plain View, so any view type with that id satisfies the lookup.
   */
  @NonNull
  public final View dot;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final UserPhotoView image;

  @NonNull
  public final CMText lastMessage;

  @NonNull
  public final CMText name;

  private ItemChatThreadBinding(@NonNull LinearLayout rootView, @NonNull View dot,
      @NonNull ImageView emblem, @NonNull UserPhotoView image, @NonNull CMText lastMessage,
      @NonNull CMText name) {
    this.rootView = rootView;
    this.dot = dot;
    this.emblem = emblem;
    this.image = image;
    this.lastMessage = lastMessage;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatThreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the parent only shapes the layout params; the row joins the parent
    // through addView and only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_chat_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatThreadBinding bind(@NonNull View rootView) {
    // Each step stores its id before searching, so the label break leaves id pointing at the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.dot;
      View dot = rootView.findViewById(id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
        break missingId;
      }

      id = R.id.image;
      UserPhotoView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.last_message;
      CMText lastMessage = rootView.findViewById(id);
      if (lastMessage == null) {
        break missingId;
      }

      id = R.id.name;
      CMText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded, so a missing child is
      // reported before a wrong root type would be.
      return new ItemChatThreadBinding((LinearLayout) rootView, dot, emblem, image, lastMessage,
          name);
    }
    // For example, a row without last_message reaches this point with id equal to
    // R.id.last_message, and the exception text carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
