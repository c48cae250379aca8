// Stand-in for the ChipCloud library's FlowLayout (not served): a wrapping row layout on the served FlexboxLayout.
package com.adroitandroid.chipcloud;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;

/**
 * Lays its children out left to right and wraps them onto new rows; the gravity places each row.
 */
public class FlowLayout extends FlexboxLayout {

    public enum Gravity { LEFT, CENTER }

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }

    public void setGravity(Gravity gravity) {
        setJustifyContent(gravity == Gravity.CENTER ? JustifyContent.CENTER : JustifyContent.FLEX_START);
    }
}
