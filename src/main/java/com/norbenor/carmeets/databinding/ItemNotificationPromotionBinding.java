/*
 * Binds the item_notification_promotion layout. It exposes five looked-up child views, plus the
 * RelativeLayout root under two names: getRoot and the promotionRow field refer to the same
 * object. bind resolves each child ID in order and throws, naming the first missing one. The root
 * needs no lookup because it is the view passed in, and inflate goes through bind as well.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.FollowWidget;

public final class ItemNotificationPromotionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FollowWidget followWidget;

  @NonNull
  public final ImageView goLive;

  @NonNull
  public final ImageView move;

  @NonNull
  public final CMText name;

  @NonNull
  public final ImageView pic;

  /**
   * Same object as rootView. bind assigns it from the cast root rather than from findViewById, so
   * it can never be the cause of a missing-view error.
   */
  @NonNull
  public final RelativeLayout promotionRow;

  @NonNull
  public final CMText secondaryText;

  private ItemNotificationPromotionBinding(@NonNull RelativeLayout rootView,
      @NonNull FollowWidget followWidget, @NonNull ImageView goLive, @NonNull ImageView move,
      @NonNull CMText name, @NonNull ImageView pic, @NonNull RelativeLayout promotionRow,
      @NonNull CMText secondaryText) {
    this.rootView = rootView;
    this.followWidget = followWidget;
    this.goLive = goLive;
    this.move = move;
    this.name = name;
    this.pic = pic;
    this.promotionRow = promotionRow;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_notification_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order matters for the error message: follow_widget, go_live, move, name, pic, then
   * secondary_text. A layout missing both move and secondary_text reports only move.
   */
  @NonNull
  public static ItemNotificationPromotionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.follow_widget;
      FollowWidget followWidget = rootView.findViewById(id);
      if (followWidget == null) {
        break missingId;
      }

      id = R.id.go_live;
      ImageView goLive = rootView.findViewById(id);
      if (goLive == null) {
        break missingId;
      }

      id = R.id.move;
      ImageView move = rootView.findViewById(id);
      if (move == null) {
        break missingId;
      }

      id = R.id.name;
      CMText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pic;
      ImageView pic = rootView.findViewById(id);
      if (pic == null) {
        break missingId;
      }

      // There is no lookup or null check here, and id is left at R.id.pic, so this step cannot
      // break out. A root of another type throws ClassCastException at this cast, before
      // secondary_text is even looked up.
      RelativeLayout promotionRow = (RelativeLayout) rootView;

      id = R.id.secondary_text;
      CMText secondaryText = rootView.findViewById(id);
      if (secondaryText == null) {
        break missingId;
      }

      return new ItemNotificationPromotionBinding((RelativeLayout) rootView, followWidget, goLive,
          move, name, pic, promotionRow, secondaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
