/*
 * A form screen for creating, editing or copying a meet event. It edits name, description,
 * website, photo, type, start location, optional destination, start and end date and time, and
 * whether to post publicly or to a club. When the launching intent has an "id" extra, an existing
 * Events row is loaded into mEvent; otherwise a fresh Event is built. Dates and times are kept as
 * a midnight-of-day value plus a time-of-day offset, alongside the raw picker fields.
 * setAndValidate combines these pairs, and save writes the event, updates the EventDatabase cache
 * and posts an EventUpdatedEvent. Details can also be imported from an event link through an HTTP
 * scraper, with the venue geocoded.
 */
package com.norbenor.carmeets.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.databinding.ActivityEditEventBinding;
import com.norbenor.carmeets.dialog.DonutDialog;
import com.norbenor.carmeets.dialog.EventFilterDialog;
import com.norbenor.carmeets.event.EventUpdatedEvent;
import com.norbenor.carmeets.util.Club;
import com.norbenor.carmeets.util.ClubMembership;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.EventDatabase;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.StringUtils;
import com.norbenor.carmeets.util.User;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback only for the main location map. The destination map is wired with
 * its own lambda in setupDestination, so onMapReady always refers to the start location.
 */
public class EditEventActivity extends BaseActivity implements OnMapReadyCallback {
    ActivityEditEventBinding binding;

    /**
     * The event being edited. Listeners write into it directly as the user interacts. It is
     * replaced on every load, and setupMap is only called after it is assigned, because onMapReady
     * reads it.
     */
    Event mEvent;
    GoogleMap mMap;

    /**
     * Position 0 means a public event. Any position p greater than 0 maps to mMyClubs.get(p - 1),
     * which save relies on.
     */
    private Spinner mOptions;

    /**
     * Only assigned when the type is Rally or Drive, so it stays null for other types. The
     * PICK_DESTINATION result handler checks for that.
     */
    private GoogleMap mMapDestination;

    /**
     * Request codes that onActivityResult uses to tell whether a place chosen in
     * PickLocationActivity fills the start location or the destination.
     */
    private static final int PICK_LOCATION = 34;
    private static final int PICK_DESTINATION = 35;
    /**
     * Instant captured at creation. It is used as the earliest date the start date picker will
     * offer.
     */
    private long mNow;

    private View mEndLayout;

    /**
     * Once a date is picked or rendered, each date value holds local midnight of that day from
     * GregorianCalendar. The matching time value holds milliseconds since that midnight, and start
     * or end is their sum. Before that, mStartDateMillis and mEndDateMillis hold the current
     * instant set in onBaseCreate.
     */
    private long mEndDateMillis, mStartDateMillis;
    /**
     * Mirrors of the picker values used to seed dialogs and rebuild labels. Months are zero-based,
     * as in Calendar.MONTH, so March is 2.
     */
    private int mStartYear, mEndYear;
    private int mStartMonth, mEndMonth;
    private int mStartDay, mEndDay;
    private int mStartHour, mEndHour;
    private int mStartMin, mEndMin;
    private long mStartTimeMillis;
    private long mEndTimeMillis;

    /**
     * sanityCheckEndTime only runs its checks when all four flags are true. setAndValidate refuses
     * to proceed unless all four are set or the event is all-day.
     */
    boolean mEndDatePicked;
    boolean mStartDatePicked;
    boolean mEndTimePicked;
    boolean mStartTimePicked;

    private PlacesClient mPlacesClient;

    /**
     * Club memberships the user can post to, sorted by club name. Rebuilt on every loadOptions
     * call.
     */
    private List<ClubMembership> mMyClubs = new ArrayList<>();
    /**
     * Static club preset from outside before this screen opens. It forces the club in save, locks
     * the spinner in loadOptions, and is cleared in onDestroy so a later opening does not inherit
     * it.
     */
    public static Club sClub;
    private boolean reposted = false;


    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityEditEventBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Create the Places client
        mPlacesClient = Places.createClient(this);

        mEndLayout = binding.endLayout;

