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
        // The height spec is the width spec with its size scaled by 9/16; the mode stays the width's.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)(MeasureSpec.getSize(widthMeasureSpec)*9/16.), MeasureSpec.getMode(widthMeasureSpec)));
    }
}
