package com.norbenor.carmeets.util;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norbenor.carmeets.adapter.GridFeedAdapter;

import java.util.ArrayList;

/**
 * Plays the videos of a staggered feed grid that are on screen and releases the others.
 */
public class GridVideoManager {

    /**
     * The range runs from the lowest first visible position of any span to the highest last
     * visible one. With nothing laid out the range is empty, so every video is released.
     */
    public static void updateVisibleItemView(StaggeredGridLayoutManager manager, GridFeedAdapter adapter) {
        int first = Integer.MAX_VALUE;
        int last = RecyclerView.NO_POSITION;
        for (int position : manager.findFirstVisibleItemPositions(null)) {
            if (position != RecyclerView.NO_POSITION) first = Math.min(first, position);
        }
        for (int position : manager.findLastVisibleItemPositions(null)) {
            last = Math.max(last, position);
        }
        ArrayList<Integer> positions = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            positions.add(i);
        }
        adapter.updateVisibleVideoRange(positions);
    }
}
