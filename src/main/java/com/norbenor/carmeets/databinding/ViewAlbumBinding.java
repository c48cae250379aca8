/*
 * Binds the view_album layout, exposing its ViewPager and CirclePageIndicator beside the root
 * LinearLayout. The inflate overloads produce the tree and bind resolves both children by id,
 * failing with the first absent id named; nothing here links the pager and the indicator, so any
 * connection between them is made by the caller.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.norbenor.carmeets.R;
import com.viewpagerindicator.CirclePageIndicator;

public final class ViewAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager albumPager;

  @NonNull
  public final CirclePageIndicator indicator;

  private ViewAlbumBinding(@NonNull LinearLayout rootView, @NonNull ViewPager albumPager,
      @NonNull CirclePageIndicator indicator) {
    this.rootView = rootView;
    this.albumPager = albumPager;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root comes back detached and its layout_ attributes get no parent to
    // form layout parameters against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAlbumBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.album_pager;
      ViewPager albumPager = rootView.findViewById(id);
      if (albumPager == null) {
        break missingId;
      }

      id = R.id.indicator;
      // Looked up after the pager, so if both views are missing the error names album_pager.
      CirclePageIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, not with the
      // missing-view error.
      return new ViewAlbumBinding((LinearLayout) rootView, albumPager, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
