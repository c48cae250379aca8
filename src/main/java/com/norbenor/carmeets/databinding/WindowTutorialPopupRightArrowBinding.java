/*
 * Binds the right-arrow variant of the tutorial popup layout to typed references. The ids and view
 * types are the same as in the plain tutorial popup binding; only the inflated layout resource
 * differs. inflate creates the views from window_tutorial_popup_right_arrow and passes the root to
 * bind. bind checks each required child in turn and either returns a binding holding all of them
 * or throws, naming the first id that was not found. getRoot and the public final fields then give
 * callers the views.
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
 * Instances come only from inflate or bind, and every field is fixed at construction.
 */
public final class WindowTutorialPopupRightArrowBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which is the single method the ViewBinding interface requires.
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
   * Private, so every instance comes from bind, which has already rejected a null child.
   */
  private WindowTutorialPopupRightArrowBinding(@NonNull ConstraintLayout rootView,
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
   * With no parent, the inflated root carries no container layout params until it is added
   * somewhere.
   */
  @NonNull
  public static WindowTutorialPopupRightArrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is only allowed when attachToParent is false, because the true branch calls
   * addView on it directly.
   */
  @NonNull
  public static WindowTutorialPopupRightArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root; the parent, when given, only
    // supplies the params used to size that root.
    View root = inflater.inflate(R.layout.window_tutorial_popup_right_arrow, parent, false);
    // Adding the root manually after inflation keeps the returned view the layout root, whether or
    // not it is attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in a fixed order, and the first child that findViewById cannot find among
   * rootView's descendants is the one named in the exception.
   */
  @NonNull
  public static WindowTutorialPopupRightArrowBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // Breaking out of this block jumps past the return to the exception, with id set to the
    // failing lookup.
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

      // rootView is cast rather than looked up, so a root of another type fails with
      // ClassCastException here.
      return new WindowTutorialPopupRightArrowBinding((ConstraintLayout) rootView, bubbleLower,
          bubbleLowerLl, bubbleUpper, bubbleUpperLl, descLower, descUpper, titleLayout,
          titleLayoutUpper, titleLower, titleUpper, viewImage, xLower, xUpper);
    }
    // This turns the numeric id into a readable name such as "com.norbenor.carmeets:id/bubble_lower"
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only when some child is absent; no partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
