/*
 * Holds typed references to a layout whose root is a LinearLayout containing an
 * AnnouncementBanner, a RecyclerView and a SwipeRefreshLayout. Both inflate overloads read
 * R.layout.fragment_discovery_page and pass the new tree to bind. bind looks up the three ids in
 * order and throws a NullPointerException on the first one it cannot find. Once bind returns,
 * every public field is non-null and belongs to the same tree that getRoot returns.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.AnnouncementBanner;

public final class FragmentDiscoveryPageBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to it, so a layout with another root class
   * fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AnnouncementBanner announcementBanner;

  @NonNull
  public final RecyclerView discoveryRecyclerview;

  @NonNull
  public final SwipeRefreshLayout refreshAlbum;

  private FragmentDiscoveryPageBinding(@NonNull LinearLayout rootView,
      @NonNull AnnouncementBanner announcementBanner, @NonNull RecyclerView discoveryRecyclerview,
      @NonNull SwipeRefreshLayout refreshAlbum) {
    this.rootView = rootView;
    this.announcementBanner = announcementBanner;
    this.discoveryRecyclerview = discoveryRecyclerview;
    this.refreshAlbum = refreshAlbum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscoveryPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscoveryPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it, while false keeps
    // the view detached until the addView below.
    View root = inflater.inflate(R.layout.fragment_discovery_page, parent, false);
    // A true attachToParent needs a non-null parent; the one-argument overload always passes null
    // and false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoveryPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.announcement_banner;
      AnnouncementBanner announcementBanner = rootView.findViewById(id);
      if (announcementBanner == null) {
        break missingId;
      }

      id = R.id.discovery_recyclerview;
      RecyclerView discoveryRecyclerview = rootView.findViewById(id);
      if (discoveryRecyclerview == null) {
        break missingId;
      }

      id = R.id.refresh_album;
      SwipeRefreshLayout refreshAlbum = rootView.findViewById(id);
      if (refreshAlbum == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root cast comes last, so a wrong root
      // type only shows once every id has been found.
      return new FragmentDiscoveryPageBinding((LinearLayout) rootView, announcementBanner,
          discoveryRecyclerview, refreshAlbum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
