/*
 * Binds the item_chat_action layout to typed view fields. inflate builds the view tree from that
 * layout, and bind then looks up each required child by id and passes the views to the private
 * constructor, so a caller only ever receives an instance whose fields are all non-null. The root
 * LinearLayout is exposed twice, through getRoot and through ll. If a child id is absent,
 * construction stops with a NullPointerException naming that id, so the layout and this class have
 * to change together.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.UserPhotoView;

public final class ItemChatActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final CMText name;

  @NonNull
  public final UserPhotoView pic;

  @NonNull
  public final TextView postCaption;

  @NonNull
  public final ImageView postImage;

  @NonNull
  public final CMText sharedTitle;

  @NonNull
  public final FrameLayout userPhotoLayout;

  private ItemChatActionBinding(@NonNull LinearLayout rootView, @NonNull ImageView emblem,
      @NonNull LinearLayout ll, @NonNull CMText name, @NonNull UserPhotoView pic,
      @NonNull TextView postCaption, @NonNull ImageView postImage, @NonNull CMText sharedTitle,
      @NonNull FrameLayout userPhotoLayout) {
    this.rootView = rootView;
    // All fields are final and set once here, so an instance stays tied to the one view tree it
    // was bound to.
    this.emblem = emblem;
    this.ll = ll;
    this.name = name;
    this.pic = pic;
    this.postCaption = postCaption;
    this.postImage = postImage;
    this.sharedTitle = sharedTitle;
    this.userPhotoLayout = userPhotoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params suited to the
    // parent without adding the view, and addView below attaches it only when asked, so it is
    // never added twice.
    View root = inflater.inflate(R.layout.item_chat_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatActionBinding bind(@NonNull View rootView) {
    // id always holds the id of the most recent lookup, so after a break it names the view that
    // was not found; for example, a layout without the name view leaves id at R.id.name.
    int id;
    missingId: {
      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
        break missingId;
      }

      // The root itself serves as ll, so this cast throws ClassCastException instead of the
      // missing-id error when the root is not a LinearLayout; it runs after the emblem check, so a
      // missing emblem is reported first.
      LinearLayout ll = (LinearLayout) rootView;

      id = R.id.name;
      CMText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pic;
      UserPhotoView pic = rootView.findViewById(id);
      if (pic == null) {
        break missingId;
      }

      id = R.id.postCaption;
      TextView postCaption = rootView.findViewById(id);
      if (postCaption == null) {
        break missingId;
      }

      id = R.id.postImage;
      ImageView postImage = rootView.findViewById(id);
      if (postImage == null) {
        break missingId;
      }

      id = R.id.shared_title;
      CMText sharedTitle = rootView.findViewById(id);
      if (sharedTitle == null) {
        break missingId;
      }

      id = R.id.user_photo_layout;
      FrameLayout userPhotoLayout = rootView.findViewById(id);
      if (userPhotoLayout == null) {
        break missingId;
      }

      return new ItemChatActionBinding((LinearLayout) rootView, emblem, ll, name, pic, postCaption,
          postImage, sharedTitle, userPhotoLayout);
    }
    // getResourceName returns the full name, of the form package:id/entry, so the message names
    // the missing view rather than printing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
