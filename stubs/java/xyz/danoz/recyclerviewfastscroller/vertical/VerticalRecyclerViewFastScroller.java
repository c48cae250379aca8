// Stand-in for recyclerviewfastscroller (the served 0.1.3 is built on the pre-androidx support library): its vertical fast scroller on the androidx RecyclerView.
package xyz.danoz.recyclerviewfastscroller.vertical;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SectionIndexer;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;

/**
 * A bar with a handle: dragging the handle scrolls the RecyclerView to the same fraction of its items,
 * and the listener from getOnScrollListener keeps the handle level with the list as it scrolls.
 * A section indicator, if set, shows the adapter's section (when it is a SectionIndexer) while dragging.
 */
public class VerticalRecyclerViewFastScroller extends FrameLayout {
    private final View handle;
    private RecyclerView recyclerView;
    private SectionTitleIndicator<Object> sectionIndicator;
    private RecyclerView.OnScrollListener onScrollListener;

    public VerticalRecyclerViewFastScroller(Context context) {
        this(context, null);
    }

    public VerticalRecyclerViewFastScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalRecyclerViewFastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Bar and handle colours and sizes are fixed in this stub, and custom attributes in attrs
        // are not read, unlike the library, where XML attributes such as rfs_barColor and
        // rfs_handleColor set them.
        float density = getResources().getDisplayMetrics().density;
        View bar = new View(context);
        bar.setBackgroundColor(Color.LTGRAY);
        addView(bar, new LayoutParams((int) (4 * density), LayoutParams.MATCH_PARENT, Gravity.END));
        handle = new View(context);
        handle.setBackgroundColor(Color.DKGRAY);
        addView(handle, new LayoutParams((int) (8 * density), (int) (48 * density), Gravity.END | Gravity.TOP));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @SuppressWarnings("unchecked")
    public void setSectionIndicator(SectionTitleIndicator<?> sectionIndicator) {
        this.sectionIndicator = (SectionTitleIndicator<Object>) sectionIndicator;
    }

    /** To be added to the RecyclerView, so the handle follows scrolls that don't come from it. */
    public RecyclerView.OnScrollListener getOnScrollListener() {
        if (onScrollListener == null) {
            onScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView list, int dx, int dy) {
                    int range = list.computeVerticalScrollRange() - list.computeVerticalScrollExtent();
                    if (range > 0 && !handle.isPressed()) {
                        moveHandleToPosition(list.computeVerticalScrollOffset() / (float) range);
                    }
                }
            };
        }
        return onScrollListener;
    }

    public void moveHandleToPosition(float progress) {
        handle.setY(progress * Math.max(0, getHeight() - handle.getHeight()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                handle.setPressed(true);
                float track = Math.max(1, getHeight() - handle.getHeight());
                scrollToProgress(Math.max(0f, Math.min(1f, (event.getY() - handle.getHeight() / 2f) / track)));
                if (sectionIndicator != null) sectionIndicator.animateAlpha(1f);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handle.setPressed(false);
                if (sectionIndicator != null) sectionIndicator.animateAlpha(0f);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollToProgress(float progress) {
        moveHandleToPosition(progress);
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) return;
        int position = Math.round(progress * (adapter.getItemCount() - 1));
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        if (sectionIndicator == null) return;
        sectionIndicator.setProgress(progress);
        if (adapter instanceof SectionIndexer) {
            Object[] sections = ((SectionIndexer) adapter).getSections();
            int section = ((SectionIndexer) adapter).getSectionForPosition(position);
            if (sections != null && section >= 0 && section < sections.length) {
                sectionIndicator.setSection(sections[section]);
            }
        }
    }
}
