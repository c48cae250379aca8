/*
 * Wraps the item_nav layout, giving typed access to its FrameLayout root, an ImageView, a plain
 * View and a CMText. inflate builds the tree and passes it to bind. bind finds the three children
 * in order and throws with the name of the first one missing; otherwise it constructs the binding.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class ItemNavBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView icon;

    /**
     * Typed as plain View, so whatever widget carries this id is accepted.
     */
    @NonNull
    public final View pill;

    @NonNull
    public final CMText tab;

    private ItemNavBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon, @NonNull View pill,
            @NonNull CMText tab) {
        this.rootView = rootView;
        this.icon = icon;
        this.pill = pill;
        this.tab = tab;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemNavBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNavBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params, and attaching happens through addView below, so
        // attachToParent set to true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_nav, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNavBinding bind(@NonNull View rootView) {
        // Keeps the id of the lookup in progress. If icon is found but pill is not, the block
        // breaks with id equal to R.id.pill, and the exception names that resource.
        int id;
        missingId: {
            id = R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.pill;
            View pill = rootView.findViewById(id);
            if (pill == null) {
                break missingId;
            }

            id = R.id.tab;
            CMText tab = rootView.findViewById(id);
            if (tab == null) {
                break missingId;
            }

            // Reached only when icon, pill and tab are all found; the cast throws
            // ClassCastException if the root is not a FrameLayout.
            return new ItemNavBinding((FrameLayout) rootView, icon, pill, tab);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
