/*
 * Keeps one process-wide map from object id to ParseUser. User.loadFromCache fills it one entry at
 * a time and refresh fills it in bulk, and User reads from it to skip network fetches.
 */
package com.norbenor.carmeets.util;

import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.HashMap;

public class UserCache {

    private static UserCache sInstance;
    private HashMap<String, ParseUser> mUsers = new HashMap<>();

    public static UserCache getInstance() {
        if (sInstance == null)
            sInstance = new UserCache();
        return sInstance;
    }

    /**
     * Loads the User class in the background and overwrites entries by object id; a failed query
     * leaves the map unchanged.
     */
    public void refresh() {
        ParseQuery<ParseUser> query = ParseQuery.getQuery(User.KEY);
        query.findInBackground((users, e) -> {
            if (e == null) {
                for (ParseUser user : users) {
                    mUsers.put(user.getObjectId(), user);
                }
                Logger.d(mUsers.size() + " emblems loaded into cache");
            }
        });
    }

    public void storeToUserCache(ParseUser user) {
        mUsers.put( user.getObjectId(), user);
    }

    public ParseUser getUser(String userId) {
        return mUsers.get(userId);
    }
}
