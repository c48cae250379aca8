/*
 * Holds the two text views, dimension and head, of an item_dimension row whose root is a
 * RelativeLayout. inflate builds the tree and calls bind. bind finds dimension and then head by
 * id, and throws an exception naming the first one that is absent.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

/**
 * ViewBinding class for the {@code R.layout.item_dimension} layout.
 *
 * This class holds references to all the views in the {@code item_dimension.xml} file.
 */
public final class ItemDimensionBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView dimension;

    @NonNull
    public final TextView head;

    /**
     * Private, so only bind, after both null checks, can create an instance.
     */
    private ItemDimensionBinding(@NonNull RelativeLayout rootView, @NonNull TextView dimension,
        @NonNull TextView head) {
        this.rootView = rootView;
        this.dimension = dimension;
        this.head = head;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDimensionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDimensionBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only provides layout params and the returned view is
        // the row root.
        View root = inflater.inflate(R.layout.item_dimension, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDimensionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Example: if dimension is missing, head is never looked up and the message names
            // dimension, even if head is also missing.
            id = R.id.dimension;
            TextView dimension = rootView.findViewById(R.id.dimension);
            if (dimension == null) {
                break missingId;
            }

            id = R.id.head;
            TextView head = rootView.findViewById(R.id.head);
            if (head == null) {
                break missingId;
            }

            // Casts the root to RelativeLayout; a different root type throws ClassCastException
            // here.
            return new ItemDimensionBinding((RelativeLayout) rootView, dimension, head);
        }
        // id still holds the lookup that broke out, so its resource name identifies the missing
        // view in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
