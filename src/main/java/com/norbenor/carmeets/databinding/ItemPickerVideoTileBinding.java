/*
 * Holds the root of the item_picker_video_tile layout, a FitWidthRelativeLayout with no child
 * views exposed, so callers reach it through getRoot. Both inflate overloads end in bind, which
 * checks for null and casts.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.asksira.bsimagepicker.widget.FitWidthRelativeLayout;
import com.norbenor.carmeets.R;

public final class ItemPickerVideoTileBinding implements ViewBinding {
  @NonNull
  private final FitWidthRelativeLayout rootView;

  private ItemPickerVideoTileBinding(@NonNull FitWidthRelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FitWidthRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPickerVideoTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPickerVideoTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the tile as the returned view. Attaching is done by hand below, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_picker_video_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPickerVideoTileBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a FitWidthRelativeLayout.
    return new ItemPickerVideoTileBinding((FitWidthRelativeLayout) rootView);
  }
}
