/*
 * Inflates the dialog_vehicle_filter layout, or wraps a copy already inflated, and exposes its
 * LinearLayout root plus seventeen child views as public final fields: check boxes, radio buttons,
 * text fields, a spinner, a nested LinearLayout and a CMText. Both inflate overloads hand the new
 * root to bind. bind finds every child by ID in a fixed order and throws on the first one it
 * cannot find, so a finished object never holds a null field. The fields are assigned once and
 * never reassigned.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class DialogVehicleFilterBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it typed as LinearLayout rather than
   * plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox displayCount;

  @NonNull
  public final EditText filterName;

  @NonNull
  public final CheckBox following;

  @NonNull
  public final CheckBox forSale;

  @NonNull
  public final RadioButton global;

  @NonNull
  public final RadioButton hottest;

  @NonNull
  public final RadioButton local;

  @NonNull
  public final EditText maxYear;

  @NonNull
  public final EditText minYear;

  /**
   * Found by ID like the other children. This differs from rootView, which is the top view handed
   * to bind.
   */
  @NonNull
  public final LinearLayout moreFilterOptions;

  @NonNull
  public final CMText moreOptions;

  @NonNull
  public final RadioButton random;

  @NonNull
  public final RadioButton recent;

  @NonNull
  public final EditText search;

  @NonNull
  public final CheckBox sold;

  @NonNull
  public final CheckBox sound;

  @NonNull
  public final Spinner transmissionSpinner;

  /**
   * Private, so bind is the only way to build an instance, and every argument has passed its null
   * check by the time it arrives.
   */
  private DialogVehicleFilterBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox displayCount, @NonNull EditText filterName, @NonNull CheckBox following,
      @NonNull CheckBox forSale, @NonNull RadioButton global, @NonNull RadioButton hottest,
      @NonNull RadioButton local, @NonNull EditText maxYear, @NonNull EditText minYear,
      @NonNull LinearLayout moreFilterOptions, @NonNull CMText moreOptions,
      @NonNull RadioButton random, @NonNull RadioButton recent, @NonNull EditText search,
      @NonNull CheckBox sold, @NonNull CheckBox sound, @NonNull Spinner transmissionSpinner) {
    this.rootView = rootView;
    this.displayCount = displayCount;
    this.filterName = filterName;
    this.following = following;
    this.forSale = forSale;
    this.global = global;
    this.hottest = hottest;
    this.local = local;
    this.maxYear = maxYear;
    this.minYear = minYear;
    this.moreFilterOptions = moreFilterOptions;
    this.moreOptions = moreOptions;
    this.random = random;
    this.recent = recent;
    this.search = search;
    this.sold = sold;
    this.sound = sound;
    this.transmissionSpinner = transmissionSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVehicleFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout parameters from, so the root's
    // layout_ attributes are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVehicleFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, then adds the view itself when attachToParent is true.
    // That call throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.dialog_vehicle_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVehicleFilterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run from display_count to transmission_spinner and stop at the first view not found.
    // Only that ID is reported, so if both min_year and sound are missing, the message names
    // min_year alone.
    missingId: {
      id = R.id.display_count;
      CheckBox displayCount = rootView.findViewById(id);
      if (displayCount == null) {
        break missingId;
      }

      id = R.id.filter_name;
      EditText filterName = rootView.findViewById(id);
      if (filterName == null) {
        break missingId;
      }

      id = R.id.following;
      CheckBox following = rootView.findViewById(id);
      if (following == null) {
        break missingId;
      }

      id = R.id.for_sale;
      CheckBox forSale = rootView.findViewById(id);
      if (forSale == null) {
        break missingId;
      }

      id = R.id.global;
      RadioButton global = rootView.findViewById(id);
      if (global == null) {
        break missingId;
      }

      id = R.id.hottest;
      RadioButton hottest = rootView.findViewById(id);
      if (hottest == null) {
        break missingId;
      }

      id = R.id.local;
      RadioButton local = rootView.findViewById(id);
      if (local == null) {
        break missingId;
      }

      id = R.id.max_year;
      EditText maxYear = rootView.findViewById(id);
      if (maxYear == null) {
        break missingId;
      }

      id = R.id.min_year;
      EditText minYear = rootView.findViewById(id);
      if (minYear == null) {
        break missingId;
      }

      id = R.id.more_filter_options;
      LinearLayout moreFilterOptions = rootView.findViewById(id);
      if (moreFilterOptions == null) {
        break missingId;
      }

      id = R.id.more_options;
      CMText moreOptions = rootView.findViewById(id);
      if (moreOptions == null) {
        break missingId;
      }

      id = R.id.random;
      RadioButton random = rootView.findViewById(id);
      if (random == null) {
        break missingId;
      }

      id = R.id.recent;
      RadioButton recent = rootView.findViewById(id);
      if (recent == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = rootView.findViewById(id);
      if (search == null) {
        break missingId;
      }

      id = R.id.sold;
      CheckBox sold = rootView.findViewById(id);
      if (sold == null) {
        break missingId;
      }

      id = R.id.sound;
      CheckBox sound = rootView.findViewById(id);
      if (sound == null) {
        break missingId;
      }

      id = R.id.transmission_spinner;
      Spinner transmissionSpinner = rootView.findViewById(id);
      if (transmissionSpinner == null) {
        break missingId;
      }

      // rootView must be a LinearLayout. A root of any other type passes every lookup and then
      // fails here with ClassCastException.
      return new DialogVehicleFilterBinding((LinearLayout) rootView, displayCount, filterName,
          following, forSale, global, hottest, local, maxYear, minYear, moreFilterOptions,
          moreOptions, random, recent, search, sold, sound, transmissionSpinner);
    }
    // getResourceName turns the numeric ID back into the resource's full name for the message. The
    // exception type is NullPointerException even though no null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
