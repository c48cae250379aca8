/*
 * Gives typed access to the view_mods layout, a LinearLayout root holding text views, layout
 * groups, a plain divider view and a RecyclerView. inflate builds the layout and calls bind, which
 * resolves eight required children by ID in a fixed order. bind throws on the first missing child
 * and otherwise fills every final field through the private constructor. The modLayout field is
 * the root itself rather than a looked-up child.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class ViewModsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CMText addMod;

  @NonNull
  public final LinearLayout addModTitle;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView mod;

  @NonNull
  public final TextView modBtn;

  @NonNull
  public final CMText modCount;

  /**
   * Same object that getRoot returns; bind sets it from the root rather than from a lookup.
   */
  @NonNull
  public final LinearLayout modLayout;

  @NonNull
  public final RecyclerView modList;

  @NonNull
  public final LinearLayout modTitle;

  private ViewModsBinding(@NonNull LinearLayout rootView, @NonNull CMText addMod,
      @NonNull LinearLayout addModTitle, @NonNull View divider, @NonNull TextView mod,
      @NonNull TextView modBtn, @NonNull CMText modCount, @NonNull LinearLayout modLayout,
      @NonNull RecyclerView modList, @NonNull LinearLayout modTitle) {
    this.rootView = rootView;
    this.addMod = addMod;
    this.addModTitle = addModTitle;
    this.divider = divider;
    this.mod = mod;
    this.modBtn = modBtn;
    this.modCount = modCount;
    this.modLayout = modLayout;
    this.modList = modList;
    this.modTitle = modTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewModsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewModsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent lends layout params only. addView attaches the root afterwards when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_mods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewModsBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID so a missing view can be named in the exception.
    int id;
    // Each null lookup breaks out with id pointing at that view, so the exception names only the
    // first missing child. With both mod and modList absent, mod is reported because it is looked
    // up earlier.
    missingId: {
      id = R.id.add_mod;
      CMText addMod = rootView.findViewById(id);
      if (addMod == null) {
        break missingId;
      }

      id = R.id.add_mod_title;
      LinearLayout addModTitle = rootView.findViewById(id);
      if (addModTitle == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.mod;
      TextView mod = rootView.findViewById(id);
      if (mod == null) {
        break missingId;
      }

      id = R.id.mod_btn;
      TextView modBtn = rootView.findViewById(id);
      if (modBtn == null) {
        break missingId;
      }

      id = R.id.mod_count;
      CMText modCount = rootView.findViewById(id);
      if (modCount == null) {
        break missingId;
      }

      // Sits mid-sequence with no null check because it is the root itself. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout modLayout = (LinearLayout) rootView;

      id = R.id.modList;
      RecyclerView modList = rootView.findViewById(id);
      if (modList == null) {
        break missingId;
      }

      id = R.id.mod_title;
      LinearLayout modTitle = rootView.findViewById(id);
      if (modTitle == null) {
        break missingId;
      }

      return new ViewModsBinding((LinearLayout) rootView, addMod, addModTitle, divider, mod, modBtn,
          modCount, modLayout, modList, modTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
