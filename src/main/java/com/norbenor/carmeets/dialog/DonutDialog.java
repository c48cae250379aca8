/*
 * A modal loading dialog: a perpetually rotating donut with a message, an optional progress bar,
 * and smoke puffs emitted from the donut's edge. The message and progress may be set before or
 * after the view exists. show and both dismiss methods print and swallow any exception the
 * underlying fragment calls throw instead of letting it escape.
 */
package com.norbenor.carmeets.dialog;

import android.animation.Animator;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.PhotoTools;

public class DonutDialog extends DialogFragment {
    private TextView mTextView;
    private AppCompatActivity mActivity;
    /**
     * Kept so that text set before onCreateView appears once the view exists.
     */
    private String mMessage = "Loading...";
    private ProgressBar mProgressBar;

    public DonutDialog() {

    }

    public DonutDialog(AppCompatActivity activity) {
        this.mActivity = activity;
    }

    public void setMessage(String message) {
        mMessage = message;
        if (mTextView != null) {
            mTextView.setText(message);
        }
    }

    /**
     * Shows on the activity given to the constructor; with the no-argument constructor that
     * activity is null, and the resulting exception is only printed.
     */
    public void show() {
        try {
            show(mActivity.getSupportFragmentManager(),"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reveals the bar on first use; before onCreateView the bar is null, and the call does nothing
     * beyond a printed trace.
     */
    public void setItemProgress(int progress) {
        try {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_donut, container, false);
        final View donut = view.findViewById(R.id.donut);
        CarMeetsApp.getInstance().rotatePerpetually(donut);
        mTextView = view.findViewById(R.id.message);
        mTextView.setText(mMessage);
        mProgressBar = view.findViewById(R.id.item_progress);

        // Transparent window background, so only the layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        final Handler smokeHandler = new Handler();
        // Each run adds one puff and reposts itself after 20 to 40 ms; because the repost sits at
        // the end of the try, any exception thrown earlier ends the loop.
        final Runnable smokeUpdater = new Runnable() {
            @Override
            public void run() {
                try {
                    // Emit a smoke puff from the donut's edge
                    final ImageView smoke = new ImageView(getContext());
                    smoke.setImageResource(R.drawable.smoke);
                    final FrameLayout canvas = view.findViewById(R.id.canvas);
                    canvas.addView(smoke);
                    // The puff's position follows the donut's current rotation less 40 degrees, in
                    // radians, on a 45 dp circle around a point 60 dp from the canvas corner. At
                    // rotation 40 the angle is 0, so the puff sits 105 dp right and 60 dp down.
                    final double angle = ((donut.getRotation() - 40) * Math.PI) / 180;
                    smoke.setTranslationX((float)Math.cos(angle) * PhotoTools.pxFromDp(45) + PhotoTools.pxFromDp(60));
                    smoke.setTranslationY((float)Math.sin(angle) * PhotoTools.pxFromDp(45) + PhotoTools.pxFromDp(60));
                    smoke.getLayoutParams().width = PhotoTools.pxFromDp(24);
                    smoke.getLayoutParams().height = PhotoTools.pxFromDp(24);
                    // Random ranges: alpha 0.6 to 1.0, rotation 0 to 360 degrees, final scale 2 to
                    // 6, duration 750 to 1250 ms. The puff grows while fading out and is removed
                    // from the canvas when its animation ends.
                    smoke.setAlpha((float)getRandom(0.8d, 0.2d));
                    smoke.setRotation((float)getRandom(180, 180));
                    final float scale = (float)getRandom(4, 2);
                    smoke.animate().scaleX(scale).scaleY(scale).alpha(0f).
                            setDuration((long)getRandom(1000, 250)).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            canvas.removeView(smoke);
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    smokeHandler.postDelayed(this, (long)getRandom(30, 10));
                } catch (Exception ignored) {
                }
            }
        };

        Handler handler = new Handler();
        handler.post(smokeUpdater);

        return view;
    }

    /**
     * Returns a uniform value in [middle - margin, middle + margin): getRandom(30, 10) gives 20 up
     * to just below 40.
     */
    private double getRandom(double middle, double margin) {
        return middle + Math.random() * (margin * 2d) - margin;
    }
}
