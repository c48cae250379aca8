/*
 * Wraps one inflated comment row and gives callers typed references to the views inside it, so
 * adapter code never has to search the tree itself. Both inflate methods build the tree from
 * R.layout.item_comment and pass its root to bind. bind looks up each child by id in a fixed order
 * and feeds the results to the private constructor. Because bind is the only way to get an
 * instance, every public field is set once and is never null afterwards. If any lookup fails, bind
 * stops at that view and throws rather than returning a partly filled binding.
 */
package com.norbenor.carmeets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * ViewBinding class for the {@code R.layout.item_comment} layout.
 *
 * This class holds references to all the views in the {@code item_comment.xml} file.
 */
public final class ItemCommentBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, as the ViewBinding interface requires. It is
     * the same object as commentRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout commentLayout;

    @NonNull
    public final RelativeLayout commentParentLayout;

    /**
     * Not looked up by id: bind casts the root itself into this field, so it always equals
     * getRoot().
     */
    @NonNull
    public final LinearLayout commentRoot;

    @NonNull
    public final TextView commentTitle;

    @NonNull
    public final TextView edited;

    @NonNull
    public final ImageView emblem;

    @NonNull
    public final LinearLayout expand;

    @NonNull
    public final ImageView indicator;

    @NonNull
    public final LinearLayout infoContainer;

    @NonNull
    public final CMText likeCount;

    @NonNull
    public final ImageView likeImage;

    @NonNull
    public final LikeWidget likeWidget;

    @NonNull
    public final CMText message;

    @NonNull
    public final CMText name;

    @NonNull
    public final ImageView photo;

    @NonNull
    public final CardView photoContainer;

    @NonNull
    public final UserPhotoView pic;

    @NonNull
    public final TextView reply;

    @NonNull
    public final TextView state;

    @NonNull
    public final CMText time;

    @NonNull
    public final FrameLayout userPhotoLayout;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null. The constructor only stores each reference.
     */
    private ItemCommentBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout commentLayout,
        @NonNull RelativeLayout commentParentLayout, @NonNull LinearLayout commentRoot,
        @NonNull TextView commentTitle, @NonNull TextView edited, @NonNull ImageView emblem,
        @NonNull LinearLayout expand, @NonNull ImageView indicator,
        @NonNull LinearLayout infoContainer, @NonNull CMText likeCount,
        @NonNull ImageView likeImage, @NonNull LikeWidget likeWidget, @NonNull CMText message,
        @NonNull CMText name, @NonNull ImageView photo, @NonNull CardView photoContainer,
        @NonNull UserPhotoView pic, @NonNull TextView reply, @NonNull TextView state,
        @NonNull CMText time, @NonNull FrameLayout userPhotoLayout) {
        this.rootView = rootView;
        this.commentLayout = commentLayout;
        this.commentParentLayout = commentParentLayout;
        this.commentRoot = commentRoot;
        this.commentTitle = commentTitle;
        this.edited = edited;
        this.emblem = emblem;
        this.expand = expand;
        this.indicator = indicator;
        this.infoContainer = infoContainer;
        this.likeCount = likeCount;
        this.likeImage = likeImage;
        this.likeWidget = likeWidget;
        this.message = message;
        this.name = name;
        this.photo = photo;
        this.photoContainer = photoContainer;
        this.pic = pic;
        this.reply = reply;
        this.state = state;
        this.time = time;
        this.userPhotoLayout = userPhotoLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, LayoutInflater has no container to turn the root's layout_ attributes
     * into layout params. Those attributes therefore have no effect until the caller adds the view
     * somewhere.
     */
    @NonNull
    public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so parent only supplies layout params. Attaching is
        // done by hand below so that the returned view is the inflated root; with attachToRoot
        // true, inflate would return the parent instead.
        View root = inflater.inflate(R.layout.item_comment, parent, false);
        // parent must be non-null whenever attachToParent is true, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // If the layout lacks any required id, bind throws and the view may already have been
        // added to parent.
        return bind(root);
    }

    @NonNull
    public static ItemCommentBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress. Each id is assigned before its lookup, so after
        // a break it names the first missing view.
        int id;
        // Labeled block: every failed lookup breaks out to the throw below, and only a run in
        // which every lookup succeeds reaches the return.
        missingId: {
            id = R.id.comment_layout;
            // findViewById searches the root and all its descendants. The generic result is cast
            // to the declared type, so a view of the wrong class with this id causes a
            // ClassCastException rather than a null.
            LinearLayout commentLayout = rootView.findViewById(R.id.comment_layout);
            if (commentLayout == null) {
                break missingId;
            }

            id = R.id.comment_parent_layout;
            RelativeLayout commentParentLayout = rootView.findViewById(R.id.comment_parent_layout);
            if (commentParentLayout == null) {
                break missingId;
            }

            // Taken from the root without a lookup. If the inflated root is not a LinearLayout,
            // this cast throws ClassCastException.
            LinearLayout commentRoot = (LinearLayout) rootView;

            // Example: if comment_layout and comment_parent_layout are found but commentTitle is
            // not, id now holds R.id.commentTitle and the break reports that view. Ids after it
            // are never checked.
            id = R.id.commentTitle;
            TextView commentTitle = rootView.findViewById(R.id.commentTitle);
            if (commentTitle == null) {
                break missingId;
            }

            id = R.id.edited;
            TextView edited = rootView.findViewById(R.id.edited);
            if (edited == null) {
                break missingId;
            }

            id = R.id.emblem;
            ImageView emblem = rootView.findViewById(R.id.emblem);
            if (emblem == null) {
                break missingId;
            }

            id = R.id.expand;
            LinearLayout expand = rootView.findViewById(R.id.expand);
            if (expand == null) {
                break missingId;
            }

            id = R.id.indicator;
            ImageView indicator = rootView.findViewById(R.id.indicator);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.info_container;
            LinearLayout infoContainer = rootView.findViewById(R.id.info_container);
            if (infoContainer == null) {
                break missingId;
            }

            id = R.id.like_count;
            CMText likeCount = rootView.findViewById(R.id.like_count);
            if (likeCount == null) {
                break missingId;
            }

            id = R.id.likeImage;
            ImageView likeImage = rootView.findViewById(R.id.likeImage);
            if (likeImage == null) {
                break missingId;
            }

            id = R.id.like_widget;
            LikeWidget likeWidget = rootView.findViewById(R.id.like_widget);
            if (likeWidget == null) {
                break missingId;
            }

            id = R.id.message;
            CMText message = rootView.findViewById(R.id.message);
            if (message == null) {
                break missingId;
            }

            id = R.id.name;
            CMText name = rootView.findViewById(R.id.name);
            if (name == null) {
                break missingId;
            }

            id = R.id.photo;
            ImageView photo = rootView.findViewById(R.id.photo);
            if (photo == null) {
                break missingId;
            }

            id = R.id.photo_container;
            CardView photoContainer = rootView.findViewById(R.id.photo_container);
            if (photoContainer == null) {
                break missingId;
            }

            id = R.id.pic;
            UserPhotoView pic = rootView.findViewById(R.id.pic);
            if (pic == null) {
                break missingId;
            }

            id = R.id.reply;
            TextView reply = rootView.findViewById(R.id.reply);
            if (reply == null) {
                break missingId;
            }

            id = R.id.state;
            TextView state = rootView.findViewById(R.id.state);
            if (state == null) {
                break missingId;
            }

            id = R.id.time;
            CMText time = rootView.findViewById(R.id.time);
            if (time == null) {
                break missingId;
            }

            id = R.id.user_photo_layout;
            FrameLayout userPhotoLayout = rootView.findViewById(R.id.user_photo_layout);
            if (userPhotoLayout == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The root appears twice in the call: once
            // as rootView and once as commentRoot.
            return new ItemCommentBinding((LinearLayout) rootView, commentLayout,
                commentParentLayout, commentRoot, commentTitle, edited, emblem, expand, indicator,
                infoContainer, likeCount, likeImage, likeWidget, message, name, photo,
                photoContainer, pic, reply, state, time, userPhotoLayout);
        }
        // Turns the numeric id into its full resource name for the message. For example, a missing
        // comment_layout is reported as "com.norbenor.carmeets:id/comment_layout".
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here rather than returning null keeps the @NonNull contract on bind's result,
        // so callers never need a null check.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
