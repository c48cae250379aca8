/*
 * Car-model search screen. A debounced search field reloads a two-row horizontal grid through
 * searchCar2dbModel, 20 results per request, and reaching the right edge requests more with the
 * same query. A view pager holds vehicle pages; it moves when an AddVehiclePageEvent arrives on
 * EventBus, and back navigation steps it backwards. An AddCustomVehicleEvent closes the screen.
 * The static search and mVehicle fields are shared with other code, and search is cleared on
 * destroy.
 */
package com.norbenor.carmeets.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.adapter.CarModelAdapter;
import com.norbenor.carmeets.adapter.TagVehiclePageAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.ActivityTagMakeModel2Binding;
import com.norbenor.carmeets.event.AddCustomVehicleEvent;
import com.norbenor.carmeets.event.AddVehiclePageEvent;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Car2DbModelCallback;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.Vehicle;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TagMakeModel2Activity extends BaseActivity {

    private CarModelAdapter carModelAdapter;
    private TagVehiclePageAdapter adapter;
    private ActivityTagMakeModel2Binding binding;
    /**
     * Static handle to this screen's search field, set in onBaseCreate.
     */
    public static EditText search;
    public static Vehicle mVehicle;
    private long mLastType;
    int i = 0;
    private int mSkip = 0;
    private String mQuery;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the static only while it still points at this instance's field, so a newer
        // instance's field is not wiped when an old one is destroyed.
        if (binding != null && search == binding.search) {
            search = null;
        }

        try {
            EventBus.getDefault().unregister(this);
            binding.popularList.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration happens in every onStart, so the check keeps the activity from being
        // registered a second time after returning from the background.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityTagMakeModel2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupPopularModel();

        setupPager();

        search = binding.search;
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                mLastType = System.currentTimeMillis();
                new Handler().postDelayed(() -> {
                    // Same debounce as a 500 ms timer: only the last keystroke's check runs. It
                    // resets mSkip and clears the grid so the new query's first result replaces
                    // the old models. mQuery is stored so right-edge paging reuses it.
                    if (System.currentTimeMillis() - mLastType >= 500) {
                        mSkip = 0;
                        mQuery = s.toString();
                        carModelAdapter.clear();
                        loadCar2dbModels(s.toString());
                    }
                }, 500);
            }
        });

        binding.back.setOnClickListener(v -> onBackPressed());

        // After 200 ms the search field takes focus and the soft keyboard is forced open.
        new Handler().postDelayed(()->{
            binding.search.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }, 200);

    }

    @Override
    public void onBackPressed() {
        // On the first page, back leaves the screen; otherwise it steps one page back. Landing on
        // page 1 posts an AddVehiclePageEvent built from mVehicle.makeDb, so mVehicle must be set
        // by then. This activity receives that event itself and calls setCurrentItem(1) again.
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
        // Keeps up to two pages on each side of the current one alive.
        binding.pager.setOffscreenPageLimit(2);
        adapter = new TagVehiclePageAdapter(getSupportFragmentManager());
        binding.pager.setAdapter(adapter);
    }

    private void setCurrentItem(int i) {
        // The popular grid is hidden only while page 1 is showing.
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
        finish();
    }

    private void setupPopularModel() {
        Logger.i("refreshed popular model");


        // Two rows that scroll sideways.
        StaggeredGridLayoutManager mManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);

        binding.popularList.setLayoutManager(mManager);
        // Item animations are switched off for this grid.
        binding.popularList.setItemAnimator(null);
        mManager.invalidateSpanAssignments();

        carModelAdapter = new CarModelAdapter(this);
        carModelAdapter.setMode("tag");
        binding.popularList.setAdapter(carModelAdapter);
        binding.popularList.setItemViewCacheSize(50);
        binding.popularList.setDrawingCacheEnabled(true);
        binding.popularList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        binding.popularList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires at the right edge on a real horizontal scroll; dx == 0 callbacks come from
                // layout. Paging loads with the current query.
                if ((binding.popularList != null) && (!recyclerView.canScrollHorizontally(1)) && (dx != 0)) {

                    mSkip++;
                    // mSkip is advanced before the request, so the next page is fetched and the
                    // callback, reading mSkip above 0, appends rather than replaces.
                    loadCar2dbModels(mQuery);
                    Logger.d("paging popular car models SKIP : " + String.valueOf(mSkip));
                }
            }
        });

        // First load has no query and mSkip 0, so its result replaces the grid.
        loadCar2dbModels(null);
    }

    private void loadCar2dbModels(String s) {
        // Sends the query, the current mSkip and a page size of 20; the callback reads mSkip again
        // to decide whether to replace or append.
        CarMeetsAPI.getInstance().searchCar2dbModel(s, mSkip, 20, new Car2DbModelCallback() {
            @Override
            public void onSuccess(List<Car2DbModel> car2dbModels) {
                // An empty first page hides the grid; an empty later page leaves it as is.
                if (car2dbModels.isEmpty()) {
                    if (mSkip == 0) {
                        binding.popularList.setVisibility(View.GONE);
                    }
                } else {
                    binding.popularList.setVisibility(View.VISIBLE);
                    if (mSkip == 0) {
                        carModelAdapter.setModels(car2dbModels);
                    } else {
                        carModelAdapter.addModels(car2dbModels);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                FirebaseCrashlytics.getInstance().log("Error on getPopularCar2dbModels " + e.getMessage());

            }
        });

    }
}
