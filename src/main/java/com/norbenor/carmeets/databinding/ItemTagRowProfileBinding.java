/*
 * Binds the item_tag_row_profile layout, whose root is a CardView, exposing three child views as
 * non-null typed fields. inflate builds the layout and forwards the root to bind, which can also
 * be called on a root inflated elsewhere. bind looks up following, subscription and tag_title in
 * that order and throws on the first one absent.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ItemTagRowProfileBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView following;

  /**
   * subscription must be an ImageView in the layout, or the typed lookup in bind throws a
   * ClassCastException.
   */
  @NonNull
  public final ImageView subscription;

  @NonNull
  public final TextView tagTitle;

  private ItemTagRowProfileBinding(@NonNull CardView rootView, @NonNull TextView following,
      @NonNull ImageView subscription, @NonNull TextView tagTitle) {
    this.rootView = rootView;
    this.following = following;
    this.subscription = subscription;
    this.tagTitle = tagTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTagRowProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root starts detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagRowProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the CardView root for bind; parent, when given,
    // only supplies layout params here.
    View root = inflater.inflate(R.layout.item_tag_row_profile, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagRowProfileBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup means a break leaves the first missing ID in id; later IDs are
    // not checked.
    missingId: {
      id = R.id.following;
      TextView following = rootView.findViewById(id);
      if (following == null) {
        break missingId;
      }

      id = R.id.subscription;
      ImageView subscription = rootView.findViewById(id);
      if (subscription == null) {
        break missingId;
      }

      id = R.id.tag_title;
      TextView tagTitle = rootView.findViewById(id);
      if (tagTitle == null) {
        break missingId;
      }

      // The cast requires a CardView root, or it throws a ClassCastException.
      return new ItemTagRowProfileBinding((CardView) rootView, following, subscription, tagTitle);
    }
    // For example, if subscription is absent the message ends with id/subscription.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
