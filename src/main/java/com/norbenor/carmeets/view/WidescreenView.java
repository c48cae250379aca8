package com.norbenor.carmeets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class WidescreenView extends RelativeLayout {

    public WidescreenView(Context context) {
        super(context);
    }

    public WidescreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is the width spec, mode bits included, scaled by 9/16.
        super.onMeasure(widthMeasureSpec, (int)(widthMeasureSpec*9/16.));
    }
}
