/*
 * Wraps one "TagsTracking" Parse object and copies its user, tag and skip-tags flag into public
 * fields. The Parse-object constructor reads them at once. If the object's data is not yet
 * available, it fetches in the background and reads them after a successful fetch; a failed fetch
 * leaves the defaults. save copies user and tag back, sets an access list and saves on the calling
 * thread.
 */
package com.norbenor.carmeets.util;

import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

public class TagsTracking {

    public static final String KEY = "TagsTracking";
    public static final String TAG = "tag";
    public static final String USER = "user";
    public static final String DO_NOT_SHOW_SKIP_TAGS = "do_not_show_skip_tags";
    public ParseUser user;
    public ParseObject tagObject;
    /**
     * Mirrors DO_NOT_SHOW_SKIP_TAGS and stays false when that key is absent.
     */
    public boolean doNotAskAgain;
    public ParseObject parseObject;

    public TagsTracking() {
        parseObject = new ParseObject(KEY);
    }

    public TagsTracking(ParseObject parseObject) {
        this.parseObject = parseObject;
        try {
            // Until the background fetch completes, the fields keep null or false, so a caller
            // reading them right after construction may see defaults.
            load();
        } catch (IllegalStateException exception) {
            // Data not available locally yet; fetch it and load afterwards
            this.parseObject.fetchInBackground((object, e) -> {
                if (e == null) {
                    load();
                }
            });
        }
    }

    private void load() {
        try {
            if (parseObject.has(USER)) {
                // fetchIfNeeded can block on the network, and the cast needs the stored pointer to
                // be a user. A ParseException here also skips the tag and flag reads that follow.
                user = (ParseUser) parseObject.getParseObject(USER).fetchIfNeeded();
            }
            if (parseObject.has(TAG)) {
                tagObject = parseObject.getParseObject(TAG).fetchIfNeeded();
            }
            if (parseObject.has(DO_NOT_SHOW_SKIP_TAGS)) {
                doNotAskAgain = parseObject.getBoolean(DO_NOT_SHOW_SKIP_TAGS);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses a blocking save, so the calling thread waits for the network. Errors are printed and
     * passed to the callback.
     */
    public void save(SaveCallback callback) {
        try {
            // Only user and tag are copied back before saving.
            Put(USER, user);
            Put(TAG, tagObject);

            ParseACL defaultACL = new ParseACL();
            defaultACL.setPublicReadAccess(true);
            // Anyone may read the object; write access is granted to the wrapped user.
            defaultACL.setWriteAccess(user, true);
            parseObject.setACL(defaultACL);
            parseObject.save();
            if (callback != null) {
                callback.done(null);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.done(e);
            }
        }
    }

    private void Put(String key, Object value) {
        parseObject.put(key, value);
    }

    public String getId() {
        return parseObject.getObjectId();
    }
}
