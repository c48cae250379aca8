/*
 * Adds spacing to RecyclerView items laid out by a StaggeredGridLayoutManager, with offsets that
 * depend on which of two columns an item sits in. Each item gets space above and below, and
 * horizontal insets are chosen so the gap between the columns matches the outer edges.
 */
package com.norbenor.carmeets.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Item decoration that spaces the items of a two-column staggered grid
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private boolean includeEdge;
    private boolean rtl;
    private int spanCount;

    public SpacesItemDecoration(int space, boolean rtl, boolean includeEdge) {
        this.rtl = rtl;
        this.spanCount = 2;
        this.space = space;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        parent.getChildAdapterPosition(view);
        int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams())
                .getSpanIndex();

        // With space = 8, the left column gets 16 left and 8 right and the right column 8 left and
        // 16 right, so the middle gap is 8 + 8 = 16, the same as each edge; span indexes above 1
        // get no horizontal offset.
        if (spanIndex == 0) {
            outRect.left = space * 2;
            outRect.right = space;
        } else if (spanIndex == 1) {
            outRect.left = space;
            outRect.right = space * 2;
        }
        outRect.top = space;
        outRect.bottom = space;
    }
}
