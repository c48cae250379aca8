/*
 * Binds the views of the edit-profile layout to typed, final fields so callers can reach them
 * without repeated lookups. Either inflate method builds the view tree from the
 * activity_edit_profile layout, optionally attaches it to a parent, and passes it to bind. bind
 * looks up each required child by id in a fixed order and stops at the first one that is absent.
 * When all are found, bind hands them to the private constructor, which stores them, and getRoot
 * returns the top RelativeLayout. A missing view ends in a NullPointerException naming its
 * resource id, so a layout that drops or renames an id fails at bind time instead of later at
 * first use.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.adroitandroid.chipcloud.ChipCloud;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMMediaView;
import com.norbenor.carmeets.view.CMText;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Instances come only from bind, directly or through inflate, so every field is set once from the
 * same inflated tree and never reassigned.
 */
public final class ActivityEditProfileBinding implements ViewBinding {
  /**
   * Backs getRoot; bind passes the same object here and to the public root field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addVideo;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final EditText bio;

  @NonNull
  public final ChipCloud chipCloud;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView coverSwitch;

  @NonNull
  public final CheckBox displayFullName;

  @NonNull
  public final EditText email;

  @NonNull
  public final RecyclerView emblems;

  @NonNull
  public final LinearLayout emblemsContainer;

  @NonNull
  public final LinearLayout enterpriseSelector;

  @NonNull
  public final EditText instagramLink;

  @NonNull
  public final CMText interestsTitle;

  @NonNull
  public final CMText label;

  @NonNull
  public final CMText location;

  @NonNull
  public final CircleImageView mainPhoto;

  @NonNull
  public final EditText name;

  @NonNull
  public final EditText phone;

  @NonNull
  public final ProgressBar progress;

  /**
   * Not looked up by id: bind casts the root view it was given, so this is the same object getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final CMText save;

  @NonNull
  public final ScrollView scroller;

  @NonNull
  public final Spinner selector;

  @NonNull
  public final EditText tiktokLink;

  @NonNull
  public final EditText username;

  @NonNull
  public final TextInputLayout usernameInput;

  @NonNull
  public final CMMediaView videoView;

  @NonNull
  public final EditText youtubeLink;

  /**
   * Stores its arguments unchanged and checks nothing itself; bind has already rejected any null
   * view before calling it.
   */
  private ActivityEditProfileBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addVideo,
      @NonNull AppBarLayout appBarLayout, @NonNull CMImageView back, @NonNull EditText bio,
      @NonNull ChipCloud chipCloud, @NonNull ImageView cover, @NonNull ImageView coverSwitch,
      @NonNull CheckBox displayFullName, @NonNull EditText email, @NonNull RecyclerView emblems,
      @NonNull LinearLayout emblemsContainer, @NonNull LinearLayout enterpriseSelector,
      @NonNull EditText instagramLink, @NonNull CMText interestsTitle, @NonNull CMText label,
      @NonNull CMText location, @NonNull CircleImageView mainPhoto, @NonNull EditText name,
      @NonNull EditText phone, @NonNull ProgressBar progress, @NonNull RelativeLayout root,
      @NonNull CMText save, @NonNull ScrollView scroller, @NonNull Spinner selector,
      @NonNull EditText tiktokLink, @NonNull EditText username,
      @NonNull TextInputLayout usernameInput, @NonNull CMMediaView videoView,
      @NonNull EditText youtubeLink) {
    this.rootView = rootView;
    this.addVideo = addVideo;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.bio = bio;
    this.chipCloud = chipCloud;
    this.cover = cover;
    this.coverSwitch = coverSwitch;
    this.displayFullName = displayFullName;
    this.email = email;
    this.emblems = emblems;
    this.emblemsContainer = emblemsContainer;
    this.enterpriseSelector = enterpriseSelector;
    this.instagramLink = instagramLink;
    this.interestsTitle = interestsTitle;
    this.label = label;
    this.location = location;
    this.mainPhoto = mainPhoto;
    this.name = name;
    this.phone = phone;
    this.progress = progress;
    this.root = root;
    this.save = save;
    this.scroller = scroller;
    this.selector = selector;
    this.tiktokLink = tiktokLink;
    this.username = username;
    this.usernameInput = usernameInput;
    this.videoView = videoView;
    this.youtubeLink = youtubeLink;
  }

  /**
   * Returns the RelativeLayout given to bind, which a caller can hand to setContentView or add to
   * a container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the returned root has no layout params from a
   * parent until someone adds it to one.
   */
  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the inflated root is added to it
   * directly.
   */
  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when a parent is given, so the inflater returns the
    // layout root itself instead of the parent; the parent is still used to build layout params
    // for that root.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    // Attaching here, after inflation, keeps root pointing at the layout root, which bind needs to
    // find the children and cast to RelativeLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child id makes bind throw, so inflate never returns a partly bound object.
    return bind(root);
  }

  /**
   * rootView must be the RelativeLayout root of this layout, or a view with the same ids; lookups
   * search rootView and its descendants only.
   */
  @NonNull
  public static ActivityEditProfileBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the exception below can name it.
    int id;
    // Every lookup sits in this labeled block, so one break jumps straight to the error path with
    // id still holding the failed lookup's id; reaching the end of the block means every view was
    // found.
    missingId: {
      // id is set before each lookup so that, when the check below breaks, the error message names
      // this view, for example the add_video id if that view is absent.
      id = R.id.add_video;
      ImageView addVideo = rootView.findViewById(id);
      if (addVideo == null) {
        break missingId;
      }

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

      id = R.id.bio;
      EditText bio = rootView.findViewById(id);
      if (bio == null) {
        break missingId;
      }

      id = R.id.chip_cloud;
      ChipCloud chipCloud = rootView.findViewById(id);
      if (chipCloud == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.cover_switch;
      ImageView coverSwitch = rootView.findViewById(id);
      if (coverSwitch == null) {
        break missingId;
      }

      id = R.id.displayFullName;
      CheckBox displayFullName = rootView.findViewById(id);
      if (displayFullName == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emblems;
      RecyclerView emblems = rootView.findViewById(id);
      if (emblems == null) {
        break missingId;
      }

      id = R.id.emblems_container;
      LinearLayout emblemsContainer = rootView.findViewById(id);
      if (emblemsContainer == null) {
        break missingId;
      }

      id = R.id.enterprise_selector;
      LinearLayout enterpriseSelector = rootView.findViewById(id);
      if (enterpriseSelector == null) {
        break missingId;
      }

      id = R.id.instagram_link;
      EditText instagramLink = rootView.findViewById(id);
      if (instagramLink == null) {
        break missingId;
      }

      id = R.id.interests_title;
      CMText interestsTitle = rootView.findViewById(id);
      if (interestsTitle == null) {
        break missingId;
      }

      id = R.id.label;
      CMText label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.location;
      CMText location = rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      id = R.id.main_photo;
      CircleImageView mainPhoto = rootView.findViewById(id);
      if (mainPhoto == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // No id check here: a rootView that is not a RelativeLayout fails this cast with a
      // ClassCastException instead of the missing-view exception, and id still holds the progress
      // id at that point.
      RelativeLayout root = (RelativeLayout) rootView;

      // Lookups after the cast resume the id tracking, so a missing save view is reported by its
      // own id rather than the earlier progress id.
      id = R.id.save;
      CMText save = rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      id = R.id.scroller;
      ScrollView scroller = rootView.findViewById(id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.selector;
      Spinner selector = rootView.findViewById(id);
      if (selector == null) {
        break missingId;
      }

      id = R.id.tiktok_link;
      EditText tiktokLink = rootView.findViewById(id);
      if (tiktokLink == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      id = R.id.usernameInput;
      TextInputLayout usernameInput = rootView.findViewById(id);
      if (usernameInput == null) {
        break missingId;
      }

      id = R.id.video_view;
      CMMediaView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.youtube_link;
      EditText youtubeLink = rootView.findViewById(id);
      if (youtubeLink == null) {
        break missingId;
      }

      // root appears twice because the constructor takes it as both the private rootView and the
      // public root field.
      return new ActivityEditProfileBinding(root, addVideo, appBarLayout, back, bio, chipCloud,
          cover, coverSwitch, displayFullName, email, emblems, emblemsContainer, enterpriseSelector,
          instagramLink, interestsTitle, label, location, mainPhoto, name, phone, progress, root,
          save, scroller, selector, tiktokLink, username, usernameInput, videoView, youtubeLink);
    }
    // Reached only through a break, so id is the last one tried, which is the first absent view in
    // lookup order; getResourceName turns it into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException to signal a required view that is null; a caller that
    // catches it gets no binding object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
