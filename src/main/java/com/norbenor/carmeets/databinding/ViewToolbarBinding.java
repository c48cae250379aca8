/*
 * Gives typed access to the view_toolbar layout, a RelativeLayout root holding image views, text
 * views, an EditText, LinearLayout and RelativeLayout groups, and a NavigationView. The inflate
 * overloads create the layout and pass its root to bind. bind resolves eighteen required children
 * by ID in a fixed order and hands them to the private constructor. Every field is final and set
 * once, so the binding holds no state that changes later.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.norbenor.carmeets.view.NavigationView;

public final class ViewToolbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CMImageView chat;

  @NonNull
  public final TextView chatCount;

  @NonNull
  public final CMImageView filter;

  @NonNull
  public final LinearLayout logo;

  @NonNull
  public final LinearLayout marketPlaceSortLayout;

  @NonNull
  public final CMImageView menu;

  @NonNull
  public final NavigationView navigationMap;

  @NonNull
  public final CMImageView notification;

  @NonNull
  public final TextView notificationCount;

  @NonNull
  public final ImageView referral;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final CMImageView searchIcon;

  @NonNull
  public final RelativeLayout searchMarket;

  @NonNull
  public final EditText searchMarketEdit;

  @NonNull
  public final ImageView searchX;

  @NonNull
  public final CMImageView sort;

  @NonNull
  public final TextView toolbarSearch;

  @NonNull
  public final CMText username;

  /**
   * Arguments arrive in the order bind resolves them, and many share a type. Swapping two of the
   * same type, such as chat and filter, would still compile but wire the wrong views into the
   * fields.
   */
  private ViewToolbarBinding(@NonNull RelativeLayout rootView, @NonNull CMImageView chat,
      @NonNull TextView chatCount, @NonNull CMImageView filter, @NonNull LinearLayout logo,
      @NonNull LinearLayout marketPlaceSortLayout, @NonNull CMImageView menu,
      @NonNull NavigationView navigationMap, @NonNull CMImageView notification,
      @NonNull TextView notificationCount, @NonNull ImageView referral,
      @NonNull LinearLayout searchBar, @NonNull CMImageView searchIcon,
      @NonNull RelativeLayout searchMarket, @NonNull EditText searchMarketEdit,
      @NonNull ImageView searchX, @NonNull CMImageView sort, @NonNull TextView toolbarSearch,
      @NonNull CMText username) {
    this.rootView = rootView;
    this.chat = chat;
    this.chatCount = chatCount;
    this.filter = filter;
    this.logo = logo;
    this.marketPlaceSortLayout = marketPlaceSortLayout;
    this.menu = menu;
    this.navigationMap = navigationMap;
    this.notification = notification;
    this.notificationCount = notificationCount;
    this.referral = referral;
    this.searchBar = searchBar;
    this.searchIcon = searchIcon;
    this.searchMarket = searchMarket;
    this.searchMarketEdit = searchMarketEdit;
    this.searchX = searchX;
    this.sort = sort;
    this.toolbarSearch = toolbarSearch;
    this.username = username;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but false gives the root the parent's layout params without
    // attaching it. addView attaches it afterwards only when requested.
    View root = inflater.inflate(R.layout.view_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToolbarBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID so a missing view can be named in the exception.
    int id;
    // Lookups run top to bottom, and the block exits at the first null with id naming that view,
    // so later children are never checked. For example, if referral and username were both
    // missing, the message would name referral, because it comes earlier in this sequence.
    missingId: {
      id = R.id.chat;
      // findViewById is generic, so a view with this ID but of another class fails with
      // ClassCastException at this assignment instead of returning null and reaching the
      // missing-view message.
      CMImageView chat = rootView.findViewById(id);
      if (chat == null) {
        break missingId;
      }

      id = R.id.chat_count;
      TextView chatCount = rootView.findViewById(id);
      if (chatCount == null) {
        break missingId;
      }

      id = R.id.filter;
      CMImageView filter = rootView.findViewById(id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.logo;
      LinearLayout logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.market_place_sort_layout;
      LinearLayout marketPlaceSortLayout = rootView.findViewById(id);
      if (marketPlaceSortLayout == null) {
        break missingId;
      }

      id = R.id.menu;
      CMImageView menu = rootView.findViewById(id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.navigationMap;
      NavigationView navigationMap = rootView.findViewById(id);
      if (navigationMap == null) {
        break missingId;
      }

      id = R.id.notification;
      CMImageView notification = rootView.findViewById(id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.notification_count;
      TextView notificationCount = rootView.findViewById(id);
      if (notificationCount == null) {
        break missingId;
      }

      id = R.id.referral;
      ImageView referral = rootView.findViewById(id);
      if (referral == null) {
        break missingId;
      }

      id = R.id.searchBar;
      LinearLayout searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      CMImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.search_market;
      RelativeLayout searchMarket = rootView.findViewById(id);
      if (searchMarket == null) {
        break missingId;
      }

      id = R.id.search_market_edit;
      EditText searchMarketEdit = rootView.findViewById(id);
      if (searchMarketEdit == null) {
        break missingId;
      }

      id = R.id.search_x;
      ImageView searchX = rootView.findViewById(id);
      if (searchX == null) {
        break missingId;
      }

      id = R.id.sort;
      CMImageView sort = rootView.findViewById(id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.toolbarSearch;
      TextView toolbarSearch = rootView.findViewById(id);
      if (toolbarSearch == null) {
        break missingId;
      }

      id = R.id.username;
      CMText username = rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed. The cast to RelativeLayout throws
      // ClassCastException if the inflated root is any other type, so changing the layout's root
      // element requires changing this class too.
      return new ViewToolbarBinding((RelativeLayout) rootView, chat, chatCount, filter, logo,
          marketPlaceSortLayout, menu, navigationMap, notification, notificationCount, referral,
          searchBar, searchIcon, searchMarket, searchMarketEdit, searchX, sort, toolbarSearch,
          username);
    }
    // getResourceName expands the integer ID into its full package, type and entry name, so the
    // failing view can be identified from the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
