/*
 * Holds direct references to the views of one feed item, taken from its view binding so an adapter
 * can fill them without repeated lookups. The constructor also turns the nested images list into a
 * paged carousel with a snap helper and horizontal spacing. Four fields (feedLayout, progressBar,
 * like_images, touch) are not assigned here and stay null after construction.
 */
package com.norbenor.carmeets.util;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ItemFeedBinding;
import com.norbenor.carmeets.view.CommentWidget;
import com.norbenor.carmeets.view.FollowWidget;
import com.norbenor.carmeets.view.LikeWidget;
import com.norbenor.carmeets.view.PollView;
import com.norbenor.carmeets.view.UserPhotoView;

public class FeedViewHolder extends RecyclerView.ViewHolder {

    public View root;
    public View content;
    public FollowWidget follow;
    public ImageView image;
    public ImageView like_image;
    public LinearLayout pill;
    public ImageView pin;

    public UserPhotoView userPic;
    public ImageView emblem;
    public TextView name;

    public ImageView forsale;
    public ImageView club;

    public TextView action;
    public TextView message;
    public TextView item;

    public LikeWidget like;
    public ImageView pollIcon;
    public ImageView menu;
    public CommentWidget comment;
    public RecyclerView images;
    public ImageView share;
    public PollView poll;
    public LinearLayout commentContainer;
    public RelativeLayout feedLayout;
    public FrameLayout imageContainer;
    public ProgressBar progressBar;
    public ImageView articleImage;
    public CardView articleContainer;
    public ImageView like_images;
    public View touch;

    /**
     * Exposed so views without their own field here are still reachable.
     */
    public ItemFeedBinding binding;
    public PagerSnapHelper carouselPageSnapHelper;
    public FeedViewHolder(View itemView) {
        super(itemView);
        binding = ItemFeedBinding.bind(itemView);
        // root is the whole item view, while content is the binding's inner content view.
        root = itemView;
        content = binding.content;
        follow = binding.follow;
        image = binding.image;
        like_image = binding.likeImage;
        pill = binding.pill;
        pin = binding.pin;
        userPic = binding.pic;
        emblem = binding.emblem;
        name = binding.name;
        forsale = binding.forSale;
        club = binding.clubMain;
        action = binding.action;
        message = binding.message;
        item = binding.itemName;
        like = binding.likeWidget;
        pollIcon = binding.pollIcon;
        menu = binding.menu;
        comment = binding.commentWidget;
        images = binding.images;
        share = binding.share;
        poll = binding.poll;
        commentContainer = binding.commentContainer;
        imageContainer = binding.imageContainer;
        articleImage = binding.articleImage;
        articleContainer = binding.articleContainer;

        // One snap helper per holder, since attachToRecyclerView binds it to a single list and
        // throws IllegalStateException if that list already has a fling listener; it makes each
        // swipe settle on a single image.
        carouselPageSnapHelper = new PagerSnapHelper();
        carouselPageSnapHelper.attachToRecyclerView(images);

        // Added in the constructor rather than when binding data, so recycled holders don't stack
        // extra spacing; the gap is the padding_med dimension converted to whole pixels.
        HorizontalSpaceItemDecoration mHorizontalSpaceItemDecoration = new HorizontalSpaceItemDecoration(CarMeetsApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.padding_med));
        images.addItemDecoration(mHorizontalSpaceItemDecoration);
    }
}
