/*
 * A relative layout that is always measured as tall as it is wide.
 */
package com.norbenor.carmeets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so the height gets the width's size and
        // mode.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
