/*
 * Gives direct, typed references to the views of the dialog_event_filter layout: its checkboxes,
 * two spinners, text buttons, row layouts and a nested pills binding. Both inflate overloads build
 * the view tree and pass it to bind. bind finds each required child by ID in a fixed order and
 * builds the instance in one constructor call, or throws if any child is absent. Every reference
 * is final and points into that one tree, whose outer ScrollView getRoot returns.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class DialogEventFilterBinding implements ViewBinding {
  /**
   * The outermost view, which is the view given to bind, cast to ScrollView. It is reachable only
   * through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView apply;

  @NonNull
  public final CheckBox check0;

  @NonNull
  public final CheckBox check1;

  @NonNull
  public final CheckBox check2;

  @NonNull
  public final CheckBox check3;

  @NonNull
  public final CheckBox check4;

  @NonNull
  public final TextView clearFilter;

  @NonNull
  public final CheckBox clubEvents;

  /**
   * The included filter_container view, wrapped in its own binding inside bind, so its children
   * are reached through this object rather than through fields here.
   */
  @NonNull
  public final LayoutFilterPillsBinding filterContainer;

  @NonNull
  public final CheckBox hostCheck;

  @NonNull
  public final LinearLayout hosted;

  @NonNull
  public final LinearLayout reposted;

  @NonNull
  public final CheckBox repostedCheck;

  /**
   * A LinearLayout child found by the ID root. Don't confuse it with the ScrollView that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatSpinner sortSpinner;

  @NonNull
  public final AppCompatSpinner timeSpinner;

  @NonNull
  public final LinearLayout type0;

  @NonNull
  public final LinearLayout type1;

  @NonNull
  public final LinearLayout type2;

  @NonNull
  public final LinearLayout type3;

  @NonNull
  public final LinearLayout type4;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   * Values are stored as given.
   */
  private DialogEventFilterBinding(@NonNull ScrollView rootView, @NonNull TextView apply,
      @NonNull CheckBox check0, @NonNull CheckBox check1, @NonNull CheckBox check2,
      @NonNull CheckBox check3, @NonNull CheckBox check4, @NonNull TextView clearFilter,
      @NonNull CheckBox clubEvents, @NonNull LayoutFilterPillsBinding filterContainer,
      @NonNull CheckBox hostCheck, @NonNull LinearLayout hosted, @NonNull LinearLayout reposted,
      @NonNull CheckBox repostedCheck, @NonNull LinearLayout root,
      @NonNull AppCompatSpinner sortSpinner, @NonNull AppCompatSpinner timeSpinner,
      @NonNull LinearLayout type0, @NonNull LinearLayout type1, @NonNull LinearLayout type2,
      @NonNull LinearLayout type3, @NonNull LinearLayout type4) {
    this.rootView = rootView;
    this.apply = apply;
    this.check0 = check0;
    this.check1 = check1;
    this.check2 = check2;
    this.check3 = check3;
    this.check4 = check4;
    this.clearFilter = clearFilter;
    this.clubEvents = clubEvents;
    this.filterContainer = filterContainer;
    this.hostCheck = hostCheck;
    this.hosted = hosted;
    this.reposted = reposted;
    this.repostedCheck = repostedCheck;
    this.root = root;
    this.sortSpinner = sortSpinner;
    this.timeSpinner = timeSpinner;
    this.type0 = type0;
    this.type1 = type1;
    this.type2 = type2;
    this.type3 = type3;
    this.type4 = type4;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the layout's root gets no layout params from a container, and the caller
   * must add getRoot somewhere itself.
   */
  @NonNull
  public static DialogEventFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEventFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here so the parent serves only to build layout params. Attaching is done on the
    // next step instead. A true attachToParent with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_event_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view still throws even when the root has already
    // been added to the parent.
    return bind(root);
  }

  @NonNull
  public static DialogEventFilterBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its ID.
    int id;
    // The labeled block lets any failed lookup skip the constructor. id is set before every
    // lookup, so after a break it holds the ID that was not found. The order of the lookups
    // matches the field order: if both check0 and type4 are absent, only check0 is reported.
    missingId: {
      id = R.id.apply;
      TextView apply = rootView.findViewById(id);
      if (apply == null) {
        break missingId;
      }

      id = R.id.check0;
      CheckBox check0 = rootView.findViewById(id);
      if (check0 == null) {
        break missingId;
      }

      id = R.id.check1;
      CheckBox check1 = rootView.findViewById(id);
      if (check1 == null) {
        break missingId;
      }

      id = R.id.check2;
      CheckBox check2 = rootView.findViewById(id);
      if (check2 == null) {
        break missingId;
      }

      id = R.id.check3;
      CheckBox check3 = rootView.findViewById(id);
      if (check3 == null) {
        break missingId;
      }

      id = R.id.check4;
      CheckBox check4 = rootView.findViewById(id);
      if (check4 == null) {
        break missingId;
      }

      id = R.id.clear_filter;
      TextView clearFilter = rootView.findViewById(id);
      if (clearFilter == null) {
        break missingId;
      }

      id = R.id.clubEvents;
      CheckBox clubEvents = rootView.findViewById(id);
      if (clubEvents == null) {
        break missingId;
      }

      id = R.id.filter_container;
      View filterContainer = rootView.findViewById(id);
      if (filterContainer == null) {
        break missingId;
      }
      // Runs only after the null check above, so LayoutFilterPillsBinding.bind is never handed a
      // missing view.
      LayoutFilterPillsBinding binding_filterContainer = LayoutFilterPillsBinding.bind(filterContainer);

      id = R.id.host_check;
      CheckBox hostCheck = rootView.findViewById(id);
      if (hostCheck == null) {
        break missingId;
      }

      id = R.id.hosted;
      LinearLayout hosted = rootView.findViewById(id);
      if (hosted == null) {
        break missingId;
      }

      id = R.id.reposted;
      LinearLayout reposted = rootView.findViewById(id);
      if (reposted == null) {
        break missingId;
      }

      id = R.id.reposted_check;
      CheckBox repostedCheck = rootView.findViewById(id);
      if (repostedCheck == null) {
        break missingId;
      }

      id = R.id.root;
      LinearLayout root = rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }

      id = R.id.sortSpinner;
      AppCompatSpinner sortSpinner = rootView.findViewById(id);
      if (sortSpinner == null) {
        break missingId;
      }

      id = R.id.timeSpinner;
      AppCompatSpinner timeSpinner = rootView.findViewById(id);
      if (timeSpinner == null) {
        break missingId;
      }

      id = R.id.type0;
      LinearLayout type0 = rootView.findViewById(id);
      if (type0 == null) {
        break missingId;
      }

      id = R.id.type1;
      LinearLayout type1 = rootView.findViewById(id);
      if (type1 == null) {
        break missingId;
      }

      id = R.id.type2;
      LinearLayout type2 = rootView.findViewById(id);
      if (type2 == null) {
        break missingId;
      }

      id = R.id.type3;
      LinearLayout type3 = rootView.findViewById(id);
      if (type3 == null) {
        break missingId;
      }

      id = R.id.type4;
      LinearLayout type4 = rootView.findViewById(id);
      if (type4 == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeed. The cast still throws ClassCastException if the
      // root passed in is not a ScrollView.
      return new DialogEventFilterBinding((ScrollView) rootView, apply, check0, check1, check2,
          check3, check4, clearFilter, clubEvents, binding_filterContainer, hostCheck, hosted,
          reposted, repostedCheck, root, sortSpinner, timeSpinner, type0, type1, type2, type3,
          type4);
    }
    // getResourceName turns the number into a package:type/entry name, so an absent apply view is
    // named with id/apply in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
