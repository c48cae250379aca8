/*
 * Binds the item_tag_on_feed_large layout, exposing twelve child views as non-null typed fields.
 * The layout is built by either inflate overload, or an existing root is passed to bind. bind
 * checks each child in declaration order and throws on the first ID it cannot find. Compared with
 * the smaller feed item, this class also requires do_not_ask_again and a CardView at
 * tag_img_3_layout, so this layout must contain both.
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
 * Holds only final references set in the private constructor. Instances come from inflate or bind,
 * never from outside code.
 */
public final class ItemTagOnFeedLargeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView doNotAskAgain;

  @NonNull
  public final TextView following;

  @NonNull
  public final TextView postCount;

  @NonNull
  public final RelativeLayout tagDescLayout;

  /**
   * tagImage is declared as a TextView, so the view at R.id.tag_image in this layout must be a
   * TextView for bind to succeed.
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
  public final CardView tagImg3Layout;

  @NonNull
  public final TextView tagTitle;

  private ItemTagOnFeedLargeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView doNotAskAgain, @NonNull TextView following, @NonNull TextView postCount,
      @NonNull RelativeLayout tagDescLayout, @NonNull TextView tagImage, @NonNull ImageView tagImg1,
      @NonNull CardView tagImg1Layout, @NonNull ImageView tagImg2, @NonNull CardView tagImg2Layout,
      @NonNull ImageView tagImg3, @NonNull CardView tagImg3Layout, @NonNull TextView tagTitle) {
    this.rootView = rootView;
    this.doNotAskAgain = doNotAskAgain;
    this.following = following;
    this.postCount = postCount;
    this.tagDescLayout = tagDescLayout;
    this.tagImage = tagImage;
    this.tagImg1 = tagImg1;
    this.tagImg1Layout = tagImg1Layout;
    this.tagImg2 = tagImg2;
    this.tagImg2Layout = tagImg2Layout;
    this.tagImg3 = tagImg3;
    this.tagImg3Layout = tagImg3Layout;
    this.tagTitle = tagTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagOnFeedLargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching. The returned root has no container
    // layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagOnFeedLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the inflated root itself; returning parent would
    // make bind search the wrong view. Attaching is done by hand below instead.
    View root = inflater.inflate(R.layout.item_tag_on_feed_large, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagOnFeedLargeBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single failure exit. Each lookup records its ID first, so a
    // break carries the first missing ID to the throw below.
    missingId: {
      // do_not_ask_again is checked first, so if it is absent no other child is looked up and the
      // message names it even when later views are also missing.
      id = R.id.do_not_ask_again;
      TextView doNotAskAgain = rootView.findViewById(id);
      if (doNotAskAgain == null) {
        break missingId;
      }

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

      id = R.id.tag_img_3_layout;
      CardView tagImg3Layout = rootView.findViewById(id);
      if (tagImg3Layout == null) {
        break missingId;
      }

      id = R.id.tag_title;
      TextView tagTitle = rootView.findViewById(id);
      if (tagTitle == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The cast requires the layout root to be a
      // RelativeLayout, or it throws a ClassCastException.
      return new ItemTagOnFeedLargeBinding((RelativeLayout) rootView, doNotAskAgain, following,
          postCount, tagDescLayout, tagImage, tagImg1, tagImg1Layout, tagImg2, tagImg2Layout,
          tagImg3, tagImg3Layout, tagTitle);
    }
    // Converts the failing ID to its resource name for the message. For example, a missing
    // tag_img_3_layout gives a message ending in id/tag_img_3_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
