/*
 * Wraps the activity_referral layout in typed public fields. Its LinearLayout root holds an
 * AppBarLayout, a NestedScrollView, two RecyclerViews, a ProgressBar, and a number of TextView,
 * CMText and image views. Callers reach an instance only through inflate or bind, and both funnel
 * into bind. bind checks the children one by one in field order and builds the object only after
 * all of them are found. Otherwise it throws a NullPointerException naming the first ID it could
 * not find, so a returned binding never holds a null field.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;

public final class ActivityReferralBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it from the view passed in, not from a lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final TextView countProgress;

  @NonNull
  public final TextView invited;

  @NonNull
  public final RecyclerView invitedUserList;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final CMText referralLink;

  @NonNull
  public final RecyclerView rewardList;

  /**
   * Holds the very same object as rootView, because bind assigns it from the cast root rather than
   * from findViewById. Changing root's layout therefore changes what getRoot returns.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final NestedScrollView scroller;

  @NonNull
  public final ImageView share;

  @NonNull
  public final TextView signedUp;

  @NonNull
  public final TextView tapToCopy;

  @NonNull
  public final CMText title;

  @NonNull
  public final TextView titleInvited;

  @NonNull
  public final TextView txtInvited;

  @NonNull
  public final TextView txtProgress;

  @NonNull
  public final TextView txtSignedUp;

  /**
   * Only bind calls this, after every lookup has succeeded. The root view arrives twice, as
   * rootView and as root.
   */
  private ActivityReferralBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CMImageView back,
      @NonNull TextView countProgress, @NonNull TextView invited,
      @NonNull RecyclerView invitedUserList, @NonNull ProgressBar progress,
      @NonNull CMText referralLink, @NonNull RecyclerView rewardList, @NonNull LinearLayout root,
      @NonNull NestedScrollView scroller, @NonNull ImageView share, @NonNull TextView signedUp,
      @NonNull TextView tapToCopy, @NonNull CMText title, @NonNull TextView titleInvited,
      @NonNull TextView txtInvited, @NonNull TextView txtProgress, @NonNull TextView txtSignedUp) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.countProgress = countProgress;
    this.invited = invited;
    this.invitedUserList = invitedUserList;
    this.progress = progress;
    this.referralLink = referralLink;
    this.rewardList = rewardList;
    this.root = root;
    this.scroller = scroller;
    this.share = share;
    this.signedUp = signedUp;
    this.tapToCopy = tapToCopy;
    this.title = title;
    this.titleInvited = titleInvited;
    this.txtInvited = txtInvited;
    this.txtProgress = txtProgress;
    this.txtSignedUp = txtSignedUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReferralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached so bind gets the layout's own top view. When attachToParent is
   * true it is added afterwards, which needs a non-null parent. A non-null parent still supplies
   * layout params to the inflated root.
   */
  @NonNull
  public static ActivityReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_referral, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReferralBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    // Each failed lookup jumps past the return with id left at that view's ID, and the code below
    // turns it into the exception message.
    missingId: {
      id = R.id.appBarLayout;
      // findViewById is generic. If a view with this ID exists but has another type, the
      // assignment throws ClassCastException instead of reaching the null check. The same holds
      // for every lookup below.
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      CMImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.count_progress;
      TextView countProgress = rootView.findViewById(id);
      if (countProgress == null) {
        break missingId;
      }

      id = R.id.invited;
      TextView invited = rootView.findViewById(id);
      if (invited == null) {
        break missingId;
      }

      id = R.id.invited_user_list;
      RecyclerView invitedUserList = rootView.findViewById(id);
      if (invitedUserList == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.referral_link;
      CMText referralLink = rootView.findViewById(id);
      if (referralLink == null) {
        break missingId;
      }

      id = R.id.reward_list;
      RecyclerView rewardList = rootView.findViewById(id);
      if (rewardList == null) {
        break missingId;
      }

      // The cast happens here, after reward_list and before scroller. If the root is not a
      // LinearLayout, ClassCastException is thrown before the remaining lookups run.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.scroller;
      NestedScrollView scroller = rootView.findViewById(id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = rootView.findViewById(id);
      if (share == null) {
        break missingId;
      }

      id = R.id.signed_up;
      TextView signedUp = rootView.findViewById(id);
      if (signedUp == null) {
        break missingId;
      }

      id = R.id.tapToCopy;
      TextView tapToCopy = rootView.findViewById(id);
      if (tapToCopy == null) {
        break missingId;
      }

      id = R.id.title;
      CMText title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_invited;
      TextView titleInvited = rootView.findViewById(id);
      if (titleInvited == null) {
        break missingId;
      }

      id = R.id.txt_invited;
      TextView txtInvited = rootView.findViewById(id);
      if (txtInvited == null) {
        break missingId;
      }

      id = R.id.txt_progress;
      TextView txtProgress = rootView.findViewById(id);
      if (txtProgress == null) {
        break missingId;
      }

      id = R.id.txt_signed_up;
      TextView txtSignedUp = rootView.findViewById(id);
      if (txtSignedUp == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Many are TextView, so swapping
      // two of them would still compile yet bind the wrong views.
      return new ActivityReferralBinding((LinearLayout) rootView, appBarLayout, back, countProgress,
          invited, invitedUserList, progress, referralLink, rewardList, root, scroller, share,
          signedUp, tapToCopy, title, titleInvited, txtInvited, txtProgress, txtSignedUp);
    }
    // Reached only from a break, so id is the first missing view in lookup order; getResourceName
    // gives its full package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
