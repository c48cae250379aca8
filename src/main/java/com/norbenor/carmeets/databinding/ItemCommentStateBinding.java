/*
 * Binds the item_comment_state layout. The inflate methods build the tree and pass its root to
 * bind. bind finds indicator and state by id and reuses the root as showCommentsLayout. An
 * instance exists only when both lookups succeed; otherwise bind throws with the resource name of
 * the missing view.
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
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;

/**
 * ViewBinding class for the {@code R.layout.item_comment_state} layout.
 *
 * This class holds references to all the views in the {@code item_comment_state.xml} file.
 */
public final class ItemCommentStateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView indicator;

    /**
     * Same object as the root: bind assigns it by casting the root, not by an id lookup.
     */
    @NonNull
    public final LinearLayout showCommentsLayout;

    @NonNull
    public final TextView state;

    private ItemCommentStateBinding(@NonNull LinearLayout rootView, @NonNull ImageView indicator,
        @NonNull LinearLayout showCommentsLayout, @NonNull TextView state) {
        this.rootView = rootView;
        this.indicator = indicator;
        this.showCommentsLayout = showCommentsLayout;
        this.state = state;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCommentStateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCommentStateBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the inflated root, and parent, if given,
        // only supplies layout params.
        View root = inflater.inflate(R.layout.item_comment_state, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true, since addView is called on
            // it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCommentStateBinding bind(@NonNull View rootView) {
        int id;
        // indicator is checked first, so when both views are absent the message names indicator.
        missingId: {
            id = R.id.indicator;
            ImageView indicator = rootView.findViewById(R.id.indicator);
            if (indicator == null) {
                break missingId;
            }

            // Casting the root means the layout's top view must be a LinearLayout, or this line
            // throws ClassCastException.
            LinearLayout showCommentsLayout = (LinearLayout) rootView;

            id = R.id.state;
            TextView state = rootView.findViewById(R.id.state);
            if (state == null) {
                break missingId;
            }

            return new ItemCommentStateBinding((LinearLayout) rootView, indicator,
                showCommentsLayout, state);
        }
        // id still holds the lookup that broke out. For example, a missing state view produces the
        // resource name for R.id.state.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
