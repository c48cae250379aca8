/*
 * Binds the item_feed layout, a RelativeLayout root with many child views, into one final field
 * per view. These include project widgets for comments, follows, likes, polls and user photos, and
 * a RecyclerView for images. Both inflate overloads pass the inflated root to bind. bind runs one
 * findViewById per child id inside a labelled block, in alphabetical order of field name, and
 * breaks out at the first null, so only the first missing view is reported. The feedLayout field
 * is the root itself, cast rather than looked up, so getRoot and feedLayout return the same
 * object.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.view.CMImageView;
import com.norbenor.carmeets.view.CMText;
import com.norbenor.carmeets.view.CommentWidget;
import com.norbenor.carmeets.view.FollowWidget;
import com.norbenor.carmeets.view.LikeWidget;
import com.norbenor.carmeets.view.PollView;
import com.norbenor.carmeets.view.UserPhotoView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemFeedBinding implements ViewBinding {
    /**
     * Private; reached through getRoot or, as the same object, through feedLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CMText action;

    @NonNull
    public final CardView articleContainer;

    @NonNull
    public final ImageView articleImage;

    @NonNull
    public final CMText articleName;

    @NonNull
    public final CircleImageView clubMain;

    @NonNull
    public final LinearLayout commentContainer;

    @NonNull
    public final CommentWidget commentWidget;

    @NonNull
    public final FrameLayout content;

    @NonNull
    public final ImageView emblem;

    /**
     * Same reference as rootView, filled by a cast in bind rather than by an id.
     */
    @NonNull
    public final RelativeLayout feedLayout;

    @NonNull
    public final FollowWidget follow;

    @NonNull
    public final ImageView forSale;

    @NonNull
    public final ImageView image;

    @NonNull
    public final FrameLayout imageContainer;

    /**
     * Bound as a view only; bind sets no adapter on it.
     */
    @NonNull
    public final RecyclerView images;

    @NonNull
    public final CMText itemName;

    @NonNull
    public final ImageView likeImage;

    @NonNull
    public final LikeWidget likeWidget;

    @NonNull
    public final LinearLayout ll;

    @NonNull
    public final CMImageView menu;

    @NonNull
    public final TextView message;

    @NonNull
    public final CMText name;

    @NonNull
    public final UserPhotoView pic;

    @NonNull
    public final LinearLayout pill;

    @NonNull
    public final ImageView pin;

    @NonNull
    public final PollView poll;

    @NonNull
    public final CMImageView pollIcon;

    @NonNull
    public final CMImageView share;

    /**
     * Private, with 29 parameters: the root first, then the fields in declaration order. bind is
     * the only caller, so a new field has to be added here and to bind's lookups in the same
     * position.
     */
    private ItemFeedBinding(@NonNull RelativeLayout rootView, @NonNull CMText action,
            @NonNull CardView articleContainer, @NonNull ImageView articleImage,
            @NonNull CMText articleName, @NonNull CircleImageView clubMain,
            @NonNull LinearLayout commentContainer, @NonNull CommentWidget commentWidget,
            @NonNull FrameLayout content, @NonNull ImageView emblem,
            @NonNull RelativeLayout feedLayout, @NonNull FollowWidget follow,
            @NonNull ImageView forSale, @NonNull ImageView image,
            @NonNull FrameLayout imageContainer, @NonNull RecyclerView images,
            @NonNull CMText itemName, @NonNull ImageView likeImage,
            @NonNull LikeWidget likeWidget, @NonNull LinearLayout ll, @NonNull CMImageView menu,
            @NonNull TextView message, @NonNull CMText name, @NonNull UserPhotoView pic,
            @NonNull LinearLayout pill, @NonNull ImageView pin, @NonNull PollView poll,
            @NonNull CMImageView pollIcon, @NonNull CMImageView share) {
        this.rootView = rootView;
        this.action = action;
        this.articleContainer = articleContainer;
        this.articleImage = articleImage;
        this.articleName = articleName;
        this.clubMain = clubMain;
        this.commentContainer = commentContainer;
        this.commentWidget = commentWidget;
        this.content = content;
        this.emblem = emblem;
        this.feedLayout = feedLayout;
        this.follow = follow;
        this.forSale = forSale;
        this.image = image;
        this.imageContainer = imageContainer;
        this.images = images;
        this.itemName = itemName;
        this.likeImage = likeImage;
        this.likeWidget = likeWidget;
        this.ll = ll;
        this.menu = menu;
        this.message = message;
        this.name = name;
        this.pic = pic;
        this.pill = pill;
        this.pin = pin;
        this.poll = poll;
        this.pollIcon = pollIcon;
        this.share = share;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the inflater cannot build layout params and the root's layout_
     * attributes are not applied here.
     */
    @NonNull
    public static ItemFeedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false so the RelativeLayout itself comes back and is the tree
     * bind searches. A true flag with a null parent throws NullPointerException at addView.
     */
    @NonNull
    public static ItemFeedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_feed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws at the first id in this order that the tree lacks. For example, if both menu and
     * share were missing, the checks would pass action through ll, stop at menu, and the message
     * would name menu; share would be reported only after menu was restored.
     */
    @NonNull
    public static ItemFeedBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // findViewById also matches the root and returns the first hit in a depth-first walk, so a
        // duplicated id binds the first copy. Each assignment casts to the declared type, so a
        // wrong class throws ClassCastException rather than taking the break.
        missingId: {
            id = R.id.action;
            CMText action = rootView.findViewById(id);
            if (action == null) {
                break missingId;
            }

            id = R.id.article_container;
            CardView articleContainer = rootView.findViewById(id);
            if (articleContainer == null) {
                break missingId;
            }

            id = R.id.article_image;
            ImageView articleImage = rootView.findViewById(id);
            if (articleImage == null) {
                break missingId;
            }

            id = R.id.article_name;
            CMText articleName = rootView.findViewById(id);
            if (articleName == null) {
                break missingId;
            }

            id = R.id.club_main;
            CircleImageView clubMain = rootView.findViewById(id);
            if (clubMain == null) {
                break missingId;
            }

            id = R.id.comment_container;
            LinearLayout commentContainer = rootView.findViewById(id);
            if (commentContainer == null) {
                break missingId;
            }

            id = R.id.comment_widget;
            CommentWidget commentWidget = rootView.findViewById(id);
            if (commentWidget == null) {
                break missingId;
            }

            id = R.id.content;
            FrameLayout content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = R.id.emblem;
            ImageView emblem = rootView.findViewById(id);
            if (emblem == null) {
                break missingId;
            }

            // The root cast sits between the emblem and follow checks. A layout missing any of the
            // first nine ids fails with NullPointerException before a non-RelativeLayout root
            // fails here with ClassCastException.
            RelativeLayout feedLayout = (RelativeLayout) rootView;

            id = R.id.follow;
            FollowWidget follow = rootView.findViewById(id);
            if (follow == null) {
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

            id = R.id.image_container;
            FrameLayout imageContainer = rootView.findViewById(id);
            if (imageContainer == null) {
                break missingId;
            }

            id = R.id.images;
            RecyclerView images = rootView.findViewById(id);
            if (images == null) {
                break missingId;
            }

            id = R.id.item_name;
            CMText itemName = rootView.findViewById(id);
            if (itemName == null) {
                break missingId;
            }

            id = R.id.like_image;
            ImageView likeImage = rootView.findViewById(id);
            if (likeImage == null) {
                break missingId;
            }

            id = R.id.like_widget;
            LikeWidget likeWidget = rootView.findViewById(id);
            if (likeWidget == null) {
                break missingId;
            }

            id = R.id.ll;
            LinearLayout ll = rootView.findViewById(id);
            if (ll == null) {
                break missingId;
            }

            id = R.id.menu;
            CMImageView menu = rootView.findViewById(id);
            if (menu == null) {
                break missingId;
            }

            id = R.id.message;
            // message is declared as a plain TextView, so a view of any TextView subclass with
            // this id also passes the cast.
            TextView message = rootView.findViewById(id);
            if (message == null) {
                break missingId;
            }

            id = R.id.name;
            CMText name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.pic;
            UserPhotoView pic = rootView.findViewById(id);
            if (pic == null) {
                break missingId;
            }

            id = R.id.pill;
            LinearLayout pill = rootView.findViewById(id);
            if (pill == null) {
                break missingId;
            }

            id = R.id.pin;
            ImageView pin = rootView.findViewById(id);
            if (pin == null) {
                break missingId;
            }

            id = R.id.poll;
            PollView poll = rootView.findViewById(id);
            if (poll == null) {
                break missingId;
            }

            // pollIcon is the one id written in camel case, so in an error message its name ends
            // in id/pollIcon rather than an underscored form.
            id = R.id.pollIcon;
            CMImageView pollIcon = rootView.findViewById(id);
            if (pollIcon == null) {
                break missingId;
            }

            id = R.id.share;
            CMImageView share = rootView.findViewById(id);
            if (share == null) {
                break missingId;
            }

            // The root is cast again here, giving the same reference already stored in feedLayout.
            return new ItemFeedBinding((RelativeLayout) rootView, action, articleContainer,
                    articleImage, articleName, clubMain, commentContainer, commentWidget, content,
                    emblem, feedLayout, follow, forSale, image, imageContainer, images, itemName,
                    likeImage, likeWidget, ll, menu, message, name, pic, pill, pin, poll, pollIcon,
                    share);
        }
        // id still holds the failed lookup; getResourceName renders it as package:type/entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
