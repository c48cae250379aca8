/*
 * Shows the promotion dashboard as a pager with a toolbar whose title depends on the page. It
 * opens on page 0. The back button asks selectPage for page -1, which setupToolbar handles by
 * finishing the activity.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.PromotionDashboardAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityPromotionDashboardBinding;
import com.norbenor.carmeets.util.Logger;

public class PromotionDashboardActivity extends BaseActivity {
    private ActivityPromotionDashboardBinding binding;
    private PromotionDashboardAdapter adapter;

    /**
     * Private and static; within this class it is only read, in onBackPressed.
     */
    private static int currentPage = 0;

    @Override
    protected void onBaseCreate(@Nullable Bundle savedInstanceState) {
        binding = ActivityPromotionDashboardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupPager();
        setupNext();
        selectPage(0);

    }

    private void setupNext() {
        binding.back.setOnClickListener(v -> selectPage(decreaseCurrentPage()));
    }

    /**
     * Always returns -1, so selectPage(-1) reaches setupToolbar's default branch and the activity
     * finishes.
     */
    private int decreaseCurrentPage() {
        return -1;
    }

    private void selectPage(int page) {
        switch (page) {
            case 0: {
                CarMeetsApp.getInstance().logAnalyticsEvent("view_promotion_select_audience_page");
                break;
            }
            case 1: {
                CarMeetsApp.getInstance().logAnalyticsEvent("view_promotion_audience_page");
                break;
            }
        }
        Logger.d("Tab selected: " + page);
        setupToolbar(page);
        binding.pager.setCurrentItem(page);
    }

    private void setupToolbar(int pageNumber) {
        TextView title = binding.appBarLayout.findViewById(R.id.title);
        TextView next = binding.appBarLayout.findViewById(R.id.next);
        switch (pageNumber) {
            // Pages 0 and 1 share one title, and any negative page finishes the activity.
            case 0:
            case 1: {
                title.setText("Promotions");
                break;
            }
            case 2: {
                title.setText("Budget");
                break;
            }
            default: {
                if (pageNumber < 0) {
                    finish();
                }
                break;
            }
        }
    }

    private void setupPager() {
        // Keeps up to two pages on each side of the current one alive.
        binding.pager.setOffscreenPageLimit(2);
        adapter = new PromotionDashboardAdapter(getSupportFragmentManager());
        binding.pager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // With currentPage at 1, back takes the same -1 path as the back button; otherwise the
        // default back handling applies.
        if (currentPage == 1) {
            selectPage(decreaseCurrentPage());
        } else {
            super.onBackPressed();
        }
    }
}
