/*
 * Binds the tab screen layout, a LinearLayout holding a save text view, a TabLayout and a
 * ViewPager. Callers inflate through one of the two inflate overloads or pass an existing view to
 * bind, which resolves save, tabContent and tabPager in that order and stops at the first one
 * missing. The rootLayout field and getRoot() return one and the same object.
 */
package com.onegravity.contactpicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.onegravity.contactpicker.R;

public final class CpContactTabLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView save;

  @NonNull
  public final TabLayout tabContent;

  @NonNull
  public final ViewPager tabPager;

  private CpContactTabLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout, @NonNull TextView save, @NonNull TabLayout tabContent,
      @NonNull ViewPager tabPager) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.save = save;
    this.tabContent = tabContent;
    this.tabPager = tabPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CpContactTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CpContactTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the root is added with addView after inflation, so a null parent
    // fails on that call. With false the caller must add the root to a hierarchy itself.
    View root = inflater.inflate(R.layout.cp_contact_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CpContactTabLayoutBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      // rootLayout needs no lookup or null check: it is the root cast to LinearLayout. A root of
      // another type throws ClassCastException here, before any child is searched.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.save;
      TextView save = rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      id = R.id.tabContent;
      TabLayout tabContent = rootView.findViewById(id);
      if (tabContent == null) {
        break missingId;
      }

      id = R.id.tabPager;
      ViewPager tabPager = rootView.findViewById(id);
      if (tabPager == null) {
        break missingId;
      }

      return new CpContactTabLayoutBinding((LinearLayout) rootView, rootLayout, save, tabContent,
          tabPager);
    }
    // id is the value set just before the failed lookup, which is how the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
