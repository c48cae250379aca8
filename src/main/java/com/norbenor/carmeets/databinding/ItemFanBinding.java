/*
 * Binds the item_fan layout, a ConstraintLayout root holding one NativeAdLayout from the
 * com.facebook.ads library, into final fields. bind requires only the native_ad_container id. root
 * is the top view cast again, so root and getRoot hold the same object.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.ads.NativeAdLayout;
import com.norbenor.carmeets.R;

public final class ItemFanBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final NativeAdLayout nativeAdContainer;

    /**
     * Holds the same view as rootView.
     */
    @NonNull
    public final ConstraintLayout root;

    private ItemFanBinding(@NonNull ConstraintLayout rootView,
            @NonNull NativeAdLayout nativeAdContainer, @NonNull ConstraintLayout root) {
        this.rootView = rootView;
        this.nativeAdContainer = nativeAdContainer;
        this.root = root;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is always false so bind receives the ConstraintLayout itself. A true flag with
     * a null parent throws NullPointerException at addView.
     */
    @NonNull
    public static ItemFanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_fan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With a single lookup, the break can only carry native_ad_container, so that id is always the
     * one named in the exception.
     */
    @NonNull
    public static ItemFanBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.native_ad_container;
            NativeAdLayout nativeAdContainer = rootView.findViewById(id);
            if (nativeAdContainer == null) {
                break missingId;
            }

            // The cast runs only after the ad container is found, so a missing container is
            // reported before a wrong root type.
            ConstraintLayout root = (ConstraintLayout) rootView;

            return new ItemFanBinding((ConstraintLayout) rootView, nativeAdContainer, root);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
