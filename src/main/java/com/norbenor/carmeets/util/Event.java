package com.norbenor.carmeets.util;

import android.app.Activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.parse.DeleteCallback;
import com.parse.GetCallback;
import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.Date;

/**
 * Wraps one "Events" row: a meet, show, track day, drive or rally hosted (or reposted) by a user,
 * optionally inside a club. Times are epoch milliseconds.
 */
public class Event {

    public static final String KEY = "Events";
    public static final String NAME = "name";
    public static final String DESCRIPTION = "description";
    public static final String WEBSITE = "website";
    public static final String TYPE = "type";
    public static final String HOST = "host";
    public static final String CLUB = "club";
    public static final String IMAGE_FILE = "image_file";
    public static final String LOCATION = "location";
    public static final String ADDRESS = "address";
    public static final String LOCATION_DESTINATION = "location_destination";
    public static final String ADDRESS_DESTINATION = "address_destination";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String ALL_DAY = "all_day";
    public static final String REPOSTED = "reposted";
    public static final String PEOPLE_COUNT = "people_count";
    public static final String VEHICLE_COUNT = "vehicle_count";

    /**
     * The filter checkboxes and the type picker follow this order. "Drive" and "Rally" events
     * also have a destination.
     */
    public static final String[] TYPES = {"Meet", "Show", "Track", "Drive", "Rally"};
    /**
     * Events the host created, and events reposted from elsewhere (REPOSTED set).
     */
    public static final String[] HOST_TYPES = {"Hosted", "Reposted"};

    public ParseObject parseObject;

    public String name;
    public String description;
    public String website;
    public String type = TYPES[0];
    public ParseUser host;
    public Club club;
    public ParseFile imageFile;
    public ParseGeoPoint location;
    public String address;
    public ParseGeoPoint locationDestination;
    public String addressDestination;
    public long startTime;
    public long endTime;
    public boolean allDay;
    public boolean reposted;
    public int peopleCount;
    public int vehicleCount;

    //transient variables
    public boolean happeningNow;
    public boolean amAttending;
    public boolean isNew;
    public boolean duplicate;
    private ParseObject clubObject;

    /**
     * A new, unsaved event hosted by the signed-in user.
     */
    public Event() {
        this.parseObject = new ParseObject(KEY);
        this.host = User.me();
        this.isNew = true;
    }

    /**
     * If the object's data is not loaded yet, fetch() blocks on the network. A failed fetch
     * leaves every field at its default.
     */
    public Event(ParseObject parseObject) {
        this.parseObject = parseObject;
        if (!parseObject.isDataAvailable()) {
            try {
                parseObject.fetch();
            } catch (ParseException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().log(e.toString());
                return;
            }
        }
        load();
    }

    /**
     * The club is only wrapped when its data came with the event; otherwise fetchClub loads it.
     */
    private void load() {
        name = parseObject.getString(NAME);
        description = parseObject.getString(DESCRIPTION);
        website = parseObject.getString(WEBSITE);
        if (parseObject.getString(TYPE) != null) type = parseObject.getString(TYPE);
        host = parseObject.getParseUser(HOST);
        imageFile = parseObject.getParseFile(IMAGE_FILE);
        location = parseObject.getParseGeoPoint(LOCATION);
        address = parseObject.getString(ADDRESS);
        locationDestination = parseObject.getParseGeoPoint(LOCATION_DESTINATION);
        addressDestination = parseObject.getString(ADDRESS_DESTINATION);
        Date start = parseObject.getDate(START_TIME);
        Date end = parseObject.getDate(END_TIME);
        if (start != null) startTime = start.getTime();
        if (end != null) endTime = end.getTime();
        allDay = parseObject.getBoolean(ALL_DAY);
        reposted = parseObject.getBoolean(REPOSTED);
        peopleCount = Math.max(0, parseObject.getInt(PEOPLE_COUNT));
        vehicleCount = Math.max(0, parseObject.getInt(VEHICLE_COUNT));

        clubObject = parseObject.getParseObject(CLUB);
        if (clubObject != null && clubObject.isDataAvailable()) {
            club = new Club(clubObject);
        }
        updateHappeningNow();
    }

    private void updateHappeningNow() {
        long now = CarMeetsApp.getInstance().getTimeNow();
        happeningNow = startTime <= now && now < endTime;
    }

    public String getId() {
        return parseObject.getObjectId();
    }

    /**
     * "" when the event has no image, so image loaders fall back to their error drawable.
     */
    public String coverImage() {
        return imageFile != null ? imageFile.getUrl() : "";
    }

    /**
     * Map pin for the event's type; an unknown type uses the Meet pin.
     */
    public int getMarker() {
        switch (type == null ? "" : type) {
            case "Show":
                return R.drawable.pin_show;
            case "Track":
                return R.drawable.pin_track;
            case "Drive":
                return R.drawable.pin_drive;
            case "Rally":
                return R.drawable.pin_rally;
            default:
                return R.drawable.pin_meet;
        }
    }

