/*
 * Gives typed access to seven child views of the fragment_profile_events layout under a
 * RelativeLayout root: three CMText, two RecyclerView and two LinearLayout. inflate builds the
 * tree and hands it to bind. bind looks up each id in field order and constructs the binding only
 * when every one is found, so no field is ever null. The first missing id aborts with a
 * NullPointerException naming it.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class FragmentProfileEventsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CMText discoverEvents;

  @NonNull
  public final CMText emptyMessage;

  @NonNull
  public final CMText emptyTitle;

  @NonNull
  public final RecyclerView events;

  @NonNull
  public final RecyclerView hostedEvents;

  @NonNull
  public final LinearLayout onboarding;

  @NonNull
  public final LinearLayout top;

  /**
   * Three CMText parameters come in a row, then two RecyclerView and two LinearLayout, so a
   * positional mix-up between same-typed views would still compile. bind passes them in field
   * order.
   */
  private FragmentProfileEventsBinding(@NonNull RelativeLayout rootView,
      @NonNull CMText discoverEvents, @NonNull CMText emptyMessage, @NonNull CMText emptyTitle,
      @NonNull RecyclerView events, @NonNull RecyclerView hostedEvents,
      @NonNull LinearLayout onboarding, @NonNull LinearLayout top) {
    this.rootView = rootView;
    this.discoverEvents = discoverEvents;
    this.emptyMessage = emptyMessage;
    this.emptyTitle = emptyTitle;
    this.events = events;
    this.hostedEvents = hostedEvents;
    this.onboarding = onboarding;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileEventsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params. Attaching, if asked for, happens on
    // the next lines.
    View root = inflater.inflate(R.layout.fragment_profile_events, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; a null one throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileEventsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.discover_events;
      CMText discoverEvents = (CMText) rootView.findViewById(id);
      if (discoverEvents == null) {
        break missingId;
      }

      id = R.id.empty_message;
      CMText emptyMessage = (CMText) rootView.findViewById(id);
      if (emptyMessage == null) {
        break missingId;
      }

      id = R.id.empty_title;
      CMText emptyTitle = (CMText) rootView.findViewById(id);
      if (emptyTitle == null) {
        break missingId;
      }

      // events and hostedEvents are separate RecyclerView ids. Each must be present on its own,
      // and the first absent one is the one reported.
      id = R.id.events;
      RecyclerView events = (RecyclerView) rootView.findViewById(id);
      if (events == null) {
        break missingId;
      }

      id = R.id.hosted_events;
      RecyclerView hostedEvents = (RecyclerView) rootView.findViewById(id);
      if (hostedEvents == null) {
        break missingId;
      }

      id = R.id.onboarding;
      LinearLayout onboarding = (LinearLayout) rootView.findViewById(id);
      if (onboarding == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = (LinearLayout) rootView.findViewById(id);
      if (top == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeeded. The root cast throws ClassCastException if
      // the root is not a RelativeLayout.
      return new FragmentProfileEventsBinding((RelativeLayout) rootView, discoverEvents,
          emptyMessage, emptyTitle, events, hostedEvents, onboarding, top);
    }
    // The resource name looks like "com.norbenor.carmeets:id/discover_events", naming the view that
    // stopped the lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // For a tree with every view except top, the message ends with ":id/top", since top is the
    // last lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
