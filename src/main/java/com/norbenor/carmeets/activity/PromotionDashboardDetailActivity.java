/*
 * Shows promotions, either active or past depending on the boolean "targetActive" intent extra,
 * which also chooses the toolbar title. On create it inflates the layout, connects a vertical
 * RecyclerView to a PromotionListAdapter, then calls loadList once. loadList requests promotions
 * from CarMeetsAPI at the current skip value. A response at skip 0 replaces the adapter's data, a
 * later one is appended, and skip then rises by one. Success and failure both stop the spinner and
 * disable the SwipeRefreshLayout.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.PromotionListAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.ActivityPromotionAllDashboardBinding;
import com.norbenor.carmeets.util.Promotion;
import com.norbenor.carmeets.util.PromotionCallback;

import java.util.List;

public class PromotionDashboardDetailActivity extends BaseActivity {
    private PromotionListAdapter adapter;
    private RecyclerView list;
    private SwipeRefreshLayout mRefresh;
    /**
     * Static, so one value is shared by every instance of this activity in the process.
     */
    private static int currentPage = 0;
    /**
     * Counts successful loads, not items: it starts at 0, rises by 1 per success, and decides
     * whether loadList replaces or appends.
     */
    private int skip = 0;
    private boolean targetActive;
    private ActivityPromotionAllDashboardBinding binding;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Detaching the adapter lets the RecyclerView drop its adapter and views, and the
            // try/catch keeps any exception from escaping onDestroy.
            list.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityPromotionAllDashboardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        this.mRefresh = binding.activeRefresh;
        this.list = binding.promotionList;

        adapter = new PromotionListAdapter(this, "second");
        list.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        list.setLayoutManager(linearLayoutManager);

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, because getExtras returns null otherwise. A
        // missing "targetActive" key reads as false, which gives the past view.
        this.targetActive = extras.getBoolean("targetActive");

        binding.back.setOnClickListener(v -> finish());

        setupToolbar(targetActive);

        loadList();
    }

    private void loadList() {

        // The spinner starts before the request, and each of the two callbacks turns it off.
        mRefresh.setRefreshing(true);

        CarMeetsAPI.getInstance().refreshPromotion(this.skip, new PromotionCallback() {
            @Override
            public void onSuccess(List<Promotion> promotions) {

                // Example: the first call runs with skip 0, so the list is replaced. After it
                // succeeds skip is 1, so any later response is appended.
                if (PromotionDashboardDetailActivity.this.skip == 0) {
                    adapter.setPromotions(promotions, targetActive);

                } else {
                    adapter.addPromotions(promotions, targetActive);
                }

                adapter.notifyDataSetChanged();
                // Skip advances only on success, so a failed request leaves the next call at the
                // same offset.
                PromotionDashboardDetailActivity.this.skip += 1;
                mRefresh.setRefreshing(false);
                // Disabling the layout removes the pull gesture, so after the first response no
                // further reload is started from here.
                mRefresh.setEnabled(false);

            }

            @Override
            public void onFailure(Exception e) {
                // The application context lets the toast show even if the activity is finishing.
                Toast.makeText(getApplicationContext(), "Failed to load promotions", Toast.LENGTH_SHORT).show();
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
                mRefresh.setRefreshing(false);
                mRefresh.setEnabled(false);
            }
        });
    }

    private void setupToolbar(boolean targetActive) {
        // The title view is found inside the app bar layout by id, not through a binding field.
        TextView text = binding.appBarLayout.findViewById(R.id.title);
        if (targetActive == true) {
            text.setText("Active Promotions");
        } else {
            text.setText("Past Promotions");
        }
    }

    private int increaseCurrentPage() {

        return -1;
    }

    private int decreaseCurrentPage() {

        return -1;
    }

    private void setupPager() {
    }

    private void selectPage(int page) {

    }

    private void setupNext() {
    }
}
