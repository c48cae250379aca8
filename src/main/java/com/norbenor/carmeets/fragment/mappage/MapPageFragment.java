/*
 * Shows car-meet events, and businesses when enabled, as markers on a Google Map with a swipeable
 * card pager below it, and keeps the two in step. The fragment asks EventDatabase and
 * BusinessDatabase to refresh, then rebuilds markers and pager when EventBus messages such as
 * EventsFetchedEvent or FilterChangeEvent arrive. updateMarkers must run before updateMapPager,
 * because a pager page index is used directly as an index into mMarkers, where event markers are
 * added before business markers. The MapView lifecycle is forwarded by hand from the fragment
 * callbacks, and the map is usable only after onMapReady sets mMap.
 */
package com.norbenor.carmeets.fragment.mappage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.BaseActivity;
import com.norbenor.carmeets.activity.CalendarActivity;
import com.norbenor.carmeets.activity.MyEventListActivity;
import com.norbenor.carmeets.adapter.MapItemPagerAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.databinding.FragmentMapPageBinding;
import com.norbenor.carmeets.dialog.EventFilterDialog;
import com.norbenor.carmeets.event.ConfigEvent;
import com.norbenor.carmeets.event.CurrentlyAttendingEvent;
import com.norbenor.carmeets.event.DoubleTapTabEvent;
import com.norbenor.carmeets.event.EnableBusinessEvent;
import com.norbenor.carmeets.event.EventUpdatedEvent;
import com.norbenor.carmeets.event.EventsFetchedEvent;
import com.norbenor.carmeets.event.FilterChangeEvent;
import com.norbenor.carmeets.event.LocationGrantedEvent;
import com.norbenor.carmeets.event.LocationUpdatedEvent;
import com.norbenor.carmeets.event.MapPageEvent;
import com.norbenor.carmeets.event.SelectMainPageEvent;
import com.norbenor.carmeets.fragment.mapcard.BusinessCardFragment;
import com.norbenor.carmeets.util.Business;
import com.norbenor.carmeets.util.BusinessDatabase;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.EventDatabase;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.User;
import com.mapbox.geojson.Point;
import com.mapbox.turf.TurfMeasurement;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MapPageFragment extends Fragment implements OnMapReadyCallback {

    // General
    private boolean mFullscreen;
    /**
     * Set once events have been fetched or cached events are shown; after that,
     * LocationUpdatedEvent no longer recenters or reloads the map.
     */
    private boolean mFetchedEvents;
    /**
     * ID of an event to select the next time the pager is rebuilt; empty means select the first
     * item. Set by EventUpdatedEvent, cleared after a fetch and in onPause.
     */
    private String mNewMeetID = "";
    /**
     * Replaced with a new adapter on every updateMapPager call.
     */
    private MapItemPagerAdapter pagerAdapter;
    /**
     * Whether business markers and cards are included; starts true, is forced false in onMapReady
     * when neither enterprise mode nor admin applies, and is toggled by the business filter
     * button.
     */
    private boolean enableBusiness = true;
    private FragmentMapPageBinding binding;
    public static String currentEventId = "";

    // Google Maps
    private GoogleMap mMap;
    /**
     * Markers currently on the map, in the order they were added: all events first, then
     * businesses. Pager positions index into this list.
     */
    private ArrayList<Marker> mMarkers = new ArrayList<>();
    /**
     * Map centre where items were last reloaded; null means pan distance is measured from the
     * filtered location instead.
     */
    private LatLng mLastCameraTarget;
    /**
     * Static, so the slide state of the overlay controls is shared by all instances of this
     * fragment; true means the next map tap slides the controls off screen.
     */
    private static boolean mapClicked = true;

    /**
     * Builds the info-window view for a marker tagged with an Event and records a "view" tracking
     * entry on each call. Upcoming events show day of month and abbreviated month, e.g. a start on
     * 5 March gives "5" and "MAR" in an English locale; events happening now show "NOW" on a green
     * circle with the date hidden.
     */
    public static View renderEventMarker(Activity activity, Marker marker) {
        Event event = (Event) marker.getTag();
        CarMeetsApp.getInstance().transactionTracking("view", "event", event.parseObject);

        // Inflated with no parent because the view is returned to the map as an info window, not
        // attached to a layout.
        View v = activity.getLayoutInflater().inflate(R.layout.view_marker_event, null);
        if (event != null) {
            if (!event.happeningNow) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(event.startTime);
                String mon = DateFormat.format("MMM", c).toString();
                String day = DateFormat.format("d", c).toString();
                ((TextView) v.findViewById(R.id.date)).setText(day);
                ((TextView) v.findViewById(R.id.month)).setText(mon.toUpperCase());
            } else {
                ((TextView) v.findViewById(R.id.month)).setText("NOW");
                v.findViewById(R.id.date).setVisibility(View.GONE);
                v.findViewById(R.id.date_container).setBackgroundResource(R.drawable.green_circle);
            }
            ((TextView) v.findViewById(R.id.name)).setText(event.name);
            ((TextView) v.findViewById(R.id.attending)).setText(event.getAttendance());
            return v;
        } else {
            return null;
        }
    }

    /** Metres from the user's location to the business. */
    private static double getBusinessMetresToMe(Business business) {
        // Turf builds points longitude first, so each Point is made from (longitude, latitude).
        Point myPoint = Point.fromLngLat(CarMeetsApp.getInstance().getLocation().getLongitude(), CarMeetsApp.getInstance().getLocation().getLatitude());
        Point businessPoint = Point.fromLngLat(business.location.getLongitude(), business.location.getLatitude());
        return TurfMeasurement.distance(businessPoint, myPoint, "metres");
    }

    /**
     * Returns the distance rounded to one decimal, in feet below 0.1 mi and in miles otherwise.
     * Example: 100 m is 0.062 mi, so feet = 328.084 and Math.round(3280.84) / 10.0 gives 328.1;
     * 1000 m is 0.621 mi, giving Math.round(6.21) / 10.0 = 0.6.
     */
    private static double getBusinessDistanceToMe(Business business) {
        double distance = getBusinessMetresToMe(business);
        // 0.000621371 converts metres to miles.
        float miles = (float) (distance * 0.000621371);
        float feet;
        if (miles < 0.1) {
            // If less than 0.1 mi then show feet
            feet = (float) (distance * 3.28084);
            return Math.round(feet * 10) / 10.0;
        } else {
            return Math.round(miles * 10) / 10.0;
        }
    }

    /** The unit of getBusinessDistanceToMe's number: feet under 0.1 mi, else miles. */
    private static String getBusinessDistanceUnit(Business business) {
        // Repeats the same conversion and 0.1 threshold as getBusinessDistanceToMe, so the label
        // matches the number when both are computed from the same location.
        float miles = (float) (getBusinessMetresToMe(business) * 0.000621371);
        return miles < 0.1 ? " Ft" : " Mi";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The binding is kept for the whole view lifetime; the MapView inside it gets its
        // lifecycle calls from the callbacks below.
        binding = FragmentMapPageBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard prevents a second registration when onStart runs again, since unregistering
        // happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize maps functionality
        MapsInitializer.initialize(CarMeetsApp.getInstance());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // MapView needs onCreate forwarded before getMapAsync is called in init.
        binding.mapView.onCreate(savedInstanceState);

        // Tapping the MapView view slides the options container right and the pager container down
        // by 100 dp when mapClicked is true, otherwise back to 0; unlike the map click listener it
        // does not flip mapClicked.
        binding.mapView.setOnClickListener((v) -> {
            if (mapClicked) {
                binding.optionsContainer.animate().translationX(PhotoTools.pxFromDp(100));
                binding.viewpagerContainer.animate().translationY(PhotoTools.pxFromDp(100));
            } else {
                binding.optionsContainer.animate().translationX(PhotoTools.pxFromDp(0));
                binding.viewpagerContainer.animate().translationY(PhotoTools.pxFromDp(0));
            }
        });

        // Init Viewpager
        init();
    }

    /**
     * Initialize fragment
     */
    private void init() {
        // Slide animation
        binding.pager.setAlpha(0);
        binding.pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.padding_med));
        // Selecting a page moves the camera to the marker at the same index and opens its info
        // window, which ties pager order to marker order.
        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int selectedItem) {
                selectMarker(selectedItem, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Asynchronous; onMapReady runs once the map is available, and mMap stays null until then,
        // which is why several methods check it.
        binding.mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Assigned first because setMapStyle and centerMap use mMap, and centerMap does nothing
        // while it is null.
        mMap = googleMap;
        // Setup map UI items
        loadMapItems();
        setMapStyle();
        centerMap(false);
        // OnMapClickListener
        mMap.setOnMapClickListener(point -> {
            if (mapClicked) {
                binding.optionsContainer.animate().translationX(binding.optionsContainer.getTranslationX() + PhotoTools.pxFromDp(220));
                binding.myEvents.animate().translationX(-(binding.viewpagerContainer.getTranslationX() + PhotoTools.pxFromDp(220)));
                binding.viewpagerContainer.animate().translationY(binding.viewpagerContainer.getTranslationY() + PhotoTools.pxFromDp(220));

            } else {
                binding.optionsContainer.animate().translationX(PhotoTools.pxFromDp(0));
                binding.myEvents.animate().translationX(PhotoTools.pxFromDp(0));
                binding.viewpagerContainer.animate().translationY(PhotoTools.pxFromDp(0));
            }
            mapClicked = !mapClicked;
        });

        // Show user location if user has permission
        if (CarMeetsApp.getInstance().checkGPSPermission(getActivity())) {
            mMap.setMyLocationEnabled(true);
        }

        // Set min zoom
        mMap.setMinZoomPreference(CMConfig.CONFIG_MIN_ZOOM);

        // Reloads items around the new centre only after a pan of more than 134 miles from the
        // last reload point, or from the filtered location before any reload. Example: a 150-mile
        // pan sets mLastCameraTarget to the new centre and refreshes events and businesses there;
        // a 100-mile pan reloads nothing.
        mMap.setOnCameraIdleListener(() -> {
            LatLng latLng = mMap.getCameraPosition().target;
            Location location1 = new Location("");
            if (mLastCameraTarget != null) {
                location1.setLatitude(mLastCameraTarget.latitude);
                location1.setLongitude(mLastCameraTarget.longitude);
            } else {
                location1.setLatitude(CarMeetsApp.getInstance().getFilteredLocation().getLatitude());
                location1.setLongitude(CarMeetsApp.getInstance().getFilteredLocation().getLongitude());
            }
            Location location2 = new Location("");
            location2.setLatitude(latLng.latitude);
            location2.setLongitude(latLng.longitude);

            // distanceTo returns metres; 0.000621371 converts them to miles.
            double distanceMiles = (location1.distanceTo(location2) * 0.000621371);

            if (distanceMiles > 134) {
                mLastCameraTarget = latLng;
                loadMapItems(latLng);
            }
        });

        // Marker click listener
        mMap.setOnInfoWindowClickListener(marker -> {
            if (marker.getTag() != null) {
                viewItemPage(marker);
            }
        });
        // Pager onMarkerClickListener to load the selected item
        mMap.setOnMarkerClickListener(marker -> {
            if (marker.getTag() instanceof Event) {
                Event event = (Event) marker.getTag();
                int index = pagerAdapter.getItemIndexOf("event_" + event.getId());
                binding.pager.setCurrentItem(index);
            } else if (marker.getTag() instanceof Business) {
                Business business = (Business) marker.getTag();
                int index = pagerAdapter.getItemIndexOf("business_" + business.getId());
                binding.pager.setCurrentItem(index);
            }
            return false;
        });
        // Marker custom info view
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            // A non-null view here replaces the whole info window; when this returns null,
            // getInfoContents also returns null, so the map shows its default window.
            @Override
            public View getInfoWindow(Marker marker) {
                // Fragment is not attached to an activity
                if (getActivity() == null)
                    return null;

                // Render the view as item object
                if (marker.getTag() instanceof Event) {
                    return renderEventMarker(getActivity(), marker);
                } else if (marker.getTag() instanceof Business) {

                    // Render once without tracking before the final render
                    try {
                        // The first render skips profile tracking and its view is discarded; after
                        // a 10 ms sleep on this thread the tracked render is returned, so each
                        // opening records one profile view.
                        renderBusinessMarker(getActivity(), mMap, marker, false);
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return renderBusinessMarker(getActivity(), mMap, marker);
                }
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });

        // Hide the map toolbar and my-location button
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);

        // Casts the host activity to BaseActivity to navigate to the calendar screen.
        binding.calendar.setOnClickListener(v -> {
            ((BaseActivity) getActivity()).navigateTo(CalendarActivity.class);
        });
        binding.filter.setOnClickListener(v -> {
            // Open a bottom sheet dialog fragment
            EventFilterDialog filterDialog = new EventFilterDialog();
            filterDialog.show(getChildFragmentManager(), "event_filters");
        });
        binding.filterContainer.setOnClickListener(v -> {
            // Open a bottom sheet dialog fragment
            EventFilterDialog filterDialog = new EventFilterDialog();
            filterDialog.show(getChildFragmentManager(), "event_filters");
        });

        // The filter pill stays hidden until a FilterChangeEvent reports a non-zero filter count.
        binding.filterContainer.setVisibility(View.GONE);

        // Hide Business filter unless enterprise is enabled or the user is an admin
        if (!CMConfig.ENTERPRISE_ENABLE && !User.isAdmin()) {
            // With enableBusiness false, updateMarkers and the pager adapter leave businesses out.
            enableBusiness = false;
            binding.businessFilter.setVisibility(View.GONE);
        }
        // Business filter
        binding.businessFilter.setOnClickListener(v -> {
            // Toggle show businesses
            enableBusiness = !enableBusiness;
            // Tints the button with the accent colour when businesses are shown and grey when
            // hidden; the EnableBusinessEvent posted next is also received by this fragment, which
            // rebuilds markers and pager.
            binding.businessFilter.setBackgroundTintList(enableBusiness ?
                    getResources().getColorStateList(R.color.color_accent) :
                    ColorStateList.valueOf(Color.GRAY));
            // Refresh map pins
            EventBus.getDefault().post(new EnableBusinessEvent(enableBusiness));
        });
        binding.myEvents.setOnClickListener(v -> {
            // Open the user's event list
            Intent intent = new Intent(getActivity(), MyEventListActivity.class);
            getActivity().startActivity(intent);
        });
    }

    /**
     * Opens the detail screen for the tapped info window's Event or Business through the app
     * singleton; any other tag does nothing.
     */
    private void viewItemPage(Marker marker) {
        if (marker.getTag() instanceof Event) {
            CarMeetsApp.getInstance().viewEvent(((Event) marker.getTag()).getId());
        } else if (marker.getTag() instanceof Business) {
            CarMeetsApp.getInstance().viewBusiness(((Business) marker.getTag()).getId());
        }
    }

    /**
     * Centres on the filtered location at zoom 11, animated for a tab double-tap and instant
     * otherwise; does nothing before the map is ready.
     */
    private void centerMap(boolean animated) {
        Logger.enter();
        if (mMap != null) {
            ParseGeoPoint filteredLocation = CarMeetsApp.getInstance().getFilteredLocation();
            if (animated) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(filteredLocation.getLatitude(), filteredLocation.getLongitude()), 11));
            } else {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(filteredLocation.getLatitude(), filteredLocation.getLongitude()), 11));
            }
        }
    }

    /**
     * Rebuilds markers from the cached lists, clears mLastCameraTarget so the next pan is measured
     * from the new filtered location, and animates there at zoom 11.
     */
    private void applyLocationFilter() {
        updateMarkers();
        mLastCameraTarget = null;
        if (mMap != null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(CarMeetsApp.getInstance().getFilteredLocation().getLatitude(), CarMeetsApp.getInstance().getFilteredLocation().getLongitude()), 11));
        }
    }

    /**
     * Set the map theme based on the user's past filter selection
     */
    private void setMapStyle() {
        // Get current time filter and check the map theme
        int timeFilter = EventDatabase.getInstance().getTimeFilter();
        // Time-filter values of 4 and above get the past map style; updateMapPager uses the same
        // value as an index into CarMeetsApp.TIMES.
        boolean isPast = timeFilter >= 4;
        ThemeManager.getInstance().setMapStyle(mMap, isPast ? ThemeManager.getInstance().getPastMapStyle() : ThemeManager.getInstance().getMapStyle());
    }

    /**
     * Only requests fresh data; markers and pager are rebuilt when this fragment later receives
     * EventsFetchedEvent or another rebuilding message.
     */
    private void loadMapItems() {
        // Refresh events and businesses
        refreshEvents();
        refreshBusinessList();
    }

    /**
     * Used after a long pan; does nothing unless the user is logged in.
     */
    private void loadMapItems(LatLng latLng) {
        if (User.isLoggedIn()) {
            refreshEvents(latLng);
            refreshBusinessList(latLng);
        }
    }

    private void refreshEvents() {
        refreshEvents(null);
    }

    private void refreshEvents(LatLng latLng) {
        if (User.isLoggedIn()) {
            // Refresh events
            EventDatabase.getInstance().refreshEvents(latLng);
        }
    }

    private void refreshBusinessList() {
        refreshBusinessList(null);
    }

    private void refreshBusinessList(LatLng latLng) {
        // Uses the same enterprise-or-admin condition that hides the business filter in
        // onMapReady.
        if (User.isLoggedIn() && (CMConfig.ENTERPRISE_ENABLE || User.isAdmin())) {
            // Refresh business list
            BusinessDatabase.getInstance().refreshBusinessList(latLng);
        }
    }

    /**
     * position must be a valid index into mMarkers, and pager pages are expected to line up with
     * it; animated moves take 500 ms.
     */
    private void selectMarker(int position, boolean animate) {
        Logger.enter();
        // No markers to select from
        if (mMarkers.isEmpty()) {
            return;
        }

        Marker marker = mMarkers.get(position);
        if (animate) {
            mMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()), 500, null);
        } else {
            mMap.moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }

        marker.showInfoWindow();
    }

    /**
     * Old markers are removed and the list cleared even when the map is not ready, so mMarkers
     * never keeps markers from an earlier build; events are then re-added before businesses.
     */
    private void updateMarkers() {
        // Put all markers on the map
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
        if (mMap == null) {
            return;
        }
        // Event Marker Updates
        updateEventMarkers();
        // Business Marker Updates
        if (enableBusiness) {
            updateBusinessMarkers();
        }
    }

    private void updateEventMarkers() {
        // Render events on map
        for (Event e : EventDatabase.getInstance().getEvents()) {
            // Each marker keeps its Event as the tag, which the click, info-window and pager code
            // read back.
            ParseGeoPoint geoPoint = e.location;
            MarkerOptions markerOptions = new
                    MarkerOptions().position(new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude())).icon(BitmapDescriptorFactory.fromResource(e.getMarker()));
            Marker eventMarker = mMap.addMarker(markerOptions);
            eventMarker.setTag(e);
            mMarkers.add(eventMarker);
        }
    }

    /**
     * Same as updateEventMarkers for businesses, and called only when enableBusiness is true.
     */
    private void updateBusinessMarkers() {
        for (Business b : BusinessDatabase.getInstance().getBusinessList()) {
            ParseGeoPoint geoPoint = b.location;
            MarkerOptions markerOptions = new
                    MarkerOptions().position(new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude())).icon(BitmapDescriptorFactory.fromResource(b.getMarker()));
            Marker businessMarker = mMap.addMarker(markerOptions);
            businessMarker.setTag(b);
            mMarkers.add(businessMarker);
        }
    }

    /** END OF MAP SECTION **/

    private void updateMapPager() {
        // Pager adapter
        pagerAdapter = new MapItemPagerAdapter(getChildFragmentManager());
        // refreshMapItems receives the same enableBusiness flag as updateMarkers, so pages and
        // markers stay in step.
        binding.pager.setAdapter(pagerAdapter);
        pagerAdapter.refreshMapItems(enableBusiness);
        binding.noEvents.setVisibility(pagerAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        // Shown only when the adapter has no pages, naming the current time filter from TIMES in
        // lower case.
        binding.noEvents.setText("No events in the " + CarMeetsApp.TIMES[EventDatabase.getInstance().getTimeFilter()].toString().toLowerCase());
        // With a pending meet ID, the event-list index i doubles as the marker index, which holds
        // because updateMarkers adds event markers first; the move is instant, and if no event
        // matches nothing is selected. Otherwise the first marker is selected with animation.
        if (!mNewMeetID.isEmpty()) {
            for (int i = 0; i < EventDatabase.getInstance().getEvents().size(); i++) {
                if (EventDatabase.getInstance().getEvents().get(i).getId().equals(mNewMeetID)) {
                    // Open pager with selected meet to scroll to
                    selectMarker(i, false);
                    return;
                }
            }
        } else {
            selectMarker(0, true);
        }
    }

    /**
     * Mark the events as fetched
     */
    private void hideEventsProgress() {
        // Only sets mFetchedEvents.
        try {
            mFetchedEvents = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onMessageEvent(CurrentlyAttendingEvent event) {
        // User RSVP'd attending indicator
        boolean confirmed = event.confirmed;
    }

    /**
     * Fades in the pager hidden at alpha 0 in init, rebuilds markers and pager, then clears
     * mNewMeetID so a pending selection applies to this rebuild only.
     */
    @Subscribe
    public void onMessageEvent(EventsFetchedEvent event) {
        Logger.enter();
        // Show the pager and refresh map items after load has finished
        mFetchedEvents = true;
        binding.pager.animate().alpha(1);
        updateMapItemUI();
        mNewMeetID = "";
        CarMeetsApp.getInstance().checkAttendingEvents();
        hideEventsProgress();
    }

    /**
     * Remembers the updated event's ID, jumps the camera there at zoom 11 and rebuilds, so
     * updateMapPager selects that event's marker without animation.
     */
    @Subscribe
    public void onMessageEvent(EventUpdatedEvent event) {
        Logger.enter();
        if (event.getEvent() != null) {
            mNewMeetID = event.getEvent().getId();
            ParseGeoPoint geoPoint = event.getEvent().location;
            if (mMap != null) {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()), 11));
            }
            updateMapItemUI();
        }
    }

    /**
     * Restyles the map, rebuilds markers from cached data and recentres, updates the filter
     * button, then requests fresh data for the new filters.
     */
    @Subscribe
    public void onMessageEvent(FilterChangeEvent event) {
        // Set map theme
        setMapStyle();

        // Update the current location to account for local filter
        applyLocationFilter();

        // Check filters
        int filterCount = CarMeetsApp.getInstance().getPreferences().getInt("filter_change", 0);

        // Update UI
        if (filterCount > 0) {
            // Filter pill
            binding.filter.setVisibility(View.GONE);
            // The "filter_change" preference holds the active filter count; a non-zero count swaps
            // the plain filter button for a pill showing it, e.g. "Filters - 3".
            binding.filterContainer.setVisibility(View.VISIBLE);
            binding.filterPill.setText("Filters - " + String.valueOf(filterCount));
        } else {
            // Default filter
            binding.filter.setVisibility(View.VISIBLE);
            binding.filterContainer.setVisibility(View.GONE);
        }

        loadMapItems();
    }

    /**
     * Receives the toggle posted by the business filter button and rebuilds with or without
     * businesses.
     */
    @Subscribe
    public void onMessageEvent(EnableBusinessEvent event) {
        enableBusiness = event.enableBusiness;
        updateMapItemUI();
    }

    /**
     * Acts only until events have been fetched: centres on the filtered location, then requests
     * data when no events are cached, or shows the cached events and marks them fetched.
     */
    @Subscribe
    public void onMessageEvent(LocationUpdatedEvent event) {
        if (!mFetchedEvents) {
            centerMap(false);
            // Refresh map items (events & businesses)
            if (EventDatabase.getInstance().getEvents().isEmpty()) {
                loadMapItems();
            } else {
                hideEventsProgress();
                updateMapItemUI();
            }
        }
    }

    private void updateMapItemUI() {
        Logger.enter();
        updateMarkers();
        updateMapPager();
    }

    @Subscribe
    public void onMessageEvent(LocationGrantedEvent event) {
        if (mMap != null) {
            // Turns on the location dot only if fine or coarse location permission is granted;
            // before onMapReady nothing happens, and onMapReady checks the permission itself.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mMap.setMyLocationEnabled(true);
        }
    }

    @Subscribe
    public void onMessageEvent(ConfigEvent event) {
        applyConfig();
    }

    @Subscribe
    public void onMessageEvent(SelectMainPageEvent event) {
        // Stop any playing video
        CarMeetsApp.getInstance().stopVideoPlayer(-1);
    }

    /**
     * Tab index 2 is treated as this map tab; a double tap recentres with animation.
     */
    @Subscribe
    public void onMessageEvent(DoubleTapTabEvent event) {
        // Check if tab selection is on Map tab
        if (event.index == 2) {
            centerMap(true);
        }
    }

    /**
     * Page 1 shows the drive view, activates the child DriveFragment and pauses this MapView; any
     * other page hides the drive view and resumes the MapView. pauseMap gets true only for page 0,
     * and the DriveFragment is looked up by ID on each message.
     */
    @Subscribe
    public void onMessageEvent(MapPageEvent event) {
        int position = event.page;

        // Check if user has switched to the Drive tab to pause/unpause the map and stop drive mode
        binding.driveContainer.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        ((DriveFragment) getChildFragmentManager().findFragmentById(R.id.driveFragment)).pauseMap(position == 0);

        // Pause map if it is viewing the Drive tab
        if (position == 1) {
            ((DriveFragment) getChildFragmentManager().findFragmentById(R.id.driveFragment)).activate();
            binding.mapView.onPause();

            // Log drive mode view
            CarMeetsApp.getInstance().logAnalyticsEvent("view_drive");
        } else {
            binding.mapView.onResume();
        }
    }

    /**
     * Reapplies CMConfig.CONFIG_MIN_ZOOM when a ConfigEvent arrives; before onMapReady the value
     * is applied there instead.
     */
    private void applyConfig() {
        Logger.enter();
        if (mMap != null) {
            mMap.setMinZoomPreference(CMConfig.CONFIG_MIN_ZOOM);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The binding null checks skip the MapView call when no view has been created.
        if (binding != null) {
            binding.mapView.onResume();
        }
        if (mFetchedEvents) {
            hideEventsProgress();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears any pending meet selection so it does not apply after the fragment returns.
        mNewMeetID = "";
        if (binding != null) {
            binding.mapView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        if (binding != null) {
            // The MapView is destroyed with the view, before super, while binding still references
            // it.
            binding.mapView.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onStart, so handlers keep receiving messages while the
        // fragment is stopped.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tracked variant, used for the info window that is actually shown.
     */
    public View renderBusinessMarker(Activity activity, GoogleMap map, Marker marker) {
        return renderBusinessMarker(activity, map, marker, true);
    }

    /**
     * Uses the cached business user from BusinessDatabase when present, otherwise runs a
     * synchronous Parse query for the first _User whose "business" points to this business and
     * fetches it, blocking the calling thread on the network. Fills name, distance with unit,
     * phone and cover image; a ParseException from the lookup is caught and the layout is returned
     * with those fields unset.
     */
    public View renderBusinessMarker(Activity activity, GoogleMap map, Marker marker, boolean trackingEnabled) {
        View v = activity.getLayoutInflater().inflate(R.layout.view_marker_business, null);
        Business business = (Business) marker.getTag();

        // The query is built on every call but runs only on a cache miss.
        ParseQuery query = ParseQuery.getQuery("_User");
        query.whereEqualTo("business", business.parseObject);
        try {
            User businessUser = null;
            // Check business data
            if (BusinessDatabase.getInstance().getBusinessUser(business.getId()) != null) {
                businessUser = BusinessDatabase.getInstance().getBusinessUser(business.getId());
            }
            // Looks up user and gets latest data
            if (businessUser == null) {
                // getFirst throws ParseException when no user matches, which the catch below
                // handles.
                businessUser = new User((ParseUser) query.getFirst().fetch());
            }
            // Set business using ParseUser
            if (businessUser != null) {
                if (trackingEnabled) {
                    CarMeetsApp.getInstance().transactionTracking("view", "profile", businessUser.parseUser);
                }
                ((TextView) v.findViewById(R.id.name)).setText(businessUser.name);
                // Business Distance
                ((TextView) v.findViewById(R.id.distance)).setText(String.valueOf(getBusinessDistanceToMe(business)) + getBusinessDistanceUnit(business));
                // The phone row and its divider appear only for a non-empty phone, and the row's
                // final text is the formatted number.
                if (business.phone != null && !business.phone.isEmpty()) {
                    // Business Distance
                    ((TextView) v.findViewById(R.id.phone)).setText(String.valueOf(getBusinessDistanceToMe(business)) + " Mi");
                    ((TextView) v.findViewById(R.id.phone)).setVisibility(View.VISIBLE);
                    v.findViewById(R.id.phone_bar).setVisibility(View.VISIBLE);
                    ((TextView) v.findViewById(R.id.phone)).setText(BusinessCardFragment
                            .formatPhoneNumber(business.phone));
                }
                // Business profile image
                CircleImageView businessImage = v.findViewById(R.id.business_image);
                if (businessUser.coverImage != null) {
                    // Glide loads asynchronously into the circle image and shows the broken-image
                    // drawable if the load fails.
                    Glide.with(CarMeetsApp.getInstance()).load(businessUser.coverImage.getUrl()).error(R.drawable.ic_broken_image).dontAnimate().apply(PhotoTools.PREFER_RGB_565).into(businessImage);
                }
            } else {
                // Could not get Business user
                Logger.e("Failed to get the business: ");
                // Logs the business object ID to Crashlytics and shows a toast to the user.
                FirebaseCrashlytics.getInstance().log(business.parseObject.getObjectId() + " business doesn't link to a user. Please check");
                Toast.makeText(activity, "Failed to load business user", Toast.LENGTH_SHORT).show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return v;
    }
}
