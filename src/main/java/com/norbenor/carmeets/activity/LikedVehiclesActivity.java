/*
 * Shows a grid of the vehicles liked by the user in the static sParseUser, newest like first. The
 * header count comes from the static sCount as supplied, not from the rows loaded. One Parse query
 * fetches Like rows with their vehicles included; rows lacking a vehicle or an image are dropped,
 * each kept vehicle's likes are recorded in LikeDatabase, and the list goes to the adapter. Both
 * statics must be set before launch.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.VehiclesAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.Like;
import com.norbenor.carmeets.util.LikeDatabase;
import com.norbenor.carmeets.util.Vehicle;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class LikedVehiclesActivity extends BaseActivity {
	private List<Vehicle> mFollowingVehicles;

	private RecyclerView mVehicles;
	private VehiclesAdapter mVehiclesAdapter;

	public static int sCount;
	public static ParseUser sParseUser;

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Detaching the adapter releases its views; any exception is printed and otherwise
		// ignored.
		try {
			mVehicles.setAdapter(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_liked_vehicles);
		mFollowingVehicles = new ArrayList<>();
		TextView mFollowingCount = findViewById(R.id.following_count);
		String sb = "Likes " + sCount +
				" vehicles";
		mFollowingCount.setText(sb);

		mVehicles = findViewById(R.id.vehicles);
		// Four columns on tablets, two otherwise.
		GridLayoutManager mLayoutManager = new GridLayoutManager(this,
				CarMeetsApp.getInstance().isTablet() ? 4 : 2);
		mVehicles.setLayoutManager(mLayoutManager);

		mVehiclesAdapter = new VehiclesAdapter(this);
		mVehiclesAdapter.showLikes = true;
		mVehicles.setAdapter(mVehiclesAdapter);

		refresh();
	}

	/**
	 * Results are appended to mFollowingVehicles without clearing it; in this code refresh is
	 * called only once, from onBaseCreate.
	 */
	private void refresh() {
		ParseQuery<ParseObject> query = ParseQuery.getQuery(Like.KEY);
		query.whereEqualTo(Like.USER, sParseUser);
		query.whereExists(Like.VEHICLE);
		query.include(Like.VEHICLE);
		query.orderByDescending("createdAt");

		query.findInBackground((objects, e) -> {
			if (e == null) {
				for (ParseObject object : objects) {
					Like like = new Like(object);

					// Skips likes whose vehicle pointer is null or whose vehicle lacks an "image"
					// field.
					if (like.vehicle == null || !like.vehicle.has("image")) {
						continue;
					}
					LikeDatabase.getInstance().setLikes(like.vehicle);
					Vehicle vehicle = new Vehicle(like.vehicle);
					mFollowingVehicles.add(vehicle);
				}
				// The empty-state view counts only the vehicles that passed the filter, so it can
				// show even when Like rows exist.
				findViewById(R.id.no_following).setVisibility(
						mFollowingVehicles.isEmpty() ? View.VISIBLE : View.GONE);
				mVehiclesAdapter.setVehicles(mFollowingVehicles);
			} else {
				Toast.makeText(getApplicationContext(), "Failed to load following vehicles", Toast.LENGTH_SHORT).show();
				FirebaseCrashlytics.getInstance().log(e.toString());
				e.printStackTrace();
			}
		});
	}
}
