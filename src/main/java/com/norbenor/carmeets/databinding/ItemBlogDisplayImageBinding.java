/*
 * Binds the item_blog_display_image layout to typed fields for its container, name, pin, like
 * image and media view. inflate builds the view tree and passes the root to bind. bind checks five
 * IDs in a fixed order and either builds the binding or throws a NullPointerException that names
 * the first ID not found. The root is cast to RelativeLayout only once every lookup has passed.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMMediaView;
import com.norbenor.carmeets.view.CMText;

public final class ItemBlogDisplayImageBinding implements ViewBinding {
  /**
   * Top view of the layout, exposed through getRoot; it is the same view that bind received.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout eventContainer;

  @NonNull
  public final CMText eventName;

  @NonNull
  public final ImageView eventPin;

  @NonNull
  public final ImageView likeImage;

  @NonNull
  public final CMMediaView media;

  private ItemBlogDisplayImageBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout eventContainer, @NonNull CMText eventName,
      @NonNull ImageView eventPin, @NonNull ImageView likeImage, @NonNull CMMediaView media) {
    this.rootView = rootView;
    this.eventContainer = eventContainer;
    this.eventName = eventName;
    this.eventPin = eventPin;
    this.likeImage = likeImage;
    this.media = media;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so layout params are left for whichever container later
   * receives getRoot.
   */
  @NonNull
  public static ItemBlogDisplayImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach false and adds the root by hand when asked, so a null parent
   * combined with attachToParent true fails at addView.
   */
  @NonNull
  public static ItemBlogDisplayImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_blog_display_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in field order, and id is set before each one so that a break leaves the
   * failed ID behind. For example, if only media is missing, the four earlier lookups succeed and
   * the message names R.id.media.
   */
  @NonNull
  public static ItemBlogDisplayImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.event_container;
      RelativeLayout eventContainer = rootView.findViewById(R.id.event_container);
      if (eventContainer == null) {
        break missingId;
      }

      id = R.id.event_name;
      CMText eventName = rootView.findViewById(R.id.event_name);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.event_pin;
      ImageView eventPin = rootView.findViewById(R.id.event_pin);
      if (eventPin == null) {
        break missingId;
      }

      id = R.id.like_image;
      ImageView likeImage = rootView.findViewById(R.id.like_image);
      if (likeImage == null) {
        break missingId;
      }

      id = R.id.media;
      CMMediaView media = rootView.findViewById(R.id.media);
      if (media == null) {
        break missingId;
      }

      // Reached only after all five views were found; a root that is not a RelativeLayout fails at
      // this cast.
      return new ItemBlogDisplayImageBinding((RelativeLayout) rootView, eventContainer, eventName,
          eventPin, likeImage, media);
    }
    // Builds the readable package:type/entry name of the missing ID for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
