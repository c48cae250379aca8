/*
 * Binds the views of the item_event layout, a CardView root with ten child views found by id, into
 * one object with a final field per view. Both inflate overloads end in bind. bind runs one
 * findViewById per id inside a labelled block, and the first lookup that returns null breaks out
 * with that id still held in a local. The method then turns that id into a resource name for the
 * exception. Once bind returns, every field is non-null and never changes, so callers can keep the
 * binding and reuse its references instead of searching the tree again.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class ItemEventBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot, the one method the ViewBinding interface asks
     * for.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CMText attending;

    @NonNull
    public final CMText date;

    @NonNull
    public final LinearLayout dateContainer;

    @NonNull
    public final RelativeLayout eventContainer;

    @NonNull
    public final View going;

    @NonNull
    public final ImageView image;

    @NonNull
    public final CMText month;

    @NonNull
    public final CMText name;

    @NonNull
    public final ImageView pin;

    @NonNull
    public final View touch;

    /**
     * Private, so instances come only from bind, which has checked every argument before it calls
     * this.
     */
    private ItemEventBinding(@NonNull CardView rootView, @NonNull CMText attending,
            @NonNull CMText date, @NonNull LinearLayout dateContainer,
            @NonNull RelativeLayout eventContainer, @NonNull View going, @NonNull ImageView image,
            @NonNull CMText month, @NonNull CMText name, @NonNull ImageView pin,
            @NonNull View touch) {
        this.rootView = rootView;
        this.attending = attending;
        this.date = date;
        this.dateContainer = dateContainer;
        this.eventContainer = eventContainer;
        this.going = going;
        this.image = image;
        this.month = month;
        this.name = name;
        this.pin = pin;
        this.touch = touch;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the inflater has no parent to build layout params from and the
     * card's own layout_width and layout_height are not applied here.
     */
    @NonNull
    public static ItemEventBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false, so the inflater returns the card itself rather than
     * the parent, and then adds it by hand. bind therefore searches the card, not the parent's
     * other children. Passing true with a null parent throws NullPointerException at addView.
     */
    @NonNull
    public static ItemEventBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_event, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the ids in a fixed order: attending, date, date_container, event_container, going,
     * image, month, name, pin, touch. For example, if the layout lacked both date and pin, the
     * checks would stop at date and the message would end in :id/date; pin would be reported only
     * after date was restored.
     */
    @NonNull
    public static ItemEventBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // findViewById also matches the root itself and returns the first hit in a depth-first
        // walk, so a duplicated id binds whichever copy comes first.
        missingId: {
            id = R.id.attending;
            // The result is cast to the declared type on assignment, so a view with the right id
            // but another class throws ClassCastException here instead of taking the null path.
            CMText attending = rootView.findViewById(id);
            if (attending == null) {
                break missingId;
            }

            id = R.id.date;
            CMText date = rootView.findViewById(id);
            if (date == null) {
                break missingId;
            }

            id = R.id.date_container;
            LinearLayout dateContainer = rootView.findViewById(id);
            if (dateContainer == null) {
                break missingId;
            }

            id = R.id.event_container;
            RelativeLayout eventContainer = rootView.findViewById(id);
            if (eventContainer == null) {
                break missingId;
            }

            id = R.id.going;
            View going = rootView.findViewById(id);
            if (going == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.month;
            CMText month = rootView.findViewById(id);
            if (month == null) {
                break missingId;
            }

            id = R.id.name;
            CMText name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.pin;
            ImageView pin = rootView.findViewById(id);
            if (pin == null) {
                break missingId;
            }

            id = R.id.touch;
            View touch = rootView.findViewById(id);
            if (touch == null) {
                break missingId;
            }

            // The cast needs the layout's top view to be a CardView; any other root throws
            // ClassCastException even after every child was found.
            return new ItemEventBinding((CardView) rootView, attending, date, dateContainer,
                    eventContainer, going, image, month, name, pin, touch);
        }
        // Only reached through a break, so id holds the one lookup that failed; getResourceName
        // gives the full package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
