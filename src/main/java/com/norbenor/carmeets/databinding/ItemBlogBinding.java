/*
 * Holds typed references to the views of the item_blog layout so callers can reach them without
 * repeated lookups. Either inflate method builds the view tree and hands its root to bind. bind
 * looks up 21 child views by ID in a fixed order and stops at the first one it cannot find,
 * throwing an exception that names that ID. The root view fills two fields, rootView and
 * blogLayout. The references are final and do not change once the binding exists.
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
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.CommentWidget;
import com.norbenor.carmeets.view.FollowWidget;
import com.norbenor.carmeets.view.LikeWidget;
import com.norbenor.carmeets.view.UserPhotoView;
import com.ismaeltoe.FlowLayout;

public final class ItemBlogBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, reachable from outside only through getRoot; bind stores this
   * same object in blogLayout too.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not found by ID: bind casts the root itself, so this always refers to the same object as
   * rootView.
   */
  @NonNull
  public final RelativeLayout blogLayout;

  @NonNull
  public final TextView blogTitle;

  @NonNull
  public final LinearLayout commentContainer;

  @NonNull
  public final CommentWidget commentWidget;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ImageView emblem;

  @NonNull
  public final FlowLayout flowContainer;

  @NonNull
  public final FollowWidget follow;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ImageView likeImage;

  @NonNull
  public final LikeWidget likeWidget;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final CMImageView menu;

  @NonNull
  public final CMText name;

  @NonNull
  public final LinearLayout other;

  @NonNull
  public final UserPhotoView pic;

  @NonNull
  public final LinearLayout pill;

  @NonNull
  public final TextView readMore;

  @NonNull
  public final CMImageView share;

  @NonNull
  public final TextView textContent;

  /**
   * Private, so every instance comes from bind, which has already checked that no lookup returned
   * null; the constructor only stores the references.
   */
  private ItemBlogBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout blogLayout,
      @NonNull TextView blogTitle, @NonNull LinearLayout commentContainer,
      @NonNull CommentWidget commentWidget, @NonNull FrameLayout content,
      @NonNull ImageView emblem, @NonNull FlowLayout flowContainer, @NonNull FollowWidget follow,
      @NonNull ImageView image, @NonNull FrameLayout imageContainer,
      @NonNull LinearLayout infoLayout, @NonNull ImageView likeImage,
      @NonNull LikeWidget likeWidget, @NonNull LinearLayout ll, @NonNull CMImageView menu,
      @NonNull CMText name, @NonNull LinearLayout other, @NonNull UserPhotoView pic,
      @NonNull LinearLayout pill, @NonNull TextView readMore, @NonNull CMImageView share,
      @NonNull TextView textContent) {
    this.rootView = rootView;
    this.blogLayout = blogLayout;
    this.blogTitle = blogTitle;
    this.commentContainer = commentContainer;
    this.commentWidget = commentWidget;
    this.content = content;
    this.emblem = emblem;
    this.flowContainer = flowContainer;
    this.follow = follow;
    this.image = image;
    this.imageContainer = imageContainer;
    this.infoLayout = infoLayout;
    this.likeImage = likeImage;
    this.likeWidget = likeWidget;
    this.ll = ll;
    this.menu = menu;
    this.name = name;
    this.other = other;
    this.pic = pic;
    this.pill = pill;
    this.readMore = readMore;
    this.share = share;
    this.textContent = textContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with a null parent and false, so the root gets no
   * layout params from any container until it is added to one.
   */
  @NonNull
  public static ItemBlogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets attach set to false, and the parent is used only so the root's layout
   * params are built for it. When attachToParent is true the view is added here by hand, so parent
   * must then be non-null or addView throws a NullPointerException. In both cases bind runs on the
   * root afterwards.
   */
  @NonNull
  public static ItemBlogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_blog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root that is a RelativeLayout containing every required ID, whether or not it
   * came from inflate; findViewById searches the root and its descendants.
   */
  @NonNull
  public static ItemBlogBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root of another type fails with a ClassCastException
    // instead of the missing-ID error.
    RelativeLayout blogLayout = (RelativeLayout) rootView;
    // Holds the ID currently being looked up, so that after a break the error message can name the
    // view that was absent.
    int id;
    // A failed lookup breaks out of this labeled block, which skips the return at its end and
    // falls through to the throw below.
    missingId: {
      // Each step sets id before its lookup. For example, if blog_title and comment_container are
      // found but comment_widget is not, id holds R.id.comment_widget at the break, and that ID is
      // the one reported.
      id = R.id.blog_title;
      TextView blogTitle = rootView.findViewById(R.id.blog_title);
      if (blogTitle == null) {
        break missingId;
      }

      id = R.id.comment_container;
      LinearLayout commentContainer = rootView.findViewById(R.id.comment_container);
      if (commentContainer == null) {
        break missingId;
      }

      id = R.id.comment_widget;
      CommentWidget commentWidget = rootView.findViewById(R.id.comment_widget);
      if (commentWidget == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = rootView.findViewById(R.id.content);
      if (content == null) {
        break missingId;
      }

      id = R.id.emblem;
      ImageView emblem = rootView.findViewById(R.id.emblem);
      if (emblem == null) {
        break missingId;
      }

      id = R.id.flow_container;
      FlowLayout flowContainer = rootView.findViewById(R.id.flow_container);
      if (flowContainer == null) {
        break missingId;
      }

      id = R.id.follow;
      FollowWidget follow = rootView.findViewById(R.id.follow);
      if (follow == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(R.id.image);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_container;
      FrameLayout imageContainer = rootView.findViewById(R.id.image_container);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = rootView.findViewById(R.id.info_layout);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.like_image;
      ImageView likeImage = rootView.findViewById(R.id.like_image);
      if (likeImage == null) {
        break missingId;
      }

      id = R.id.like_widget;
      LikeWidget likeWidget = rootView.findViewById(R.id.like_widget);
      if (likeWidget == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = rootView.findViewById(R.id.ll);
      if (ll == null) {
        break missingId;
      }

      id = R.id.menu;
      CMImageView menu = rootView.findViewById(R.id.menu);
      if (menu == null) {
        break missingId;
      }

      id = R.id.name;
      CMText name = rootView.findViewById(R.id.name);
      if (name == null) {
        break missingId;
      }

      id = R.id.other;
      LinearLayout other = rootView.findViewById(R.id.other);
      if (other == null) {
        break missingId;
      }

      id = R.id.pic;
      UserPhotoView pic = rootView.findViewById(R.id.pic);
      if (pic == null) {
        break missingId;
      }

      id = R.id.pill;
      LinearLayout pill = rootView.findViewById(R.id.pill);
      if (pill == null) {
        break missingId;
      }

      id = R.id.read_more;
      TextView readMore = rootView.findViewById(R.id.read_more);
      if (readMore == null) {
        break missingId;
      }

      id = R.id.share;
      CMImageView share = rootView.findViewById(R.id.share);
      if (share == null) {
        break missingId;
      }

      id = R.id.text_content;
      TextView textContent = rootView.findViewById(R.id.text_content);
      if (textContent == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeeded, so every argument is non-null; the root is
      // passed twice, as rootView and as blogLayout.
      return new ItemBlogBinding((RelativeLayout) rootView, blogLayout, blogTitle, commentContainer,
          commentWidget, content, emblem, flowContainer, follow, image, imageContainer, infoLayout,
          likeImage, likeWidget, ll, menu, name, other, pic, pill, readMore, share, textContent);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message points
    // at the layout's id rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, because the IDs after it are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
