/*
 * Binds the item_chat layout to typed fields for a chat row. The inflate overloads build the view
 * tree and delegate to bind, which checks six children in a fixed order (emblem, message, photo,
 * photo_container, pic, time) and builds the instance only when all of them are present. Otherwise
 * it throws a NullPointerException naming the first id that is missing. The root LinearLayout is
 * also exposed as container.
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

public final class ItemChatBinding implements ViewBinding {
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

  private ItemChatBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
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
  public static ItemChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with attach set to false so that it only supplies layout params; the
    // explicit addView below is the one place the row is attached.
    View root = inflater.inflate(R.layout.item_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before any id is checked.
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

      // The same root object is passed both as rootView and as container, so getRoot() and
      // container are one view.
      return new ItemChatBinding((LinearLayout) rootView, container, emblem, message, photo,
          photoContainer, pic, time);
    }
    // After a break, id still holds the failed lookup; if both photo and time were missing, id
    // would be R.id.photo, because the checks stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
