/*
 * Shows the detail screen for one event, whose id comes from the host activity's intent. The event
 * is taken from EventDatabase or fetched from Parse, then init fills the view binding with times,
 * host, club, one or two map previews and promotion state. Attendance rows are loaded separately;
 * they fill the people and vehicle lists and set the join button. Joining or cancelling calls load
 * again and posts an AttendanceEvent on EventBus. The fragment registers on EventBus in onStart
 * and unregisters in onDestroy, and handles purchase, vehicle selection and like events in
 * between.
 */
package com.norbenor.carmeets.fragment.event;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.SearchActivity;
import com.norbenor.carmeets.activity.ViewEventWithDriveActivity;
import com.norbenor.carmeets.activity.WebActivity;
import com.norbenor.carmeets.adapter.AlbumAdapter;
import com.norbenor.carmeets.adapter.PeopleAdapter;
import com.norbenor.carmeets.adapter.VehiclesAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.databinding.FragmentEventDetailsBinding;
import com.norbenor.carmeets.dialog.DonutDialog;
import com.norbenor.carmeets.event.AttendanceEvent;
import com.norbenor.carmeets.event.LikeEvent;
import com.norbenor.carmeets.event.PurchaseSuccessEvent;
import com.norbenor.carmeets.event.SelectVehicleEvent;
import com.norbenor.carmeets.util.Attendance;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.EventDatabase;
import com.norbenor.carmeets.util.EventNotificationJob;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Loading an existing Event
 */

public class EventDetailFragment extends Fragment implements OnMapReadyCallback {

    /**
     * Intent extra keys; ID holds the event id that load reads from the host activity's intent.
     */
    public static final String ID = "id", TYPE = "type";

    /**
     * Progress dialog shown while a join or cancel request runs; each request's callback dismisses
     * it whether it succeeds or fails.
     */
    private DonutDialog mDonutDialog;

    private Event mEvent;
    private String mType;
    /**
     * Replaced at the start of every loadAttendance and refilled with the non-blocked rows once
     * the query returns. cancelAttendance searches it for the current user's rows.
     */
    private List<Attendance> mAttendances;
    private FragmentEventDetailsBinding binding;
    /**
     * Null until the promotion query in init returns, then true or false; the same value is copied
     * to SearchActivity.isPromoted.
     */
    public Boolean isPromoted = null;
    /**
     * True when the app's current event is this event; updateJoinButton then hides the join
     * button.
     */
    private boolean mAttendingNow;
    private AlbumAdapter mAdapter;
    private int mSkip = 0;
    /**
     * Cleared and refilled in the attendance callback. The same list instances are handed to the
     * adapters in setupLists.
     */
    private List<Vehicle> mVehicles = new ArrayList<>();
    private List<ParseUser> mPeople = new ArrayList<>();

    private String mOp = "";

    /**
     * Vehicle picker opened by the join button; onMessageEvent(SelectVehicleEvent) dismisses it
     * once a vehicle is chosen.
     */
    private AlertDialog mDialog;

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times but unregistering only happens in onDestroy, and EventBus
        // throws if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_event_details, container, false);
        mDonutDialog = new DonutDialog();

        // The binding must exist before load, because a locally found event goes straight into
        // init, which writes into the binding.
        binding = FragmentEventDetailsBinding.bind(rootView);

        // Reads the event id from the host activity's intent, not from fragment arguments.
        load(getActivity().getIntent());

