/*
 * Connects the login screen layout to typed view references. Either inflate builds the tree from
 * R.layout.activity_login, or the caller passes an existing tree to bind. bind then looks up
 * twenty-three descendants by ID in a fixed order and hands them, with the root, to the private
 * constructor, which stores them in final fields. Screen code reads the public fields and shows
 * getRoot(). The first ID that is not found stops binding with a NullPointerException, so a
 * returned object never holds a null view.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;
import com.rd.PageIndicatorView;
import com.yqritc.scalablevideoview.ScalableVideoView;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Only getRoot() exposes this field. Because bind casts the passed view, the layout's top
   * element has to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final CMText cancelButton;

  @NonNull
  public final CMText continueButton;

  @NonNull
  public final View darkTint;

  @NonNull
  public final EditText email;

  @NonNull
  public final LinearLayout fbButton;

  @NonNull
  public final LinearLayout googleButton;

  @NonNull
  public final PageIndicatorView indicators;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView modeChanger;

  @NonNull
  public final EditText name;

  @NonNull
  public final LinearLayout options;

  @NonNull
  public final LinearLayout orDivider;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final EditText pass;

  @NonNull
  public final EditText passConfirm;

  @NonNull
  public final CMText recovery;

  @NonNull
  public final TextView signInButton;

  @NonNull
  public final TextView signUpButton;

  @NonNull
  public final LinearLayout social;

  @NonNull
  public final View tint;

  @NonNull
  public final ScalableVideoView videoView;

  /**
   * The constructor is private, so bind is the only way to get an instance, and each argument it
   * receives has already passed a null check.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bottom,
      @NonNull CMText cancelButton, @NonNull CMText continueButton, @NonNull View darkTint,
      @NonNull EditText email, @NonNull LinearLayout fbButton, @NonNull LinearLayout googleButton,
      @NonNull PageIndicatorView indicators, @NonNull LinearLayout linearLayout,
      @NonNull ImageView logo, @NonNull TextView modeChanger, @NonNull EditText name,
      @NonNull LinearLayout options, @NonNull LinearLayout orDivider, @NonNull ViewPager pager,
      @NonNull EditText pass, @NonNull EditText passConfirm, @NonNull CMText recovery,
      @NonNull TextView signInButton, @NonNull TextView signUpButton, @NonNull LinearLayout social,
      @NonNull View tint, @NonNull ScalableVideoView videoView) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.cancelButton = cancelButton;
    this.continueButton = continueButton;
    this.darkTint = darkTint;
    this.email = email;
    this.fbButton = fbButton;
    this.googleButton = googleButton;
    this.indicators = indicators;
    this.linearLayout = linearLayout;
    this.logo = logo;
    this.modeChanger = modeChanger;
    this.name = name;
    this.options = options;
    this.orDivider = orDivider;
    this.pager = pager;
    this.pass = pass;
    this.passConfirm = passConfirm;
    this.recovery = recovery;
    this.signInButton = signInButton;
    this.signUpButton = signUpButton;
    this.social = social;
    this.tint = tint;
    this.videoView = videoView;
  }

  /**
   * Each call returns the same instance. It is the view the inflater built, or the view given to
   * bind, and it is what a host places on screen.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This overload passes no parent. Without one, LayoutInflater cannot build layout params for the
   * root, so the root's layout_ attributes from the XML are not applied until it is added
   * somewhere with params.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params. Passing true
    // would make inflate return the parent, and bind would then search and cast the parent instead
    // of the login layout's root.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // A true flag requires a non-null parent, because the null overload's parent would fail on
    // addView. The root is attached before binding, so the lookups do not depend on attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind does no inflating. It suits a tree the caller already holds, for example one produced by
   * setContentView with the same layout.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // id always holds the last ID tried. Each step assigns it before its lookup, so at a break it
    // names the missing view. Example: if bottom through fbButton are found but googleButton is
    // absent, id is R.id.googleButton when control leaves the block.
    int id;
    // The labelled block lets any failed lookup jump straight past the return to the single throw
    // at the end. A complete lookup leaves through the return instead.
    missingId: {
      id = R.id.bottom;
      LinearLayout bottom = rootView.findViewById(id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      CMText cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.continueButton;
      CMText continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.darkTint;
      View darkTint = rootView.findViewById(id);
      if (darkTint == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.fbButton;
      LinearLayout fbButton = rootView.findViewById(id);
      if (fbButton == null) {
        break missingId;
      }

      id = R.id.googleButton;
      LinearLayout googleButton = rootView.findViewById(id);
      if (googleButton == null) {
        break missingId;
      }

      id = R.id.indicators;
      PageIndicatorView indicators = rootView.findViewById(id);
      if (indicators == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.mode_changer;
      TextView modeChanger = rootView.findViewById(id);
      if (modeChanger == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.options;
      LinearLayout options = rootView.findViewById(id);
      if (options == null) {
        break missingId;
      }

      id = R.id.orDivider;
      LinearLayout orDivider = rootView.findViewById(id);
      if (orDivider == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pass;
      EditText pass = rootView.findViewById(id);
      if (pass == null) {
        break missingId;
      }

      id = R.id.pass_confirm;
      EditText passConfirm = rootView.findViewById(id);
      if (passConfirm == null) {
        break missingId;
      }

      id = R.id.recovery;
      CMText recovery = rootView.findViewById(id);
      if (recovery == null) {
        break missingId;
      }

      id = R.id.signInButton;
      TextView signInButton = rootView.findViewById(id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.signUpButton;
      TextView signUpButton = rootView.findViewById(id);
      if (signUpButton == null) {
        break missingId;
      }

      id = R.id.social;
      LinearLayout social = rootView.findViewById(id);
      if (social == null) {
        break missingId;
      }

      id = R.id.tint;
      View tint = rootView.findViewById(id);
      if (tint == null) {
        break missingId;
      }

      id = R.id.video_view;
      ScalableVideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      // The cast runs only after all twenty-three lookups succeed. A root that is not a
      // ConstraintLayout fails here with a ClassCastException, not with the missing-view error.
      return new ActivityLoginBinding((ConstraintLayout) rootView, bottom, cancelButton,
          continueButton, darkTint, email, fbButton, googleButton, indicators, linearLayout, logo,
          modeChanger, name, options, orDivider, pager, pass, passConfirm, recovery, signInButton,
          signUpButton, social, tint, videoView);
    }
    // Reached only through a break. It turns the numeric ID into its resource name, for example
    // "com.norbenor.carmeets:id/email", for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception names the first absent view in lookup order. Views later in the order are
    // never checked, so one run reports at most one missing ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
