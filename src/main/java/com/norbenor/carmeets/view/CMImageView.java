/*
 * Image view that tints its drawable with the ThemeManager color, painted over the image with
 * SRC_ATOP.
 */
package com.norbenor.carmeets.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.norbenor.carmeets.app.ThemeManager;

public class CMImageView extends AppCompatImageView {

    public CMImageView(Context context) {
        super(context);
        init();
    }

    public CMImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        reset();
    }

    /**
     * The color is read only when this runs, so call reset again after a theme change.
     */
    public void reset() {
        setColorFilter(getResources().getColor(ThemeManager.getInstance().getColorFilter()), PorterDuff.Mode.SRC_ATOP);
    }
}
