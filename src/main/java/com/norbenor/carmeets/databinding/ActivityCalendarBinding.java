/*
 * Gives typed, non-null access to the nine required children of the activity_calendar layout, plus
 * its RelativeLayout root. Both inflate overloads funnel into bind, which checks each id in turn
 * and either builds the binding or throws. A returned instance therefore never holds a null field.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.applandeo.materialcalendarview.CalendarView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.LogoImageView;

public final class ActivityCalendarBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind supplies it by casting the view it was given, so the layout root
   * must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton addEvent;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CMImageView back;

  /**
   * Typed as the CalendarView from the com.applandeo material calendar library, not a platform
   * widget of the same simple name. A view with this id but a different class fails the assignment
   * with a ClassCastException.
   */
  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final FrameLayout listContainer;

  @NonNull
  public final LogoImageView logo;

  @NonNull
  public final CMText noEvents;

  @NonNull
  public final ProgressBar progress;

  private ActivityCalendarBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton addEvent, @NonNull AppBarLayout appBarLayout,
      @NonNull CMImageView back, @NonNull CalendarView calendarView, @NonNull RecyclerView list,
      @NonNull FrameLayout listContainer, @NonNull LogoImageView logo, @NonNull CMText noEvents,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.addEvent = addEvent;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.calendarView = calendarView;
    this.list = list;
    this.listContainer = listContainer;
    this.logo = logo;
    this.noEvents = noEvents;
    this.progress = progress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no layout params from a parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but never lets the inflater attach, so the
    // returned view is the layout root. Attaching happens only through addView below, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalendarBinding bind(@NonNull View rootView) {
    // Each failed lookup leaves the block with the id of the first missing view.
    int id;
    // Checks run in field-name order. If both logo and progress are missing, id still equals
    // R.id.logo when the block is exited, and that name is the one reported.
    missingId: {
      id = R.id.add_event;
      FloatingActionButton addEvent = rootView.findViewById(id);
      if (addEvent == null) {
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

      id = R.id.calendarView;
      CalendarView calendarView = rootView.findViewById(id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.list_container;
      FrameLayout listContainer = rootView.findViewById(id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.logo;
      LogoImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.no_events;
      CMText noEvents = rootView.findViewById(id);
      if (noEvents == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views. The same rootView object is cast again
      // for the constructor.
      return new ActivityCalendarBinding((RelativeLayout) rootView, addEvent, appBarLayout, back,
          calendarView, list, listContainer, logo, noEvents, progress);
    }
    // Converts the int id into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
