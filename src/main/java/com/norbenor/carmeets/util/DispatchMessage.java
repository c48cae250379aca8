package com.norbenor.carmeets.util;

import com.norbenor.carmeets.app.CarMeetsApp;
import com.parse.ParseClassName;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
@ParseClassName("DispatchMessage")
public class DispatchMessage {

    public static final String KEY = "DispatchMessage";

    public static final String KEY_ID = "id";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_USER = "user";
    public static final String KEY_LAT = "lat";
    public static final String KEY_LON = "lon";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_DRIVE = "in_drive";
    public static final String TYPE = "type";
    public static final String DRIVE_TYPE = "driveType";
    public static final String DRIVE_OBJECT_ID = "driveObjectId";

    public static final String TYPE_TEXT = "text";
    public static final String TYPE_FOLLOW_ME = "follow_me";
    public static final String TYPE_HAZARD = "hazard";
    public static final String TYPE_GAS = "getting_gas";
    public static final String TYPE_POLICE = "police";
    public static final String TYPE_STUCK = "stuck_red";

    public ParseObject parseObject;

    /**
     * Initialize new Parse DispatchMessage object
     */
    public DispatchMessage() {
        // New messages start with the current user, the location at construction time, and
        // not-in-drive.
        parseObject = new ParseObject(KEY);
        parseObject.put(KEY_USER, User.me());
        parseObject.put(KEY_LOCATION, CarMeetsApp.getInstance().getLocation());
        parseObject.put(KEY_DRIVE, false);
    }

    /**
     * Create Dispatch Message from ParseObject
     * @param parseObject
     */
    public DispatchMessage(ParseObject parseObject) {
        // Wraps an existing object; the getters read its fields on each call.
        this.parseObject = parseObject;
    }

    /**
     * getMessage
     * @return String message text
     */
    public String getMessage() {
        return parseObject.getString(KEY_MESSAGE);
    }

    /**
     * Set String message text
     * @param message
     */
    public void setMessage(String message) {
        parseObject.put(KEY_MESSAGE, message);
    }

    /**
     * Get the name of the User
     * @return String name
     */
    public String getUser() {
        // Returns the sender's display name, not the user object.
        return CarMeetsApp.getName(parseObject.getParseUser(KEY_USER));
    }

    /**
     * Get whether user is driving or not
     * @return boolean in_drive
     */
    public boolean isDrive() {
        return parseObject.getBoolean(KEY_DRIVE);
    }

    /**
     * Set whether use in_drive or not
     * @param drive
     */
    public void setDrive(boolean drive) {
        parseObject.put(KEY_DRIVE, drive);
    }

    /**
     * set the String drive type
     * @param type
     */
    public void setDriveType(String type) {
        parseObject.put(DRIVE_TYPE, type);
    }

    /**
     * Set the drive object id
     * @param id
     */
    public void setDriveObjectId(String id) {
        parseObject.put(DRIVE_OBJECT_ID, id);
    }

    /**
     * Get the message type of the dispatch message
     * @return String message type
     */
    public String getType() {
        // Messages saved without a type are treated as text.
        return parseObject.has(TYPE) ? parseObject.getString(TYPE) : TYPE_TEXT;
    }

    /**
     * Set the message type
     * @param type
     */
    public void setType(String type) {
        parseObject.put(TYPE, type);
    }

    public ParseGeoPoint getLocation() {
        return parseObject.getParseGeoPoint(KEY_LOCATION);
    }

    public void setLocation(ParseGeoPoint location) {
        parseObject.put(KEY_LOCATION, location);
    }

    /**
     * Get the message's data as a JSON string
     * @return String JSON
     */
    public String getJSON() {

        // If a value is missing, such as a location or user, filling stops at that key. The JSON
        // is returned with only the keys put before the failure.
        JSONObject object = new JSONObject();
        try {
            object.put(TYPE, getType());
            object.put(KEY_MESSAGE, getMessage());
            object.put(KEY_USER, getUser());
            object.put(KEY_LAT, getLocation().getLatitude());
            object.put(KEY_LON, getLocation().getLongitude());
            // The id is the sender's user id, not the message's own id.
            object.put(KEY_ID, parseObject.getParseUser(KEY_USER).getObjectId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
