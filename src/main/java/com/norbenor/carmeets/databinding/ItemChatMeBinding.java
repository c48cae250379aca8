/*
 * Binds the item_chat_me layout to typed fields. It has the same field names and types as the
 * item_chat binding, so both row layouts have to keep the same six child ids. inflate builds the
 * tree and calls bind, which resolves emblem, message, photo, photo_container, pic and time in
 * that order. bind throws a NullPointerException naming the first id it cannot find, and the root
 * LinearLayout is also exposed as container.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.UserPhotoView;

public final class ItemChatMeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final CMText message;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final CardView photoContainer;

  @NonNull
  public final UserPhotoView pic;

  @NonNull
  public final CMText time;

  private ItemChatMeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull ImageView emblem, @NonNull CMText message, @NonNull ImageView photo,
      @NonNull CardView photoContainer, @NonNull UserPhotoView pic, @NonNull CMText time) {
    this.rootView = rootView;
    this.container = container;
    this.emblem = emblem;
    this.message = message;
    this.photo = photo;
    this.photoContainer = photoContainer;
    this.pic = pic;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, because attach is false; attaching is left to
    // the addView call so the row is not added twice.
    View root = inflater.inflate(R.layout.item_chat_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting the root first means a wrong root type surfaces as ClassCastException before any
      // id check, and it gives container the same object as rootView.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
        break missingId;
      }

      id = R.id.message;
      CMText message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageView photo = rootView.findViewById(id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.photo_container;
      CardView photoContainer = rootView.findViewById(id);
      if (photoContainer == null) {
        break missingId;
      }

      id = R.id.pic;
      UserPhotoView pic = rootView.findViewById(id);
      if (pic == null) {
        break missingId;
      }

      id = R.id.time;
      CMText time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      // The constructor is private, so bind is the only way an instance is made, and it is reached
      // only after every lookup has returned non-null.
      return new ItemChatMeBinding((LinearLayout) rootView, container, emblem, message, photo,
          photoContainer, pic, time);
    }
    // id is left at the last lookup attempted, so the message names exactly the view whose
    // findViewById returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
