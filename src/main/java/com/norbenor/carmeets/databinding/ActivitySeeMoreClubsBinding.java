/*
 * Inflates the clubs screen and binds its ConstraintLayout root together with two required
 * children, the app bar and the create image view. Both inflate overloads funnel into bind. bind
 * looks up appBarLayout first and create second, and throws a NullPointerException naming the
 * first of them that is absent; otherwise the private constructor stores all three references in
 * final fields.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;

public final class ActivitySeeMoreClubsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView create;

  private ActivitySeeMoreClubsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CMImageView create) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.create = create;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeeMoreClubsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeeMoreClubsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below rather than by the inflater, so the same detached
    // view reaches bind either way; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_see_more_clubs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeeMoreClubsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.create;
      CMImageView create = rootView.findViewById(id);
      if (create == null) {
        break missingId;
      }

      // Reaching this line means both lookups found views; the cast still requires the layout's
      // root to be a ConstraintLayout, or it throws ClassCastException.
      return new ActivitySeeMoreClubsBinding((ConstraintLayout) rootView, appBarLayout, create);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
