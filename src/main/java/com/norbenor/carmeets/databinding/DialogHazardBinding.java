/*
 * Binds the five required LinearLayouts of the dialog_hazard layout so callers can reach each one
 * by a field. inflate creates the tree and hands it to bind. bind checks each ID in order and
 * either returns a filled binding or throws, naming the first absent view. The root itself is also
 * a LinearLayout, returned by getRoot, and is separate from the five child fields.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class DialogHazardBinding implements ViewBinding {
  /**
   * The layout's outermost LinearLayout, cast from the view passed to bind. Only getRoot exposes
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout followMe;

  @NonNull
  public final LinearLayout gettingGas;

  @NonNull
  public final LinearLayout hazard;

  @NonNull
  public final LinearLayout police;

  @NonNull
  public final LinearLayout stuckRed;

  private DialogHazardBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout followMe,
      @NonNull LinearLayout gettingGas, @NonNull LinearLayout hazard, @NonNull LinearLayout police,
      @NonNull LinearLayout stuckRed) {
    this.rootView = rootView;
    this.followMe = followMe;
    this.gettingGas = gettingGas;
    this.hazard = hazard;
    this.police = police;
    this.stuckRed = stuckRed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHazardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach getRoot itself, and the root gets no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHazardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the parent, when given, only shapes layout params.
    // Attaching is done on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_hazard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a failed lookup throws even though the root is already
    // inside the parent.
    return bind(root);
  }

  @NonNull
  public static DialogHazardBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its ID.
    int id;
    // Updating id before each lookup means a break leaves the unresolved ID in id. Because lookups
    // run in field order, follow_me is reported before stuck_red when both are missing.
    missingId: {
      id = R.id.follow_me;
      LinearLayout followMe = rootView.findViewById(id);
      if (followMe == null) {
        break missingId;
      }

      id = R.id.getting_gas;
      LinearLayout gettingGas = rootView.findViewById(id);
      if (gettingGas == null) {
        break missingId;
      }

      id = R.id.hazard;
      LinearLayout hazard = rootView.findViewById(id);
      if (hazard == null) {
        break missingId;
      }

      id = R.id.police;
      LinearLayout police = rootView.findViewById(id);
      if (police == null) {
        break missingId;
      }

      id = R.id.stuck_red;
      LinearLayout stuckRed = rootView.findViewById(id);
      if (stuckRed == null) {
        break missingId;
      }

      // Only reached once all five lookups return views. The root is cast to LinearLayout, which
      // throws if it is some other type.
      return new DialogHazardBinding((LinearLayout) rootView, followMe, gettingGas, hazard, police,
          stuckRed);
    }
    // getResourceName turns the numeric ID into a readable package:type/entry name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
