/*
 * Binds the tutorial popup layout to typed references for its two bubbles, one lower and one
 * upper, plus a shared image view. Each bubble has a title, a description and a close image.
 * inflate turns the layout resource into views and hands the root to bind. bind looks up every
 * required child by id and builds the binding only if all of them are found; otherwise it throws,
 * naming the first id it could not find. Callers then reach the views through the public final
 * fields and the ConstraintLayout through getRoot.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.library.bubbleview.BubbleLinearLayout;
import com.norbenor.carmeets.R;

/**
 * Every field is set once in the private constructor, so the only way to get an instance is
 * through inflate or bind.
 */
public final class WindowTutorialPopupBinding implements ViewBinding {
  /**
   * The layout's top-level view is kept private and exposed only through getRoot, as the
   * ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BubbleLinearLayout bubbleLower;

  @NonNull
  public final LinearLayout bubbleLowerLl;

  @NonNull
  public final BubbleLinearLayout bubbleUpper;

  @NonNull
  public final LinearLayout bubbleUpperLl;

  @NonNull
  public final TextView descLower;

  @NonNull
  public final TextView descUpper;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final RelativeLayout titleLayoutUpper;

  @NonNull
  public final TextView titleLower;

  @NonNull
  public final TextView titleUpper;

  @NonNull
  public final ImageView viewImage;

  @NonNull
  public final ImageView xLower;

  @NonNull
  public final ImageView xUpper;

  /**
   * Only bind calls this, and only after it has checked that none of the arguments is null.
   */
  private WindowTutorialPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull BubbleLinearLayout bubbleLower, @NonNull LinearLayout bubbleLowerLl,
      @NonNull BubbleLinearLayout bubbleUpper, @NonNull LinearLayout bubbleUpperLl,
      @NonNull TextView descLower, @NonNull TextView descUpper,
      @NonNull RelativeLayout titleLayout, @NonNull RelativeLayout titleLayoutUpper,
      @NonNull TextView titleLower, @NonNull TextView titleUpper, @NonNull ImageView viewImage,
      @NonNull ImageView xLower, @NonNull ImageView xUpper) {
    this.rootView = rootView;
    this.bubbleLower = bubbleLower;
    this.bubbleLowerLl = bubbleLowerLl;
    this.bubbleUpper = bubbleUpper;
    this.bubbleUpperLl = bubbleUpperLl;
    this.descLower = descLower;
    this.descUpper = descUpper;
    this.titleLayout = titleLayout;
    this.titleLayoutUpper = titleLayoutUpper;
    this.titleLower = titleLower;
    this.titleUpper = titleUpper;
    this.viewImage = viewImage;
    this.xLower = xLower;
    this.xUpper = xUpper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container until it is
   * added to one.
   */
  @NonNull
  public static WindowTutorialPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly to add the
   * root.
   */
  @NonNull
  public static WindowTutorialPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which is
    // what bind needs, while the parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.window_tutorial_popup, parent, false);
    // Attaching is done here by hand after inflation, so the view passed to bind is the layout
    // root in both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants. The children are checked in the order
   * shown, so when several are missing only the first in that order is reported.
   */
  @NonNull
  public static WindowTutorialPopupBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // A break out of this labeled block skips the constructor and falls through to the exception,
    // with id still holding the lookup that failed.
    missingId: {
      id = R.id.bubble_lower;
      BubbleLinearLayout bubbleLower = rootView.findViewById(id);
      if (bubbleLower == null) {
        break missingId;
      }

      id = R.id.bubble_lower_ll;
      LinearLayout bubbleLowerLl = rootView.findViewById(id);
      if (bubbleLowerLl == null) {
        break missingId;
      }

      id = R.id.bubble_upper;
      BubbleLinearLayout bubbleUpper = rootView.findViewById(id);
      if (bubbleUpper == null) {
        break missingId;
      }

      id = R.id.bubble_upper_ll;
      LinearLayout bubbleUpperLl = rootView.findViewById(id);
      if (bubbleUpperLl == null) {
        break missingId;
      }

      id = R.id.desc_lower;
      TextView descLower = rootView.findViewById(id);
      if (descLower == null) {
        break missingId;
      }

      id = R.id.desc_upper;
      TextView descUpper = rootView.findViewById(id);
      if (descUpper == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.title_layout_upper;
      RelativeLayout titleLayoutUpper = rootView.findViewById(id);
      if (titleLayoutUpper == null) {
        break missingId;
      }

      id = R.id.title_lower;
      TextView titleLower = rootView.findViewById(id);
      if (titleLower == null) {
        break missingId;
      }

      id = R.id.title_upper;
      TextView titleUpper = rootView.findViewById(id);
      if (titleUpper == null) {
        break missingId;
      }

      id = R.id.viewImage;
      ImageView viewImage = rootView.findViewById(id);
      if (viewImage == null) {
        break missingId;
      }

      id = R.id.x_lower;
      ImageView xLower = rootView.findViewById(id);
      if (xLower == null) {
        break missingId;
      }

      id = R.id.x_upper;
      ImageView xUpper = rootView.findViewById(id);
      if (xUpper == null) {
        break missingId;
      }

      // rootView itself is not looked up but cast, so a root that is not a ConstraintLayout throws
      // ClassCastException here rather than the missing-view exception.
      return new WindowTutorialPopupBinding((ConstraintLayout) rootView, bubbleLower, bubbleLowerLl,
          bubbleUpper, bubbleUpperLl, descLower, descUpper, titleLayout, titleLayoutUpper,
          titleLower, titleUpper, viewImage, xLower, xUpper);
    }
    // getResourceName gives the full "package:type/entry" form, for example
    // "com.norbenor.carmeets:id/x_upper".
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing child ends here, so a partly bound layout is never returned to a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
