/*
 * A follow/following toggle built on LikeWidget, which reuses the inherited liked state to mean
 * "following" a user. button_type picks how it is drawn: as flat text or as a pill button. setUser
 * hides the widget on the signed-in user's own profile. Otherwise it switches to person and follow
 * mode, binds the target user, and on each tap records a tracking event before handing off to the
 * inherited click().
 */
package com.norbenor.carmeets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.util.Like;
import com.norbenor.carmeets.util.User;
import com.parse.ParseUser;

public class FollowWidget extends LikeWidget
{
    // 0: flat text button, 1: pill-shaped button
    public int button_type = 0;
    public FollowWidget(Context c)
    {
        super(c);
    }

    public FollowWidget(Context c, AttributeSet attrs)
    {
        super(c, attrs);
    }

    /**
     * mLayout is assigned before super.init() runs, so the value is already in place for the
     * inherited setup. Clearing the long-click listener means long presses do nothing.
     */
    @Override
    protected void init()
    {
        mLayout = R.layout.view_follow_widget;
        super.init();
        setOnLongClickListener(null);
    }

    /**
     * Does not call super. Liked means following: the pill style shows white text on a green pill
     * when following and black text on a white pill when not, at 12 sp. The flat style uses the
     * theme's secondary text colour when following and the accent colour when not.
     */
    @Override
    protected void setLiked(boolean liked)
    {
        mLiked = liked;
        if (button_type == 1) {
            mCounter.setTextColor(getResources().getColor(liked ? R.color.white : R.color.black));
            mCounter.setText(liked ? R.string.following : R.string.follow);
            mCounter.setTextSize(12.f);
            setBackground(liked ? getResources().getDrawable(R.drawable.green_pill) : getResources().getDrawable(R.drawable.white_pill));
        } else {
            mCounter.setTextColor(liked ? getResources().getColor(ThemeManager.getInstance().textColorSecondary()) : getResources().getColor(R.color.colorAccent));
            mCounter.setText(liked ? R.string.following : R.string.follow);
        }
    }

    /**
     * Negative counts are clamped to zero, e.g. -1 becomes 0. No text changes, because the label
     * shows Follow or Following rather than a number.
     */
    @Override
    protected void setCount(int c)
    {
        mCount = Math.max(0, c);
    }

    public void setUser(ParseUser user)
    {
        // Nothing changes unless both the target user and the signed-in user are present.
        if (null != user && null != User.me()) {
            if (user.hasSameId(User.me())) {
                setVisibility(View.GONE);
                return;
            }
            // The follow mode fields are set before setParseObject, so the inherited code sees
            // them when it binds the user.
            mType = Like.PERSON;
            type = TYPE_FOLLOW;
            setVisibility(View.VISIBLE);
            setParseObject(user);
            setOnClickListener((v) -> {
                CarMeetsApp.getInstance().transactionTracking("follow", "profile", user);
                click();
            });
        }
    }

    /**
     * Reapplies the pill styling from the current state, for example after button_type is changed
     * to 1; with the flat style it does nothing.
     */
    public void updateUI()
    {
        if (button_type == 1) {
            mCounter.setTextColor(getResources().getColor(mLiked ? R.color.white : R.color.black));
            mCounter.setText(mLiked ? R.string.following : R.string.follow);
            mCounter.setTextSize(12.f);
            setBackground(mLiked ? getResources().getDrawable(R.drawable.green_pill) : getResources().getDrawable(R.drawable.white_pill));
        }
    }
}
