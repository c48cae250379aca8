/*
 * Robolectric tests of the map tab. Each test puts the user at a random spot and saves events, and
 * sometimes a business, near or far from it through Parse. It then opens MainActivity on the map
 * tab and waits for the GoogleMap, comparing markers by the strings markerNames builds from their
 * tags. The first test walks the event and business cards and checks which activity each press
 * starts; the second unchecks one filter box and checks the markers left and the filter pill.
 */
package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.norbenor.carmeets.activity.MainActivity;
import com.norbenor.carmeets.activity.OnboardingActivity;
import com.norbenor.carmeets.activity.ViewBusinessActivity;
import com.norbenor.carmeets.activity.ViewEventWithDriveActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.fragment.mapcard.BusinessCardFragment;
import com.norbenor.carmeets.fragment.mapcard.EventCardFragment;
import com.norbenor.carmeets.fragment.mappage.MapPageFragment;
import com.norbenor.carmeets.util.Business;
import com.norbenor.carmeets.util.BusinessDatabase;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.EventDatabase;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Map: MapPageFragment puts the events and businesses around the user on the map, with
 * a card for each; the event filters narrow them.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    private double lat;
    private double lng;
    private MainActivity main;
    private MapPageFragment page;
    private GoogleMap map;
    private final List<ParseObject> made = new ArrayList<>();

    @Before
    public void placeUser() throws Exception {
        // Granted before any activity is built, so code that checks these permissions finds them
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE);
        // Anywhere on the globe, so that what other runs and tests left stays out of the 100 miles around.
        lat = -70 + Math.random() * 140;
        // Latitude falls in [-70, 70) and longitude in [-179, 179), so lat + 5 in the first test
        // stays below 75 degrees.
        lng = -179 + Math.random() * 358;
        // A fresh app process: no event or business cache, and no onboarding screen left open, from earlier tests.
        ReflectionHelpers.setStaticField(EventDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(BusinessDatabase.class, "instance", null);
        OnboardingActivity.active = false;
    }

    /** Takes this run's events and business off the map of later runs. */
    @After
    public void removeWhatWasMade() throws Exception {
        ParseObject.deleteAll(made);
    }

    /**
     * Sets the app's location before MainActivity is built, so the map page sees this test's
     * position from its first load.
     */
    private void openMap(ParseUser me) {
        CarMeetsApp.getInstance().updateLocation(DriveRouteTest.at(lat, lng));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.press(main.findViewById(R.id.tab_map));
        // Draining the main looper lets the tab switch finish before the map fragment is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        page = EventsTest.fragment(main.getSupportFragmentManager(), MapPageFragment.class);
        ((MapView) page.getView().findViewById(R.id.mapView)).getMapAsync(m -> map = m);
        // map is only assigned inside the getMapAsync callback, so every later marker check would
        // hit null without this wait.
        Backend.waitUntil(() -> map != null);
    }

    /**
     * An Event gives its name and a Business gives "business " plus its id. Any other tag goes
     * through String.valueOf, so an untagged marker shows as "null".
     */
    private List<String> markerNames() {
        return map.getMarkers().stream().map(Marker::getTag).map(tag -> tag instanceof Event ? ((Event) tag).name
                : tag instanceof Business ? "business " + ((Business) tag).getId() : String.valueOf(tag)).collect(Collectors.toList());
    }

    @Test
    public void mapShowsNearbyEventsAndBusinessesWithCards() throws Exception {
        ParseUser me = Backend.newUser("Mia Map");
        me.put("administrator", true);
        ParseObject business = new ParseObject(Business.KEY);
        business.put(Business.USER, me);
        business.put(Business.CATEGORY, "Shop");
        // 0.01 degree of latitude is about 0.7 miles, well inside the 100-mile radius.
        business.put(Business.LOCATION, new ParseGeoPoint(lat - 0.01, lng));
        business.save();
        made.add(business);
        me.put("business", business);
        me.save();
        made.add(EventsTest.saveEvent("Harbour Meet", "Meet", lat + 0.01, lng, 24).parseObject);
        // 5 degrees of latitude is roughly 345 miles away, so this event must not get a marker.
        made.add(EventsTest.saveEvent("Far Away Show", "Show", lat + 5, lng, 24).parseObject);

        openMap(me);
        Backend.waitUntil(() -> markerNames().contains("business " + business.getObjectId()) && markerNames().contains("Harbour Meet"));
        // Exactly two markers proves the far event was left out. The names list is the failure
        // message.
        assertEquals(markerNames().toString(), 2, map.getMarkers().size());

        EventCardFragment card = EventsTest.fragment(page.getChildFragmentManager(), EventCardFragment.class);
        Backend.waitUntil(() -> card.getView() != null && "Harbour Meet".contentEquals(((TextView) card.getView().findViewById(R.id.name)).getText()));
        Backend.press(card.getView().findViewById(R.id.touch));
        // Robolectric records the intent of the activity the card press started, and this takes
        // it.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ViewEventWithDriveActivity.class.getName(), view.getComponent().getClassName());

        androidx.viewpager.widget.ViewPager cards = page.getView().findViewById(R.id.pager);
        // Pager page 1 must hold the business card for the BusinessCardFragment lookup below to
        // find it.
        cards.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        BusinessCardFragment businessCard = EventsTest.fragment(page.getChildFragmentManager(), BusinessCardFragment.class);
        Backend.waitUntil(() -> businessCard.getView() != null);
        Backend.press(businessCard.getView().findViewById(R.id.touch));
        view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ViewBusinessActivity.class.getName(), view.getComponent().getClassName());
    }

    @Test
    public void eventFilterDropsUncheckedTypes() throws Exception {
        ParseUser me = Backend.newUser("Fay Filter");
        made.add(EventsTest.saveEvent("Canyon Drive", "Drive", lat, lng + 0.01, 24).parseObject);
        made.add(EventsTest.saveEvent("Car Park Meet", "Meet", lat, lng - 0.01, 24).parseObject);
        openMap(me);
        Backend.waitUntil(() -> markerNames().containsAll(List.of("Canyon Drive", "Car Park Meet")));

        Backend.press(page.getView().findViewById(R.id.filter));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment filters = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("event_filters");
        ((CheckBox) filters.getView().findViewById(R.id.check3)).setChecked(false);
        Backend.press(filters.getView().findViewById(R.id.apply));
        // Comparing against a one-element list checks both that Canyon Drive is gone and that
        // nothing else was added.
        Backend.waitUntil(() -> markerNames().equals(List.of("Car Park Meet")));
        TextView pill = page.getView().findViewById(R.id.filter_pill);
        // The pill counts the filters applied: one unchecked box gives "Filters - 1".
        assertEquals("Filters - 1", pill.getText().toString());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.filter_container).getVisibility());
    }
}
