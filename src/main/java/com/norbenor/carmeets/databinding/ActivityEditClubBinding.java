/*
 * Binds the club editing layout: inflate loads R.layout.activity_edit_club and passes its root to
 * bind, which finds each required view by id and then builds an instance holding final references
 * to all of them. The root must be a RelativeLayout and serves as both getRoot's result and the
 * public root field. bind checks the ids in a fixed order, stops at the first one absent and
 * throws a NullPointerException naming it, so callers get either every view or none.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The three CheckBox fields share a type, as do the three EditText fields, so the constructor's
 * parameter order is what keeps each view in its own field.
 */
public final class ActivityEditClubBinding implements ViewBinding {
  /**
   * Private handle on the bound root; root refers to the same RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox adminsOnly;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final RecyclerView categoryList;

  @NonNull
  public final EditText clubname;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView coverSwitch;

  @NonNull
  public final CMImageView delete;

  @NonNull
  public final EditText desc;

  @NonNull
  public final CheckBox hideCounts;

  @NonNull
  public final CheckBox inviteOnly;

  @NonNull
  public final CMText label;

  @NonNull
  public final CMText location;

  @NonNull
  public final CircleImageView mainPhoto;

  @NonNull
  public final CMText manageMembers;

  @NonNull
  public final EditText name;

  @NonNull
  public final ProgressBar progress;

  /**
   * Set from the root view itself, not looked up by id.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final CMText save;

  private ActivityEditClubBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox adminsOnly,
      @NonNull AppBarLayout appBarLayout, @NonNull CMImageView back,
      @NonNull RecyclerView categoryList, @NonNull EditText clubname, @NonNull ImageView cover,
      @NonNull ImageView coverSwitch, @NonNull CMImageView delete, @NonNull EditText desc,
      @NonNull CheckBox hideCounts, @NonNull CheckBox inviteOnly, @NonNull CMText label,
      @NonNull CMText location, @NonNull CircleImageView mainPhoto,
      @NonNull CMText manageMembers, @NonNull EditText name, @NonNull ProgressBar progress,
      @NonNull RelativeLayout root, @NonNull CMText save) {
    this.rootView = rootView;
    this.adminsOnly = adminsOnly;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.categoryList = categoryList;
    this.clubname = clubname;
    this.cover = cover;
    this.coverSwitch = coverSwitch;
    this.delete = delete;
    this.desc = desc;
    this.hideCounts = hideCounts;
    this.inviteOnly = inviteOnly;
    this.label = label;
    this.location = location;
    this.mainPhoto = mainPhoto;
    this.manageMembers = manageMembers;
    this.name = name;
    this.progress = progress;
    this.root = root;
    this.save = save;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root keeps no layout params from any container until it is
   * added somewhere.
   */
  @NonNull
  public static ActivityEditClubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditClubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind expects, not
    // parent.
    View root = inflater.inflate(R.layout.activity_edit_club, parent, false);
    // Adding by hand means a true flag with a null parent fails with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root whose subtree has these ids; each findViewById result is cast to the local
   * variable's type, so a view of the wrong class throws ClassCastException.
   */
  @NonNull
  public static ActivityEditClubBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // The block ends in a return, so control leaves it without returning only through a break,
    // with id naming the failed lookup.
    missingId: {
      id = R.id.adminsOnly;
      CheckBox adminsOnly = rootView.findViewById(R.id.adminsOnly);
      if (adminsOnly == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(R.id.appBarLayout);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      CMImageView back = rootView.findViewById(R.id.back);
      if (back == null) {
        break missingId;
      }

      id = R.id.category_list;
      RecyclerView categoryList = rootView.findViewById(R.id.category_list);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.clubname;
      EditText clubname = rootView.findViewById(R.id.clubname);
      if (clubname == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = rootView.findViewById(R.id.cover);
      if (cover == null) {
        break missingId;
      }

      id = R.id.cover_switch;
      ImageView coverSwitch = rootView.findViewById(R.id.cover_switch);
      if (coverSwitch == null) {
        break missingId;
      }

      id = R.id.delete;
      CMImageView delete = rootView.findViewById(R.id.delete);
      if (delete == null) {
        break missingId;
      }

      id = R.id.desc;
      EditText desc = rootView.findViewById(R.id.desc);
      if (desc == null) {
        break missingId;
      }

      id = R.id.hideCounts;
      CheckBox hideCounts = rootView.findViewById(R.id.hideCounts);
      if (hideCounts == null) {
        break missingId;
      }

      id = R.id.inviteOnly;
      CheckBox inviteOnly = rootView.findViewById(R.id.inviteOnly);
      if (inviteOnly == null) {
        break missingId;
      }

      id = R.id.label;
      CMText label = rootView.findViewById(R.id.label);
      if (label == null) {
        break missingId;
      }

      id = R.id.location;
      CMText location = rootView.findViewById(R.id.location);
      if (location == null) {
        break missingId;
      }

      id = R.id.main_photo;
      CircleImageView mainPhoto = rootView.findViewById(R.id.main_photo);
      if (mainPhoto == null) {
        break missingId;
      }

      id = R.id.manage_members;
      CMText manageMembers = rootView.findViewById(R.id.manage_members);
      if (manageMembers == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = rootView.findViewById(R.id.name);
      if (name == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(R.id.progress);
      if (progress == null) {
        break missingId;
      }

      // An unchecked cast; a root that is not a RelativeLayout fails with ClassCastException here.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.save;
      CMText save = rootView.findViewById(R.id.save);
      if (save == null) {
        break missingId;
      }

      // Reached only when all 18 lookups found views.
      return new ActivityEditClubBinding((RelativeLayout) rootView, adminsOnly, appBarLayout, back,
          categoryList, clubname, cover, coverSwitch, delete, desc, hideCounts, inviteOnly, label,
          location, mainPhoto, manageMembers, name, progress, root, save);
    }
    // For example, a missing save view gives com.norbenor.carmeets:id/save.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown only after the labeled block is left by a break, so no partly built instance escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
