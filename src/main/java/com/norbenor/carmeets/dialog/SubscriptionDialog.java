/*
 * Shows a short-lived popup at the bottom of the screen with a header for a user, club, hashtag or
 * car model, plus a button that toggles a notification subscription. A constructor fixes the type,
 * the subject and the starting subscribed state. onCreateView picks the header branch from type
 * and wires the button, whose clicks flip isSubscribe and post a SubscribeStatusEvent on the
 * default EventBus. A seven-second countdown bar closes the popup when it runs out.
 */
package com.norbenor.carmeets.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.ViewMakeModelDetailActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.SubscribeStatusEvent;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Club;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.view.UserPhotoView;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.greenrobot.eventbus.EventBus;

public class SubscriptionDialog extends DialogFragment {

    private String type;
    private Car2DbModel carModel;
    private Club club;
    private ParseUser user;
    private ParseObject parseObject;
    private ImageView x;
    private UserPhotoView userImage;
    private FrameLayout userPhotoLayout;
    private ImageView image;
    private ImageView emblem;
    private TextView tagImage;
    private TextView name;
    private ProgressBar progressBar;
    private boolean isSubscribe;
    private TextView notifyButton;

    /**
     * The framework uses this constructor when it recreates the fragment. Every field stays unset,
     * and any exception from the dismiss call is only printed.
     */
    public SubscriptionDialog() {

        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * fetchIfNeeded loads the user's data from Parse on the calling thread when that data is not
     * yet present. If it throws, type is left null along with user.
     */
    public SubscriptionDialog(String type, ParseUser user, boolean isSubscribe) {
        try {
            this.user = user.fetchIfNeeded();
            this.type = type;
            this.isSubscribe = isSubscribe;
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public SubscriptionDialog(String type, Club club, boolean isSubscribe) {
        this.type = type;
        this.club = club;
        this.isSubscribe = isSubscribe;
    }

    /**
     * The ParseObject form carries the subject for the "tag" and "car2dbModel" branches. The
     * button also posts this object for any type other than club or user.
     */
    public SubscriptionDialog(String type, ParseObject parseObject, boolean isSubscribe) {
        this.type = type;
        this.parseObject = parseObject;
        this.isSubscribe = isSubscribe;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_subscription, container, false);

        // Rebuilt by the framework through the no-argument constructor, or with a user that could
        // not be fetched, the popup has no type and nothing to show: it closes.
        if (type == null) {
            dismiss();
            return v;
        }

        progressBar = (ProgressBar) v.findViewById(R.id.progress);

        x = (ImageView) v.findViewById(R.id.x);
        x.setOnClickListener(view -> dismiss());

        emblem = (ImageView) v.findViewById(R.id.emblem);

        name = (TextView) v.findViewById(R.id.name);
        userPhotoLayout = (FrameLayout) v.findViewById(R.id.user_photo_layout);
        // Branches on type: "tag", "club" and "car2dbModel" are matched exactly, and any other
        // value is shown as a user. An exception inside a branch is only logged, which can leave
        // the header partly filled, while the button and countdown below are still set up.
        try {
            if (type.equals("tag")) {
                userPhotoLayout.setVisibility(View.GONE);
                name.setText("#" + parseObject.getString("tag"));

                tagImage = (TextView) v.findViewById(R.id.tag_image);
                tagImage.setVisibility(View.VISIBLE);

                // Tapping the tag passes the activity and the name view, whose text is the tag
                // with a leading #, to the app's tag handler.
                tagImage.setOnClickListener(view -> {
                    CarMeetsApp.getInstance().tagNameListener(getActivity(), name);
                });
            } else if (type.equals("club")) {
                userPhotoLayout.setVisibility(View.VISIBLE);
                userImage = (UserPhotoView) v.findViewById(R.id.user_image);
                userImage.setOnClickListener(view -> {
                    CarMeetsApp.getInstance().viewClub(club.getId());
                });
                Glide.with(CarMeetsApp.getInstance())
                        .load(club.mainPhoto.getUrl())
                        .apply(PhotoTools.PREFER_RGB_565)
                        .into(userImage);

                name.setText(club.name);

                // If the club's admin is missing or its data is not available, the catch hides the
                // emblem instead of aborting the whole header.
                try {
                    if (club.admin.getParseObject("emblem") != null) {
                        emblem.setVisibility(View.VISIBLE);

                        Glide.with(CarMeetsApp.getInstance())
                                .load(CarMeetsApp.getBadge(club.admin))
                                .apply(PhotoTools.PREFER_RGB_565)
                                .into(emblem);
                    } else {
                        emblem.setVisibility(View.GONE);
                    }

                } catch (IllegalStateException | NullPointerException e) {
                    emblem.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            } else if (type.equals("car2dbModel")) {
                carModel = new Car2DbModel(parseObject);
                userPhotoLayout.setVisibility(View.GONE);
                image = (ImageView) v.findViewById(R.id.car_image);
                image.setVisibility(View.VISIBLE);
                // The detail activity takes its model through a static field, so that field is set
                // before startActivity. The model is rebuilt from parseObject on every tap.
                image.setOnClickListener(view -> {
                    carModel = new Car2DbModel(parseObject);
                    Intent intent = new Intent(getActivity(), ViewMakeModelDetailActivity.class);
                    ViewMakeModelDetailActivity.car2DbModel = carModel;
                    getActivity().startActivity(intent);
                });
                name.setText(carModel.getMakeModelName());
            } else {
                userPhotoLayout.setVisibility(View.VISIBLE);
                userImage = (UserPhotoView) v.findViewById(R.id.user_image);
                userImage.setUser(user);
                CarMeetsApp.displayName(name, user, false);

                try {
                    if (user.getParseObject("emblem") != null) {
                        emblem.setVisibility(View.VISIBLE);

                        Glide.with(CarMeetsApp.getInstance())
                                .load(CarMeetsApp.getBadge(user))
                                .apply(PhotoTools.PREFER_RGB_565)
                                .into(emblem);
                    } else {
                        emblem.setVisibility(View.GONE);
                    }

                } catch (IllegalStateException e) {
                    emblem.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Logger.d(e.getMessage());
        }

        notifyButton = (TextView) v.findViewById(R.id.notify_button);


        // The button's first look matches the state given to the constructor: a green pill
        // labelled Unsubscribe when subscribed, and a white pill labelled Notify Me when not.
        if (isSubscribe) {
            notifyButton.setText("Unsubscribe");
            notifyButton.setBackground(getActivity().getResources().getDrawable(R.drawable.green_pill));
        } else {
            notifyButton.setText("Notify Me");
            notifyButton.setBackground(getActivity().getResources().getDrawable(R.drawable.white_pill));
        }

        // The click flips the look and isSubscribe before posting, so the event carries the new
        // state. For example, a popup opened with isSubscribe true posts false on the first tap
        // and true on the second.
        notifyButton.setOnClickListener(view -> {
            if (isSubscribe) {
                notifyButton.setText("Notify Me");
                notifyButton.setBackground(getActivity().getResources().getDrawable(R.drawable.white_pill));
                isSubscribe = false;
            } else {
                notifyButton.setText("Unsubscribe");
                notifyButton.setBackground(getActivity().getResources().getDrawable(R.drawable.green_pill));
                isSubscribe = true;
            }

            if (type.equals("club")) {
                EventBus.getDefault().post(new SubscribeStatusEvent(isSubscribe, club));
            } else if (type.equals("user")) {
                EventBus.getDefault().post(new SubscribeStatusEvent(isSubscribe, user));
            } else {
                EventBus.getDefault().post(new SubscribeStatusEvent(isSubscribe, parseObject));
            }

        });

        // Pins the popup to the bottom centre and clears the window background so the layout's own
        // shapes show.
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_Custom);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        // Countdown bar; the dialog closes itself when it reaches zero
        ProgressBarAnimation anim = new ProgressBarAnimation(progressBar, 100, 0);
        // The bar runs from 100 down to 0 over 7000 ms. Its dismiss ends the popup unless the X
        // button has already closed it.
        anim.setDuration(7000);
        progressBar.startAnimation(anim);

        return v;

    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The window spans the full width and wraps its height. FLAG_NOT_FOCUSABLE leaves key
        // input with the activity and lets touches outside the popup reach the screen behind.
        // Clearing the dim flag keeps that screen undimmed, and an outside touch does not cancel
        // the popup.
        Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_Dialog_Custom);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCanceledOnTouchOutside(false);


        return dialog;
    }


    /**
     * Moves a ProgressBar between two values over the animation's run and dismisses the enclosing
     * dialog when the value reaches zero.
     */
    public class ProgressBarAnimation extends Animation {
        private ProgressBar progressBar;
        private float from;
        private float to;

        public ProgressBarAnimation(ProgressBar progressBar, float from, float to) {
            super();
            this.progressBar = progressBar;
            this.from = from;
            this.to = to;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // The value interpolates linearly with the animation's progress. For a run from 100 to
            // 0, interpolatedTime 0.25 gives 75, and the cast sets the progress to 75.
            float value = from + (to - from) * interpolatedTime;
            progressBar.setProgress((int) value);

            // With from 100 and to 0, the value is exactly 0 only when interpolatedTime is 1, so
            // the dismiss happens on the final frame.
            if (value == 0.0) {
                dismiss();
            }
        }
    }
}
