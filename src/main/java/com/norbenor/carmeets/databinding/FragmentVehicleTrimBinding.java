/*
 * Binds the fragment_vehicle_trim layout, which has a LinearLayout root, to a wrapper exposing two
 * recycler views and a no_result text view. The inflate methods build the view tree and delegate
 * to bind. bind resolves the generation recycler, the text view and the year recycler in that
 * order, and builds the object only when all three are found.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class FragmentVehicleTrimBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView generationRecycler;

  @NonNull
  public final TextView noResult;

  @NonNull
  public final RecyclerView yearRecycler;

  private FragmentVehicleTrimBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView generationRecycler, @NonNull TextView noResult,
      @NonNull RecyclerView yearRecycler) {
    this.rootView = rootView;
    this.generationRecycler = generationRecycler;
    this.noResult = noResult;
    this.yearRecycler = yearRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehicleTrimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleTrimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false for attachment, so the view is created detached and uses parent only
    // for layout parameters. It is added to parent by hand next when requested.
    View root = inflater.inflate(R.layout.fragment_vehicle_trim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehicleTrimBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.generation_recycler;
      RecyclerView generationRecycler = rootView.findViewById(id);
      if (generationRecycler == null) {
        break missingId;
      }

      id = R.id.no_result;
      TextView noResult = rootView.findViewById(id);
      if (noResult == null) {
        break missingId;
      }

      id = R.id.year_recycler;
      RecyclerView yearRecycler = rootView.findViewById(id);
      if (yearRecycler == null) {
        break missingId;
      }

      return new FragmentVehicleTrimBinding((LinearLayout) rootView, generationRecycler, noResult,
          yearRecycler);
    }
    // This line is reached only by a break, so id is the first ID that failed. If
    // generation_recycler is present but no_result is not, the message names no_result and
    // year_recycler is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
