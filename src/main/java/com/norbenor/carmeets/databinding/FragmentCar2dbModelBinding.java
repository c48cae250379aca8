/*
 * Wraps the fragment_car2db_model layout in a binding that exposes an empty-state message, a list
 * and its pull-to-refresh container as typed fields. The inflate overloads read the layout and
 * pass its root to bind. bind finds the three children by ID in a fixed order and either builds
 * the binding or throws for the first one that is absent. The root is exposed only through
 * getRoot.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class FragmentCar2dbModelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout refresh;

  private FragmentCar2dbModelBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView emptyMessage, @NonNull RecyclerView recycler,
      @NonNull SwipeRefreshLayout refresh) {
    this.rootView = rootView;
    this.emptyMessage = emptyMessage;
    this.recycler = recycler;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCar2dbModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCar2dbModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout's root rather than the parent, and that root is what
    // bind expects; the parent is still used for layout params.
    View root = inflater.inflate(R.layout.fragment_car2db_model, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws here, since addView is called without a
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCar2dbModelBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // findViewById searches rootView and its descendants; the first null lookup breaks out of this
    // block, skipping the return, and falls through to the throw below.
    missingId: {
      id = R.id.empty_message;
      TextView emptyMessage = rootView.findViewById(id);
      if (emptyMessage == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a root that is not a
      // RelativeLayout fails with ClassCastException rather than the missing-view error.
      return new FragmentCar2dbModelBinding((RelativeLayout) rootView, emptyMessage, recycler,
          refresh);
    }
    // id names the view whose lookup failed; for example, with empty_message and recycler found
    // but refresh missing, id is R.id.refresh at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
