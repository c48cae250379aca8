/*
 * Keeps a process-wide cache of nearby businesses and the user account tied to each.
 * refreshBusinessList queries around a point and replaces the list with every result whose
 * category is not "Dealership". Then, for every result including dealerships, it looks up the
 * linked user in the background, stores that user by business id and posts EventsFetchedEvent so
 * listeners can redraw.
 */
package com.norbenor.carmeets.util;

import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.activity.OnboardingActivity;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.EventsFetchedEvent;
import com.parse.ParseGeoPoint;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BusinessDatabase {
    private List<Business> mBusinesseList = new ArrayList<>();
    /**
     * Maps each business objectId to its user. It is filled by queryBusinessUser and
     * cacheBusinessUser and is never cleared here.
     */
    private HashMap<String, User> mBusinessUserMap = new HashMap<>();
    private SharedPreferences mPreferences;
    private static BusinessDatabase instance;

    /**
     * True while a query is in flight. It is set before the request and cleared in both callback
     * branches, so a second refresh is ignored until the first one finishes.
     */
    public boolean busy;

    private BusinessDatabase() {
        mPreferences = CarMeetsApp.getInstance().getPreferences();
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static BusinessDatabase getInstance() {
        if (instance == null) {
            instance = new BusinessDatabase();
        }

        return instance;
    }

    public List<Business> getBusinessList() {
        return mBusinesseList;
    }


    public User getBusinessUser(String businessId) {
        if (mBusinessUserMap.containsKey(businessId)) {
            return mBusinessUserMap.get(businessId);
        } else {
            return null;
        }
    }


    public void refreshBusinessList(LatLng latLng) {
        if (busy || OnboardingActivity.active) {
            return;
        }

        Logger.enter();

        busy = true;

        ParseGeoPoint centerPoint;
        // A null point means the app's filtered location is used as the search center.
        if (latLng == null) {
            centerPoint = CarMeetsApp.getInstance().getFilteredLocation();
            Logger.d("Querying businessList in: " + CarMeetsApp.getInstance().getFilteredLocation());
        } else {
            centerPoint = new ParseGeoPoint(latLng.latitude, latLng.longitude);
            Logger.d("Querying businessList in: " + latLng);
        }

        CarMeetsAPI.getInstance().getNearByBusinesses(centerPoint, new BusinessCallback() {
            @Override
            public void onSuccess(List<Business> list) {

                busy = false;

                processResults(list);
            }

            @Override
            public void onFailure(Exception e) {
                busy = false;
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
            }
        });
    }

    private void processResults(List<Business> list) {
        Logger.d(list.size() + " businessList found");

        mBusinesseList.clear();

        for (Business b : list) {
            // Dealerships are left out of the list, but their user is still looked up below.
            if (!b.category.equals("Dealership")) {
                mBusinesseList.add(b);
            }

            queryBusinessUser(b);
        }
    }

    private void queryBusinessUser(Business business) {
        ParseQuery<ParseUser> query = ParseQuery.getQuery("_User");
        query.whereEqualTo("business", business.parseObject);

        query.findInBackground((l, e) -> {
            // On success EventsFetchedEvent is posted once per business, even when no user
            // matched; on error nothing is stored or posted.
            if (e == null) {
                for (ParseUser user: l) {
                    // If several users point at the business, the last one returned wins, because
                    // put replaces the earlier entry.
                    mBusinessUserMap.put(business.getId(), new User(user));
                }

                // Notify listeners.
                EventBus.getDefault().post(new EventsFetchedEvent());
            }
        });
    }

    public void cacheBusinessUser(Business business, User user) {
        mBusinessUserMap.put(business.getId(), user);
    }
}
