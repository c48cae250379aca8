/*
 * Runs the live drive screen: it shows the user's position and other drivers on a Google map, lets
 * the user post dispatch text and hazard or police reports, and, for event or business drives,
 * draws a Mapbox route with turn instructions. When a DriveService instance already exists,
 * creation goes straight to startRealtime; otherwise it starts the service, and startRealtime runs
 * when a DriveServiceEvent arrives on EventBus. startRealtime requests the map, routes service
 * locations into setLocation, and subscribes this activity to the service's main and drive
 * channels, whose messages reach onMessage and update mMarkers, drivers and the dispatch text.
 * Reports saved to Parse or received from channels become timed map markers that renderMessages
 * prunes, and stop or exit clear the driving status and finish the screen.
 */
package com.norbenor.carmeets.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elconfidencial.bubbleshowcase.BubbleShowCase;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseBuilder;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseListener;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseSequence;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.databinding.ActivityDriveBinding;
import com.norbenor.carmeets.databinding.DialogDriveTermsBinding;
import com.norbenor.carmeets.dialog.DriversDialog;
import com.norbenor.carmeets.dialog.HazardDialog;
import com.norbenor.carmeets.event.DriveEvent;
import com.norbenor.carmeets.event.DriveServiceEvent;
import com.norbenor.carmeets.event.DriverEvent;
import com.norbenor.carmeets.event.GoToDriveEvent;
import com.norbenor.carmeets.event.LiveEvent;
import com.norbenor.carmeets.event.LogoutEvent;
import com.norbenor.carmeets.event.SelectUserEvent;
import com.norbenor.carmeets.event.SelectVehicleEvent;
import com.norbenor.carmeets.service.DriveService;
import com.norbenor.carmeets.util.Business;
import com.norbenor.carmeets.util.DispatchMessage;
import com.norbenor.carmeets.util.DriveUtils;
import com.norbenor.carmeets.util.DrivingStatus;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.KeyboardUtils;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PeopleCallback;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.User;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.directions.v5.models.RouteOptions;
import com.mapbox.api.directions.v5.models.StepManeuver;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.navigation.base.trip.model.RouteProgress;
import com.mapbox.navigation.base.trip.model.RouteProgressState;
import com.mapbox.navigation.core.MapboxNavigation;
import com.mapbox.navigation.core.MapboxNavigationProvider;
import com.mapbox.navigation.core.directions.session.RoutesRequestCallback;
import com.mapbox.navigation.core.trip.session.RouteProgressObserver;
import com.mapbox.turf.TurfMeasurement;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import io.ably.lib.realtime.CompletionListener;
import io.ably.lib.types.AblyException;
import io.ably.lib.types.ErrorInfo;
import io.ably.lib.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Receives three kinds of callback: the Google map being ready, realtime channel messages through
 * DriveUtils.AblyMessageListener, and Mapbox route progress. Most state is touched from the UI
 * thread, because onMessage hops to it with runOnUiThread.
 */
public class DriveActivity extends AppCompatActivity implements OnMapReadyCallback, DriveUtils.AblyMessageListener, RouteProgressObserver {

    /**
     * The two camera modes: chase mode uses ZOOM_CLOSE with a 45 degree tilt, and overview mode
     * uses ZOOM_FAR with no tilt. ZOOM_FAR is also set as the map's minimum zoom in onMapReady, so
     * the overview is the furthest the user can zoom out.
     */
    private static final float ZOOM_FAR = 8.0f;
    private static final float ZOOM_CLOSE = 16.0f;
    private static final String PRIVATE_DRIVE = "private_navigation";
    /**
     * Static, so it keeps counting across instances of this screen. It goes up by one on each
     * LOCATION_TRACKING progress update and goes back to 0 on ROUTE_COMPLETE, or during OFF_ROUTE
     * when it holds exactly 1000.
     */
    private static int mapTimer = 0;
    /**
     * Evaluated when this activity is created, so it holds the id of the user signed in for this
     * drive.
     */
    private final String ID = User.getId();
    /**
     * Both are static and are reset to null in onCreate, so a new drive never shows the previous
     * drive's destination. They are filled in only when the Parse lookup in setupEventDrive or
     * setupBusinessDrive returns an object.
     */
    private static Event mEvent;
    private static Business mBusiness;
    /**
     * These strings serve three purposes: Parse class names, the values of the driveType intent
     * extra matched in startRealtime and exit, and the middle part of the channel names.
     */
    private static final String EVENT_DRIVE = "Events";
    private static final String BUSINESS_DRIVE = "Business";
    /**
     * Time in milliseconds of the last last_location save. It starts at 0, so the first location
     * update always saves.
     */
    public long lastLocationSave = 0;
    /**
     * True from the moment recognized speech is placed in the input until the 3000 ms auto-send
     * fires or cancelSpeech runs.
     */
    public boolean mSendSpeech;
    protected PowerManager.WakeLock mWakeLock;
    /**
     * Runs the repeating marker pruning posted by renderMessages. onDestroy clears all of its
     * callbacks.
     */
    private Handler mHandler = new Handler();
    private Marker mMyMarker;
    /**
     * Other drivers' map markers, keyed by Parse user objectId. Each add path checks containsKey
     * first, so each user gets at most one marker.
     */
    HashMap<String, Marker> mMarkers;
    private static final String KEY_SHOW_TERMS = "drive_terms";
    /**
     * Channel name prefixes. For example, event "e1" gives "main_Events_e1" and "drive_Events_e1".
     */
    private static final String MAIN_ = "main_";
    private static final String DRIVE_ = "drive_";
    /**
     * Keyed by the report time in milliseconds, which renderMessages compares against
     * HAZARD_MARKER_TIME. A put with an existing key replaces that entry. Police markers go in
     * this array as well, and their circles go in mPoliceCircles under the same time.
     */
    private LongSparseArray<Marker> mHazardMarkers = new LongSparseArray<>();
    private LongSparseArray<Circle> mPoliceCircles = new LongSparseArray<>();
    /**
     * Camera state. mChaseCam picks the mode. mZooming is true while the zoom button's animation
     * runs. mFocused says whether the user's own marker was in view after the last gesture, and
     * setLocation follows the user only while it is true. mUserTouch records that a gesture moved
     * the camera.
     */
    private boolean mChaseCam = true;
    private boolean mZooming = false;
    private boolean mFocused = true;
    private boolean mUserTouch = false;
    private HazardDialog mHazardDialog;
    GoogleMap mMap;
    private MapView mMapView;
    /**
     * 300000 ms, which is five minutes. This single value sets how long report markers live, how
     * often they are pruned, and the minimum gap between two hazard or police reports.
     */
    private long HAZARD_MARKER_TIME = 300000;
    private BottomSheetBehavior sheetBehavior;
    private AlertDialog mSelectVehicleDialog;
    /**
     * True when the intent carries no driveType extra. False means an event or business drive, and
     * in that case the driveType and driveObjectId extras are read.
     */
    private boolean isPublic = true;
    /**
     * Filled by the nearby-user queries and by onMessage. viewDrivers passes it out through a
     * DriverEvent.
     */
    List<User> drivers = new ArrayList<>();
    /**
     * The route drawn by showRouteToEvent. It is removed before the next route is drawn, so only
     * one such route shows at a time.
     */
    private Polyline currentRoute;
    private ActivityDriveBinding binding;
    /**
     * Last own position in Mapbox order (longitude, latitude). onRouteProgressChanged measures the
     * distance to the next maneuver from it.
     */
    private Point myPoint;

    public DriveActivity() {
        this.mMarkers = new HashMap<>();
    }

    /**
     * onStart runs every time the screen becomes visible, and EventBus rejects registering the
     * same subscriber twice, so registration is guarded.
     */
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        binding = ActivityDriveBinding.inflate(getLayoutInflater());
        super.onCreate(savedInstanceState);

