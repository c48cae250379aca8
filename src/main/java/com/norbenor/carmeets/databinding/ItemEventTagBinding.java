/*
 * Binds the item_event_tag layout, a RelativeLayout root with one text view and one image found by
 * id, into final fields. bind casts the root before any lookup, then checks event_name and
 * event_pin in that order and throws naming the first missing id. Both inflate overloads end in
 * bind.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class ItemEventTagBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Same reference as rootView, taken by casting the root, so it has no id lookup of its own.
     */
    @NonNull
    public final RelativeLayout eventContainer;

    @NonNull
    public final CMText eventName;

    @NonNull
    public final ImageView eventPin;

    private ItemEventTagBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout eventContainer, @NonNull CMText eventName,
            @NonNull ImageView eventPin) {
        this.rootView = rootView;
        this.eventContainer = eventContainer;
        this.eventName = eventName;
        this.eventPin = eventPin;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEventTagBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false so the root, not the parent, reaches bind. A true flag with
     * a null parent throws NullPointerException at addView.
     */
    @NonNull
    public static ItemEventTagBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_event_tag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A root that is not a RelativeLayout throws ClassCastException at the first cast, before
     * either id is checked, so that error comes ahead of any missing child.
     */
    @NonNull
    public static ItemEventTagBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        RelativeLayout eventContainer = (RelativeLayout) rootView;

        int id;
        missingId: {
            id = R.id.event_name;
            CMText eventName = rootView.findViewById(id);
            if (eventName == null) {
                break missingId;
            }

            // Reached only when event_name was found; with both views missing, the message names
            // event_name.
            id = R.id.event_pin;
            ImageView eventPin = rootView.findViewById(id);
            if (eventPin == null) {
                break missingId;
            }

            return new ItemEventTagBinding((RelativeLayout) rootView, eventContainer, eventName,
                    eventPin);
        }
        // getResourceName turns the held id into its package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
