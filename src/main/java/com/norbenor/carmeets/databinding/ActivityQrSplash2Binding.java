/*
 * Wraps the activity_qr_splash_2 layout in an object with typed fields: a LinearLayout root
 * holding a CirclePageIndicator and a ViewPager. Both inflate overloads end in bind. bind looks up
 * each child by ID and either returns a filled instance or throws, so a returned object never has
 * a null field.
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

public final class ActivityQrSplash2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CirclePageIndicator qrIndicators;

  @NonNull
  public final ViewPager qrPager;

  private ActivityQrSplash2Binding(@NonNull LinearLayout rootView,
      @NonNull CirclePageIndicator qrIndicators, @NonNull ViewPager qrPager) {
    this.rootView = rootView;
    this.qrIndicators = qrIndicators;
    this.qrPager = qrPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrSplash2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attaching, so bind receives the layout's own root rather
   * than parent. When attachToParent is true, the root is added to parent afterwards, and this
   * needs a non-null parent.
   */
  @NonNull
  public static ActivityQrSplash2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_qr_splash_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrSplash2Binding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding that view's ID, so only a
    // complete set reaches the return.
    missingId: {
      id = R.id.qrIndicators;
      CirclePageIndicator qrIndicators = rootView.findViewById(id);
      if (qrIndicators == null) {
        break missingId;
      }

      id = R.id.qrPager;
      ViewPager qrPager = rootView.findViewById(id);
      if (qrPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new ActivityQrSplash2Binding((LinearLayout) rootView, qrIndicators, qrPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
