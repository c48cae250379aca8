/*
 * Wraps a Parse "Pin" record that links a user to a club. A new Pin defaults its user to
 * User.me(), and the wrapping constructor reads the club and user from the stored object. save
 * writes both and saves in the background. delete removes the record, passes the result to the
 * callback and shows a toast when it fails.
 */
package com.norbenor.carmeets.util;

import android.widget.Toast;

import com.norbenor.carmeets.app.CarMeetsApp;
import com.parse.DeleteCallback;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

public class Pin {

    public static String KEY = "Pin";
    public static String CLUB = "club";
    public static String USER = "user";
    public static String ROLE = "role";
    public static String SORT = "sort";

    public static int PIN_FIRST = 1;

    public ParseObject parseObject;
    public Club club;
    public ParseUser user;

    public Pin() {
        parseObject = new ParseObject(KEY);
        user = User.me();
    }

    public Pin(ParseObject parseObject){
        this.parseObject = parseObject;

        // The stored club pointer is wrapped in a new Club at once; the user is read directly.
        club = new Club(parseObject.getParseObject(CLUB));
        user = parseObject.getParseUser(USER);
    }

    /**
     * club must be set before saving, because its parseObject is read unconditionally; user
     * defaults to the current user only in the no-argument constructor.
     */
    public void save(SaveCallback callback) {

        parseObject.put(USER, user);
        parseObject.put(CLUB, club.parseObject);
        parseObject.saveInBackground(callback);
    }

    public void delete(DeleteCallback callback) {
        parseObject.deleteInBackground( e -> {

            // The caller's callback runs first and gets null on success; the toast and stack trace
            // follow only on failure.
            if (callback != null) callback.done(e);

            if (e != null) {
                Toast.makeText(CarMeetsApp.getInstance(), "Failed to remove pin", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        });
    }
}
