/*
 * Wraps the item_liker layout so callers get its LinearLayout root and five child views as typed
 * final fields instead of repeated lookups. Either inflate overload builds the view tree and
 * passes it to bind. bind looks up each child by id and throws on the first one that is absent.
 * The private constructor runs only after every lookup succeeds, and bind can also be called
 * directly on a tree inflated elsewhere.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.FollowWidget;
import com.norbenor.carmeets.view.UserPhotoView;

public final class ItemLikerBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView emblem;

    @NonNull
    public final FollowWidget follow;

    @NonNull
    public final UserPhotoView image;

    @NonNull
    public final CMText name;

    @NonNull
    public final ImageView subscription;

    private ItemLikerBinding(@NonNull LinearLayout rootView, @NonNull ImageView emblem,
            @NonNull FollowWidget follow, @NonNull UserPhotoView image, @NonNull CMText name,
            @NonNull ImageView subscription) {
        this.rootView = rootView;
        this.emblem = emblem;
        this.follow = follow;
        this.image = image;
        this.name = name;
        this.subscription = subscription;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLikerBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflated root gets no layout params from a parent and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLikerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout params for the root.
        // Attaching is always left false here and done by the addView below, so attachToParent set
        // to true with a null parent throws NullPointerException there.
        View root = inflater.inflate(R.layout.item_liker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLikerBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so it still holds the id of the failed lookup after a
        // break. For example, if emblem is found but follow is not, the exception names the follow
        // resource.
        int id;
        missingId: {
            id = R.id.emblem;
            ImageView emblem = rootView.findViewById(id);
            if (emblem == null) {
                break missingId;
            }

            id = R.id.follow;
            FollowWidget follow = rootView.findViewById(id);
            if (follow == null) {
                break missingId;
            }

            id = R.id.image;
            UserPhotoView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.name;
            CMText name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.subscription;
            ImageView subscription = rootView.findViewById(id);
            if (subscription == null) {
                break missingId;
            }

            // Reached only when all five lookups succeed; the cast throws ClassCastException if
            // rootView is not a LinearLayout.
            return new ItemLikerBinding((LinearLayout) rootView, emblem, follow, image, name,
                    subscription);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
