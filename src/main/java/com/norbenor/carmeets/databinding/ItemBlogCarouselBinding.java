/*
 * Binds the item_blog_carousel layout. inflate builds the view tree, then bind looks up four child
 * views by ID, in order. bind returns a binding with typed references, or throws a
 * NullPointerException naming the first ID it could not find. The root must be a RelativeLayout,
 * because bind casts it once every lookup has succeeded.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class ItemBlogCarouselBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; it is not found by ID but is the view bind was
   * given.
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
  public final RecyclerView list;

  private ItemBlogCarouselBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout eventContainer, @NonNull CMText eventName,
      @NonNull ImageView eventPin, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.eventContainer = eventContainer;
    this.eventName = eventName;
    this.eventPin = eventPin;
    this.list = list;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlogCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view itself; it is added by hand afterwards, so attachToParent
   * set to true needs a non-null parent.
   */
  @NonNull
  public static ItemBlogCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_blog_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * When a view is missing, control leaves the labeled block early while id still holds the failed
   * ID. For example, if event_container and event_name exist but event_pin does not, the message
   * names R.id.event_pin and list is never looked up.
   */
  @NonNull
  public static ItemBlogCarouselBinding bind(@NonNull View rootView) {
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

      id = R.id.list;
      RecyclerView list = rootView.findViewById(R.id.list);
      if (list == null) {
        break missingId;
      }

      // The cast comes after the lookups, so a root of the wrong type shows up as a
      // ClassCastException only when all four IDs were found.
      return new ItemBlogCarouselBinding((RelativeLayout) rootView, eventContainer, eventName,
          eventPin, list);
    }
    // Converts the failed ID to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
