package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ItemRecentSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout filterRoot;

  @NonNull
  public final TextView txtRecent;

  private ItemRecentSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout filterRoot, @NonNull TextView txtRecent) {
    this.rootView = rootView;
    this.filterRoot = filterRoot;
    this.txtRecent = txtRecent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recent_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentSearchBinding bind(@NonNull View rootView) {
    // filterRoot is the root itself, not a child, so it needs no lookup. This cast runs before any
    // lookup and throws ClassCastException for a root of another type.
    RelativeLayout filterRoot = (RelativeLayout) rootView;

    int id;
    // Only one lookup can fail, so the throw below can only ever name txt_recent.
    missingId: {
      id = R.id.txt_recent;
      TextView txtRecent = rootView.findViewById(id);
      if (txtRecent == null) {
        break missingId;
      }

      // rootView and filterRoot hold the same RelativeLayout.
      return new ItemRecentSearchBinding((RelativeLayout) rootView, filterRoot, txtRecent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
