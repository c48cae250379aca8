/*
 * Wraps the item_tag_on_feed layout so callers reach its ten child views as typed fields instead
 * of repeated ID lookups. Either inflate overload builds the layout and passes its root to bind,
 * or a caller hands an already inflated root straight to bind. bind looks up each child by ID in a
 * fixed order, stops at the first one that is absent, and throws with that ID's name. Only when
 * all ten are found does it call the private constructor, so every public field of an instance is
 * non-null.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

/**
 * Each field is final and set once in the constructor, so a binding keeps pointing at the same
 * views for its whole life.
 */
public final class ItemTagOnFeedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView following;

  @NonNull
  public final TextView postCount;

  @NonNull
  public final RelativeLayout tagDescLayout;

  /**
   * Despite its name, tagImage is typed as a TextView, so the view under R.id.tag_image must be a
   * TextView or the typed lookup in bind fails with a ClassCastException.
   */
  @NonNull
  public final TextView tagImage;

  @NonNull
  public final ImageView tagImg1;

  @NonNull
  public final CardView tagImg1Layout;

  @NonNull
  public final ImageView tagImg2;

  @NonNull
  public final CardView tagImg2Layout;

  @NonNull
  public final ImageView tagImg3;

  @NonNull
  public final TextView tagTitle;

  private ItemTagOnFeedBinding(@NonNull RelativeLayout rootView, @NonNull TextView following,
      @NonNull TextView postCount, @NonNull RelativeLayout tagDescLayout,
      @NonNull TextView tagImage, @NonNull ImageView tagImg1, @NonNull CardView tagImg1Layout,
      @NonNull ImageView tagImg2, @NonNull CardView tagImg2Layout, @NonNull ImageView tagImg3,
      @NonNull TextView tagTitle) {
    this.rootView = rootView;
    this.following = following;
    this.postCount = postCount;
    this.tagDescLayout = tagDescLayout;
    this.tagImage = tagImage;
    this.tagImg1 = tagImg1;
    this.tagImg1Layout = tagImg1Layout;
    this.tagImg2 = tagImg2;
    this.tagImg2Layout = tagImg2Layout;
    this.tagImg3 = tagImg3;
    this.tagTitle = tagTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent means the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ItemTagOnFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagOnFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent, which is what bind needs. A non-null parent still supplies layout params, and any
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.item_tag_on_feed, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagOnFeedBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id holding the first
    // missing view's ID. Views after that one are never looked up.
    missingId: {
      id = R.id.following;
      TextView following = rootView.findViewById(id);
      if (following == null) {
        break missingId;
      }

      id = R.id.post_count;
      TextView postCount = rootView.findViewById(id);
      if (postCount == null) {
        break missingId;
      }

      id = R.id.tag_desc_layout;
      RelativeLayout tagDescLayout = rootView.findViewById(id);
      if (tagDescLayout == null) {
        break missingId;
      }

      id = R.id.tag_image;
      TextView tagImage = rootView.findViewById(id);
      if (tagImage == null) {
        break missingId;
      }

      id = R.id.tag_img_1;
      ImageView tagImg1 = rootView.findViewById(id);
      if (tagImg1 == null) {
        break missingId;
      }

      id = R.id.tag_img_1_layout;
      CardView tagImg1Layout = rootView.findViewById(id);
      if (tagImg1Layout == null) {
        break missingId;
      }

      id = R.id.tag_img_2;
      ImageView tagImg2 = rootView.findViewById(id);
      if (tagImg2 == null) {
        break missingId;
      }

      id = R.id.tag_img_2_layout;
      CardView tagImg2Layout = rootView.findViewById(id);
      if (tagImg2Layout == null) {
        break missingId;
      }

      id = R.id.tag_img_3;
      ImageView tagImg3 = rootView.findViewById(id);
      if (tagImg3 == null) {
        break missingId;
      }

      id = R.id.tag_title;
      TextView tagTitle = rootView.findViewById(id);
      if (tagTitle == null) {
        break missingId;
      }

      // The root itself must be a RelativeLayout; any other root type throws a ClassCastException
      // at this cast.
      return new ItemTagOnFeedBinding((RelativeLayout) rootView, following, postCount,
          tagDescLayout, tagImage, tagImg1, tagImg1Layout, tagImg2, tagImg2Layout, tagImg3,
          tagTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name. For example, if
    // post_count is the first view absent, the message ends with id/post_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
