/*
 * Binds the item_tagview_row layout, a LinearLayout holding three included item views, and exposes
 * each one as a nested ItemPhotoBinding instead of a plain view. inflate builds the layout and
 * forwards its root to bind. bind finds each included root by ID, throws on the first one absent,
 * and passes each found root to ItemPhotoBinding.bind before moving on to the next.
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

public final class ItemTagviewRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a View, so callers reach the included item's children through it.
   */
  @NonNull
  public final ItemPhotoBinding action1;

  @NonNull
  public final ItemPhotoBinding action2;

  @NonNull
  public final ItemPhotoBinding action3;

  private ItemTagviewRowBinding(@NonNull LinearLayout rootView, @NonNull ItemPhotoBinding action1,
      @NonNull ItemPhotoBinding action2, @NonNull ItemPhotoBinding action3) {
    this.rootView = rootView;
    this.action1 = action1;
    this.action2 = action2;
    this.action3 = action3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagviewRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagviewRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the row's LinearLayout root, which bind searches
    // for the three includes.
    View root = inflater.inflate(R.layout.item_tagview_row, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagviewRowBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each include lookup, so a break reports the include whose root was not
    // found.
    missingId: {
      id = R.id.action1;
      // Looked up as a plain View because its children are handled by ItemPhotoBinding.bind, not
      // by this class.
      View action1 = rootView.findViewById(id);
      if (action1 == null) {
        break missingId;
      }
      // Binding action1 happens before action2 is even looked up, so anything
      // ItemPhotoBinding.bind does on failure surfaces before later includes are checked.
      ItemPhotoBinding binding_action1 = ItemPhotoBinding.bind(action1);

      id = R.id.action2;
      View action2 = rootView.findViewById(id);
      if (action2 == null) {
        break missingId;
      }
      ItemPhotoBinding binding_action2 = ItemPhotoBinding.bind(action2);

      id = R.id.action3;
      View action3 = rootView.findViewById(id);
      if (action3 == null) {
        break missingId;
      }
      ItemPhotoBinding binding_action3 = ItemPhotoBinding.bind(action3);

      // The cast requires a LinearLayout root, or it throws a ClassCastException.
      return new ItemTagviewRowBinding((LinearLayout) rootView, binding_action1, binding_action2,
          binding_action3);
    }
    // For example, if action2 is absent the message ends with id/action2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
