/*
 * Wraps the item_location_result layout, giving typed access to its LinearLayout root and its
 * single Button. inflate builds the tree and passes it to bind, which must find the Button before
 * it constructs the binding.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

public final class ItemLocationResultBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button text;

    private ItemLocationResultBinding(@NonNull LinearLayout rootView, @NonNull Button text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLocationResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLocationResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the explicit addView below, so attachToParent set to true needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_location_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLocationResultBinding bind(@NonNull View rootView) {
        // If the text lookup fails, id still holds R.id.text, and the exception message carries
        // that id's full resource name.
        int id;
        missingId: {
            id = R.id.text;
            Button text = rootView.findViewById(id);
            if (text == null) {
                break missingId;
            }

            // rootView must itself be a LinearLayout, or this cast throws ClassCastException.
            return new ItemLocationResultBinding((LinearLayout) rootView, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
