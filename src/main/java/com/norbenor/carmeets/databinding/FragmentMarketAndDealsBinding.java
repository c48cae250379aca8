/*
 * Wraps the market-and-deals layout in one object holding a typed, final reference to each
 * required view: an app bar with tabs and a pager, a recent-search list, and three sales panels
 * with their text views. Both inflate overloads funnel into bind, which searches the root for
 * twenty ids in a fixed order. bind treats the root itself as one more field. It returns a binding
 * only when every id is found; otherwise it throws, naming the first id that was absent. Because
 * the fields are final and set once in the private constructor, a binding never points at views
 * from another tree.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.norbenor.carmeets.R;

public final class FragmentMarketAndDealsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Typed as plain View, so only View members are usable without a cast; the same holds for
   * emptySpace.
   */
  @NonNull
  public final View blank;

  @NonNull
  public final View emptySpace;

  @NonNull
  public final RelativeLayout nitroSalesLayout;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final RecyclerView recentSearch;

  @NonNull
  public final RelativeLayout recentSearchLayout;

  /**
   * The same object as rootView, under the root element's own id; it is filled by a cast of the
   * root, not by a search.
   */
  @NonNull
  public final CoordinatorLayout rootProfileHeader;

  @NonNull
  public final RelativeLayout salesLayout;

  @NonNull
  public final RelativeLayout stickerSalesLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final RelativeLayout tireSalesLayout;

  @NonNull
  public final TextView txtNitroDescription;

  @NonNull
  public final TextView txtNitroShopNow;

  @NonNull
  public final TextView txtRecentSearch;

  @NonNull
  public final TextView txtStickerDescription;

  @NonNull
  public final TextView txtStickerShopNow;

  @NonNull
  public final TextView txtTire;

  @NonNull
  public final TextView txtTireDescription;

  @NonNull
  public final TextView txtTireShopNow;

  @NonNull
  public final TextView txtTireTitle;

  /**
   * Private, so every instance comes from bind with all twenty-two references non-null; the
   * argument order must match the call at the end of bind, since several parameters share a type
   * and a swap would still compile.
   */
  private FragmentMarketAndDealsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull View blank, @NonNull View emptySpace,
      @NonNull RelativeLayout nitroSalesLayout, @NonNull ViewPager pager,
      @NonNull RecyclerView recentSearch, @NonNull RelativeLayout recentSearchLayout,
      @NonNull CoordinatorLayout rootProfileHeader, @NonNull RelativeLayout salesLayout,
      @NonNull RelativeLayout stickerSalesLayout, @NonNull TabLayout tabLayout,
      @NonNull RelativeLayout tireSalesLayout, @NonNull TextView txtNitroDescription,
      @NonNull TextView txtNitroShopNow, @NonNull TextView txtRecentSearch,
      @NonNull TextView txtStickerDescription, @NonNull TextView txtStickerShopNow,
      @NonNull TextView txtTire, @NonNull TextView txtTireDescription,
      @NonNull TextView txtTireShopNow, @NonNull TextView txtTireTitle) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.blank = blank;
    this.emptySpace = emptySpace;
    this.nitroSalesLayout = nitroSalesLayout;
    this.pager = pager;
    this.recentSearch = recentSearch;
    this.recentSearchLayout = recentSearchLayout;
    this.rootProfileHeader = rootProfileHeader;
    this.salesLayout = salesLayout;
    this.stickerSalesLayout = stickerSalesLayout;
    this.tabLayout = tabLayout;
    this.tireSalesLayout = tireSalesLayout;
    this.txtNitroDescription = txtNitroDescription;
    this.txtNitroShopNow = txtNitroShopNow;
    this.txtRecentSearch = txtRecentSearch;
    this.txtStickerDescription = txtStickerDescription;
    this.txtStickerShopNow = txtStickerShopNow;
    this.txtTire = txtTire;
    this.txtTireDescription = txtTireDescription;
    this.txtTireShopNow = txtTireShopNow;
    this.txtTireTitle = txtTireTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarketAndDealsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarketAndDealsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while passing false lets the inflater create layout params fitting that
    // parent without attaching; the optional attach is done separately by addView.
    View root = inflater.inflate(R.layout.fragment_market_and_deals, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarketAndDealsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which is reported below.
    int id;
    // Lookups stop at the first null, so at most one id is reported per call; for example, with
    // both recent_search and txt_tire missing, recent_search is named because it is searched sixth
    // and txt_tire seventeenth.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      // blank and empty_space are fetched as plain View, so any element type in the layout is
      // accepted for them as long as the id exists.
      id = R.id.blank;
      View blank = rootView.findViewById(id);
      if (blank == null) {
        break missingId;
      }

      id = R.id.empty_space;
      View emptySpace = rootView.findViewById(id);
      if (emptySpace == null) {
        break missingId;
      }

      id = R.id.nitro_sales_layout;
      RelativeLayout nitroSalesLayout = rootView.findViewById(id);
      if (nitroSalesLayout == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.recent_search;
      RecyclerView recentSearch = rootView.findViewById(id);
      if (recentSearch == null) {
        break missingId;
      }

      id = R.id.recent_search_layout;
      RelativeLayout recentSearchLayout = rootView.findViewById(id);
      if (recentSearchLayout == null) {
        break missingId;
      }

      // This cast sits between the recent_search_layout and sales_layout lookups; if the root is
      // not a CoordinatorLayout, ClassCastException is thrown here even when a later id such as
      // sales_layout is also missing.
      CoordinatorLayout rootProfileHeader = (CoordinatorLayout) rootView;

      id = R.id.sales_layout;
      RelativeLayout salesLayout = rootView.findViewById(id);
      if (salesLayout == null) {
        break missingId;
      }

      id = R.id.sticker_sales_layout;
      RelativeLayout stickerSalesLayout = rootView.findViewById(id);
      if (stickerSalesLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tire_sales_layout;
      RelativeLayout tireSalesLayout = rootView.findViewById(id);
      if (tireSalesLayout == null) {
        break missingId;
      }

      id = R.id.txt_nitro_description;
      TextView txtNitroDescription = rootView.findViewById(id);
      if (txtNitroDescription == null) {
        break missingId;
      }

      id = R.id.txt_nitro_shop_now;
      TextView txtNitroShopNow = rootView.findViewById(id);
      if (txtNitroShopNow == null) {
        break missingId;
      }

      id = R.id.txt_recent_search;
      TextView txtRecentSearch = rootView.findViewById(id);
      if (txtRecentSearch == null) {
        break missingId;
      }

      id = R.id.txt_sticker_description;
      TextView txtStickerDescription = rootView.findViewById(id);
      if (txtStickerDescription == null) {
        break missingId;
      }

      id = R.id.txt_sticker_shop_now;
      TextView txtStickerShopNow = rootView.findViewById(id);
      if (txtStickerShopNow == null) {
        break missingId;
      }

      id = R.id.txt_tire;
      TextView txtTire = rootView.findViewById(id);
      if (txtTire == null) {
        break missingId;
      }

      id = R.id.txt_tire_description;
      TextView txtTireDescription = rootView.findViewById(id);
      if (txtTireDescription == null) {
        break missingId;
      }

      id = R.id.txt_tire_shop_now;
      TextView txtTireShopNow = rootView.findViewById(id);
      if (txtTireShopNow == null) {
        break missingId;
      }

      id = R.id.txt_tire_title;
      TextView txtTireTitle = rootView.findViewById(id);
      if (txtTireTitle == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field, so rootView and rootProfileHeader
      // always refer to the same instance.
      return new FragmentMarketAndDealsBinding((CoordinatorLayout) rootView, appBarLayout, blank,
          emptySpace, nitroSalesLayout, pager, recentSearch, recentSearchLayout,
          rootProfileHeader, salesLayout, stickerSalesLayout, tabLayout, tireSalesLayout,
          txtNitroDescription, txtNitroShopNow, txtRecentSearch, txtStickerDescription,
          txtStickerShopNow, txtTire, txtTireDescription, txtTireShopNow, txtTireTitle);
    }
    // getResourceName renders the failing id as package:type/entry, so the exception text names
    // the layout entry that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
