/*
 * Shows nearby users and events happening now on a Google map, and lets the user go live and start
 * or end a drive behind an animated engine-start button. After the view exists, activate() gets
 * the map asynchronously, configures it and calls coldStart(), which clears the markers, reloads
 * users through ten paged Parse queries, recenters the camera, connects to Ably and applies the
 * map style. Ably messages then keep the markers current: the "main" channel announces users who
 * appear, change or leave, and each user's own channel streams "id,lat,lon" positions.
 * mUserMarkers is shared by the loaders, the message handler and the counter, and mLoading keeps
 * the counter idle until the last query page returns. EventBus delivers location, event-fetch,
 * tab, notification and vehicle-selection events between onStart and onDestroy.
 */
package com.norbenor.carmeets.fragment.mappage;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.elconfidencial.bubbleshowcase.BubbleShowCase;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseBuilder;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseListener;
import com.elconfidencial.bubbleshowcase.BubbleShowCaseSequence;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.DriveActivity;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.databinding.FragmentDriveBinding;
import com.norbenor.carmeets.event.DoubleTapTabEvent;
import com.norbenor.carmeets.event.EventsFetchedEvent;
import com.norbenor.carmeets.event.GoLiveFromNotificationEvent;
import com.norbenor.carmeets.event.LocationUpdatedEvent;
import com.norbenor.carmeets.event.SelectVehicleEvent;
import com.norbenor.carmeets.service.DriveService;
import com.norbenor.carmeets.util.DriveUtils;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.EventDatabase;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.User;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import io.ably.lib.realtime.AblyRealtime;
import io.ably.lib.realtime.Channel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DriveFragment extends Fragment implements DriveUtils.AblyMessageListener, DriveUtils.OnMarkerAddedListener {
    /**
     * Set by the first activate() call, so map setup, the tutorial and the cold start run once per
     * fragment instance.
     */
    public boolean activated = false;
    private View mView;

    private FragmentDriveBinding binding;

    private int animationIndex = 0;

    private MapView mMapView;
    private GoogleMap mMap;

    /**
     * User markers keyed by Parse object id; onMessage looks markers up by id, and updateCounts
     * and the info-window code read each marker's tag as a ParseUser.
     */
    private HashMap<String, Marker> mUserMarkers = new HashMap<>();
    /**
     * Event markers tagged with their Event; while this list is empty, the EventsFetchedEvent
     * handler and activate() will load them.
     */
    private List<Marker> mEventMarkers = new ArrayList<>();

    /**
     * Created lazily in setupAbly and closed in onDestroy; mMainChannel carries the "new",
     * "update" and "remove" announcements handled in onMessage.
     */
    private AblyRealtime mAbly;
    private Channel mMainChannel;
    private AlertDialog mSelectVehicleDialog;

    /**
     * Current user's id, published on the main channel; it stays null when no user is logged in at
     * creation.
     */
    private String ID;

    /**
     * True from the start of loadUsers until the round-9 callback; while true, updateCounts does
     * nothing.
     */
    private boolean mLoading = true;

    // time of the last full map load; reloaded after 300 seconds
    private long mLastLoad;

    @Override
    public void onStart() {
        super.onStart();

        // onStart can run many times, but unregistering happens only in onDestroy, so the check
        // keeps EventBus from rejecting a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Reloads only if more than 300000 ms (5 minutes) have passed; mLastLoad starts at 0, so the
     * first call always reloads. Markers are removed from the map before the collections are
     * cleared so none are left drawn. Event markers are not reloaded here; they come back on the
     * next EventsFetchedEvent because the list is now empty.
     */
    public void coldStart() {
        if (System.currentTimeMillis() - mLastLoad > 300000) {
            for (Marker marker : mUserMarkers.values()) {
                marker.remove();
            }
            mUserMarkers.clear();

            for (Marker marker : mEventMarkers) {
                marker.remove();
            }
            mEventMarkers.clear();

            // setupAbly also calls loadUsers, so a cold start runs the user queries twice.
            loadUsers();
            centerMap(false);
            setupAbly();
            setMapStyle();

            // Stamped after the reload so the next call within five minutes is skipped.
            mLastLoad = System.currentTimeMillis();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (User.isLoggedIn())
            ID = User.getId();
    }

    private void setupAbly() {
        try {
            // The client and the main-channel subscription are created once; later calls only
            // reload users. Any exception is logged and swallowed.
            if (mAbly == null) {
                mAbly = new AblyRealtime(getString(R.string.ably_key));
                mMainChannel = mAbly.channels.get("main");
                DriveUtils.subscribeToChannel(mMainChannel, this);
            }
            loadUsers();
        } catch (Exception e) {
            Logger.e("#Ably init fail");
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_drive, container, false);
        binding = FragmentDriveBinding.bind(mView);

        mMapView = binding.mapView;
        // MapView needs the fragment lifecycle forwarded by hand: onCreate here, and onResume,
        // onPause and onDestroy in the matching callbacks and in pauseMap.
        mMapView.onCreate(savedInstanceState);

        try {
            // Initializes the Maps SDK so BitmapDescriptorFactory can build marker icons; a
            // failure is only printed.
            MapsInitializer.initialize(getContext().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.currentVehicle.setOnClickListener(view -> {
            if (CarMeetsAPI.getInstance().getGarage().isEmpty())
                Toast.makeText(getActivity(), "Please add a vehicle to select one to drive in", Toast.LENGTH_SHORT).show();

            // The dialog opens even when the garage is empty. 678 is the request id that the
            // SelectVehicleEvent handler checks before acting on a selection.
            mSelectVehicleDialog = CarMeetsApp.getInstance().selectVehicle(678, getActivity());
        });

        // A tap while driving only shows a hint; ending a drive needs the long press below.
        binding.start.setOnClickListener(view -> {
            if (User.isDriving())
                Toast.makeText(getContext(), "Long press to end drive", Toast.LENGTH_SHORT).show();
            else
                startDrive();
        });

        // While driving, a long press ends the drive and consumes the event; otherwise it starts a
        // drive and returns false, leaving the event unconsumed.
        binding.start.setOnLongClickListener(view -> {
            if (User.isDriving()) {
                stopDrive();
                return true;
            }

            startDrive();
            return false;
        });

        binding.goLive.setOnClickListener(view -> goLive());

        binding.currentDrive.setOnClickListener(view -> goToDrive());

        Animation blinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.blink);
        binding.resume.startAnimation(blinkAnimation);

        return mView;
    }

    private void setMapStyle() {
        // Does nothing until the map is ready. The style follows live status, so it is reapplied
        // after each live change.
        if (mMap != null)
            ThemeManager.getInstance().setMapStyle(mMap, User.isLive() ? ThemeManager.getInstance().getMapStyle() : ThemeManager.getInstance().getPastMapStyle());
    }

    /**
     * Needs mMap to be non-null, which both callers check. Only events flagged happeningNow get a
     * marker, tagged with the Event so a click on the info window can open it.
     */
    private void loadEventsHappeningNow() {
        for (Event event : EventDatabase.getInstance().getEvents()) {
            if (event.happeningNow) {
                ParseGeoPoint location = event.location;
                Marker marker = mMap.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())).icon(BitmapDescriptorFactory.fromResource(event.getMarker())));
                marker.setTag(event);
                mEventMarkers.add(marker);
            }
        }
    }

    /**
     * Starts ten threads. Thread i waits i*250 ms (0 to 2250 ms), then asks for page i: 20 users
     * within CarMeetsApp.RADIUS miles of the app location, newest updatedAt first. This covers up
     * to 200 users; for example, i=3 skips 60 and returns users 60 to 79.
     */
    private void loadUsers() {
        mLoading = true;

        for (int i = 0; i < 10; i++) {
            int finalI = i;
            new Thread(() -> {
                try {
                    Thread.sleep(finalI * 250);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ParseQuery query = CarMeetsApp.getInstance().getUserQuery();
                query.include("current_vehicle");

                query.whereWithinMiles("last_location", CarMeetsApp.getInstance().getLocation(), CarMeetsApp.RADIUS);
                query.addDescendingOrder("updatedAt");
                query.setLimit(20);
                query.setSkip(finalI * 20);

                // The ParseObject list is cast to ParseUser through a raw List, and the page index
                // goes with it so the helper can spot the last round.
                query.findInBackground((FindCallback<ParseObject>) (objects, e) -> loadUsersHelper(finalI, (List<ParseUser>) (List) objects, e));

            }).start();
        }
    }

    /**
     * Skips users with no last_location and users the current user has blocked. A driving user
     * also gets a subscription to their own channel, so their position stream reaches onMessage.
     * An error only shows a toast, and only while attached.
     */
    private void loadUsersHelper(int round, List<ParseUser> objects, ParseException e) {
        if (e == null) {
            for (ParseUser user : objects) {
                if (user.getParseGeoPoint("last_location") != null) {
                    if (!CarMeetsAPI.getInstance().isBlocked(user)) {
                        if (DriveUtils.isDriving(user))
                            DriveUtils.subscribeToChannel(mAbly, user.getObjectId(), this);

                        DriveUtils.updateMarker(false, mMap, mUserMarkers, user, this);
                    }
                }
            }
        } else {
            if (getActivity() != null)
                Toast.makeText(getActivity(), "Failed to load users", Toast.LENGTH_SHORT).show();
        }

        // Loading ends when the round-9 callback arrives, whichever order the pages finish in.
        // Markers added earlier were not counted because mLoading blocked updateCounts, so refresh
        // counts them here.
        if (round == 9) {
            mLoading = false;
            refresh();
        }
    }

    /**
     * Does nothing before the map is ready. It centers at zoom 10, then limits the camera target
     * to a box 2 degrees each way. For example, at 40,-75 the target stays within latitude 38 to
     * 42 and longitude -77 to -73. If building or applying the bounds fails, the failure is
     * printed and the centered camera stays.
     */
    private void centerMap(boolean animate) {
        if (mMap == null)
            return;

        ParseGeoPoint location = CarMeetsApp.getInstance().getLocation();
        if (animate) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 10));
        } else {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 10));
        }

        try {
            double boxSize = 2;
            LatLngBounds bounds = new LatLngBounds(new LatLng(location.getLatitude() - boxSize, location.getLongitude() - boxSize), new LatLng(location.getLatitude() + boxSize, location.getLongitude() + boxSize));
            mMap.setLatLngBoundsForCameraTarget(bounds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startDrive() {
        // The public driving status is set first. goToDrive runs only when the crank sequence
        // below finishes.
        CarMeetsApp.getInstance().updatePublicDrivingStatus(true);

        User.setDriving(false);

        // Eleven steps: pulses that rise from 1.1 to 1.3, each followed by a return to 1, then a
        // final 15x growth lasting 700 ms. onResume resets the scale.
        crankEngine(new float[]{1.1f, 1, 1.15f, 1, 1.2f, 1, 1.25f, 1, 1.3f, 1, 15f}, this::goToDrive, true);
    }

    private void stopDrive() {
        // Runs only while driving. Once the short crank finishes, the LED fades out, the
        // current-drive button is hidden, the local flag is cleared and DriveService is stopped.
        if (User.isDriving()) {
            CarMeetsApp.getInstance().updatePublicDrivingStatus(false);

            crankEngine(new float[]{1.14f, 1, 1.2f, 1, 1.1f, 1}, () -> {
                binding.engineLed.animate().alpha(0).setDuration(500);
                binding.currentDrive.setVisibility(View.GONE);

                User.setDriving(false);

                CarMeetsApp.getInstance().stopService(new Intent(getActivity(), DriveService.class));
            }, false);
        }
    }

    /**
     * Chains one animation per entry in scales. The listener stays attached to the bezel's
     * ViewPropertyAnimator, so each later animate() call in onAnimationEnd fires it again: every
     * start vibrates for the scale times 30 ms (1.2 gives 36 ms) unless the scale is 1, and every
     * end moves animationIndex forward. When the index passes the last entry, action runs once.
     * The index is a shared field, reset here.
     */
    private void crankEngine(final float[] scales, Runnable action, boolean start) {
        animationIndex = 0;

        Vibrator v = (Vibrator) CarMeetsApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);

        View bezel = binding.bezel;

        bezel.animate()
                .scaleX(scales[animationIndex])
                .scaleY(scales[animationIndex])
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(50)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (scales[animationIndex] != 1)
                            v.vibrate((long) (scales[animationIndex] * 30));
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animationIndex++;
                        if (animationIndex < scales.length)
                            bezel.animate().scaleX(scales[animationIndex]).scaleY(scales[animationIndex]).setDuration(start ? (animationIndex == scales.length - 1 ? 700 : 50) : (animationIndex == 0 ? 300 : 50));
                        else
                            action.run();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

        // The LED fades in parallel with the crank: up on start, down on stop.
        binding.engineLed.animate().alpha(start ? 1 : 0).setDuration(500);
    }

    /////////////////////
    // EVENT LISTENERS //
    /////////////////////

    @Subscribe
    public void onMessageEvent(LocationUpdatedEvent update) {
        centerMap(true);
    }

    @Subscribe
    public void onMessageEvent(EventsFetchedEvent event) {
        // Waits for the map, and loads only when no event markers exist, so a repeat fetch does
        // not duplicate them.
        if (mMap != null && mEventMarkers.isEmpty())
            loadEventsHappeningNow();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Undoes the 15x scale a finished start crank leaves on the bezel. Setting the scale
        // directly does not trigger the crank listener.
        binding.bezel.setScaleX(1);
        binding.bezel.setScaleY(1);

        if (mMapView != null)
            mMapView.onResume();

        // The vehicle view is visible only while live, so it is refreshed only then.
        if (User.isLive())
            binding.currentVehicle.refresh();

        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mMapView != null)
            mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onStart, so events keep arriving while the fragment is
        // stopped.
        EventBus.getDefault().unregister(this);

        if (mAbly != null)
            mAbly.close();

        if (mMapView != null)
            mMapView.onDestroy();
    }

    ///////////////////////
    // INTERNAL LISTENER //
    ///////////////////////

    private void goToDrive() {
        // Live mode is requested before opening DriveActivity, but the activity starts right away
        // without waiting for the callback; the callback only restyles the map.
        if (!User.isLive())
            User.setLive(true, e -> setMapStyle());

        startActivity(new Intent(getContext(), DriveActivity.class));
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void goLive() {
        // Toggles live mode. The first time, the privacy dialog's OK stores "liveDialog" and calls
        // goLive again, which then takes the direct path. Once live, "new" with this user's id
        // goes out on the main channel, and other clients then subscribe to this user's channel
        // and fetch the marker. Stopping asks for confirmation, ends any drive, stops DriveService
        // and publishes "remove".
        Vibrator v = (Vibrator) CarMeetsApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);

        if (!User.isLive()) {
            v.vibrate(10);

            if (!CarMeetsApp.getInstance().getPreferences().getBoolean("liveDialog", false)) {
                new AlertDialog.Builder(getContext())
                        .setMessage("Going LIVE does not share your exact location with others nearby. Your location will be scrambled for privacy. You may turn it off at any time")
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.dismiss();

                            CarMeetsApp.getInstance().getPreferences().edit().putBoolean("liveDialog", true).apply();

                            Toast.makeText(getContext(), "Now Live", Toast.LENGTH_SHORT).show();

                            goLive();
                        }).create().show();
            } else {
                User.setLive(true, e -> {
                    Logger.d("Sending new:");
                    DriveUtils.publishToChannel(mMainChannel, "new", ID);
                });

                refresh();

                setMapStyle();
            }
        } else {
            new AlertDialog.Builder(getContext())
                    .setMessage("Are you sure you want to stop Live Mode?" + (User.isDriving() ? " This will also end the drive" : ""))
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        dialog.dismiss();
                        stopDrive();

                        User.setLive(false, e -> {
                            CarMeetsApp.getInstance().stopService(new Intent(getActivity(), DriveService.class));

                            DriveUtils.publishToChannel(mMainChannel, "remove", ID);
                        });

                        Toast.makeText(getContext(), "No longer Live", Toast.LENGTH_SHORT).show();

                        refresh();

                        setMapStyle();
                    }).create().show();
        }

        // Runs right away, before any dialog is answered.
        centerMap(true);
        binding.currentVehicle.refresh();
    }

    private void refresh() {
        // Skipped when not attached, since getResources and the bindings need a live fragment. The
        // live pill, engine LED, current-drive button and vehicle view all follow the User flags.
        if (isAdded()) {
            binding.goLive.setText(User.isLive() ? "LIVE" : "GO LIVE");
            binding.goLive.setBackgroundResource(User.isLive() ? R.drawable.white_pill : R.drawable.red_pill);
            binding.goLive.setTextColor(getResources().getColor(User.isLive() ? R.color.red : R.color.white));
            binding.goLive.setTypeface(null, User.isLive() ? Typeface.BOLD : Typeface.NORMAL);

            binding.engineLed.animate().alpha(User.isDriving() ? 1 : 0).setDuration(500);
            binding.currentDrive.setVisibility(User.isDriving() ? View.VISIBLE : View.GONE);

            binding.currentVehicle.setVisibility(User.isLive() ? View.VISIBLE : View.GONE);

            updateCounts();
        }
    }

    private void updateCounts() {
        // The total is exact up to 50, then "50+" for 51 to 100 and "100+" above 100; for example,
        // 73 shows "50+". The live count counts markers whose ParseUser tag has live set to true.
        if (!mLoading) {
            if (getActivity() != null) {
                String total = "" + mUserMarkers.size();
                if (mUserMarkers.size() > 100)
                    total = "100+";
                else if (mUserMarkers.size() > 50)
                    total = "50+";

                int live = 0;
                for (Map.Entry<String, Marker> entry : mUserMarkers.entrySet()) {
                    Marker value = entry.getValue();

                    if (value.getTag() != null)
                        if (((ParseUser) value.getTag()).getBoolean("live"))
                            live++;
                }

                if (getActivity() != null)
                    binding.liveCounter.setText(String.format(getString(R.string.live_count), total, live));
            }
        }
    }

    public void activate() {
        if (activated)
            return;

        activated = true;

        setupTutorial();

        // mMap is null until this callback, which is why centerMap, setMapStyle and the event
        // loaders check it. Zoom is kept between 7 and 14, and the default map controls are
        // hidden.
        mMapView.getMapAsync(googleMap -> {
            mMap = googleMap;

            mMap.getUiSettings().setZoomControlsEnabled(false);
            mMap.getUiSettings().setCompassEnabled(false);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.getUiSettings().setMapToolbarEnabled(false);

            mMap.setMaxZoomPreference(14);
            mMap.setMinZoomPreference(7);

            if (mEventMarkers.isEmpty())
                loadEventsHappeningNow();


            // Routes by tag type: an Event opens the event screen, and a ParseUser opens a profile
            // only if that user is live. Untagged markers are ignored.
            mMap.setOnInfoWindowClickListener(marker -> {
                if (marker.getTag() != null) {
                    if (marker.getTag() instanceof Event) {
                        CarMeetsApp.getInstance().viewEvent(((Event) marker.getTag()).getId());
                    } else {
                        ParseUser user = (ParseUser) marker.getTag();
                        if (user.getBoolean("live")) {
                            CarMeetsApp.getInstance().viewProfile(user.getObjectId());
                        }
                    }
                }
            });

            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    // The whole info window comes from DriveUtils; getInfoContents returns null,
                    // so it is never used.
                    return DriveUtils.getInfoWindow(getActivity(), marker, false);
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });

            mMap.setOnMarkerClickListener(marker -> {
                try {
                    // Returning true for an empty title consumes the click, so there is no info
                    // window and no camera move. A null title throws, is caught and returns false,
                    // which allows the default behavior.
                    return marker.getTitle().isEmpty();
                } catch (Exception e) {
                    return false;
                }
            });

            // Runs after mMap is assigned so the reload can center the map, style it and place
            // markers.
            coldStart();
        });
    }

    @Subscribe
    public void onMessageEvent(GoLiveFromNotificationEvent e) {
        // A go-live notification starts a full drive with the crank animation.
        startDrive();
    }

    @Subscribe
    public void onMessageEvent(DoubleTapTabEvent event) {
        // Only a double tap on tab index 2 recenters the map.
        if (event.index == 2) {
            centerMap(true);
        }
    }

    @Subscribe
    public void onMessageEvent(SelectVehicleEvent event) {
        // Acts only on selections made through this fragment's dialog (id 678). The vehicle is
        // saved even when not live, and "update" goes out only if the save succeeded and a drive
        // is in progress, so other clients refetch this user's marker.
        if (mSelectVehicleDialog != null && event.id == 678) {
            mSelectVehicleDialog.dismiss();

            User.setVehicle(event.getVehicle(), e -> {
                if (e == null && User.isDriving())
                    DriveUtils.publishToChannel(mMainChannel, "update", ID);
            });

            if (User.isLive()) {
                binding.currentVehicle.refresh();
                Toast.makeText(getActivity(), "Driving vehicle set to " + event.getVehicle().name, Toast.LENGTH_SHORT).show();
            } else {
                // The indefinite snackbar stays until tapped; its action goes live instead.
                Snackbar snackbar = Snackbar.make(mView, "You must be live to select a vehicle to drive in", Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("Go Live", view -> goLive());
                View v = snackbar.getView();
                v.setOnClickListener(view -> snackbar.dismiss());
                snackbar.show();
            }
        }
    }

    @Override
    public void onMessage(String channel, String event, String data) {
        if (getContext() != null && getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (channel.equals("main")) {
                    switch (event) {
                        case "update":
                        // For "new" and "update", the payload is a user id: subscribe to that
                        // user's channel, fetch the user and update the marker with true, skipping
                        // blocked users.
                        case "new":
                            DriveUtils.subscribeToChannel(mAbly, data, this);

                            CarMeetsApp.getInstance().getUserQuery()
                                    .getInBackground(data, (object, e) -> {
                                        if (e == null)
                                            if (object != null)
                                                if (!CarMeetsAPI.getInstance().isBlocked(object)) {
                                                    DriveUtils.updateMarker(true, mMap, mUserMarkers, object, this);
                                                }
                                    });
                            break;
                        case "remove":
                            // For "remove", the user's position stream is unsubscribed and the
                            // marker is updated with false.
                            mAbly.channels.get(data).unsubscribe();

                            CarMeetsApp.getInstance().getUserQuery()
                                    .getInBackground(data, (object, e) -> {
                                        if (e == null)
                                            if (object != null)
                                                if (!CarMeetsAPI.getInstance().isBlocked(object)) {
                                                    DriveUtils.updateMarker(false, mMap, mUserMarkers, object, this);
                                                }
                                    });
                            break;
                    }
                } else {
                    // Any other channel is a position stream with "id,lat,lon". For example,
                    // "abc,40.1,-75.2" moves user abc to 40.1,-75.2. A payload with fewer than
                    // three fields or bad numbers is dropped, and ids with no marker are ignored.
                    if (data == null)
                        return;

                    String[] info = data.split(",");
                    if (info.length < 3)
                        return;

                    String id = info[0];
                    double lat;
                    double lon;
                    try {
                        lat = Double.parseDouble(info[1]);
                        lon = Double.parseDouble(info[2]);
                    } catch (NumberFormatException e) {
                        return;
                    }

                    if (mUserMarkers.containsKey(id)) {
                        Marker marker = mUserMarkers.get(id);
                        if (marker.getTag() != null) {
                            ParseUser user = (ParseUser) marker.getTag();

                            // sDrivingUsers comes from DriveUtils; a null entry would fail to
                            // unbox, which is why containsKey is checked first.
                            if (DriveUtils.sDrivingUsers.containsKey(id) && DriveUtils.sDrivingUsers.get(id) && !DriveUtils.isDriving(user)) {
                                // other user is driving but marker doesn't show it
                                user.put("is_driving", true);
                                user.put("last_location", new ParseGeoPoint(lat, lon));
                                marker.setTag(user);
                                DriveUtils.updateMarker(true, mMap, mUserMarkers, user, this);
                            } else if (user.getObjectId().equals(id)) {
                                // no driving changes, just smoothly move to new location
                                DriveUtils.smoothAnimateMarker(marker, new LatLng(lat, lon), 3000);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onMarkerAdded() {
        // Recounts whenever DriveUtils adds a marker; while loading, the count is skipped.
        updateCounts();
    }

    private void setupTutorial() {
        // Three bubbles in order; showOnce uses each title as its key, so each bubble appears
        // once.
        new BubbleShowCaseSequence()
                .addShowCase(getBuilder("Go Live", getString(R.string.showcase_go_live), R.id.go_live))
                .addShowCase(getBuilder("Start Your Engines", getString(R.string.showcase_drive_button), R.id.start))
                .addShowCase(getBuilder("Current Vehicle", getString(R.string.showcase_select_vehicle), R.id.current_vehicle)).show();
    }

    private BubbleShowCaseBuilder getBuilder(String title, String description, int targetView) {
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
                    public void onCloseActionImageClick(BubbleShowCase bubbleShowCase) {

                    }

                    @Override
                    public void onBubbleClick(BubbleShowCase bubbleShowCase) {

                    }

                    @Override
                    public void onBackgroundDimClick(BubbleShowCase bubbleShowCase) {
                        // Only a tap on the dimmed background closes the bubble; the other
                        // callbacks do nothing.
                        bubbleShowCase.dismiss();
                    }
                })
                .highlightMode(BubbleShowCase.HighlightMode.VIEW_SURFACE)
                .targetView(mView.findViewById(targetView));
    }

    /**
     * Needs mMapView to be set by onCreateView, and forwards pause or resume to it.
     */
    public void pauseMap(boolean pause) {
        if (pause)
            mMapView.onPause();
        else
            mMapView.onResume();
    }
}
