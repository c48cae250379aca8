/*
 * Binds the item_action_carousel layout to typed fields: a container, name and pin each for an
 * event and for a vehicle, plus a FrameLayout and a RecyclerView. inflate creates the tree and
 * delegates to bind, which looks up eight child ids in order and throws a NullPointerException
 * naming the first one it cannot find. The root must be a RelativeLayout, and every field is
 * non-null once an instance exists.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class ItemActionCarouselBinding implements ViewBinding {
  /**
   * The RelativeLayout root returned by getRoot; none of the public fields refers to it.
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
  public final FrameLayout layout;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RelativeLayout vehicleContainer;

  @NonNull
  public final CMText vehicleName;

  @NonNull
  public final ImageView vehiclePin;

  /**
   * Stores the references unchanged; the only caller is bind, after every lookup has succeeded.
   */
  private ItemActionCarouselBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout eventContainer, @NonNull CMText eventName,
      @NonNull ImageView eventPin, @NonNull FrameLayout layout, @NonNull RecyclerView list,
      @NonNull RelativeLayout vehicleContainer, @NonNull CMText vehicleName,
      @NonNull ImageView vehiclePin) {
    this.rootView = rootView;
    this.eventContainer = eventContainer;
    this.eventName = eventName;
    this.eventPin = eventPin;
    this.layout = layout;
    this.list = list;
    this.vehicleContainer = vehicleContainer;
    this.vehicleName = vehicleName;
    this.vehiclePin = vehiclePin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActionCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout attributes are not turned into LayoutParams until the
    // caller adds it to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActionCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build matching LayoutParams; addView does the attaching, so
    // attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_action_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActionCarouselBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the message after the block can name the one that failed.
    int id;
    // Any failed lookup breaks out with id pointing at that view, which skips the constructor call
    // below.
    missingId: {
      // findViewById searches the root's subtree, so if an id appears more than once, the first
      // match found is the one bound.
      id = R.id.event_container;
      RelativeLayout eventContainer = rootView.findViewById(id);
      if (eventContainer == null) {
        break missingId;
      }

      id = R.id.event_name;
      CMText eventName = rootView.findViewById(id);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.event_pin;
      ImageView eventPin = rootView.findViewById(id);
      if (eventPin == null) {
        break missingId;
      }

      id = R.id.layout;
      FrameLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.vehicle_container;
      RelativeLayout vehicleContainer = rootView.findViewById(id);
      if (vehicleContainer == null) {
        break missingId;
      }

      id = R.id.vehicle_name;
      CMText vehicleName = rootView.findViewById(id);
      if (vehicleName == null) {
        break missingId;
      }

      id = R.id.vehicle_pin;
      ImageView vehiclePin = rootView.findViewById(id);
      if (vehiclePin == null) {
        break missingId;
      }

      // The cast makes a root other than a RelativeLayout fail with ClassCastException, but only
      // after all eight lookups pass.
      return new ItemActionCarouselBinding((RelativeLayout) rootView, eventContainer, eventName,
          eventPin, layout, list, vehicleContainer, vehicleName, vehiclePin);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
