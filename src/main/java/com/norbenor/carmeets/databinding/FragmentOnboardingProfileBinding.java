/*
 * Gives typed, non-null access to the views of the fragment_onboarding_profile layout: a
 * ConstraintLayout root plus eighteen child views held in public final fields. Callers use either
 * inflate overload, which builds the view tree and passes its root to bind, or call bind directly
 * on a tree they already have. bind looks up every required id in a fixed order and calls the
 * private constructor only when all of them are found, so a built instance never holds a null
 * view. The first absent id stops construction with a NullPointerException whose message names
 * that id.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentOnboardingProfileBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot. Its type is ConstraintLayout because bind casts
   * the root to that class, so a layout whose root is any other class makes bind throw
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public view field below, this is set once in the constructor and never reassigned,
   * so callers may keep the reference for as long as they keep this binding.
   */
  @NonNull
  public final EditText bio;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView coverSwitch;

  @NonNull
  public final EditText email;

  @NonNull
  public final TextInputLayout emailInput;

  @NonNull
  public final EditText instagram;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final CMText location;

  @NonNull
  public final CircleImageView mainPhoto;

  @NonNull
  public final CMText moreOptions;

  @NonNull
  public final EditText name;

  @NonNull
  public final TextInputLayout nameInput;

  @NonNull
  public final EditText phone;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ScrollView scroller;

  @NonNull
  public final EditText username;

  @NonNull
  public final TextInputLayout usernameInput;

  @NonNull
  public final EditText youtube;

  /**
   * Private so that bind is the only way to build an instance, which is what keeps every field
   * non-null. The arguments are stored as given, with no further checks.
   */
  private FragmentOnboardingProfileBinding(@NonNull ConstraintLayout rootView, @NonNull EditText bio,
      @NonNull ImageView cover, @NonNull ImageView coverSwitch, @NonNull EditText email,
      @NonNull TextInputLayout emailInput, @NonNull EditText instagram,
      @NonNull LinearLayout linearLayout, @NonNull CMText location, @NonNull CircleImageView mainPhoto,
      @NonNull CMText moreOptions, @NonNull EditText name, @NonNull TextInputLayout nameInput,
      @NonNull EditText phone, @NonNull ProgressBar progress, @NonNull ScrollView scroller,
      @NonNull EditText username, @NonNull TextInputLayout usernameInput,
      @NonNull EditText youtube) {
    this.rootView = rootView;
    this.bio = bio;
    this.cover = cover;
    this.coverSwitch = coverSwitch;
    this.email = email;
    this.emailInput = emailInput;
    this.instagram = instagram;
    this.linearLayout = linearLayout;
    this.location = location;
    this.mainPhoto = mainPhoto;
    this.moreOptions = moreOptions;
    this.name = name;
    this.nameInput = nameInput;
    this.phone = phone;
    this.progress = progress;
    this.scroller = scroller;
    this.username = username;
    this.usernameInput = usernameInput;
    this.youtube = youtube;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): with no parent, the root gets no layout params from
    // a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned View is the layout root and not the
    // parent. The parent, when given, only supplies the root's layout params, and attaching is
    // done explicitly below.
    View root = inflater.inflate(R.layout.fragment_onboarding_profile, parent, false);
    if (attachToParent) {
      // Passing attachToParent true with a null parent throws NullPointerException here, before
      // any view lookup.
      parent.addView(root);
    }
    // bind runs after the attach, so if a required view is missing, the exception is thrown while
    // the root stays added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.bio;
      // findViewById searches rootView and all its descendants. If a view with this id exists but
      // is not an EditText, the cast throws ClassCastException instead of taking the missing-view
      // path.
      EditText bio = (EditText) rootView.findViewById(id);
      if (bio == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = (ImageView) rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.cover_switch;
      ImageView coverSwitch = (ImageView) rootView.findViewById(id);
      if (coverSwitch == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = (EditText) rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailInput;
      TextInputLayout emailInput = (TextInputLayout) rootView.findViewById(id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.instagram;
      EditText instagram = (EditText) rootView.findViewById(id);
      if (instagram == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = (LinearLayout) rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.location;
      CMText location = (CMText) rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      id = R.id.main_photo;
      CircleImageView mainPhoto = (CircleImageView) rootView.findViewById(id);
      if (mainPhoto == null) {
        break missingId;
      }

      id = R.id.more_options;
      CMText moreOptions = (CMText) rootView.findViewById(id);
      if (moreOptions == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = (EditText) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameInput;
      TextInputLayout nameInput = (TextInputLayout) rootView.findViewById(id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = (EditText) rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.scroller;
      ScrollView scroller = (ScrollView) rootView.findViewById(id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = (EditText) rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      id = R.id.usernameInput;
      TextInputLayout usernameInput = (TextInputLayout) rootView.findViewById(id);
      if (usernameInput == null) {
        break missingId;
      }

      id = R.id.youtube;
      EditText youtube = (EditText) rootView.findViewById(id);
      if (youtube == null) {
        break missingId;
      }

      // Argument order must match the constructor exactly, since many parameters share a type.
      // Swapping email and name, both EditText, would still compile but bind each field to the
      // wrong view.
      return new FragmentOnboardingProfileBinding((ConstraintLayout) rootView, bio, cover,
          coverSwitch, email, emailInput, instagram, linearLayout, location, mainPhoto, moreOptions,
          name, nameInput, phone, progress, scroller, username, usernameInput, youtube);
    }
    // Only the first absent view in lookup order is reported; later ones are never checked. The
    // message carries the full resource name, e.g. "com.norbenor.carmeets:id/bio" when bio is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName above throws Resources.NotFoundException if id has no resource entry, so
    // this line runs only with a resolved name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
