/*
 * Binds the views of R.layout.fragment_tire_shop_all to typed fields so fragment code can reach
 * them without repeated lookups. Both inflate overloads build the view tree and pass it to bind.
 * bind finds each of the 27 required child views by id, casts each one, and passes them with the
 * root to the private constructor. The object holds only final references, so it always describes
 * the one tree it was built from. If any required view is absent, bind stops at the first gap in
 * its lookup order and throws, so no caller ever gets a partly filled binding.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

/**
 * Implementing ViewBinding lets generic fragment or adapter code get the root through getRoot
 * without knowing the concrete layout type.
 */
public final class FragmentTireShopAllBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is typed as LinearLayout because bind casts
   * the root to that type before constructing.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field below is final and is set once by the constructor from a non-null lookup,
   * so callers can use them without null checks for the life of the binding.
   */
  @NonNull
  public final ImageView brandIcon;

  @NonNull
  public final RelativeLayout brandLayout;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final TextView discountDescription;

  @NonNull
  public final RelativeLayout discountLayout;

  @NonNull
  public final TextView discountTitle;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout joinNitro;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView learnMoreReturnDescription;

  @NonNull
  public final TextView learnMoreShippingDescription;

  @NonNull
  public final ImageView nitroIcon;

  @NonNull
  public final LinearLayout nitroLayout;

  @NonNull
  public final TextView returnDescription;

  @NonNull
  public final ImageView returnImage;

  @NonNull
  public final RelativeLayout returnLayout;

  @NonNull
  public final TextView returnTitle;

  @NonNull
  public final TextView shippingDescription;

  @NonNull
  public final ImageView shippingImage;

  @NonNull
  public final RelativeLayout shippingLayout;

  @NonNull
  public final TextView shippingTitle;

  @NonNull
  public final ImageView sizeIcon;

  @NonNull
  public final RelativeLayout sizeLayout;

  @NonNull
  public final ImageView typeIcon;

  @NonNull
  public final RelativeLayout typeLayout;

  @NonNull
  public final ImageView vehicleIcon;

  @NonNull
  public final RelativeLayout vehicleLayout;

  /**
   * Only bind calls this constructor, and its arguments are positional. Many parameters share a
   * type (eleven TextView and RelativeLayout parameters), so swapping two in bind's call would
   * still compile but would wire a field to the wrong view.
   */
  private FragmentTireShopAllBinding(@NonNull LinearLayout rootView, @NonNull ImageView brandIcon,
      @NonNull RelativeLayout brandLayout, @NonNull LinearLayout detailLayout,
      @NonNull TextView discountDescription, @NonNull RelativeLayout discountLayout,
      @NonNull TextView discountTitle, @NonNull ImageView image, @NonNull RelativeLayout joinNitro,
      @NonNull RelativeLayout layout, @NonNull TextView learnMoreReturnDescription,
      @NonNull TextView learnMoreShippingDescription, @NonNull ImageView nitroIcon,
      @NonNull LinearLayout nitroLayout, @NonNull TextView returnDescription,
      @NonNull ImageView returnImage, @NonNull RelativeLayout returnLayout,
      @NonNull TextView returnTitle, @NonNull TextView shippingDescription,
      @NonNull ImageView shippingImage, @NonNull RelativeLayout shippingLayout,
      @NonNull TextView shippingTitle, @NonNull ImageView sizeIcon,
      @NonNull RelativeLayout sizeLayout, @NonNull ImageView typeIcon,
      @NonNull RelativeLayout typeLayout, @NonNull ImageView vehicleIcon,
      @NonNull RelativeLayout vehicleLayout) {
    this.rootView = rootView;
    this.brandIcon = brandIcon;
    this.brandLayout = brandLayout;
    this.detailLayout = detailLayout;
    this.discountDescription = discountDescription;
    this.discountLayout = discountLayout;
    this.discountTitle = discountTitle;
    this.image = image;
    this.joinNitro = joinNitro;
    this.layout = layout;
    this.learnMoreReturnDescription = learnMoreReturnDescription;
    this.learnMoreShippingDescription = learnMoreShippingDescription;
    this.nitroIcon = nitroIcon;
    this.nitroLayout = nitroLayout;
    this.returnDescription = returnDescription;
    this.returnImage = returnImage;
    this.returnLayout = returnLayout;
    this.returnTitle = returnTitle;
    this.shippingDescription = shippingDescription;
    this.shippingImage = shippingImage;
    this.shippingLayout = shippingLayout;
    this.shippingTitle = shippingTitle;
    this.sizeIcon = sizeIcon;
    this.sizeLayout = sizeLayout;
    this.typeIcon = typeIcon;
    this.typeLayout = typeLayout;
    this.vehicleIcon = vehicleIcon;
    this.vehicleLayout = vehicleLayout;
  }

  /**
   * Returns the same root instance on every call; it is the view a fragment would return from
   * onCreateView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false. Without a parent, LayoutInflater ignores the root element's
   * layout_ attributes, so this suits callers that will add the view to a container themselves.
   */
  @NonNull
  public static FragmentTireShopAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTireShopAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed, but attach is always false. The parent then supplies LayoutParams for
    // the root's layout_ attributes, while this method decides whether to add the view.
    View root = inflater.inflate(R.layout.fragment_tire_shop_all, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both overloads end here, so the required-view checks run once for each inflated tree.
    return bind(root);
  }

  /**
   * Can also be called directly on a tree that was already inflated elsewhere. findViewById
   * searches rootView and all of its descendants.
   */
  @NonNull
  public static FragmentTireShopAllBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this labeled block skips the return and reaches the throw below, with id
    // still holding the lookup that failed. The block can only end normally through its return
    // statement.
    missingId: {
      id = R.id.brand_icon;
      // If a view with this id exists but has a different class, the cast throws
      // ClassCastException rather than reaching the missing-view error.
      ImageView brandIcon = (ImageView) rootView.findViewById(id);
      if (brandIcon == null) {
        break missingId;
      }

      id = R.id.brand_layout;
      RelativeLayout brandLayout = (RelativeLayout) rootView.findViewById(id);
      if (brandLayout == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      LinearLayout detailLayout = (LinearLayout) rootView.findViewById(id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.discount_description;
      TextView discountDescription = (TextView) rootView.findViewById(id);
      if (discountDescription == null) {
        break missingId;
      }

      id = R.id.discount_layout;
      RelativeLayout discountLayout = (RelativeLayout) rootView.findViewById(id);
      if (discountLayout == null) {
        break missingId;
      }

      id = R.id.discount_title;
      TextView discountTitle = (TextView) rootView.findViewById(id);
      if (discountTitle == null) {
        break missingId;
      }

      // Generic ids such as image and layout can appear more than once in a tree; findViewById
      // returns the first match it finds, so a duplicate inside this layout would bind whichever
      // one it reaches first.
      id = R.id.image;
      ImageView image = (ImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.join_nitro;
      RelativeLayout joinNitro = (RelativeLayout) rootView.findViewById(id);
      if (joinNitro == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout layout = (RelativeLayout) rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.learn_more_return_description;
      TextView learnMoreReturnDescription = (TextView) rootView.findViewById(id);
      if (learnMoreReturnDescription == null) {
        break missingId;
      }

      id = R.id.learn_more_shipping_description;
      TextView learnMoreShippingDescription = (TextView) rootView.findViewById(id);
      if (learnMoreShippingDescription == null) {
        break missingId;
      }

      id = R.id.nitro_icon;
      ImageView nitroIcon = (ImageView) rootView.findViewById(id);
      if (nitroIcon == null) {
        break missingId;
      }

      id = R.id.nitro_layout;
      LinearLayout nitroLayout = (LinearLayout) rootView.findViewById(id);
      if (nitroLayout == null) {
        break missingId;
      }

      id = R.id.return_description;
      TextView returnDescription = (TextView) rootView.findViewById(id);
      if (returnDescription == null) {
        break missingId;
      }

      id = R.id.return_image;
      ImageView returnImage = (ImageView) rootView.findViewById(id);
      if (returnImage == null) {
        break missingId;
      }

      id = R.id.return_layout;
      RelativeLayout returnLayout = (RelativeLayout) rootView.findViewById(id);
      if (returnLayout == null) {
        break missingId;
      }

      id = R.id.return_title;
      TextView returnTitle = (TextView) rootView.findViewById(id);
      if (returnTitle == null) {
        break missingId;
      }

      id = R.id.shipping_description;
      TextView shippingDescription = (TextView) rootView.findViewById(id);
      if (shippingDescription == null) {
        break missingId;
      }

      id = R.id.shipping_image;
      ImageView shippingImage = (ImageView) rootView.findViewById(id);
      if (shippingImage == null) {
        break missingId;
      }

      id = R.id.shipping_layout;
      RelativeLayout shippingLayout = (RelativeLayout) rootView.findViewById(id);
      if (shippingLayout == null) {
        break missingId;
      }

      id = R.id.shipping_title;
      TextView shippingTitle = (TextView) rootView.findViewById(id);
      if (shippingTitle == null) {
        break missingId;
      }

      id = R.id.size_icon;
      ImageView sizeIcon = (ImageView) rootView.findViewById(id);
      if (sizeIcon == null) {
        break missingId;
      }

      id = R.id.size_layout;
      RelativeLayout sizeLayout = (RelativeLayout) rootView.findViewById(id);
      if (sizeLayout == null) {
        break missingId;
      }

      id = R.id.type_icon;
      ImageView typeIcon = (ImageView) rootView.findViewById(id);
      if (typeIcon == null) {
        break missingId;
      }

      id = R.id.type_layout;
      RelativeLayout typeLayout = (RelativeLayout) rootView.findViewById(id);
      if (typeLayout == null) {
        break missingId;
      }

      id = R.id.vehicle_icon;
      ImageView vehicleIcon = (ImageView) rootView.findViewById(id);
      if (vehicleIcon == null) {
        break missingId;
      }

      id = R.id.vehicle_layout;
      RelativeLayout vehicleLayout = (RelativeLayout) rootView.findViewById(id);
      if (vehicleLayout == null) {
        break missingId;
      }

      // The root is cast only after every child lookup succeeds; a root that is not a LinearLayout
      // fails here with ClassCastException.
      return new FragmentTireShopAllBinding((LinearLayout) rootView, brandIcon, brandLayout,
          detailLayout, discountDescription, discountLayout, discountTitle, image, joinNitro,
          layout, learnMoreReturnDescription, learnMoreShippingDescription, nitroIcon, nitroLayout,
          returnDescription, returnImage, returnLayout, returnTitle, shippingDescription,
          shippingImage, shippingLayout, shippingTitle, sizeIcon, sizeLayout, typeIcon, typeLayout,
          vehicleIcon, vehicleLayout);
    }
    // getResourceName turns the numeric id into its full resource name. For example, if brand_icon
    // is found but brand_layout is not, the block is left with id = R.id.brand_layout, and the
    // message names brand_layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing NullPointerException here keeps the @NonNull promise on every field: a layout
    // missing a view fails at bind time, not later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
