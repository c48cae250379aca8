/*
 * Binds the views of the large deal card inflated from R.layout.item_deal_large. It uses the same
 * ids and field types as ItemDealBinding, so code that fills one card can fill the other through
 * the same field names. The inflate methods create the tree and hand its root to bind, which
 * checks businessName through touch in that order. It either returns a binding with all eleven
 * children set or throws, naming the first id it could not find.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;

/**
 * ViewBinding class for the {@code R.layout.item_deal_large} layout.
 *
 * This class holds references to all the views in the {@code item_deal_large.xml} file.
 */
public final class ItemDealLargeBinding implements ViewBinding {
    /**
     * The CardView root, reachable only through getRoot; bind casts the inflated view into it.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView businessName;

    @NonNull
    public final CMText category;

    @NonNull
    public final ImageView coupon;

    @NonNull
    public final ImageView cover;

    @NonNull
    public final CMText expiration;

    @NonNull
    public final View gradient;

    @NonNull
    public final ImageView photo;

    @NonNull
    public final TextView provider;

    @NonNull
    public final CMText subtitle;

    @NonNull
    public final TextView title;

    /**
     * Plain View, looked up like gradient, so any view type with this id satisfies the check.
     */
    @NonNull
    public final View touch;

    /**
     * Private: bind is the only caller, so a binding cannot be built with null views.
     */
    private ItemDealLargeBinding(@NonNull CardView rootView, @NonNull TextView businessName,
        @NonNull CMText category, @NonNull ImageView coupon, @NonNull ImageView cover,
        @NonNull CMText expiration, @NonNull View gradient, @NonNull ImageView photo,
        @NonNull TextView provider, @NonNull CMText subtitle, @NonNull TextView title,
        @NonNull View touch) {
        this.rootView = rootView;
        this.businessName = businessName;
        this.category = category;
        this.coupon = coupon;
        this.cover = cover;
        this.expiration = expiration;
        this.gradient = gradient;
        this.photo = photo;
        this.provider = provider;
        this.subtitle = subtitle;
        this.title = title;
        this.touch = touch;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDealLargeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout_ attributes have no container to produce
        // layout params from until the card is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemDealLargeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the returned view is the card. Attachment, when asked
        // for, happens in the next step.
        View root = inflater.inflate(R.layout.item_deal_large, parent, false);
        if (attachToParent) {
            // Throws if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDealLargeBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: a null from any lookup breaks to the failure path after the block,
        // skipping every later lookup.
        missingId: {
            // id tracks the current lookup. Example: with businessName present and category
            // absent, the break leaves id equal to R.id.category, and coupon through touch are
            // never searched.
            id = R.id.businessName;
            // findViewById searches the root and its descendants. The generic return is cast to
            // TextView, so a different view class under this id raises ClassCastException.
            TextView businessName = rootView.findViewById(R.id.businessName);
            if (businessName == null) {
                break missingId;
            }

            id = R.id.category;
            CMText category = rootView.findViewById(R.id.category);
            if (category == null) {
                break missingId;
            }

            id = R.id.coupon;
            ImageView coupon = rootView.findViewById(R.id.coupon);
            if (coupon == null) {
                break missingId;
            }

            id = R.id.cover;
            ImageView cover = rootView.findViewById(R.id.cover);
            if (cover == null) {
                break missingId;
            }

            id = R.id.expiration;
            CMText expiration = rootView.findViewById(R.id.expiration);
            if (expiration == null) {
                break missingId;
            }

            id = R.id.gradient;
            View gradient = rootView.findViewById(R.id.gradient);
            if (gradient == null) {
                break missingId;
            }

            id = R.id.photo;
            ImageView photo = rootView.findViewById(R.id.photo);
            if (photo == null) {
                break missingId;
            }

            id = R.id.provider;
            TextView provider = rootView.findViewById(R.id.provider);
            if (provider == null) {
                break missingId;
            }

            id = R.id.subtitle;
            CMText subtitle = rootView.findViewById(R.id.subtitle);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(R.id.title);
            if (title == null) {
                break missingId;
            }

            id = R.id.touch;
            View touch = rootView.findViewById(R.id.touch);
            if (touch == null) {
                break missingId;
            }

            // The root must be a CardView for this cast to succeed. The checks above only prove
            // that the children exist.
            return new ItemDealLargeBinding((CardView) rootView, businessName, category, coupon,
                cover, expiration, gradient, photo, provider, subtitle, title, touch);
        }
        // Resolves the failing id to a name such as "com.norbenor.carmeets:id/touch" for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is thrown so that bind never returns null and stays true to its
        // @NonNull annotation.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
