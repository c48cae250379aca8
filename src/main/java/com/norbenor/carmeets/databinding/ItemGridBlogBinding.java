/*
 * Wraps one inflated item_grid_blog layout and keeps direct references to fifteen of its views, so
 * callers read fields instead of searching the tree each time. Both inflate methods build the tree
 * from the layout and pass it to bind. bind looks up every required ID in a fixed order and builds
 * an instance only when all of them are found; otherwise it throws, naming the first ID it could
 * not find. The root must be a CardView, and the same object is returned by getRoot and held in
 * the public feedLayout field.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.LikeWidget;
import com.norbenor.carmeets.view.UserPhotoView;
import com.mikhaellopez.gradientview.GradientView;

public final class ItemGridBlogBinding implements ViewBinding {
  /**
   * Set once in the constructor and never replaced, so getRoot always returns the view that bind
   * received.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView blogTitle;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ImageView emblem;

  /**
   * bind does not look this view up by ID: it casts the root itself into this field, so it is the
   * same object as rootView.
   */
  @NonNull
  public final CardView feedLayout;

  @NonNull
  public final FrameLayout gradient;

  @NonNull
  public final GradientView gradientView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ImageView likeImage;

  @NonNull
  public final LikeWidget likeWidget;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final CMText name;

  @NonNull
  public final CMImageView pollIcon;

  @NonNull
  public final UserPhotoView userPhoto;

  @NonNull
  public final FrameLayout userPhotoLayout;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null; the constructor only stores references.
   */
  private ItemGridBlogBinding(@NonNull CardView rootView, @NonNull TextView blogTitle,
      @NonNull FrameLayout content, @NonNull ImageView emblem, @NonNull CardView feedLayout,
      @NonNull FrameLayout gradient, @NonNull GradientView gradientView, @NonNull ImageView image,
      @NonNull LinearLayout infoLayout, @NonNull ImageView likeImage,
      @NonNull LikeWidget likeWidget, @NonNull LinearLayout ll, @NonNull CMText name,
      @NonNull CMImageView pollIcon, @NonNull UserPhotoView userPhoto,
      @NonNull FrameLayout userPhotoLayout) {
    this.rootView = rootView;
    this.blogTitle = blogTitle;
    this.content = content;
    this.emblem = emblem;
    this.feedLayout = feedLayout;
    this.gradient = gradient;
    this.gradientView = gradientView;
    this.image = image;
    this.infoLayout = infoLayout;
    this.likeImage = likeImage;
    this.likeWidget = likeWidget;
    this.ll = ll;
    this.name = name;
    this.pollIcon = pollIcon;
    this.userPhoto = userPhoto;
    this.userPhotoLayout = userPhotoLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the returned root is detached and has no layout params
   * from any parent until the caller adds it somewhere.
   */
  @NonNull
  public static ItemGridBlogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater even when not attaching, so the root's layout attributes
   * become layout params of the parent's type; attaching is then done separately by addView. If
   * attachToParent is true, parent must be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static ItemGridBlogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_grid_blog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById also matches the view it is called on, so a required ID may sit on the root or on
   * any descendant. id is reassigned before each lookup. The first null result leaves the labeled
   * block through break while id still holds that ID. Only that first missing ID is reported, even
   * if later ones are absent too.
   */
  @NonNull
  public static ItemGridBlogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.blog_title;
      TextView blogTitle = rootView.findViewById(id);
      if (blogTitle == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(id);
      if (emblem == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CardView. blog_title, content and emblem
      // are looked up first, so a missing one of those is reported before a wrong root type is
      // noticed.
      CardView feedLayout = (CardView) rootView;

      id = R.id.gradient;
      FrameLayout gradient = rootView.findViewById(id);
      if (gradient == null) {
        break missingId;
      }

      id = R.id.gradientView;
      GradientView gradientView = rootView.findViewById(id);
      if (gradientView == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.like_image;
      ImageView likeImage = rootView.findViewById(id);
      if (likeImage == null) {
        break missingId;
      }

      id = R.id.like_widget;
      LikeWidget likeWidget = rootView.findViewById(id);
      if (likeWidget == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = rootView.findViewById(id);
      if (ll == null) {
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

      // Reached only when all fourteen lookups succeeded; the second cast supplies the private
      // rootView, so rootView and feedLayout end up as the same view.
      return new ItemGridBlogBinding((CardView) rootView, blogTitle, content, emblem, feedLayout,
          gradient, gradientView, image, infoLayout, likeImage, likeWidget, ll, name, pollIcon,
          userPhoto, userPhotoLayout);
    }
    // getResourceName gives the full "package:type/entry" form, e.g. "com.norbenor.carmeets:id/emblem".
    String missingId = rootView.getResources().getResourceName(id);
    // The labeled block ends in a return, so control reaches this point only through a break, and
    // the message names exactly the view whose lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