        setContentView(binding.getRoot());
        mMapView = binding.map;
        // A MapView needs its host's lifecycle forwarded to it. onCreate, onResume, onPause,
        // onLowMemory and onDestroy each pass the matching call on.
        mMapView.onCreate(savedInstanceState);
        mHazardDialog = new HazardDialog(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setStackFromEnd(true);

        CarMeetsApp.setupTouchFeedback(true, false, binding.sendDispatch, binding.back);
        CarMeetsApp.setupTouchFeedback(false, true, binding.endDrive);

        // Reset at each creation, because these static fields otherwise hold the previous drive's
        // destination.
        isPublic = getIntent().getStringExtra("driveType") == null;
        mEvent = null;
        mBusiness = null;

        // The send button and the keyboard's editor action both go through
        // dispatchMessage(boolean), which reads and clears the input.
        binding.sendDispatch.setOnClickListener(v -> {
            dispatchMessage(isPublic);
        });


        // If the service already exists, realtime starts now. Otherwise the service is started, as
        // a foreground service on API 26 and later, and startRealtime runs later from the
        // DriveServiceEvent handler.
        if (DriveService.getInstance() != null) {
            startRealtime();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, DriveService.class));
            } else {
                startService(new Intent(this, DriveService.class));
            }
        }

        // The screen is kept on for the whole drive. The lock is acquired with no timeout and
        // released in onDestroy.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "carmeets:drive");
        mWakeLock.acquire();

        binding.inputDispatch.setOnEditorActionListener((v, actionId, event) -> {
            dispatchMessage(isPublic);
            // Returning true consumes the editor action, so the keyboard does no default action
            // after the send.
            return true;
        });


        hideSoftKeyboard();
        // While the keyboard shows, the mic button moves up 100 dp. When the keyboard hides,
        // fullscreen mode ends and the status text is saved, so status edits persist without a
        // separate save button.
        KeyboardUtils.addKeyboardToggleListener(binding.root, isVisible -> {
            binding.speech.animate().translationY(isVisible ? PhotoTools.pxFromDp(100f) : 0f);
            if (!isVisible) {
                fullscreen(false);
                User.saveStatus(binding.status.getText().toString());
            }
        });

        binding.invite.setOnClickListener(v -> {
            // Request id 2002 marks this pick as a drive invite. The picked user comes back
            // through the SelectUserEvent handler, which checks the same id.
            CarMeetsApp.pickUser(DriveActivity.this, 2002);
        });

        // The tutorial bubbles and the terms dialog are both set up on creation. Each one shows
        // only while its own preference allows it.
        setupTutorial();
        showTermsDialog();
        setupIndicator();
    }

    /**
     * The window token comes from the focused view. When no view has focus, nothing is hidden.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Needs a live DriveService instance. The listener sends every GPS fix to setLocation, and
     * onDestroy clears it again.
     */
    private void initGPS() {
        DriveService.getInstance().initGPS();
        DriveService.getInstance().setListener(location -> setLocation(location));
    }

    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // The status text is reloaded here and saved in onPause, so edits made elsewhere while
        // this screen was paused show up.
        binding.status.setText(User.getStatus());
        binding.vehicle.refresh();
    }

    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        User.saveStatus(binding.status.getText().toString());
    }

    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }


    /**
     * Hazard and police reports are limited to one per HAZARD_MARKER_TIME through the
     * last_hazard_time preference, so a report at 12:00 blocks the next one until 12:05. That
     * time is written here once the check passes, whatever the outcome of the save below.
     */
    private void dispatchMessage(String type, String text, boolean isPublic) {
        // Only police and hazard reports are rate limited. For example, with the last report at t
        // = 0 and a new one at t = 120000, the gap is 120000, which is less than 300000, so a
        // toast is shown and nothing is sent.
        if ((type.equals("police") || type.equals("hazard")) && System.currentTimeMillis() - CarMeetsApp.getInstance().getPreferences().getLong("last_hazard_time", 0) < HAZARD_MARKER_TIME) {
            Toast.makeText(this, getString(R.string.too_many_hazard), Toast.LENGTH_SHORT).show();
            return;
        }
        if (type.equals("police") || type.equals("hazard")) {
            updateLastHazardReportTime();
        }
        DispatchMessage message = new DispatchMessage();
        // The position comes from DriveService, so a report needs the service running.
        LatLng myLocation = DriveService.getInstance().getMyLocation();
        message.setLocation(new ParseGeoPoint(myLocation.latitude, myLocation.longitude));
        message.setMessage(text);
        message.setType(type);
        message.setDrive(isPublic);
        // For event and business drives, the message is tied to that drive through the intent's
        // driveType and driveObjectId extras. Public messages carry only the drive flag.
        if (!isPublic) {
            message.setDriveType(getIntent().getStringExtra("driveType"));
            message.setDriveObjectId(getIntent().getStringExtra("driveObjectId"));
        }
        // Nothing is shown locally until Parse confirms the save. On success, the line is appended
        // and published through addMessage, and the marker is stamped with the current time rather
        // than the server's creation time.
        message.parseObject.saveInBackground(e -> {
            if (e != null) {
                Toast.makeText(getApplicationContext(), "Failed to post message", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } else {
                addMessage(message);
                addMessageMarker(System.currentTimeMillis(), type,message.getLocation().getLatitude(), message.getLocation().getLongitude());
            }
        });
    }

    /**
     * Empty input is ignored. Otherwise the text is sent as type "text", which addMessageMarker
     * draws no marker for, and the input is cleared at once.
     */
    private void dispatchMessage(boolean isPublic) {
        EditText input = binding.inputDispatch;
        String text = input.getText().toString();
        if (!text.isEmpty()) {
            dispatchMessage("text", text, isPublic);
            input.setText("");
        }
    }

    /**
     * Two jobs happen here. A self-reposting runnable removes report markers older than
     * HAZARD_MARKER_TIME, and a Parse query loads the recent dispatch history. Because pruning
     * runs every five minutes, a marker created just after a run is removed on the second run
     * after it. That means a marker can stay for up to about ten minutes.
     */
    private void renderMessages() {
        mHandler.post(new Runnable() {
            public void run() {
                // iterate backwards so removing an entry does not skip the next one
                for (int i = mHazardMarkers.size() - 1; i >= 0; i--) {
                    long time = mHazardMarkers.keyAt(i);

                    if (System.currentTimeMillis() - time > HAZARD_MARKER_TIME) {
                        mHazardMarkers.get(time).remove();
                        mHazardMarkers.remove(time);
                    }
                }

                for (int i = mPoliceCircles.size() - 1; i >= 0; i--) {
                    long time = mPoliceCircles.keyAt(i);

                    if (System.currentTimeMillis() - time > HAZARD_MARKER_TIME) {
                        mPoliceCircles.get(time).remove();
                        mPoliceCircles.remove(time);
                    }
                }
                // Posting this same runnable again keeps the pruning loop alive until onDestroy
                // clears the handler.
                mHandler.postDelayed(this, HAZARD_MARKER_TIME);
            }
        });

        ParseQuery<ParseObject> query = ParseQuery.getQuery("DispatchMessage");
        // The query returns at most 10 messages created within the last hour (3600000 ms) and
        // within 20 miles of the app's stored location. They are sorted newest first by updatedAt,
        // and each result includes its user object.
        query.whereWithinMiles("location", CarMeetsApp.getInstance().getLocation(), 20);
        query.addDescendingOrder("updatedAt");
        query.whereGreaterThan("createdAt", new Date(System.currentTimeMillis() - 3600000));
        query.setLimit(10);
        query.include("user");
        query.findInBackground((objects, e) -> {
            if (e == null) {
                // The results are reversed so the oldest line comes first and the newest sits at
                // the bottom, matching the later appends.
                Collections.reverse(objects);
                StringBuilder messages = new StringBuilder();
                for (ParseObject object : objects) {
                    DispatchMessage message = new DispatchMessage(object);
                    String name = message.getUser();
                    messages.append("<br><b>");
                    messages.append(escapeHtml(name));
                    messages.append(":</b> ");
                    messages.append(escapeHtml(message.getMessage()));
                    // Every history message is offered as a marker, but addMessageMarker drops any
                    // older than five minutes and any whose type is not hazard or police.
                    addMessageMarker(object.getCreatedAt().getTime(), message.getType(), message.getLocation().getLatitude(), message.getLocation().getLongitude());
                }
                // setText replaces the whole dispatch text, so the history load overwrites any
                // lines appended before it returned.
                binding.dispatch.setText(Html.fromHtml(messages.toString()));
                binding.dispatch.requestLayout();
            } else {
                e.printStackTrace();
                Logger.e("Failed to get dispatch messages");
            }
        });
    }

    /**
     * Shows the sender's own line and publishes the message JSON on the drive channel as
     * "message". Receivers handle it in appendMessage.
     */
    private void addMessage(DispatchMessage message) {
        String name = message.getUser();
        binding.dispatch.append(Html.fromHtml("<br><b>" + escapeHtml(name) + ":</b> " + escapeHtml(message.getMessage())));
        DriveUtils.publishToChannel(DriveService.getInstance().getDriveChannel(), "message", message.getJSON());
    }

    // user supplied text is shown through Html.fromHtml, so markup in it is escaped
    private static String escapeHtml(String text) {
        // String.valueOf turns a null name or text into the literal "null" instead of throwing.
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    /**
     * Only request code 0 is handled. It checks the permission again instead of reading
     * grantResults, and starts GPS only if background location is now allowed.
     */
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode == 0) {
            if (CarMeetsApp.getInstance().checkBackgroundGPSPermission(this)) {
                Logger.d("Location granted");
                initGPS();
            } else {
                Logger.d("Location not granted");
                Toast.makeText(this, "Please allow background location permissions to enjoy the Drive feature", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setLocation(Location location) {
        // Fixes that arrive before the map, the own marker or the service exist are dropped.
        if (mMyMarker != null && DriveService.getInstance() != null && mMap != null) {
            LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
            // The marker slides to the new fix over 1000 ms and turns to the GPS bearing. The
            // camera target is read from the marker, whose position may still be mid-animation.
            DriveUtils.smoothAnimateMarker(mMyMarker, position, 1000);
            mMyMarker.setRotation(location.getBearing());
            myPoint = Point.fromLngLat(position.longitude, position.latitude);
            CameraPosition cameraPosition = CameraPosition.builder(mMap.getCameraPosition())
                    .tilt(mChaseCam ? 45f : 0f)
                    .bearing(location.getBearing())
                    .target(mMyMarker.getPosition())
                    .zoom(mChaseCam ? ZOOM_CLOSE : ZOOM_FAR)
                    .build();
            // The camera follows only when no button zoom is running and the user's own marker was
            // in view after the last gesture.
            if (!mZooming && mFocused)
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            // last_location is saved to Parse at most once every 60000 ms.
            if (System.currentTimeMillis() - lastLocationSave > 1 * 60 * 1000) {
                lastLocationSave = System.currentTimeMillis();
                // User.me() may be unavailable when the session is missing. The failure is logged
                // and the fix is otherwise still applied.
                try {
                    User.me().put("last_location", new ParseGeoPoint(location.getLatitude(), location.getLongitude()));
                    User.me().saveInBackground();
                } catch (Exception ignored) {
                    FirebaseCrashlytics.getInstance().log(ignored.getMessage()+"User is null, check session");
                }
            }
            // 0.1 * 60 * 1000 is 6000 ms, measured from the last Parse save. For example, with a
            // save at 0 s, a fix at 3 s does nothing here and a fix at 7 s updates the app
            // location. At 61 s the save above resets lastLocationSave, so this step is skipped on
            // that fix.
            if (System.currentTimeMillis() - lastLocationSave > 0.1 * 60 * 1000) {
                CarMeetsApp.getInstance().updateLocation(location);
            }

        }
    }

    public void viewDrivers(View view) {
        // The drivers list is sent only through the DriverEvent posted 200 ms after the dialog is
        // shown. It is not passed to the dialog directly.
        new DriversDialog().show(getSupportFragmentManager(), "");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new DriverEvent(drivers));
            }
        }, 200);
    }

    public void zoom(View view) {
        if (mMyMarker != null) {
            // Cases: when focused in chase mode, the button switches to overview. When focused in
            // overview, it switches to chase. When the user's own marker is out of view, it always
            // returns to chase mode centred on that marker.
            mChaseCam = !mFocused || !mChaseCam;
            CameraPosition cameraPosition = CameraPosition.builder(mMap.getCameraPosition())
                    .tilt(mChaseCam ? 45f : 0f)
                    .target(mMyMarker.getPosition())
                    .zoom(mChaseCam ? ZOOM_CLOSE : ZOOM_FAR)
                    .build();
            // mZooming keeps setLocation and the camera-move listener from changing the camera or
            // the mode during the 500 ms animation. Both the finish and cancel callbacks clear it,
            // so it never stays set after an interrupted animation.
            mZooming = true;
            mFocused = true;
            mUserTouch = false;
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 500, new GoogleMap.CancelableCallback() {
                public void onFinish() {
                    mZooming = false;
                }

                public void onCancel() {
                    mZooming = false;
                }
            });
            binding.focus.setImageResource(mChaseCam ? R.drawable.chasecam : R.drawable.plane);
        }
    }

    public void onMapReady(GoogleMap map) {
        // Any exception here, for example from a missing DriveService instance, is logged to
        // Crashlytics, and the rest of the map setup is skipped.
        try {
            mMap = map;
            mMap.getUiSettings().setCompassEnabled(false);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.getUiSettings().setMapToolbarEnabled(false);
            mMap.setMinZoomPreference(ZOOM_FAR);
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(DriveService.getInstance().getMyLocation(), ZOOM_CLOSE));
            // Tapping the map toggles fullscreen mode, which slides the top and bottom panels off
            // screen.
            mMap.setOnMapClickListener(latLng -> {
                fullscreen(!mFullscreen);
            });
            // After a gesture, the camera counts as focused only while the user's own marker lies
            // inside the visible bounds. mUserTouch stays set until that focus state actually
            // changes, so each idle keeps checking.
            mMap.setOnCameraIdleListener(() -> {
                Logger.d("Camera Idle");
                if (mUserTouch) {
                    LatLngBounds bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
                    boolean wasFocused = mFocused;
                    mFocused = bounds.contains(mMyMarker.getPosition());
                    if (wasFocused != mFocused) {
                        mUserTouch = false;
                    }
                }
            });
            // Only gestures set mUserTouch. The camera animations from setLocation and zoom do
            // not.
            mMap.setOnCameraMoveStartedListener(reason -> {
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                    mUserTouch = true;
                }
            });
            // Outside a button zoom, the mode follows the zoom level. For example, zoom 12 is
            // above 10 and gives chase mode, while zoom 9 gives overview. setLocation then snaps
            // the zoom to ZOOM_CLOSE or ZOOM_FAR.
            mMap.setOnCameraMoveListener(() -> {
                Logger.d("Camera moving");
                if (!mZooming) {
                    mChaseCam = mMap.getCameraPosition().zoom > 10;
                    binding.focus.setImageResource(mChaseCam ? R.drawable.chasecam : R.drawable.plane);
                }
            });
            // getInfoWindow supplies the whole window, so getInfoContents is not used for these
            // markers.
            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                public View getInfoWindow(Marker marker) {
                    return DriveUtils.getInfoWindow(DriveActivity.this, marker, true);
                }

                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
            mMap.setOnInfoWindowClickListener(marker -> {
                // The tag is expected to be a ParseUser. The user's own marker is tagged with
                // User.me(), and the destination marker has no tag, so tapping its window does
                // nothing.
                if (marker.getTag() != null) {
                    ParseUser user = (ParseUser) marker.getTag();
                    CarMeetsApp.getInstance().viewProfile(user.getObjectId());
                }
            });

            ThemeManager.getInstance().setMapStyle(mMap);

            // The user's own marker is flat, centred on its position and drawn at z-index 100,
            // above the other markers.
            MarkerOptions markerOptions = new MarkerOptions().flat(true).anchor(0.5F, 0.5F).zIndex(100.0F).infoWindowAnchor(0.5F, 0.5F).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_driving)).position(DriveService.getInstance().getMyLocation());

            mMyMarker = mMap.addMarker(markerOptions);
            mMyMarker.setTag(User.me());

            // A route the navigator holds under the current drive channel's name is drawn in the
            // same style as showRouteToEvent. This polyline is not stored in currentRoute.
            List<LatLng> navigationRoute = CarMeetsApp.getInstance().getNavigator().getRoute(DriveService.getInstance().getDriveChannel().name);
            if (navigationRoute != null) {
                PolylineOptions polylines = new PolylineOptions();
                polylines.addAll(navigationRoute);
                polylines.width(16);
                polylines.color(Color.parseColor("#1976D2")).geodesic(true).zIndex(8);
                mMap.addPolyline(polylines);
            }

            // Report markers need mMap, so loading history and starting the pruning loop wait
            // until the map is ready.
            renderMessages();

            CameraPosition cameraPosition = CameraPosition.builder(mMap.getCameraPosition())
                    .tilt(mChaseCam ? 45f : 0f)
                    .target(mMyMarker.getPosition())
                    .zoom(mChaseCam ? ZOOM_CLOSE : ZOOM_FAR)
                    .build();
            if (!mZooming && mFocused)
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            // last_location is saved once right away, without waiting for the per-minute save in
            // setLocation.
            LatLng location = DriveService.getInstance().getMyLocation();
            User.me().put("last_location", new ParseGeoPoint(location.latitude, location.longitude));
            User.me().saveInBackground();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    /**
     * Uses mMap directly, so it relies on onMapReady having already run. The marker gets no tag.
     */
    private void loadDestinationMarker(ParseGeoPoint geoPoint, int res) {
        mMap.addMarker(new MarkerOptions().position(new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude())).icon(BitmapDescriptorFactory.fromResource(res)));
    }
    /**
     * Requests a two-point route from the app's last stored location to the destination and draws
     * the first route returned. The geometry is decoded with precision 6. The origin and
     * destination are added at the two ends so the line reaches both points. Cancelled or failed
     * requests leave the map unchanged.
     */
    private void showRouteToEvent(ParseGeoPoint location) {
        ParseGeoPoint myLocation = CarMeetsApp.getInstance().getLocation();
        Point origin = Point.fromLngLat(myLocation.getLongitude(), myLocation.getLatitude());
        Point destination = Point.fromLngLat(location.getLongitude(), location.getLatitude());

        List<Point> destinations = new ArrayList<>();
        destinations.add(origin);
        destinations.add(destination);

        CarMeetsApp.getInstance().getNavigator().requestRoute(destinations, new RoutesRequestCallback() {
            public void onRoutesReady(List<? extends DirectionsRoute> routes) {
                List<Point> routePoints = LineString.fromPolyline(routes.get(0).geometry(), 6).coordinates();

                ArrayList<LatLng> latLngs = new ArrayList<>();
                latLngs.add(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
                for (Point point : routePoints)
                    latLngs.add(new LatLng(point.latitude(), point.longitude()));
                latLngs.add(new LatLng(location.getLatitude(), location.getLongitude()));

                PolylineOptions polylines = new PolylineOptions();
                polylines.addAll(latLngs);
                polylines.width(16);
                polylines.color(Color.parseColor("#1976D2")).geodesic(true).zIndex(8);

                if (currentRoute != null)
                    currentRoute.remove();
                currentRoute = mMap.addPolyline(polylines);

                // Navigation starts only after a route is drawn. Its progress arrives in
                // onRouteProgressChanged for private drives that registered the observer.
                CarMeetsApp.getInstance().getNavigator().startNavigation();
            }

            @Override
            public void onRoutesRequestCanceled(RouteOptions routeOptions) {

            }

            @Override
            public void onRoutesRequestFailure(Throwable throwable, RouteOptions routeOptions) {

            }
        });
    }

    private boolean mFullscreen = false;

    /**
     * Only children of the root layout tagged "bottom" or "top" move. Bottom ones slide 300 dp
     * down and top ones 300 dp up, and passing false moves both back to 0. Clearing focus first
     * keeps the input from holding the keyboard.
     */
    private void fullscreen(boolean fullscreen) {
        mFullscreen = fullscreen;
        binding.inputDispatch.clearFocus();
        CoordinatorLayout layout = binding.root;
        for (int i = 0; i < layout.getChildCount(); i++) {
            final View child = layout.getChildAt(i);
            if (child.getTag() != null && child.getTag().equals("bottom")) {
                child.animate().translationY(PhotoTools.pxFromDp(fullscreen ? 300f : 0f)).setInterpolator(new DecelerateInterpolator());
            } else if (child.getTag() != null && child.getTag().equals("top")) {
                child.animate().translationY(PhotoTools.pxFromDp(fullscreen ? -300.f : 0f)).setInterpolator(new DecelerateInterpolator());
            }
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart. The wake lock release below pairs with the
        // acquire in onCreate. The route observer is unregistered only if the navigation instance
        // still exists. The service outlives this screen, so its channels drop this screen's
        // subscriptions here.
        EventBus.getDefault().unregister(this);
        mMapView.onDestroy();
        // Drops the pending pruning runnable, so it does not touch the map after destroy.
        mHandler.removeCallbacksAndMessages(null);
        if (DriveService.getInstance() != null) {
            DriveService.getInstance().setListener(null);
            DriveUtils.unSubscribePublic(DriveService.getInstance().getMainChannel(), this);
            DriveUtils.unSubscribePublic(DriveService.getInstance().getDriveChannel(), this);
        }
        if (MapboxNavigationProvider.isCreated()) {
            MapboxNavigation mapboxNavigation = MapboxNavigationProvider.retrieve();
            mapboxNavigation.unregisterRouteProgressObserver(this);
        }
        // The wake lock acquired in onCreate is released last, after the channel and navigation
        // cleanup above.
        mWakeLock.release();
        // Gives the screen a fade-in and fade-out transition as it closes.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Steps run in this order: clear the user's driving flag, then stop the service once that save
     * calls back; update the private or public driving status; stop navigation; unregister the
     * progress observer; post GoToDriveEvent after 500 ms; and finish. Any exception is swallowed,
     * and the steps after it are skipped.
     */
    private void stop() {
        try {
            User.setDriving(false, e -> stopService(new Intent(this, DriveService.class)));
            if (!isPublic) {
                CarMeetsApp.getInstance().updatePrivateDrivingStatus(false, mEvent);
            } else {
                CarMeetsApp.getInstance().updatePublicDrivingStatus(false);
            }
            CarMeetsApp.getInstance().getNavigator().stopNavigation();
            if (MapboxNavigationProvider.isCreated()) {
                MapboxNavigation mapboxNavigation = MapboxNavigationProvider.retrieve();
                mapboxNavigation.unregisterRouteProgressObserver(this);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new GoToDriveEvent(false));
                }
            }, 500);
            finish();
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs from onCreate when the service already exists, and on every DriveServiceEvent. Without
     * background location permission it asks for it, and GPS starts later in
     * onRequestPermissionsResult.
     */
    private void startRealtime() {
        if (!CarMeetsApp.getInstance().checkBackgroundGPSPermission(this)) {
            CarMeetsApp.getInstance().askForBackgroundGPSPermission(this);
        } else {
            initGPS();
        }

        try {

            mMapView.getMapAsync(this);

            // Private drives are told apart by driveType. A value other than "Events" or
            // "Business" matches no case and sets up nothing more. The route observer is
            // registered only if a Mapbox navigation instance already exists.
            if (!isPublic) {
                if (MapboxNavigationProvider.isCreated()) {
                    MapboxNavigation mapboxNavigation = MapboxNavigationProvider.retrieve();
                    mapboxNavigation.registerRouteProgressObserver(this);
                }

                String driveType = getIntent().getStringExtra("driveType");
                switch (driveType) {
                    case EVENT_DRIVE : setupEventDrive(); break;
                    case BUSINESS_DRIVE: setupBusinessDrive(); break;
                }
            } else {
                binding.dispatchBottomPadding.getLayoutParams().height = PhotoTools.pxFromDp(45);
                binding.timeAndDistanceToEventLayout.setVisibility(View.VISIBLE);
                binding.timeAndDistanceToEvent.setText("Public Drive");
                // Only users whose own driving flag is set join drivers. A marker is added only
                // for users who have none yet and are not blocked.
                CarMeetsAPI.getInstance().getNearbyDriveUsers(null, true, new PeopleCallback() {
                    @Override
                    public void onSuccess(List<ParseUser> users) {
                        drivers.clear();
                        for (ParseUser user : users) {
                            User usr = new User(user);
                            if (usr.isDriving()) {
                                drivers.add(usr);
                                String userId = user.getObjectId();
                                if (!mMarkers.containsKey(userId) && !CarMeetsAPI.getInstance().isBlocked(user)) {
//                                  update the driving marker on map
                                    DriveUtils.updateDrivingMarker(DriveActivity.this.mMap, mMarkers, user);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        FirebaseCrashlytics.getInstance().log("getNearbyDriveUsers"+exception.getMessage());
                        exception.printStackTrace();
                    }
                });
                // If the user is not yet marked as driving, the flag is saved first. Then this
                // user's id is published as "update" on the main channel, and once that succeeds
                // the service broadcasts.
                if (!User.isDriving() && DriveService.getInstance().getMainChannel() != null) {
                    User.setDriving(true, e -> {
                        DriveUtils.publishToChannel(DriveService.getInstance().getMainChannel(), "update", ID, new CompletionListener() {
                            public void onSuccess() {
                                try {
                                    DriveService.getInstance().broadcast(true);
                                } catch (Exception ignored) {
                                }
                            }

                            public void onError(ErrorInfo reason) {
                            }
                        });
                    });
                }
                // Public drives subscribe here. Private drives subscribe only after their Parse
                // lookup has set up drive-specific channels.
                DriveUtils.subscribeToChannel(DriveService.getInstance().getMainChannel(), this);
                DriveUtils.subscribeToChannel(DriveService.getInstance().getDriveChannel(), this);
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Failed to initialize. Please check your connection", Toast.LENGTH_SHORT).show();
            Logger.e("Drive service fail");
            e.printStackTrace();
        }
    }

    /**
     * Looks up the Business by the intent's driveObjectId. Its channels include both the business
     * id and the user's id. For example, business "b1" and user "u9" give "main_Business_b1_u9",
     * so each user's business drive gets its own channels.
     */
    private void setupBusinessDrive() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(BUSINESS_DRIVE);
        query.whereEqualTo("objectId", getIntent().getStringExtra("driveObjectId"));
        query.getFirstInBackground((object, e) -> {
            try {
                if (object != null) {
                    mBusiness = new Business(object);
                    loadDestinationMarker(mBusiness.location, mBusiness.getMarker());
                    String mainChannel = MAIN_ + BUSINESS_DRIVE + "_" + mBusiness.getId() + "_" + User.me().getObjectId();
                    String driveChannel = DRIVE_ + BUSINESS_DRIVE + "_" + mBusiness.getId() + "_" + User.me().getObjectId();
                    DriveService.getInstance().setupRealtime(mainChannel, driveChannel, isPublic);
                    DriveUtils.subscribeToChannel(DriveService.getInstance().getMainChannel(), this);
                    DriveUtils.subscribeToChannel(DriveService.getInstance().getDriveChannel(), this);
                    showRouteToEvent(mBusiness.location);
                    binding.dispatchBottomPadding.getLayoutParams().height = PhotoTools.pxFromDp(45);
                    binding.timeAndDistanceToEventLayout.setVisibility(View.VISIBLE);

                } else {
                    // When no business is found, the service falls back to its no-argument
                    // realtime setup.
                    DriveService.getInstance().setupRealtime();
                }
            } catch (AblyException e1) {
                e1.printStackTrace();
            }
        });

        // This runs right after the query starts, not after it returns. The publish therefore uses
        // whatever main channel the service holds at that moment.
        try {
            if(DriveService.getInstance() != null) {
                User.setPrivateDriving(true, e -> DriveUtils.publishToChannel(DriveService.getInstance().getMainChannel(), "update", ID, new CompletionListener() {
                    public void onSuccess() {
                        try {
                            DriveService.getInstance().broadcast(true);
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onError(ErrorInfo reason) {

                    }
                }));
            }

        } catch (Exception ex) {
            Log.e("setUpPrivateDriving", ex.getMessage());
        }
    }

    /**
     * Same flow as setupBusinessDrive, but the channels depend only on the event id. For example,
     * event "e1" gives "main_Events_e1" for every driver heading to that event.
     */
    private void setupEventDrive() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(EVENT_DRIVE);
        query.whereEqualTo("objectId", getIntent().getStringExtra("driveObjectId"));
        query.getFirstInBackground((object, e) -> {
            try {
                if (object != null) {
                    mEvent = new Event(object);
                    loadDestinationMarker(mEvent.location, mEvent.getMarker());
                    String mainChannel = MAIN_ + EVENT_DRIVE + "_" + mEvent.parseObject.getObjectId();
                    String driveChannel = DRIVE_ + EVENT_DRIVE + "_" + mEvent.parseObject.getObjectId();
                    DriveService.getInstance().setupRealtime(mainChannel, driveChannel, isPublic);
                    DriveUtils.subscribeToChannel(DriveService.getInstance().getMainChannel(), this);
                    DriveUtils.subscribeToChannel(DriveService.getInstance().getDriveChannel(), this);
                    showRouteToEvent(mEvent.location);
                    binding.dispatchBottomPadding.getLayoutParams().height = PhotoTools.pxFromDp(45);
                    binding.timeAndDistanceToEventLayout.setVisibility(View.VISIBLE);
                    // Each user returned needs a further DrivingStatus query with isDriving set to
                    // true. N users make N queries, and drivers fill in the order those queries
                    // finish.
                    CarMeetsAPI.getInstance().getNearbyDrivingStatusUsers(EVENT_DRIVE, mEvent.parseObject.getObjectId(), new PeopleCallback() {
                        @Override
                        public void onSuccess(List<ParseUser> users) {

                            drivers.clear();
                            for (ParseUser user : users) {
                                ParseQuery<ParseObject> query = ParseQuery.getQuery("DrivingStatus");
                                query.whereEqualTo("user", user);
                                query.whereEqualTo("isDriving", true);
                                query.getFirstInBackground((driveObject, e) -> {
                                    if (e == null && driveObject != null) {
                                        drivers.add(new User(user));
                                        String userId = user.getObjectId();
//                                       if user isn't in the markers HashMap, add them to the map
                                        if (!mMarkers.containsKey(userId) && !CarMeetsAPI.getInstance().isBlocked(user)) {
//                                           update the driving marker on map
                                            DriveUtils.updateDrivingMarker(DriveActivity.this.mMap, mMarkers, user);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Exception exception) {
                            FirebaseCrashlytics.getInstance().log("getNearbyDrivingStatusUsers"+exception.getMessage());
                            exception.printStackTrace();
                        }
                    });
                } else {
                    DriveService.getInstance().setupRealtime();
                }
            } catch (AblyException e1) {
                e1.printStackTrace();
            }
        });

        try {
            if(DriveService.getInstance() != null) {
                User.setPrivateDriving(true, e -> DriveUtils.publishToChannel(DriveService.getInstance().getMainChannel(), "update", ID, new CompletionListener() {
                    public void onSuccess() {
                        try {
                            DriveService.getInstance().broadcast(true);
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onError(ErrorInfo reason) {

                    }
                }));
            }

        } catch (Exception ex) {
            Log.e("setUpPrivateDriving", ex.getMessage());
        }
    }

    @Subscribe
    public void onMessageEvent(DriveServiceEvent event) {
        // The service announces that it is ready, so realtime setup runs now if onCreate found no
        // instance.
        startRealtime();
    }

    @Subscribe
    public void onMessageEvent(LogoutEvent event) {
        finish();
    }

    @Subscribe
    public void onMessageEvent(LiveEvent event) {
        // Ends the drive when the user's live flag has been turned off.
        if (!User.isLive()) {
            Logger.d("Stopping drive. User turned off live");
            stop();
        }
    }

    @Subscribe
    public void onMessageEvent(DriveEvent event) {
        // Ends the drive when the app reports that driving has been turned off.
        if (!CarMeetsApp.getInstance().isDriving()) {
            Logger.d("Stopping drive. User turned off drive");
            stop();
        }
    }

    @Subscribe
    public void onMessageEvent(SelectUserEvent event) {
        // Only picks made with the invite request id 2002 are handled. A Notification of type
        // "drive" is saved from the current user to the picked user, and the toast is shown
        // without waiting for the save.
        if (event.pickId == 2002) {

            ParseObject object = new ParseObject("Notification");
            object.put("type", "drive");
            object.put("user", User.me());
            object.put("to", event.user);
            object.saveInBackground();
            Toast.makeText(getApplicationContext(), getString(R.string.invited), Toast.LENGTH_SHORT).show();
        }
    }
    public void back(View view) {
        onBackPressed();
    }

    /**
     * After confirmation, event drives go to ViewEventWithDriveActivity on tab 1, business drives
     * simply finish, and public drives return to MainActivity. stop() then runs in all three
     * cases.
     */
    public void exit(View view) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.end_drive))
                .setMessage(getString(R.string.are_you_sure))
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    dialog.dismiss();
                    if(!isPublic) {
                        if (getIntent().getStringExtra("driveType").equals(EVENT_DRIVE)) {
                            Intent intent = new Intent(DriveActivity.this, ViewEventWithDriveActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("tab", 1);
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else if (getIntent().getStringExtra("driveType").equals(BUSINESS_DRIVE)) {
                            finish();
                        }
                    } else  {
                        Intent intent = new Intent(DriveActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                    stop();
                })
                .setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the recognizer started in speechToText. The first
        // suggestion goes into the input and is sent after 3000 ms. Pressing the mic button again
        // before then calls cancelSpeech and clears mSendSpeech.
        if (resultCode == RESULT_OK && requestCode == 0) {
            ArrayList<String> suggestions = data.getStringArrayListExtra("android.speech.extra.RESULTS");
            // An empty suggestion list shows a failure toast and queues no send.
            if (suggestions.size() > 0) {
                mSendSpeech = true;
                binding.inputDispatch.setText(suggestions.get(0));
                binding.speech.setImageResource(R.drawable.x);
                binding.progressSend.setVisibility(View.VISIBLE);
                binding.progressSend.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_from_left));
                // After 3000 ms, the text is sent only if mSendSpeech is still true. cancelSpeech
                // then resets the button and progress bar either way.
                new Handler().postDelayed(() -> {
                    if (mSendSpeech)
                        dispatchMessage(isPublic);
                    cancelSpeech();
                }, 3000);
            } else {
                Toast.makeText(getApplicationContext(), "Failed to recognize speech", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The mic button does two jobs. While a recognized message is waiting to be sent, pressing it
     * cancels the send. Otherwise it opens the system speech recognizer, and if none is installed
     * it opens a store page instead.
     */
    public void speechToText(View view) {
        if (mSendSpeech) {
            cancelSpeech();
        } else {
            try {
                Intent voiceIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                voiceIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                voiceIntent.putExtra("android.speech.extra.PROMPT", "Text-To-Speech Dispatch");
                startActivityForResult(voiceIntent, 0);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox")));
                Toast.makeText(getApplicationContext(), "Please install the Google app to enable voice recognition", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Restores the idle mic state and clears the pending-send flag checked by the delayed task in
     * onActivityResult.
     */
    private void cancelSpeech() {
        mSendSpeech = false;
        binding.progressSend.clearAnimation();
        binding.progressSend.setVisibility(View.GONE);
        binding.speech.setImageResource(R.drawable.mic);
    }

    public void hazard(View view) {
        // The listener is set again each time the dialog opens. Only hazard and police are rate
        // limited. The analytics event is logged for every choice, including ids not in the
        // switch.
        mHazardDialog.setListener(v -> {
            switch (v.getId()) {
                case R.id.hazard:
                    dispatchMessage("hazard","Reported road hazard", isPublic);
                    break;
                case R.id.police:
                    dispatchMessage("police", "Reported law enforcement sighting", isPublic);
                    break;
                case R.id.follow_me:
                    dispatchMessage("follow_me", "Follow me!", isPublic);
                    break;
                case R.id.stuck_red:
                    dispatchMessage("stuck_red", "Stuck at a traffic light!", isPublic);
                    break;
                case R.id.getting_gas:
                    dispatchMessage("getting_gas", "Getting gas!", isPublic);
                    break;
            }
            CarMeetsApp.getInstance().logAnalyticsEvent("reported_hazard");
            mHazardDialog.dismiss();
        });
        mHazardDialog.show();
    }

    /**
     * Shows a received message only when its sender id already has a marker in mMarkers. The
     * marker is stamped with the time of receipt. A missing field throws JSONException, which is
     * caught, and the message is dropped.
     */
    private void appendMessage(String messageJSON) {
        try {
            JSONObject message = new JSONObject(messageJSON);
            String id = message.getString("id");
            if (mMarkers.containsKey(id)) {
                String type = message.getString("type");
                String text = message.getString("message");
                String name = message.getString("user");
                double latitude = message.getDouble("lat");
                double longitude = message.getDouble("lon");
                binding.dispatch.append(Html.fromHtml("<br><b>" + escapeHtml(name) + ":</b> " + escapeHtml(text)));
                addMessageMarker(System.currentTimeMillis(), type, latitude, longitude);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Markers are added only for reports younger than five minutes. For example, a report made 4
     * minutes ago is drawn, while one made 6 minutes ago is skipped. Only hazard and police types
     * draw anything. Hazard markers sit at z-index 2 and police markers at z-index 3, with a 325 m
     * red circle at alpha 50 out of 255.
     */
    private void addMessageMarker(long time, String type, double latitude, double longitude) {
        if (System.currentTimeMillis() - time < HAZARD_MARKER_TIME) {
            switch (type) {
                case "hazard":
                    Marker marker = mMap.addMarker(new MarkerOptions().zIndex(2).icon(BitmapDescriptorFactory.fromResource(R.drawable.hazard)).position(new LatLng(latitude, longitude)));
                    mHazardMarkers.put(time, marker);
                    break;
                case "police":
                    Marker marker2 = mMap.addMarker(new MarkerOptions().zIndex(3).icon(BitmapDescriptorFactory.fromResource(R.drawable.police)).position(new LatLng(latitude, longitude)));
                    // Police markers share mHazardMarkers with hazard markers, so the same pruning
                    // removes them.
                    mHazardMarkers.put(time, marker2);
                    CircleOptions circleOptions = new CircleOptions();
                    circleOptions.center(new LatLng(latitude, longitude));
                    circleOptions.radius(325D);
                    circleOptions.fillColor(Color.argb(50, 200, 0, 0));
                    circleOptions.strokeWidth(0F);
                    Circle circle = mMap.addCircle(circleOptions);
                    mPoliceCircles.put(time, circle);
                    break;
            }
        }
    }


    /**
     * Stores the current time as last_hazard_time. apply writes the preference asynchronously.
     */
    private void updateLastHazardReportTime() {
        CarMeetsApp.getInstance().getPreferences().edit().putLong("last_hazard_time", System.currentTimeMillis()).apply();
    }

    public void onMessage(String channelName, String type, String message) {
        // Channel callbacks may arrive off the UI thread, and map and view work must happen on it.
        runOnUiThread(() -> {
            // "update", "remove" and "end" carry a user id, "message" carries dispatch JSON, and
            // DriveUtils.EVENT_DRIVE ("drive", sent by DriveService.broadcast) carries a position
            // line.
            switch (type) {
                case "update":
                    // The whole message is used as a marker key here, while only the text before
                    // the first comma is treated as the user id below.
                    if (mMarkers.containsKey(message)) {
                        mMarkers.get(message).remove();
                        mMarkers.remove(message);
                    }
                    String userId = message.split(",")[0];
                    // The user's own updates are skipped. Other users are fetched after 1000 ms,
                    // and a marker is added only if they are not blocked, still have no marker,
                    // and have a DrivingStatus with isDriving true. They are added to drivers
                    // once.
                    if (!userId.equals(ID)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
//	                     This user isn't in the HashMap, get them from network and add their marker
                                ParseQuery.getQuery(EVENT_DRIVE).whereEqualTo("objectId", getIntent().getStringExtra("driveObjectId"));
                                CarMeetsApp.getInstance().getUserQuery().getInBackground(userId, (user, e) -> {
                                    if (e == null && !CarMeetsAPI.getInstance().isBlocked(user) && !mMarkers.containsKey(userId)) {

//	                               query driving status get isDriving boolean

                                        ParseQuery<ParseObject> query = ParseQuery.getQuery("DrivingStatus");
                                        query.whereEqualTo("user", user);
                                        query.whereEqualTo("isDriving", true);
                                        query.getFirstInBackground((object, e2) -> {
                                            if (e2 == null && object != null) {
                                                DrivingStatus status = new DrivingStatus(object);
                                                if (status.isDriving) {
//                                                  update the driving marker on map
                                                    DriveUtils.updateDrivingMarker(DriveActivity.this.mMap, DriveActivity.this.mMarkers, user);
                                                    boolean found = false;
                                                    for (User driver : drivers) {
                                                        if (driver.parseUser.getObjectId().equals(user.getObjectId())) {
                                                            found = true;
                                                        }
                                                    }
                                                    if (!found) {
                                                        drivers.add(new User(user));
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        }, 1000);
                    }
                    break;
                case "remove":
                // A driver is removed from drivers only when a marker existed for that id. The
                // break after remove stops the loop at once, so the list is never iterated again
                // after being changed.
                case "end":
                    if (mMarkers.containsKey(message)) {
                        mMarkers.get(message).remove();
                        mMarkers.remove(message);
                        for (User user : drivers) {
                            if (user.parseUser.getObjectId().equals(message)) {
                                drivers.remove(user);
                                break;
                            }
                        }
                    }
                    break;
                case "message":
                    appendMessage(message);
                    break;
                case DriveUtils.EVENT_DRIVE:
                    // The message holds "user,lat,lon,heading,speed". For example,
                    // "u1,51.5,-0.12,90,13" slides u1's marker to (51.5, -0.12) over 3000 ms.
                    String[] pieces = message.split(",");
                    String user = pieces[0];
                    double lat = Double.parseDouble(pieces[1]);
                    double lon = Double.parseDouble(pieces[2]);
                    float heading = Float.parseFloat(pieces[3]);
                    float speed = Float.parseFloat(pieces[4]);
                    if (!user.equals(ID)) {
                        if (mMarkers.containsKey(user)) {
//                  update the marker location
                            DriveUtils.smoothAnimateMarker(mMarkers.get(user), new LatLng(lat, lon), 3000);
                        } else {
//                      This user isn't in the HashMap, get them from network and add them
                            if(!isPublic) {
                                CarMeetsApp.getInstance().getUserQuery().getInBackground(user, (puser, e) -> {
                                    if (e == null && !CarMeetsAPI.getInstance().isBlocked(puser) && !mMarkers.containsKey(user)) {
//	                               query driving status get isDriving boolean

                                        ParseQuery<ParseObject> query = ParseQuery.getQuery("DrivingStatus");
                                        query.whereEqualTo("user", puser);
                                        query.whereEqualTo("isDriving", true);
                                        query.getFirstInBackground((object, e2) -> {
                                            if (e2 == null && object != null) {
                                                DrivingStatus status = new DrivingStatus(object);
                                                if (status.isDriving) {
//                                                  update the driving marker on map
                                                    DriveUtils.updateDrivingMarker(DriveActivity.this.mMap, DriveActivity.this.mMarkers, puser);
                                                    boolean found = false;
                                                    for (User driver : drivers) {
                                                        if (driver.parseUser.getObjectId().equals(puser.getObjectId())) {
                                                            found = true;
                                                        }
                                                    }
                                                    if (!found) {
                                                        drivers.add(new User(puser));
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                            } else {
                                // Public drives only add the user to drivers here, when their own
                                // driving flag is set. No marker is created in this branch.
                                CarMeetsApp.getInstance().getUserQuery().getInBackground(user, new GetCallback<ParseUser>() {
                                    @Override
                                    public void done(ParseUser puser, ParseException e) {
                                        if (e == null && !CarMeetsAPI.getInstance().isBlocked(puser) && !mMarkers.containsKey(user)) {

                                            User driverUser = new User(puser);
//                                      only add the user to the drivers list if they're driving
                                            if (driverUser.isDriving()) {
                                                boolean found = false;
                                                for (User driver : drivers) {
                                                    if (driver.parseUser.getObjectId().equals(puser.getObjectId())) {
                                                        found = true;
                                                    }
                                                }
                                                if (!found) {
                                                    drivers.add(new User(puser));
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
            }
        });
    }

    /**
     * For private drives, the answer comes from the app's stored driving status and the user
     * argument is not read. For public drives, it is decided by DriveUtils.
     */
    private Boolean isDriving(ParseUser user) {
        if (!isPublic) {
            if (CarMeetsApp.getInstance().getDrivingStatus() != null) {
                if(CarMeetsApp.getInstance().getIsDrivingFromDrivingStatus()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }

        } else {
            return DriveUtils.isDriving(user);
        }
    }


    @Subscribe
    public void onMessageEvent(SelectVehicleEvent event) {
        // Id 567 matches the request made in selectVehicle, which also stored the dialog dismissed
        // here. The service sends an update only after the vehicle change is saved.
        if (event.id == 567) {
            mSelectVehicleDialog.dismiss();
            User.setVehicle(event.getVehicle(), e -> {
                DriveService.getInstance().sendUpdate();
            });
            Toast.makeText(this, "Driving vehicle set to " + event.getVehicle().name, Toast.LENGTH_SHORT).show();
            binding.vehicle.refresh();
        }
    }

    public void selectVehicle(View view) {
        // An empty garage shows a hint, but the picker still opens.
        if (CarMeetsAPI.getInstance().getGarage().isEmpty()) {
            Toast.makeText(this, "Please add a vehicle to select one to drive in", Toast.LENGTH_SHORT).show();
        }
        mSelectVehicleDialog = CarMeetsApp.getInstance().selectVehicle(567, this);
    }

    private void showTermsDialog() {
        // The dialog appears until the checkbox has saved true. Each check change writes the
        // preference at once, so unchecking sets it back to false.
        if (!CarMeetsApp.getInstance().getPreferences().getBoolean(KEY_SHOW_TERMS, false)) {
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_drive_terms, null);

            DialogDriveTermsBinding binding = DialogDriveTermsBinding.bind(dialogView);

            android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).setView(dialogView).show();


            binding.showAgain.setOnCheckedChangeListener((buttonView, isChecked) -> {
                CarMeetsApp.getInstance().getPreferences().edit().putBoolean(KEY_SHOW_TERMS, isChecked).apply();
            });

            binding.save.setOnClickListener(v -> dialog.dismiss());

            binding.privacyPolicy.setOnClickListener(v -> {
                Intent privacyIntent = new Intent(DriveActivity.this, WebActivity.class);
                privacyIntent.putExtra("url", getString(R.string.privacy_policy));
                startActivity(privacyIntent);
            });
        }
    }

    /**
     * Five bubbles shown in sequence. Each is shown once, keyed by its title string, so a renamed
     * title shows its bubble again.
     */
    private void setupTutorial() {
        new BubbleShowCaseSequence().addShowCase(
                getBuilder("Your First Drive!", getString(R.string.showcase_welcome_drive), R.id.status)
        ).addShowCase(
                getBuilder("Report Hazard", getString(R.string.showcase_alert), R.id.warning)
                        .arrowPosition(BubbleShowCase.ArrowPosition.RIGHT)
        ).addShowCase(
                getBuilder("Change Camera", getString(R.string.showcase_camera), R.id.focus)
                        .arrowPosition(BubbleShowCase.ArrowPosition.RIGHT)
        ).addShowCase(
                getBuilder("Select Vehicle", getString(R.string.showcase_select_vehicle), R.id.vehicle)
                        .arrowPosition(BubbleShowCase.ArrowPosition.RIGHT)
        ).addShowCase(
                getBuilder("Invite Others", getString(R.string.showcase_invite_drive), R.id.invite)
        ).show();
    }

    private void setupIndicator() {
    }

    /**
     * Only a tap on the dimmed background dismisses a bubble. The other listener callbacks do
     * nothing.
     */
    private BubbleShowCaseBuilder getBuilder(String title, String description, int viewId) {
        return new BubbleShowCaseBuilder(this)                          //Activity instance
                .title(title)
                .description(description)
                .titleTextSize(18)
                .descriptionTextSize(14)
                .backgroundColorResourceId(R.color.colorPrimary)
                .textColorResourceId(R.color.white)
                .showOnce(title)                                        //One time only
                .listener(new BubbleShowCaseListener() {
                    @Override
                    public void onTargetClick(BubbleShowCase bubbleShowCase) {

                    }

                    @Override
                    public void onCloseActionImageClick(BubbleShowCase bubbleShowCase) {

                    }

                    @Override
                    public void onBackgroundDimClick(BubbleShowCase bubbleShowCase) {
                        bubbleShowCase.dismiss();
                    }

                    @Override
                    public void onBubbleClick(BubbleShowCase bubbleShowCase) {

                    }
                })
                .highlightMode(BubbleShowCase.HighlightMode.VIEW_SURFACE)
                .targetView(findViewById(viewId));                   //View to point out
    }

    @Override
    public void onRouteProgressChanged(RouteProgress routeProgress) {
        // Initialized, uncertain and invalid routes hide the instruction panel and toast the state
        // name. Tracking updates the instruction, distance and remaining time. Completion shows
        // the arrival text.
        if (routeProgress.getCurrentState() != null) {
            RouteProgressState state = routeProgress.getCurrentState();
            switch (state) {
                case ROUTE_INITIALIZED:
                    binding.instructionLayout.setVisibility(View.GONE);
                    Toast.makeText(this, state.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case LOCATION_TRACKING:
                    // Instructions are shown only for event drives with an upcoming step. Business
                    // drives reach this branch but only advance mapTimer.
                    if (mEvent != null && routeProgress.getCurrentLegProgress().getUpcomingStep() != null) {
                        binding.drawer.setVisibility(View.VISIBLE);
                        binding.instructionLayout.setVisibility(View.VISIBLE);
                        binding.feet.setVisibility(View.VISIBLE);
                        StepManeuver maneuver = routeProgress.getCurrentLegProgress().getUpcomingStep().maneuver();
                        // The icon resource name is built from the maneuver type and modifier,
                        // with spaces replaced by underscores. For example, type "turn" and
                        // modifier "sharp left" give direction_turn_sharp_left. A modifier of null
                        // gives "_null".
                        String modifier = "_" + maneuver.modifier();
                        String maneuverType = maneuver.type() + modifier;
                        String iconName = "@drawable/direction_" + maneuverType;
                        Drawable drawable = null;
                        // getIdentifier returns 0 when no such drawable exists. getDrawable then
                        // throws, the error is logged, and the previous arrow stays.
                        int arrow = getResources().getIdentifier(iconName.replace(" ","_"), null, getPackageName());
                        try {
                            drawable = getResources().getDrawable(arrow);
                            binding.arrow.setImageDrawable(drawable);
                            binding.arrow.setVisibility(View.VISIBLE);
                        }catch (Exception ex){
                            FirebaseCrashlytics.getInstance().log(ex.getMessage());
                        }
                        binding.instruction.setText(maneuver.instruction());
                        if(myPoint == null) {
//                            no location update yet, fall back to the last known location
                            myPoint = Point.fromLngLat(CarMeetsApp.getInstance().getLocation().getLongitude(), CarMeetsApp.getInstance().getLocation().getLatitude());
                        }
                        // The distance is measured in metres from the user's last position to the
                        // maneuver point.
                        double dis = TurfMeasurement.distance(maneuver.location(), myPoint, "metres");
                        float distanceInFeet = (float) (dis * 3.28084);
                        float distanceInMile = (float) (dis * 0.000621371);
                        // Distances under 0.1 mile are shown in feet with one decimal. For
                        // example, 100 m is 328.084 ft and about 0.062 mi, so the text is "328.1
                        // ft". At 500 m it shows "0.3 mile".
                        if (distanceInMile < 0.1) {
                            binding.feet.setText(String.valueOf(Math.round((distanceInFeet * 10f)) / 10d) + " ft");
                        } else {
                            binding.feet.setText(String.valueOf(Math.round((distanceInMile * 10f)) / 10d) + " " + "mile");
                        }

                        // Remaining duration in seconds. For example, 4000 s gives hours 1.11,
                        // which becomes 1, and minutes (4000 % 3600) / 60 = 6.67, which becomes 6.
                        // The result is "1 hours 6 minutes", and under an hour only the minutes
                        // show.
                        float timeRem = (float) routeProgress.getDurationRemaining();
                        // calculate in hours
                        float hours = timeRem / 3600;
                        // calculate in minutes
                        float minutes = (timeRem % 3600) / 60;
                        String timeString;
                        if ((int) hours != 0) {
                            timeString = String.valueOf((int) hours) + " hours" + " " + String.valueOf((int) minutes) + " minutes";
                        } else {
                            timeString = String.valueOf((int) minutes) + " minutes";
                        }
                        float distanceRemaining = (float) (routeProgress.getDistanceRemaining() * 3.28084);
                        float distanceRemainingInMiles = (float) (routeProgress.getDistanceRemaining() * 0.000621371);
                        // For example, 5000 m remaining is about 3.1 mi, giving "... - 3.1 mi".
                        // Under 0.1 mile, feet are shown, joined with a space instead of a dash.
                        if (distanceRemainingInMiles < 0.1) {
                            binding.timeAndDistanceToEvent.setText(timeString + " " + String.valueOf(Math.round((distanceRemaining * 10f)) / 10d) + " ft");
                        } else {
                            binding.timeAndDistanceToEvent.setText(timeString + " - " + String.valueOf(Math.round((distanceRemainingInMiles * 10f)) / 10d) + " mi");
                        }
                    }
                    mapTimer = mapTimer + 1;
                    break;
                case OFF_ROUTE: {
                    // During OFF_ROUTE the counter goes back to 0 only when it holds exactly 1000.
                    if (mapTimer == 1000) {
                        mapTimer = 0;
                    }
                }
                break;
                case ROUTE_UNCERTAIN:
                    binding.instructionLayout.setVisibility(View.GONE);
                    Toast.makeText(this, state.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case ROUTE_INVALID:
                    Toast.makeText(this, state.toString(), Toast.LENGTH_SHORT).show();
                    binding.instructionLayout.setVisibility(View.GONE);
                    break;
                case ROUTE_COMPLETE:
                    // The counter is reset and the distance hidden, while the instruction panel
                    // stays visible with the arrival text.
                    mapTimer = 0;
                    binding.instructionLayout.setVisibility(View.VISIBLE);
                    binding.instruction.setText("You arrive near the destination");
                    binding.feet.setVisibility(View.GONE);
                    break;
            }
        }
    }

}
