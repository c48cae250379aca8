/*
 * A TextView with font padding turned off, whose compound drawables are tinted with the current
 * text color and whose accent or gold text is switched to black under the light theme. Both
 * adjustments run once at construction; the setTextColor and
 * setCompoundDrawablesWithIntrinsicBounds overrides repeat them when colors or drawables change
 * later. animateToNumber counts the text up from 0 to a target.
 */
package com.norbenor.carmeets.view;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.ThemeManager;

@SuppressLint("AppCompatCustomView")
public class CMText extends TextView {

    public CMText(Context context) {
        super(context);
        init();
    }

    public CMText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setIncludeFontPadding(false);
        // Tints drawables set from XML before the theme fix runs, so they take the color as
        // inflated.
        setDrawableColor();
        fixThemedColor();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        fixThemedColor();
    }

    /**
     * Compares only the default color, not the state colors; the replacement goes back through
     * setTextColor, which checks again.
     */
    private void fixThemedColor() {
        if (ThemeManager.getInstance().theme == ThemeManager.LIGHT) {
            int c = getTextColors().getDefaultColor();
            if (c == getResources().getColor(R.color.colorAccent) || c == getResources().getColor(R.color.gold)) {
                setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        // The enterprise drawable keeps its own colors when placed left or right; top and bottom
        // are not checked.
        if (left != R.drawable.enterprise && right != R.drawable.enterprise) {
            setDrawableColor();
        }

    }

    private void setDrawableColor() {
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                // mutate gives this view its own drawable state, so the tint does not spread to
                // other views sharing the same resource.
                drawable.mutate();
                drawable.setColorFilter(new PorterDuffColorFilter(getTextColors().getDefaultColor(), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    public void animateToNumber(int value) {
        ValueAnimator animator = new ValueAnimator();
        // Counts from 0 to value over two seconds, slowing toward the end; a negative value counts
        // down.
        animator.setObjectValues(0, value);

        animator.addUpdateListener(animation -> setText(String.valueOf(animation.getAnimatedValue())));
        // Rounds the interpolated value to a whole number: a target of 100 at fraction 0.333 gives
        // 33.3, shown as 33.
        animator.setEvaluator((TypeEvaluator<Integer>) (fraction, startValue, endValue) -> Math.round((startValue + (endValue - startValue) * fraction)));

        animator.setDuration(2000);
        animator.setInterpolator(new DecelerateInterpolator());

        animator.start();
    }
}
