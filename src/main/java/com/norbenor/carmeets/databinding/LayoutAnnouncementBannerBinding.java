/*
 * Binds the layout_announcement_banner layout, rooted at a ConstraintLayout, to typed references
 * for an ImageView, two text views, a CMImageView named announcementX and a plain View named
 * announcementTouch. The inflate overloads create the tree without attaching it, optionally add it
 * to the parent, and pass the root to bind. bind requires all five ids and builds the instance
 * only when each is present.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;

public final class LayoutAnnouncementBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView announcementImage;

  @NonNull
  public final CMText announcementSubtitle;

  @NonNull
  public final TextView announcementTitle;

  /**
   * Typed only as View because bind takes it with no cast, so any widget type carrying the
   * announcement_touch id is accepted.
   */
  @NonNull
  public final View announcementTouch;

  @NonNull
  public final CMImageView announcementX;

  private LayoutAnnouncementBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView announcementImage, @NonNull CMText announcementSubtitle,
      @NonNull TextView announcementTitle, @NonNull View announcementTouch,
      @NonNull CMImageView announcementX) {
    this.rootView = rootView;
    this.announcementImage = announcementImage;
    this.announcementSubtitle = announcementSubtitle;
    this.announcementTitle = announcementTitle;
    this.announcementTouch = announcementTouch;
    this.announcementX = announcementX;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAnnouncementBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAnnouncementBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. When attachToParent is true, the root is added
    // once below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_announcement_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAnnouncementBannerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.announcement_image;
      ImageView announcementImage = (ImageView) rootView.findViewById(id);
      if (announcementImage == null) {
        break missingId;
      }

      id = R.id.announcement_subtitle;
      CMText announcementSubtitle = (CMText) rootView.findViewById(id);
      if (announcementSubtitle == null) {
        break missingId;
      }

      id = R.id.announcement_title;
      TextView announcementTitle = (TextView) rootView.findViewById(id);
      if (announcementTitle == null) {
        break missingId;
      }

      id = R.id.announcement_touch;
      // Unlike the other lookups, this one has no cast, so only a missing announcement_touch can
      // make this step fail.
      View announcementTouch = rootView.findViewById(id);
      if (announcementTouch == null) {
        break missingId;
      }

      id = R.id.announcement_x;
      CMImageView announcementX = (CMImageView) rootView.findViewById(id);
      if (announcementX == null) {
        break missingId;
      }

      // Reaching this line means all five lookups returned non-null. The root cast is the last
      // check and throws ClassCastException for a root that is not a ConstraintLayout.
      return new LayoutAnnouncementBannerBinding((ConstraintLayout) rootView, announcementImage,
          announcementSubtitle, announcementTitle, announcementTouch, announcementX);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message names the
    // first absent view. For example, it names announcement_title when the image and subtitle were
    // found but the title was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
