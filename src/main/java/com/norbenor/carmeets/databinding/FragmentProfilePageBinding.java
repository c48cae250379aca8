/*
 * Gives typed access to the three child views of the fragment_profile_page layout, rooted at a
 * LinearLayout: an AnnouncementBanner, a RecyclerView and a SwipeRefreshLayout. inflate builds the
 * tree and passes it to bind, which finds each id in turn and builds the binding only when all
 * three are present. Otherwise it throws a NullPointerException naming the first missing id.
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

public final class FragmentProfilePageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AnnouncementBanner announcementBanner;

  @NonNull
  public final RecyclerView profileRecycler;

  @NonNull
  public final SwipeRefreshLayout refreshAlbum;

  private FragmentProfilePageBinding(@NonNull LinearLayout rootView,
      @NonNull AnnouncementBanner announcementBanner, @NonNull RecyclerView profileRecycler,
      @NonNull SwipeRefreshLayout refreshAlbum) {
    this.rootView = rootView;
    this.announcementBanner = announcementBanner;
    this.profileRecycler = profileRecycler;
    this.refreshAlbum = refreshAlbum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfilePageBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfilePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root itself because attachToRoot is false. A given parent only shapes the
    // root's layout params.
    View root = inflater.inflate(R.layout.fragment_profile_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfilePageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.announcement_banner;
      // The cast throws ClassCastException if a view with this id exists but is not an
      // AnnouncementBanner.
      AnnouncementBanner announcementBanner = (AnnouncementBanner) rootView.findViewById(id);
      if (announcementBanner == null) {
        break missingId;
      }

      id = R.id.profileRecycler;
      RecyclerView profileRecycler = (RecyclerView) rootView.findViewById(id);
      if (profileRecycler == null) {
        break missingId;
      }

      id = R.id.refresh_album;
      SwipeRefreshLayout refreshAlbum = (SwipeRefreshLayout) rootView.findViewById(id);
      if (refreshAlbum == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every child was found.
      return new FragmentProfilePageBinding((LinearLayout) rootView, announcementBanner,
          profileRecycler, refreshAlbum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If only refresh_album is absent, the message ends with ":id/refresh_album".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
