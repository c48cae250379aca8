/*
 * Wraps a Parse "NotificationSubscriptions" record, copying its fields into public members when
 * constructed and writing them back on save. Callers read or set the members, then call
 * saveInBackground to push them into the stored object, or call deleteInBackground to remove the
 * record. If reading the wrapped object fails, the constructor fetches it in the background and
 * fills the members when the fetch returns, so they may still be unset right after construction.
 */
package com.norbenor.carmeets.util;

import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

public class NotificationSubscription {

    /**
     * Parse class name used for new records; the other constants are the column keys shared by
     * load and saveInBackground.
     */
    public static final String KEY = "NotificationSubscriptions";
    public static final String USER = "user";
    public static final String PERSON = "person";
    public static final String CLUB = "club";
    public static final String TAG = "tag";
    public static final String CAR_MODEL = "car2dbModel";
    public static final String TYPE = "type";
    public static final String TURN_ON = "turn_on";

    /**
     * Backing record that every load, save and delete goes through.
     */
    public ParseObject parseObject;

    public ParseUser user;
    public ParseUser person;
    public ParseObject club;
    public ParseObject tag;
    public ParseObject carModel;
    public String type;
    public boolean turnOn;


    public NotificationSubscription() {
        parseObject = new ParseObject(KEY);
    }

    public NotificationSubscription(ParseObject parseObject) {
        this.parseObject = parseObject;

        // If reading throws IllegalStateException, the object is fetched and load runs again in
        // the callback; a failed fetch leaves every member at its default (null or false).
        try {
            load();
        } catch (IllegalStateException e) {
            this.parseObject.fetchInBackground((object, e1) -> {
                if (e1 == null) {
                    load();
                }
            });
        }
    }

    /**
     * Copies only keys present on the record, so an absent key leaves its member unchanged.
     */
    private void load() {
        if (parseObject.has(USER)) {
            user = parseObject.getParseUser(USER);
        }
        if (parseObject.has(PERSON)) {
            person = parseObject.getParseUser(PERSON);
        }
        if (parseObject.has(CLUB)) {
            club = parseObject.getParseObject(CLUB);
        }
        if (parseObject.has(TAG)) {
            tag = parseObject.getParseObject(TAG);
        }
        if (parseObject.has(CAR_MODEL)) {
            carModel = parseObject.getParseObject(CAR_MODEL);
        }
        if (parseObject.has(TYPE)) {
            this.type = parseObject.getString(TYPE);
        }
        if (parseObject.has(TURN_ON)) {
            this.turnOn = parseObject.getBoolean(TURN_ON);
        }
    }

    /**
     * Null members are skipped rather than removed, so an existing stored value survives a null
     * member. turnOn is a primitive and is written every time, so an unset one saves as false.
     */
    public void saveInBackground(SaveCallback callback) {
        if (user != null) {
            parseObject.put(USER, user);
        }
        if (person != null) {
            parseObject.put(PERSON, person);
        }
        if (club != null) {
            parseObject.put(CLUB, club);
        }
        if (tag != null) {
            parseObject.put(TAG, tag);
        }
        if (carModel != null) {
            parseObject.put(CAR_MODEL, carModel);
        }
        if (type != null) {
            parseObject.put(TYPE, type);
        }
        parseObject.put(TURN_ON, turnOn);

        parseObject.saveInBackground(callback);
    }

    public void deleteInBackground() {
        parseObject.deleteInBackground();
    }
}
