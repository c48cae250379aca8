/*
 * Lists the user's notifications page by page, fetching them from CarMeetsAPI with a page counter
 * that pull-to-refresh resets and each successful load advances. Opening the screen clears the
 * app's system notifications and zeroes the user's stored unread count, then loads the first page.
 * Reaching the bottom of the list loads the next page, and an empty-state view appears when
 * nothing has been loaded.
 */
package com.norbenor.carmeets.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.adapter.NotificationAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityNotificationsBinding;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.Notification;
import com.norbenor.carmeets.util.NotificationCallback;
import com.norbenor.carmeets.util.User;

import java.util.List;

public class NotificationsActivity extends BaseActivity {

    private ActivityNotificationsBinding binding;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private NotificationAdapter mAdapter;
    /**
     * Number of pages loaded so far and the page index sent with the next request; 0 means the
     * next result replaces the list instead of extending it.
     */
    private int mSkip;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            binding.list.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityNotificationsBinding.inflate(getLayoutInflater());
        CarMeetsApp.getInstance().logAnalyticsEvent("view_notifications");
        setContentView(binding.getRoot());

        RecyclerView rv = binding.list;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();

        mSwipeRefreshLayout = binding.refresh;
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Resetting to 0 before refresh makes the reply replace the list rather than append to
            // it.
            mSkip = 0;
            refresh();
        });
        mAdapter = new NotificationAdapter(this);
        rv.setAdapter(mAdapter);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) being false means the bottom is reached; dy != 0 ignores
                // callbacks not caused by an actual scroll, and the refreshing check stops a
                // second request while one is in flight.
                if (!recyclerView.canScrollVertically(1) && dy != 0 && !mSwipeRefreshLayout.isRefreshing()) {
                    refresh();
                    Logger.d("paging notifications");
                }
            }
        });

        if(User.isLoggedIn()) {
            // Zeroes the unread count on the user object and persists it in the background.
            User.me().put("unread_notification_count", 0);
            User.me().saveInBackground();
        }

        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CarMeetsApp.getInstance().checkNotificationsEnabled(binding.getRoot());
    }

    private void refresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        CarMeetsAPI.getInstance().refreshNotifications(mSkip, new NotificationCallback() {
            @Override
            public void onSuccess(List<Notification> notifications) {
                if (mSkip == 0) { // if this is the first loading, do not add
                    mAdapter.setNotifications(notifications);
                } else {
                    mAdapter.addNotifications(notifications);
                }
                mSwipeRefreshLayout.setRefreshing(false);
                // Advances only on success, so after a failure the next scroll or refresh asks for
                // the same page again; e.g. after loads with 0 and 1, mSkip is 2.
                mSkip++;

                binding.noNotifs.setVisibility((mAdapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Exception ex) {
                Toast.makeText(getApplicationContext(), "Failed to load notifications", Toast.LENGTH_SHORT).show();
                FirebaseCrashlytics.getInstance().log(ex.toString());
                ex.printStackTrace();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

}
