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

public final class ItemPromotionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final TextView promoteAgain;

  @NonNull
  public final TextView reach;

  @NonNull
  public final TextView reachValue;

  @NonNull
  public final TextView spend;

  @NonNull
  public final TextView spendValue;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView userReached;

  @NonNull
  public final TextView userReachedValue;

  private ItemPromotionBinding(@NonNull CardView rootView, @NonNull ImageView photo,
      @NonNull TextView promoteAgain, @NonNull TextView reach, @NonNull TextView reachValue,
      @NonNull TextView spend, @NonNull TextView spendValue, @NonNull TextView title,
      @NonNull TextView userReached, @NonNull TextView userReachedValue) {
    this.rootView = rootView;
    this.photo = photo;
    this.promoteAgain = promoteAgain;
    this.reach = reach;
    this.reachValue = reachValue;
    this.spend = spend;
    this.spendValue = spendValue;
    this.title = title;
    this.userReached = userReached;
    this.userReachedValue = userReachedValue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the CardView itself. Because addView is called by
    // hand below, parent is mandatory whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_promotion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPromotionBinding bind(@NonNull View rootView) {
    int id;
    // Each of the nine lookups writes its id before searching and breaks out on null. The throw
    // after this block therefore names the first absent view in the listed order, photo through
    // userReachedValue.
    missingId: {
      id = R.id.photo;
      ImageView photo = rootView.findViewById(id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.promote_again;
      TextView promoteAgain = rootView.findViewById(id);
      if (promoteAgain == null) {
        break missingId;
      }

      id = R.id.reach;
      TextView reach = rootView.findViewById(id);
      if (reach == null) {
        break missingId;
      }

      id = R.id.reach_value;
      TextView reachValue = rootView.findViewById(id);
      if (reachValue == null) {
        break missingId;
      }

      id = R.id.spend;
      TextView spend = rootView.findViewById(id);
      if (spend == null) {
        break missingId;
      }

      // Labels and values have separate ids. For example, a layout whose earlier views all exist
      // but which lacks spend_value fails at this step, with spend_value named.
      id = R.id.spend_value;
      TextView spendValue = rootView.findViewById(id);
      if (spendValue == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.user_reached;
      TextView userReached = rootView.findViewById(id);
      if (userReached == null) {
        break missingId;
      }

      id = R.id.user_reached_value;
      TextView userReachedValue = rootView.findViewById(id);
      if (userReachedValue == null) {
        break missingId;
      }

      // The root is cast last, after all children are known to be present.
      return new ItemPromotionBinding((CardView) rootView, photo, promoteAgain, reach, reachValue,
          spend, spendValue, title, userReached, userReachedValue);
    }
    // The message carries the resource name, not the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
