/*
 * Lists one user's vehicle interests, chosen by the static mUser and type set before launch.
 * "followedVehicle" reads the user's Like rows that have a car model and wraps each model as a
 * VehiclesInterest. Other types read VehiclesInterest rows, filtered by type for next and dream
 * vehicles. Pull-to-refresh and reaching the list end both reload the whole list, and each
 * response replaces the adapter contents.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norbenor.carmeets.adapter.InterestModelAdapter;
import com.norbenor.carmeets.databinding.ActivityViewAllCarModelBinding;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Like;
import com.norbenor.carmeets.util.SwipeControllerActions;
import com.norbenor.carmeets.util.SwipeHandler;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.VehiclesInterest;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class ViewAllCarModelActivity extends BaseActivity {

    /**
     * "nextVehicle" and "followedVehicle" get their own title; any other value is titled Dream
     * Vehicle.
     */
    public static String type = "nextVehicle";
    /**
     * When null, load() starts the refresh indicator but runs no query.
     */
    public static User mUser;
    private RecyclerView list;
    private SwipeRefreshLayout mRefresh;
    private InterestModelAdapter mAdapter;
    private ActivityViewAllCarModelBinding binding;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding =  ActivityViewAllCarModelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setup();
    }
    private int mSkip = 0;

    private void setup() {
        binding.back.setOnClickListener(v -> onBackPressed());
        list = binding.list;
        if(type.equals("nextVehicle")) {
            binding.title.setText("Next Vehicle");
        }else if(type.equals("followedVehicle")) {
            binding.title.setText("Followed Vehicle");
        }else {
            binding.title.setText("Dream Vehicle");
        }
        mRefresh = binding.refresh;
        // Pull-to-refresh resets the skip count and reloads.
        mRefresh.setOnRefreshListener(() -> {
            mSkip = 0;
            load();
        });
        new SwipeHandler(new SwipeControllerActions() {
            @Override
            public void onRightClicked(int position) {
                mAdapter.remove(position);
                mAdapter.notifyItemRemoved(position);
                // After removing a row, the following rows are rebound so their positions match
                // the adapter again.
                mAdapter.notifyItemRangeChanged(position, mAdapter.getItemCount());
            }
        });
        binding.list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new InterestModelAdapter(this);
        mAdapter.setType(type);
        binding.list.setAdapter(mAdapter);
        binding.list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when the list cannot scroll further down. The dy check skips callbacks
                // with no actual scroll, such as layout passes.
                if (!recyclerView.canScrollVertically(1)) {
                    // End of list
                    if (dy != 0) {
                        load();
                    }
                }
            }
        });
        load();
        if(getIntent().getBooleanExtra("down",false)) {
            // When the "down" extra is set, the list scrolls to its end after 500 ms.
            new Handler().postDelayed(() -> {
                binding.list.smoothScrollToPosition(mAdapter.getItemCount());
            },500);
        }
    }

    private void load() {
        mRefresh.setRefreshing(true);
        if(mUser != null) {
            if(ViewAllCarModelActivity.type.equals("followedVehicle")) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery(Like.KEY);
                query.whereEqualTo(Like.USER,mUser.parseUser);
                query.whereExists(Like.CAR_MODEL);
                query.include(Like.CAR_MODEL);
                query.findInBackground((list, e) -> {
                    // The adapter is cleared on every response, so results replace rather than
                    // append. On an error, the list ends up empty.
                    mAdapter.clear();

                    mRefresh.setRefreshing(false);
                    if(e == null && list != null) {
                        List<VehiclesInterest> vehicles = new ArrayList<>();
                        for (ParseObject object : list) {
                            VehiclesInterest vehiclesInterest = new VehiclesInterest();
                            vehiclesInterest.setUser(mUser.parseUser);
                            // Each liked car model is wrapped in a VehiclesInterest for the
                            // current user so the same adapter can show it.
                            vehiclesInterest.setCar2DbModel(new Car2DbModel(new Like(object).carModel));
                            vehicles.add(vehiclesInterest);
                        }
                        mAdapter.addDB(vehicles);
                    }
                });
            } else {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("VehiclesInterest");
                query.include("user");
                query.include("car2dbModel");
                query.whereEqualTo("user",mUser.parseUser);
                // Only next and dream types add a type filter; any other value returns all of the
                // user's VehiclesInterest rows.
                if(type.equals("nextVehicle")) {
                    query.whereEqualTo("type","nextVehicle");
                } else if(type.equals("dreamVehicle")) {
                    query.whereEqualTo("type","dreamVehicle");
                }
                query.findInBackground((list, e) -> {
                    mAdapter.clear();
                    mRefresh.setRefreshing(false);
                    if(list != null && e == null) {
                        List<VehiclesInterest> vehicles = new ArrayList<>();
                        for (ParseObject object : list) {
                            vehicles.add(new VehiclesInterest(object));
                        }
                        mAdapter.addDB(vehicles);
                    }
                });
            }
        }
    }

    @Override
    public void back(View v) {
        onBackPressed();
    }
}
