/*
 * Wraps the activity_search layout in typed fields. Its root is a NestedScrollView holding an
 * EditText, several CMText and TextView views, a Button, a ViewPager, a ScrollableViewPager, an
 * UnderlinePageIndicator and nested LinearLayouts. Both inflate overloads delegate to bind, and
 * bind also accepts an already inflated view. bind looks up every child by ID in field order and
 * constructs the object only when all of them are present. Otherwise it throws a
 * NullPointerException naming the first ID not found. Apart from these view references the object
 * holds no state, and all of its public fields are final.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.ScrollableViewPager;
import com.viewpagerindicator.UnderlinePageIndicator;

public final class ActivitySearchBinding implements ViewBinding {
  /**
   * The scroll view itself, returned by getRoot; bind takes it from the view passed in rather than
   * by ID.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView clickToCopy;

  @NonNull
  public final CMText clubs;

  @NonNull
  public final TextView done;

  @NonNull
  public final CMText events;

  @NonNull
  public final UnderlinePageIndicator indicator;

  @NonNull
  public final EditText input;

  @NonNull
  public final CMText invite;

  @NonNull
  public final LinearLayout inviteHeader;

  @NonNull
  public final CMText inviteHeaderLink;

  @NonNull
  public final CMText inviteHeaderTitle;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final CMText people;

  @NonNull
  public final CMText posts;

  @NonNull
  public final LinearLayout promotionBanner;

  @NonNull
  public final Button promotionBtn;

  @NonNull
  public final TextView promotionDescription;

  @NonNull
  public final TextView promotionTitle;

  /**
   * Found by R.id.root inside the scroll view. It cannot be the same object as rootView, since a
   * NestedScrollView is not a LinearLayout. Code wanting the top view must use getRoot instead.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ScrollableViewPager scrollablePager;

  @NonNull
  public final LinearLayout tabs;

  @NonNull
  public final CMText vehicles;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private ActivitySearchBinding(@NonNull NestedScrollView rootView, @NonNull ImageView back,
      @NonNull TextView cancel, @NonNull TextView clickToCopy, @NonNull CMText clubs,
      @NonNull TextView done, @NonNull CMText events, @NonNull UnderlinePageIndicator indicator,
      @NonNull EditText input, @NonNull CMText invite, @NonNull LinearLayout inviteHeader,
      @NonNull CMText inviteHeaderLink, @NonNull CMText inviteHeaderTitle, @NonNull ViewPager pager,
      @NonNull CMText people, @NonNull CMText posts, @NonNull LinearLayout promotionBanner,
      @NonNull Button promotionBtn, @NonNull TextView promotionDescription,
      @NonNull TextView promotionTitle, @NonNull LinearLayout root,
      @NonNull ScrollableViewPager scrollablePager, @NonNull LinearLayout tabs,
      @NonNull CMText vehicles) {
    this.rootView = rootView;
    this.back = back;
    this.cancel = cancel;
    this.clickToCopy = clickToCopy;
    this.clubs = clubs;
    this.done = done;
    this.events = events;
    this.indicator = indicator;
    this.input = input;
    this.invite = invite;
    this.inviteHeader = inviteHeader;
    this.inviteHeaderLink = inviteHeaderLink;
    this.inviteHeaderTitle = inviteHeaderTitle;
    this.pager = pager;
    this.people = people;
    this.posts = posts;
    this.promotionBanner = promotionBanner;
    this.promotionBtn = promotionBtn;
    this.promotionDescription = promotionDescription;
    this.promotionTitle = promotionTitle;
    this.root = root;
    this.scrollablePager = scrollablePager;
    this.tabs = tabs;
    this.vehicles = vehicles;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation is always unattached so that bind sees the layout's top view. When attachToParent is
   * true the root is added afterwards, which throws if parent is null. A non-null parent still
   * supplies layout params.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    // Lookups follow field order from back to vehicles. The first one that returns null breaks out
    // with id holding its ID, so if several views are absent only the earliest one in this order
    // is reported.
    missingId: {
      id = R.id.back;
      // findViewById is generic. A view found with this ID but of another type throws
      // ClassCastException at the assignment rather than taking the missing-view path, and this
      // applies to every lookup here.
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.clickToCopy;
      TextView clickToCopy = rootView.findViewById(id);
      if (clickToCopy == null) {
        break missingId;
      }

      id = R.id.clubs;
      CMText clubs = rootView.findViewById(id);
      if (clubs == null) {
        break missingId;
      }

      id = R.id.done;
      TextView done = rootView.findViewById(id);
      if (done == null) {
        break missingId;
      }

      id = R.id.events;
      CMText events = rootView.findViewById(id);
      if (events == null) {
        break missingId;
      }

      id = R.id.indicator;
      UnderlinePageIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.invite;
      CMText invite = rootView.findViewById(id);
      if (invite == null) {
        break missingId;
      }

      id = R.id.inviteHeader;
      LinearLayout inviteHeader = rootView.findViewById(id);
      if (inviteHeader == null) {
        break missingId;
      }

      id = R.id.inviteHeaderLink;
      CMText inviteHeaderLink = rootView.findViewById(id);
      if (inviteHeaderLink == null) {
        break missingId;
      }

      id = R.id.inviteHeaderTitle;
      CMText inviteHeaderTitle = rootView.findViewById(id);
      if (inviteHeaderTitle == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.people;
      CMText people = rootView.findViewById(id);
      if (people == null) {
        break missingId;
      }

      id = R.id.posts;
      CMText posts = rootView.findViewById(id);
      if (posts == null) {
        break missingId;
      }

      id = R.id.promotionBanner;
      LinearLayout promotionBanner = rootView.findViewById(id);
      if (promotionBanner == null) {
        break missingId;
      }

      id = R.id.promotionBtn;
      Button promotionBtn = rootView.findViewById(id);
      if (promotionBtn == null) {
        break missingId;
      }

      id = R.id.promotionDescription;
      TextView promotionDescription = rootView.findViewById(id);
      if (promotionDescription == null) {
        break missingId;
      }

      id = R.id.promotionTitle;
      TextView promotionTitle = rootView.findViewById(id);
      if (promotionTitle == null) {
        break missingId;
      }

      id = R.id.root;
      // Because findViewById also checks rootView itself, a root carrying this ID would fail the
      // LinearLayout assignment rather than be bound here.
      LinearLayout root = rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }

      id = R.id.scrollable_pager;
      ScrollableViewPager scrollablePager = rootView.findViewById(id);
      if (scrollablePager == null) {
        break missingId;
      }

      id = R.id.tabs;
      LinearLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.vehicles;
      CMText vehicles = rootView.findViewById(id);
      if (vehicles == null) {
        break missingId;
      }

      // Arguments must match the constructor's parameter order. Many share types such as CMText
      // and TextView, so a swap would compile and silently bind the wrong views.
      return new ActivitySearchBinding((NestedScrollView) rootView, back, cancel, clickToCopy,
          clubs, done, events, indicator, input, invite, inviteHeader, inviteHeaderLink,
          inviteHeaderTitle, pager, people, posts, promotionBanner, promotionBtn,
          promotionDescription, promotionTitle, root, scrollablePager, tabs, vehicles);
    }
    // Reached only through a break. getResourceName renders id as package:id/entry, giving the
    // full resource name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
