/*
 * Gives typed access to the nine child views of the item_trophy layout under a LinearLayout root.
 * inflate builds the layout and passes it to bind. bind checks each child ID in field order, stops
 * at the first one missing, and throws with that ID's resource name. Unlike several sibling
 * bindings, no field here aliases the root, so the root is reached only through getRoot.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class ItemTrophyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView button;

  @NonNull
  public final ImageView confetti;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CMText level;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final CMText name;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageView trophy;

  @NonNull
  public final TextView trophyLevel;

  private ItemTrophyBinding(@NonNull LinearLayout rootView, @NonNull TextView button,
      @NonNull ImageView confetti, @NonNull ImageView image, @NonNull CMText level,
      @NonNull TextView levelText, @NonNull CMText name, @NonNull ProgressBar progress,
      @NonNull ImageView trophy, @NonNull TextView trophyLevel) {
    this.rootView = rootView;
    this.button = button;
    this.confetti = confetti;
    this.image = image;
    this.level = level;
    this.levelText = levelText;
    this.name = name;
    this.progress = progress;
    this.trophy = trophy;
    this.trophyLevel = trophyLevel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrophyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrophyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. The addView call below does the attaching, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_trophy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrophyBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its ID to id first. A break therefore leaves id pointing at the missing
    // view. For example, if name is missing after five successful lookups, the error reports the
    // name ID and not a later one.
    missingId: {
      id = R.id.button;
      TextView button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.confetti;
      ImageView confetti = rootView.findViewById(id);
      if (confetti == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.level;
      CMText level = rootView.findViewById(id);
      if (level == null) {
        break missingId;
      }

      id = R.id.level_text;
      TextView levelText = rootView.findViewById(id);
      if (levelText == null) {
        break missingId;
      }

      id = R.id.name;
      CMText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.trophy;
      ImageView trophy = rootView.findViewById(id);
      if (trophy == null) {
        break missingId;
      }

      id = R.id.trophy_level;
      TextView trophyLevel = rootView.findViewById(id);
      if (trophyLevel == null) {
        break missingId;
      }

      // The root is never looked up. It is cast directly, so a non-LinearLayout root ends in
      // ClassCastException after all nine lookups have succeeded.
      return new ItemTrophyBinding((LinearLayout) rootView, button, confetti, image, level,
          levelText, name, progress, trophy, trophyLevel);
    }
    // The full resource name, in package:type/entry form, makes the failing ID readable in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
