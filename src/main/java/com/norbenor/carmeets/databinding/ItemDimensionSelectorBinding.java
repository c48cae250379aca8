/*
 * Binds one selectable dimension row from R.layout.item_dimension_selector, which holds a
 * CheckBox, two text views and a nested RelativeLayout under a RelativeLayout root. The inflate
 * methods build the tree and call bind. bind searches for checkbox, didnt_see_size, dimension and
 * dimension_layout in that order. Only when all four are found does it call the private
 * constructor; otherwise it throws with the first missing view's resource name.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

/**
 * ViewBinding class for the {@code R.layout.item_dimension_selector} layout.
 *
 * This class holds references to all the views in the {@code item_dimension_selector.xml} file.
 */
public final class ItemDimensionSelectorBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CheckBox checkbox;

    @NonNull
    public final TextView didntSeeSize;

    @NonNull
    public final TextView dimension;

    /**
     * Found by id rather than taken from the root, unlike the root field, even though both are
     * RelativeLayouts.
     */
    @NonNull
    public final RelativeLayout dimensionLayout;

    /**
     * Private: bind has already confirmed every argument is non-null before calling this.
     */
    private ItemDimensionSelectorBinding(@NonNull RelativeLayout rootView,
        @NonNull CheckBox checkbox, @NonNull TextView didntSeeSize, @NonNull TextView dimension,
        @NonNull RelativeLayout dimensionLayout) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.didntSeeSize = didntSeeSize;
        this.dimension = dimension;
        this.dimensionLayout = dimensionLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDimensionSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout params from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDimensionSelectorBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so the returned view is the row root; parent
        // only shapes its layout params.
        View root = inflater.inflate(R.layout.item_dimension_selector, parent, false);
        if (attachToParent) {
            // parent must be non-null here, since addView is called on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDimensionSelectorBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: any null lookup breaks to the throw, skipping the lookups that follow.
        missingId: {
            // Example: if checkbox is present but didnt_see_size is absent, id is
            // R.id.didnt_see_size at the break, and dimension and dimension_layout are never
            // searched.
            id = R.id.checkbox;
            CheckBox checkbox = rootView.findViewById(R.id.checkbox);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.didnt_see_size;
            TextView didntSeeSize = rootView.findViewById(R.id.didnt_see_size);
            if (didntSeeSize == null) {
                break missingId;
            }

            id = R.id.dimension;
            TextView dimension = rootView.findViewById(R.id.dimension);
            if (dimension == null) {
                break missingId;
            }

            id = R.id.dimension_layout;
            RelativeLayout dimensionLayout = rootView.findViewById(R.id.dimension_layout);
            if (dimensionLayout == null) {
                break missingId;
            }

            // The root must be a RelativeLayout for this cast; otherwise ClassCastException is
            // thrown after all lookups have passed.
            return new ItemDimensionSelectorBinding((RelativeLayout) rootView, checkbox,
                didntSeeSize, dimension, dimensionLayout);
        }
        // Converts the failing id to its resource name so the exception tells which view the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
