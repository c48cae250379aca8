/*
 * Wraps one stored Parse "Filter" record as public fields that callers read and edit directly. The
 * ParseObject constructor copies the stored columns into the fields, filling in defaults for
 * missing text and sort, while the name constructor starts an unsaved record. save writes every
 * field back onto the same ParseObject, stamps the current user and an access list, and saves in
 * the background. It shows a toast before handing the result to the caller's callback. delete
 * clears the app's selected filter when it is this one, then deletes remotely.
 */
package com.norbenor.carmeets.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.norbenor.carmeets.app.CarMeetsApp;
import com.parse.DeleteCallback;
import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import java.util.List;

public class VehicleFilter {

    /**
     * KEY is the Parse class name; the remaining constants are column names, and SHOW_LIKE_COUNT
     * is stored under a column named differently from the constant.
     */
    public static final String KEY = "Filter";
    public static final String NAME = "name";
    public static final String MIN_YEAR = "min_year";
    public static final String MAX_YEAR = "max_year";
    public static final String SEARCH_TERM = "search_term";
    public static final String TRANSMISSION = "transmission";
    public static final String USER = "user";
    public static final String LOCAL = "local";
    public static final String FOR_SALE = "for_sale";
    public static final String SOLD = "sold";
    public static final String SHOW_LIKE_COUNT = "show_follower_count";
    public static final String DEFAULT = "default";
    public static final String SORT = "sort";
    public static final String FOLLOWING = "following";
    public static final String SOUND = "sound";

    /**
     * Allowed values for the sort field; HOTTEST is the fallback when nothing is stored.
     */
    public static final String RECENT = "recent";
    public static final String HOTTEST = "hottest";
    public static final String RANDOM = "random";

    public ParseObject parseObject;
    public String name;
    public int minYear;
    public int maxYear;
    public String searchTerm = "";
    public String transmission = "";
    public boolean local;
    public boolean forSale;
    public boolean sold;
    public boolean sound;
    public boolean following;
    public boolean showLikeCount = true;
    /**
     * Read from the DEFAULT column here, but save never writes it back.
     */
    public boolean preset;
    public boolean liked;
    public String sort = HOTTEST;

    public VehicleFilter(ParseObject parseObject) {
        this.parseObject = parseObject;

        // getString yields null for a missing column; searchTerm and transmission become "", sort
        // becomes HOTTEST, while name is left as null.
        name = parseObject.getString(NAME);
        local = parseObject.getBoolean(LOCAL);
        forSale = parseObject.getBoolean(FOR_SALE);
        sold = parseObject.getBoolean(SOLD);
        sound = parseObject.getBoolean(SOUND);
        following = parseObject.getBoolean(FOLLOWING);
        // New filters default showLikeCount to true, but a loaded record without this column reads
        // as false.
        showLikeCount = parseObject.getBoolean(SHOW_LIKE_COUNT);
        preset = parseObject.getBoolean(DEFAULT);
        searchTerm = parseObject.getString(SEARCH_TERM);
        if (searchTerm == null) {
            searchTerm = "";
        }
        transmission = parseObject.getString(TRANSMISSION);
        if (transmission == null) {
            transmission = "";
        }
        sort = parseObject.getString(SORT);
        if (TextUtils.isEmpty(sort)) {
            sort = HOTTEST;
        }
        // Missing year columns read as 0, and a later save stores that 0.
        minYear = parseObject.getInt(MIN_YEAR);
        maxYear = parseObject.getInt(MAX_YEAR);
    }

    /**
     * Only the name is set, so the other fields keep their declared defaults until save; getId
     * returns null until the first save completes.
     */
    public VehicleFilter(String name) {
        parseObject = new ParseObject(KEY);
        this.name = name;
    }

    /**
     * Every field is written on each save, so stored columns are overwritten with whatever the
     * fields currently hold, and USER is reset to the current user.
     */
    public void save(final SaveCallback callback) {
        parseObject.put(NAME, name);
        parseObject.put(LOCAL, local);
        parseObject.put(USER, User.me());
        parseObject.put(FOR_SALE, forSale);
        parseObject.put(SOLD, sold);
        parseObject.put(SOUND, sound);
        parseObject.put(FOLLOWING, following);
        parseObject.put(MIN_YEAR, minYear);
        parseObject.put(MAX_YEAR, maxYear);
        parseObject.put(SEARCH_TERM, searchTerm);
        parseObject.put(TRANSMISSION, transmission);
        parseObject.put(SHOW_LIKE_COUNT, showLikeCount);
        parseObject.put(SORT, sort);

        // A new access list is built on each save: anyone may read, and only the current user may
        // write.
        ParseACL parseACL = new ParseACL();
        parseACL.setPublicReadAccess(true);
        parseACL.setWriteAccess(User.me(), true);
        parseObject.setACL(parseACL);

        parseObject.saveInBackground(new com.parse.SaveCallback() {
            @Override
            public void done(ParseException e) {
                // The toast runs on both outcomes before the caller's callback; a null callback is
                // allowed.
                if (e == null) {
                    Toast.makeText(CarMeetsApp.getInstance(), "VehicleFilter saved", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CarMeetsApp.getInstance(), "Failed to save VehicleFilter", Toast.LENGTH_SHORT).show();
                }
                if (callback != null) {
                    callback.done(e);
                }
            }
        });
    }

    /**
     * Requires a saved filter, because getId() is dereferenced for the comparison.
     */
    public void delete(final DeleteCallback callback) {
        // The selection is cleared before the remote delete starts and stays cleared even if the
        // delete fails.
        if (getId().equals(CarMeetsApp.getInstance().getSelectedFilter())) {
            CarMeetsApp.getInstance().setSelectedFilter(null);
        }
        parseObject.deleteInBackground(new com.parse.DeleteCallback() {
            @Override
            public void done(ParseException e) {
                if (e != null) {
                    Toast.makeText(CarMeetsApp.getInstance(), "Failed to delete VehicleFilter", Toast.LENGTH_SHORT).show();
                }
                if (callback != null) {
                    callback.done(e);
                }
            }
        });
    }

    /**
     * Matching is case-sensitive: "Automatic" gives 2, "automatic" or "" gives 0. transmission
     * must not be null, because switching on a null String throws.
     */
    public int getTransmissionIndex() {
        switch (transmission) {
            case "Manual":
                return 1;
            case "Automatic":
                return 2;
            case "Other":
                return 3;
        }
        return 0;
    }

    /**
     * Delivers either a list of filters or the Parse error.
     */
    public interface VehicleFilterCallback {
        void onSuccess(List<VehicleFilter> list);

        void onFailure(ParseException e);
    }

    public String getId() {
        return parseObject.getObjectId();
    }
}
