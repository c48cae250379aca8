/*
 * Wraps the view_navigation layout, a CardView root containing a LinearLayout. The inflate
 * overloads build the layout and hand its root to bind. bind requires only the nav_list child and
 * exposes the root both through getRoot and as navigationBackground.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ViewNavigationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout navList;

  /**
   * Not a lookup: bind assigns the root view here, so it is the same CardView that getRoot
   * returns.
   */
  @NonNull
  public final CardView navigationBackground;

  private ViewNavigationBinding(@NonNull CardView rootView, @NonNull LinearLayout navList,
      @NonNull CardView navigationBackground) {
    this.rootView = rootView;
    this.navList = navList;
    this.navigationBackground = navigationBackground;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNavigationBinding bind(@NonNull View rootView) {
    // id is assigned only when nav_list is missing, right before the break, so the exception can
    // only name nav_list. A root that is not a CardView fails at the cast instead.
    int id;
    missingId: {
      LinearLayout navList = rootView.findViewById(R.id.nav_list);
      if (navList == null) {
        id = R.id.nav_list;
        break missingId;
      }
      CardView navigationBackground = (CardView) rootView;
      return new ViewNavigationBinding((CardView) rootView, navList, navigationBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
