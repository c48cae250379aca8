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

public final class ItemPopularUserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CMText admin;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final CardView coverContainer;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final TextView handle;

  @NonNull
  public final UserPhotoView image;

  @NonNull
  public final TextView nPost;

  @NonNull
  public final TextView nTrophy;

  @NonNull
  public final TextView name;

  @NonNull
  public final RelativeLayout postLayout;

  @NonNull
  public final RelativeLayout trophyLayout;

  @NonNull
  public final RelativeLayout userInfoLayout;

  @NonNull
  public final FrameLayout userLayout;

  /**
   * Only bind calls this constructor, and only after every child lookup succeeded, so callers need
   * no null checks on the fields.
   */
  private ItemPopularUserBinding(@NonNull RelativeLayout rootView, @NonNull CMText admin,
      @NonNull ImageView arrow, @NonNull ImageView cover, @NonNull CardView coverContainer,
      @NonNull ImageView emblem, @NonNull TextView handle, @NonNull UserPhotoView image,
      @NonNull TextView nPost, @NonNull TextView nTrophy, @NonNull TextView name,
      @NonNull RelativeLayout postLayout, @NonNull RelativeLayout trophyLayout,
      @NonNull RelativeLayout userInfoLayout, @NonNull FrameLayout userLayout) {
    this.rootView = rootView;
    this.admin = admin;
    this.arrow = arrow;
    this.cover = cover;
    this.coverContainer = coverContainer;
    this.emblem = emblem;
    this.handle = handle;
    this.image = image;
    this.nPost = nPost;
    this.nTrophy = nTrophy;
    this.name = name;
    this.postLayout = postLayout;
    this.trophyLayout = trophyLayout;
    this.userInfoLayout = userInfoLayout;
    this.userLayout = userLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPopularUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPopularUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout's own RelativeLayout is returned. With attachToParent true
    // it is added to parent afterwards, so parent must then not be null.
    View root = inflater.inflate(R.layout.item_popular_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPopularUserBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single failure exit. Each step assigns id before findViewById,
    // and any break jumps past the return to the throw with id still set to the lookup that
    // failed. When several views are missing, only the first in this order is named, so reordering
    // the steps changes which id is reported.
    missingId: {
      id = R.id.admin;
      CMText admin = rootView.findViewById(id);
      if (admin == null) {
        break missingId;
      }

      id = R.id.arrow;
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.cover_container;
      CardView coverContainer = rootView.findViewById(id);
      if (coverContainer == null) {
        break missingId;
      }

      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
        break missingId;
      }

      id = R.id.handle;
      TextView handle = rootView.findViewById(id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.image;
      // findViewById's result is cast to the declared type at assignment. A view with this id that
      // is not a UserPhotoView therefore throws ClassCastException here rather than breaking out.
      UserPhotoView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.n_post;
      TextView nPost = rootView.findViewById(id);
      if (nPost == null) {
        break missingId;
      }

      id = R.id.n_trophy;
      TextView nTrophy = rootView.findViewById(id);
      if (nTrophy == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.post_layout;
      RelativeLayout postLayout = rootView.findViewById(id);
      if (postLayout == null) {
        break missingId;
      }

      id = R.id.trophy_layout;
      RelativeLayout trophyLayout = rootView.findViewById(id);
      if (trophyLayout == null) {
        break missingId;
      }

      id = R.id.user_info_layout;
      RelativeLayout userInfoLayout = rootView.findViewById(id);
      if (userInfoLayout == null) {
        break missingId;
      }

      id = R.id.user_layout;
      FrameLayout userLayout = rootView.findViewById(id);
      if (userLayout == null) {
        break missingId;
      }

      // All fourteen children are found at this point. The root itself is cast to RelativeLayout,
      // which throws if the layout root is another type.
      return new ItemPopularUserBinding((RelativeLayout) rootView, admin, arrow, cover,
          coverContainer, emblem, handle, image, nPost, nTrophy, name, postLayout, trophyLayout,
          userInfoLayout, userLayout);
    }
    // Reached only through a break. The resource name makes the message readable; for example, an
    // absent trophy_layout reports that entry's name rather than its integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
