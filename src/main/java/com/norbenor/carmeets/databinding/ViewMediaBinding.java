/*
 * Gives typed access to the view_media layout, a FrameLayout root holding image views, a progress
 * bar and a SimpleExoPlayerView. inflate builds the layout and calls bind, which resolves seven
 * required children by ID, throws on the first missing one, and otherwise builds the binding. The
 * root is exposed twice, through getRoot and as the public root field, and both hold the same
 * view.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.norbenor.carmeets.R;

public final class ViewMediaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView audio;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView instagram;

  @NonNull
  public final ProgressBar loadingVideo;

  @NonNull
  public final ImageView play;

  /**
   * Not looked up by ID. bind assigns the root view itself here, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final SimpleExoPlayerView video;

  @NonNull
  public final ImageView youtube;

  private ViewMediaBinding(@NonNull FrameLayout rootView, @NonNull ImageView audio,
      @NonNull ImageView image, @NonNull ImageView instagram, @NonNull ProgressBar loadingVideo,
      @NonNull ImageView play, @NonNull FrameLayout root, @NonNull SimpleExoPlayerView video,
      @NonNull ImageView youtube) {
    this.rootView = rootView;
    this.audio = audio;
    this.image = image;
    this.instagram = instagram;
    this.loadingVideo = loadingVideo;
    this.play = play;
    this.root = root;
    this.video = video;
    this.youtube = youtube;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached but with the parent's layout params. Attaching is left to addView, so bind
    // receives the complete tree either way.
    View root = inflater.inflate(R.layout.view_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMediaBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID so a missing view can be named in the exception.
    int id;
    // The first null lookup breaks out with id set to that view. For example, a missing play view
    // stops the search before video and youtube are checked, and play is the one named.
    missingId: {
      id = R.id.audio;
      ImageView audio = rootView.findViewById(id);
      if (audio == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.instagram;
      ImageView instagram = rootView.findViewById(id);
      if (instagram == null) {
        break missingId;
      }

      id = R.id.loading_video;
      ProgressBar loadingVideo = rootView.findViewById(id);
      if (loadingVideo == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = rootView.findViewById(id);
      if (play == null) {
        break missingId;
      }

      // The root is not searched for: it is the layout's own root cast to FrameLayout, which
      // throws ClassCastException for any other root type.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.video;
      SimpleExoPlayerView video = rootView.findViewById(id);
      if (video == null) {
        break missingId;
      }

      id = R.id.youtube;
      ImageView youtube = rootView.findViewById(id);
      if (youtube == null) {
        break missingId;
      }

      return new ViewMediaBinding((FrameLayout) rootView, audio, image, instagram, loadingVideo,
          play, root, video, youtube);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
