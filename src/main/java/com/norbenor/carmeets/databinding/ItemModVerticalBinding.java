/*
 * Wraps the item_mod_vertical layout: a CardView root with thirteen required descendants,
 * including a nested CardView, a LinearLayout, a LikeWidget, and several image and text views.
 * inflate builds the tree and hands it to bind. bind looks up every child by id in a fixed order
 * and throws with the name of the first one missing. Only when all thirteen are found does the
 * private constructor store them, so every public field is non-null for the life of the binding.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.LikeWidget;

public final class ItemModVerticalBinding implements ViewBinding {
    /**
     * Distinct from modSummary: both are CardViews, but this is the inflated root, while
     * modSummary is looked up by id beneath it.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView addMoreMod;

    @NonNull
    public final ImageView image;

    @NonNull
    public final LikeWidget likeWidget;

    @NonNull
    public final ImageView link;

    @NonNull
    public final LinearLayout modLayout;

    @NonNull
    public final CardView modSummary;

    @NonNull
    public final TextView nMods;

    @NonNull
    public final CMText name;

    @NonNull
    public final CMText numbers;

    @NonNull
    public final ImageView plus;

    @NonNull
    public final CMText title;

    @NonNull
    public final TextView totalCosts;

    @NonNull
    public final CMText type;

    /**
     * Private so that instances come only from bind, after every child has been checked for null.
     */
    private ItemModVerticalBinding(@NonNull CardView rootView, @NonNull TextView addMoreMod,
            @NonNull ImageView image, @NonNull LikeWidget likeWidget, @NonNull ImageView link,
            @NonNull LinearLayout modLayout, @NonNull CardView modSummary, @NonNull TextView nMods,
            @NonNull CMText name, @NonNull CMText numbers, @NonNull ImageView plus,
            @NonNull CMText title, @NonNull TextView totalCosts, @NonNull CMText type) {
        this.rootView = rootView;
        this.addMoreMod = addMoreMod;
        this.image = image;
        this.likeWidget = likeWidget;
        this.link = link;
        this.modLayout = modLayout;
        this.modSummary = modSummary;
        this.nMods = nMods;
        this.name = name;
        this.numbers = numbers;
        this.plus = plus;
        this.title = title;
        this.totalCosts = totalCosts;
        this.type = type;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemModVerticalBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no parent-derived layout params and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemModVerticalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never forwarded to the inflater; the addView below does the attaching,
        // so a true value with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.item_mod_vertical, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemModVerticalBinding bind(@NonNull View rootView) {
        // Each lookup stores its id here before searching. After a break, id names the first
        // missing view; for example, a layout lacking like_widget yields a message with that
        // resource's full name.
        int id;
        missingId: {
            id = R.id.add_more_mod;
            TextView addMoreMod = rootView.findViewById(id);
            if (addMoreMod == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.like_widget;
            // findViewById infers its return type from this assignment, so a view with this id but
            // a different class throws ClassCastException here instead of producing null.
            LikeWidget likeWidget = rootView.findViewById(id);
            if (likeWidget == null) {
                break missingId;
            }

            id = R.id.link;
            ImageView link = rootView.findViewById(id);
            if (link == null) {
                break missingId;
            }

            id = R.id.mod_layout;
            LinearLayout modLayout = rootView.findViewById(id);
            if (modLayout == null) {
                break missingId;
            }

            // A CardView nested inside the CardView root. The lookup searches the root and its
            // descendants and returns the first view with this id.
            id = R.id.mod_summary;
            CardView modSummary = rootView.findViewById(id);
            if (modSummary == null) {
                break missingId;
            }

            id = R.id.n_mods;
            TextView nMods = rootView.findViewById(id);
            if (nMods == null) {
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

            id = R.id.plus;
            ImageView plus = rootView.findViewById(id);
            if (plus == null) {
                break missingId;
            }

            id = R.id.title;
            CMText title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.total_costs;
            TextView totalCosts = rootView.findViewById(id);
            if (totalCosts == null) {
                break missingId;
            }

            id = R.id.type;
            CMText type = rootView.findViewById(id);
            if (type == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeed; the root cast throws
            // ClassCastException if the layout's root is not a CardView.
            return new ItemModVerticalBinding((CardView) rootView, addMoreMod, image, likeWidget,
                    link, modLayout, modSummary, nMods, name, numbers, plus, title, totalCosts,
                    type);
        }
        // Only reachable by a break. getResourceName turns the stored id into its full resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
