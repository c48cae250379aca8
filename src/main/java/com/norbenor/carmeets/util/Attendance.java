/*
 * Wraps a Parse "Attendance" row that links an event, an optional user and vehicle, and an
 * attended flag, and saves or deletes it in the background, logging an analytics event once each
 * finishes.
 */
package com.norbenor.carmeets.util;

import com.norbenor.carmeets.app.CarMeetsApp;
import com.parse.DeleteCallback;
import com.parse.ParseACL;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

public class Attendance {

    public static final String KEY = "Attendance";
    public static final String USER = "user";
    public static final String VEHICLE = "vehicle";
    public static final String ATTENDED = "did_attend";

    public static final String EVENT = "event";

    public Event event;
    public Vehicle vehicle;
    public ParseUser user;
    public boolean attended;
    public ParseObject parseObject;

    /**
     * Creates a new row; user and vehicle stay null and attended stays false until the caller sets
     * them, and event must not be null because save reads its parseObject.
     */
    public Attendance(Event event) {
        parseObject = new ParseObject(KEY);
        this.event = event;
    }

    public Attendance(ParseObject parseObject) {
        this.parseObject = parseObject;
        this.attended = parseObject.getBoolean(ATTENDED);
        ParseObject event = parseObject.getParseObject(EVENT);
        ParseObject vehicle = parseObject.getParseObject(VEHICLE);
        ParseUser user = parseObject.getParseUser(USER);

        // Nested event and vehicle objects are wrapped only when their data fields are present, as
        // with a pointer that was not fetched; otherwise the fields stay null.
        if (event != null && event.has("name") && event.has("image_file")) {
            this.event = new Event(event);
        }
        if(vehicle != null && vehicle.has("image") && vehicle.has("make")) {
            this.vehicle = new Vehicle(vehicle);
        }

        if(user != null)
            this.user = user;
    }

    public void save(SaveCallback cb) {
        if(user != null)
            parseObject.put(USER, user);
        if(vehicle != null)
            parseObject.put(VEHICLE, vehicle.parseObject);
        parseObject.put(EVENT, event.parseObject);
        parseObject.put(ATTENDED, attended);

        // Anyone can read the row, and only the user can write it; with no user set, the ACL
        // grants read access only.
        ParseACL acl = new ParseACL();
        acl.setPublicReadAccess(true);
        if(user != null)
            acl.setWriteAccess(user, true);
        parseObject.setACL(acl);

        parseObject.saveInBackground(e -> {
            // The caller's callback runs first, then the analytics event is logged whether or not
            // the save failed.
            if(cb != null) cb.done(e);
            CarMeetsApp.getInstance().logAnalyticsEvent(Analytics.ATTEND);
        });
    }

    public void delete(DeleteCallback cb) {
        // Same order as save: callback first, then UNATTEND is logged even if the delete failed.
        parseObject.deleteInBackground(e -> {
            if(cb != null) cb.done(e);
            CarMeetsApp.getInstance().logAnalyticsEvent(Analytics.UNATTEND);
        });
    }
}
