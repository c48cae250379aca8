/*
 * Binds the club search screen's layout to typed view fields, so callers reach each widget without
 * their own lookups. Either inflate overload builds the tree from R.layout.activity_club_search
 * and passes its top view to bind. bind finds every required child by id and hands them to the
 * private constructor, and it can also be called on a tree inflated elsewhere. Every field is
 * final and points into that one tree, whose top view getRoot returns.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;

public final class ActivityClubSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final RecyclerView clubList;

  @NonNull
  public final TextView done;

  @NonNull
  public final EditText input;

  @NonNull
  public final LinearLayout promotionBanner;

  @NonNull
  public final Button promotionBtn;

  @NonNull
  public final TextView promotionDescription;

  @NonNull
  public final TextView promotionTitle;

  /**
   * Same object as rootView: bind fills it by casting the top view, not through an id lookup.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final CMText selectBtn;

  @NonNull
  public final CMText title;

  private ActivityClubSearchBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CMImageView back,
      @NonNull RecyclerView clubList, @NonNull TextView done, @NonNull EditText input,
      @NonNull LinearLayout promotionBanner, @NonNull Button promotionBtn,
      @NonNull TextView promotionDescription, @NonNull TextView promotionTitle,
      @NonNull LinearLayout root, @NonNull CMText selectBtn, @NonNull CMText title) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.clubList = clubList;
    this.done = done;
    this.input = input;
    this.promotionBanner = promotionBanner;
    this.promotionBtn = promotionBtn;
    this.promotionDescription = promotionDescription;
    this.promotionTitle = promotionTitle;
    this.root = root;
    this.selectBtn = selectBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClubSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClubSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout params. Attaching by hand
    // afterwards keeps root as the inflated view; attaching through the inflater would return the
    // parent, and bind would then search from the wrong view.
    View root = inflater.inflate(R.layout.activity_club_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the listed order and only the first absent view is reported. If back and title
   * were both missing, the block is left at back and the message names that id. Each cast assumes
   * the id maps to the declared widget type; a mismatch throws ClassCastException instead.
   */
  @NonNull
  public static ActivityClubSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.back;
      CMImageView back = (CMImageView) rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.club_list;
      RecyclerView clubList = (RecyclerView) rootView.findViewById(id);
      if (clubList == null) {
        break missingId;
      }

      id = R.id.done;
      TextView done = (TextView) rootView.findViewById(id);
      if (done == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = (EditText) rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.promotionBanner;
      LinearLayout promotionBanner = (LinearLayout) rootView.findViewById(id);
      if (promotionBanner == null) {
        break missingId;
      }

      id = R.id.promotionBtn;
      Button promotionBtn = (Button) rootView.findViewById(id);
      if (promotionBtn == null) {
        break missingId;
      }

      id = R.id.promotionDescription;
      TextView promotionDescription = (TextView) rootView.findViewById(id);
      if (promotionDescription == null) {
        break missingId;
      }

      id = R.id.promotionTitle;
      TextView promotionTitle = (TextView) rootView.findViewById(id);
      if (promotionTitle == null) {
        break missingId;
      }

      // Needs no null check because rootView arrived non-null. The cast requires the layout's top
      // view to be a LinearLayout, as the constructor call below does too.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.select_btn;
      CMText selectBtn = (CMText) rootView.findViewById(id);
      if (selectBtn == null) {
        break missingId;
      }

      id = R.id.title;
      CMText title = (CMText) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ActivityClubSearchBinding((LinearLayout) rootView, appBarLayout, back, clubList,
          done, input, promotionBanner, promotionBtn, promotionDescription, promotionTitle, root,
          selectBtn, title);
    }
    // Reached only through a break, so id still holds the id whose lookup returned null;
    // getResourceName turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
