// Stand-in for the PageIndicatorView library (not served): page dots, only the members this app calls.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

/**
 * One dot per page of the nearest ViewPager in its layout (looked up when attached); the dot of the
 * current page is drawn white, the others half transparent.
 */
public class PageIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int selected;
    private float radius;
    private float spacing;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    /**
     * The library's own piv_ layout attributes are never read here, so radius and spacing always
     * start at 6 dp and 8 dp whatever the layout sets.
     */
    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 6 * density;
        spacing = 8 * density;
    }

    /** Gap between two dots, in pixels. */
    public void setPadding(float padding) {
        spacing = padding;
        requestLayout();
    }

    /** Dot radius, in pixels. */
    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pager != null) return;
        for (ViewParent parent = getParent(); parent instanceof ViewGroup && pager == null; parent = parent.getParent()) {
            pager = findPager((ViewGroup) parent);
        }
        if (pager == null) return;
        selected = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected = position;
                invalidate();
            }
        });
        pager.addOnAdapterChangeListener((vp, oldAdapter, newAdapter) -> requestLayout());
    }

    private static ViewPager findPager(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewPager) return (ViewPager) child;
            ViewPager nested = child instanceof ViewGroup ? findPager((ViewGroup) child) : null;
            if (nested != null) return nested;
        }
        return null;
    }

    private int count() {
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = count();
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * spacing);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float total = count * 2 * radius + Math.max(0, count - 1) * spacing;
        float x = (getWidth() - total) / 2f + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // Colours are fixed here and the dot jumps at once when a page is selected, whereas
            // the library lets the colours be set and can animate the change.
            paint.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(x, cy, radius, paint);
            x += 2 * radius + spacing;
        }
    }
}
