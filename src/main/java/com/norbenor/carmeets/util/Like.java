package com.norbenor.carmeets.util;

import com.parse.DeleteCallback;
import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

/**
 * Wraps one "Like" row: a user liking, following or marking as interested one target. The target
 * sits in the column named by its type constant, and those names are also the "type" the like
 * list functions take.
 */
public class Like {

    public static final String KEY = "Like";
    public static final String USER = "user";

    // target columns
    public static final String PERSON = "person";
    public static final String VEHICLE = "vehicle";
    public static final String EVENT = "event";
    public static final String COMMENT = "comment";
    public static final String MOD = "mod";
    public static final String ACTION = "action";
    public static final String TAG = "tag";
    public static final String CAR_MODEL = "car2dbModel";

    public ParseObject parseObject;
    public ParseUser user;
    public ParseUser person;
    public ParseObject vehicle;
    public ParseObject tag;
    public ParseObject carModel;

    /**
     * A new like by the signed-in user; set one target before saving.
     */
    public Like() {
        parseObject = new ParseObject(KEY);
        user = User.me();
    }

    public Like(ParseObject parseObject) {
        this.parseObject = parseObject;
        user = parseObject.getParseUser(USER);
        person = parseObject.getParseUser(PERSON);
        vehicle = parseObject.getParseObject(VEHICLE);
        tag = parseObject.getParseObject(TAG);
        carModel = parseObject.getParseObject(CAR_MODEL);
    }

    public void setVehicle(ParseObject vehicle) {
        this.vehicle = vehicle;
    }

    /**
     * Targets put on parseObject directly are kept. Anyone can read the like; only its user can
     * remove it.
     */
    public void save(SaveCallback callback) {
        if (user != null) parseObject.put(USER, user);
        if (person != null) parseObject.put(PERSON, person);
        if (vehicle != null) parseObject.put(VEHICLE, vehicle);
        if (tag != null) parseObject.put(TAG, tag);
        if (carModel != null) parseObject.put(CAR_MODEL, carModel);

        ParseACL acl = new ParseACL();
        acl.setPublicReadAccess(true);
        if (user != null) acl.setWriteAccess(user, true);
        parseObject.setACL(acl);

        parseObject.saveInBackground(callback);
    }

    public void delete(DeleteCallback callback) {
        parseObject.deleteInBackground(callback);
    }

    /**
     * Removes the user's likes of the same target. A like that was never saved is matched by its
     * user and target; one without a target is refused.
     */
    public void unfollow(DeleteCallback callback) {
        if (parseObject.getObjectId() != null) {
            delete(callback);
            return;
        }
        ParseQuery<ParseObject> query = ParseQuery.getQuery(KEY);
        query.whereEqualTo(USER, user);
        boolean hasTarget = false;
        for (String key : new String[]{PERSON, VEHICLE, EVENT, COMMENT, MOD, ACTION, TAG, CAR_MODEL}) {
            Object target = key.equals(PERSON) ? person : key.equals(VEHICLE) ? vehicle
                    : key.equals(TAG) ? tag : key.equals(CAR_MODEL) ? carModel : parseObject.get(key);
            if (target != null) {
                query.whereEqualTo(key, target);
                hasTarget = true;
            }
        }
        if (!hasTarget) {
            if (callback != null) callback.done(new ParseException(ParseException.OTHER_CAUSE, "Nothing to unfollow"));
            return;
        }
        query.findInBackground((objects, e) -> {
            if (e != null) {
                if (callback != null) callback.done(e);
            } else {
                ParseObject.deleteAllInBackground(objects, callback);
            }
        });
    }
}
