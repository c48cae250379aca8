/*
 * Binds the item_emblem_on_trophy layout, whose RelativeLayout root holds eight required children:
 * images, text views, a progress bar and a circular picture view. The inflate overloads build the
 * tree and pass it to bind, which looks each child up by id in a fixed order. The private
 * constructor runs only after every lookup succeeds. The first missing child ends bind with a
 * NullPointerException naming its id.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemEmblemOnTrophyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final CMText level;

  @NonNull
  public final ImageView lock;

  @NonNull
  public final TextView name;

  /**
   * Typed as the circular image view from the de.hdodenhof library; the view found under this id
   * must be of that class.
   */
  @NonNull
  public final CircleImageView pic;

  @NonNull
  public final LinearLayout picLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final CMText status;

  /**
   * Private so that only bind, after its null checks, can build an instance.
   */
  private ItemEmblemOnTrophyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView emblem,
      @NonNull CMText level, @NonNull ImageView lock, @NonNull TextView name,
      @NonNull CircleImageView pic, @NonNull LinearLayout picLayout,
      @NonNull ProgressBar progress, @NonNull CMText status) {
    this.rootView = rootView;
    this.emblem = emblem;
    this.level = level;
    this.lock = lock;
    this.name = name;
    this.pic = pic;
    this.picLayout = picLayout;
    this.progress = progress;
    this.status = status;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmblemOnTrophyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params by a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmblemOnTrophyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root; the parent only supplies layout
    // params, and attaching happens below.
    View root = inflater.inflate(R.layout.item_emblem_on_trophy, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmblemOnTrophyBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves the first missing id for the message.
    missingId: {
      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
        break missingId;
      }

      id = R.id.level;
      CMText level = rootView.findViewById(id);
      if (level == null) {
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
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.status;
      CMText status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      // All eight lookups succeeded; the root cast throws ClassCastException if the layout root is
      // not a RelativeLayout.
      return new ItemEmblemOnTrophyBinding((RelativeLayout) rootView, emblem, level, lock, name,
          pic, picLayout, progress, status);
    }
    // Resolves the int id to its package:type/entry name; this throws Resources.NotFoundException
    // if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
