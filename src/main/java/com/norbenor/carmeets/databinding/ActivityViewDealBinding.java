/*
 * Holds typed references to the views of the deal screen layout, built either by inflating that
 * layout or by binding a view tree the caller already owns. Both inflate overloads end in bind,
 * which finds each view by id in a fixed order and throws on the first one it cannot find.
 * Otherwise bind passes all of them to the private constructor. Apart from getRoot, access is only
 * through the public final fields, each set once.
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

import com.cooltechworks.views.ScratchTextView;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.LogoImageView;
import com.norbenor.carmeets.view.UserPhotoView;

/**
 * Unlike the club binding, this one has no separate root field, so the top RelativeLayout is
 * reached only through getRoot.
 */
public final class ActivityViewDealBinding implements ViewBinding {
  /**
   * Set from bind's argument after the cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The public fields match layout ids one to one, such as actionButton for R.id.actionButton and
   * bottomContent for R.id.bottom_content, and none is null after construction.
   */
  @NonNull
  public final CMText actionButton;

  @NonNull
  public final RelativeLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final ImageView bookmark;

  @NonNull
  public final LinearLayout bottomContent;

  @NonNull
  public final TextView businessName;

  @NonNull
  public final ImageView businessPhoto;

  @NonNull
  public final CMText category;

  @NonNull
  public final CMText copiedText;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final CMText description;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final CMText expire;

  @NonNull
  public final LogoImageView logo;

  @NonNull
  public final LinearLayout scratchContainer;

  /**
   * Declared as ScratchTextView from the com.cooltechworks library, so the scratchText element
   * must be that class or a subclass, or bind fails with a ClassCastException.
   */
  @NonNull
  public final ScratchTextView scratchText;

  @NonNull
  public final CMText subtitle;

  @NonNull
  public final CMText title;

  @NonNull
  public final LinearLayout userContainer;

  @NonNull
  public final TextView userName;

  @NonNull
  public final UserPhotoView userPhoto;

  /**
   * The call in bind must pass arguments in this exact order, because several parameters share a
   * type, such as the CMText and ImageView groups, and a swap would compile unnoticed.
   */
  private ActivityViewDealBinding(@NonNull RelativeLayout rootView, @NonNull CMText actionButton,
      @NonNull RelativeLayout appBarLayout, @NonNull CMImageView back, @NonNull ImageView bookmark,
      @NonNull LinearLayout bottomContent, @NonNull TextView businessName,
      @NonNull ImageView businessPhoto, @NonNull CMText category, @NonNull CMText copiedText,
      @NonNull ImageView cover, @NonNull CMText description, @NonNull ImageView emblem,
      @NonNull CMText expire, @NonNull LogoImageView logo, @NonNull LinearLayout scratchContainer,
      @NonNull ScratchTextView scratchText, @NonNull CMText subtitle, @NonNull CMText title,
      @NonNull LinearLayout userContainer, @NonNull TextView userName,
      @NonNull UserPhotoView userPhoto) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.bookmark = bookmark;
    this.bottomContent = bottomContent;
    this.businessName = businessName;
    this.businessPhoto = businessPhoto;
    this.category = category;
    this.copiedText = copiedText;
    this.cover = cover;
    this.description = description;
    this.emblem = emblem;
    this.expire = expire;
    this.logo = logo;
    this.scratchContainer = scratchContainer;
    this.scratchText = scratchText;
    this.subtitle = subtitle;
    this.title = title;
    this.userContainer = userContainer;
    this.userName = userName;
    this.userPhoto = userPhoto;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewDealBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewDealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's root, which bind expects; a
    // non-null parent here only shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_view_deal, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewDealBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step records its id before the lookup, so a break leaves id naming the first absent
    // view. For example, if copiedText is missing, the message names copiedText, and later ids
    // such as cover are never checked.
    missingId: {
      id = R.id.actionButton;
      CMText actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      RelativeLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      CMImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bookmark;
      ImageView bookmark = rootView.findViewById(id);
      if (bookmark == null) {
        break missingId;
      }

      id = R.id.bottom_content;
      LinearLayout bottomContent = rootView.findViewById(id);
      if (bottomContent == null) {
        break missingId;
      }

      id = R.id.business_name;
      TextView businessName = rootView.findViewById(id);
      if (businessName == null) {
        break missingId;
      }

      id = R.id.business_photo;
      ImageView businessPhoto = rootView.findViewById(id);
      if (businessPhoto == null) {
        break missingId;
      }

      id = R.id.category;
      CMText category = rootView.findViewById(id);
      if (category == null) {
        break missingId;
      }

      id = R.id.copiedText;
      CMText copiedText = rootView.findViewById(id);
      if (copiedText == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.description;
      CMText description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
        break missingId;
      }

      id = R.id.expire;
      CMText expire = rootView.findViewById(id);
      if (expire == null) {
        break missingId;
      }

      id = R.id.logo;
      LogoImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.scratchContainer;
      LinearLayout scratchContainer = rootView.findViewById(id);
      if (scratchContainer == null) {
        break missingId;
      }

      id = R.id.scratchText;
      ScratchTextView scratchText = rootView.findViewById(id);
      if (scratchText == null) {
        break missingId;
      }

      id = R.id.subtitle;
      CMText subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      CMText title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_container;
      LinearLayout userContainer = rootView.findViewById(id);
      if (userContainer == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_photo;
      UserPhotoView userPhoto = rootView.findViewById(id);
      if (userPhoto == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after every lookup, so a missing view is reported before a
      // wrong root type would be.
      return new ActivityViewDealBinding((RelativeLayout) rootView, actionButton, appBarLayout,
          back, bookmark, bottomContent, businessName, businessPhoto, category, copiedText, cover,
          description, emblem, expire, logo, scratchContainer, scratchText, subtitle, title,
          userContainer, userName, userPhoto);
    }
    // getResourceName yields the package:id/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
