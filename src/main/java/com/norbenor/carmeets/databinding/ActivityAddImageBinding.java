/*
 * Holds typed references to the twelve views of the activity_add_image layout, among them two
 * RecyclerViews and several CMImageView and CMText views, so callers use fields instead of
 * repeated lookups. Both inflate overloads inflate that layout and end in bind, and bind may also
 * be given a root inflated elsewhere. bind checks the views one by one in a fixed order and throws
 * as soon as one is missing, so a returned binding has every field set to a non-null view. getRoot
 * hands back the LinearLayout root.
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

public final class ActivityAddImageBinding implements ViewBinding {
  /**
   * Only reachable through getRoot. bind casts the root it receives to LinearLayout, so binding a
   * layout whose root is another type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CMImageView addPhoto;

  @NonNull
  public final CMImageView addPostedVehicle;

  @NonNull
  public final CMImageView addVideo;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final RecyclerView images;

  @NonNull
  public final CMText next;

  @NonNull
  public final CMText noImages;

  @NonNull
  public final TextView taggedItem;

  @NonNull
  public final CMText title;

  @NonNull
  public final RecyclerView videos;

  private ActivityAddImageBinding(@NonNull LinearLayout rootView, @NonNull CMImageView addPhoto,
      @NonNull CMImageView addPostedVehicle, @NonNull CMImageView addVideo,
      @NonNull AppBarLayout appBarLayout, @NonNull CMImageView back,
      @NonNull LinearLayout bottomBar, @NonNull RecyclerView images, @NonNull CMText next,
      @NonNull CMText noImages, @NonNull TextView taggedItem, @NonNull CMText title,
      @NonNull RecyclerView videos) {
    this.rootView = rootView;
    this.addPhoto = addPhoto;
    this.addPostedVehicle = addPostedVehicle;
    this.addVideo = addVideo;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.bottomBar = bottomBar;
    this.images = images;
    this.next = next;
    this.noImages = noImages;
    this.taggedItem = taggedItem;
    this.title = title;
    this.videos = videos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated without parent layout params and is left unattached,
    // for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the inflater returns the layout's root rather than
    // the parent, while parent still supplies layout params. The explicit addView below does the
    // attaching and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_add_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump straight to the throw below while id still
    // holds the ID that failed. For example, a layout lacking noImages but having the eight views
    // checked before it leaves id equal to R.id.noImages.
    missingId: {
      id = R.id.add_photo;
      CMImageView addPhoto = rootView.findViewById(id);
      if (addPhoto == null) {
        break missingId;
      }

      id = R.id.add_posted_vehicle;
      CMImageView addPostedVehicle = rootView.findViewById(id);
      if (addPostedVehicle == null) {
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

      id = R.id.next;
      CMText next = rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      id = R.id.noImages;
      CMText noImages = rootView.findViewById(id);
      if (noImages == null) {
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

      id = R.id.videos;
      RecyclerView videos = rootView.findViewById(id);
      if (videos == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeeded, with the views passed in the same order
      // as the constructor parameters.
      return new ActivityAddImageBinding((LinearLayout) rootView, addPhoto, addPostedVehicle,
          addVideo, appBarLayout, back, bottomBar, images, next, noImages, taggedItem, title,
          videos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
