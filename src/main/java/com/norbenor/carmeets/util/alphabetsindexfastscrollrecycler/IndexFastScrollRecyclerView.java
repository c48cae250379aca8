package com.norbenor.carmeets.util.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with an index bar along its right edge. The bar lists the sections of an adapter
 * that is a SectionIndexer; touching or dragging over a section jumps the list to its first row.
 * Sections are read again whenever the adapter's data changes.
 */
public class IndexFastScrollRecyclerView extends RecyclerView {

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBarRect = new RectF();
    private final float mDensity;

    private Object[] mSections = new Object[0];
    private float mTopMargin;
    private float mBottomMargin;
    private boolean mDragging;

    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            readSections();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            readSections();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            readSections();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            readSections();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            readSections();
        }
    };

    public IndexFastScrollRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public IndexFastScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexFastScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = context.getResources().getDisplayMetrics().density;
        mBarPaint.setColor(0x66000000);
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndexBarColor(@ColorRes int color) {
        mBarPaint.setColor(ContextCompat.getColor(getContext(), color));
        invalidate();
    }

    public void setIndexBarTextColor(@ColorRes int color) {
        mTextPaint.setColor(ContextCompat.getColor(getContext(), color));
        invalidate();
    }

    /**
     * Space in pixels between the top of the list and the bar.
     */
    public void setIndexbarTopMargin(float margin) {
        mTopMargin = margin;
        invalidate();
    }

    /**
     * Space in pixels between the bar and the bottom of the list.
     */
    public void setIndexbarBottomMargin(float margin) {
        mBottomMargin = margin;
        invalidate();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        readSections();
    }

    private void readSections() {
        Adapter adapter = getAdapter();
        Object[] sections = adapter instanceof SectionIndexer ? ((SectionIndexer) adapter).getSections() : null;
        mSections = sections == null ? new Object[0] : sections;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!updateBarRect()) {
            return;
        }
        float radius = 5 * mDensity;
        canvas.drawRoundRect(mBarRect, radius, radius, mBarPaint);
        float slot = mBarRect.height() / mSections.length;
        mTextPaint.setTextSize(Math.min(12 * mDensity, slot * 0.8f));
        float baseline = (slot - mTextPaint.descent() - mTextPaint.ascent()) / 2;
        for (int i = 0; i < mSections.length; i++) {
            canvas.drawText(String.valueOf(mSections[i]), mBarRect.centerX(), mBarRect.top + slot * i + baseline, mTextPaint);
        }
    }

    /**
     * Places the bar; false when there is nothing to show or no room for it.
     */
    private boolean updateBarRect() {
        float width = 20 * mDensity;
        float margin = 4 * mDensity;
        mBarRect.set(getWidth() - width - margin, mTopMargin, getWidth() - margin, getHeight() - mBottomMargin);
        return mSections.length > 0 && mBarRect.height() > 0 && mBarRect.left > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && updateBarRect() && mBarRect.contains(event.getX(), event.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (updateBarRect() && mBarRect.contains(event.getX(), event.getY())) {
                    mDragging = true;
                    scrollToSection(event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    scrollToSection(event.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A touch above or below the bar picks the first or last section.
     */
    private void scrollToSection(float y) {
        if (!updateBarRect()) {
            return;
        }
        int section = (int) ((y - mBarRect.top) / (mBarRect.height() / mSections.length));
        section = Math.max(0, Math.min(mSections.length - 1, section));
        int position = ((SectionIndexer) getAdapter()).getPositionForSection(section);
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else if (manager != null) {
            manager.scrollToPosition(position);
        }
    }
}
