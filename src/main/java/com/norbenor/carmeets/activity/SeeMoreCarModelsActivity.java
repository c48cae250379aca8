/*
 * Pairs a two-row, horizontally scrolling strip of popular car models with a TagVehiclePageAdapter
 * pager, both driven by one search box. After a 500 ms pause in typing, the model search restarts
 * from its first page and a SearchEvent is broadcast. Scrolling the strip to its end loads the
 * next page with the same query. EventBus events move the pager or close the screen, and back
 * steps the pager down one page before leaving.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.adapter.CarModelAdapter;
import com.norbenor.carmeets.adapter.TagVehiclePageAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.ActivitySeeMoreCarModelsBinding;
import com.norbenor.carmeets.event.AddCustomVehicleEvent;
import com.norbenor.carmeets.event.AddVehiclePageEvent;
import com.norbenor.carmeets.event.SearchEvent;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Car2DbModelCallback;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.Vehicle;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SeeMoreCarModelsActivity extends BaseActivity {
    private ActivitySeeMoreCarModelsBinding binding;
    private CarModelAdapter carModelAdapter;
    /**
     * Static handle to this screen's search box. It is cleared on destroy only if it still points
     * at this instance's box.
     */
    public static EditText search;
    int i = 0;
    private long mLastType;
    /**
     * Count of extra pages requested since the last reset. It is 0 for the first page and is
     * passed to the API with a page size of 20.
     */
    private int mSkip = 0;
    /**
     * Null until the user types, so paging before any typing searches with a null query like the
     * first load.
     */
    private String mQuery;
    /**
     * Set while a request is in flight so that scroll events cannot start a second load.
     */
    private boolean mLoading;
    private TagVehiclePageAdapter adapter;
    public static Vehicle mVehicle;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (search == binding.search) {
            search = null;
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on start and unregistered only in onDestroy, so events still arrive while the
        // screen is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {

        binding = ActivitySeeMoreCarModelsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupPopularModel();

        setupPager();

        search = binding.search;

        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                mLastType = System.currentTimeMillis();

                // Debounce: only the check posted by the latest keystroke sees 500 ms without
                // typing. It then resets paging, clears the strip and reloads from the first page
                // before broadcasting the term.
                new Handler().postDelayed(() -> {
                    if ((System.currentTimeMillis() - mLastType) >= 500) {
                        mSkip = 0;
                        mQuery = editable.toString();
                        carModelAdapter.clear();
                        loadCar2dbModels(editable.toString());
                        EventBus.getDefault().post(new SearchEvent(editable.toString()));
                    }
                }, 500);
            }
        });
        // Hands this same class to navigateTo.
        binding.searchLayout.setOnClickListener(v -> navigateTo(SeeMoreCarModelsActivity.class));
        binding.back.setOnClickListener(v -> SeeMoreCarModelsActivity.this.onBackPressed());
    }

    @Override
    public void onBackPressed() {
        // From page 0 the screen closes. Otherwise it steps back one page, and landing on page 1
        // re-announces that page with the make of mVehicle, which must be set by then.
        if (binding.pager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            setCurrentItem(binding.pager.getCurrentItem() - 1);

            if (binding.pager.getCurrentItem() == 1) {
                EventBus.getDefault().post(new AddVehiclePageEvent(1, mVehicle.makeDb));
            }
        }
    }

    private void setupPager() {
        // Keeps two pages on each side alive so their fragments are not rebuilt.
        binding.pager.setOffscreenPageLimit(2);
        adapter = new TagVehiclePageAdapter(getSupportFragmentManager());
        binding.pager.setAdapter(adapter);
    }

    private void setCurrentItem(int i) {
        // The popular strip is hidden only on page 1. Event-driven page changes go through here
        // too, so visibility always follows the page.
        if (i == 1) {
            binding.popularList.setVisibility(View.GONE);
        } else {
            binding.popularList.setVisibility(View.VISIBLE);
        }
        binding.pager.setCurrentItem(i);
    }

    @Subscribe
    public void onMessageEvent(AddVehiclePageEvent event) {
        setCurrentItem(event.page);
    }

    @Subscribe
    public void onMessageEvent(AddCustomVehicleEvent event) {
        // Adding a custom vehicle elsewhere closes this screen.
        SeeMoreCarModelsActivity.this.finish();
    }

    private void setupPopularModel() {
        Logger.i("refreshed popular model");
        // Two rows scrolling sideways. The item animator is removed so appended pages do not
        // animate.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, RecyclerView.HORIZONTAL);
        binding.popularList.setLayoutManager(gridLayoutManager);
        binding.popularList.setItemAnimator(null);

        gridLayoutManager.invalidateSpanAssignments();

        carModelAdapter = new CarModelAdapter(this);
        carModelAdapter.setMode("discovery");
        binding.popularList.setAdapter(carModelAdapter);
        binding.popularList.setItemViewCacheSize(50);
        binding.popularList.setDrawingCacheEnabled(true);
        binding.popularList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        binding.popularList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (binding.popularList != null) {
                    // Fires when the strip cannot scroll further right. dx != 0 skips calls made
                    // without a real scroll, and mLoading blocks a second request until the first
                    // returns.
                    if (!recyclerView.canScrollHorizontally(1)) {
                        if (dx != 0 && !mLoading) {
                            mSkip++;
                            loadCar2dbModels(mQuery);
                            Logger.d("paging popular car models SKIP : " + String.valueOf(mSkip));
                        }
                    }

                }
            }
        });
        loadCar2dbModels(null);
    }

    private void loadCar2dbModels(String query) {
        mLoading = true;
        CarMeetsAPI.getInstance().searchCar2dbModel(query, mSkip, 20, new Car2DbModelCallback() {
            @Override
            public void onSuccess(List<Car2DbModel> models) {
                mLoading = false;
                // An empty first page hides the strip. An empty later page leaves it as it was,
                // and further end-scrolls keep asking for the next page.
                if (models.isEmpty()) {
                    if (mSkip == 0) {
                        binding.popularList.setVisibility(View.GONE);
                    }
                } else {
                    binding.popularList.setVisibility(View.VISIBLE);
                    // The first page replaces the strip's contents and later pages are appended.
                    if (mSkip == 0) {
                        carModelAdapter.setModels(models);
                    } else {
                        carModelAdapter.addModels(models);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failure is only logged, but clearing mLoading lets the next end-scroll try
                // again.
                mLoading = false;
                FirebaseCrashlytics.getInstance().log("Error on getPopularCar2dbModels " + e.getMessage());
            }
        });
    }
}
