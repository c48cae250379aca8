/*
 * Holds typed references to the views of the activity_view_profile layout, whose root is a
 * RelativeLayout. inflate builds the layout, optionally attaches it by hand, and passes the root
 * to bind. bind looks up seven ids in a fixed order, casts the root, and returns a binding with
 * every field set, or throws an exception naming the first id that was missing.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.LogoImageView;

public final class ActivityViewProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button acceptEnterprise;

  @NonNull
  public final RelativeLayout appBarLayout;

  @NonNull
  public final LogoImageView logo;

  @NonNull
  public final CMImageView menu;

  @NonNull
  public final FrameLayout profileContainer;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView subscription;

  @NonNull
  public final CMText username;

  /**
   * Only bind calls this, after all seven lookups have succeeded.
   */
  private ActivityViewProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull Button acceptEnterprise, @NonNull RelativeLayout appBarLayout,
      @NonNull LogoImageView logo, @NonNull CMImageView menu,
      @NonNull FrameLayout profileContainer, @NonNull RelativeLayout root,
      @NonNull ImageView subscription, @NonNull CMText username) {
    this.rootView = rootView;
    this.acceptEnterprise = acceptEnterprise;
    this.appBarLayout = appBarLayout;
    this.logo = logo;
    this.menu = menu;
    this.profileContainer = profileContainer;
    this.root = root;
    this.subscription = subscription;
    this.username = username;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root that bind needs.
    // parent must be non-null when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_view_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A view found with the right id but another class fails with ClassCastException at its typed
   * local, not with the missing-view message.
   */
  @NonNull
  public static ActivityViewProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The check order fixes which id is reported. If logo and username are both missing, the
    // message names logo.
    missingId: {
      id = R.id.accept_enterprise;
      Button acceptEnterprise = rootView.findViewById(id);
      if (acceptEnterprise == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      RelativeLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.logo;
      LogoImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.menu;
      CMImageView menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.profileContainer;
      FrameLayout profileContainer = rootView.findViewById(id);
      if (profileContainer == null) {
        break missingId;
      }

      // Runs after profileContainer and before subscription, so a root that is not a
      // RelativeLayout throws ClassCastException even if subscription or username is also missing.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.subscription;
      ImageView subscription = rootView.findViewById(id);
      if (subscription == null) {
        break missingId;
      }

      id = R.id.username;
      CMText username = rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      return new ActivityViewProfileBinding((RelativeLayout) rootView, acceptEnterprise,
          appBarLayout, logo, menu, profileContainer, root, subscription, username);
    }
    // The message names the missing view, for example "Missing required view with ID:
    // com.norbenor.carmeets:id/logo".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no binding is ever built with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
