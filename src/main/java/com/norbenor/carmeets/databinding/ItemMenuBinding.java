/*
 * Wraps the item_menu layout, whose LinearLayout root is exposed twice: once as the root and once
 * as the menu container, alongside one TextView. inflate builds the tree and passes it to bind,
 * which checks for the TextView before constructing the binding.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ItemMenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Refers to the same object that getRoot returns, so changes made through either field affect
     * one view.
     */
    @NonNull
    public final LinearLayout menuContainer;

    @NonNull
    public final TextView menuItem;

    private ItemMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout menuContainer,
            @NonNull TextView menuItem) {
        this.rootView = rootView;
        this.menuContainer = menuContainer;
        this.menuItem = menuItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is done by the addView below rather than by the inflater, so attachToParent
        // set to true with a null parent fails there.
        View root = inflater.inflate(R.layout.item_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMenuBinding bind(@NonNull View rootView) {
        // The root layout itself serves as the menu container.
        LinearLayout menuContainer = (LinearLayout) rootView;
        // The container cast runs before this lookup, so a root of the wrong type fails with
        // ClassCastException before any missing-id check.
        int id;
        missingId: {
            id = R.id.menu_item;
            TextView menuItem = rootView.findViewById(id);
            if (menuItem == null) {
                break missingId;
            }

            return new ItemMenuBinding((LinearLayout) rootView, menuContainer, menuItem);
        }
        // Reached only after a break. getResourceName turns the failed id into its full
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
