/*
 * Binds the item_club layout, a card for one club, to typed fields. inflate builds the view tree
 * and hands it to bind, which looks up thirteen children by id in a fixed order and passes them to
 * the private constructor only when every one is found. The first id that is missing becomes a
 * NullPointerException naming it. Unlike the chat-row bindings, the root here is a CardView and ll
 * is an inner view found by id rather than the root itself.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemClubBinding implements ViewBinding {
  /**
   * getRoot returns this card, so callers attach or measure the item through it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CMText clubUnreadCount;

  @NonNull
  public final ImageView coverPhoto;

  @NonNull
  public final CMText description;

  @NonNull
  public final LinearLayout discoverMore;

  @NonNull
  public final ImageView joinClub;

  /**
   * ll is a descendant found by its own id, not an alias for the root.
   */
  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final CircleImageView mainPhoto;

  @NonNull
  public final CMText members;

  @NonNull
  public final CMText name;

  @NonNull
  public final ImageView pin;

  @NonNull
  public final ImageView subscription;

  /**
   * touch is typed only as View, so any view class carrying that id passes the check.
   */
  @NonNull
  public final View touch;

  @NonNull
  public final ImageView verified;

  private ItemClubBinding(@NonNull CardView rootView, @NonNull CMText clubUnreadCount,
      @NonNull ImageView coverPhoto, @NonNull CMText description, @NonNull LinearLayout discoverMore,
      @NonNull ImageView joinClub, @NonNull LinearLayout ll, @NonNull CircleImageView mainPhoto,
      @NonNull CMText members, @NonNull CMText name, @NonNull ImageView pin,
      @NonNull ImageView subscription, @NonNull View touch, @NonNull ImageView verified) {
    this.rootView = rootView;
    this.clubUnreadCount = clubUnreadCount;
    this.coverPhoto = coverPhoto;
    this.description = description;
    this.discoverMore = discoverMore;
    this.joinClub = joinClub;
    this.ll = ll;
    this.mainPhoto = mainPhoto;
    this.members = members;
    this.name = name;
    this.pin = pin;
    this.subscription = subscription;
    this.touch = touch;
    this.verified = verified;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params, since attach is false; the addView call
    // below attaches the card when asked, which avoids adding it twice.
    View root = inflater.inflate(R.layout.item_club, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClubBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so on a break it identifies the failed view; for
    // example, a layout lacking join_club leaves id at R.id.join_club, and no later ids are
    // checked.
    int id;
    missingId: {
      id = R.id.club_unread_count;
      CMText clubUnreadCount = rootView.findViewById(id);
      if (clubUnreadCount == null) {
        break missingId;
      }

      id = R.id.cover_photo;
      ImageView coverPhoto = rootView.findViewById(id);
      if (coverPhoto == null) {
        break missingId;
      }

      id = R.id.description;
      CMText description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.discover_more;
      LinearLayout discoverMore = rootView.findViewById(id);
      if (discoverMore == null) {
        break missingId;
      }

      id = R.id.join_club;
      ImageView joinClub = rootView.findViewById(id);
      if (joinClub == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = rootView.findViewById(id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.main_photo;
      CircleImageView mainPhoto = rootView.findViewById(id);
      if (mainPhoto == null) {
        break missingId;
      }

      id = R.id.members;
      CMText members = rootView.findViewById(id);
      if (members == null) {
        break missingId;
      }

      id = R.id.name;
      CMText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pin;
      ImageView pin = rootView.findViewById(id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.subscription;
      ImageView subscription = rootView.findViewById(id);
      if (subscription == null) {
        break missingId;
      }

      id = R.id.touch;
      View touch = rootView.findViewById(id);
      if (touch == null) {
        break missingId;
      }

      id = R.id.verified;
      ImageView verified = rootView.findViewById(id);
      if (verified == null) {
        break missingId;
      }

      // The cast to CardView runs only after all thirteen lookups succeed, so a missing child is
      // reported ahead of a wrong root type.
      return new ItemClubBinding((CardView) rootView, clubUnreadCount, coverPhoto, description,
          discoverMore, joinClub, ll, mainPhoto, members, name, pin, subscription, touch, verified);
    }
    // getResourceName turns the integer id into its full name, of the form package:id/entry, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
