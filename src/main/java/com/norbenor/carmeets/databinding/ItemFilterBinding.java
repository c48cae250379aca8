/*
 * Binds the item_filter layout, a RelativeLayout root with a single text view, into final fields.
 * bind casts the root first, so filterRoot and getRoot share one object. It then requires the name
 * id and throws naming it if absent.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class ItemFilterBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Holds the same view as rootView.
     */
    @NonNull
    public final RelativeLayout filterRoot;

    @NonNull
    public final CMText name;

    private ItemFilterBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout filterRoot, @NonNull CMText name) {
        this.rootView = rootView;
        this.filterRoot = filterRoot;
        this.name = name;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is always false so bind searches the RelativeLayout itself. A true flag with a
     * null parent throws NullPointerException at addView.
     */
    @NonNull
    public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A root that is not a RelativeLayout throws ClassCastException before name is looked up. When
     * the root type is right, a missing name is the only way to reach the exception.
     */
    @NonNull
    public static ItemFilterBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        RelativeLayout filterRoot = (RelativeLayout) rootView;

        int id;
        missingId: {
            id = R.id.name;
            CMText name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            return new ItemFilterBinding((RelativeLayout) rootView, filterRoot, name);
        }
        // id can only be R.id.name here, so the message always ends in id/name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