        return rootView;
    }

    /**
     * Prefers the event already held in EventDatabase. The Parse query runs only when no local
     * event has this id and mEvent was not set by an earlier load. Join and cancel call this again
     * to refresh the screen; for an event fetched earlier only its attendance is reloaded.
     */
    private void load(Intent intent) {
        String eid = intent.getStringExtra(ID);
        boolean found = false;
        // Linear scan by id where the first match wins. A null id matches nothing and falls
        // through to the fetch. A local match calls init again on every reload, so the whole
        // screen is rebuilt.
        for (int i = 0; i < EventDatabase.getInstance().getEvents().size(); i++) {
            if (EventDatabase.getInstance().getEvents().get(i).getId().equals(eid)) {
                mEvent = EventDatabase.getInstance().getEvents().get(i);
                found = true;
                init();
                break;
            }
        }

        if (mEvent == null) {
            Logger.d("Fetching event: " + eid);

            ParseQuery<ParseObject> query = ParseQuery.getQuery("Events");
            query.whereEqualTo("objectId", eid);
            query.include("host");

            // A cached result younger than ten minutes (600000 ms) is returned without a network
            // call; otherwise the query goes to the network.
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
            query.setMaxCacheAge(TimeUnit.MINUTES.toMillis(10));

            query.getFirstInBackground((object, e) -> {
                // The fragment is detached, so the result is dropped before it touches views or a
                // Toast.
                if (getActivity() == null) return;
                if (e == null) {
                    mEvent = new Event(object);
                    init();
                } else {
                    Logger.e("Failed to get the event: " + e.getMessage());
                    Toast.makeText(getActivity().getApplicationContext(), "Failed to load event", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (!found) {
            loadAttendance();
        }
    }

    private void init() {
        //Analytics
        CarMeetsApp.getInstance().logViewContentEvent("Events", mEvent.getId());
        CarMeetsApp.getInstance().logAnalyticsEvent(mEvent.getId(), "view_event", mEvent.name);

        // Runs in the background; its results arrive after the rest of init has filled the screen.
        loadAttendance();

        // Set only when the app has a current event; otherwise it keeps its earlier value, false
        // at first.
        if (CarMeetsApp.getInstance().getCurrentEvent() != null) {
            mAttendingNow = mEvent.getId().equals(CarMeetsApp.getInstance().getCurrentEvent().getId());
        }

        binding.name.setText(mEvent.name);
        binding.desc.setText(mEvent.description);
        binding.address.setText(mEvent.address);
        // The host must be a ViewEventWithDriveActivity, or these taps throw ClassCastException.
        binding.mapTouch.setOnClickListener((v) -> ((ViewEventWithDriveActivity) getActivity()).openBottomDrawer(v));
        binding.navigateTouch.setOnClickListener((v) -> ((ViewEventWithDriveActivity) getActivity()).openBottomDrawer(v));

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mEvent.startTime);
        // An all-day event shows an abbreviated month name. Every other date uses the full month
        // name, so for timed events startDate and endDate have the same format and can be compared
        // as strings.
        String startDate = DateFormat.format(mEvent.allDay ? "MMM d" : "MMMM d", calendar
        ).toString();
        String startTime = DateFormat.format("h:mm a",
                calendar
        ).toString();

        calendar.setTimeInMillis(mEvent.endTime);

        String endDate = DateFormat.format("MMMM d",
                calendar
        ).toString();
        String endTime = DateFormat.format("h:mm a",
                calendar
        ).toString();

        // Drops whole-hour minutes: "7:00 PM" becomes "7 PM", while "7:30 PM" is unchanged.
        startTime = startTime.replace(":00", "");
        endTime = endTime.replace(":00", "");

        // Three layouts. All-day shows the date and the all-day label. On one day it shows the
        // date and "7 - 9:30 PM". Across days, for example a 9:00 PM start ending at 1:30 AM, it
        // shows "date, 9 PM" on the left and "next date, 1:30 AM" on the right. The year is not
        // compared.
        if (mEvent.allDay) {
            binding.leftInfo.setText(startDate);
            binding.rightInfo.setText(R.string.all_day);
        } else {
            if (startDate.equals(endDate)) {
                binding.leftInfo.setText(startDate);
                binding.rightInfo.setText(startTime + " - " + endTime);
            } else {
                binding.leftInfo.setText(startDate + ", " + startTime);
                binding.rightInfo.setText(endDate + ", " + endTime);
            }
        }

        setupHostedBy();

        boolean happeningNow = mEvent.happeningNow;

        setupDestination();

        // The callback ignores its arguments and reads mEvent.club instead; the club label is made
        // visible only when a club is present.
        mEvent.fetchClub((object, e) -> {
            if (mEvent.club != null) {
                binding.club.setText(Html.fromHtml("Hosted in <b>" + mEvent.club.name + "</b>"));
                binding.club.setOnClickListener((v) -> CarMeetsApp.getInstance().viewClub(mEvent.club.getId()));
                binding.club.setVisibility(View.VISIBLE);
            }
        });

        // A fresh map fragment goes into map_container and reports back to this fragment's
        // onMapReady. commitAllowingStateLoss lets the commit go through even after the activity
        // has saved its state.
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commitAllowingStateLoss();
        mapFragment.getMapAsync(this);

        // Starts the hover animation on both markers after one second. The getContext check skips
        // it if the fragment has been detached by then.
        new Handler().postDelayed(() -> {
            if (getContext() != null) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.hover);
                binding.location.startAnimation(animation);
                binding.endMarker.startAnimation(animation);
            }
        }, 1000);

        binding.location.setImageResource(mEvent.getMarker());

        // The website button is hidden when the link is null or empty.
        binding.website.setVisibility(TextUtils.isEmpty(mEvent.website) ? View.GONE : View.VISIBLE);
        binding.website.setOnClickListener(v -> openWebsite());

        // The promotion section appears only for the event's host or an admin. The query looks for
        // this user's Promotion rows for this event whose sent flag is not true.
        if (mEvent.host != null) {
            if (mEvent.host.getObjectId().equals(User.me().getObjectId()) || User.isAdmin()) {
                binding.promoteLayout.setVisibility(View.VISIBLE);

                ParseQuery<ParseObject> query = ParseQuery.getQuery("Promotion");
                query.whereEqualTo("user", User.me());
                query.whereEqualTo("promote_event", mEvent.parseObject);
                query.whereNotEqualTo("sent", true);
                query.findInBackground((promotions, e) -> {
                    // Counts as promoted only if the query succeeded, found at least one row and
                    // the user is logged in. Otherwise the button is set to 300 px wide and opens
                    // the promotion flow for this event.
                    if (promotions != null &&
                            e == null &&
                            promotions.size() > 0 &&
                            User.isLoggedIn()) {
                        isPromoted = true;
                        updatePromotionView();

                    } else {
                        isPromoted = false;
                        binding.promotionBtn.getLayoutParams().width = 300;
                        binding.promotionBtn.setOnClickListener((v) -> CarMeetsApp.getInstance().viewPromotion(mEvent.getId(), "event"));
                    }
                    SearchActivity.isPromoted = isPromoted;
                    binding.promotionBtn.setVisibility(View.VISIBLE);
                });
            }
        }
        binding.likeWidget.setEvent(mEvent);
    }

    private void setupHostedBy() {

        if (mEvent.host != null) {

            // The label depends on whether the event was reposted by the user shown or hosted by
            // them.
            if (mEvent.reposted) {
                binding.hostBy.setText("Reposted by");
            } else {
                binding.hostBy.setText("Host by");
            }

            ParseUser user = mEvent.host;

            binding.ownerPic.setUser(user);

            CarMeetsApp.displayName(binding.ownerName, user, false);

            try {

                // Reading a key of a Parse user whose data has not been fetched throws
                // IllegalStateException; the emblem is hidden in that case too.
                if (user.getParseObject("emblem") != null) {
                    binding.emblem.setVisibility(View.VISIBLE);

                    Glide.with(CarMeetsApp.getInstance())
                            .load(CarMeetsApp.getBadge(user))
                            .into(binding.emblem);

                } else {
                    binding.emblem.setVisibility(View.GONE);
                }
            } catch (IllegalStateException e) {
                binding.emblem.setVisibility(View.GONE);
                e.printStackTrace();
            }

            binding.ownerContainer.setOnClickListener((v) -> CarMeetsApp.getInstance().viewProfile(user.getObjectId()));
        }
    }

    private void setupDestination() {
        // The second map, with start and end labels, appears only for Rally or Drive events that
        // have a destination.
        if ((mEvent.type.equals("Rally") || mEvent.type.equals("Drive")) &&
                mEvent.locationDestination != null) {
            binding.endLocation.setVisibility(View.VISIBLE);

            binding.startLoc.setVisibility(View.VISIBLE);
            binding.endLoc.setVisibility(View.VISIBLE);

            binding.endMarker.setImageResource(mEvent.getMarker());

            SupportMapFragment mapFragment = SupportMapFragment.newInstance();
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.map_destination_container, mapFragment).commitAllowingStateLoss();
            mapFragment.getMapAsync(map -> {
                mMapDestination = map;
                mMapDestination.getUiSettings().setAllGesturesEnabled(false);
                mMapDestination.getUiSettings().setMyLocationButtonEnabled(false);

                // Same rule as onMapReady: without location permission the whole activity is
                // finished.
                if (!checkGPSPermission()) {
                    Toast.makeText(getActivity(),
                            "Please allow location access", Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                } else {
                    mMapDestination.setMyLocationEnabled(true);
                }

                ThemeManager.getInstance().setMapStyle(map);
                // Centres the fixed, gesture-free destination preview at zoom 15.
                mMapDestination.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(mEvent.locationDestination.getLatitude(),
                                mEvent.locationDestination.getLongitude()), 15));
            });
        }
    }

    private void loadAttendance() {
        // Replaced before the query starts, so until the results arrive this list is empty while
        // the people and vehicle lists still show the old rows.
        mAttendances = new ArrayList<>();

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Attendance");
        query.whereEqualTo("event", mEvent.parseObject);
        query.include("vehicle");
        query.include("user");
        // Newest rows first. Vehicle and user are included so that Attendance can read them
        // without another fetch.
        query.orderByDescending("createdAt");
        query.findInBackground((objects, e) -> {
            if (e == null) {
                mVehicles.clear();
                mPeople.clear();
                for (ParseObject object : objects) {
                    Attendance attendance = new Attendance(object);

                    // Rows from blocked users are skipped entirely: their person, their vehicle
                    // and the row itself.
                    if (!CarMeetsAPI.getInstance().isBlocked(attendance.user)) {
                        if (attendance.vehicle != null) mVehicles.add(attendance.vehicle);
                        if (attendance.user != null) {
                            mPeople.add(attendance.user);
                            // Only ever set to true here; cancelAttendance is what clears it.
                            if (attendance.user.hasSameId(User.me())) mEvent.amAttending = true;
                        }
                        mAttendances.add(attendance);
                    }
                }

                // The button is updated before the lists are built from the lists just filled.
                updateJoinButton();

                setupLists();
            } else {
                Toast.makeText(getActivity(), "Failed to load attending users/cars", Toast.LENGTH_SHORT).show();
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
            }
        });
    }

    private void updateJoinButton() {
        // The event counts as past once its end time is earlier than the app's current time.
        boolean pastEvent = mEvent.endTime < CarMeetsApp.getInstance().getTimeNow();

        final TextView joinButton = binding.join;
        // Every call re-enables the button and resets its text ("Attend Drive", for example)
        // before the attending state is applied.
        joinButton.setEnabled(true);
        joinButton.setText("Attend " + mEvent.type);

        if (mEvent.amAttending) {
            joinButton.setText(R.string.cancel_attendance);
        }

        // Hidden for past events or while the user is at this event now; nothing here makes it
        // visible again.
        if (pastEvent || mAttendingNow)
            joinButton.setVisibility(View.GONE);

        joinButton.setOnClickListener((v) -> {
            // Stays disabled until the picker is dismissed, attendance reloads or the request fails,
            // so repeated taps cannot start a second join or cancel.
            v.setEnabled(false);
            if (mEvent.amAttending) {
                cancelAttendance();
            } else {
                // With an empty garage the user joins as a guest straight away. Otherwise a picker
                // opens with request code 789. Its guest button joins with no vehicle, and
                // choosing a vehicle arrives later as a SelectVehicleEvent.
                if (CarMeetsAPI.getInstance().getGarage().isEmpty()) {
                    joinEvent(null);
                } else {
                    mDialog = CarMeetsApp.getInstance().
                            selectVehicle(getActivity(), 789,
                                    getString(R.string.attend_as_guest), true, (v2) ->
                                            joinEvent(null));
                    mDialog.setOnDismissListener(dialog -> v.setEnabled(true));
                }
            }
        });
    }

    private void joinEvent(Vehicle vehicle) {
        mDonutDialog.show(getActivity().getSupportFragmentManager(), "");
        // On success the state is set locally, then load rebuilds the screen and the
        // AttendanceEvent tells other subscribers. On failure only the button is re-enabled.
        mEvent.join(vehicle, User.me(), e -> {
            if (e == null) {
                Toast.makeText(getActivity(), "Joined " + mEvent.name, Toast.LENGTH_SHORT).show();
                mEvent.amAttending = true;

                load(getActivity().getIntent());

                EventBus.getDefault().post(new AttendanceEvent(mEvent));
            } else {
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
                Toast.makeText(getActivity(), "Failed to join " + "Event", Toast.LENGTH_SHORT).show();
                binding.join.setEnabled(true);
            }
            mDonutDialog.dismissAllowingStateLoss();
        });
    }

    private void cancelAttendance() {
        // Every row of the current user is deleted, each with its own request, progress dialog and
        // reload.
        for (final Attendance attendance : mAttendances) {
            if (attendance.user != null && attendance.user.hasSameId(User.me())) {
                boolean hasVehicle = attendance.vehicle != null;
                boolean hasUser = attendance.user != null;

                mDonutDialog.show(getActivity().getSupportFragmentManager(), "");
                attendance.delete(e -> {
                    if (e == null) {

                        Toast.makeText(getActivity(), "Attendance canceled", Toast.LENGTH_SHORT).show();
                        mEvent.amAttending = false;

                        // The cached counts are decremented locally, by one per deleted row that
                        // has a vehicle or a user.
                        if (hasVehicle) mEvent.vehicleCount--;
                        if (hasUser) mEvent.peopleCount--;

                        load(getActivity().getIntent());

                        EventBus.getDefault().post(new AttendanceEvent(mEvent));

                        // Removes the event's scheduled reminder once the attendance is gone.
                        EventNotificationJob.cancelReminder(mEvent);
                    } else {
                        Toast.makeText(getActivity(), "Failed to cancel attendance", Toast.LENGTH_SHORT).show();
                        binding.join.setEnabled(true);
                        FirebaseCrashlytics.getInstance().log(e.toString());
                        e.printStackTrace();
                    }
                    mDonutDialog.dismissAllowingStateLoss();
                });
            }
        }
    }

    private void setupLists() {
        TextView info = binding.info;
        // The summary line is hidden only when both the people and the vehicle lists are empty.
        info.setVisibility(mPeople.isEmpty() && mVehicles.isEmpty() ? View.GONE : View.VISIBLE);

        info.setText(mEvent.getAttendance());

        //People
        final RecyclerView people = binding.people;
        if (!mPeople.isEmpty()) {
            // New adapters are built on every reload, each laid out in a horizontal row.
            PeopleAdapter adapter = new PeopleAdapter(getActivity(), mPeople);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            people.setLayoutManager(layoutManager);
            people.setAdapter(adapter);
            people.setVisibility(View.VISIBLE);
        } else {
            people.setVisibility(View.GONE);
        }

        //Vehicles
        final RecyclerView vehicles = binding.vehicles;
        if (!mVehicles.isEmpty()) {
            VehiclesAdapter adapter = new VehiclesAdapter(getActivity());
            adapter.setVehicles(mVehicles);
            // Vehicles use the garage item layout in this list.
            adapter.layout = R.layout.item_vehicle_garage;

            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            vehicles.setLayoutManager(layoutManager);
            vehicles.setAdapter(adapter);
            vehicles.setVisibility(View.VISIBLE);
        } else {
            vehicles.setVisibility(View.GONE);
        }
    }

    //Start Map
    private GoogleMap mMap;
    /**
     * Set in the setupDestination map callback; stays null for events with no destination map.
     */
    private GoogleMap mMapDestination;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // A static preview: gestures and the my-location button are off, and only the location dot
        // is shown when permission allows.
        mMap.getUiSettings().setAllGesturesEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);

        if (!checkGPSPermission()) {
            Toast.makeText(getActivity(), "Please allow location access", Toast.LENGTH_SHORT).show();
            getActivity().finish();
        } else {
            mMap.setMyLocationEnabled(true);
        }

        ThemeManager.getInstance().setMapStyle(googleMap);
        // Centres on the event's start location at zoom 15.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(mEvent.location.getLatitude(), mEvent.location.getLongitude()), 15));
    }

    public boolean checkGPSPermission() {
        // Reports true when no activity is attached, so callers enable the location layer instead
        // of finishing. Otherwise fine or coarse location must be granted.
        return getActivity() == null || (
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager
                        .PERMISSION_GRANTED
                        ||
                        ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                                == PackageManager
                                .PERMISSION_GRANTED);
    }

    public void openWebsite() {
        final Intent intent = new Intent(getActivity(), WebActivity.class);
        // WebActivity receives the event's website under the "url" key.
        intent.putExtra("url", mEvent.website);
        startActivity(intent);
    }

    //End Map

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both calls sit in one try, so a failure in either one is only logged.
        try {
            EventBus.getDefault().unregister(this);
            binding.people.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onMessageEvent(PurchaseSuccessEvent event) {
        // Switches the button to the promoted style after a purchase, without changing isPromoted.
        updatePromotionView();
    }

    @Subscribe
    public void onMessageEvent(SelectVehicleEvent event) {
        // Acts only on the picker opened with request code 789, only while this fragment is
        // resumed and only when a picker exists. The picker is dismissed before the join starts.
        if (event.id == 789 && mDialog != null && isResumed()) {
            mDialog.dismiss();
            joinEvent(event.getVehicle());
        }
    }

    private void updatePromotionView() {
        // Sets the button width to 350 px and points it at the promotion dashboard instead of the
        // purchase flow.
        binding.promotionDescription.setText("Your event is currently promoted");
        binding.promotionBtn.setText("View Promotion");
        binding.promotionBtn.getLayoutParams().width = 350;
        binding.promotionBtn.setTextColor(getResources().getColor(R.color.white));
        binding.promotionBtn.setBackground(getResources().getDrawable(R.drawable.rounded_button_accent));
        binding.promotionBtn.setOnClickListener((v) -> CarMeetsApp.getInstance().viewPromotionDashboard());
    }

    @Subscribe()
    public void onMessageEvent(LikeEvent event) {
        // Clicks the widget only when it is not liked yet, so repeated like events never unlike
        // the event.
        if (!binding.likeWidget.isLiked()) binding.likeWidget.click();
    }
}
