/*
 * A circular profile image for a Parse user: setUser sets the border to the user's ring color and
 * then loads the user's profile picture into this view.
 */
package com.norbenor.carmeets.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.norbenor.carmeets.app.CarMeetsApp;
import com.parse.ParseUser;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserPhotoView extends CircleImageView {

    public UserPhotoView(Context context) {
        super(context);
    }

    public UserPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The two forms differ only in whether an activity is passed to the ring-color lookup.
     */
    public void setUser(ParseUser user, Activity activity){
        this.setBorderColor(CarMeetsApp.getRingColor(user, activity));
        CarMeetsApp.displayProfilePic(getContext(), user, this);
    }

    public void setUser(ParseUser user){
        this.setBorderColor(CarMeetsApp.getRingColor(user));
        CarMeetsApp.displayProfilePic(getContext(), user, this);
    }
}
