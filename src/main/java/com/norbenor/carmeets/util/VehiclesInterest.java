/*
 * Wraps a stored Parse "VehiclesInterest" record that links a user, a Car2DbModel and a type
 * string. Wrapping an existing ParseObject copies whichever columns are present, fetching first if
 * the data is not yet available. save writes back only the fields that are set.
 */
package com.norbenor.carmeets.util;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

public class VehiclesInterest {

    public static final String KEY = "VehiclesInterest";
    public static final String TYPE = "type";
    public static final String USER = "user";
    public static final String CAR2DB_MODEL = "car2dbModel";

    /**
     * The two values used for the type field.
     */
    public static final String DREAM_VEHICLE_TYPE = "dreamVehicle";
    public static final String NEXT_VEHICLE_TYPE = "nextVehicle";

    public ParseObject parseObject;
    public String type;
    public ParseObject user;
    public Car2DbModel car2DbModel;

    public VehiclesInterest() {
        parseObject = new ParseObject(KEY);
    }

    public VehiclesInterest(ParseObject parseObject) {
        this.parseObject = parseObject;

        // Parse throws IllegalStateException when the data has not been fetched. The constructor
        // then returns before the fetch completes, so the fields stay null until it does, and stay
        // null if the fetch fails.
        try {
            load();
        } catch (IllegalStateException e) {
            // Data not available yet; fetch it and load afterwards
            this.parseObject.fetchInBackground(new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject object, ParseException e) {
                    if (e == null) {
                        load();
                    }
                }
            });
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(ParseObject user) {
        this.user = user;
    }

    public void setCar2DbModel(Car2DbModel car2DbModel) {
        this.car2DbModel = car2DbModel;
    }

    /**
     * Only present keys are copied, so fields for absent columns keep their current values.
     */
    private void load() {
        if (parseObject.has(TYPE)) {
            type = parseObject.getString(TYPE);
        }
        if (parseObject.has(CAR2DB_MODEL)) {
            car2DbModel = new Car2DbModel(parseObject.getParseObject(CAR2DB_MODEL));
        }
        if (parseObject.has(USER)) {
            user = parseObject.getParseUser(USER);
        }
    }

    /**
     * Null fields are skipped, so a save never clears a stored column; the callback is always
     * invoked and must not be null.
     */
    public void save(final SaveCallback callback) {
        if (type != null) {
            parseObject.put(TYPE, type);
        }
        if (car2DbModel != null) {
            parseObject.put(CAR2DB_MODEL, car2DbModel.parseObject);
        }
        if (user != null) {
            parseObject.put(USER, user);
        }
        parseObject.saveInBackground(new com.parse.SaveCallback() {
            @Override
            public void done(ParseException e) {
                callback.done(e);
            }
        });
    }

    public String getId() {
        return parseObject.getObjectId();
    }

    /**
     * Ignores this instance and saves a brand-new record for the current user, so each call
     * creates another record rather than updating an existing one.
     */
    public void saveVehiclesInterest(String type, Car2DbModel car2DbModel, SaveCallback callback) {
        VehiclesInterest vehiclesInterest = new VehiclesInterest();
        vehiclesInterest.user = User.me();
        vehiclesInterest.type = type;
        vehiclesInterest.car2DbModel = car2DbModel;
        vehiclesInterest.save(callback);
    }
}