        // Checked means all-day: the end fields and start time are hidden, and mEvent.allDay
        // follows the switch.
        binding.daySwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            mEndLayout.setVisibility(b ? View.GONE : View.VISIBLE);
            binding.starttime.setVisibility(b ? View.GONE : View.VISIBLE);
            mEvent.allDay = b;
            // The scroll is posted 50 ms later so the visibility change has been laid out first.
            // The oversized y of 10000 scrolls to the bottom of the container.
            new Handler().postDelayed(() -> binding.eventContainer.smoothScrollTo(0, 10000), 50);
        });

        // Saving happens only when setAndValidate returns true. That method has already copied the
        // form into mEvent and shown a toast for the first failed check.
        binding.create.setOnClickListener(v -> {
            if (setAndValidate()) {
                save();
            }
        });

        // The filter dialog is reused in selectable mode. Its chosen type goes through setType,
        // which also refreshes markers and the destination section.
        binding.type.setOnClickListener(view -> {
            EventFilterDialog dialog = new EventFilterDialog();
            dialog.setSelectable(true);
            dialog.setTypeSelectListener(this::setType);
            dialog.show(getSupportFragmentManager(), "select_type");
        });

        CarMeetsApp.setupTouchFeedback(false, true, binding.type);

        // Seed the pickers with today's date for both ends. mNow also becomes the earliest allowed
        // start date.
        mStartDateMillis = mNow = CarMeetsApp.getInstance().getTimeNow();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mStartDateMillis);

        mEndYear = mStartYear = calendar.get(Calendar.YEAR);
        mEndMonth = mStartMonth = calendar.get(Calendar.MONTH);
        mEndDay = mStartDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Default hours of 9 and 11 only preset the time dialogs. mStartTimeMillis and
        // mEndTimeMillis stay 0 until a time is picked or renderDates runs.
        mStartHour = 9;
        mEndHour = 11;
        mStartMin = 0;
        mEndMin = 0;

        mEndDateMillis = CarMeetsApp.getInstance().getTimeNow();
        // load fills mEvent either from the server or as a new Event, then builds the club
        // spinner.
        load(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent re-runs the full load, so a different "id" swaps in another event.
        load(intent);
    }

    /**
     * Builds the host/repost toggle and the club spinner from the current memberships and sClub.
     */
    private void loadOptions() {
        binding.profile.setUser(User.me());
        List<String> optionsString = new ArrayList<>();

        // The two buttons act as a pair. The tapped one sets mEvent.reposted and takes the accent
        // style, and the other gets the outline style.
        binding.txtHost.setOnClickListener(v -> {
            mEvent.reposted = false;
            binding.txtHost.setBackground(getResources().getDrawable(R.drawable.rounded_button_accent));
            binding.txtHost.setTextColor(getResources().getColor(R.color.black));
            binding.txtRepost.setBackground(getResources().getDrawable(R.drawable.rounded_button_outline_white));
            binding.txtRepost.setTextColor(getResources().getColor(R.color.white));
        });

        binding.txtRepost.setOnClickListener(v -> {
            mEvent.reposted = true;
            binding.txtRepost.setBackground(getResources().getDrawable(R.drawable.rounded_button_accent));
            binding.txtRepost.setTextColor(getResources().getColor(R.color.black));
            binding.txtHost.setBackground(getResources().getDrawable(R.drawable.rounded_button_outline_white));
            binding.txtHost.setTextColor(getResources().getColor(R.color.white));
        });

        // Copied into a new list so the removals below leave the API's collection untouched.
        mMyClubs = new ArrayList(CarMeetsAPI.getInstance().getClubMemberships());
        Collections.sort(mMyClubs,(o1, o2) -> o1.club.name.compareTo(o2.club.name));
        // After a removal, i is stepped back so the element that shifted into slot i is checked
        // next. For example, with [A, B, C] where A cannot post, removing A moves B to index 0,
        // and i-- makes the loop check index 0 again.
        for (int i = 0; i < mMyClubs.size(); i++) {
            if (!mMyClubs.get(i).canPostToClub()) {
                mMyClubs.remove(i);
                i--;
            }
        }

        // Stays 0, the public option, unless sClub matches a club. Matches are stored as i + 1
        // because the public entry is inserted at the head afterwards.
        int index = 0;
        for (int i = 0; i < mMyClubs.size(); i++) {
            ClubMembership membership = mMyClubs.get(i);
            optionsString.add(membership.club.name);
            if (sClub != null && sClub.getId().equals(membership.club.getId())) {
                index = i + 1;
            }
        }
        // Inserted at position 0 after the loop. This is why club entries sit one position past
        // their mMyClubs index.
        optionsString.add(0, "public events");

        ArrayAdapter typeAdapter = new ArrayAdapter(
                EditEventActivity.this, R.layout.item_post_option, optionsString);
        typeAdapter.setDropDownViewResource(R.layout.item_post_option_dropdown);

        mOptions = binding.options;
        mOptions.setAdapter(typeAdapter);
        mOptions.setSelection(index);
        // The spinner is locked when a club was preset, or when the only option is the public one.
        mOptions.setEnabled(sClub == null && optionsString.size() > 1);
    }

    /**
     * Chooses between loading an existing event and starting a new one. loadOptions runs in both
     * cases.
     */
    private void load(Intent intent) {
        // Load the new or existing event
        if (intent.hasExtra("id")) {
            // Importing from a link is offered only for new events, so its button is hidden when
            // editing.
            binding.fb.setVisibility(View.GONE);
            String id = intent.getStringExtra("id");
            ParseQuery<ParseObject> query = ParseQuery.getQuery("Events");
            // The club comes with the event, so a save (or a copy) keeps it in its club.
            query.include(Event.CLUB);
            // The callback runs after the fetch completes. On failure the screen closes instead of
            // editing an empty event.
            query.getInBackground(id, (object, e) -> {
                if (e == null) {
                    mEvent = new Event(object);
                    setupEditEvent();
                } else {
                    Toast.makeText(getApplicationContext(), "Failed to load event", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        } else {
            // New-event path. The UserStatus row decides whether to show the import-button
            // tooltip. Only a status of exactly "done" suppresses it.
            ParseQuery<ParseObject> userStatusQuery = ParseQuery.getQuery("UserStatus");
            userStatusQuery.whereEqualTo("user", User.me());
            userStatusQuery.getFirstInBackground((object, e) -> {
                try {
                    JSONObject tutorial = object.getJSONObject("tutorial");
                    JSONObject facebookTutorial = tutorial.getJSONObject("createEventFromFbButtonTutorial");
                    String status = facebookTutorial.getString("status");
                    if (!status.equals("done")) {
                        CarMeetsApp.getInstance().showTooltipOnViewRightArrow(this, binding.fb,
                                "createEventFromFbButtonTutorial",
                                R.string.tutorial_add_facebook_title,
                                R.string.tutorial_add_facebook, false, -PhotoTools.pxFromDp(140), -40, 0);
                    }
                } catch (Exception ex) {
                    // Any exception here also shows the tooltip. That includes a missing row,
                    // where object is null, and missing JSON keys.
                    CarMeetsApp.getInstance().showTooltipOnViewRightArrow(this, binding.fb,
                            "createEventFromFbButtonTutorial",
                            R.string.tutorial_add_facebook_title,
                            R.string.tutorial_add_facebook, false, -PhotoTools.pxFromDp(140), -40, 0);
                    ex.printStackTrace();
                }
            });
            // mEvent is assigned before setupMap so onMapReady can read isNew.
            mEvent = new Event();
            setupMap();

            binding.optionsContainer.setVisibility(View.VISIBLE);
        }
        // Runs right away in both branches. For an existing event this happens before the
        // background fetch has returned.
        loadOptions();
    }

    /**
     * Requests the main map asynchronously. Its preview settings are applied later in onMapReady.
     */
    private void setupMap() {
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        mapFragment.getView().setEnabled(false);
    }

    /**
     * Updates the type in mEvent, both marker icons and the button label. It then re-evaluates
     * whether the destination section applies to this type.
     */
    private void setType(String eventType) {
        mEvent.type = eventType;
        binding.typeImage.setImageResource(mEvent.getMarker());
        binding.location.setImageResource(mEvent.getMarker());
        binding.typeText.setText(mEvent.type);
        // For example, type Drive on an unsaved event gives "Create Drive", and on a loaded event
        // gives "Save Drive".
        binding.create.setText((mEvent.isNew ? "Create " : "Save ") + mEvent.type);
        setupDestination();
    }

    /**
     * Fills the form from a loaded event and marks it as not new. With a "duplicate" extra it then
     * turns the form into a copy.
     */
    private void setupEditEvent() {
        if (mEvent != null) {
            binding.label.setText(R.string.edit_event);

            setupMap();
            // Set before setType so the button label and the destination camera logic treat this
            // as an existing event.
            mEvent.isNew = false;
            setType(mEvent.type);

            binding.delete.setVisibility(View.VISIBLE);
            binding.create.setText("Save " + mEvent.type);

            Glide.with(getApplicationContext())
                    .load(mEvent.coverImage())
                    .error(R.drawable.default_event)
                    .apply(PhotoTools.PREFER_RGB_565)
                    .into(binding.photo);

            binding.name.setText(mEvent.name);
            binding.desc.setText(mEvent.description);
            binding.website.setText(mEvent.website);

            // A stored event already carries start and end times, so all four picks count as done.
            mEndTimePicked = true;
            mStartTimePicked = true;
            mEndDatePicked = true;
            mStartDatePicked = true;
            // The visibility below is set directly rather than relying on the switch listener,
            // which only fires when the checked state changes.
            binding.daySwitch.setChecked(mEvent.allDay);

            if (mEvent.allDay) {
                mEndLayout.setVisibility(View.GONE);
                binding.starttime.setVisibility(View.GONE);
            }

            renderDates();
        } else {
            Toast.makeText(this, "Failed to load event", Toast.LENGTH_SHORT).show();
            finish();
        }

        // Reads the activity's current intent, so duplication happens after the loaded event has
        // been rendered.
        if (getIntent().hasExtra("duplicate")) {
            duplicate();
        }
    }

    /**
     * Rebuilds all picker fields and labels from mEvent.startTime and endTime, both read as epoch
     * milliseconds.
     */
    final void renderDates() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mEvent.startTime);
        mStartYear = calendar.get(Calendar.YEAR);
        mStartMonth = calendar.get(Calendar.MONTH);
        mStartDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Local midnight of the start day. Subtracting it from startTime gives the time-of-day
        // part.
        mStartDateMillis = new GregorianCalendar(mStartYear, mStartMonth, mStartDay).getTimeInMillis();
        binding.startdate.setText(DateFormat.format("LLLL d, yyyy", calendar));
        mStartHour = calendar.get(Calendar.HOUR_OF_DAY);
        mStartMin = calendar.get(Calendar.MINUTE);
        // For example, a start of 2:30 PM gives 14 × 3,600,000 + 30 × 60,000 = 52,200,000.
        mStartTimeMillis = mEvent.startTime - mStartDateMillis;
        binding.starttime.setText(DateFormat.format("h:mm a", calendar));

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(mEvent.endTime);
        mEndYear = calendar2.get(Calendar.YEAR);
        mEndMonth = calendar2.get(Calendar.MONTH);
        mEndDay = calendar2.get(Calendar.DAY_OF_MONTH);
        mEndDateMillis = new GregorianCalendar(mEndYear, mEndMonth, mEndDay).getTimeInMillis();
        binding.enddate.setText(DateFormat.format("LLLL d, yyyy", calendar2));
        mEndHour = calendar2.get(Calendar.HOUR_OF_DAY);
        mEndMin = calendar2.get(Calendar.MINUTE);
        mEndTimeMillis = mEvent.endTime - mEndDateMillis;
        binding.endtime.setText(DateFormat.format("h:mm a", calendar2));
    }

    /**
     * Only the types Rally and Drive show a second map for an end point. All other types hide the
     * destination views.
     */
    private void setupDestination() {
        boolean hasDestination = mEvent.type.equals("Rally") ||
                mEvent.type.equals("Drive");

        binding.endMarker.setImageResource(mEvent.getMarker());

        binding.endLocation.setVisibility(hasDestination ? View.VISIBLE : View.GONE);
        binding.startLoc.setVisibility(hasDestination ? View.VISIBLE : View.GONE);
        binding.endLoc.setVisibility(hasDestination ? View.VISIBLE : View.GONE);

        if (hasDestination) {
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map_destination);

            // Every call with a destination type requests the map again and reapplies the
            // settings. The map is a non-interactive preview.
            mapFragment.getMapAsync(googleMap -> {
                mMapDestination = googleMap;
                mMapDestination.getUiSettings().setAllGesturesEnabled(false);
                mMapDestination.getUiSettings().setMyLocationButtonEnabled(false);

                // Both fine and coarse location must be granted. Without them the screen closes.
                if (checkGPSPermission()) {
                    mMapDestination.setMyLocationEnabled(true);
                } else {
                    Toast.makeText(getApplicationContext(), "Please allow location access", Toast.LENGTH_SHORT).show();
                    finish();
                }

                ThemeManager.getInstance().setMapStyle(mMapDestination);

                // An existing event with a stored destination centres on it at zoom 15. Otherwise
                // the camera uses the device location from CarMeetsApp.
                if (!mEvent.isNew && mEvent.locationDestination != null) {
                    mMapDestination.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                            mEvent.locationDestination.getLatitude(),
                            mEvent.locationDestination.getLongitude()), 15));
                    binding.location.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hover));
                    binding.addressRally.setText(mEvent.addressDestination);
                } else {
                    ParseGeoPoint geoPoint = CarMeetsApp.getInstance().getLocation();
                    mMapDestination.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                            geoPoint.getLatitude(),
                            geoPoint.getLongitude()), 15));
                }
            });
            mapFragment.getView().setEnabled(false);
        }
    }

    /**
     * Clears the copy and new flags on the event instance and resets the static club so the next
     * opening starts without a preset.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEvent != null) {
            mEvent.duplicate = false;
            mEvent.isNew = false;
        }
        sClub = null;
    }

    /**
     * Main-map setup. Gestures are off because the location is chosen through
     * PickLocationActivity, not on this map.
     */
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

        // New events centre on the device location. Existing ones centre on their stored location,
        // which must then be non-null, and show its address.
        if (mEvent.isNew) {
            ParseGeoPoint geoPoint = CarMeetsApp.getInstance().getLocation();
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                    geoPoint.getLatitude(),
                    geoPoint.getLongitude()), 15));
        } else {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                    mEvent.location.getLatitude(),
                    mEvent.location.getLongitude()), 15));
            binding.location.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hover));
            binding.address.setText(mEvent.address);
        }
    }

    /**
     * Both pickers use the same activity. Only the request code decides where the result lands.
     */
    public void selectLocation(View view) {
        startActivityForResult(new Intent(this, PickLocationActivity.class), PICK_LOCATION);
    }

    public void selectDestination(View view) {
        startActivityForResult(new Intent(this, PickLocationActivity.class), PICK_DESTINATION);
    }

    public void selectPhoto(View view) {
        PhotoTools.pickImage(this);
    }

    /**
     * Picking a start date marks both dates as picked. It also pulls the end date forward when it
     * would fall before the start.
     */
    public void pickStartDate(View view) {
        DatePickerDialog dialog = new DatePickerDialog(EditEventActivity.this,
                (datePicker, year, month, day) -> {
                    // The isShown check acts only while the picker is on screen, guarding against
                    // stray callbacks once the dialog is gone.
                    if (datePicker.isShown()) {
                        mStartDatePicked = true;
                        mEndDatePicked = true;
                        Calendar calendar = new GregorianCalendar(year, month, day);
                        mStartDateMillis = calendar.getTimeInMillis();
                        ((TextView) view).setText(DateFormat.format("LLLL d, yyyy", calendar));

                        mStartDay = day;
                        mStartMonth = month;
                        mStartYear = year;

                        // For example, with an end of May 3 and a new start of May 5, the end
                        // becomes May 5. An end of May 9 is kept.
                        if (mEndDateMillis < mStartDateMillis) {
                            mEndDay = day;
                            mEndMonth = month;
                            mEndYear = year;
                        }

                        // The end date value and label are rebuilt even when unchanged, since the
                        // end may still hold the initial current-time value rather than midnight.
                        calendar = new GregorianCalendar(mEndYear, mEndMonth, mEndDay);
                        mEndDateMillis = calendar.getTimeInMillis();
                        binding.enddate.setText(DateFormat.format("LLLL d, yyyy", calendar));

                        sanityCheckEndTime();
                    }
                },
                mStartYear,
                mStartMonth,
                mStartDay);
        // Start dates before the day the screen opened are greyed out.
        dialog.getDatePicker().setMinDate(mNow);
        dialog.show();
    }

    /**
     * The dialog follows the system 12 or 24 hour setting, but the label is always written by
     * getTimeString in 12-hour form.
     */
    public void pickStartTime(View view) {
        TimePickerDialog dialog = new TimePickerDialog(EditEventActivity.this,
                (timePicker, hour, min) -> {
                    if (timePicker.isShown()) {
                        mStartTimePicked = true;
                        // Time of day as an offset from midnight. For example, 9:15 gives 9 ×
                        // 3,600,000 + 15 × 60,000 = 33,300,000.
                        mStartTimeMillis = TimeUnit.HOURS.toMillis(hour) + TimeUnit.MINUTES.toMillis(min);
                        ((TextView) view).setText(getTimeString(hour, min));
                        mStartHour = hour;
                        mStartMin = min;
                        sanityCheckEndTime();
                    }
                },
                mStartHour,
                mStartMin,
                DateFormat.is24HourFormat(this));
        dialog.show();
    }

    /**
     * The end date cannot be set before the current start date. The shown date is then checked
     * against start plus time.
     */
    public void pickEndDate(View view) {
        DatePickerDialog dialog = new DatePickerDialog(EditEventActivity.this,
                (datePicker, year, month, day) -> {
                    if (datePicker.isShown()) {
                        mEndDatePicked = true;

                        Calendar calendar = new GregorianCalendar(year, month, day);
                        mEndDateMillis = calendar.getTimeInMillis();
                        ((TextView) view).setText(DateFormat.format("LLLL d, yyyy", calendar));

                        mEndDay = day;
                        mEndMonth = month;
                        mEndYear = year;
                        sanityCheckEndTime();
                    }
                },
                mEndYear,
                mEndMonth,
                mEndDay);
        // mStartDateMillis is midnight of the start day, so the start day itself stays selectable.
        dialog.getDatePicker().setMinDate(mStartDateMillis);
        dialog.show();
    }

    public void pickEndTime(View view) {
        TimePickerDialog dialog = new TimePickerDialog(EditEventActivity.this,
                (timePicker, hour, min) -> {
                    if (timePicker.isShown()) {
                        mEndTimePicked = true;
                        mEndHour = hour;
                        mEndMin = min;
                        mEndTimeMillis = TimeUnit.HOURS.toMillis(hour) + TimeUnit.MINUTES.toMillis(min);
                        ((TextView) view).setText(getTimeString(hour, min));
                        sanityCheckEndTime();
                    }
                },
                mEndHour,
                mEndMin,
                DateFormat.is24HourFormat(this));
        dialog.show();
    }

    /**
     * Converts a 24-hour value to a 12-hour label. For example, 0:05 gives "12:05 AM", 12:00 gives
     * "12:00 PM" and 15:07 gives "3:07 PM".
     */
    private String getTimeString(int hour, int minute) {
        return hour < 12 ?
                String.format("%d:%02d", (hour == 0) ? 12 : hour, minute) + " AM" :
                String.format("%d:%02d", (hour - 12 == 0) ? 12 : hour - 12, minute) + " PM";
    }

    /**
     * Copies the form into mEvent and checks it in a fixed order, stopping at the first failure
     * with a toast. Returns true only when every check passes.
     */
    private boolean setAndValidate() {
        // An all-day event passes this gate even with nothing picked. The all-day branch below
        // still requires a start date.
        if (!((mStartDatePicked && mStartTimePicked &&
                mEndDatePicked && mEndTimePicked) || mEvent.allDay)) {
            Toast.makeText(getApplicationContext(),
                    "Please set the start and end time", Toast.LENGTH_SHORT).show();
            return false;
        }

        mEvent.name = binding.name.getText().toString();
        mEvent.description = binding.desc.getText().toString();

        mEvent.website = binding.website.getText().toString();
        // Combines each midnight value with its time-of-day offset. For all-day events these
        // values are replaced below.
        mEvent.startTime = mStartDateMillis + mStartTimeMillis;
        mEvent.endTime = mEndDateMillis + mEndTimeMillis;

        if (TextUtils.isEmpty(mEvent.name)) {
            Toast.makeText(getApplicationContext(), "Please set the name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!StringUtils.validateProfanity2(mEvent.name).isEmpty()) {
            binding.name.setText(Html.fromHtml(StringUtils.validateProfanity2(mEvent.name)));
            Toast.makeText(getApplicationContext(),
                    "Name contains words that are not allowed", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(mEvent.description)) {
            Toast.makeText(getApplicationContext(), "Please set the description", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!StringUtils.validateProfanity2(mEvent.description).isEmpty()) {
            binding.desc.setText(Html.fromHtml(StringUtils.validateProfanity2(mEvent.description)));
            Toast.makeText(getApplicationContext(),
                    "Description contains words that are not allowed", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mEvent.imageFile == null) {
            Toast.makeText(getApplicationContext(), "Please choose a photo", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mEvent.location == null) {
            Toast.makeText(getApplicationContext(), "Please set the location", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mEvent.allDay) {
            if (!mStartDatePicked) {
                Toast.makeText(getApplicationContext(), "Please set the date", Toast.LENGTH_SHORT).show();
                return false;
            }
            // An all-day event runs from local midnight of the start day to exactly 24 hours
            // later.
            Calendar calendar = new GregorianCalendar(mStartYear, mStartMonth, mStartDay);
            mEvent.startTime = calendar.getTimeInMillis();
            mEvent.endTime = mEvent.startTime + TimeUnit.HOURS.toMillis(24);
        } else {
            // The future-start rule applies only to new events, so an already-running event can
            // still be edited and saved.
            if (mEvent.startTime <= CarMeetsApp.getInstance().getTimeNow() && mEvent.isNew) {
                Toast.makeText(getApplicationContext(), "Please set a future start time", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // Exactly seven days is allowed. For example, start plus 604,800,000 ms equal to the end
        // passes, and one more millisecond fails.
        if (mEvent.startTime + TimeUnit.DAYS.toMillis(7) < mEvent.endTime) {
            Toast.makeText(getApplicationContext(),
                    "Please make sure that your event is no more than a week long", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Once all four parts are picked, enforces an end at least 10 minutes and at most 7 days after
     * the start. On a violation it resets the end through resetTime. Returns whether an error was
     * shown.
     */
    final boolean sanityCheckEndTime() {
        boolean showError = false;
        if (mEndTimePicked && mStartTimePicked && mEndDatePicked && mStartDatePicked) {

            // For example, with a start at 9:00 and an end of 9:05 the same day, end minus 10
            // minutes is 8:55, which is before the start. End 9:05 is not before 9:00, so this
            // shows the 10-minute message and moves the end to 11:00.
            if (mEndDateMillis + mEndTimeMillis - TimeUnit.MINUTES.toMillis(10) <
                    mStartTimeMillis + mStartDateMillis) {
                if (mEndDateMillis + mEndTimeMillis < mStartTimeMillis + mStartDateMillis) {
                    Toast.makeText(getApplicationContext(),
                            "Please choose a future end time", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Event duration must be at least 10 minutes", Toast.LENGTH_SHORT).show();
                }
                resetTime();
                showError = true;
            }

            // True when the end is more than seven days after the start, for example a start on
            // the 1st at 9:00 and an end on the 8th at 9:01.
            if (mEndDateMillis + mEndTimeMillis - TimeUnit.DAYS.toMillis(7) >
                    mStartTimeMillis + mStartDateMillis) {
                Toast.makeText(getApplicationContext(),
                        "Event duration must be less than 1 week", Toast.LENGTH_SHORT).show();
                resetTime();
                showError = true;
            }

            // Rewrites the end label from the current hour and minute, which resetTime may just
            // have changed.
            binding.endtime.setText(getTimeString(mEndHour, mEndMin));
        }
        return showError;
    }

    private void resetTime() {
        // The end becomes start time plus 2 hours, with the same minutes. For example, a start of
        // 23:30 gives mEndHour 25, which wraps to 1. mEndTimeMillis becomes 23.5h + 2h - 24h =
        // 1.5h, and the end date moves one day past the start date.
        mEndDateMillis = mStartDateMillis;
        mEndYear = mStartYear;
        mEndMonth = mStartMonth;
        mEndDay = mStartDay;
        binding.enddate.setText(DateFormat.format("LLLL d, yyyy",
                new GregorianCalendar(mEndYear, mEndMonth, mEndDay)));
        mEndTimeMillis = mStartTimeMillis + TimeUnit.HOURS.toMillis(2);
        mEndHour = mStartHour + 2;
        if (mEndHour >= 24) {
            mEndHour = mEndHour - 24;
            mEndTimeMillis -= TimeUnit.HOURS.toMillis(24);
            mEndDateMillis += TimeUnit.HOURS.toMillis(24);
            // Date.getYear counts from 1900, so 1900 is added back. getMonth is zero-based like
            // Calendar.MONTH.
            Date endDate = new Date(mEndDateMillis);
            Calendar calendar = new GregorianCalendar(endDate.getYear() + 1900,
                    endDate.getMonth(), endDate.getDate());

            mEndMonth = endDate.getMonth();
            mEndDay = endDate.getDate();
            mEndYear = endDate.getYear() + 1900;

            binding.enddate.setText(DateFormat.format("LLLL d, yyyy", calendar));
        }
        mEndMin = mStartMin;
    }

    /**
     * Shows a non-cancelable progress dialog, settles the club, then writes the event in the
     * background.
     */
    private void save() {
        DonutDialog dialog = new DonutDialog(this);
        dialog.setMessage(mEvent.isNew ? "Creating event..." : "Saving event...");
        dialog.setCancelable(false);
        dialog.show();

        // A preset club applies first. Any spinner selection past the public entry replaces it.
        // For example, position 2 gives mMyClubs.get(1).club.
        if (sClub != null) {
            mEvent.club = sClub;
        }
        if (mOptions.getSelectedItemPosition() > 0) {
            mEvent.club = mMyClubs.get(mOptions.getSelectedItemPosition() - 1).club;
        }

        // The dialog is dismissed in both outcomes. On failure the screen stays open so the user
        // can retry, and the error is logged to Crashlytics.
        mEvent.save(e -> {
            dialog.dismissAllowingStateLoss();
            if (e == null) {
                // New events are added to the local cache and opened. Five seconds later the user
                // picker opens for invitations, with the new event's id stored for SearchActivity.
                if (mEvent.isNew) {
                    EventDatabase.getInstance().addEvent(mEvent);
                    CarMeetsApp.getInstance().viewEvent(mEvent.getId());
                    new Handler().postDelayed(() -> {
                        CarMeetsApp.pickUser(this, ViewEventWithDriveActivity.INVITE_EVENT, true, false, true);
                        SearchActivity.sEventInviteID = mEvent.getId();
                    }, 5000);
                } else {
                    for (int i = 0; i < EventDatabase.getInstance().getEvents().size(); i++) {
                        if (EventDatabase.getInstance().getEvents().get(i).getId().equals(mEvent.getId())) {
                            EventDatabase.getInstance().getEvents().set(i, mEvent);
                        }
                    }
                    for (int i = 0; i < EventDatabase.getInstance().getEvents().size(); i++) {
                        if (EventDatabase.getInstance().getEvents().get(i).getId().equals(mEvent.getId())) {
                            EventDatabase.getInstance().getEvents().set(i, mEvent);
                        }
                    }
                }
                Toast.makeText(getApplicationContext(), mEvent.isNew ? "Event created" : "Event saved", Toast.LENGTH_SHORT).show();
                // Listeners elsewhere receive the saved event through the default EventBus before
                // the screen closes.
                EventBus.getDefault().post(new EventUpdatedEvent(mEvent));
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Failed to save event", Toast.LENGTH_SHORT).show();
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
            }
        });
    }

    /**
     * Deletes only after confirmation, and shows a progress dialog while the delete runs in the
     * background.
     */
    public void delete(View view) {
        if (mEvent != null) {
            new AlertDialog.Builder(this)
                    .setMessage("Are you sure you want to delete this event?")
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        DonutDialog deleteDialog = new DonutDialog(this);
                        deleteDialog.setMessage("Deleting event...");
                        deleteDialog.show();
                        mEvent.delete(e -> {
                            deleteDialog.dismissAllowingStateLoss();
                            if (e == null) {
                                Toast.makeText(getApplicationContext(), "Event deleted", Toast.LENGTH_SHORT).show();
                                EventDatabase.getInstance().getEvents().remove(mEvent);
                                EventDatabase.getInstance().getEvents().remove(mEvent);
                                EventDatabase.getInstance().refreshEvents();
                                EventBus.getDefault().post(new EventUpdatedEvent(null));
                                EventBus.getDefault().post(new EventUpdatedEvent(null));
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), "Failed to delete event", Toast.LENGTH_SHORT).show();
                            }
                        });
                    })
                    .setNegativeButton(R.string.no, null)
                    .show();
        }
    }

    /**
     * Requires both fine and coarse location. Either one missing counts as no permission, and both
     * map setups then close the screen.
     */
    public boolean checkGPSPermission() {
        return ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                &&
                ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Only RESULT_OK results are handled. A cancelled picker leaves the event unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_LOCATION:
                    String id1 = data.getStringExtra("selected_location_id");
                    // The address text is stored right away. Coordinates, the camera and the
                    // address label change only if the Places lookup succeeds, so an empty id or a
                    // failed fetch leaves location unchanged.
                    mEvent.address = data.getStringExtra("selected_location");
                    if (mMap != null && id1 != null && !id1.isEmpty()) {
                        List<Place.Field> placeFields1 = new ArrayList<>();
                        placeFields1.add(Place.Field.ID);
                        placeFields1.add(Place.Field.NAME);
                        placeFields1.add(Place.Field.LAT_LNG);
                        placeFields1.add(Place.Field.ADDRESS);
                        FetchPlaceRequest placeRequest1 = FetchPlaceRequest.newInstance(id1, placeFields1);
                        mPlacesClient.fetchPlace(placeRequest1).addOnSuccessListener(placeResponse -> {
                            Place place = placeResponse.getPlace();
                            Logger.d("Place found for map: " + place.getName());
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 15));
                            // Coordinates from Places become the event location that
                            // setAndValidate requires.
                            mEvent.location = new ParseGeoPoint(place.getLatLng().latitude, place.getLatLng().longitude);
                            binding.address.setText(mEvent.address);
                            binding.location.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hover));
                        });
                    }
                    break;
                case PICK_DESTINATION:
                    String id = data.getStringExtra("selected_location_id");
                    // Same flow as the start location. It needs the destination map, which exists
                    // only for Rally and Drive.
                    mEvent.addressDestination = data.getStringExtra("selected_location");
                    if (mMapDestination != null && id != null && !id.isEmpty()) {
                        List<Place.Field> placeFields = new ArrayList<>();
                        placeFields.add(Place.Field.ID);
                        placeFields.add(Place.Field.NAME);
                        placeFields.add(Place.Field.LAT_LNG);
                        placeFields.add(Place.Field.ADDRESS);
                        FetchPlaceRequest placeRequest = FetchPlaceRequest.newInstance(id, placeFields);
                        mPlacesClient.fetchPlace(placeRequest).addOnSuccessListener(placeResponse -> {
                            Place place = placeResponse.getPlace();
                            Logger.d("Place found for map: " + place.getName());
                            mMapDestination.moveCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 15));
                            mEvent.locationDestination = new ParseGeoPoint(place.getLatLng().latitude, place.getLatLng().longitude);
                            binding.addressRally.setText(mEvent.addressDestination);
                            binding.endMarker.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.hover));
                        });
                    }
                    break;
                case PhotoTools.PICK_IMAGE:
                    // The picked photo is shown in the form, and its file becomes the event image
                    // through the callback.
                    PhotoTools.getPickedPhoto(data, false, binding.photo, binding.progress, this, file -> mEvent.imageFile = file);
                    break;
            }
        }
    }

    /**
     * Turns a loaded event into a new copy. It keeps the text, photo, type and locations but
     * clears both dates, so setAndValidate refuses until new dates are picked. The time picks stay
     * marked as done.
     */
    public void duplicate() {
        mEvent.duplicate = true;
        mEvent.isNew = true;

        binding.delete.setVisibility(View.GONE);

        binding.eventContainer.setAlpha(0);
        binding.eventContainer.animate().alpha(1);

        mStartDateMillis = 0;
        mStartDatePicked = false;
        binding.startdate.setText(R.string.start_date);
        binding.starttime.setText(R.string.start_time);

        mEndDateMillis = 0;
        mEndDatePicked = false;
        binding.enddate.setText(R.string.end_date);
        binding.endtime.setText(R.string.end_time);
        binding.create.setText("Create " + mEvent.type);
        Toast.makeText(getApplicationContext(), "Event duplicated", Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the clipboard directly when it holds a matching event link. Otherwise it asks for a
     * link, and an empty entry is rejected with a toast.
     */
    public void fbApi(View view) {
        String clip = CarMeetsApp.getInstance().getClipboard();

        if (clip.contains("facebook.com/events") || clip.contains("fb.me/e")) {
            parseFbEvent(clip);
        } else {
            EditText editText = new EditText(this);
            int padding = PhotoTools.pxFromDp(24);
            editText.setPadding(padding, padding / 2, padding, padding / 2);
            editText.setHint("Paste the event link");

            new AlertDialog.Builder(this)
                    .setTitle("Add Facebook event")
                    .setView(editText)
                    .setPositiveButton("Add", (dialogInterface, i) -> {
                        String val = editText.getText().toString();
                        if (!val.isEmpty()) {
                            parseFbEvent(val);
                        } else {
                            Toast.makeText(getApplicationContext(), "Invalid event link", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton("Cancel", (dialogInterface, i) -> {
                    })
                    .show();
        }
    }

    /**
     * Imports an event from a link. It first checks that no stored event already uses this link as
     * its website, then calls the scraper, geocodes the venue and fills the form.
     */
    private void parseFbEvent(String site) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Fetching event data...");
        dialog.setCancelable(false);
        dialog.show();

        // Matches on the trimmed link, the same value later saved as the website. Any count above
        // zero stops the import.
        ParseQuery query = ParseQuery.getQuery("Events");
        query.whereEqualTo("website", site.trim());
        query.countInBackground((count, e) -> {
            if (count == 0) {
                OkHttpClient client = new OkHttpClient();
                // The event link is passed as an encoded query parameter
                HttpUrl url = HttpUrl.parse(getString(R.string.event_scraper_url)).newBuilder()
                        .addQueryParameter("url", site.trim())
                        .build();
                Request request = new Request.Builder()
                        .url(url)
                        .get()
                        .build();

                // OkHttp runs these callbacks off the main thread. Every view and dialog change
                // therefore goes through runOnUiThread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Logger.enter();
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            Toast.makeText(EditEventActivity.this, "Failed to get event details",
                                    Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        Logger.enter();
                        // A non-2xx status closes the response body and ends the import with a
                        // failure toast.
                        if (!response.isSuccessful()) {
                            response.close();
                            runOnUiThread(() -> {
                                Toast.makeText(EditEventActivity.this, "Failed to get event details",
                                        Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            });
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response.body().string());
                            Logger.d("FB Event: " + object);
                            // Only an eventType of "private" is refused. A missing eventType
                            // defaults to empty and passes.
                            if (object.optString("eventType", "").equals("private")) {
                                runOnUiThread(() -> {
                                    Toast.makeText(getApplicationContext(), "Event is private",
                                            Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                });
                                return;
                            }

                            String name = object.optString("title", "");
                            String description = object.optString("description", "");
                            String image = object.optString("coverImage", "");
                            String location = object.optString("venue", "");
                            // Times arrive as strings and are parsed as longs, defaulting to "0".
                            // A non-numeric value throws and lands in the failure toast below.
                            long start = Long.parseLong(object.optString("startTime", "0"));
                            long end = Long.parseLong(object.optString("endTime", "0"));
                            // Geocoding runs here on the network callback thread, before switching
                            // to the UI thread.
                            LatLng ll = getLocationFromAddress(location);

                            runOnUiThread(() -> {
                                binding.name.setText(name);
                                binding.desc.setText(description);
                                // The cover image is fetched as a bitmap for both the preview and
                                // the upload. If loading fails, the error drawable shows and
                                // imageFile is left as it was.
                                Glide.with(EditEventActivity.this).asBitmap().addListener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model,
                                                                   Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                        // The bitmap is re-encoded as PNG. The quality value is
                                        // ignored for this lossless format.
                                        resource.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                        byte[] bytes = stream.toByteArray();
                                        mEvent.imageFile = new ParseFile(bytes);
                                        // Returning false lets Glide still place the bitmap into
                                        // binding.photo.
                                        return false;
                                    }

                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model,
                                                                Target<Bitmap> target, boolean isFirstResource) {
                                        return false;
                                    }
                                })
                                        .load(image)
                                        .error(R.drawable.ic_broken_image)
                                        .apply(PhotoTools.PREFER_RGB_565)
                                        .into(binding.photo);
                                binding.address.setText(location);
                                binding.website.setText(site.trim());
                                // Without a geocoded point the address text is shown, but
                                // mEvent.location stays as it was.
                                if (ll != null) {
                                    if (mMap != null) {
                                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 15));
                                    }
                                    mEvent.location = new ParseGeoPoint(ll.latitude, ll.longitude);
                                }
                                mEvent.name = name;
                                mEvent.description = description;
                                mEvent.address = location;
                                mEvent.website = site.trim();
                                mEvent.startTime = start;
                                mEvent.endTime = end;

                                // Imported times count as picked. renderDates then derives the
                                // picker fields from them, and sanityCheckEndTime may move the end
                                // if the range is too short or too long.
                                mStartTimePicked = true;
                                mStartDatePicked = true;
                                mEndTimePicked = true;
                                mEndDatePicked = true;

                                renderDates();
                                sanityCheckEndTime();

                                CarMeetsApp.getInstance().logAnalyticsEvent("imported_fb_event");
                                dialog.dismiss();
                            });
                        } catch (Exception e) {
                            runOnUiThread(() -> {
                                Toast.makeText(getApplicationContext(), "Failed to get event details",
                                        Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            });
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // A count above zero means an event with this website already exists, so nothing
                // is fetched.
                Toast.makeText(EditEventActivity.this, R.string.event_exists,
                        Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns the first of up to five geocoder matches. It returns null when the lookup gives no
     * list or throws.
     */
    public LatLng getLocationFromAddress(String strAddress) {
        Geocoder coder = new Geocoder(this);
        List<Address> address;
        LatLng p1 = null;

        try {
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                return null;
            }
            // An exception from reading the first match is caught below, leaving p1 null.
            Address location = address.get(0);
            p1 = new LatLng(location.getLatitude(), location.getLongitude());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return p1;
    }
}
