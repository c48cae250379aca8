/*
 * Binds the item_ad_grid layout, whose root is a CardView exposed as cardView. It also holds an
 * ad-unit LinearLayout, an ad-choices container, icon and media MediaView instances from
 * com.facebook.ads, a CardView bound as nativeAdIconLayout, and title and sponsored-label text
 * views. Unlike the feed layout, adUnit here is a child found by id, and the root itself fills
 * cardView. bind stops at the first id it cannot find and throws a NullPointerException naming it.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.facebook.ads.MediaView;
import com.norbenor.carmeets.R;

public final class ItemAdGridBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout adChoicesContainer;

  /**
   * A child LinearLayout found by id, separate from the CardView root.
   */
  @NonNull
  public final LinearLayout adUnit;

  /**
   * Same object as rootView; bind fills it by casting the root.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final MediaView nativeAdIcon;

  /**
   * A CardView child found by id, distinct from the root card.
   */
  @NonNull
  public final CardView nativeAdIconLayout;

  @NonNull
  public final MediaView nativeAdMedia;

  @NonNull
  public final TextView nativeAdSponsoredLabel;

  @NonNull
  public final TextView nativeAdTitle;

  private ItemAdGridBinding(@NonNull CardView rootView, @NonNull LinearLayout adChoicesContainer,
      @NonNull LinearLayout adUnit, @NonNull CardView cardView, @NonNull MediaView nativeAdIcon,
      @NonNull CardView nativeAdIconLayout, @NonNull MediaView nativeAdMedia,
      @NonNull TextView nativeAdSponsoredLabel, @NonNull TextView nativeAdTitle) {
    this.rootView = rootView;
    this.adChoicesContainer = adChoicesContainer;
    this.adUnit = adUnit;
    this.cardView = cardView;
    this.nativeAdIcon = nativeAdIcon;
    this.nativeAdIconLayout = nativeAdIconLayout;
    this.nativeAdMedia = nativeAdMedia;
    this.nativeAdSponsoredLabel = nativeAdSponsoredLabel;
    this.nativeAdTitle = nativeAdTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for LayoutParams only; addView does the attaching when requested and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_ad_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdGridBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves the failing id for the message below.
    missingId: {
      id = R.id.ad_choices_container;
      LinearLayout adChoicesContainer = rootView.findViewById(id);
      if (adChoicesContainer == null) {
        break missingId;
      }

      id = R.id.ad_unit;
      LinearLayout adUnit = rootView.findViewById(id);
      if (adUnit == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here, after both LinearLayout
      // lookups have succeeded.
      CardView cardView = (CardView) rootView;

      id = R.id.native_ad_icon;
      MediaView nativeAdIcon = rootView.findViewById(id);
      if (nativeAdIcon == null) {
        break missingId;
      }

      id = R.id.native_ad_icon_layout;
      CardView nativeAdIconLayout = rootView.findViewById(id);
      if (nativeAdIconLayout == null) {
        break missingId;
      }

      id = R.id.native_ad_media;
      MediaView nativeAdMedia = rootView.findViewById(id);
      if (nativeAdMedia == null) {
        break missingId;
      }

      id = R.id.native_ad_sponsored_label;
      TextView nativeAdSponsoredLabel = rootView.findViewById(id);
      if (nativeAdSponsoredLabel == null) {
        break missingId;
      }

      id = R.id.native_ad_title;
      TextView nativeAdTitle = rootView.findViewById(id);
      if (nativeAdTitle == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and cardView are the same instance.
      return new ItemAdGridBinding((CardView) rootView, adChoicesContainer, adUnit, cardView,
          nativeAdIcon, nativeAdIconLayout, nativeAdMedia, nativeAdSponsoredLabel, nativeAdTitle);
    }
    // Converts the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
