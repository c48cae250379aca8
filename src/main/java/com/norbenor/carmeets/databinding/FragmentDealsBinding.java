/*
 * Binds the fragment_deals layout, a LinearLayout root with a single deals RecyclerView, to typed
 * fields. The inflate overloads read the layout and hand its root to bind, which finds the list by
 * ID or throws.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class FragmentDealsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView deals;

  private FragmentDealsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView deals) {
    this.rootView = rootView;
    this.deals = deals;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDealsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDealsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's root for bind instead of the parent; attaching is
    // done below.
    View root = inflater.inflate(R.layout.fragment_deals, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDealsBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // With one lookup, the only way out of this block without returning is a missing deals view.
    missingId: {
      id = R.id.deals;
      RecyclerView deals = rootView.findViewById(id);
      if (deals == null) {
        break missingId;
      }

      // The cast runs after the lookup, so a root that is not a LinearLayout fails with
      // ClassCastException.
      return new FragmentDealsBinding((LinearLayout) rootView, deals);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
