/*
 * Binds the activity_post_1 layout to twelve typed child views plus its LinearLayout root, so
 * callers reach them through fields instead of repeated findViewById calls. Both inflate overloads
 * create the tree and pass it to bind, which can also wrap a tree built elsewhere. bind resolves
 * every child once, in a fixed order, and either returns a binding with every field set or throws.
 * No binding with a null field ever escapes, so callers need no null checks on these fields.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;

public final class ActivityPost1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CMImageView addPhoto;

  @NonNull
  public final CMImageView addVideo;

  /**
   * This is a Material AppBarLayout here, not the RelativeLayout that the onboarding binding uses
   * for the same id, so the view under appBarLayout in this layout must be of this type for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final RecyclerView images;

  @NonNull
  public final CMImageView instagram;

  @NonNull
  public final CMText noImages;

  @NonNull
  public final CMText post;

  /**
   * This is the only child typed as a plain TextView instead of CMText, so only TextView members
   * are available through it.
   */
  @NonNull
  public final TextView taggedItem;

  @NonNull
  public final CMText title;

  @NonNull
  public final CMImageView youtube;

  private ActivityPost1Binding(@NonNull LinearLayout rootView, @NonNull CMImageView addPhoto,
      @NonNull CMImageView addVideo, @NonNull AppBarLayout appBarLayout,
      @NonNull CMImageView back, @NonNull LinearLayout bottomBar, @NonNull RecyclerView images,
      @NonNull CMImageView instagram, @NonNull CMText noImages, @NonNull CMText post,
      @NonNull TextView taggedItem, @NonNull CMText title, @NonNull CMImageView youtube) {
    this.rootView = rootView;
    this.addPhoto = addPhoto;
    this.addVideo = addVideo;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.bottomBar = bottomBar;
    this.images = images;
    this.instagram = instagram;
    this.noImages = noImages;
    this.post = post;
    this.taggedItem = taggedItem;
    this.title = title;
    this.youtube = youtube;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPost1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root's layout_* attributes unresolved and the view
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPost1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that only this method decides about attaching; with
    // attachToParent true and a null parent, addView throws.
    View root = inflater.inflate(R.layout.activity_post_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPost1Binding bind(@NonNull View rootView) {
    int id;
    // Twelve lookups run in field order, and each sets id first. If both noImages and youtube are
    // missing, the block exits at noImages, so that id is reported and youtube is never searched.
    missingId: {
      id = R.id.add_photo;
      CMImageView addPhoto = rootView.findViewById(id);
      if (addPhoto == null) {
        break missingId;
      }

      id = R.id.add_video;
      CMImageView addVideo = rootView.findViewById(id);
      if (addVideo == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      CMImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      LinearLayout bottomBar = rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.images;
      RecyclerView images = rootView.findViewById(id);
      if (images == null) {
        break missingId;
      }

      id = R.id.instagram;
      CMImageView instagram = rootView.findViewById(id);
      if (instagram == null) {
        break missingId;
      }

      id = R.id.noImages;
      CMText noImages = rootView.findViewById(id);
      if (noImages == null) {
        break missingId;
      }

      id = R.id.post;
      CMText post = rootView.findViewById(id);
      if (post == null) {
        break missingId;
      }

      id = R.id.taggedItem;
      TextView taggedItem = rootView.findViewById(id);
      if (taggedItem == null) {
        break missingId;
      }

      id = R.id.title;
      CMText title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.youtube;
      CMImageView youtube = rootView.findViewById(id);
      if (youtube == null) {
        break missingId;
      }

      // The cast requires the passed root to be a LinearLayout; another root type throws
      // ClassCastException even when every child exists.
      return new ActivityPost1Binding((LinearLayout) rootView, addPhoto, addVideo, appBarLayout, back,
          bottomBar, images, instagram, noImages, post, taggedItem, title, youtube);
    }
    // Only the first missing id appears in the message, so supplying that view may then expose the
    // next missing one on the following call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
