/*
 * Lets the user pick a car model for tire shopping. A horizontal two-row list shows models fetched
 * from CarMeetsAPI in pages of 20, filtered by the search text once typing pauses. A pager of
 * vehicle pages moves forward on EventBus page events and backward on Back. mSkip is shared by the
 * search watcher, the scroll pager and the load callback. A new search resets it to 0 and clears
 * the adapter, and each scroll to the right end advances it. The popular list is visible only
 * while the pager shows page 0.
 */
package com.norbenor.carmeets.activity;

import android.app.Activity;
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
import com.norbenor.carmeets.adapter.TireVehiclePageAdapter;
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

public class TireMakeModelActivity extends BaseActivity {

    private ActivityTagMakeModel2Binding binding;
    private TireVehiclePageAdapter adapter;
    /**
     * Static, so it is shared across instances. onBackPressed reads its makeDb when stepping back
     * to page 1, so it must be set before that happens.
     */
    public static Vehicle mVehicle;

    private CarModelAdapter carModelAdapter;
    int index = 0;
    /**
     * Time of the latest keystroke in milliseconds, compared by each delayed search check.
     */
    private long mLastType;
    /**
     * Page index for the model query, read when a request is sent and again when its response
     * arrives. A value of 0 makes the response replace the list instead of appending to it.
     */
    private int mSkip = 0;

    /**
     * Static handle on the search field. onDestroy clears it only while it still points to this
     * instance's view, so a newer instance keeps its own.
     */
    public static EditText search;



    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering and detaching the adapter are wrapped, so any failure here is only
            // printed.
            EventBus.getDefault().unregister(this);
            binding.popularList.setAdapter(null);
            if (search == binding.search) {
                search = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, and EventBus throws if a subscriber
        // registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {


        binding = ActivityTagMakeModel2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The initial unfiltered load runs inside setupPopularModel with mSkip at 0.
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
                // Each keystroke posts its own check, and only the check that finds 500 ms since
                // the last keystroke runs. For example, with keys at 0 and 300 ms, the check at
                // 500 ms sees a 200 ms gap and skips, while the one at 800 ms sees 500 ms and
                // searches.
                mLastType = System.currentTimeMillis();
                // Search only once typing has paused for 500 ms
                new Handler().postDelayed(() -> {
                    if (System.currentTimeMillis() - mLastType >= 500) {
                        // mSkip resets before the load so the response replaces the list. The text
                        // is passed as is, so an empty field sends an empty string, not null.
                        mSkip = 0;
                        carModelAdapter.clear();
                        loadCar2dbModels(s.toString());
                    }
                }, 500);

            }
        });

        binding.back.setOnClickListener(view -> onBackPressed());

        // After 200 ms, focuses the search field and forces the soft keyboard open.
        new Handler().postDelayed(() -> {
            search.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }, 200);

    }


    @Override
    public void onBackPressed() {
        // From page 0 Back leaves the activity; from any later page it steps back one page.
        if (binding.pager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            setCurrentItem(binding.pager.getCurrentItem() - 1);
            // After stepping back to page 1, posts a page-1 event carrying the make. This activity
            // receives that event as well and sets page 1 again.
            if(binding.pager.getCurrentItem()==1) {
                EventBus.getDefault().post(new AddVehiclePageEvent(1, mVehicle.makeDb));
            }
        }
    }


    private void setupPager() {
        // Keeps up to two pages on each side of the current one alive.
        binding.pager.setOffscreenPageLimit(2);
        adapter = new TireVehiclePageAdapter(getSupportFragmentManager());
        binding.pager.setAdapter(adapter);
    }

    /**
     * The popular list is hidden only on page 1 and shown on any other page.
     */
    private void setCurrentItem(int position) {
        if (position == 1) {
            binding.popularList.setVisibility(View.GONE);
        } else {
            binding.popularList.setVisibility(View.VISIBLE);
        }
        binding.pager.setCurrentItem(position);
    }

    /**
     * Page changes come through EventBus, delivered on the posting thread by default.
     */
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
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        binding.popularList.setLayoutManager(staggeredGridLayoutManager);
        binding.popularList.setItemAnimator(null);
        staggeredGridLayoutManager.invalidateSpanAssignments();
        carModelAdapter = new CarModelAdapter(this);
        carModelAdapter.setMode("tire");
        binding.popularList.setAdapter(carModelAdapter);

        binding.popularList.setItemViewCacheSize(50);
        binding.popularList.setDrawingCacheEnabled(true);
        binding.popularList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        binding.popularList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (binding.popularList == null)
                    return;
                // Load the next page when the list hits its right end
                if (!recyclerView.canScrollHorizontally(1) && dx != 0) {
                    // The request reads mSkip when it is sent, so it is advanced to the next page
                    // first.
                    mSkip++;
                    String text = binding.search.getText().toString();
                    // An empty search field maps to null, matching the initial unfiltered load.
                    loadCar2dbModels(text.isEmpty() ? null : text);
                    Logger.d("paging popular car models SKIP : " + String.valueOf(mSkip));
                }
            }
        });



        loadCar2dbModels(null);

    }

    private void loadCar2dbModels(String search) {
        // Requests 20 models at offset mSkip, optionally filtered by the search text.
        CarMeetsAPI.getInstance().searchCar2dbModel(search, mSkip, 20, new Car2DbModelCallback() {
            @Override
            public void onSuccess(List<Car2DbModel> car2DbModels) {
                // An empty first page hides the list; an empty later page keeps the loaded items.
                if(car2DbModels.isEmpty()){
                    if (mSkip == 0)
                        binding.popularList.setVisibility(View.GONE);
                }else {
                    // Results arriving while the pager is past page 0 keep the list hidden.
                    if (binding.pager.getCurrentItem() == 0)
                        binding.popularList.setVisibility(View.VISIBLE);
                    else
                        binding.popularList.setVisibility(View.GONE);

                    // mSkip is read when the response arrives: 0 replaces the adapter's models,
                    // and anything higher appends to them.
                    if (mSkip == 0){
                        carModelAdapter.setModels(car2DbModels);
                    } else {
                        carModelAdapter.addModels(car2DbModels);
                    }
                }


            }

            @Override
            public void onFailure(Exception e) {
                // Failures are only logged to Crashlytics, and the list stays as it was.
                FirebaseCrashlytics.getInstance().log("Error on getPopularCar2dbModels " + e.getMessage());
            }
        });

    }
    


}
