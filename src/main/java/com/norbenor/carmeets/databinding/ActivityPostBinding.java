/*
 * Binds the activity_post layout: a FrameLayout root holding a ViewFlipper and two nested pages.
 * bind finds the flipper, then each page's root view, and binds each page with its own page
 * binding, so nested views are reached as imagePage.something or mainPage.something. A top-level
 * id that is missing makes bind throw here, and a failure inside a page's bind propagates
 * unchanged.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ActivityPostBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewFlipper flipper;

  @NonNull
  public final ActivityPost1Binding imagePage;

  @NonNull
  public final ActivityPost2Binding mainPage;

  private ActivityPostBinding(@NonNull FrameLayout rootView, @NonNull ViewFlipper flipper,
      @NonNull ActivityPost1Binding imagePage, @NonNull ActivityPost2Binding mainPage) {
    this.rootView = rootView;
    this.flipper = flipper;
    this.imagePage = imagePage;
    this.mainPage = mainPage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flipper;
      ViewFlipper flipper = rootView.findViewById(id);
      if (flipper == null) {
        break missingId;
      }

      id = R.id.image_page;
      View imagePage = rootView.findViewById(id);
      if (imagePage == null) {
        break missingId;
      }
      // The image page is bound before main_page is looked up, so an error inside the image page
      // is reported ahead of a missing main_page.
      ActivityPost1Binding binding_imagePage = ActivityPost1Binding.bind(imagePage);

      id = R.id.main_page;
      View mainPage = rootView.findViewById(id);
      if (mainPage == null) {
        break missingId;
      }
      ActivityPost2Binding binding_mainPage = ActivityPost2Binding.bind(mainPage);

      return new ActivityPostBinding((FrameLayout) rootView, flipper, binding_imagePage,
          binding_mainPage);
    }
    // Only the three top-level ids can be named here. Views missing inside a page are reported by
    // that page's own bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
