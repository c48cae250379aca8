/*
 * Binds the edit-mod layout: a RelativeLayout root with 24 typed children (text inputs, their
 * TextInputLayout wrappers and row containers, a photo, a progress bar and action views) held in
 * public final fields. The two inflate overloads share one path that inflates without attaching,
 * optionally adds the view to a parent, then calls bind. bind checks each id in turn and
 * constructs the binding only if every child is present. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;

/**
 * Only the private constructor writes the fields, and only bind calls it, so every public view
 * reference is non-null once a binding exists.
 */
public final class ActivityEditModBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final CMImageView delete;

  @NonNull
  public final EditText desc;

  @NonNull
  public final TextInputLayout descContainer;

  @NonNull
  public final EditText hp;

  @NonNull
  public final LinearLayout hpTqContainer;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final CMText label;

  @NonNull
  public final EditText labor;

  @NonNull
  public final EditText manufacturer;

  @NonNull
  public final Button moreOptions;

  @NonNull
  public final EditText name;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final EditText price;

  @NonNull
  public final LinearLayout priceContainer;

  @NonNull
  public final ProgressBar progress;

  /**
   * Refers to the same RelativeLayout as rootView. bind casts the root to fill it and does not
   * look it up by id.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final CMText save;

  @NonNull
  public final EditText tq;

  @NonNull
  public final CMText type;

  @NonNull
  public final EditText website;

  @NonNull
  public final TextInputLayout websiteContainer;

  @NonNull
  public final EditText weight;

  @NonNull
  public final TextInputLayout weightContainer;

  /**
   * Arguments are assigned in declaration order with no validation. Callers rely on bind having
   * already rejected any null.
   */
  private ActivityEditModBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CMImageView back, @NonNull CMImageView delete,
      @NonNull EditText desc, @NonNull TextInputLayout descContainer, @NonNull EditText hp,
      @NonNull LinearLayout hpTqContainer, @NonNull FrameLayout imageContainer,
      @NonNull CMText label, @NonNull EditText labor, @NonNull EditText manufacturer,
      @NonNull Button moreOptions, @NonNull EditText name, @NonNull ImageView photo,
      @NonNull EditText price, @NonNull LinearLayout priceContainer, @NonNull ProgressBar progress,
      @NonNull RelativeLayout root, @NonNull CMText save, @NonNull EditText tq,
      @NonNull CMText type, @NonNull EditText website, @NonNull TextInputLayout websiteContainer,
      @NonNull EditText weight, @NonNull TextInputLayout weightContainer) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.delete = delete;
    this.desc = desc;
    this.descContainer = descContainer;
    this.hp = hp;
    this.hpTqContainer = hpTqContainer;
    this.imageContainer = imageContainer;
    this.label = label;
    this.labor = labor;
    this.manufacturer = manufacturer;
    this.moreOptions = moreOptions;
    this.name = name;
    this.photo = photo;
    this.price = price;
    this.priceContainer = priceContainer;
    this.progress = progress;
    this.root = root;
    this.save = save;
    this.tq = tq;
    this.type = type;
    this.website = website;
    this.websiteContainer = websiteContainer;
    this.weight = weight;
    this.weightContainer = weightContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditModBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root view with no parent layout params. Adding it to the screen is left
    // to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditModBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root instead of the parent, and bind
    // depends on that. The parent argument still lets the inflater derive layout params.
    View root = inflater.inflate(R.layout.activity_edit_mod, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here, before any
      // binding is attempted.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditModBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // A found view is cast to the local's declared type. A type mismatch in the layout throws
      // ClassCastException rather than the NullPointerException used for missing ids.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      CMImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.delete;
      CMImageView delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.desc;
      EditText desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      // The wrapper container and the EditText inside it are looked up separately, so the layout
      // must provide both ids. Dropping the wrapper alone stops binding at this step.
      id = R.id.descContainer;
      TextInputLayout descContainer = rootView.findViewById(id);
      if (descContainer == null) {
        break missingId;
      }

      id = R.id.hp;
      EditText hp = rootView.findViewById(id);
      if (hp == null) {
        break missingId;
      }

      id = R.id.hpTqContainer;
      LinearLayout hpTqContainer = rootView.findViewById(id);
      if (hpTqContainer == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      FrameLayout imageContainer = rootView.findViewById(id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.label;
      CMText label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.labor;
      EditText labor = rootView.findViewById(id);
      if (labor == null) {
        break missingId;
      }

      id = R.id.manufacturer;
      EditText manufacturer = rootView.findViewById(id);
      if (manufacturer == null) {
        break missingId;
      }

      id = R.id.more_options;
      Button moreOptions = rootView.findViewById(id);
      if (moreOptions == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageView photo = rootView.findViewById(id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.price;
      EditText price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.priceContainer;
      LinearLayout priceContainer = rootView.findViewById(id);
      if (priceContainer == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // The root is cast before save, tq, type, website and the weight views are checked. A root
      // of another type fails with ClassCastException even if one of those later views is also
      // missing.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.save;
      CMText save = rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      id = R.id.tq;
      EditText tq = rootView.findViewById(id);
      if (tq == null) {
        break missingId;
      }

      id = R.id.type;
      CMText type = rootView.findViewById(id);
      if (type == null) {
        break missingId;
      }

      id = R.id.website;
      EditText website = rootView.findViewById(id);
      if (website == null) {
        break missingId;
      }

      id = R.id.websiteContainer;
      TextInputLayout websiteContainer = rootView.findViewById(id);
      if (websiteContainer == null) {
        break missingId;
      }

      id = R.id.weight;
      EditText weight = rootView.findViewById(id);
      if (weight == null) {
        break missingId;
      }

      id = R.id.weightContainer;
      TextInputLayout weightContainer = rootView.findViewById(id);
      if (weightContainer == null) {
        break missingId;
      }

      // This second cast repeats the one above and cannot fail, so rootView and root hold the same
      // view.
      return new ActivityEditModBinding((RelativeLayout) rootView, appBarLayout, back, delete, desc,
          descContainer, hp, hpTqContainer, imageContainer, label, labor, manufacturer, moreOptions,
          name, photo, price, priceContainer, progress, root, save, tq, type, website,
          websiteContainer, weight, weightContainer);
    }
    // Reached only by a break, with id set to the failed lookup's id. For example, if every view
    // through manufacturer exists but more_options does not, the message names the more_options
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
