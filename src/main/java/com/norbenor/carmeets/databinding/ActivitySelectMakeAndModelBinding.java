/*
 * Inflates the make-and-model selection screen and binds its RelativeLayout root with twenty-four
 * required child views. These are the app bar, the search widgets, a pager, several text views,
 * ball and line image views, and two seek bar layouts. Both inflate overloads end in bind, which
 * looks the ids up one at a time in a fixed order and throws a NullPointerException naming the
 * first one that is absent. Only when all twenty-four are found does the private constructor run,
 * so each public final field in a finished holder refers to a found view and never changes.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.NonSwipeableViewPager;

public final class ActivitySelectMakeAndModelBinding implements ViewBinding {
  /**
   * The view passed to bind itself, not a lookup result; getRoot returns it narrowed to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  @NonNull
  public final ImageView firstBall;

  @NonNull
  public final ImageView firstLine;

  @NonNull
  public final ImageView forthBall;

  @NonNull
  public final TextView makeTxt;

  @NonNull
  public final TextView modelTxt;

  @NonNull
  public final NonSwipeableViewPager pager;

  @NonNull
  public final EditText search;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final CMImageView searchIcon;

  @NonNull
  public final RelativeLayout searchMarket;

  @NonNull
  public final ImageView searchX;

  @NonNull
  public final ImageView secondBall;

  @NonNull
  public final ImageView secondLine;

  @NonNull
  public final RelativeLayout seekBar;

  @NonNull
  public final RelativeLayout seekBarInfo;

  @NonNull
  public final CMText skipBtn;

  @NonNull
  public final TextView specTxt;

  @NonNull
  public final ImageView thirdBall;

  @NonNull
  public final ImageView thirdLine;

  @NonNull
  public final CMText title;

  @NonNull
  public final TextView toolbarSearch;

  @NonNull
  public final TextView trimTxt;

  /**
   * Parameter order must match the call at the end of bind. Many parameters share a type
   * (ImageView, TextView, RelativeLayout, CMImageView, CMText), so swapping two arguments of the
   * same type still compiles but wires the wrong view to a field.
   */
  private ActivitySelectMakeAndModelBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CMImageView back, @NonNull ImageView firstBall,
      @NonNull ImageView firstLine, @NonNull ImageView forthBall, @NonNull TextView makeTxt,
      @NonNull TextView modelTxt, @NonNull NonSwipeableViewPager pager, @NonNull EditText search,
      @NonNull LinearLayout searchBar, @NonNull CMImageView searchIcon,
      @NonNull RelativeLayout searchMarket, @NonNull ImageView searchX,
      @NonNull ImageView secondBall, @NonNull ImageView secondLine, @NonNull RelativeLayout seekBar,
      @NonNull RelativeLayout seekBarInfo, @NonNull CMText skipBtn, @NonNull TextView specTxt,
      @NonNull ImageView thirdBall, @NonNull ImageView thirdLine, @NonNull CMText title,
      @NonNull TextView toolbarSearch, @NonNull TextView trimTxt) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.firstBall = firstBall;
    this.firstLine = firstLine;
    this.forthBall = forthBall;
    this.makeTxt = makeTxt;
    this.modelTxt = modelTxt;
    this.pager = pager;
    this.search = search;
    this.searchBar = searchBar;
    this.searchIcon = searchIcon;
    this.searchMarket = searchMarket;
    this.searchX = searchX;
    this.secondBall = secondBall;
    this.secondLine = secondLine;
    this.seekBar = seekBar;
    this.seekBarInfo = seekBarInfo;
    this.skipBtn = skipBtn;
    this.specTxt = specTxt;
    this.thirdBall = thirdBall;
    this.thirdLine = thirdLine;
    this.title = title;
    this.toolbarSearch = toolbarSearch;
    this.trimTxt = trimTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectMakeAndModelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is detached and no parent layout params were
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectMakeAndModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attachment is done by the addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_select_make_and_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectMakeAndModelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each check sets id before searching. If, for example, the first four lookups succeed but
    // forth_ball is absent, the block is left with id equal to forth_ball, the exception names it,
    // and the remaining nineteen lookups are skipped.
    missingId: {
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

      id = R.id.first_ball;
      ImageView firstBall = rootView.findViewById(id);
      if (firstBall == null) {
        break missingId;
      }

      id = R.id.first_line;
      ImageView firstLine = rootView.findViewById(id);
      if (firstLine == null) {
        break missingId;
      }

      id = R.id.forth_ball;
      ImageView forthBall = rootView.findViewById(id);
      if (forthBall == null) {
        break missingId;
      }

      id = R.id.make_txt;
      TextView makeTxt = rootView.findViewById(id);
      if (makeTxt == null) {
        break missingId;
      }

      id = R.id.model_txt;
      TextView modelTxt = rootView.findViewById(id);
      if (modelTxt == null) {
        break missingId;
      }

      // findViewById's result is cast to NonSwipeableViewPager on assignment. A view with this id
      // of another class throws ClassCastException here instead of producing the missing-view
      // message.
      id = R.id.pager;
      NonSwipeableViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_bar;
      LinearLayout searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      CMImageView searchIcon = rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.search_market;
      RelativeLayout searchMarket = rootView.findViewById(id);
      if (searchMarket == null) {
        break missingId;
      }

      id = R.id.search_x;
      ImageView searchX = rootView.findViewById(id);
      if (searchX == null) {
        break missingId;
      }

      id = R.id.second_ball;
      ImageView secondBall = rootView.findViewById(id);
      if (secondBall == null) {
        break missingId;
      }

      id = R.id.second_line;
      ImageView secondLine = rootView.findViewById(id);
      if (secondLine == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      RelativeLayout seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seek_bar_info;
      RelativeLayout seekBarInfo = rootView.findViewById(id);
      if (seekBarInfo == null) {
        break missingId;
      }

      id = R.id.skip_btn;
      CMText skipBtn = rootView.findViewById(id);
      if (skipBtn == null) {
        break missingId;
      }

      id = R.id.spec_txt;
      TextView specTxt = rootView.findViewById(id);
      if (specTxt == null) {
        break missingId;
      }

      id = R.id.third_ball;
      ImageView thirdBall = rootView.findViewById(id);
      if (thirdBall == null) {
        break missingId;
      }

      id = R.id.third_line;
      ImageView thirdLine = rootView.findViewById(id);
      if (thirdLine == null) {
        break missingId;
      }

      id = R.id.title;
      CMText title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbarSearch;
      TextView toolbarSearch = rootView.findViewById(id);
      if (toolbarSearch == null) {
        break missingId;
      }

      id = R.id.trim_txt;
      TextView trimTxt = rootView.findViewById(id);
      if (trimTxt == null) {
        break missingId;
      }

      // Every child has been found by this point; the cast still requires the layout's root
      // element to be a RelativeLayout.
      return new ActivitySelectMakeAndModelBinding((RelativeLayout) rootView, appBarLayout, back,
          firstBall, firstLine, forthBall, makeTxt, modelTxt, pager, search, searchBar, searchIcon,
          searchMarket, searchX, secondBall, secondLine, seekBar, seekBarInfo, skipBtn, specTxt,
          thirdBall, thirdLine, title, toolbarSearch, trimTxt);
    }
    // Runs only after a break, turning the failed id into its package:type/name string for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
