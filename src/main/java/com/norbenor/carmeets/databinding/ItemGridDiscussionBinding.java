/*
 * Holds direct references to twenty-two views of an inflated item_grid_discussion layout, so
 * callers set images, text and widgets through fields without searching the tree again. The
 * inflate methods create the tree and hand it to bind. bind searches for twenty-one IDs one after
 * another and takes the twenty-second view, cardView, from the root by a cast. A single missing ID
 * stops the search and raises NullPointerException naming that ID. A binding therefore never
 * exists with a null field. The root must be a CardView and is shared by getRoot and cardView.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMMediaView;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.LikeWidget;
import com.norbenor.carmeets.view.UserPhotoView;

public final class ItemGridDiscussionBinding implements ViewBinding {
  /**
   * Same object as the public cardView field; kept private so that getRoot is the typed way to
   * reach the root.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CMText actionContent;

  @NonNull
  public final CardView articleContainer;

  @NonNull
  public final CMText articleContent;

  @NonNull
  public final ImageView articleImage;

  @NonNull
  public final CMText articleName;

  /**
   * Taken from the root by a cast rather than an ID lookup. It is the root itself, not one of the
   * inner cards such as articleContainer or imageContent.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final CardView imageContent;

  @NonNull
  public final ImageView instagram;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final LikeWidget likeWidget;

  @NonNull
  public final CMMediaView media;

  @NonNull
  public final CMText name;

  @NonNull
  public final CMImageView pollIcon;

  @NonNull
  public final UserPhotoView userPhoto;

  @NonNull
  public final FrameLayout userPhotoLayout;

  @NonNull
  public final ImageView vehicle;

  @NonNull
  public final ImageView video;

  @NonNull
  public final ImageView youtube;

  /**
   * Only bind calls this, after it has checked that every view is non-null. The argument order
   * must match the order of the call in bind, because many parameters share a type and a swap
   * would not fail to compile.
   */
  private ItemGridDiscussionBinding(@NonNull CardView rootView, @NonNull CMText actionContent,
      @NonNull CardView articleContainer, @NonNull CMText articleContent,
      @NonNull ImageView articleImage, @NonNull CMText articleName, @NonNull CardView cardView,
      @NonNull FrameLayout contentContainer, @NonNull ImageView emblem, @NonNull ImageView image,
      @NonNull FrameLayout imageContainer, @NonNull CardView imageContent,
      @NonNull ImageView instagram, @NonNull ImageView likeIcon,
      @NonNull LikeWidget likeWidget, @NonNull CMMediaView media, @NonNull CMText name,
      @NonNull CMImageView pollIcon, @NonNull UserPhotoView userPhoto,
      @NonNull FrameLayout userPhotoLayout, @NonNull ImageView vehicle, @NonNull ImageView video,
      @NonNull ImageView youtube) {
    this.rootView = rootView;
    this.actionContent = actionContent;
    this.articleContainer = articleContainer;
    this.articleContent = articleContent;
    this.articleImage = articleImage;
    this.articleName = articleName;
    this.cardView = cardView;
    this.contentContainer = contentContainer;
    this.emblem = emblem;
    this.image = image;
    this.imageContainer = imageContainer;
    this.imageContent = imageContent;
    this.instagram = instagram;
    this.likeIcon = likeIcon;
    this.likeWidget = likeWidget;
    this.media = media;
    this.name = name;
    this.pollIcon = pollIcon;
    this.userPhoto = userPhoto;
    this.userPhotoLayout = userPhotoLayout;
    this.vehicle = vehicle;
    this.video = video;
    this.youtube = youtube;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * The result is detached from any parent and gets layout params only when the caller adds it to
   * a container.
   */
  @NonNull
  public static ItemGridDiscussionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with the parent but without attaching lets the parent's type decide the root's
   * layout params. The separate addView then attaches it when asked. A true attachToParent with a
   * null parent fails at addView with NullPointerException.
   */
  @NonNull
  public static ItemGridDiscussionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_grid_discussion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in the order written. The local id is updated before each one, so when
   * findViewById returns null, the break leaves id pointing at that ID. Lookups after the first
   * failure never run, so only one missing ID is ever reported.
   */
  @NonNull
  public static ItemGridDiscussionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_content;
      CMText actionContent = rootView.findViewById(id);
      if (actionContent == null) {
        break missingId;
      }

      id = R.id.article_container;
      CardView articleContainer = rootView.findViewById(id);
      if (articleContainer == null) {
        break missingId;
      }

      id = R.id.article_content;
      CMText articleContent = rootView.findViewById(id);
      if (articleContent == null) {
        break missingId;
      }

      id = R.id.article_image;
      ImageView articleImage = rootView.findViewById(id);
      if (articleImage == null) {
        break missingId;
      }

      id = R.id.article_name;
      CMText articleName = rootView.findViewById(id);
      if (articleName == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here, but only after the five
      // article and action lookups above have succeeded.
      CardView cardView = (CardView) rootView;

      id = R.id.contentContainer;
      FrameLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // A constant such as R.id.imageContainer may exist because some layout declares it, yet be
      // absent from this one. findViewById then returns null and bind throws, so each ID here must
      // stay in step with this layout.
      id = R.id.imageContainer;
      FrameLayout imageContainer = rootView.findViewById(id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.image_content;
      CardView imageContent = rootView.findViewById(id);
      if (imageContent == null) {
        break missingId;
      }

      id = R.id.instagram;
      ImageView instagram = rootView.findViewById(id);
      if (instagram == null) {
        break missingId;
      }

      id = R.id.likeIcon;
      ImageView likeIcon = rootView.findViewById(id);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.like_widget;
      LikeWidget likeWidget = rootView.findViewById(id);
      if (likeWidget == null) {
        break missingId;
      }

      id = R.id.media;
      CMMediaView media = rootView.findViewById(id);
      if (media == null) {
        break missingId;
      }

      id = R.id.name;
      CMText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pollIcon;
      CMImageView pollIcon = rootView.findViewById(id);
      if (pollIcon == null) {
        break missingId;
      }

      id = R.id.user_photo;
      UserPhotoView userPhoto = rootView.findViewById(id);
      if (userPhoto == null) {
        break missingId;
      }

      id = R.id.user_photo_layout;
      FrameLayout userPhotoLayout = rootView.findViewById(id);
      if (userPhotoLayout == null) {
        break missingId;
      }

      id = R.id.vehicle;
      ImageView vehicle = rootView.findViewById(id);
      if (vehicle == null) {
        break missingId;
      }

      id = R.id.video;
      ImageView video = rootView.findViewById(id);
      if (video == null) {
        break missingId;
      }

      id = R.id.youtube;
      ImageView youtube = rootView.findViewById(id);
      if (youtube == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast once more for the private
      // field, so rootView and cardView are the same view.
      return new ItemGridDiscussionBinding((CardView) rootView, actionContent, articleContainer,
          articleContent, articleImage, articleName, cardView, contentContainer, emblem, image,
          imageContainer, imageContent, instagram, likeIcon, likeWidget, media, name, pollIcon,
          userPhoto, userPhotoLayout, vehicle, video, youtube);
    }
    // getResourceName returns the "package:type/entry" form, e.g. "com.norbenor.carmeets:id/media".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the break statements lead here, since the block above always returns otherwise. A
    // missing view is reported as NullPointerException with the resource name appended to a fixed
    // prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
