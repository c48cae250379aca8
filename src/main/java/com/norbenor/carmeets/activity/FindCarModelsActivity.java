/*
 * Lets the user browse and search car models. A two-row horizontal list of models, fetched page by
 * page from CarMeetsAPI, sits above a pager of fragments from TagVehiclePageAdapter. Typing in the
 * search box waits for a pause, then restarts paging from the first page with the new text and
 * posts a SearchEvent on EventBus. EventBus also drives the pager: AddVehiclePageEvent moves it to
 * a page, with the list hidden only on page 1, and AddCustomVehicleEvent closes the activity. The
 * public static fields search, type and mVehicle are shared outside the instance, and the bus
 * registration lasts from onStart to onDestroy.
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

public class FindCarModelsActivity extends BaseActivity {
    private ActivitySeeMoreCarModelsBinding binding;
    private CarModelAdapter carModelAdapter;
    /**
     * Page counter for the list. A reply that arrives while it is 0 replaces the adapter's items,
     * and any higher value appends.
     */
    private int mSkip = 0;
    private TagVehiclePageAdapter adapter;
    /**
     * Points at the live search box while an instance exists. onDestroy clears it only if it still
     * belongs to that instance.
     */
    public static EditText search;
    /**
     * Read only once, when the list adapter is built, so it must be set before this activity is
     * created to take effect.
     */
    public static String type = "";
    /**
     * Must be set before back is pressed on page 2, since onBackPressed reads its makeDb on
     * landing at page 1.
     */
    public static Vehicle mVehicle;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the shared field only if no newer instance has replaced it, so closing an older
        // screen leaves a later one's box in place.
        if (search == binding.search) {
            search = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, but unregistering happens only in
        // onDestroy. The check stops EventBus from throwing on a second register.
        if (!EventBus.getDefault().isRegistered(this)){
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit stamps the time and schedules its own check, so only the last edit's
                // check finds enough quiet. For example, edits at 0 and 300 ms run their checks at
                // 500 and 800 ms, and only the second passes.
                mLastType = System.currentTimeMillis();
                new Handler().postDelayed(() -> {
                    // Only search once typing has paused for 500 ms
                    if (System.currentTimeMillis() - mLastType >= 500) {
                        // Resetting the counter and clearing the adapter makes the reply count as
                        // a first page, so it replaces old results instead of appending.
                        mSkip = 0;
                        carModelAdapter.clear();
                        loadCar2dbModels(editable.toString());
                        // The same text also goes out on EventBus to any subscribers.
                        EventBus.getDefault().post(new SearchEvent(editable.toString()));
                    }
                }, 500);


            }
        });

        binding.searchLayout.setOnClickListener(view -> {
            // Opens another instance of this same screen.
            navigateTo(FindCarModelsActivity.class);
        });
        binding.back.setOnClickListener(view -> {
            onBackPressed();
        });
    }

    @Override
    public void onBackPressed() {
        // Back walks the pager one page at a time and only leaves the screen from page 0.
        if (binding.pager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            setCurrentItem(binding.pager.getCurrentItem() - 1);
            // Landing on page 1 reposts AddVehiclePageEvent with mVehicle.makeDb. This activity
            // receives that event too and sets page 1 again.
            if (binding.pager.getCurrentItem() == 1){
                EventBus.getDefault().post(new AddVehiclePageEvent(1, mVehicle.makeDb));
            }
        }
    }


    private void setupPager() {
        binding.pager.setOffscreenPageLimit(2);
        adapter = new TagVehiclePageAdapter(getSupportFragmentManager());
        binding.pager.setAdapter(adapter);
    }

    private void setCurrentItem(int page) {
        // The popular list is hidden only while page 1 is showing.
        if (page == 1) {
            binding.popularList.setVisibility(View.GONE);
        } else {
            binding.popularList.setVisibility(View.VISIBLE);
        }
        binding.pager.setCurrentItem(page);
    }


    @Subscribe
    public void onMessageEvent(AddVehiclePageEvent event) {
        setCurrentItem(event.page);
    }

    @Subscribe
    public void onMessageEvent(AddCustomVehicleEvent event) {
        // Adding a custom vehicle closes this screen.
        finish();
    }

    private void setupPopularModel() {
        Logger.i("refreshed popular model");
        StaggeredGridLayoutManager sglm = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.HORIZONTAL);
        binding.popularList.setLayoutManager(sglm);
        binding.popularList.setItemAnimator(null);
        sglm.invalidateSpanAssignments();
        carModelAdapter = new CarModelAdapter(this);
        carModelAdapter.setMode("interest");
        carModelAdapter.setType(type);
        binding.popularList.setAdapter(carModelAdapter);
        binding.popularList.setItemViewCacheSize(50);
        binding.popularList.setDrawingCacheEnabled(true);
        binding.popularList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        binding.popularList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (binding.popularList != null) {
                    // Pages only when the list cannot scroll any further right and has actually
                    // moved sideways. The dx check skips onScrolled calls that carry a zero
                    // horizontal offset.
                    if (recyclerView.canScrollHorizontally(1) || dx == 0) return;
                    // The counter advances first, so the request asks for the next page with the
                    // current query text, and onSuccess appends it.
                    mSkip++;
                    String q = binding.search.getText().toString();
                    // Empty text is sent as null, the same query the first load at the end of
                    // setup uses.
                    loadCar2dbModels(q.isEmpty() ? null : q);
                    Logger.d("paging popular car models SKIP : " + String.valueOf(mSkip));
                }
            }
        });
        loadCar2dbModels(null);
    }

    int i = 0;
    private long mLastType;
    private void loadCar2dbModels(String q) {
        // Asks for 20 models at the current counter. The callback reads mSkip when the reply
        // arrives, not when the request was sent, so a search that resets it in the meantime makes
        // a late page count as a first page.
        CarMeetsAPI.getInstance().searchCar2dbModel(q, mSkip, 20, new Car2DbModelCallback() {
            @Override
            public void onSuccess(List<Car2DbModel> car2DbModels) {
                // An empty first page hides the list; an empty later page keeps the loaded items.
                if (car2DbModels.isEmpty()) {
                    if (mSkip == 0) {
                        binding.popularList.setVisibility(View.GONE);
                    }
                } else {
                    binding.popularList.setVisibility(View.VISIBLE);
                    if (mSkip == 0) {
                        carModelAdapter.setModels(car2DbModels);
                    } else {
                        carModelAdapter.addModels(car2DbModels);
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failure is only logged to Crashlytics, and the list keeps whatever it was
                // showing.
                FirebaseCrashlytics.getInstance().log("Error on getPopularCar2dbModels " + e.getMessage());
            }
        });
    }
}
