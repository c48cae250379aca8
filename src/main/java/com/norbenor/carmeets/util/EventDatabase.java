package com.norbenor.carmeets.util;

import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.dialog.EventFilterDialog;
import com.norbenor.carmeets.event.EventsFetchedEvent;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide cache of the events shown on the map, and the event filters (sort, time window,
 * types, host types, club events only), which are kept in the app preferences.
 */
public class EventDatabase {

    private static final String SORT_FILTER = "event_sort_filter";
    private static final String TIME_FILTER = "event_time_filter";
    private static final String TYPE_FILTER = "event_type_filter";
    private static final String HOST_TYPE_FILTER = "event_host_type_filter";
    /**
     * Window length in hours for each entry of CarMeetsApp.TIMES; negative windows look back from
     * now. Entry 3, the next 12 months, is the default.
     */
    private static final int[] TIME_FILTER_HOURS = {24, 24 * 7, 24 * 30, 24 * 365, -24 * 7, -24 * 30, -24 * 365};
    private static final int DEFAULT_TIME_FILTER = 3;
    private static final int PAGE_SIZE = 200;

    private static EventDatabase instance;

    private final List<Event> mEvents = new ArrayList<>();
    private final SharedPreferences mPreferences;

    /**
     * Set while a refresh is in flight.
     */
    public boolean busy;

    private EventDatabase() {
        mPreferences = CarMeetsApp.getInstance().getPreferences();
    }

    public static EventDatabase getInstance() {
        if (instance == null) {
            instance = new EventDatabase();
        }
        return instance;
    }

    public List<Event> getEvents() {
        return mEvents;
    }

    /**
     * A newly created event goes first, unless an event with its id is already cached.
     */
    public void addEvent(Event event) {
        for (Event e : mEvents) {
            if (e.getId() != null && e.getId().equals(event.getId())) return;
        }
        mEvents.add(0, event);
    }

    public void refreshEvents() {
        refreshEvents(null);
    }

