/*
 * Binds a layout whose root is a FrameLayout wrapping a single CheckBox. Since only one child is
 * looked up, bind checks it directly rather than through a labelled block. The container field is
 * the root itself, not a separate lookup.
 */
package com.onegravity.contactpicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.onegravity.contactpicker.R;

public final class CpSelectCheckboxBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox select;

  @NonNull
  public final FrameLayout selectContainer;

  private CpSelectCheckboxBinding(@NonNull FrameLayout rootView, @NonNull CheckBox select,
      @NonNull FrameLayout selectContainer) {
    this.rootView = rootView;
    this.select = select;
    this.selectContainer = selectContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CpSelectCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CpSelectCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent's layout parameters still apply. Attaching is done
    // by hand only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.cp_select_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CpSelectCheckboxBinding bind(@NonNull View rootView) {
    // The lookup runs before the root is cast, so a missing checkbox is reported even when the
    // root has the wrong type.
    int id = R.id.select;
    CheckBox select = rootView.findViewById(id);
    if (select == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    FrameLayout selectContainer = (FrameLayout) rootView;

    // The same FrameLayout fills both rootView and selectContainer, so getRoot() and
    // selectContainer always refer to one view.
    return new CpSelectCheckboxBinding(selectContainer, select, selectContainer);
  }
}
