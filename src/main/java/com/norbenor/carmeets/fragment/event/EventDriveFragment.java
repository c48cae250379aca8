/*
 * Shows one car-meet event on a Google map and lets the user start or stop a drive to it and
 * switch live mode on or off. onCreateView wires the buttons and calls load(), which finds the
 * event in EventDatabase or fetches it from Parse and then calls init(); init() fills the header
 * and calls activate(), which waits for the map, configures it and calls coldStart(). coldStart()
 * reloads the markers, requests a route, centers the camera, sets up the Ably client and applies
 * the map style, but runs at most once per five minutes. Ably messages arrive in onMessage and
 * add, move or remove user markers held in mUserMarkers, whose size updateCounts shows. EventBus
 * events start or stop the drive and switch between this map and a child DriveFragment.
 */
package com.norbenor.carmeets.fragment.event;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.elconfidencial.bubbleshowcase.BubbleShowCase;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseBuilder;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.DriveActivity;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.databinding.FragmentEventDriveBinding;
import com.norbenor.carmeets.event.DoubleTapTabEvent;
import com.norbenor.carmeets.event.GoToDriveEvent;
import com.norbenor.carmeets.event.LikeEvent;
import com.norbenor.carmeets.event.MapPageEvent;
import com.norbenor.carmeets.fragment.mappage.DriveFragment;
import com.norbenor.carmeets.service.DriveService;
import com.norbenor.carmeets.util.DriveUtils;
import com.norbenor.carmeets.util.DrivingStatus;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.EventDatabase;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.User;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.directions.v5.models.RouteOptions;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.navigation.base.trip.model.RouteProgress;
import com.mapbox.navigation.core.MapboxNavigationProvider;
import com.mapbox.navigation.core.directions.session.RoutesRequestCallback;
import com.mapbox.navigation.core.trip.session.RouteProgressObserver;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import io.ably.lib.realtime.AblyRealtime;
import io.ably.lib.realtime.Channel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Receives Ably channel messages through onMessage and marker-added callbacks through
 * onMarkerAdded. It is registered as a route progress observer in onCreateView when a navigation
 * instance already exists.
 */
public class EventDriveFragment extends Fragment implements DriveUtils.AblyMessageListener, DriveUtils.OnMarkerAddedListener, RouteProgressObserver{

