/*
 * Gives typed access to the ten child views of the item_notification layout plus its
 * RelativeLayout root. inflate builds the tree and passes its root to bind, and bind can also be
 * called on an existing tree. Either way, bind resolves all ten IDs before constructing anything,
 * so a returned instance never holds a null field. A missing ID ends the lookup at once and is
 * reported by resource name, and a root of another type fails the final cast.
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
import com.norbenor.carmeets.view.UserPhotoView;
import com.ismaeltoe.FlowLayout;

public final class ItemNotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CMText action;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final FlowLayout flowContainer;

  @NonNull
  public final FollowWidget followWidget;

  @NonNull
  public final ImageView goLive;

  @NonNull
  public final CMText message;

  @NonNull
  public final CMText name;

  @NonNull
  public final UserPhotoView pic;

  @NonNull
  public final ImageView preview;

  @NonNull
  public final CMText secondaryText;

  private ItemNotificationBinding(@NonNull RelativeLayout rootView, @NonNull CMText action,
      @NonNull ImageView emblem, @NonNull FlowLayout flowContainer,
      @NonNull FollowWidget followWidget, @NonNull ImageView goLive, @NonNull CMText message,
      @NonNull CMText name, @NonNull UserPhotoView pic, @NonNull ImageView preview,
      @NonNull CMText secondaryText) {
    this.rootView = rootView;
    this.action = action;
    this.emblem = emblem;
    this.flowContainer = flowContainer;
    this.followWidget = followWidget;
    this.goLive = goLive;
    this.message = message;
    this.name = name;
    this.pic = pic;
    this.preview = preview;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * LayoutInflater itself never attaches the view here. When attachToParent is true, the root is
   * added afterwards with addView, which needs a non-null parent, and the result wraps the item's
   * own root.
   */
  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationBinding bind(@NonNull View rootView) {
    // Tracks the ID being resolved so that the shared exit below can name it. It is assigned
    // before every lookup, so it always holds a value when a break reaches that exit.
    int id;
    missingId: {
      id = R.id.action;
      CMText action = rootView.findViewById(id);
      if (action == null) {
        break missingId;
      }

      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
        break missingId;
      }

      id = R.id.flow_container;
      // The assignment casts the found view to FlowLayout, so the layout must declare that class
      // under this ID or binding fails with a ClassCastException rather than the missing-ID error.
      FlowLayout flowContainer = rootView.findViewById(id);
      if (flowContainer == null) {
        break missingId;
      }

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

      id = R.id.message;
      CMText message = rootView.findViewById(id);
      if (message == null) {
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

      id = R.id.preview;
      ImageView preview = rootView.findViewById(id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      CMText secondaryText = rootView.findViewById(id);
      if (secondaryText == null) {
        break missingId;
      }

      return new ItemNotificationBinding((RelativeLayout) rootView, action, emblem, flowContainer,
          followWidget, goLive, message, name, pic, preview, secondaryText);
    }
    // Reached only through a break. For example, if action and emblem are present but
    // flow_container is absent, id still equals R.id.flow_container here, and that is the entry
    // the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
