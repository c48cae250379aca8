/*
 * Binds a layout made of a ViewFlipper and two page roots, each wrapped by its own binding class.
 * bind finds the flipper and both page roots, then hands each page root to that page's own bind,
 * so the main page's views are reached through mainPage's fields. A missing top-level id throws a
 * NullPointerException naming it.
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

public final class ActivityPostDiscussionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewFlipper flipper;

  /**
   * A nested binding rather than a raw view; it is built from the image_page root inside bind.
   */
  @NonNull
  public final ActivityPost1Binding imagePage;

  /**
   * Holds the main page's thirty-five views, each non-null once this object exists.
   */
  @NonNull
  public final ActivityPostDiscussion1Binding mainPage;

  private ActivityPostDiscussionBinding(@NonNull FrameLayout rootView,
      @NonNull ViewFlipper flipper, @NonNull ActivityPost1Binding imagePage,
      @NonNull ActivityPostDiscussion1Binding mainPage) {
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
  public static ActivityPostDiscussionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostDiscussionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_post_discussion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostDiscussionBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id set, so a missing view can be named after the break.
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
      // Runs before main_page is looked up, so anything this nested bind throws propagates
      // directly and never reaches the throw below.
      ActivityPost1Binding binding_imagePage = ActivityPost1Binding.bind(imagePage);

      id = R.id.main_page;
      View mainPage = rootView.findViewById(id);
      if (mainPage == null) {
        break missingId;
      }
      // The main_page view must be a CoordinatorLayout holding all thirty-five ids. Otherwise that
      // bind throws its own exception naming the inner id, independent of id here.
      ActivityPostDiscussion1Binding binding_mainPage = ActivityPostDiscussion1Binding.bind(mainPage);

      // Only the top view is cast here, and it must be a FrameLayout.
      return new ActivityPostDiscussionBinding((FrameLayout) rootView, flipper, binding_imagePage,
          binding_mainPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
