/*
 * Holds the views of one full-width blog item, bound once through ItemBlogBinding so an adapter
 * can fill them without repeated lookups.
 */
package com.norbenor.carmeets.util;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.databinding.ItemBlogBinding;
import com.norbenor.carmeets.view.CommentWidget;
import com.norbenor.carmeets.view.FollowWidget;
import com.norbenor.carmeets.view.LikeWidget;
import com.norbenor.carmeets.view.PollView;
import com.norbenor.carmeets.view.UserPhotoView;

public class BlogViewHolder extends RecyclerView.ViewHolder {
    /**
     * The binding is kept for views that the constructor does not copy into a field.
     */
    public ItemBlogBinding binding;
    public RelativeLayout blogLayout;
    public TextView blogPostTitle;
    public TextView blogText;
    public TextView readMore;
    public ImageView blogPostCoverImage;
    public View content;
    public ImageView like_image;
    public FollowWidget follow;
    public LinearLayout pill;
    /**
     * The item's root view, which is the same View passed to the constructor.
     */
    public View root;
    public UserPhotoView userPic;
    public ImageView emblem;
    public TextView name;
    public LikeWidget like;
    public ImageView like_images;
    public TextView action;
    public ImageView menu;
    public CommentWidget comment;
    public LinearLayout commentContainer;
    public ImageView share;
    /**
     * The frame around the cover image, separate from blogPostCoverImage itself.
     */
    public FrameLayout imageContainer;
    public View touch;
    public PollView poll;

    /**
     * blogPostTitle maps to blogTitle, blogText to textContent and userPic to pic. like_images,
     * action, touch and poll are never assigned and stay null.
     */
    public BlogViewHolder(View v) {
        super(v);

        binding = ItemBlogBinding.bind(v);
        root = v;
        blogLayout = binding.blogLayout;
        blogPostTitle = binding.blogTitle;
        blogText = binding.textContent;
        readMore = binding.readMore;
        blogPostCoverImage = binding.image;
        content = binding.content;
        follow = binding.follow;
        like_image = binding.likeImage;
        pill = binding.pill;
        userPic = binding.pic;
        emblem = binding.emblem;
        name = binding.name;
        like = binding.likeWidget;
        menu = binding.menu;
        comment = binding.commentWidget;
        share = binding.share;
        commentContainer = binding.commentContainer;
        imageContainer = binding.imageContainer;
    }
}
