/*
 * Holds the views of one grid-style blog item, bound once through ItemGridBlogBinding so an
 * adapter can reach them without repeated lookups.
 */
package com.norbenor.carmeets.util;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.databinding.ItemGridBlogBinding;
import com.norbenor.carmeets.view.CommentWidget;
import com.norbenor.carmeets.view.FollowWidget;
import com.norbenor.carmeets.view.LikeWidget;
import com.norbenor.carmeets.view.PollView;
import com.norbenor.carmeets.view.UserPhotoView;
import com.mikhaellopez.gradientview.GradientView;

public class BlogGridViewHolder extends RecyclerView.ViewHolder {
    /**
     * The binding is kept so callers can reach views that have no field of their own.
     */
    public ItemGridBlogBinding binding;
    public TextView blogPostTitle;
    public TextView blogText;
    public ImageView blogPostCoverImage;
    public View content;
    public FrameLayout gradient;
    public ImageView like_image;
    public FollowWidget follow;
    public LinearLayout pill;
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
    public View touch;
    public PollView poll;
    public GradientView gradientView;

    /**
     * Only root, title, cover image, content, gradient, like image, user photo, gradient view,
     * emblem, name and like widget are assigned. The other public fields, such as blogText,
     * follow, menu, comment and poll, stay null, and callers must not rely on them.
     */
    public BlogGridViewHolder(View v) {
        super(v);

        binding = ItemGridBlogBinding.bind(v);
        root = v;
        blogPostTitle = binding.blogTitle;
        blogPostCoverImage = binding.image;
        content = binding.content;
        gradient = binding.gradient;
        like_image = binding.likeImage;
        userPic = binding.userPhoto;
        gradientView = binding.gradientView;
        emblem = binding.emblem;
        name = binding.name;
        like = binding.likeWidget;
    }
}
