/*
 * Gives typed access to the item_action_message layout: a LinearLayout root holding a CardView, an
 * ImageView and a CMText named for an article, plus a text view. bind checks four ids in order and
 * throws a NullPointerException naming the first absent one; inflate builds the tree from the
 * layout and then runs the same bind.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class ItemActionMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView articleContainer;

  @NonNull
  public final ImageView articleImage;

  @NonNull
  public final CMText articleName;

  @NonNull
  public final CMText text;

  /**
   * Only assigns fields; bind is the sole caller and has already checked that each view exists.
   */
  private ItemActionMessageBinding(@NonNull LinearLayout rootView,
      @NonNull CardView articleContainer, @NonNull ImageView articleImage,
      @NonNull CMText articleName, @NonNull CMText text) {
    this.rootView = rootView;
    this.articleContainer = articleContainer;
    this.articleImage = articleImage;
    this.articleName = articleName;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActionMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActionMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; attaching is done by addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_action_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActionMessageBinding bind(@NonNull View rootView) {
    int id;
    // If any of the four lookups returns null, control jumps past the return with id holding that
    // lookup's value.
    missingId: {
      id = R.id.article_container;
      CardView articleContainer = rootView.findViewById(id);
      if (articleContainer == null) {
        break missingId;
      }

      id = R.id.article_image;
      ImageView articleImage = rootView.findViewById(id);
      if (articleImage == null) {
        break missingId;
      }

      id = R.id.article_name;
      CMText articleName = rootView.findViewById(id);
      if (articleName == null) {
        break missingId;
      }

      id = R.id.text;
      CMText text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The root is cast, not searched for, so a root that is not a LinearLayout throws
      // ClassCastException after the four lookups succeed.
      return new ItemActionMessageBinding((LinearLayout) rootView, articleContainer, articleImage,
          articleName, text);
    }
    // Resolves the failed id to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
