/*
 * Shows vehicle search results in a two-column grid, driven by SearchEvents received through
 * EventBus. An empty term shows the vehicles listed in the "Vehicles" search history, fetched from
 * the server and cached in mDefaults. A non-empty term runs a server search and shows matches
 * whose owner is not blocked. mSearch and SearchActivity.term are checked in the callbacks so
 * replies for an older term are discarded.
 */
package com.norbenor.carmeets.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.SearchActivity;
import com.norbenor.carmeets.adapter.VehiclesAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.SearchEvent;
import com.norbenor.carmeets.util.Vehicle;
import com.parse.FindCallback;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VehicleResultsFragment extends Fragment {

    private RecyclerView mList;
    private TextView mNoRecents;
    private VehiclesAdapter mVehicleAdapter;
    /**
     * Recently viewed vehicles. Once a query fills it, later calls reuse it; an empty result
     * leaves it empty, so the next call queries again.
     */
    private List<Vehicle> mDefaults = new ArrayList<>();
    /**
     * The latest term received; empty means the recent list is showing.
     */
    private String mSearch = "";

    public VehicleResultsFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Catches the exception thrown when mList was never set because the view was not created.
        try {
            EventBus.getDefault().unregister(this);
            mList.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_results, container, false);
        mNoRecents = view.findViewById(R.id.no_recent_search);
        mList = view.findViewById(R.id.recycler);

        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2);
        mList.setLayoutManager(linearLayoutManager);
        mVehicleAdapter = new VehiclesAdapter(getActivity());
        mList.setAdapter(mVehicleAdapter);

        loadDefaults();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible, and EventBus throws when an already
        // registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onMessageEvent(SearchEvent event) {
        // The list is dimmed while a search runs; both branches restore full opacity.
        mList.animate().alpha(0.5f);
        String search = event.getSearch();
        mSearch = search;

        if (search.isEmpty()) {
            loadDefaults();
        } else {
            showNoRecents(false);

            CarMeetsAPI.getInstance().searchVehicles(search, (list, e) -> {

                // Ignore results for a search term that is no longer current
                if (e == null && search.equals(SearchActivity.term)) {
                    List<Vehicle> vehicles = new ArrayList<>();

                    for (ParseObject parseObject : list) {
                        Vehicle vehicle = new Vehicle(parseObject);
                        // Vehicles whose owner is blocked are dropped before display.
                        if (!CarMeetsAPI.getInstance().isBlocked(vehicle.owner))
                            vehicles.add(vehicle);
                    }

                    mVehicleAdapter.setVehicles(vehicles);
                }
                // Opacity is restored even after an error or a stale reply, leaving the previous
                // results on screen.
                mList.animate().alpha(1.0f);
            });
        }
    }

    private void loadDefaults() {
        mList.animate().alpha(1.0f);

        // The query matches object ids against the history list, so only those vehicles are
        // fetched.
        if (mDefaults.isEmpty()) {
            List<String> defaults = CarMeetsApp.getInstance().getSearchHistory("Vehicles");
            ParseQuery query = ParseQuery.getQuery("Vehicles");
            query.whereContainedIn("objectId", defaults);

            query.findInBackground((FindCallback<ParseObject>) (parseObjects, e) -> {
                // A reply that arrives after a new term was typed is dropped.
                if (!mSearch.isEmpty()) return;
                if (e == null) {
                    mDefaults.clear();
                    for (ParseObject parseObject : parseObjects) {
                        mDefaults.add(new Vehicle(parseObject));
                    }

                    mVehicleAdapter.setVehicles(mDefaults);
                    // The "no recent searches" label shows when the history yields nothing or the
                    // query fails.
                    showNoRecents(mDefaults.isEmpty());
                } else showNoRecents(true);
            });
        } else {
            mVehicleAdapter.setVehicles(mDefaults);
        }
    }

    private void showNoRecents(boolean show) {
        mNoRecents.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