    /**
     * Intent extra key that load() reads to find the event's object id.
     */
    public static final String ID = "id";
    public static final String TYPE = "type";
    /**
     * Set by the first activate() call, so map setup and the first coldStart run only once per
     * fragment instance.
     */
    public boolean activated = false;
    private FragmentEventDriveBinding binding;
    /**
     * Time in milliseconds of the last coldStart run. It stays 0 until the map has loaded once,
     * and onResume checks it before rebuilding the Ably client.
     */
    private long mLastLoad;
    private GoogleMap mMap;
    private MapView mMapView;
    /**
     * User markers keyed by user object id. DriveUtils.updateMarker fills this map, onMessage
     * reads it, and its size is the count shown by updateCounts.
     */
    private HashMap<String, Marker> mUserMarkers = new HashMap<>();
    private Event mEvent;
    /**
     * Markers for the viewed event and for events happening now; coldStart removes them all before
     * adding them again.
     */
    private List<Marker> mEventMarkers = new ArrayList<>();
    private static ArrayList<LatLng> points;
    /**
     * The route line now on the map. Each new route removes it, so only one line is drawn at a
     * time.
     */
    private Polyline currentRoute;
    private ParseGeoPoint myLocation;
    private ParseGeoPoint eventLocation;
    /**
     * True from the start of a user query until its first result page is handled. updateCounts
     * shows nothing while it is set.
     */
    private boolean mLoading = true;
    private Activity activity = null;
    /**
     * Bezel scale steps for the start sequence, alternating pulses with rest steps at 1. The final
     * 15f step runs 700 ms in crankEngine, and its vibration lasts (long)(30 * 15) = 450 ms.
     */
    private float[] scales = new float[]{1.1f, 1f, 1.15f, 1f, 1.2f, 1f, 1.25f, 1f, 1.3f, 1f, 15f};
    /**
     * Index of the current step in crankEngine. It is a single field, so every listener from every
     * crankEngine call reads the same counter.
     */
    private int animationIndex = 0;
    private DrivingStatus drivingStatus;
    private AlertDialog mSelectVehicleDialog;
    /**
     * Event channel named "drive_Events_" plus the event's object id; "new" and "remove" notices
     * are published on it from goLive.
     */
    private Channel mDriveChannel;
    /**
     * Created lazily in setupAbly, closed in onPause and set to null in onResume so that it is
     * built again.
     */
    private AblyRealtime mAbly;
    /**
     * Marker for the user's own position. centerMap replaces it on every call so the map never
     * shows a second copy.
     */
    private Marker mMyMarker;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onStart() {

        super.onStart();
        // onStart runs each time the fragment starts again, and greenrobot EventBus throws if the
        // same subscriber registers twice. Unregistering happens in onDestroy.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the fragment's own inflater and not attached to the container; the root is
        // returned at the end.
        binding = FragmentEventDriveBinding.inflate(getLayoutInflater());
        mMapView = binding.mapView;
        // MapView needs the fragment lifecycle forwarded to it: onCreate here, then onResume,
        // onPause and onDestroy in the matching callbacks.
        mMapView.onCreate(savedInstanceState);
        // The observer is registered only when a navigation instance already exists. stopDrive and
        // onDestroy unregister it.
        if (MapboxNavigationProvider.isCreated()){
            MapboxNavigationProvider.retrieve().registerRouteProgressObserver(this);
        }
        try {
            // Initializes the Maps SDK so BitmapDescriptorFactory can be used before the map is
            // ready; a failure is only printed.
            MapsInitializer.initialize(getContext().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.currentVehicle.setOnClickListener((view -> {
            // With an empty garage a toast is shown, and the vehicle dialog is opened in both
            // cases.
            if(CarMeetsAPI.getInstance().getGarage().isEmpty()){
                Toast.makeText(getActivity(),"Please add a vehicle to select one to drive in",Toast.LENGTH_SHORT).show();
            }
            mSelectVehicleDialog = CarMeetsApp.getInstance().selectVehicle(678,getActivity());
        }));
        binding.start.setOnClickListener(view ->{
            // While driving, a plain click only shows a hint; the drive ends through the
            // long-press path.
            if(CarMeetsApp.getInstance().isDriving()){
                Toast.makeText(getContext(), "Long press to end drive", Toast.LENGTH_SHORT).show();
            } else {
                // Asks first when now is earlier than one hour before the start. For an event 90
                // minutes away the dialog appears; at 45 minutes away the drive starts at once.
                if (new Date(new Date(mEvent.startTime).getTime() - 60 * 1000 * 60).getTime() > new Date().getTime()) {
                    askingToDrive();
                } else {
                    startDrive();
                }
            }
        });
        // A long press ends an active drive; otherwise it behaves like a click, with the same
        // one-hour rule.
        binding.start.setOnLongClickListener(view -> {
            if (CarMeetsApp.getInstance().isDriving()) {
                stopDrive();
                return true;
            } else {
                if (new Date(new Date(mEvent.startTime).getTime() - 60 * 1000 * 60).getTime() > new Date().getTime()) {
                    askingToDrive();
                } else {
                    startDrive();
                }
                // Returning true consumes the long press, so the click listener does not also
                // run when the press is released.
                return true;
            }
        });
        binding.goLive.setOnClickListener(v -> goLive());
        binding.currentDrive.setOnClickListener(view -> goToDrive());

        // The blink animation on the resume view starts here and is not restarted in onResume.
        binding.resume.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.blink));
        // Reads the event id from the host activity's intent, not from fragment arguments.
        load(getActivity().getIntent());

        // With tab extra 1, plays the short stop sequence that stopDrive uses and clears the
        // driving flag, but does not call updatePrivateDrivingStatus.
        if (getActivity().getIntent().getIntExtra("tab", 0) == 1) {
            crankEngine(new float[]{1.14f, 1, 1.2f, 1, 1.1f, 1}, () -> {
                binding.engineLed.animate().alpha(0).setDuration(500);
                binding.currentDrive.setVisibility(View.GONE);
                User.setDriving(false);
            }, false);
        }

        return binding.getRoot();
    }

    /**
     * Builds the Ably client and event channel only while mAbly is null, then reloads nearby users
     * on every call. Any exception is logged and the fragment goes on without realtime updates.
     */
    private void setupAbly() {
        try{
           if( mAbly == null) {
               mAbly = new AblyRealtime(getString(R.string.ably_key));
               // Needs mEvent and its parseObject, so this may run only after load() has set the
               // event.
               mDriveChannel = mAbly.channels.get("drive_Events_" + mEvent.parseObject.getObjectId());
               DriveUtils.subscribeToChannel(mDriveChannel, this);
           }

           loadUsers();
        }catch (Exception e){
            Logger.e("#Ably init fail");
            e.printStackTrace();
        }

    }

