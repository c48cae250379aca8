/*
 * Binds the fragment_new_profile_page layout: a LinearLayout root holding an AnnouncementBanner, a
 * RecyclerView and a SwipeRefreshLayout. bind is reached directly or through inflate and resolves
 * the three children by id, and the private constructor stores them in final fields. If any lookup
 * fails, bind throws instead of returning a partly filled holder.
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

public final class FragmentNewProfilePageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AnnouncementBanner announcementBanner;

  @NonNull
  public final RecyclerView profileRecycler;

  @NonNull
  public final SwipeRefreshLayout refreshAlbum;

  private FragmentNewProfilePageBinding(@NonNull LinearLayout rootView,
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
  public static FragmentNewProfilePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewProfilePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the returned view is the layout root. parent, if given, only supplies
    // the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_new_profile_page, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewProfilePageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.announcement_banner;
      // The result is cast to the app's AnnouncementBanner type, so a view of a different class
      // under this id throws ClassCastException rather than being treated as missing.
      AnnouncementBanner announcementBanner = rootView.findViewById(id);
      if (announcementBanner == null) {
        break missingId;
      }

      id = R.id.profileRecycler;
      RecyclerView profileRecycler = rootView.findViewById(id);
      if (profileRecycler == null) {
        break missingId;
      }

      id = R.id.refresh_album;
      SwipeRefreshLayout refreshAlbum = rootView.findViewById(id);
      if (refreshAlbum == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other type throws ClassCastException.
      return new FragmentNewProfilePageBinding((LinearLayout) rootView, announcementBanner,
          profileRecycler, refreshAlbum);
    }
    // Reached only through a break, when id holds the first child id that findViewById could not
    // find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
