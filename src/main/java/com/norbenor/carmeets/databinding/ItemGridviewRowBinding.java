/*
 * Binds an inflated item_gridview_row layout to twenty-two typed fields, using the same IDs,
 * lookup order and field types as the discussion item binding. Only the layout it inflates
 * differs. inflate builds the tree and passes it to bind, which checks every required ID before
 * constructing anything. The first ID it cannot find is reported as a NullPointerException. The
 * CardView root is reachable through both getRoot and the cardView field, which hold one object.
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

public final class ItemGridviewRowBinding implements ViewBinding {
  /**
   * Assigned once from the cast root in bind; identical to cardView.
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
   * No ID lookup backs this field: bind fills it by casting the root, so it always refers to the
   * root card and never to a nested one.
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
   * Private. bind is the only caller and supplies views it has already null-checked. Several
   * parameters share CardView, CMText or ImageView types, so the order here and in bind must be
   * kept in step by hand.
   */
  private ItemGridviewRowBinding(@NonNull CardView rootView, @NonNull CMText actionContent,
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
   * Delegates with a null parent and no attach, so the root returned is not inside any container.
   */
  @NonNull
  public static ItemGridviewRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attach false still lets the inflater build layout params suited to the
   * parent. The view is then added by addView only when attachToParent is true, which requires a
   * non-null parent or addView throws NullPointerException.
   */
  @NonNull
  public static ItemGridviewRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_gridview_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findViewById call searches the root and its descendants. Before every call, id is set to
   * the ID being sought, so the labeled break carries that ID out of the block on the first null.
   * Any later IDs are not checked, and only the first absent view is named in the exception.
   */
  @NonNull
  public static ItemGridviewRowBinding bind(@NonNull View rootView) {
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

      // Throws ClassCastException for a non-CardView root, after the five lookups above; a missing
      // one of those is reported first.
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

      // Constants mix camelCase and snake_case, as in imageContainer and image_content. Each must
      // match the ID in this layout exactly, or the lookup returns null and bind throws.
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

      // Runs only when none of the lookups returned null. The second cast gives rootView, so
      // rootView and cardView are the same view.
      return new ItemGridviewRowBinding((CardView) rootView, actionContent, articleContainer,
          articleContent, articleImage, articleName, cardView, contentContainer, emblem, image,
          imageContainer, imageContent, instagram, likeIcon, likeWidget, media, name, pollIcon,
          userPhoto, userPhotoLayout, vehicle, video, youtube);
    }
    // getResourceName yields "package:type/entry", e.g. "com.norbenor.carmeets:id/youtube".
    String missingId = rootView.getResources().getResourceName(id);
    // Control gets here solely through a break, so id always names a view that findViewById could
    // not find.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
