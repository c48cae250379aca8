/*
 * Binds the layout_engine_sound layout, rooted at a ConstraintLayout, to typed references for an
 * ImageView, a CMText, a TextView and a LinearLayout. The two inflate overloads build the tree and
 * route its root through bind, which fails fast on the first of the four ids it cannot find.
 * Callers then reach each view through the public final fields, and getRoot returns the root that
 * was bound.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class LayoutEngineSoundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteEngineSound;

  @NonNull
  public final CMText enginePlayCount;

  @NonNull
  public final TextView engineSound;

  @NonNull
  public final LinearLayout engineSoundLayout;

  private LayoutEngineSoundBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deleteEngineSound, @NonNull CMText enginePlayCount,
      @NonNull TextView engineSound, @NonNull LinearLayout engineSoundLayout) {
    this.rootView = rootView;
    this.deleteEngineSound = deleteEngineSound;
    this.enginePlayCount = enginePlayCount;
    this.engineSound = engineSound;
    this.engineSoundLayout = engineSoundLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEngineSoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEngineSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the parent's layout params on the root while leaving attachment to
    // the addView call below, so the view is added at most once. A null parent with attachToParent
    // true fails there.
    View root = inflater.inflate(R.layout.layout_engine_sound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEngineSoundBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids are checked in the order delete_engine_sound, engine_play_count, engine_sound,
      // engine_sound_layout. If only the last two are missing, the exception names engine_sound
      // alone.
      id = R.id.delete_engine_sound;
      ImageView deleteEngineSound = (ImageView) rootView.findViewById(id);
      if (deleteEngineSound == null) {
        break missingId;
      }

      id = R.id.engine_play_count;
      CMText enginePlayCount = (CMText) rootView.findViewById(id);
      if (enginePlayCount == null) {
        break missingId;
      }

      id = R.id.engine_sound;
      TextView engineSound = (TextView) rootView.findViewById(id);
      if (engineSound == null) {
        break missingId;
      }

      id = R.id.engine_sound_layout;
      LinearLayout engineSoundLayout = (LinearLayout) rootView.findViewById(id);
      if (engineSoundLayout == null) {
        break missingId;
      }

      // The root cast comes after every lookup, so a tree missing a view reports the id first,
      // even when its root is not a ConstraintLayout.
      return new LayoutEngineSoundBinding((ConstraintLayout) rootView, deleteEngineSound,
          enginePlayCount, engineSound, engineSoundLayout);
    }
    // getResourceName maps the stored int id to its package:type/entry name for the message. An id
    // absent from the resources would make this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
