/*
 * Inflates the fragment_business_deals layout, or wraps a copy already inflated, and keeps its
 * RelativeLayout root and one RecyclerView child named deals. bind looks that child up and throws
 * if it is absent.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class FragmentBusinessDealsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView deals;

  private FragmentBusinessDealsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView deals) {
    this.rootView = rootView;
    this.deals = deals;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBusinessDealsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBusinessDealsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then adds to parent only when asked. A null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.fragment_business_deals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBusinessDealsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // deals is the only required child. If it is missing, id still holds R.id.deals and the
    // message names it.
    missingId: {
      id = R.id.deals;
      RecyclerView deals = rootView.findViewById(id);
      if (deals == null) {
        break missingId;
      }

      return new FragmentBusinessDealsBinding((RelativeLayout) rootView, deals);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
