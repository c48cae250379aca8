/*
 * Shows one event. load finds the event by objectId, either in the EventDatabase cache or through
 * a Parse query, and then init builds a two-column staggered album grid. The album adapter is
 * handed setup as the callback for its header layout, and setup fills that header with the event's
 * details, maps, host, promotion state, attendees and deals. Album pages are fetched through
 * CarMeetsAPI and counted by mSkip. Joining or cancelling changes mEvent.amAttending, refreshes
 * the header and posts an AttendanceEvent. EventBus subscriptions, registered in onStart and
 * removed in onDestroy, keep the album, header, vehicle choice and shares in step with the rest of
 * the app.
 */
package com.norbenor.carmeets.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.AlbumAdapter;
import com.norbenor.carmeets.adapter.DealAdapter;
import com.norbenor.carmeets.adapter.PeopleAdapter;
import com.norbenor.carmeets.adapter.VehiclesAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.databinding.ActivityViewEventBinding;
import com.norbenor.carmeets.databinding.HeaderEventBinding;
import com.norbenor.carmeets.dialog.CMImagePicker;
import com.norbenor.carmeets.dialog.DonutDialog;
import com.norbenor.carmeets.event.ActionDeletedEvent;
import com.norbenor.carmeets.event.ActionEvent;
import com.norbenor.carmeets.event.AttendanceEvent;
import com.norbenor.carmeets.event.CarUpdatedEvent;
import com.norbenor.carmeets.event.EventUpdatedEvent;
import com.norbenor.carmeets.event.LogoutEvent;
import com.norbenor.carmeets.event.MultiSelectUserEvent;
import com.norbenor.carmeets.event.PurchaseSuccessEvent;
import com.norbenor.carmeets.event.SelectUserEvent;
import com.norbenor.carmeets.event.SelectVehicleEvent;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.ActionCallback;
import com.norbenor.carmeets.util.Attendance;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.ChatMessage;
import com.norbenor.carmeets.util.Deal;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.EventDatabase;
import com.norbenor.carmeets.util.EventNotificationJob;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;
import com.norbenor.carmeets.view.LikeWidget;
import com.parse.ParseCloud;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ViewEventActivity extends BaseActivity implements OnMapReadyCallback, CMImagePicker.OnMultiImageSelectedListener {
    /**
     * Request code for PostActivity, which is started in onMultiImageSelected; onActivityResult
     * refreshes the header only when that request comes back with RESULT_OK.
     */
    private static final int ADD_PHOTO = 34;
    RecyclerView recyclerView = null;
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }
    /**
     * Intent extra key holding the objectId of the event that load looks up.
     */
    public static final String ID = "id";

    private ActivityViewEventBinding binding;
    /**
     * Bound in setup once the adapter supplies the header view. It stays null until then, and
     * loadAlbum checks for that before adding results.
     */
    private HeaderEventBinding headerBinding;

    private TextView promotionDescription;
    private Button promotionBtn;
    private RelativeLayout promotionLayout;

    /**
     * Album adapter whose first item is the event header inflated from R.layout.header_event.
     */
    private AlbumAdapter mAdapter;
    private DonutDialog mDonutDialog;
    /**
     * Null while load is still fetching the event. Handlers that may run early check it before
     * use.
     */
    private Event mEvent;
    private ImageView mImageView;
    private AlertDialog mDialog;
    private SwipeRefreshLayout mRefresh;

    /**
     * True when this event is the app's current event. updateJoinButton then hides the join
     * button.
     */
    private boolean mAttendingNow;
    private GoogleMap mMap;

    private List<Vehicle> mVehicles = new ArrayList<>();
    private List<ParseUser> mPeople = new ArrayList<>();
    private List<Attendance> mAttendances;
    /**
     * Page counter passed to refreshAlbum. Pull-to-refresh resets it to 0, and it grows only after
     * a non-empty page has been added.
     */
    private int mSkip;
    /**
     * Set while an album request is in flight, so the scroll listener doesn't start a second
     * request for the same page.
     */
    private boolean mLoadingAlbum;
    private StaggeredGridLayoutManager manager;

    /**
     * Null until the promotion query for the host returns. The invite menu item hands it to
     * SearchActivity.
     */
    private Boolean isPromoted = null;
    /**
     * Kept so the previous decoration can be removed before a new one is added. RecyclerView adds
     * up the offsets of every decoration, so without this each page would widen the gaps again.
     */
    private SpacesItemDecoration spaceDecorator = null;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityViewEventBinding.inflate(getLayoutInflater());

        mDonutDialog = new DonutDialog();

        binding.back.setOnClickListener(v -> onBackPressed());
        setContentView(binding.getRoot());
        mRefresh = binding.refreshAlbum;
        // Resetting mSkip to 0 makes the next loadAlbum call addActions with true, which marks
        // that page as the first one rather than one to append.
        mRefresh.setOnRefreshListener(() -> {
            mSkip = 0;
            if (mAdapter != null) {
                mAdapter.forceRefresh();
            }
            loadAlbum();
        });
        load(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        load(intent);
    }

    private GoogleMap mMapDestination;

    /**
     * Looks for the id in the cached events first; a hit calls init straight away, with no network
     * call. Otherwise it queries the "Events" class with the host included, using
     * CACHE_ELSE_NETWORK and a cache age of 10 * 60 * 1000 = 600000 ms (ten minutes). On failure
     * it shows a toast and closes the screen.
     */
    private void load(Intent intent) {
        String id = intent.getStringExtra(ID);
        // Cleared first so an event left over from an earlier intent can't stop the lookup or the
        // fetch below.
        mEvent = null;

        // Look for the event among the cached events
        for (int i = 0; i < EventDatabase.getInstance().getEvents().size(); i++) {
            Event event = EventDatabase.getInstance().getEvents().get(i);
            if (event.getId().equals(id)) {
                mEvent = event;
                this.init();
                break;
            }
        }

        if (mEvent == null) {
            Logger.d("Fetching event: " + id);
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Events");
            query.whereEqualTo("objectId", id);
            query.include("host");
            query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
            query.setMaxCacheAge(10 * 60 * 1000L);
            query.getFirstInBackground((event, e) -> {
                if (e == null) {
                    mEvent = new Event(event);
                    init();
                } else {
                    Logger.e("Failed to get the event: " + e.getMessage());
                    Toast.makeText(getApplicationContext(), "Failed to load event", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
    }

    /**
     * Needs mEvent to be set. It wires the album grid and its paging, the like widget and the
     * comments entry, and the first loadAlbum starts here.
     */
    private void init() {

        recyclerView = binding.eventList;
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mAdapter = new AlbumAdapter(this, R.layout.header_event, view -> setup(view), true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the grid reaches its bottom, dy != 0 skips
                // callbacks that came without movement, and the flag blocks a request while
                // another is running.
                if (!recyclerView.canScrollVertically(1) && dy != 0 && !mLoadingAlbum) {
                    loadAlbum();
                    Logger.d("paging event album");
                }
            }
        });

        loadAlbum();

        LikeWidget likeWidget = binding.likeWidget;
        likeWidget.setActivity(this);
        likeWidget.setOrientation(LinearLayout.HORIZONTAL);

        likeWidget.setEvent(mEvent);
        // Liking schedules an interest notification for the event; unliking cancels its reminder.
        likeWidget.setListener(liked -> {
            if (liked) {
                EventNotificationJob.scheduleInterested(mEvent);
            } else {
                EventNotificationJob.cancelReminder(mEvent);
            }
        });
        binding.detailComponents.setParseObject(mEvent.parseObject);
        binding.detailComponents.setOnClickListener(v -> CarMeetsApp.getInstance().showComments(this, "Events", mEvent.parseObject));
    }

    /**
     * Requests page mSkip. The flag is cleared in both callbacks, so paging can resume after a
     * failure. If the page is empty, the adapter is missing or the header isn't bound yet, the
     * callback returns without moving mSkip, and the same page is asked for again later. Example:
     * with mSkip 0 the page goes in with addActions(true, ...) and mSkip becomes 1. The next
     * bottom scroll then calls addActions(false, ...).
     */
    private void loadAlbum() {
        mLoadingAlbum = true;
        CarMeetsAPI.getInstance().refreshAlbum(mEvent, mSkip, new ActionCallback() {
            @Override
            public void onSuccess(List<Action> actions) {

                mRefresh.setRefreshing(false);
                mLoadingAlbum = false;
                if (actions.isEmpty() || mAdapter == null || headerBinding==null) {
                    return;
                }

                mAdapter.addActions(mSkip == 0, actions);
                mSkip++;

                if(spaceDecorator != null)
                    recyclerView.removeItemDecoration(spaceDecorator);
                spaceDecorator = new SpacesItemDecoration(getResources()
                        .getDimensionPixelSize(R.dimen.padding_six), true, true);
                recyclerView.addItemDecoration(spaceDecorator);
            }

            @Override
            public void onFailure(Exception e) {
                mRefresh.setRefreshing(false);
                mLoadingAlbum = false;
            }
        });
    }

    /**
     * headerBinding and the promotion views are assigned first because loadAttendance,
     * refreshDeals, setupDestination and the host block below all write into the header. It logs
     * the view, starts the attendance and deals loads, and then fills in the text, dates, maps and
     * host details.
     */
    private void setup(View view) {
        headerBinding = HeaderEventBinding.bind(view);
        promotionLayout = headerBinding.promoteLayout;
        promotionDescription = headerBinding.promotionDescription;
        promotionBtn = headerBinding.promotionBtn;

        CarMeetsApp.getInstance().logViewContentEvent("Events", mEvent.getId());
        CarMeetsApp.getInstance().logAnalyticsEvent(mEvent.getId(),"view_event",mEvent.name);
        loadAttendance();
        refreshDeals();

        // Compares the two events by id. When the app has no current event, mAttendingNow keeps
        // its previous value.
        if (CarMeetsApp.getInstance().getCurrentEvent() != null) {
            mAttendingNow = mEvent.getId().equals(CarMeetsApp.getInstance().getCurrentEvent().getId());
        }
        // Worked out once here. The add-photo click below uses this value and does not check the
        // clock again.
        boolean eventStarted = mEvent.startTime < CarMeetsApp.getInstance().getTimeNow();
        headerBinding.name.setText(mEvent.name);
        headerBinding.desc.setText(mEvent.description);
        headerBinding.address.setText(mEvent.address);
        mImageView = headerBinding.image;
        Glide.with(getApplicationContext())
                .load(mEvent.coverImage())
                .error(R.drawable.default_event)
                .apply(PhotoTools.PREFER_RGB_565)
                .into(mImageView);

        // Format date and time
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mEvent.startTime);
        // All-day events use the short month, as in "Jun 5". Others use the full month, as in
        // "June 5", the same pattern used for the end date below.
        String start = DateFormat.format(mEvent.allDay ? "MMM d" : "MMMM d", calendar).toString();
        String startTime = DateFormat.format("h:mm a", calendar).toString();

        calendar.setTimeInMillis(mEvent.endTime);
        String end = DateFormat.format("MMMM d", calendar).toString();
        String endTime = DateFormat.format("h:mm a", calendar).toString();

        // Drops whole-hour minutes: "7:00 PM" becomes "7 PM", while "7:30 PM" stays as it is.
        startTime = startTime.replace(":00", "");
        endTime = endTime.replace(":00", "");

        if (mEvent.allDay) {
            headerBinding.leftInfo.setText(start);
            headerBinding.rightInfo.setText(R.string.all_day);
        } else {
            // Matching start and end dates give, for example, left "June 5" and right "7 PM - 10
            // PM". Otherwise each side shows its own date and time, such as "June 5, 7 PM" and
            // "June 6, 1 AM".
            if (start.equals(end)) {
                headerBinding.leftInfo.setText(start);
                headerBinding.rightInfo.setText(startTime + " - " + endTime);
            } else {
                headerBinding.leftInfo.setText(start + ", " + startTime);
                headerBinding.rightInfo.setText(end + ", " + endTime);
            }
        }

        boolean upcoming = mEvent.happeningNow;

        setupDestination();

        // The callback reads mEvent.club rather than its own arguments. The club line is shown
        // only when a club is set.
        mEvent.fetchClub((object, e) -> {
            if (mEvent.club != null) {
                TextView club = headerBinding.club;
                club.setText(Html.fromHtml("Hosted in <b>" + mEvent.club.name + "</b>"));
                club.setOnClickListener(v ->
                        CarMeetsApp.getInstance().viewClub(mEvent.club.getId()));
                club.setVisibility(View.VISIBLE);
            }
        });
        // The main map fragment goes into map_container, and onMapReady receives the map through
        // getMapAsync(this). commitAllowingStateLoss lets the transaction run even after the
        // activity state has been saved.
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.map_container, mapFragment)
                .commitAllowingStateLoss();
        mapFragment.getMapAsync(this);

        // After 1000 ms, one hover animation instance starts on both the start and end marker
        // images.
        new Handler().postDelayed(() -> {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.hover);
            headerBinding.location.startAnimation(animation);
            headerBinding.endMarker.startAnimation(animation);
        }, 1000);

        headerBinding.location.setImageResource(mEvent.getMarker());
        headerBinding.website.setVisibility(TextUtils.isEmpty(mEvent.website) ? View.GONE : View.VISIBLE);

        binding.addPhoto.setOnClickListener(v -> {
            // Hosts can add photos at any time; other users only once the event's start time has
            // passed.
            if (mEvent.amHosting() || eventStarted) {
                PhotoTools.pickMultiplePhotos(this);
            } else Toast.makeText(this, "Photos can be added to the event after it has started", Toast.LENGTH_SHORT).show();
        });

        // The promotion area appears only when the signed-in user is the host. The query looks for
        // this user's Promotion rows for the event that are not marked sent.
        if(mEvent.host != null) {
            ParseUser host = mEvent.host;
            if(host.getObjectId().equals(User.me().getObjectId())) {
                promotionLayout.setVisibility(View.VISIBLE);
                ParseQuery<ParseObject> query = ParseQuery.getQuery("Promotion");
                query.whereEqualTo("user", User.me());
                query.whereEqualTo("promote_event", mEvent.parseObject);
                query.whereNotEqualTo("sent", true);
                query.findInBackground((objects, e) -> {
                    // No rows, an error or a signed-out user counts as not promoted, and the
                    // button, set to 300 px wide, opens the promotion purchase screen. Otherwise
                    // updatePromotionView switches the button to the promoted state.
                    if(objects == null || e != null || objects.size() <= 0 || !User.isLoggedIn()) {
                        isPromoted = false;
                        promotionBtn.getLayoutParams().width = 300;
                        promotionBtn.setOnClickListener(v -> CarMeetsApp.getInstance().viewPromotion(mEvent.getId(), "event"));
                    } else {
                        isPromoted = true;
                        updatePromotionView();
                    }
                    promotionBtn.setVisibility(View.VISIBLE);
                });
            }
            binding.ownerPic.setUser(host);

            CarMeetsApp.displayName(binding.ownerName, host, false);

            // Parse throws IllegalStateException when a field of an object whose data isn't
            // available is read; in that case the emblem is hidden.
            try {
                if(host.getParseObject("emblem") != null) {
                    binding.emblem.setVisibility(View.VISIBLE);
                    Glide.with(CarMeetsApp.getInstance())
                            .load(CarMeetsApp.getBadge(host))
                            .apply(PhotoTools.PREFER_RGB_565)
                            .into(binding.emblem);

                }
                else
                    binding.emblem.setVisibility(View.GONE);
            } catch (IllegalStateException e) {
                binding.emblem.setVisibility(View.GONE);
                e.printStackTrace();
            }

            binding.ownerContainer.setOnClickListener(v -> CarMeetsApp.getInstance().viewProfile(host.getObjectId()));
            binding.follow.setUser(host);
        }
    }

    /**
     * Changes the header to the promoted state: new text, a 350 px wide button with the accent
     * style, and a click that opens the promotion dashboard. It is called by the promotion query
     * and by the PurchaseSuccessEvent handler.
     */
    private void updatePromotionView() {
        promotionDescription.setText("Your event is currently promoted");
        promotionBtn.setText("View Promotion");
        promotionBtn.getLayoutParams().width = 350;
        promotionBtn.setTextColor(getResources().getColor(R.color.white));
        promotionBtn.setBackground(getResources().getDrawable(R.drawable.rounded_button_accent));
        promotionBtn.setOnClickListener(view -> CarMeetsApp.getInstance().viewPromotionDashboard());
    }

    /**
     * Only "Rally" and "Drive" events that have a destination point get the second map and the
     * start and end labels. The map is centered on the destination at zoom 15, with all gestures
     * off.
     */
    private void setupDestination() {
        // Show destination info
        if ((mEvent.type.equals("Rally") || mEvent.type.equals("Drive"))
                && mEvent.locationDestination != null) {

            headerBinding.endLocation.setVisibility(View.VISIBLE);
            headerBinding.startLoc.setVisibility(View.VISIBLE);
            headerBinding.endLoc.setVisibility(View.VISIBLE);
            headerBinding.endMarker.setImageResource(mEvent.getMarker());
            SupportMapFragment frag = SupportMapFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.map_destination_container, frag)
                    .commitAllowingStateLoss();
            frag.getMapAsync(googleMap -> {
                mMapDestination = googleMap;
                mMapDestination.getUiSettings().setAllGesturesEnabled(false);
                mMapDestination.getUiSettings().setMyLocationButtonEnabled(false);
                // Both location permissions are required, as in onMapReady; without them the
                // screen shows a toast and closes.
                if (checkGPSPermission()) {
                    mMapDestination.setMyLocationEnabled(true);
                } else {
                    Toast.makeText(getApplicationContext(), "Please allow location access", Toast.LENGTH_SHORT).show();
                    finish();
                }
                ThemeManager.getInstance().setMapStyle(mMapDestination);
                mMapDestination.moveCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(mEvent.locationDestination.getLatitude(),
                                mEvent.locationDestination.getLongitude()), 15));

                headerBinding.addressRally.setText(mEvent.addressDestination);
            });
        }
    }

    /**
     * Starts a new attendance list and loads every Attendance row for the event, newest first,
     * with vehicle and user included. Rows whose user is blocked are skipped entirely, vehicle
     * included. Example: three rows, one blocked and one without a vehicle, give two people, one
     * vehicle and two attendances.
     */
    private void loadAttendance() {
        mAttendances = new ArrayList<>();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Attendance");
        query.whereEqualTo("event", mEvent.parseObject);
        query.include("vehicle");
        query.include("user");
        query.orderByDescending("createdAt");
        query.findInBackground((objects, e) -> {
            if (e == null) {
                mVehicles.clear();
                mPeople.clear();
                for (ParseObject parseObject : objects) {
                    Attendance attendance = new Attendance(parseObject);
                    if(!CarMeetsAPI.getInstance().isBlocked(attendance.user)) {
                        if (attendance.vehicle != null) {
                            mVehicles.add(attendance.vehicle);
                        }
                        if (attendance.user != null) {
                            mPeople.add(attendance.user);
                            if (attendance.user.hasSameId(User.me())) {
                                // Only ever set to true here. Finding no row for the current user
                                // leaves any earlier value in place.
                                mEvent.amAttending = true;
                            }
                        }
                        mAttendances.add(attendance);

                    }
                }
                // Called only after the lists are filled, so the button text and the counts match
                // the loaded rows.
                updateJoinButton();
                setupLists();
            } else {
                Toast.makeText(getApplicationContext(), "Failed to load attending users/cars", Toast.LENGTH_SHORT).show();
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
            }
        });
    }

    /**
     * The label is "Attend " plus the event type, for example "Attend Drive", and switches to the
     * cancel text when the user is attending. The button is hidden once the event has ended or the
     * user is attending it now.
     */
    private void updateJoinButton() {

        boolean eventEnded = mEvent.endTime < CarMeetsApp.getInstance().getTimeNow();
        TextView button = binding.join;
        button.setEnabled(true);
        button.setText("Attend " + mEvent.type);
        if (mEvent.amAttending) button.setText(R.string.cancel_attendance);
        if (eventEnded || mAttendingNow) button.setVisibility(View.GONE);

        // Setup on click
        button.setOnClickListener(attendView -> {
            // Disabled at once so repeated taps can't start a second join or cancel.
            attendView.setEnabled(false);

            if (mEvent.amAttending) {
                cancelAttendance();
            } else {
                // With an empty garage the user joins as a guest. Otherwise the vehicle picker
                // opens with id 789: its guest option joins with no vehicle, a chosen vehicle
                // comes back through the SelectVehicleEvent handler, and closing the picker
                // enables the button again.
                if (CarMeetsAPI.getInstance().getGarage().isEmpty()) {
                    joinEvent(null);
                } else {
                    mDialog = CarMeetsApp.getInstance().selectVehicle(this, 789, getString(R.string.attend_as_guest), true,
                            v -> joinEvent(null));
                    mDialog.setOnDismissListener(dialog -> attendView.setEnabled(true));
                }
            }
        });
    }

    /**
     * The info line is hidden only when there are neither people nor vehicles. Each horizontal
     * list gets a new adapter built from the current lists, or is hidden when its list is empty.
     */
    private void setupLists() {
        TextView info = headerBinding.info;
        info.setVisibility((mPeople.isEmpty() && mVehicles.isEmpty()) ? View.GONE : View.VISIBLE);
        info.setText(mEvent.getAttendance());

        RecyclerView peopleList = headerBinding.people;
        if (!mPeople.isEmpty()) {
            PeopleAdapter adapter = new PeopleAdapter(this, mPeople);
            LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
            manager.setOrientation(RecyclerView.HORIZONTAL);
            peopleList.setLayoutManager(manager);
            peopleList.setAdapter(adapter);
            peopleList.setVisibility(View.VISIBLE);
        } else {
            peopleList.setVisibility(View.GONE);
        }

        RecyclerView list = headerBinding.vehicles;
        if (!mVehicles.isEmpty()) {
            VehiclesAdapter adapter = new VehiclesAdapter(ViewEventActivity.this);
            adapter.setVehicles(mVehicles);
            adapter.layout = R.layout.item_vehicle_garage;
            LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
            manager.setOrientation(RecyclerView.HORIZONTAL);
            list.setLayoutManager(manager);
            list.setAdapter(adapter);
            list.setVisibility(View.VISIBLE);

        } else {
            list.setVisibility(View.GONE);
        }
    }

    /**
     * A null vehicle means the user attends as a guest. The progress dialog is dismissed after
     * either outcome, using dismissAllowingStateLoss so it still closes if the state has already
     * been saved.
     */
    private void joinEvent(Vehicle vehicle) {

        mDonutDialog.show(getSupportFragmentManager(), "");
        mEvent.join(vehicle, User.me(), e -> {
            if (e == null) {
                Toast.makeText(getApplicationContext(), "Joined " + mEvent.name, Toast.LENGTH_SHORT).show();
                mEvent.amAttending = true;
                mAdapter.refreshHeader();
                EventBus.getDefault().post(new AttendanceEvent(mEvent));
            } else {
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Failed to join Event", Toast.LENGTH_SHORT).show();
            }
            mDonutDialog.dismissAllowingStateLoss();
        });
    }

    /**
     * Goes through every attendance row whose user matches the current user and deletes each one.
     * A successful delete lowers the cached vehicle and people counts by what that row held,
     * refreshes the header, posts the change and cancels the reminder.
     */
    private void cancelAttendance() {
        // Find the attendance object
        for (Attendance attendance : mAttendances) {

            if (attendance.user != null && attendance.user.hasSameId(User.me())) {
                // Read before the asynchronous delete, so the callback decrements the counts that
                // belong to this row.
                boolean decrementVehicles = attendance.vehicle != null;
                boolean decrementPeople = attendance.user != null;

                mDonutDialog.show(getSupportFragmentManager(), "");
                attendance.delete(e -> {
                    if (e == null) {
                        Toast.makeText(getApplicationContext(), "Attendance canceled", Toast.LENGTH_SHORT).show();
                        mEvent.amAttending = false;

                        // Update the cached counts
                        if (decrementVehicles) {
                            mEvent.vehicleCount--;
                        }
                        if (decrementPeople) {
                            mEvent.peopleCount--;
                        }
                        mAdapter.refreshHeader();
                        EventBus.getDefault().post(new AttendanceEvent(mEvent));
                        EventNotificationJob.cancelReminder(mEvent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Failed to cancel attendance", Toast.LENGTH_SHORT).show();
                        FirebaseCrashlytics.getInstance().log(e.toString());
                        e.printStackTrace();
                    }

                    mDonutDialog.dismissAllowingStateLoss();
                });
            }
        }
    }

    /**
     * Returns true only when both fine and coarse location permissions are granted.
     */
    public boolean checkGPSPermission() {
        return ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
            headerBinding.vehicles.setAdapter(null);
            headerBinding.people.setAdapter(null);
        } catch(Exception e){
            e.printStackTrace();
        }
    }


    @Subscribe
    public void onMessageEvent(SelectVehicleEvent event) {
        if (event.id == 789 && mDialog != null
                && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            mDialog.dismiss();
            joinEvent(event.getVehicle());
        }
    }

    @Subscribe
    public void onMessageEvent(LogoutEvent event) {
        finish();
    }

    @Subscribe
    public void onMessageEvent(ActionEvent event) {
        if (mEvent == null || !event.action.type.equals("photo_event") || !event.action.event.getId().equals(mEvent.getId())) return;
        mAdapter.renderedHeader = false;
        mAdapter.insertAction(event.action);
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onMessageEvent(PurchaseSuccessEvent event) {
        updatePromotionView();
    }

    @Subscribe
    public void onMessageEvent(ActionDeletedEvent event) {
        mAdapter.removeAction(event.action);
    }

    @Subscribe
    public void onMessageEvent(EventUpdatedEvent event) {
        if(event.getEvent() == null) {
            finish();
            return;
        }
        if(event.getEvent().getId().equals(mEvent.getId())) {
            this.mEvent = event.getEvent();
            mAdapter.refreshHeader();
        }
    }

    @Subscribe
    public void onMessageEvent(CarUpdatedEvent event) {
        mAdapter.refreshHeader();
    }

    @Subscribe
    public void onMessageEvent(SelectUserEvent event) {
        if(event.pickId == pageId) {
            String me = CarMeetsApp.getName(User.me());
            String name = CarMeetsApp.getName(event.user);

            ChatMessage message = new ChatMessage(event.user);
            message.text = me + " shared an event";
            message.event = mEvent;

            message.save(e -> {
                if (e == null) {
                    CarMeetsApp.getInstance().transactionTracking("message", "profile", event.user);
                    Toast.makeText(this, "Shared event with " + name, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Failed to share event with " + name, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Subscribe
    public void onMessageEvent(MultiSelectUserEvent event) {
        if (event.pickId == 350) {
            for (ParseUser user : event.users) {
                inviteUser(user);
            }
            Toast.makeText(getApplicationContext(), getString(R.string.invited), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Creates an "event_invite" Notification row from the current user to the given user.
     * saveEventually keeps it on the device and saves it once the network is reachable.
     */
    private void inviteUser(ParseUser user) {
        ParseObject notification = new ParseObject("Notification");
        notification.put("type", "event_invite");
        notification.put("user", User.me());
        notification.put("to", user);
        notification.put("event", mEvent.parseObject);
        notification.saveEventually();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setAllGesturesEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        if (checkGPSPermission()) {
            mMap.setMyLocationEnabled(true);
        } else {
            Toast.makeText(getApplicationContext(), "Please allow location access", Toast.LENGTH_SHORT).show();
            finish();
        }

        ThemeManager.getInstance().setMapStyle(googleMap);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(mEvent.location.getLatitude(),
                        mEvent.location.getLongitude()), 15));
    }

    /**
     * Opens the event's cover image in ViewAlbumActivity, and does nothing until the event has
     * loaded.
     */
    public void viewImage(View view) {
        if (this.mEvent != null) {
            Intent intent = new Intent(this, ViewAlbumActivity.class);
            intent.putExtra("url", mEvent.coverImage());
            this.startActivity(intent);
        }
    }

    public void navigate(View view) {
        if (mEvent != null) {
            CarMeetsApp.navigateToEvent(this, mEvent);
        }
    }

    public void navigateDestination(View view) {
        if (mEvent != null) {
            ParseGeoPoint point = mEvent.locationDestination;
            String url = "http://maps.google.com/maps?q=loc:"
                    + point.getLatitude() + "," + point.getLongitude()
                    + " (" + mEvent.name + " Destination)";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            this.startActivity(intent);
        }
    }

    /**
     * Deletes the event row, shows "DELETED" or "FAILED" and closes the screen either way.
     */
    public void delete(View view) {
        mEvent.parseObject.deleteInBackground(e -> {
            String message = e == null ? "DELETED" : "FAILED";
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            finish();
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && requestCode == ADD_PHOTO) {
            mAdapter.refreshHeader();
        }
    }

    public void openWebsite(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", mEvent.website);
        startActivity(intent);
    }

    /**
     * After the user confirms, opens EditEventActivity with this event's id and the duplicate
     * flag. The "no" button only closes the dialog.
     */
    public void duplicate() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Duplicate Event");
        builder.setMessage("Create a new event just like this one?");
        builder.setPositiveButton(R.string.yes, (dialog, which) -> {
            Intent intent = new Intent(this, EditEventActivity.class);
            intent.putExtra("id", mEvent.getId());
            intent.putExtra("duplicate", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        builder.setNegativeButton(R.string.no, (dialog, which) -> {

        });
        builder.show();

    }

    /**
     * Tailors the event menu. Non-hosts lose edit and duplicate, hosts lose report, club admins
     * get the remove-from-club item made visible, and non-admin users lose suspend.
     */
    public void menu(View v) {
        if (mEvent == null) {
            return;
        }
        PopupMenu popupMenu = new PopupMenu(this, v);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.event, popupMenu.getMenu());
        if (!mEvent.amHosting()) {
            popupMenu.getMenu().removeItem(R.id.edit);
            popupMenu.getMenu().removeItem(R.id.duplicate);
        } else {
            popupMenu.getMenu().removeItem(R.id.report);
        }

        if (mEvent.club != null) {
            if (CarMeetsApp.getInstance().amClubAdmin(mEvent.club)) {
                popupMenu.getMenu().findItem(R.id.removeFromClub).setVisible(true);
            }
        }

        if (!User.isAdmin()) {
            popupMenu.getMenu().removeItem(R.id.suspend);
        }

        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.duplicate:
                    duplicate();
                    break;
                case R.id.edit:
                    CarMeetsApp.getInstance().editEvent(mEvent.getId());
                    break;
                case R.id.invite:
                    // Picks users with id 350, the id the MultiSelectUserEvent handler checks. The
                    // event id and promotion state are passed to SearchActivity through its static
                    // fields.
                    CarMeetsApp.pickUser(this, 350, true, false, true);
                    SearchActivity.sEventInviteID = mEvent.getId();
                    SearchActivity.isPromoted = isPromoted;
                    break;
                case R.id.removeFromClub:
                    Map<String, String> params = new HashMap<>();
                    params.put("id", mEvent.getId());
                    params.put("type", "Events");
                    params.put("verificationCode", getString(R.string.verificationPass));
                    // The cloud call deletes the event from its club. The screen closes without
                    // waiting for the result; the application-context toast and the
                    // EventUpdatedEvent still follow.
                    ParseCloud.callFunctionInBackground("deleteItem", params, (object, e) -> {
                        if (e == null) {
                            Toast.makeText(getApplicationContext(), "Event deleted from club", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new EventUpdatedEvent(mEvent));
                        } else {
                            Toast.makeText(getApplicationContext(), "Failed to delete event from club", Toast.LENGTH_SHORT).show();
                        }
                    });
                    finish();
                    break;
                case R.id.report:
                    CarMeetsApp.getInstance().report("event", mEvent, ViewEventActivity.this);
                    break;
                case R.id.send_to:
                    // Uses this page's pageId so that only this screen's SelectUserEvent handler
                    // sends the event to the picked user.
                    CarMeetsApp.sendToUser(this, pageId);
                    break;
                case R.id.share:
                    CarMeetsApp.getInstance().shareEvent(mEvent);
                    CarMeetsApp.getInstance().logAnalyticsEvent(mEvent.getId(),"share_event_url",mEvent.name);
                    break;
                case R.id.suspend:
                    mEvent.suspend(ViewEventActivity.this);
                    break;
            }
            return true;
        });
        popupMenu.show();
    }

    @Override
    public void onMultiImageSelected(List<Uri> uris, String tag) {
        Intent intent = new Intent(this, PostActivity.class);
        Action action = new Action();
        action.type = "photo_event";
        action.event = mEvent;
        if(mEvent.club != null)
            action.club = mEvent.club;
        PostActivity.sAction = action;
        PostActivity.sUris = uris;
        startActivityForResult(intent, ADD_PHOTO);
    }

    /**
     * Sets the spacing in the two-column album grid; the span count is fixed at 2.
     */
    private static class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private final int space;
        private boolean includeEdge;
        private boolean rtl;
        private int spanCount;

        public SpacesItemDecoration(int space, boolean rtl, boolean includeEdge) {
            this.rtl = rtl;
            this.spanCount = 2;
            this.space = space;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // The span index comes from StaggeredGridLayoutManager.LayoutParams, so this
            // decoration needs the staggered grid layout manager.
            int column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            if (position > 0) {
                if (column == 0) {
                    outRect.left = space * 2;
                    outRect.right = space;
                } else if (column == 1) {
                    outRect.left = space;
                    outRect.right = space * 2;
                }
            }
            outRect.top = space;
            outRect.bottom = space;
        }
    }

    /**
     * Runs only when deals are enabled. An empty adapter is attached first and filled when
     * getEventDeals returns; an error or empty result leaves the list hidden.
     */
    private void refreshDeals() {
        if(CarMeetsApp.getInstance().isDealsEnabled()) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            headerBinding.dealsList.setLayoutManager(layoutManager);
            DealAdapter adapter = new DealAdapter(ViewEventActivity.this, new ArrayList<>());
            headerBinding.dealsList.setAdapter(adapter);
            CarMeetsAPI.getInstance().getEventDeals(mEvent, (objects, e) -> {
                if (e == null && objects.size() > 0) {
                    ArrayList<Deal> deals = new ArrayList<>();
                    // Outside enterprise mode, non-admin users don't see deals whose region is
                    // "local"; enterprise mode or an admin sees every deal.
                    if (!CMConfig.ENTERPRISE_ENABLE && !User.isAdmin()) {
                        for (ParseObject object : objects) {
                            Deal deal = new Deal(object);
                            if (!deal.region.equals("local")) {
                                deals.add(deal);
                            }
                        }
                    } else {
                        for (ParseObject object : objects) {
                            deals.add(new Deal(object));
                        }
                    }

                    adapter.setDeals(deals);
                    // A single deal uses the large item layout with medium padding on both sides
                    // and no title. Otherwise the deals title is shown.
                    if (deals.size() == 1) {
                        adapter.layout = R.layout.item_deal_large;
                        headerBinding.dealsList.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_med), 0,
                                getResources().getDimensionPixelSize(R.dimen.padding_med), 0);
                    } else {
                        headerBinding.dealsTitle.setVisibility(View.VISIBLE);
                    }
                    headerBinding.dealsList.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
