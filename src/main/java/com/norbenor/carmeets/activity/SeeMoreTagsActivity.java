/*
 * Lists discovery tags in pages of 50, with pull-to-refresh and paging when the user scrolls to
 * the bottom. setupPopularTag wires the refresh listener, layout manager, adapter and scroll
 * listener, then starts the first load with the spinner showing. loadTags requests the page at
 * mSkip. Its callback drops any answer whose page no longer matches mSkip, sorts the rest by
 * three-month count, and replaces the adapter's list for page 0 or appends otherwise. mSkip is
 * shared between the refresh listener, the scroll listener and that callback.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norbenor.carmeets.adapter.TagListOnFeedAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.ActivityDiscoveryTagsBinding;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.Tags;
import com.norbenor.carmeets.util.User;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Collections;

public class SeeMoreTagsActivity extends BaseActivity{
    private ActivityDiscoveryTagsBinding binding;

    private ArrayList<Tags> popularTagList;
    private SwipeRefreshLayout mRefresh;
    private RecyclerView list;
    private TagListOnFeedAdapter adapter;

    private final String SORT_THREE_MONTH = "count_action_for_three_months";

    @Override
    protected void onBaseCreate( Bundle savedInstanceState) {
        binding = ActivityDiscoveryTagsBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        popularTagList = new ArrayList<>();
        setupPopularTag();
    }

    private void setupPopularTag(){
        list = binding.list;

        mRefresh = binding.refresh;
        mRefresh.setOnRefreshListener(() -> {
            // The page resets before loading, so the answer to this request replaces the list
            // instead of appending to it.
            mSkip = 0;
            if (adapter != null){
                popularTagList.clear();
                adapter.forceRefresh();
            }
            loadTags();
        });

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);
        list.setLayoutManager(llm);
        list.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        adapter = new TagListOnFeedAdapter(SeeMoreTagsActivity.this, 3);
        adapter.setType("static");
        adapter.setHasStableIds(true);
        list.setAdapter(adapter);

        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(1) is false only when the list cannot move further down. The
                // dy check skips the onScrolled calls RecyclerView makes with dx and dy both 0
                // after a layout pass.
                if (recyclerView.canScrollVertically(1)) {
                    // not at the bottom
                } else {
                    if (dy != 0) {
                        // at the bottom
                        loadTags();
                        Logger.d("paging tags");
                    }
                }
            }
        });

        mRefresh.setRefreshing(true);
        loadTags();
    }

    /**
     * Page index sent with each tag request; each loaded page advances it and a refresh resets it
     * to 0.
     */
    private int mSkip = 0;
    private void loadTags() {
        list.animate().alpha(1);
        // Captures the page this request asks for. Example: two bottom scrolls both fire while
        // mSkip is 1. The first answer moves mSkip to 2, and the second sees 1 != 2 and is
        // dropped.
        final int skip = mSkip;
        CarMeetsAPI.getInstance().getDiscoverTags(50, mSkip, User.me().getObjectId(), 3, new CarMeetsAPI.CarMeetsCallback() {
            @Override
            public void done(ArrayList<ParseObject> list, ParseException e) {
                // On failure mSkip is not advanced, so the next bottom scroll asks for the same
                // page again.
                if (e != null || list == null) {
                    mRefresh.setRefreshing(false);
                    return;
                }
                // A page already loaded, or asked for before a refresh, is dropped.
                if (skip != mSkip) return;
                mSkip++;
                // The sort covers only this page, so tags are not ordered across page boundaries.
                Collections.sort(list, this::compareTagCounts);
                if (skip == 0) {
                    adapter.setTagList(list);
                } else {
                    adapter.addTagList(list);
                }
                mRefresh.setRefreshing(false);
            }

            // descending by three-month count
            private int compareTagCounts(ParseObject obj1, ParseObject obj2) {
                // Arguments are swapped for descending order. Counts 9 and 5 give compare(5, 9) <
                // 0 when the 9 is obj1, so the 9 comes first.
                return Integer.compare(obj2.getInt(SORT_THREE_MONTH), obj1.getInt(SORT_THREE_MONTH));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void back(View v) {
        onBackPressed();
    }

}
