/*
 * Shows a user's cover photo inside an inflated layout, loading it with Glide when the user has
 * one and falling back to a default drawable when not. With a cover present, tapping the touch
 * overlay opens ViewAlbumActivity with the image URL. setClickable decides whether that overlay is
 * shown at all. The view stays empty until setUser is called.
 */
package com.norbenor.carmeets.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.ViewAlbumActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.User;
import com.parse.ParseUser;

public class CoverView extends FrameLayout
{
    /**
     * Read by the click listener when the tap happens, so it always uses the most recently set
     * user.
     */
    private User mUser;

    public CoverView(Context c)
    {
        super(c);
        init();
    }

    public CoverView(Context c, AttributeSet as)
    {
        super(c, as);
        init();
    }

    private void init()
    {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this FrameLayout makes the layout's children its own, which is what lets
        // findViewById on this view find them.
        inflater.inflate(R.layout.view_cover, this, true);
    }

    public void setUser(ParseUser u)
    {
        setUser(new User(u));
    }

    public void setUser(User u)
    {
        mUser = u;
        if (null != u.coverImage) {
            findViewById(R.id.fade).setVisibility(View.VISIBLE);
            // The request is scoped to the application instance rather than to this view's
            // activity, and the broken-image drawable replaces a failed load.
            Glide.with(CarMeetsApp.getInstance())
                    .load(mUser.coverImage.getUrl())
                    .error(R.drawable.ic_broken_image)
                    .apply(PhotoTools.PREFER_RGB_565)
                    .into((ImageView)findViewById(R.id.cover_image));
            findViewById(R.id.touch).setOnClickListener(v -> {
                Intent intent = new Intent(getContext(), ViewAlbumActivity.class);
                intent.putExtra("url", mUser.coverImage.getUrl());
                // Without this flag startActivity fails when the view's context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            });
        } else {
            findViewById(R.id.fade).setVisibility(View.GONE);
            // Cancels any earlier load first, so a request started for a previous user cannot
            // finish later and cover the default image.
            Glide.with(CarMeetsApp.getInstance()).clear((View) findViewById(R.id.cover_image));
            ((ImageView) findViewById(R.id.cover_image)).setImageResource(R.drawable.default_event);
            // Drops the listener, so a tap with no cover does nothing.
            findViewById(R.id.touch).setOnClickListener(null);
        }

    }

    /**
     * Does not call super, so this view's own clickable flag is left as it is; only the overlay
     * that receives taps is shown or removed.
     */
    @Override
    public void setClickable(boolean clickable)
    {
        findViewById(R.id.touch).setVisibility(clickable ? VISIBLE : GONE);
    }
}
