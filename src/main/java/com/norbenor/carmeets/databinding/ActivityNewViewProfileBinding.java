/*
 * Binds the activity_new_view_profile layout, a RelativeLayout root, to typed fields. These cover
 * an accept button, a RelativeLayout header named appBarLayout, a FrameLayout container, a logo, a
 * menu icon, a subscription image and a username text. inflate builds the tree and hands it to
 * bind, which resolves the seven child views by id in order and throws on the first one that is
 * absent. The root field is the root view itself, so it equals getRoot.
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

public final class ActivityNewViewProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button acceptEnterprise;

  /**
   * Unlike the appBarLayout fields in the other bindings here, this one is a RelativeLayout, so
   * AppBarLayout methods are not available on it.
   */
  @NonNull
  public final RelativeLayout appBarLayout;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LogoImageView logo;

  @NonNull
  public final CMImageView menu;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView subscription;

  @NonNull
  public final CMText username;

  private ActivityNewViewProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull Button acceptEnterprise, @NonNull RelativeLayout appBarLayout,
      @NonNull FrameLayout container, @NonNull LogoImageView logo, @NonNull CMImageView menu,
      @NonNull RelativeLayout root, @NonNull ImageView subscription, @NonNull CMText username) {
    this.rootView = rootView;
    this.acceptEnterprise = acceptEnterprise;
    this.appBarLayout = appBarLayout;
    this.container = container;
    this.logo = logo;
    this.menu = menu;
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
  public static ActivityNewViewProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewViewProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters here. The view is attached afterwards when requested,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_new_view_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewViewProfileBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id naming that view, so the throw below
    // reports the first missing one. For example, it reports accept_enterprise if the layout has
    // no such id.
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

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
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

      // Needs no lookup or null check. A root of any type other than RelativeLayout throws
      // ClassCastException here.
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

      return new ActivityNewViewProfileBinding((RelativeLayout) rootView, acceptEnterprise,
          appBarLayout, container, logo, menu, root, subscription, username);
    }
    // getResourceName turns the saved id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
