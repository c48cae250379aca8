/*
 * Gives typed access to the item_suggested_users layout: a ConstraintLayout root with a close
 * icon, a CMText title, a RecyclerView and a ProgressBar. inflate creates the tree and delegates
 * to bind. bind looks up the four children by id in order and returns the holder only when all are
 * found; otherwise it throws naming the absent one.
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

public final class ItemSuggestedUsersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeSuggestedUsers;

  @NonNull
  public final CMText suggestedUsers;

  @NonNull
  public final RecyclerView suggestedUsersList;

  @NonNull
  public final ProgressBar suggestedUsersProgress;

  private ItemSuggestedUsersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeSuggestedUsers, @NonNull CMText suggestedUsers,
      @NonNull RecyclerView suggestedUsersList, @NonNull ProgressBar suggestedUsersProgress) {
    this.rootView = rootView;
    this.closeSuggestedUsers = closeSuggestedUsers;
    this.suggestedUsers = suggestedUsers;
    this.suggestedUsersList = suggestedUsersList;
    this.suggestedUsersProgress = suggestedUsersProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSuggestedUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSuggestedUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build matching layout params. The view is added
    // by addView if requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_suggested_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSuggestedUsersBinding bind(@NonNull View rootView) {
    // Set before each lookup, so at the error path it holds the id that returned null.
    int id;
    // The labeled block keeps a single exit for every failure. Each null check breaks straight to
    // the message built after the block, and the remaining lookups are skipped.
    missingId: {
      id = R.id.close_suggested_users;
      ImageView closeSuggestedUsers = rootView.findViewById(id);
      if (closeSuggestedUsers == null) {
        break missingId;
      }

      id = R.id.suggested_users;
      CMText suggestedUsers = rootView.findViewById(id);
      if (suggestedUsers == null) {
        break missingId;
      }

      id = R.id.suggested_users_list;
      RecyclerView suggestedUsersList = rootView.findViewById(id);
      if (suggestedUsersList == null) {
        break missingId;
      }

      id = R.id.suggested_users_progress;
      ProgressBar suggestedUsersProgress = rootView.findViewById(id);
      if (suggestedUsersProgress == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout. Any other root type raises ClassCastException
      // here, after every lookup has already passed.
      return new ItemSuggestedUsersBinding((ConstraintLayout) rootView, closeSuggestedUsers,
          suggestedUsers, suggestedUsersList, suggestedUsersProgress);
    }
    // Converts the numeric id into a name in the form package:id/suggested_users_list, for
    // example, so the message points at the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
