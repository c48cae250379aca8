/*
 * Binds the activity_marketplace_web layout, a RelativeLayout root holding an app bar, a WebView,
 * a progress bar and listing controls, to typed fields. Callers use inflate to build the view tree
 * from the layout, or bind to wrap a tree that is already inflated. Both routes end in bind, which
 * looks up all fifteen child views by id and passes them to the private constructor. The fields
 * are filled only after every lookup succeeds, so a binding object never holds a null view.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;

public final class ActivityMarketplaceWebBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final ImageView bookmark;

  @NonNull
  public final TextView contactSeller;

  @NonNull
  public final LinearLayout contactSellerButtonLayout;

  @NonNull
  public final RelativeLayout contactSellerLayout;

  @NonNull
  public final TextView expirationDate;

  @NonNull
  public final LinearLayout layoutSold;

  @NonNull
  public final TextView makeAsSold;

  @NonNull
  public final CMImageView menu;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView renewListing;

  @NonNull
  public final ImageView share;

  @NonNull
  public final CMText title;

  @NonNull
  public final WebView webview;

  /**
   * Only bind calls this constructor, after checking that each argument is non-null, so every
   * field is a final reference to a view inside rootView.
   */
  private ActivityMarketplaceWebBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CMImageView back, @NonNull ImageView bookmark,
      @NonNull TextView contactSeller, @NonNull LinearLayout contactSellerButtonLayout,
      @NonNull RelativeLayout contactSellerLayout, @NonNull TextView expirationDate,
      @NonNull LinearLayout layoutSold, @NonNull TextView makeAsSold, @NonNull CMImageView menu,
      @NonNull ProgressBar progress, @NonNull TextView renewListing, @NonNull ImageView share,
      @NonNull CMText title, @NonNull WebView webview) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.bookmark = bookmark;
    this.contactSeller = contactSeller;
    this.contactSellerButtonLayout = contactSellerButtonLayout;
    this.contactSellerLayout = contactSellerLayout;
    this.expirationDate = expirationDate;
    this.layoutSold = layoutSold;
    this.makeAsSold = makeAsSold;
    this.menu = menu;
    this.progress = progress;
    this.renewListing = renewListing;
    this.share = share;
    this.title = title;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMarketplaceWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root gets no layout parameters from a container
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMarketplaceWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false lets the inflater take layout parameters from parent
    // without adding the view. The view is then added by hand only when asked, and parent must
    // then be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_marketplace_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMarketplaceWebBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names exactly the view
    // that was not found.
    int id;
    // Each lookup breaks out of this labeled block on the first null and skips the constructor.
    // For example, if the layout lacks R.id.bookmark, the lookups stop there and the message
    // reports that name, even if later ids are also absent.
    missingId: {
      id = R.id.appBarLayout;
      // findViewById searches rootView and its descendants, so these views may be nested at any
      // depth.
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      CMImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bookmark;
      ImageView bookmark = rootView.findViewById(id);
      if (bookmark == null) {
        break missingId;
      }

      id = R.id.contact_seller;
      TextView contactSeller = rootView.findViewById(id);
      if (contactSeller == null) {
        break missingId;
      }

      id = R.id.contact_seller_button_layout;
      LinearLayout contactSellerButtonLayout = rootView.findViewById(id);
      if (contactSellerButtonLayout == null) {
        break missingId;
      }

      id = R.id.contact_seller_layout;
      RelativeLayout contactSellerLayout = rootView.findViewById(id);
      if (contactSellerLayout == null) {
        break missingId;
      }

      id = R.id.expiration_date;
      TextView expirationDate = rootView.findViewById(id);
      if (expirationDate == null) {
        break missingId;
      }

      id = R.id.layout_sold;
      LinearLayout layoutSold = rootView.findViewById(id);
      if (layoutSold == null) {
        break missingId;
      }

      id = R.id.make_as_sold;
      TextView makeAsSold = rootView.findViewById(id);
      if (makeAsSold == null) {
        break missingId;
      }

      id = R.id.menu;
      CMImageView menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.renew_listing;
      TextView renewListing = rootView.findViewById(id);
      if (renewListing == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = rootView.findViewById(id);
      if (share == null) {
        break missingId;
      }

      id = R.id.title;
      CMText title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, even when every
      // child was found.
      return new ActivityMarketplaceWebBinding((RelativeLayout) rootView, appBarLayout, back,
          bookmark, contactSeller, contactSellerButtonLayout, contactSellerLayout, expirationDate,
          layoutSold, makeAsSold, menu, progress, renewListing, share, title, webview);
    }
    // getResourceName turns the numeric id into its package:type/name form so the error message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