    /**
     * Needs mMap to be set. The marker is tagged with the Event so that a click on its info window
     * opens the event.
     */
    private void loadEventMarker() {
        ParseGeoPoint location = mEvent.location;
        Marker marker = mMap.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())).icon(BitmapDescriptorFactory.fromResource(mEvent.getMarker())));
        marker.setTag(mEvent);
        mEventMarkers.add(marker);
    }

    /**
     * Adds one marker, tagged with its Event, for each event in EventDatabase whose happeningNow
     * flag is set.
     */
    private void loadEventsHappeningNow(){
        List<Event> events = EventDatabase.getInstance().getEvents();
        for(Event e : events){
            if(!e.happeningNow) continue;
            ParseGeoPoint location = e.location;
            Marker marker = mMap.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())).icon(BitmapDescriptorFactory.fromResource(e.getMarker())));
            marker.setTag(e);
            mEventMarkers.add(marker);
        }
    }

    /**
     * Runs the query on a new thread for at most 20 users within CarMeetsApp.RADIUS miles of the
     * current location, newest updatedAt first. The result is passed to loadUsersHelper with skip
     * 0.
     */
    private void loadUsers(){
        mLoading = true;
            new Thread(() -> {
                ParseQuery<ParseUser> parseQuery = CarMeetsApp.getInstance().getUserQuery();
                parseQuery.include("current_vehicle");
                parseQuery.whereWithinMiles("last_location", CarMeetsApp.getInstance().getLocation(), CarMeetsApp.RADIUS);
                parseQuery.addDescendingOrder("updatedAt");
                parseQuery.setLimit(20);

                parseQuery.setSkip(0);
                parseQuery.findInBackground((list, e) -> {
                    // The raw-typed cast turns the callback's list into a List<ParseUser> without
                    // copying it.
                    loadUsersHelper(0, (List<ParseUser>)(List)list,e);
                });
            }).start();

    }

    /**
     * Subscribes to the channel of each user who has a last_location, is not blocked and is
     * driving by DriveUtils.isDriving. On a query error it shows a toast, but only while attached
     * to an activity.
     */
    private void loadUsersHelper(int skip,List<ParseUser> parseUsers, ParseException e){
        if(e == null){
            for(ParseUser u : parseUsers) {
                if (u.getParseGeoPoint("last_location") != null && !CarMeetsAPI.getInstance().isBlocked(u)) {
                    if (DriveUtils.isDriving(u)) {
                        DriveUtils.subscribeToChannel(mAbly, u.getObjectId(), this);
                    }
                }
            }
        }else if(getActivity() != null)
            Toast.makeText(getActivity(), "Failed to load users", Toast.LENGTH_SHORT).show();

        // Only the page with skip 0 ends the loading state and refreshes the counts and drive
        // controls.
        if(skip == 0) {
            mLoading = false;
            refresh();
        }
    }

    /**
     * Started on its own thread by coldStart. It asks the navigator for a route from the app's
     * current location to the event, draws it and then starts navigation. A failed or canceled
     * request leaves any earlier line as it is.
     */
    private void showRouteToEvent(){
        myLocation = CarMeetsApp.getInstance().getLocation();
        eventLocation = mEvent.location;

        // GeoJSON points take longitude first, the reverse of LatLng.
        Point origin = Point.fromLngLat(myLocation.getLongitude(), myLocation.getLatitude());
        Point destination = Point.fromLngLat(eventLocation.getLongitude(), eventLocation.getLatitude());
                List<Point> list = new ArrayList<>();
                list.add(origin);
                list.add(destination);
                CarMeetsApp.getInstance().getNavigator().requestRoute(list, new RoutesRequestCallback() {
                    @Override
                    public void onRoutesReady(@NonNull List<? extends DirectionsRoute> list) {
                        // Set the route line string on the map
                        DirectionsRoute currentRoute = list.get(0);
                        // The route geometry is decoded at precision 6, matching the six-decimal
                        // polyline encoding Mapbox directions use.
                        List<Point> path = LineString.fromPolyline(currentRoute.geometry(), 6).coordinates();
                        ArrayList<LatLng> points = new ArrayList<>();

                        // The exact origin and destination are added around the decoded path, so
                        // the line reaches both markers even where the route starts or ends on a
                        // nearby road.
                        points.add(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
                        for (Point p : path)
                            points.add(new LatLng(p.latitude(), p.longitude()));
                        points.add(new LatLng(eventLocation.getLatitude(), eventLocation.getLongitude()));

                            PolylineOptions lineOptions = new PolylineOptions();

                            lineOptions.addAll(points);
                            lineOptions.width(16);
                            lineOptions.color(Color.parseColor("#1976D2")).geodesic(true).zIndex(8);
                        // Removes the previous line before adding the new one, which keeps
                        // currentRoute the only route on the map.
                        if(EventDriveFragment.this.currentRoute != null) EventDriveFragment.this.currentRoute.remove();
                           EventDriveFragment.this.currentRoute =  mMap.addPolyline(lineOptions);
                        CarMeetsApp.getInstance().getNavigator().startNavigation();
                    }

                    @Override
                    public void onRoutesRequestFailure(@NonNull Throwable throwable, @NonNull RouteOptions routeOptions) {

                    }

                    @Override
                    public void onRoutesRequestCanceled(@NonNull RouteOptions routeOptions) {

                    }
                });
    }

    /**
     * Does nothing until the map is ready. Otherwise it redraws the user's own marker, picks a
     * zoom from the distance to the event, moves the camera and limits the camera target to a box
     * around the user.
     */
    private void centerMap(boolean animate){
        if(mMap ==null) return;
        ParseGeoPoint location = CarMeetsApp.getInstance().getLocation();
            if (mMyMarker != null) mMyMarker.remove();
            Marker marker = mMap.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.my_marker)));
            mMyMarker = marker;

            // The own-position marker carries the event as its tag, so a click on its info window
            // opens the event, as for event markers.
            marker.setTag(mEvent);
            float[] distance = new float[1];
            int zoomLevel = 12;
            // eventLocation is set by showRouteToEvent, which coldStart starts on another thread
            // just before this. Until that has run the zoom stays at 12.
            if (location != null && eventLocation != null) {
                Location.distanceBetween(location.getLatitude(), location.getLongitude(), eventLocation.getLatitude(), eventLocation.getLongitude(), distance);
                // Example: 8000 m gives getZoomLevel 12, and the extra minus one makes 11, which
                // leaves some room around both points. The min and max zoom preferences from
                // activate then keep the result between 7 and 14.
                zoomLevel = getZoomLevel(distance[0]);
                zoomLevel -= 1;
            }
            if (animate){
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(location.getLatitude(), location.getLongitude()), zoomLevel));
            }else{
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(location.getLatitude(), location.getLongitude()), zoomLevel));
            }


            // Keep the camera within two degrees of the current location
            double northEastLatitude = location.getLatitude()-2;
            double southWestLatitud = location.getLatitude()+2;
            double southWestLongitude = location.getLongitude()-2;
            double northEastLongitude = location.getLongitude()+2;
            LatLngBounds googleMapBoundary = null;
            try {
                // The corners are (lat-2, lon-2) and (lat+2, lon+2), the southwest-then-northeast
                // order LatLngBounds needs. The constructor throws on a bad order or range, which
                // the catch only prints.
                googleMapBoundary = new LatLngBounds(new LatLng(northEastLatitude, southWestLongitude), new LatLng(southWestLatitud, northEastLongitude));
                // Set the boundary to our current map
                if (mMap != null && googleMapBoundary != null)
                    mMap.setLatLngBoundsForCameraTarget(googleMapBoundary);
            } catch (Exception d) {
                d.printStackTrace();
            }
        }

    /**
     * Each doubling of the distance lowers the zoom by one, starting from 16 at 500 m. For
     * example, 1000 m gives 15, 3000 m gives 16 - 2.585 = 13.41, cut to 13, and 0 m gives
     * infinity, which the int cast turns into Integer.MAX_VALUE.
     */
    public int getZoomLevel(double distance) {
        double zoomLevel = 16 - Math.log(distance / 500) / Math.log(2);
        return (int) zoomLevel;
    }

    /**
     * Confirms an early start. Yes starts the drive and posts a LikeEvent; No only dismisses the
     * dialog.
     */
    private void askingToDrive() {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getActivity());

        alertDialogBuilder.setMessage(R.string.asking_drive).setPositiveButton(R.string.yes, (dialog, id) ->{
            startDrive();
            EventBus.getDefault().post(new LikeEvent());
        }).setNegativeButton(R.string.no, (dialog, id) -> dialog.dismiss());

        alertDialogBuilder.show();
    }


    /**
     * Marks the user as driving to this event and gives the app a GPS location copied from its
     * last known position. It then plays the full start sequence, and only when that ends does it
     * open DriveActivity.
     */
    private void startDrive(){
        CarMeetsApp.getInstance().updatePrivateDrivingStatus(true, mEvent);

        ParseGeoPoint location = CarMeetsApp.getInstance().getLocation();
        Location location2 = new Location("");
        location2.setLatitude(location.getLatitude());
        location2.setLongitude(location.getLongitude());
        CarMeetsApp.getInstance().setGPSLocation(location2);

        crankEngine(scales, () -> goToDrive(), true);
    }


    /**
     * Ends the drive and plays the short stop sequence only while driving. The route observer is
     * unregistered either way.
     */
    private void stopDrive(){
        if(CarMeetsApp.getInstance().isDriving()) {

            CarMeetsApp.getInstance().updatePrivateDrivingStatus(false, mEvent);
            float[] scale = new float[]{1.14f, 1, 1.2f, 1, 1.1f, 1};
            crankEngine(scale, () -> {
                binding.engineLed.animate().alpha(0).setDuration(500);
                binding.currentDrive.setVisibility(View.GONE);
                User.setDriving(false);
            }, false);
        }
        if (MapboxNavigationProvider.isCreated()) MapboxNavigationProvider.retrieve().unregisterRouteProgressObserver(this);
    }


    /**
     * The first call always passes the check because mLastLoad starts at 0. Markers are cleared
     * and reloaded only when the map exists; the route, camera, realtime and style steps run
     * anyway.
     */
    public void coldStart(){
        // check if five minutes have passed since the last load
        if(System.currentTimeMillis() - mLastLoad > 1000 * 60 * 5) {
                // clear user markers and event markers
                for(Marker marker : mUserMarkers.values())
                    marker.remove();
                mUserMarkers.clear();

                for(Marker marker : mEventMarkers)
                    marker.remove();
                mEventMarkers.clear();
                if (mMap != null) {
                    loadEventsHappeningNow();
                    loadEventMarker();
                }

            // The route request runs off the main thread; its callback then draws on the map.
            new Thread(this::showRouteToEvent).start();

            centerMap(true);
            setupAbly();
            setMapStyle();
            // The timestamp is set after all the steps, so an exception before this line leaves
            // the next call free to run.
            mLastLoad = System.currentTimeMillis();
        }
    }

    /**
     * Looks for the event in EventDatabase by id first. If it is not there, it fetches the event
     * from Parse, including its host, and accepts a cached result up to ten minutes old. init()
     * runs in either case, but only once the event is known.
     */
    private void load(Intent intent) {
        String eventId = intent.getStringExtra(ID);
        for (int i =  0; i < EventDatabase.getInstance().getEvents().size(); i++) {
            Event currentEvent =  EventDatabase.getInstance().getEvents().get(i);

            // A missing id extra compares as not equal here, so the code falls through to the
            // Parse query.
            if(currentEvent.getId().equals(eventId)){
                mEvent = currentEvent;
                init();
                break;
            }
        }

        if( mEvent == null){
            Logger.d("Fetching event: " + eventId);
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Events");
            query.whereEqualTo("objectId", eventId);
            query.include("host");

            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
            query.setMaxCacheAge(10 * 60 * 1000); // Keep cache for 10 minutes

            query.getFirstInBackground((object, e) -> {
                if(e == null){
                    mEvent = new Event(object);
                    init();
                }else{
                    Logger.e("Failed to get the event: " + e.getMessage());
                    Toast.makeText(getActivity().getApplicationContext(), "Failed to load event", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Animates the bezel through the given scales one step at a time; each step's end starts the
     * next until the array is used up, and then action runs. View.animate() returns the same
     * animator each time, so the listener and interpolator set here stay in place for every later
     * step. The start sequence lasts 10 × 50 + 700 = 1200 ms; in the stop sequence every step runs
     * 50 ms, so six steps take 300 ms.
     */
    private void crankEngine(float[] scales, Runnable action, boolean start) {
        animationIndex = 0;
        final Vibrator v = (Vibrator) CarMeetsApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        final View bezel = binding.bezel;
        binding.bezel.animate().scaleX(scales[animationIndex]).scaleY(scales[animationIndex]).setInterpolator(new DecelerateInterpolator()).setDuration(50).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Vibrates only on pulse steps, for 30 ms times the scale; for example, 1.2 gives
                // 36 ms.
                if (scales[animationIndex] != 1.0f)
                    v.vibrate((long) (30 * scales[animationIndex]));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ++animationIndex;
                if (animationIndex < scales.length) {
                    ViewPropertyAnimator animate = bezel.animate().scaleX(scales[animationIndex]).scaleY(scales[animationIndex]);
                    if (start)
                        animate.setDuration(animationIndex == scales.length - 1 ? 700 : 50);
                    else
                        animate.setDuration(animationIndex == 0 ? 300 : 50);
                } else
                    action.run();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The engine LED fades in or out over 500 ms at the same time as the bezel steps.
        binding.engineLed.animate().alpha(start ? 1.0f : 0).setDuration(500);
    }

    /**
     * Fills the header and the countdown and then activates the map. It needs mEvent to be set and
     * binding to be inflated.
     */
    private void init(){
        binding.eventTitle.setText(mEvent.name);
        binding.eventLocation.setText(mEvent.address);

        binding.startTime.setText("Start time " +
                DateFormat.format("h:mm a", mEvent.startTime));

        // Milliseconds left until the end; a negative value means the event is over.
        double time = new Date(mEvent.endTime).getTime() - new Date().getTime();

        // Clamped at 0, so once the start has passed the countdown reads 0 days, 0 hours and 00
        // minutes. Example: 90,061,000 ms gives 1 day, 25 % 24 = 1 hour and 1501 % 60 = 01
        // minutes.
        long toStart = Math.max(0, new Date(mEvent.startTime).getTime() - new Date().getTime());
        String dates =
                (toStart / 86400000) + ":" + (toStart / 3600000 % 24) + ":" + String.format("%02d", toStart / 60000 % 60);

        if(time < 0){
            binding.timeToEvent.setText(Html.fromHtml("<font color=" + "#8bc34a" + ">" + "Event is finished" + "</font>"));
        }else {
            // The dates string holds three colon-separated fields, read here as days, hours
            // and minutes to the start.
            binding.timeToEvent.setText(Html.fromHtml("<font color=" + "#8bc34a" + ">" + dates.split(":")[0] + "</font>" +
                    " Days" + " <font color=" + "#8bc34a" + ">" + dates.split(":")[1] + "</font>" + " Hours" + " <font color=" + "#8bc34a" + ">" + dates.split(":")[2] + "</font>" + " Minutes" + " to Begin Drive "));
        }


        activate();
    }

    private Date getUTCTime(Date date){
        Calendar calendar1 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar1.setTime(date);
        return calendar1.getTime();
    }

    /**
     * Does nothing unless the fragment is added. The LED and current-drive button follow the
     * driving status, the vehicle chip shows only while live, and then the counts are updated.
     */
    private void refresh() {
        if(isAdded()) {
            binding.engineLed.animate().alpha(CarMeetsApp.getInstance().getIsDrivingFromDrivingStatus() ? 1.0f : 0).setDuration(500);
            binding.currentDrive.setVisibility(CarMeetsApp.getInstance().getIsDrivingFromDrivingStatus() ? View.VISIBLE : View.GONE);
            binding.currentVehicle.setVisibility(User.isLive() ? View.VISIBLE :  View.GONE);
            updateCounts();
        }
    }

    /**
     * Toggles live mode. The first time, an explanation dialog appears, and its OK button saves
     * the liveDialog flag and calls goLive again, which then takes the branch that turns live on.
     * Turning live off asks for confirmation, then stops any drive, stops DriveService and
     * publishes "remove" on the event channel. The camera recenter and vehicle refresh at the end
     * run at once, before any dialog is answered.
     */
    private void goLive() {
        Vibrator vibratorManager = (Vibrator) CarMeetsApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        if(!User.isLive()){
            vibratorManager.vibrate(10);
            if(!CarMeetsApp.getInstance().getPreferences().getBoolean("liveDialog", false)){
                AlertDialog dialog = new AlertDialog.Builder(getContext())
                        .setMessage("Going LIVE does not share your exact location with others nearby. Your location will be scrambled for privacy. You may turn it off at any time")
                        .setPositiveButton(R.string.ok, (dialog2, which) -> {
                            dialog2.dismiss();
                            CarMeetsApp.getInstance().getPreferences().edit().putBoolean("liveDialog", true).apply();
                            Toast.makeText(getContext(), "Now Live", Toast.LENGTH_SHORT).show();
                            goLive();
                        }).create();
                dialog.show();
            }else {
                User.setLive(true, e -> {
                    Logger.d("Sending new:");
                    // Once the live flag is saved, other clients on the event channel are told
                    // this user's id with a "new" message.
                    DriveUtils.publishToChannel(mDriveChannel, "new", ParseUser.getCurrentUser().getObjectId());
                });
                refresh();
                setMapStyle();
            }
        } else {
            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setMessage("Are you sure you want to stop Live Mode?" + (CarMeetsApp.getInstance().isDriving() ? " This will also end the drive" : ""))
                    .setPositiveButton(R.string.ok, (dialog2, which) -> {
                        dialog2.dismiss();
                        stopDrive();
                        User.setLive(false, e ->  {
                            CarMeetsApp.getInstance().stopService(new Intent(getActivity(), DriveService.class));
                            DriveUtils.publishToChannel(mDriveChannel, "remove", ParseUser.getCurrentUser().getObjectId());
                        });
                        Toast.makeText(getContext(), "No longer Live", Toast.LENGTH_SHORT).show();
                        refresh();
                        setMapStyle();
                    }).create();
            dialog.show();
        }
        centerMap(true);
        binding.currentVehicle.refresh();
    }

    /**
     * Live mode uses the theme's normal map style; otherwise the past style is applied.
     */
    private void setMapStyle(){
        ThemeManager.getInstance().setMapStyle(mMap, User.isLive() ? ThemeManager.getInstance().getMapStyle() : ThemeManager.getInstance().getPastMapStyle());
    }

    /**
     * Runs its body only once. The map arrives asynchronously, and coldStart is called from inside
     * that callback, so the first marker, route and camera work always has a map.
     */
    public void activate() {
        if(activated) return;
        activated = true;

        mMapView.getMapAsync(googleMap -> {
            mMap = googleMap;
            mMap.getUiSettings().setZoomControlsEnabled(false);
            mMap.getUiSettings().setCompassEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
            mMap.getUiSettings().setMapToolbarEnabled(false);
            // Zoom is kept between 7 and 14, which also caps the levels worked out in centerMap.
            mMap.setMaxZoomPreference(14);
            mMap.setMinZoomPreference(7);

            // Markers for events happening now are added only if no event markers exist yet; the
            // viewed event's marker is added regardless.
            if(mEventMarkers.isEmpty())
                loadEventsHappeningNow();
            loadEventMarker();
            // A tag that is not an Event is cast to ParseUser. Profiles open only for users whose
            // live flag is set.
            mMap.setOnInfoWindowClickListener(marker -> {

                if(marker.getTag() != null) {
                    if (marker.getTag() instanceof Event) {
                        CarMeetsApp.getInstance().viewEvent(((Event) marker.getTag()).getId());
                    } else {
                        ParseUser user = (ParseUser) marker.getTag();
                        // Don't allow to see profiles for users not live
                        if (!user.getBoolean("live")) return;
                        CarMeetsApp.getInstance().viewProfile(user.getObjectId());
                    }
                }
            });

            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    // A full custom window from DriveUtils replaces the default frame, so
                    // getInfoContents is never used.
                    return  DriveUtils.getInfoWindow(getActivity(), marker, false);
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });

            // Returning true consumes the click, which suppresses the default camera move and info
            // window for markers with an empty title. A null title throws, is caught and falls
            // back to the default behavior.
            mMap.setOnMarkerClickListener(marker -> {
                try {
                    return marker.getTitle().isEmpty();
                }catch (Exception e){
                    return false;
                }
            });
            coldStart();
        });
    }

    /**
     * Removes the live and is_driving entries from User.me(), then opens DriveActivity for this
     * event with type "Events".
     */
    private void goToDrive() {
        User.me().remove("live");
            User.me().remove("is_driving");
        Intent intent = new Intent(getActivity(), DriveActivity.class);
            intent.putExtra("driveType", "Events");
        intent.putExtra("driveObjectId", mEvent.parseObject.getObjectId());
        startActivity(intent);

        // The fade transition must follow startActivity to apply to that transition.
        getActivity().overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    /**
     * Ignores messages once detached, then handles them on the UI thread because marker and map
     * calls need the main thread. Messages from "main" carry a user id; any other source carries a
     * position for a user already on the map.
     */
    @Override
    public void onMessage(String from, String type, String data) {
        if(getContext() == null || getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            String[] coords;
            String id;
            if(from.equals("main")){
                switch (type){
                    case "new":
                        // a user is driving subscribe to their channel
                        // a user went live, get them from parse and add them to the map
                        DriveUtils.subscribeToChannel(mAbly, data, EventDriveFragment.this);
                        // Blocked users are fetched but never get a marker.
                        CarMeetsApp.getInstance().getUserQuery().getInBackground(data, (parseUser, e) -> {
                            if(e == null && parseUser != null) {
                                if(!CarMeetsAPI.getInstance().isBlocked(parseUser))
                                    DriveUtils.updateMarker(true, mMap, mUserMarkers, parseUser, this);
                            }
                        });
                        break;
                    case "remove":
                        // user is offline remove from array if we know about them
                        mAbly.channels.get(data).unsubscribe();
                        CarMeetsApp.getInstance().getUserQuery().getInBackground(data, (parseUser, e) -> {
                            if(e == null && parseUser != null) {
                                if(!CarMeetsAPI.getInstance().isBlocked(parseUser))
                                    DriveUtils.updateMarker(false, mMap, mUserMarkers, parseUser, this);
                            }
                        });
                        break;
                    case "update":
                        // user went live or updated their profile
                        DriveUtils.subscribeToChannel(mAbly, data, EventDriveFragment.this);
                        CarMeetsApp.getInstance().getUserQuery().getInBackground(data, (parseUser, e) -> {
                            if(e == null && parseUser != null) {
                                if(!CarMeetsAPI.getInstance().isBlocked(parseUser))
                                    DriveUtils.updateMarker(true, mMap, mUserMarkers, parseUser, this);
                            }
                        });
                        break;
                }
            } else {
                // drive broadcast
                coords = data.split(",");
                id = coords[0];
                try {
                    double lat = Double.parseDouble(coords[1]);
                    double lon = Double.parseDouble(coords[2]);
                    if (mUserMarkers.containsKey(id)) {
                        Marker marker = mUserMarkers.get(id);
                        // This return only ends handling of this one message.
                        if(marker.getTag() == null) return;
                        ParseUser user = (ParseUser) marker.getTag();
                        // When DriveUtils.sDrivingUsers says the user drives but the cached user
                        // object does not, the object is marked as driving at the new spot and
                        // redrawn. Otherwise the existing marker glides to the new spot over 3000
                        // ms.
                        if(DriveUtils.sDrivingUsers.containsKey(id) && DriveUtils.sDrivingUsers.get(id) && !DriveUtils.isDriving(user)){
                            user.put("is_driving", true);
                            user.put("last_location", new ParseGeoPoint(lat, lon));
                            marker.setTag(user);
                            DriveUtils.updateMarker(true,mMap, mUserMarkers, user, this);
                        }
                        else if(user.getObjectId().equals(id))
                            DriveUtils.smoothAnimateMarker(marker, new LatLng(lat, lon), 3000);
                    }
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
            }
        });
    }

    /**
     * Shows nothing while users are loading or when detached. The total is exact up to 50, "50+"
     * from 51 to 100 and "100+" above 100; for example, 73 markers show as "50+". Live users are
     * counted only among markers whose tag is set.
     */
    private void updateCounts(){
        if(mLoading || getActivity() == null) return;
        String users = mUserMarkers.size() + "";
        if(mUserMarkers.size() > 100)
            users = "100+";
        else if(mUserMarkers.size() > 50)
            users = "50+";
        int live = 0;
        for (Map.Entry<String, Marker> entry : mUserMarkers.entrySet()) {
            Marker value = entry.getValue();
            if(value.getTag() == null) continue;
            ParseUser user = (ParseUser) value.getTag();
            if (user.getBoolean("live"))
                live++;
        }

        if(getActivity() != null)
            binding.liveCounter.setText(String.format(getString(R.string.live_count),users, live));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the bezel, which the start sequence leaves scaled up to 15.
        binding.bezel.setScaleX(1);
        binding.bezel.setScaleY(1);
        if (mMapView != null)
            mMapView.onResume();
        if(User.isLive())
            binding.currentVehicle.refresh();
        // The realtime client closed in onPause is created again once the map has loaded.
        if (mAbly != null && mLastLoad != 0) {
            // Clearing the field makes setupAbly build a new client and channel, and it reloads
            // users too.
            mAbly = null;
            setupAbly();
        }
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Closes the realtime connection while the fragment is not in the foreground; onResume
        // replaces the client.
        if(mAbly != null) {
            mAbly.close();
        }

        if(binding != null)
            binding.mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration done in onStart.
        EventBus.getDefault().unregister(this);
        if(binding != null)
            binding.mapView.onDestroy();

        // Balances the registration in onCreateView, so the destroyed fragment no longer gets
        // route progress.
        if (MapboxNavigationProvider.isCreated()) MapboxNavigationProvider.retrieve().unregisterRouteProgressObserver(this);
    }

    @Override
    public void onMarkerAdded() {
        updateCounts();
    }

    private BubbleShowCaseBuilder getBuilder(String title, String description, int id) {
        return new BubbleShowCaseBuilder(getActivity())
                .title(title)
                .description(description)
                .titleTextSize(18)
                .descriptionTextSize(14)
                .backgroundColorResourceId(R.color.colorPrimary)
                .textColorResourceId(R.color.white)
                .showOnce(title)
                .listener(new BubbleShowCaseListener() {
                    @Override
                    public void onTargetClick(BubbleShowCase bubbleShowCase) {

                    }

                    @Override
                    public void onBubbleClick(BubbleShowCase bubbleShowCase) {

                    }

                    @Override
                    public void onCloseActionImageClick(BubbleShowCase bubbleShowCase) {

                    }

                    @Override
                    public void onBackgroundDimClick(BubbleShowCase bubbleShowCase) {
                        bubbleShowCase.dismiss();
                    }
                })
                .highlightMode(BubbleShowCase.HighlightMode.VIEW_SURFACE)
                .targetView(binding.getRoot().findViewById(id));
    }

    /**
     * Pauses the map view when b is true, resumes it otherwise.
     */
    public void pauseMap(boolean b) {
        if(b) mMapView.onPause();
        else mMapView.onResume();
    }

    /**
     * Double-tapping the tab at index 2 recenters the camera with an animation.
     */
    @Subscribe
    public void onMessageEvent(DoubleTapTabEvent event){
        if(event.index == 2)
            centerMap(true);
    }

    @Subscribe
    public void onMessageEvent(MapPageEvent mapPageEvent){
        int page = mapPageEvent.page;
        DriveFragment driveFragment = (DriveFragment) getChildFragmentManager().findFragmentById(R.id.driveFragment);
        driveFragment.pauseMap(page == 0);
        if(page == 1) {
            driveFragment.activate();
            binding.mapView.onPause();
            CarMeetsApp.getInstance().logAnalyticsEvent("view_drive");
        }else {
            binding.mapView.onResume();
        }
    }

    @Override
    public void onRouteProgressChanged(@NonNull RouteProgress routeProgress) {

    }

    @Subscribe
    public void onMessageEvent(GoToDriveEvent event) {
        if(event.start)
            startDrive();
        else
            stopDrive();
    }
}
