/*
 * Gives typed access to the views of the item_target_club layout, whose root is a CardView. Both
 * inflate overloads create the layout and pass its root to bind. Callers may also call bind
 * directly on a view they inflated themselves. bind finds each required child by ID and stores it
 * in a public final field, so each field names one fixed view for the life of the object.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemTargetClubBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CMText clubUnreadCount;

  @NonNull
  public final ImageView coverPhoto;

  @NonNull
  public final CMText description;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final CircleImageView mainPhoto;

  @NonNull
  public final CMText members;

  @NonNull
  public final CMText name;

  /**
   * This view is not found by ID: bind stores the root itself here, so this field and getRoot
   * return the same CardView.
   */
  @NonNull
  public final CardView targetClub;

  @NonNull
  public final RelativeLayout touch;

  @NonNull
  public final CircleImageView touchImage;

  @NonNull
  public final ImageView verified;

  private ItemTargetClubBinding(@NonNull CardView rootView, @NonNull CMText clubUnreadCount,
      @NonNull ImageView coverPhoto, @NonNull CMText description, @NonNull LinearLayout ll,
      @NonNull CircleImageView mainPhoto, @NonNull CMText members, @NonNull CMText name,
      @NonNull CardView targetClub, @NonNull RelativeLayout touch,
      @NonNull CircleImageView touchImage, @NonNull ImageView verified) {
    this.rootView = rootView;
    this.clubUnreadCount = clubUnreadCount;
    this.coverPhoto = coverPhoto;
    this.description = description;
    this.ll = ll;
    this.mainPhoto = mainPhoto;
    this.members = members;
    this.name = name;
    this.targetClub = targetClub;
    this.touch = touch;
    this.touchImage = touchImage;
    this.verified = verified;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTargetClubBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout parameters from a container and is not attached
    // to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTargetClubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it uses parent only to build layout
    // parameters. Attaching happens on the next lines instead, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_target_club, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTargetClubBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the search, so a break leaves id holding the view that
    // was not found. Lookups run in field order and only the first missing view is reported. For
    // example, if description is absent, the first two lookups succeed and the error names the
    // description ID.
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

      // This cast throws ClassCastException, not the NullPointerException below, if the layout
      // root is not a CardView.
      CardView targetClub = (CardView) rootView;

      id = R.id.touch;
      RelativeLayout touch = rootView.findViewById(id);
      if (touch == null) {
        break missingId;
      }

      id = R.id.touch_image;
      CircleImageView touchImage = rootView.findViewById(id);
      if (touchImage == null) {
        break missingId;
      }

      id = R.id.verified;
      ImageView verified = rootView.findViewById(id);
      if (verified == null) {
        break missingId;
      }

      return new ItemTargetClubBinding((CardView) rootView, clubUnreadCount, coverPhoto,
          description, ll, mainPhoto, members, name, targetClub, touch, touchImage, verified);
    }
    // getResourceName returns the full package:type/entry form, so the message ends with something
    // like <package>:id/description.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
