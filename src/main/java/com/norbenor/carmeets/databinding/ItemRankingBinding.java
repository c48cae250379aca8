package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemRankingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView image;

  @NonNull
  public final CMText index;

  @NonNull
  public final CMText name;

  @NonNull
  public final CMText score;

  private ItemRankingBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView image,
      @NonNull CMText index, @NonNull CMText name, @NonNull CMText score) {
    this.rootView = rootView;
    this.image = image;
    this.index = index;
    this.name = name;
    this.score = score;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRankingBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break here leaves it on the failed lookup. For
    // example, a layout lacking score passes image, index and name and then reports score.
    missingId: {
      id = R.id.image;
      // The generic findViewById result is cast to CircleImageView at assignment. A view of
      // another type under this id therefore throws ClassCastException instead of breaking out.
      CircleImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.index;
      CMText index = rootView.findViewById(id);
      if (index == null) {
        break missingId;
      }

      id = R.id.name;
      CMText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.score;
      CMText score = rootView.findViewById(id);
      if (score == null) {
        break missingId;
      }

      return new ItemRankingBinding((LinearLayout) rootView, image, index, name, score);
    }
    // Reached only through a break, with id holding the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
