/*
 * Holds the views of one discussion feed item, looked up once through view binding and exposed as
 * public fields for the adapter to fill. The constructor also turns the images list into a
 * horizontally paged carousel with space between the pictures.
 */
package com.norbenor.carmeets.util;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ItemDiscussionBinding;
import com.norbenor.carmeets.view.CommentWidget;
import com.norbenor.carmeets.view.FollowWidget;
import com.norbenor.carmeets.view.LikeWidget;
import com.norbenor.carmeets.view.PollView;
import com.norbenor.carmeets.view.UserPhotoView;

@SuppressWarnings("WeakerAccess")
public class DiscussionViewHolder extends RecyclerView.ViewHolder {

    public View root;
    public View content;
    public FollowWidget follow;
    public ImageView image;
    public ImageView likeImage;
    public ImageView like_images;
    public LinearLayout pill;
    public ImageView pin;
    public UserPhotoView userPic;
    public ImageView emblem;
    public TextView name;
    public TextView action;
    public TextView message;
    public TextView item;
    public LikeWidget like;
    public ImageView pollIcon;
    public ImageView menu;
    public CommentWidget comment;
    public RecyclerView images;
    public PagerSnapHelper carouselPageSnapHelper;
    public ImageView share;
    public PollView poll;
    public LinearLayout commentContainer;
    public FrameLayout imageContainer;
    public RelativeLayout feedLayout;
    public TextView about;
    public View touch;

    /**
     * Kept so that views without a matching field can still be reached through the binding.
     */
    public ItemDiscussionBinding binding;

    public DiscussionViewHolder(View itemView) {
        super(itemView);
        binding = ItemDiscussionBinding.bind(itemView);
        root = itemView;
        content = binding.content;
        follow = binding.follow;
        image = binding.image;
        likeImage = binding.likeImage;
        pill = binding.pill;
        pin = binding.pin;
        // Some fields have a different name from their binding id: userPic is pic, item is
        // itemName, like is likeWidget and comment is commentWidget.
        userPic = binding.pic;
        emblem = binding.emblem;
        name = binding.name;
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
        about = binding.about;

        // PagerSnapHelper makes a fling stop with one image snapped into place instead of
        // scrolling freely.
        carouselPageSnapHelper = new PagerSnapHelper();
        carouselPageSnapHelper.attachToRecyclerView(images);
        // padding_med is converted to whole pixels so it can be passed to the item decoration.
        final int padding = CarMeetsApp.getInstance().getResources().getDimensionPixelOffset(R.dimen.padding_med);
        // HorizontalSpaceItemDecoration receives that pixel value as the spacing between carousel
        // items.
        images.addItemDecoration(new HorizontalSpaceItemDecoration(padding));
    }
}
