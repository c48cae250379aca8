/*
 * Binds the item_event_small layout, whose root is a CardView, to final fields for nine child
 * views plus the root itself. Both inflate overloads hand the inflated root to bind. bind looks up
 * each id in turn inside a labelled block and jumps out at the first null, leaving that id for the
 * error message. The cardView field is the root cast once more, so cardView and getRoot return the
 * same object. Unlike ItemEventBinding, this class has no eventContainer field.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

public final class ItemEventSmallBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CMText attending;

    /**
     * Same object as rootView; it is not looked up by id, so it can never be the view named in the
     * exception.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final CMText date;

    @NonNull
    public final LinearLayout dateContainer;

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
     * Private; the cardView2 argument is always the root, cast in bind.
     */
    private ItemEventSmallBinding(@NonNull CardView rootView, @NonNull CMText attending,
            @NonNull CardView cardView2, @NonNull CMText date, @NonNull LinearLayout dateContainer,
            @NonNull View going, @NonNull ImageView image, @NonNull CMText month,
            @NonNull CMText name, @NonNull ImageView pin, @NonNull View touch) {
        this.rootView = rootView;
        this.attending = attending;
        this.cardView = cardView2;
        this.date = date;
        this.dateContainer = dateContainer;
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
     * With no parent, the inflater cannot build layout params, so the card's layout_ attributes
     * are not applied at this point.
     */
    @NonNull
    public static ItemEventSmallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is always false so that the card, not the parent, comes back and is searched by
     * bind. A true flag with a null parent throws NullPointerException at addView.
     */
    @NonNull
    public static ItemEventSmallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_event_small, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Order of checks: attending, date, date_container, going, image, month, name, pin, touch. For
     * example, with month and touch both absent, the checks pass attending through image, stop at
     * month, and the message ends in :id/month.
     */
    @NonNull
    public static ItemEventSmallBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.attending;
            CMText attending = rootView.findViewById(id);
            if (attending == null) {
                break missingId;
            }

            // This cast comes after the attending check, so a layout missing attending reports the
            // NullPointerException before a non-CardView root can fail here.
            CardView cardView2 = (CardView) rootView;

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

            // The root is cast a second time; both casts give the reference stored in rootView and
            // cardView.
            return new ItemEventSmallBinding((CardView) rootView, attending, cardView2, date,
                    dateContainer, going, image, month, name, pin, touch);
        }
        // id still holds the failed lookup, and getResourceName returns it as package:type/entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
