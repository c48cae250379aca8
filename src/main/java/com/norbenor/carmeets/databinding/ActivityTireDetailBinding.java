/*
 * Holds typed references to the views a tire detail layout needs: price and original price texts,
 * a cart icon with counter, a count row with minus and plus images, buy and add-to-cart texts, a
 * cover image, an image recycler, details text and a title. Instances only come from bind, which
 * both inflate overloads call after inflating activity_tire_detail. bind resolves sixteen views by
 * id in a fixed order and stops at the first one that is absent. The result exposes those views as
 * public final fields, plus the root through getRoot, and keeps no other state.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;

public final class ActivityTireDetailBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and handed out only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addToCart;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final TextView buyItNow;

  @NonNull
  public final ImageView cartIcon;

  /**
   * Distinct from counter below; each is found under its own id, count versus counter.
   */
  @NonNull
  public final TextView count;

  @NonNull
  public final LinearLayout countLayout;

  @NonNull
  public final TextView counter;

  @NonNull
  public final ImageView coverTire;

  @NonNull
  public final ImageView minus;

  @NonNull
  public final TextView originalPrice;

  @NonNull
  public final ImageView plus;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView tireDetails;

  @NonNull
  public final RecyclerView tireImageList;

  @NonNull
  public final TextView title;

  private ActivityTireDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView addToCart,
      @NonNull AppBarLayout appBarLayout, @NonNull CMImageView back, @NonNull TextView buyItNow,
      @NonNull ImageView cartIcon, @NonNull TextView count, @NonNull LinearLayout countLayout,
      @NonNull TextView counter, @NonNull ImageView coverTire, @NonNull ImageView minus,
      @NonNull TextView originalPrice, @NonNull ImageView plus, @NonNull TextView price,
      @NonNull TextView tireDetails, @NonNull RecyclerView tireImageList, @NonNull TextView title) {
    this.rootView = rootView;
    this.addToCart = addToCart;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.buyItNow = buyItNow;
    this.cartIcon = cartIcon;
    this.count = count;
    this.countLayout = countLayout;
    this.counter = counter;
    this.coverTire = coverTire;
    this.minus = minus;
    this.originalPrice = originalPrice;
    this.plus = plus;
    this.price = price;
    this.tireDetails = tireDetails;
    this.tireImageList = tireImageList;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTireDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTireDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here because attach is false. With attachToParent
    // true, the root is added by hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_tire_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTireDetailBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding that view's id.
    int id;
    // Lookups run in the same order as the constructor's parameters, and only the first absent
    // view is reported. Example: with both cart_icon and minus missing, bind stops at cart_icon
    // and never queries minus or anything after it.
    missingId: {
      id = R.id.add_to_cart;
      // findViewById is generic, so the result is cast to the declared type on assignment. A view
      // of another type under this id throws ClassCastException rather than taking the
      // missing-view path.
      TextView addToCart = rootView.findViewById(id);
      if (addToCart == null) {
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

      id = R.id.buy_it_now;
      TextView buyItNow = rootView.findViewById(id);
      if (buyItNow == null) {
        break missingId;
      }

      id = R.id.cart_icon;
      ImageView cartIcon = rootView.findViewById(id);
      if (cartIcon == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = rootView.findViewById(id);
      if (count == null) {
        break missingId;
      }

      id = R.id.count_layout;
      LinearLayout countLayout = rootView.findViewById(id);
      if (countLayout == null) {
        break missingId;
      }

      id = R.id.counter;
      TextView counter = rootView.findViewById(id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.cover_tire;
      ImageView coverTire = rootView.findViewById(id);
      if (coverTire == null) {
        break missingId;
      }

      id = R.id.minus;
      ImageView minus = rootView.findViewById(id);
      if (minus == null) {
        break missingId;
      }

      id = R.id.original_price;
      TextView originalPrice = rootView.findViewById(id);
      if (originalPrice == null) {
        break missingId;
      }

      id = R.id.plus;
      ImageView plus = rootView.findViewById(id);
      if (plus == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.tire_details;
      TextView tireDetails = rootView.findViewById(id);
      if (tireDetails == null) {
        break missingId;
      }

      id = R.id.tire_image_list;
      RecyclerView tireImageList = rootView.findViewById(id);
      if (tireImageList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Casts the top view to LinearLayout; a layout whose root has another type fails here.
      return new ActivityTireDetailBinding((LinearLayout) rootView, addToCart, appBarLayout, back,
          buyItNow, cartIcon, count, countLayout, counter, coverTire, minus, originalPrice, plus,
          price, tireDetails, tireImageList, title);
    }
    // The id still holds the failed lookup's value, so the message names that one view, for
    // example the cart_icon entry in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
