/*
 * Wraps the activity_qr_splash layout in typed fields: a LinearLayout root with a nested
 * LinearLayout, an ImageView, a CirclePageIndicator and a ViewPager. A caller either inflates the
 * layout through an inflate overload or hands an already inflated view to bind. Both paths end in
 * bind, which returns an instance only once every child is found and otherwise throws. The object
 * keeps no state beyond these view references.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.norbenor.carmeets.R;
import com.viewpagerindicator.CirclePageIndicator;

public final class ActivityQrSplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout nitroLayout;

  @NonNull
  public final ImageView pic;

  @NonNull
  public final CirclePageIndicator qrIndicators;

  @NonNull
  public final ViewPager qrPager;

  private ActivityQrSplashBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout nitroLayout, @NonNull ImageView pic,
      @NonNull CirclePageIndicator qrIndicators, @NonNull ViewPager qrPager) {
    this.rootView = rootView;
    this.nitroLayout = nitroLayout;
    this.pic = pic;
    this.qrIndicators = qrIndicators;
    this.qrPager = qrPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated unattached so bind sees its root. Attaching happens by hand afterwards,
   * so attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static ActivityQrSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_qr_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrSplashBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    // Lookups run in the order nitro_layout, pic, qrIndicators, qrPager. If several are absent,
    // only the first one in this order is named.
    missingId: {
      id = R.id.nitro_layout;
      LinearLayout nitroLayout = rootView.findViewById(id);
      if (nitroLayout == null) {
        break missingId;
      }

      id = R.id.pic;
      ImageView pic = rootView.findViewById(id);
      if (pic == null) {
        break missingId;
      }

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

      // The root itself is not looked up by ID; the cast requires it to be a LinearLayout.
      return new ActivityQrSplashBinding((LinearLayout) rootView, nitroLayout, pic, qrIndicators,
          qrPager);
    }
    // getResourceName gives the full name of the form package:id/entry, so the message identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
