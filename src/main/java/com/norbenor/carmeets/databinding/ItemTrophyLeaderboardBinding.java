/*
 * Binds the item_trophy_leaderboard layout, whose root is a CardView, to eight typed child fields.
 * Inflating goes through inflate, which hands the new view to bind. bind looks up each ID in field
 * order and throws on the first one absent, naming its resource. The root itself is kept privately
 * and exposed only through getRoot.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.UserPhotoView;

public final class ItemTrophyLeaderboardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final CMText name;

  @NonNull
  public final UserPhotoView pic;

  @NonNull
  public final TextView rank;

  @NonNull
  public final ImageView trophy;

  @NonNull
  public final TextView trophyCount;

  @NonNull
  public final RelativeLayout trophyLayout;

  @NonNull
  public final FrameLayout userPhotoLayout;

  private ItemTrophyLeaderboardBinding(@NonNull CardView rootView, @NonNull ImageView emblem,
      @NonNull CMText name, @NonNull UserPhotoView pic, @NonNull TextView rank,
      @NonNull ImageView trophy, @NonNull TextView trophyCount,
      @NonNull RelativeLayout trophyLayout, @NonNull FrameLayout userPhotoLayout) {
    this.rootView = rootView;
    this.emblem = emblem;
    this.name = name;
    this.pic = pic;
    this.rank = rank;
    this.trophy = trophy;
    this.trophyCount = trophyCount;
    this.trophyLayout = trophyLayout;
    this.userPhotoLayout = userPhotoLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrophyLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrophyLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below, so parent is used here only for layout
    // parameters. A true attachToParent with a null parent fails at that call.
    View root = inflater.inflate(R.layout.item_trophy_leaderboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrophyLeaderboardBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set just before each search, the code after this block always reports the
    // first child not found. If trophy_count is absent, the five earlier lookups pass, id holds
    // the trophy_count ID, and that name appears in the message.
    missingId: {
      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
        break missingId;
      }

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

      id = R.id.rank;
      TextView rank = rootView.findViewById(id);
      if (rank == null) {
        break missingId;
      }

      id = R.id.trophy;
      ImageView trophy = rootView.findViewById(id);
      if (trophy == null) {
        break missingId;
      }

      id = R.id.trophy_count;
      TextView trophyCount = rootView.findViewById(id);
      if (trophyCount == null) {
        break missingId;
      }

      id = R.id.trophy_layout;
      RelativeLayout trophyLayout = rootView.findViewById(id);
      if (trophyLayout == null) {
        break missingId;
      }

      id = R.id.user_photo_layout;
      FrameLayout userPhotoLayout = rootView.findViewById(id);
      if (userPhotoLayout == null) {
        break missingId;
      }

      // The root is cast, not searched for. A layout whose root is not a CardView fails here with
      // ClassCastException, after all eight lookups have passed.
      return new ItemTrophyLeaderboardBinding((CardView) rootView, emblem, name, pic, rank, trophy,
          trophyCount, trophyLayout, userPhotoLayout);
    }
    // The name comes back in package:type/entry form and is joined to a fixed prefix to form the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
