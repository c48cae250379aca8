/*
 * Binds the fragment_vehicle_trim2 layout to a wrapper holding its ViewPager, a RecyclerTabLayout
 * from the nshmura library and the RelativeLayout root. Inflation goes through bind, which finds
 * both views by ID in pager-then-tab order and throws if either is absent. A returned object
 * therefore always has both fields set.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.norbenor.carmeets.R;
import com.nshmura.recyclertablayout.RecyclerTabLayout;

public final class FragmentVehicleTrim2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final RecyclerTabLayout tabLayout;

  private FragmentVehicleTrim2Binding(@NonNull RelativeLayout rootView, @NonNull ViewPager pager,
      @NonNull RecyclerTabLayout tabLayout) {
    this.rootView = rootView;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehicleTrim2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleTrim2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. Attachment to parent is done below only when attachToParent is true,
    // which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_vehicle_trim2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehicleTrim2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      RecyclerTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      return new FragmentVehicleTrim2Binding((RelativeLayout) rootView, pager, tabLayout);
    }
    // getResourceName turns the stored ID into its package:type/entry name, so a missing
    // tab_layout is reported by name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
