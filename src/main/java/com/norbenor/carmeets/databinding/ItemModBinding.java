/*
 * Wraps the item_mod layout, a CardView root holding two ImageViews and three CMText views, behind
 * typed final fields. Either inflate overload builds the tree and feeds it to bind. bind looks up
 * the five children in a fixed order, stops at the first one missing and throws with its name, and
 * otherwise constructs the binding.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class ItemModBinding implements ViewBinding {
    /**
     * Typed as CardView so that getRoot returns the concrete type rather than a plain View.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView link;

    @NonNull
    public final CMText name;

    @NonNull
    public final CMText numbers;

    @NonNull
    public final CMText type;

    private ItemModBinding(@NonNull CardView rootView, @NonNull ImageView image,
            @NonNull ImageView link, @NonNull CMText name, @NonNull CMText numbers,
            @NonNull CMText type) {
        this.rootView = rootView;
        this.image = image;
        this.link = link;
        this.name = name;
        this.numbers = numbers;
        this.type = type;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemModBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemModBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here, and attaching is done separately below;
        // attachToParent set to true requires a non-null parent.
        View root = inflater.inflate(R.layout.item_mod, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemModBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order image, link, name, numbers, type. If image and link exist but
        // name does not, the block breaks with id set to R.id.name, and the remaining lookups are
        // skipped.
        missingId: {
            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.link;
            ImageView link = rootView.findViewById(id);
            if (link == null) {
                break missingId;
            }

            id = R.id.name;
            CMText name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.numbers;
            CMText numbers = rootView.findViewById(id);
            if (numbers == null) {
                break missingId;
            }

            id = R.id.type;
            CMText type = rootView.findViewById(id);
            if (type == null) {
                break missingId;
            }

            // Reached only with all five children non-null; the cast throws ClassCastException if
            // the root is not a CardView.
            return new ItemModBinding((CardView) rootView, image, link, name, numbers, type);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
