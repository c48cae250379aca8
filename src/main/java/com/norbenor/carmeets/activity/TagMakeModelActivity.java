/*
 * Starting screen for picking a vehicle to tag, with three lists. A two-row horizontal grid shows
 * popular models from getPopularCar2dbModels and loads more at its right edge. A one-row list
 * shows up to four recently used models, whose object ids are read from a JSON list in
 * SharedPreferences. A horizontal garage list uses GarageAdapter in "tag" mode. The search bar and
 * the "see more" link both open TagMakeModel2Activity. The screen finishes when an
 * AddVehicleTagEvent or AddVehiclePageEvent arrives carrying a non-null model.
 */
package com.norbenor.carmeets.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norbenor.carmeets.adapter.CarModelAdapter;
import com.norbenor.carmeets.adapter.GarageAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityTagMakeModelBinding;
import com.norbenor.carmeets.event.AddVehiclePageEvent;
import com.norbenor.carmeets.event.AddVehicleTagEvent;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Car2DbModelCallback;
import com.norbenor.carmeets.util.Logger;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TagMakeModelActivity extends BaseActivity {

    private CarModelAdapter carModelAdapter;
    private CarModelAdapter recentModelAdapter;
    /**
     * Popular-grid request counter, 0 until the first right-edge scroll. The recent-list callback
     * also reads it.
     */
    private int mSkip;
    private ActivityTagMakeModelBinding binding;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            EventBus.getDefault().unregister(this);
            binding.popularList.setAdapter(null);
            binding.recentList.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered in onStart and unregistered in onDestroy; the check keeps repeated onStart
        // calls from registering it again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityTagMakeModelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.searchBar.setOnClickListener(v->navigateTo(TagMakeModel2Activity.class));
        // Lifting a touch on the search bar opens the search screen. The up event is consumed so
        // the click listener does not open it a second time.
        binding.searchBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    navigateTo(TagMakeModel2Activity.class);
                    return true;
                }
                return false;
            }
        });

        setupPopularModel();
        setupRecentModel();
        setupMyVehicle();
    }

    private void setupPopularModel() {
        Logger.i("refreshed popular model");

        binding.seeMore.setOnClickListener(v->navigateTo(TagMakeModel2Activity.class));

        StaggeredGridLayoutManager mManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);

        binding.popularList.setLayoutManager(mManager);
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
                // canScrollHorizontally(1) is false only at the right edge; dx != 0 skips
                // callbacks caused by layout.
                if ((binding.popularList != null) && (!recyclerView.canScrollHorizontally(1)) && (dx != 0)) {
                    // The request reads mSkip when it is sent, so it is advanced to the next page
                    // first, and the result goes to addModels.
                    mSkip++;
                    loadCar2dbModels(20);
                    Logger.d("paging popular car models SKIP : " + String.valueOf(mSkip));
                }
            }
        });

        loadCar2dbModels(20);
    }

    private void loadCar2dbModels(int i) {
        // Passes mSkip and i, where i is the page size; the callback reads mSkip again.
        CarMeetsAPI.getInstance().getPopularCar2dbModels(mSkip, i, new Car2DbModelCallback() {
            @Override
            public void onSuccess(List<Car2DbModel> car2dbModels) {
                // Only an empty first result hides the grid. An empty later result takes the else
                // branch, keeps the grid visible and appends nothing.
                if (car2dbModels.isEmpty() && mSkip == 0) {
                    binding.popularList.setVisibility(View.GONE);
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

    private void setupRecentModel() {
        StaggeredGridLayoutManager mManager =
                new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);

        binding.recentList.setLayoutManager(mManager);
        binding.recentList.setItemAnimator(null);
        mManager.invalidateSpanAssignments();

        recentModelAdapter = new CarModelAdapter(this);
        recentModelAdapter.setMode("tag");
        binding.recentList.setAdapter(recentModelAdapter);
        binding.recentList.setItemViewCacheSize(50);
        binding.recentList.setDrawingCacheEnabled(true);
        binding.recentList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        loadCar2dbRecent();
    }

    private void loadCar2dbRecent() {
        Gson gson = new Gson();
        // Reads the "carModel" entry, a JSON array of Car2DbModel object ids; it is null if
        // nothing was ever stored.
        SharedPreferences prefs = CarMeetsApp.getInstance().getApplicationContext().getSharedPreferences("carModel", MODE_PRIVATE);
        String json = prefs.getString("carModel", null);
        ArrayList<String> carModelObject = new ArrayList<>();
        if (json != null) {
            // A parameterized TypeToken makes Gson build an ArrayList of String.
            Type type = TypeToken.getParameterized(ArrayList.class, String.class).getType();
            carModelObject.addAll(gson.fromJson(json, type));
        }

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Car2DbModel");
        query.setLimit(4);
        // Matches at most the first four stored ids. For example, six ids give the first four, and
        // two ids give both.
        query.whereContainedIn(
                "objectId",
                carModelObject.subList(0, carModelObject.size() < 4 ? carModelObject.size() : 4)
        );
        query.findInBackground((objects, e) -> {
            // On an error or a null result, the failure is logged and the recent list keeps
            // whatever it showed.
            if (e != null || objects == null) {
                FirebaseCrashlytics.getInstance().log("Error on loadCar2dbRecent " + (e != null ? e.getMessage() : ""));
                return;
            }
            List<Car2DbModel> car2dbModels = new ArrayList<>();
            for (ParseObject object : objects) {
                car2dbModels.add(new Car2DbModel(object));
            }
            // No matches hide the whole recent section, including its layout, not only the list.
            if (objects.isEmpty()) {
                binding.recentListLayout.setVisibility(View.GONE);
            } else {
                binding.recentListLayout.setVisibility(View.VISIBLE);

                // mSkip is the popular grid's counter. The recent list replaces its models while
                // it is 0 and appends once the grid has paged.
                if (mSkip == 0) {
                    recentModelAdapter.setModels(car2dbModels);
                } else {
                    recentModelAdapter.addModels(car2dbModels);
                }
            }
        });
    }

    private void setupMyVehicle() {

        LinearLayoutManager myVehicleList = new LinearLayoutManager(getApplicationContext());
        myVehicleList.setOrientation(RecyclerView.HORIZONTAL);
        binding.myVehicleList.setLayoutManager(myVehicleList);
        // GarageAdapter is set to "tag" mode, and its engine sound display is switched off for
        // this screen.
        GarageAdapter mMyVehicleAdapter = new GarageAdapter(this, true, false);
        mMyVehicleAdapter.setFrom("tag");
        mMyVehicleAdapter.showEngineSound = false;
        binding.myVehicleList.setAdapter(mMyVehicleAdapter);

    }

    @Subscribe
    public void onMessageEvent(AddVehicleTagEvent event) {
        // Only an event carrying a model closes this screen; events without one leave it open.
        if (event.model!=null){
            finish();
        }
    }

    @Subscribe
    public void onMessageEvent(AddVehiclePageEvent event) {
        // Same rule for page events: the screen closes only when a model is attached.
        if (event.model!=null){
            finish();
        }
    }
}