    /**
     * Fetches the events around latLng, or around the app's filtered location when it is null,
     * that pass the filters. On success the cache is replaced, the user's attendance is marked and
     * EventsFetchedEvent is posted. Skipped while a refresh is in flight.
     */
    public void refreshEvents(LatLng latLng) {
        if (busy) return;
        busy = true;

        ParseGeoPoint center = latLng == null ? CarMeetsApp.getInstance().getFilteredLocation()
                : new ParseGeoPoint(latLng.latitude, latLng.longitude);
        Logger.d("Querying events in: " + center);

        CarMeetsAPI.getInstance().getEvents(PAGE_SIZE, 0, getSortFilter(), new Date(CarMeetsApp.getInstance().getTimeNow()),
                new ArrayList<>(getSelectedHostTypes()), new ArrayList<>(getSelectedTypes()),
                TIME_FILTER_HOURS[getTimeFilter()], center, new EventCallback() {
                    @Override
                    public void onSuccess(List<Event> events) {
                        processResults(events);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        busy = false;
                        FirebaseCrashlytics.getInstance().log(e.toString());
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Drops hidden events, events of blocked hosts and, with the club-only filter, events outside
     * clubs. A failed attendance lookup leaves every amAttending false.
     */
    private void processResults(List<Event> events) {
        boolean clubOnly = mPreferences.getBoolean(EventFilterDialog.DISPLAY_CLUB_ONLY, false);
        List<Event> kept = new ArrayList<>();
        List<ParseObject> keptObjects = new ArrayList<>();
        for (Event event : events) {
            if (!event.shouldBeVisible() || CarMeetsAPI.getInstance().isBlocked(event.host)) {
                continue;
            }
            if (clubOnly && event.parseObject.getParseObject(Event.CLUB) == null) {
                continue;
            }
            kept.add(event);
            keptObjects.add(event.parseObject);
        }
        Logger.d(kept.size() + " events found");

        ParseQuery<ParseObject> query = ParseQuery.getQuery(Attendance.KEY);
        query.whereEqualTo(Attendance.USER, User.me());
        query.whereContainedIn(Attendance.EVENT, keptObjects);
        query.findInBackground((attendances, e) -> {
            if (e == null) {
                for (ParseObject attendance : attendances) {
                    ParseObject attended = attendance.getParseObject(Attendance.EVENT);
                    for (Event event : kept) {
                        if (attended != null && attended.hasSameId(event.parseObject)) event.amAttending = true;
                    }
                }
            }
            mEvents.clear();
            mEvents.addAll(kept);
            busy = false;
            EventBus.getDefault().post(new EventsFetchedEvent());
        });
    }

    /**
     * Loads, for the calendar, the public events and the events of the user's clubs that start in
     * the month from date on (goingForward, earliest first) or in the month before date (latest
     * first). The cache is not touched.
     */
    public void addMoreEvents(Date date, boolean goingForward, EventCallback callback) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, goingForward ? 1 : -1);
        Date from = goingForward ? date : calendar.getTime();
        Date to = goingForward ? calendar.getTime() : date;

        List<ParseObject> clubs = new ArrayList<>();
        for (ClubMembership membership : CarMeetsAPI.getInstance().getClubMemberships()) {
            if (membership.granted && membership.club != null) {
                clubs.add(membership.club.parseObject);
            }
        }
        ParseQuery<ParseObject> clubQuery = ParseQuery.getQuery(Event.KEY);
        clubQuery.whereContainedIn(Event.CLUB, clubs);
        ParseQuery<ParseObject> publicQuery = ParseQuery.getQuery(Event.KEY);
        publicQuery.whereDoesNotExist(Event.CLUB);

        ParseQuery<ParseObject> query = ParseQuery.or(Arrays.asList(clubQuery, publicQuery));
        query.whereGreaterThanOrEqualTo(Event.START_TIME, from);
        query.whereLessThan(Event.START_TIME, to);
        query.include(Event.HOST);
        query.include(Event.CLUB);
        if (goingForward) {
            query.orderByAscending(Event.START_TIME);
        } else {
            query.orderByDescending(Event.START_TIME);
        }
        query.setLimit(1000);
        query.findInBackground((objects, e) -> {
            if (e == null) {
                List<Event> events = new ArrayList<>();
                for (ParseObject object : objects) {
                    Event event = new Event(object);
                    if (!CarMeetsAPI.getInstance().isBlocked(event.host)) events.add(event);
                }
                callback.onSuccess(events);
            } else {
                callback.onFailure(e);
            }
        });
    }

    /**
     * Index into CarMeetsApp.SORTS.
     */
    public int getSortFilter() {
        return mPreferences.getInt(SORT_FILTER, 0);
    }

    public void setSortFilter(int sort) {
        mPreferences.edit().putInt(SORT_FILTER, sort).apply();
    }

    /**
     * Index into CarMeetsApp.TIMES.
     */
    public int getTimeFilter() {
        int time = mPreferences.getInt(TIME_FILTER, DEFAULT_TIME_FILTER);
        return time >= 0 && time < TIME_FILTER_HOURS.length ? time : DEFAULT_TIME_FILTER;
    }

    public void setTimeFilter(int time) {
        mPreferences.edit().putInt(TIME_FILTER, time).apply();
    }

    /**
     * Every type is selected until the user unchecks one.
     */
    public Set<String> getSelectedTypes() {
        return new HashSet<>(mPreferences.getStringSet(TYPE_FILTER, new HashSet<>(Arrays.asList(Event.TYPES))));
    }

    public boolean isTypeSelected(String type) {
        return getSelectedTypes().contains(type);
    }

    public void selectType(String type, boolean selected) {
        mPreferences.edit().putStringSet(TYPE_FILTER, select(getSelectedTypes(), type, selected)).apply();
    }

    public Set<String> getSelectedHostTypes() {
        return new HashSet<>(mPreferences.getStringSet(HOST_TYPE_FILTER, new HashSet<>(Arrays.asList(Event.HOST_TYPES))));
    }

    public boolean isHostTypeSelected(String hostType) {
        return getSelectedHostTypes().contains(hostType);
    }

    public void selectHostType(String hostType, boolean selected) {
        mPreferences.edit().putStringSet(HOST_TYPE_FILTER, select(getSelectedHostTypes(), hostType, selected)).apply();
    }

    private static Set<String> select(Set<String> set, String value, boolean selected) {
        if (selected) {
            set.add(value);
        } else {
            set.remove(value);
        }
        return set;
    }

    public void saveFilter(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
