/*
 * Inflates the fragment_album_photo layout, or wraps a copy already inflated, and keeps its
 * RelativeLayout root with two children: a ZoomageView and a CMMediaView. The inflate overloads
 * funnel into bind. bind requires both children to be present and throws, naming the first missing
 * ID, if either is absent.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMMediaView;
import com.jsibbold.zoomage.ZoomageView;

public final class FragmentAlbumPhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ZoomageView image;

  @NonNull
  public final CMMediaView media;

  private FragmentAlbumPhotoBinding(@NonNull RelativeLayout rootView, @NonNull ZoomageView image,
      @NonNull CMMediaView media) {
    this.rootView = rootView;
    this.image = image;
    this.media = media;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlbumPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbumPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here. Attaching is a separate step and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_album_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlbumPhotoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // image is checked before media. If both are missing, only image is named in the exception.
    missingId: {
      id = R.id.image;
      ZoomageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.media;
      CMMediaView media = rootView.findViewById(id);
      if (media == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a RelativeLayout, even after both
      // children were found.
      return new FragmentAlbumPhotoBinding((RelativeLayout) rootView, image, media);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
