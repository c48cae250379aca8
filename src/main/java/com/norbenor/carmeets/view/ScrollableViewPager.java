package com.norbenor.carmeets.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A pager placed inside a scrolling parent: it grows to its pages' full height, so the parent
 * scrolls the page content instead of the pager cutting it off.
 */
public class ScrollableViewPager extends MeasuredViewPager {

    public ScrollableViewPager(Context context) {
        super(context);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
