package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class ItemPostOptionBinding implements ViewBinding {
  @NonNull
  private final CMText rootView;

  @NonNull
  public final CMText text1;

  private ItemPostOptionBinding(@NonNull CMText rootView, @NonNull CMText text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public CMText getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because it is added to by hand.
    View root = inflater.inflate(R.layout.item_post_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostOptionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 and the root are the same object, so changes made through either reference affect the
    // one view. The cast throws if the root is not a CMText.
    CMText text1 = (CMText) rootView;

    return new ItemPostOptionBinding((CMText) rootView, text1);
  }
}
