/*
 * Binds R.layout.fragment_vehicle_make, a ScrollView root holding one required
 * IndexFastScrollRecyclerView. The inflate overloads inflate the layout and hand it to bind, which
 * looks up that single child and either builds the binding or throws with the child's resource
 * name.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.util.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

public final class FragmentVehicleMakeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The app's own IndexFastScrollRecyclerView type; the cast in bind needs the view declared in
   * the layout to be of this class.
   */
  @NonNull
  public final IndexFastScrollRecyclerView fastScrollerRecycler;

  private FragmentVehicleMakeBinding(@NonNull ScrollView rootView,
      @NonNull IndexFastScrollRecyclerView fastScrollerRecycler) {
    this.rootView = rootView;
    this.fastScrollerRecycler = fastScrollerRecycler;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehicleMakeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleMakeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false; the parent only supplies layout params. A true attachToParent
    // requires a non-null parent for the addView call just below.
    View root = inflater.inflate(R.layout.fragment_vehicle_make, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehicleMakeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The only exit from this block besides the return is a break for the missing list, which
    // leads to the throw.
    missingId: {
      id = R.id.fast_scroller_recycler;
      IndexFastScrollRecyclerView fastScrollerRecycler =
          (IndexFastScrollRecyclerView) rootView.findViewById(id);
      if (fastScrollerRecycler == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after the lookup succeeds; any other root class throws
      // ClassCastException.
      return new FragmentVehicleMakeBinding((ScrollView) rootView, fastScrollerRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
