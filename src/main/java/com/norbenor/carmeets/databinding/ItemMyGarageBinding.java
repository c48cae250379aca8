/*
 * Wraps the item_my_garage layout: a RelativeLayout root with seventeen required descendants,
 * including a CardView, another RelativeLayout, two FrameLayouts, a LikeWidget, a UserPhotoView
 * and two plain Views. Either inflate overload builds the tree and hands it to bind. bind looks up
 * each child by id in a fixed order and throws with the resource name of the first one missing.
 * The private constructor runs only after all seventeen are found, so each public field is
 * non-null once a binding exists.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.LikeWidget;
import com.norbenor.carmeets.view.UserPhotoView;

public final class ItemMyGarageBinding implements ViewBinding {
    /**
     * Typed as RelativeLayout so that getRoot returns the concrete root type.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CMText addVehicle;

    @NonNull
    public final ImageView alertIcon;

    /**
     * Declared as a plain View, so any widget class carrying this id satisfies the lookup without
     * a cast failure.
     */
    @NonNull
    public final View bottomGradient;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView emblem;

    @NonNull
    public final ImageView forSale;

    @NonNull
    public final ImageView image;

    /**
     * A RelativeLayout found by id under the root, held separately from rootView even though both
     * share a type.
     */
    @NonNull
    public final RelativeLayout layout;

    @NonNull
    public final FrameLayout likeContainer;

    @NonNull
    public final ImageView likeImage;

    @NonNull
    public final LikeWidget likeWidget;

    @NonNull
    public final CMText name;

    @NonNull
    public final UserPhotoView ownerPic;

    @NonNull
    public final ImageView soundIndicator;

    @NonNull
    public final TextView stock;

    @NonNull
    public final View touch;

    @NonNull
    public final FrameLayout userLayout;

    /**
     * Private so that a binding can only come from bind, after every argument has been checked for
     * null.
     */
    private ItemMyGarageBinding(@NonNull RelativeLayout rootView, @NonNull CMText addVehicle,
            @NonNull ImageView alertIcon, @NonNull View bottomGradient,
            @NonNull CardView cardView, @NonNull ImageView emblem, @NonNull ImageView forSale,
            @NonNull ImageView image, @NonNull RelativeLayout layout,
            @NonNull FrameLayout likeContainer, @NonNull ImageView likeImage,
            @NonNull LikeWidget likeWidget, @NonNull CMText name, @NonNull UserPhotoView ownerPic,
            @NonNull ImageView soundIndicator, @NonNull TextView stock, @NonNull View touch,
            @NonNull FrameLayout userLayout) {
        this.rootView = rootView;
        this.addVehicle = addVehicle;
        this.alertIcon = alertIcon;
        this.bottomGradient = bottomGradient;
        this.cardView = cardView;
        this.emblem = emblem;
        this.forSale = forSale;
        this.image = image;
        this.layout = layout;
        this.likeContainer = likeContainer;
        this.likeImage = likeImage;
        this.likeWidget = likeWidget;
        this.name = name;
        this.ownerPic = ownerPic;
        this.soundIndicator = soundIndicator;
        this.stock = stock;
        this.touch = touch;
        this.userLayout = userLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMyGarageBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no parent-derived layout params and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMyGarageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never delegated to the inflater; the addView below does it, so
        // attachToParent set to true with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.item_my_garage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMyGarageBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup. After a break it still names the failed view; for
        // example, if add_vehicle through stock are all found but touch is absent, the message
        // carries the touch resource's full name.
        int id;
        missingId: {
            id = R.id.add_vehicle;
            CMText addVehicle = rootView.findViewById(id);
            if (addVehicle == null) {
                break missingId;
            }

            id = R.id.alert_icon;
            ImageView alertIcon = rootView.findViewById(id);
            if (alertIcon == null) {
                break missingId;
            }

            id = R.id.bottom_gradient;
            // Assigned to View, so this lookup cannot fail on type; only a missing id breaks out
            // here.
            View bottomGradient = rootView.findViewById(id);
            if (bottomGradient == null) {
                break missingId;
            }

            id = R.id.card_view;
            CardView cardView = rootView.findViewById(id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.emblem;
            ImageView emblem = rootView.findViewById(id);
            if (emblem == null) {
                break missingId;
            }

            id = R.id.for_sale;
            ImageView forSale = rootView.findViewById(id);
            if (forSale == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.layout;
            // The lookup searches the root and all its descendants, returning the first view with
            // this id.
            RelativeLayout layout = rootView.findViewById(id);
            if (layout == null) {
                break missingId;
            }

            id = R.id.like_container;
            FrameLayout likeContainer = rootView.findViewById(id);
            if (likeContainer == null) {
                break missingId;
            }

            id = R.id.like_image;
            ImageView likeImage = rootView.findViewById(id);
            if (likeImage == null) {
                break missingId;
            }

            id = R.id.like_widget;
            // findViewById infers LikeWidget from this assignment, so a view with this id but
            // another class throws ClassCastException rather than breaking out.
            LikeWidget likeWidget = rootView.findViewById(id);
            if (likeWidget == null) {
                break missingId;
            }

            id = R.id.name;
            CMText name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.owner_pic;
            UserPhotoView ownerPic = rootView.findViewById(id);
            if (ownerPic == null) {
                break missingId;
            }

            id = R.id.sound_indicator;
            ImageView soundIndicator = rootView.findViewById(id);
            if (soundIndicator == null) {
                break missingId;
            }

            id = R.id.stock;
            TextView stock = rootView.findViewById(id);
            if (stock == null) {
                break missingId;
            }

            id = R.id.touch;
            // Like bottomGradient, typed as plain View, so any view with this id is accepted.
            View touch = rootView.findViewById(id);
            if (touch == null) {
                break missingId;
            }

            id = R.id.user_layout;
            FrameLayout userLayout = rootView.findViewById(id);
            if (userLayout == null) {
                break missingId;
            }

            // Reached only with all seventeen children non-null; the root cast throws
            // ClassCastException if the layout's root is not a RelativeLayout.
            return new ItemMyGarageBinding((RelativeLayout) rootView, addVehicle, alertIcon,
                    bottomGradient, cardView, emblem, forSale, image, layout, likeContainer,
                    likeImage, likeWidget, name, ownerPic, soundIndicator, stock, touch, userLayout);
        }
        // Only reached by a break. getResourceName converts the stored id into its full resource
        // name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