    /**
     * For example "12 attending · 3 vehicles", or "1 attending" with no vehicles.
     */
    public String getAttendance() {
        String text = peopleCount + " attending";
        if (vehicleCount > 0) {
            text += " · " + vehicleCount + (vehicleCount == 1 ? " vehicle" : " vehicles");
        }
        return text;
    }

    public boolean amHosting() {
        return host != null && User.me() != null && host.hasSameId(User.me());
    }

    /**
     * Events of an invite-only club are shown only to its host and to granted members.
     */
    public boolean shouldBeVisible() {
        if (clubObject == null || amHosting()) return true;
        for (ClubMembership membership : CarMeetsAPI.getInstance().getClubMemberships()) {
            if (membership.granted && membership.club != null && clubObject.getObjectId().equals(membership.club.getId())) {
                return true;
            }
        }
        return clubObject.isDataAvailable() && !clubObject.getBoolean(Club.INVITE_ONLY);
    }

    /**
     * Loads the event's club in the background and sets club before the callback runs. With no
     * club the callback gets (null, null) at once.
     */
    public void fetchClub(GetCallback<ParseObject> callback) {
        if (clubObject == null) {
            if (callback != null) callback.done(null, null);
            return;
        }
        clubObject.fetchIfNeededInBackground((object, e) -> {
            if (e == null && object != null) {
                club = new Club(object);
            }
            if (callback != null) callback.done(object, e);
        });
    }

    /**
     * Saves an Attendance for the user, with the vehicle or as a guest when vehicle is null. On
     * success the local counts go up, amAttending is set and a start reminder is scheduled.
     */
    public void join(Vehicle vehicle, ParseUser user, SaveCallback callback) {
        Attendance attendance = new Attendance(this);
        attendance.user = user;
        attendance.vehicle = vehicle;
        attendance.attended = false;
        attendance.save(e -> {
            if (e == null) {
                peopleCount++;
                if (vehicle != null) vehicleCount++;
                amAttending = true;
                EventNotificationJob.scheduleInterested(this);
            }
            if (callback != null) callback.done(e);
        });
    }

    /**
     * A duplicate is saved as a new row. Anyone can read the event; its host, and the admin of
     * its club, can change it. A new event also posts a "new_event" action.
     */
    public void save(SaveCallback callback) {
        ParseQuery.clearAllCachedResults();
        if (duplicate) {
            parseObject = new ParseObject(KEY);
            duplicate = false;
        }
        if (isNew) host = User.me();

        putOrRemove(NAME, name != null ? name.trim() : null);
        putOrRemove(DESCRIPTION, description != null ? description.trim() : null);
        putOrRemove(WEBSITE, website != null ? website.trim() : null);
        putOrRemove(TYPE, type);
        putOrRemove(HOST, host);
        putOrRemove(IMAGE_FILE, imageFile);
        putOrRemove(LOCATION, location);
        putOrRemove(ADDRESS, address);
        putOrRemove(LOCATION_DESTINATION, locationDestination);
        putOrRemove(ADDRESS_DESTINATION, addressDestination);
        parseObject.put(START_TIME, new Date(startTime));
        parseObject.put(END_TIME, new Date(endTime));
        parseObject.put(ALL_DAY, allDay);
        parseObject.put(REPOSTED, reposted);
        if (club != null) {
            clubObject = club.parseObject;
            parseObject.put(CLUB, clubObject);
        } else {
            clubObject = null;
            parseObject.remove(CLUB);
        }

        ParseACL acl = new ParseACL();
        acl.setPublicReadAccess(true);
        if (host != null) acl.setWriteAccess(host, true);
        if (club != null && club.admin != null) acl.setWriteAccess(club.admin, true);
        parseObject.setACL(acl);

        parseObject.saveInBackground(e -> {
            if (e == null) {
                updateHappeningNow();
                if (isNew) {
                    Action action = new Action();
                    action.type = Action.TYPE_NEW_EVENT;
                    action.event = this;
                    action.club = club;
                    action.save(null);
                    CarMeetsApp.getInstance().logAnalyticsEvent(Analytics.CREATE_EVENT);
                }
            } else {
                FirebaseCrashlytics.getInstance().log(e.toString());
            }
            if (callback != null) callback.done(e);
            if (e == null) isNew = false;
        });
    }

    private void putOrRemove(String key, Object value) {
        if (value != null) {
            parseObject.put(key, value);
        } else {
            parseObject.remove(key);
        }
    }

    /**
     * The deletion analytics event is logged whether or not the delete failed.
     */
    public void delete(DeleteCallback callback) {
        parseObject.deleteInBackground(e -> {
            if (callback != null) callback.done(e);
            CarMeetsApp.getInstance().logAnalyticsEvent(Analytics.DELETE_EVENT);
        });
    }

    public void suspend(Activity activity) {
        CarMeetsApp.getInstance().suspend(activity, KEY, getId());
    }
}
