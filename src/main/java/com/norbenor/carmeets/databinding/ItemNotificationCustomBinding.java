/*
 * Binds the item_notification_custom layout, whose root is a ConstraintLayout, to five typed child
 * references. These come from Material Components, the CircleImageView library and the app's own
 * CMText. inflate creates the tree and delegates to bind, which resolves the five IDs in order and
 * constructs the binding only if all of them are present. Any missing ID stops resolution at that
 * point and surfaces as a NullPointerException that names the ID.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemNotificationCustomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton engagementAction;

  @NonNull
  public final ImageView engagementActionImage;

  @NonNull
  public final CMText engagementSubtitle;

  @NonNull
  public final CMText engagementTitle;

  @NonNull
  public final CircleImageView pic;

  private ItemNotificationCustomBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton engagementAction, @NonNull ImageView engagementActionImage,
      @NonNull CMText engagementSubtitle, @NonNull CMText engagementTitle,
      @NonNull CircleImageView pic) {
    this.rootView = rootView;
    this.engagementAction = engagementAction;
    this.engagementActionImage = engagementActionImage;
    this.engagementSubtitle = engagementSubtitle;
    this.engagementTitle = engagementTitle;
    this.pic = pic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, it only shapes the root's LayoutParams during inflation. Attaching is
   * a separate addView step that runs only when attachToParent is true and needs a non-null
   * parent.
   */
  @NonNull
  public static ItemNotificationCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_notification_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run engagement_action, engagement_action_image, engagement_subtitle, engagement_title,
   * then pic. For example, a layout lacking engagement_subtitle fails with that ID even if pic is
   * missing too, because the break happens before pic is tried.
   */
  @NonNull
  public static ItemNotificationCustomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.engagement_action;
      FloatingActionButton engagementAction = rootView.findViewById(id);
      if (engagementAction == null) {
        break missingId;
      }

      id = R.id.engagement_action_image;
      ImageView engagementActionImage = rootView.findViewById(id);
      if (engagementActionImage == null) {
        break missingId;
      }

      id = R.id.engagement_subtitle;
      CMText engagementSubtitle = rootView.findViewById(id);
      if (engagementSubtitle == null) {
        break missingId;
      }

      id = R.id.engagement_title;
      CMText engagementTitle = rootView.findViewById(id);
      if (engagementTitle == null) {
        break missingId;
      }

      // Here pic is read as a CircleImageView, while other bindings read the same ID as a
      // UserPhotoView or an ImageView. Each binding searches only its own layout's tree, so these
      // types do not clash.
      id = R.id.pic;
      CircleImageView pic = rootView.findViewById(id);
      if (pic == null) {
        break missingId;
      }

      // The root cast runs last, after all children have resolved. A root that is not a
      // ConstraintLayout throws ClassCastException instead of the missing-ID error.
      return new ItemNotificationCustomBinding((ConstraintLayout) rootView, engagementAction,
          engagementActionImage, engagementSubtitle, engagementTitle, pic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
