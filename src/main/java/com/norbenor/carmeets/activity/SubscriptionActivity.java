/*
 * Shows the current user's notification subscriptions in a vertical list, paged from the Parse
 * class NotificationSubscriptions a hundred rows at a time. mSkip counts the pages already
 * received and sets the offset of the next query. Pull-to-refresh resets it and clears the adapter
 * through forceRefresh before reloading. Reaching the bottom loads the next page; the refresh
 * spinner, switched on at the start of each load, doubles as the in-flight marker that blocks a
 * second scroll-triggered load.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norbenor.carmeets.adapter.SubscriptionAdapter;
import com.norbenor.carmeets.databinding.ActivitySubscriptionBinding;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.NotificationSubscription;
import com.norbenor.carmeets.util.User;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionActivity extends BaseActivity {

    /**
     * Counts pages fetched so far, not rows; the query skips mSkip * 100 rows.
     */
    private int mSkip = 0;
    private SubscriptionAdapter adapter;
    private RecyclerView list;
    private SwipeRefreshLayout mRefresh;
    private ActivitySubscriptionBinding binding;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Detaches the adapter when the screen is destroyed. The catch covers list still being
            // null if setup never ran.
            list.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivitySubscriptionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupPopularTag();
    }

    private void setupPopularTag() {
        list = binding.list;
        mRefresh = binding.refresh;
        mRefresh.setOnRefreshListener(() -> {
            // Reset before load so the refresh reads again from the first row.
            mSkip = 0;
            if (adapter != null) {
                adapter.forceRefresh();
            }
            load();
        });
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(linearLayoutManager);
        list.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        adapter = new SubscriptionAdapter(this);
        adapter.setHasStableIds(true);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // reached the bottom while scrolling: load the next page
                if (!recyclerView.canScrollVertically(1) && dy != 0 && !mRefresh.isRefreshing()) {
                    load();
                    Logger.d("paging tags");
                }
            }
        });
        load();
    }

    private void load() {
        mRefresh.setRefreshing(true);
        list.animate().alpha(1);
        final ParseQuery<ParseObject> parseObjectParseQuery = ParseQuery.getQuery("NotificationSubscriptions");
        parseObjectParseQuery.whereEqualTo("user", User.me());
        // The rows' people, clubs and tags come with them, so the adapter draws them without a
        // fetch.
        parseObjectParseQuery.include("person");
        parseObjectParseQuery.include("club");
        parseObjectParseQuery.include("tag");
        parseObjectParseQuery.setLimit(100);
        // With mSkip at 2 the query skips 200 rows and returns rows 201 to 300.
        parseObjectParseQuery.setSkip(mSkip * 100);
        parseObjectParseQuery.findInBackground((objects, e) -> {
            if (e == null) {
                final List<NotificationSubscription> subscriptionList = new ArrayList<>();
                for (final ParseObject object : objects) {
                    subscriptionList.add(new NotificationSubscription(object));
                }
                adapter.addSubscriptionList(subscriptionList);
                // Advances only on success, so after an error the next load asks for the same page
                // again.
                mSkip++;
            }
            // Runs on both outcomes, so the spinner stops and scroll paging is unblocked.
            mRefresh.setRefreshing(false);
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
