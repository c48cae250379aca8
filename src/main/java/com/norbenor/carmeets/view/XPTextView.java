/*
 * Shows an experience-point gain as "+NXP", counting up to the new value over 1.5 seconds and
 * slowing toward the end.
 */
package com.norbenor.carmeets.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

public class XPTextView extends TextView {
    /**
     * The start value of each count. Nothing here assigns it, so it stays 0 and each call counts
     * up from 0; setXP(50), for example, runs from "+0XP" to "+50XP".
     */
    private int mValue;

    public XPTextView(Context context) {
        super(context);
    }

    public XPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setXP(int value){
        ValueAnimator animator = ValueAnimator.ofInt(mValue, value);
        animator.setDuration(1500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                XPTextView.this.setText("+" + ((int)animation.getAnimatedValue()) + "XP");
            }
        });
        animator.start();

    }
}
