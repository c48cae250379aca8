/*
 * Gives typed access to the item_suggested_user layout: a ConstraintLayout root with an included
 * bubble sub-layout, a cover image, its CardView container and a CMText labelled follow. inflate
 * passes the new tree to bind. bind finds each child by id, wraps the bubble view in its own
 * binding, and throws naming the first id it cannot find.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class ItemSuggestedUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ItemBubbleBinding bubble;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final CardView coverContainer;

  @NonNull
  public final CMText follow;

  private ItemSuggestedUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemBubbleBinding bubble, @NonNull ImageView cover,
      @NonNull CardView coverContainer, @NonNull CMText follow) {
    this.rootView = rootView;
    this.bubble = bubble;
    this.cover = cover;
    this.coverContainer = coverContainer;
    this.follow = follow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSuggestedUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSuggestedUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for layout params and attaches manually below. Passing attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_suggested_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSuggestedUserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bubble;
      // Found as a plain View because its children are resolved by the nested bind on the next
      // line.
      View bubble = rootView.findViewById(id);
      if (bubble == null) {
        break missingId;
      }
      // If the nested bind throws, that exception leaves this method directly, before cover is
      // looked up and without the missing-id message below.
      ItemBubbleBinding binding_bubble = ItemBubbleBinding.bind(bubble);

      id = R.id.cover;
      ImageView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.cover_container;
      CardView coverContainer = rootView.findViewById(id);
      if (coverContainer == null) {
        break missingId;
      }

      id = R.id.follow;
      CMText follow = rootView.findViewById(id);
      if (follow == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, otherwise ClassCastException is
      // thrown here.
      return new ItemSuggestedUserBinding((ConstraintLayout) rootView, binding_bubble, cover,
          coverContainer, follow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
