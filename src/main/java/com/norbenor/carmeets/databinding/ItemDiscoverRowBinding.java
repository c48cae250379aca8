/*
 * Binds a row from R.layout.item_discover_row that holds three child views. Each child is wrapped
 * in its own ItemPhotoBinding rather than exposed as a raw view. bind finds action1, action2 and
 * action3 in turn and hands each one to ItemPhotoBinding.bind before looking up the next. The
 * fields therefore give nested bindings instead of views. If any of the three ids is absent, bind
 * throws with that id's resource name.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

/**
 * ViewBinding class for the {@code R.layout.item_discover_row} layout.
 *
 * This class holds references to all the views in the {@code item_discover_row.xml} file.
 */
public final class ItemDiscoverRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A nested binding, not a view, built from the view found under R.id.action1; action2 and
     * action3 follow the same pattern.
     */
    @NonNull
    public final ItemPhotoBinding action1;

    @NonNull
    public final ItemPhotoBinding action2;

    @NonNull
    public final ItemPhotoBinding action3;

    /**
     * Private: reached only through bind, once all three nested bindings exist.
     */
    private ItemDiscoverRowBinding(@NonNull LinearLayout rootView, @NonNull ItemPhotoBinding action1,
        @NonNull ItemPhotoBinding action2, @NonNull ItemPhotoBinding action3) {
        this.rootView = rootView;
        this.action1 = action1;
        this.action2 = action2;
        this.action3 = action3;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDiscoverRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDiscoverRowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the row root and parent only supplies
        // layout params.
        View root = inflater.inflate(R.layout.item_discover_row, parent, false);
        if (attachToParent) {
            // Throws if attachToParent is true while parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDiscoverRowBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.action1;
            // Looked up as a plain View, because typed access to the cell comes from the nested
            // binding rather than from this reference.
            View action1 = rootView.findViewById(R.id.action1);
            if (action1 == null) {
                break missingId;
            }
            // Runs right after the null check, so action1 is bound before action2 is even looked
            // up. Anything thrown by ItemPhotoBinding.bind leaves this method before the later
            // lookups run.
            ItemPhotoBinding binding_action1 = ItemPhotoBinding.bind(action1);

            id = R.id.action2;
            View action2 = rootView.findViewById(R.id.action2);
            if (action2 == null) {
                break missingId;
            }
            ItemPhotoBinding binding_action2 = ItemPhotoBinding.bind(action2);

            id = R.id.action3;
            View action3 = rootView.findViewById(R.id.action3);
            if (action3 == null) {
                break missingId;
            }
            ItemPhotoBinding binding_action3 = ItemPhotoBinding.bind(action3);

            // The root is cast to LinearLayout; a different root type throws ClassCastException
            // even after all three nested bindings were built.
            return new ItemDiscoverRowBinding((LinearLayout) rootView, binding_action1,
                binding_action2, binding_action3);
        }
        // Example: if action2 is absent, the message names action2 even though action1 was already
        // bound, and that first nested binding is discarded.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
