/*
 * Holds direct references to the views of the item_nearby_user layout, so callers can reach them
 * without doing their own lookups. Callers get an instance through inflate, which inflates the
 * layout and hands the new root to bind, or they call bind on a view tree they already have. bind
 * resolves sixteen child views by ID in a fixed order. It either builds the instance with all of
 * them or throws, naming the first ID it could not find. Every public field is final, so an
 * instance keeps pointing at the same views for its whole lifetime.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.UserPhotoView;

public final class ItemNearbyUserBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot. bind casts the
   * passed view to this type, so a root that is not a RelativeLayout fails with a
   * ClassCastException once every child has resolved.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CMText admin;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final TextView distance;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final TextView handle;

  @NonNull
  public final UserPhotoView image;

  @NonNull
  public final ImageView imgLocation;

  @NonNull
  public final TextView location;

  @NonNull
  public final LinearLayout locationLayout;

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
   * Private, so instances come only from bind, which has already confirmed that every argument was
   * found and is non-null.
   */
  private ItemNearbyUserBinding(@NonNull RelativeLayout rootView, @NonNull CMText admin,
      @NonNull ImageView arrow, @NonNull TextView distance, @NonNull ImageView emblem,
      @NonNull TextView handle, @NonNull UserPhotoView image, @NonNull ImageView imgLocation,
      @NonNull TextView location, @NonNull LinearLayout locationLayout, @NonNull TextView nPost,
      @NonNull TextView nTrophy, @NonNull TextView name, @NonNull RelativeLayout postLayout,
      @NonNull RelativeLayout trophyLayout, @NonNull RelativeLayout userInfoLayout,
      @NonNull FrameLayout userLayout) {
    this.rootView = rootView;
    this.admin = admin;
    this.arrow = arrow;
    this.distance = distance;
    this.emblem = emblem;
    this.handle = handle;
    this.image = image;
    this.imgLocation = imgLocation;
    this.location = location;
    this.locationLayout = locationLayout;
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

  /**
   * Passes no parent and no attach, so the root is inflated detached. With a null parent,
   * LayoutInflater does not turn the root's layout_ attributes into LayoutParams, and the caller
   * must add the root to a container itself.
   */
  @NonNull
  public static ItemNearbyUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and then attaches by hand. The parent is used only to
   * build LayoutParams for the root, and the result wraps the layout's own root rather than the
   * parent. When attachToParent is true the parent must be non-null, because addView is called on
   * it directly.
   */
  @NonNull
  public static ItemNearbyUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_nearby_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child by ID in declaration order and stops at the first one for which
   * findViewById returns null. The labelled block gives every failure path one shared exit, and id
   * always holds the last ID tried. For example, if admin and arrow resolve but distance does not,
   * id equals R.id.distance when the break runs, the message names that entry, and the later views
   * are never checked.
   */
  @NonNull
  public static ItemNearbyUserBinding bind(@NonNull View rootView) {
    int id;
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

      id = R.id.distance;
      TextView distance = rootView.findViewById(id);
      if (distance == null) {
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
      UserPhotoView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.img_location;
      ImageView imgLocation = rootView.findViewById(id);
      if (imgLocation == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      id = R.id.location_layout;
      LinearLayout locationLayout = rootView.findViewById(id);
      if (locationLayout == null) {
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

      // Reached only when all sixteen lookups succeeded, so every constructor argument is
      // non-null. The root cast is the one check that the missing-ID path does not cover.
      return new ItemNearbyUserBinding((RelativeLayout) rootView, admin, arrow, distance, emblem,
          handle, image, imgLocation, location, locationLayout, nPost, nTrophy, name, postLayout,
          trophyLayout, userInfoLayout, userLayout);
    }
    // Reached only through a break. getResourceName gives the package:type/entry form, e.g.
    // "com.norbenor.carmeets:id/arrow", so the error points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
