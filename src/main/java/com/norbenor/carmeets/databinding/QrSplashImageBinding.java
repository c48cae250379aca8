/*
 * Binds the qr_splash_image layout, whose whole tree is a single ImageView. The root serves both
 * as the binding's root and as its image field.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class QrSplashImageBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView image;

  private QrSplashImageBinding(@NonNull ImageView rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static QrSplashImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrSplashImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qr_splash_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrSplashImageBinding bind(@NonNull View rootView) {
    // bind does no lookup, so nothing else would reject a null: a cast of null succeeds and would
    // leave both fields null. This check keeps the @NonNull contract.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // image is the root itself rather than a child, so image and getRoot return the same object. A
    // root of another type throws ClassCastException.
    ImageView image = (ImageView) rootView;

    return new QrSplashImageBinding((ImageView) rootView, image);
  }
}
