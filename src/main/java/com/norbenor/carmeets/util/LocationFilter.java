package com.norbenor.carmeets.util;

import com.norbenor.carmeets.app.CarMeetsApp;
import com.parse.DeleteCallback;
import com.parse.ParseACL;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A named place that events can be searched around instead of the user's own location: either a
 * "LocationFilter" row the user saved, or a preset city from the remote config.
 */
public class LocationFilter {

    public static final String KEY = "LocationFilter";
    public static final String USER = "user";
    public static final String NAME = "name";
    public static final String LOCATION = "location";

    private static final String PRESET_ID_PREFIX = "city:";

    public ParseObject parseObject;
    public String name;
    public ParseGeoPoint location;
    /**
     * A preset city; it has no row and cannot be deleted.
     */
    public boolean preset;

    public LocationFilter(ParseObject parseObject) {
        this.parseObject = parseObject;
        name = parseObject.getString(NAME);
        location = parseObject.getParseGeoPoint(LOCATION);
        if (name == null) name = "";
    }

    /**
     * A new, unsaved filter.
     */
    public LocationFilter(String name, ParseGeoPoint location) {
        this.parseObject = new ParseObject(KEY);
        this.name = name;
        this.location = location;
    }

    public String getId() {
        return parseObject.getObjectId();
    }

    /**
     * The preset cities of CMConfig.CONFIG_DEFAULT_CITIES, one "name,latitude,longitude" per line,
     * e.g. "Los Angeles,34.0522,-118.2437". Their ids are "city:" plus the name. Lines without
     * readable coordinates are skipped.
     */
    public static List<LocationFilter> getDefaults() {
        List<LocationFilter> defaults = new ArrayList<>();
        for (String line : CMConfig.CONFIG_DEFAULT_CITIES.split("\n")) {
            int lngStart = line.lastIndexOf(',');
            int latStart = lngStart > 0 ? line.lastIndexOf(',', lngStart - 1) : -1;
            if (latStart <= 0) continue;
            try {
                double lat = Double.parseDouble(line.substring(latStart + 1, lngStart).trim());
                double lng = Double.parseDouble(line.substring(lngStart + 1).trim());
                String cityName = line.substring(0, latStart).trim();
                LocationFilter filter = new LocationFilter(cityName, new ParseGeoPoint(lat, lng));
                filter.parseObject.setObjectId(PRESET_ID_PREFIX + cityName);
                filter.preset = true;
                defaults.add(filter);
            } catch (IllegalArgumentException e) {
                Logger.e("Bad default city: " + line);
            }
        }
        return defaults;
    }

    /**
     * Saved for the signed-in user only, who alone can read or change it.
     */
    public void save(SaveCallback callback) {
        parseObject.put(NAME, name);
        parseObject.put(LOCATION, location);
        if (User.me() != null) {
            parseObject.put(USER, User.me());
            parseObject.setACL(new ParseACL(User.me()));
        }
        parseObject.saveInBackground(e -> {
            if (e == null) {
                CarMeetsApp.getInstance().logAnalyticsEvent(Analytics.CREATE_LOCATION_FILTER);
            }
            if (callback != null) callback.done(e);
        });
    }

    public void delete(DeleteCallback callback) {
        parseObject.deleteInBackground(callback);
    }
}
