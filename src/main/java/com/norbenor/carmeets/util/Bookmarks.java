/*
 * Wraps one Bookmarks row linking a user to a saved vehicle, action, deal or mod. The caller sets
 * the public fields, and save copies them into the row and writes it in the background, logs an
 * analytics event on success, then calls the callback if one was given. Delete works the same way.
 */
package com.norbenor.carmeets.util;

import com.norbenor.carmeets.app.CarMeetsApp;
import com.parse.DeleteCallback;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

public class Bookmarks {
    public static final String KEY = "Bookmarks";
    public static final String KEY_USER = "user";
    public static final String KEY_VEHICLE = "vehicle";
    public static final String KEY_ACTION = "action";
    public static final String KEY_DEAL = "deal";
    public static final String KEY_MOD = "mod";

    private ParseObject parseObject;

    public ParseUser user;
    public ParseObject vehicle;
    public ParseObject action;
    public ParseObject deal;
    public ParseObject mod;

    /**
     * Only the user pointer is read back, so vehicle, action, deal and mod start null for a loaded
     * row.
     */
    public Bookmarks(ParseObject po) {
        this.parseObject = po;
        user = parseObject.getParseUser(KEY_USER);
    }

    public Bookmarks() {
        this.parseObject = new ParseObject(KEY);
    }


    public void save(SaveCallback callback) {
        parseObject.put(KEY_USER, user);

        // Null targets are skipped, so a save never replaces a pointer already stored in the row
        // with nothing.
        if (vehicle != null) {
            parseObject.put(KEY_VEHICLE, vehicle);
        }

        if (action != null) {
            parseObject.put(KEY_ACTION, action);
        }

        if (deal != null) {
            parseObject.put(KEY_DEAL, deal);
        }

        if (mod != null) {
            parseObject.put(KEY_MOD, mod);
        }

        parseObject.saveInBackground(e -> {
            if (e == null) {
                CarMeetsApp.getInstance().logAnalyticsEvent("bookmark");
            }

            if (callback != null) {
                callback.done(e);
            }
        });
    }

    public void delete(DeleteCallback callback) {
        parseObject.deleteInBackground(e -> {
            if (e == null) {
                CarMeetsApp.getInstance().logAnalyticsEvent("unbookmark");
            }

            if (callback != null) {
                callback.done(e);
            }
        });
    }
}
