/*
 * Binds the item_referral_reward layout: a RelativeLayout root with emblem and lock images, a
 * CircleImageView, a LinearLayout and name and progress text views. The inflate overloads inflate
 * the layout and pass its root to bind, which looks up all six IDs in a fixed order. The first one
 * not found stops the lookups and ends in a NullPointerException carrying that ID's resource name.
 * When all six are present, the private constructor stores them in final fields read by callers
 * directly.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemReferralRewardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final ImageView lock;

  @NonNull
  public final TextView name;

  /**
   * CircleImageView comes from a third-party image library; if the view with ID pic is of another
   * class, the typed lookup in bind throws ClassCastException.
   */
  @NonNull
  public final CircleImageView pic;

  @NonNull
  public final LinearLayout picLayout;

  @NonNull
  public final TextView progress;

  private ItemReferralRewardBinding(@NonNull RelativeLayout rootView, @NonNull ImageView emblem,
      @NonNull ImageView lock, @NonNull TextView name, @NonNull CircleImageView pic,
      @NonNull LinearLayout picLayout, @NonNull TextView progress) {
    this.rootView = rootView;
    this.emblem = emblem;
    this.lock = lock;
    this.name = name;
    this.pic = pic;
    this.picLayout = picLayout;
    this.progress = progress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReferralRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching with a null parent fails at parent.addView, so attachToParent true needs a parent.
   */
  @NonNull
  public static ItemReferralRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here and done by hand below, so the returned view is the layout root that
    // bind expects, not the parent.
    View root = inflater.inflate(R.layout.item_referral_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReferralRewardBinding bind(@NonNull View rootView) {
    int id;
    // The order is emblem, lock, name, pic, pic_layout, progress; the first null lookup breaks out
    // with id still set to its ID, which the code after the block turns into the message.
    missingId: {
      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
        break missingId;
      }

      id = R.id.lock;
      ImageView lock = rootView.findViewById(id);
      if (lock == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pic;
      CircleImageView pic = rootView.findViewById(id);
      if (pic == null) {
        break missingId;
      }

      id = R.id.pic_layout;
      LinearLayout picLayout = rootView.findViewById(id);
      if (picLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      TextView progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, only after all six
      // lookups succeed.
      return new ItemReferralRewardBinding((RelativeLayout) rootView, emblem, lock, name, pic,
          picLayout, progress);
    }
    // Resolves the numeric ID to its package:type/entry name so the message shows which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
