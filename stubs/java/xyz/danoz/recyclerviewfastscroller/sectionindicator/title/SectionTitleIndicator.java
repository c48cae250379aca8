// Stand-in for recyclerviewfastscroller (the served 0.1.3 is built on the pre-androidx support library): its section title bubble.
package xyz.danoz.recyclerviewfastscroller.sectionindicator.title;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A title bubble that follows the scroll progress down its parent; hidden until shown with animateAlpha.
 */
public abstract class SectionTitleIndicator<T> extends FrameLayout {
    private final TextView title;

    public SectionTitleIndicator(Context context) {
        this(context, null);
    }

    public SectionTitleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionTitleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(Color.DKGRAY);
        title.setTextSize(24);
        title.setPadding(padding * 2, padding, padding * 2, padding);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
        setAlpha(0f);
    }

    public abstract void setSection(T section);

    public void setTitleText(String text) {
        title.setText(text);
    }

    /** Moves the bubble to the given fraction (0..1) of its parent's height. */
    public void setProgress(float progress) {
        View parent = (View) getParent();
        if (parent == null) return;
        setY(Math.max(0f, Math.min(1f, progress)) * Math.max(0, parent.getHeight() - getHeight()));
    }

    public void animateAlpha(float alpha) {
        animate().alpha(alpha);
    }
}
