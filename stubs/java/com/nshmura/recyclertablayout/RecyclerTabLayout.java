// Stand-in for the RecyclerTabLayout library (not served): a scrolling tab strip for a ViewPager, only the members this app calls.
package com.nshmura.recyclertablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Shows the pager's page titles as a horizontal list of tabs. Tapping a tab moves the pager; paging
 * moves the underline and scrolls the selected tab into view. Titles follow the pager adapter's
 * changes.
 */
public class RecyclerTabLayout extends RecyclerView {

    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    private int selected;

    public RecyclerTabLayout(Context context) {
        this(context, null);
    }

    public RecyclerTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        // This stub fixes the indicator colour and its 2 dp height, and it reads none of the rtl_
        // layout attributes, such as rtl_tabIndicatorColor and rtl_tabIndicatorHeight. The library
        // takes these from the layout.
        indicatorPaint.setColor(0xFF3F51B5);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull State state) {
                ViewHolder holder = findViewHolderForAdapterPosition(selected);
                if (holder == null) return;
                View tab = holder.itemView;
                float height = 2 * getResources().getDisplayMetrics().density;
                canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
            }
        });
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        pager = viewPager;
        selected = viewPager.getCurrentItem();
        TabAdapter adapter = new TabAdapter();
        setAdapter(adapter);
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                adapter.notifyDataSetChanged();
            }
        };
        if (viewPager.getAdapter() != null) viewPager.getAdapter().registerDataSetObserver(observer);
        viewPager.addOnAdapterChangeListener((vp, oldAdapter, newAdapter) -> {
            if (oldAdapter != null) oldAdapter.unregisterDataSetObserver(observer);
            if (newAdapter != null) newAdapter.registerDataSetObserver(observer);
            adapter.notifyDataSetChanged();
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Here the underline and the bold tab change only once a page is selected. The
                // library slides the indicator along with the pager's scroll offset.
                selected = position;
                adapter.notifyDataSetChanged();
                smoothScrollToPosition(position);
            }
        });
    }

    private class TabAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tab = new TextView(parent.getContext());
            int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            tab.setGravity(Gravity.CENTER);
            tab.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            return new ViewHolder(tab) { };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TextView tab = (TextView) holder.itemView;
            tab.setText(pager.getAdapter().getPageTitle(position));
            tab.setTypeface(null, position == selected ? Typeface.BOLD : Typeface.NORMAL);
            tab.setTextColor(position == selected ? Color.BLACK : Color.GRAY);
            tab.setOnClickListener(v -> pager.setCurrentItem(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            PagerAdapter adapter = pager.getAdapter();
            return adapter == null ? 0 : adapter.getCount();
        }
    }
}
