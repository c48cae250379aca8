/*
 * Gives typed access to the item_suggested_clubs layout: a ConstraintLayout root holding a close
 * icon, a CMText title, a RecyclerView and a ProgressBar. inflate builds the tree and hands it to
 * bind. bind finds the four children by id in a fixed order, throws on the first one missing, and
 * constructs the holder only when all four are present.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class ItemSuggestedClubsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeSuggestedClubs;

  @NonNull
  public final CMText suggestedClubs;

  @NonNull
  public final RecyclerView suggestedClubsList;

  @NonNull
  public final ProgressBar suggestedClubsProgress;

  private ItemSuggestedClubsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeSuggestedClubs, @NonNull CMText suggestedClubs,
      @NonNull RecyclerView suggestedClubsList, @NonNull ProgressBar suggestedClubsProgress) {
    this.rootView = rootView;
    this.closeSuggestedClubs = closeSuggestedClubs;
    this.suggestedClubs = suggestedClubs;
    this.suggestedClubsList = suggestedClubsList;
    this.suggestedClubsProgress = suggestedClubsProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSuggestedClubsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSuggestedClubsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for its layout params. Attaching happens on the next line, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_suggested_clubs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSuggestedClubsBinding bind(@NonNull View rootView) {
    // The id of the current lookup; when a lookup breaks out, this names the missing view.
    int id;
    // Lookups run in the order below, so if several ids are absent only the first is reported,
    // with close_suggested_clubs checked before the rest.
    missingId: {
      id = R.id.close_suggested_clubs;
      ImageView closeSuggestedClubs = rootView.findViewById(id);
      if (closeSuggestedClubs == null) {
        break missingId;
      }

      id = R.id.suggested_clubs;
      CMText suggestedClubs = rootView.findViewById(id);
      if (suggestedClubs == null) {
        break missingId;
      }

      id = R.id.suggested_clubs_list;
      RecyclerView suggestedClubsList = rootView.findViewById(id);
      if (suggestedClubsList == null) {
        break missingId;
      }

      id = R.id.suggested_clubs_progress;
      ProgressBar suggestedClubsProgress = rootView.findViewById(id);
      if (suggestedClubsProgress == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. Any other root type fails here with
      // ClassCastException, and only after all four lookups have succeeded.
      return new ItemSuggestedClubsBinding((ConstraintLayout) rootView, closeSuggestedClubs,
          suggestedClubs, suggestedClubsList, suggestedClubsProgress);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
