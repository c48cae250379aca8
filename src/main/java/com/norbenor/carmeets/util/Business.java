/*
 * Models a business row. Its address, contact, location, category, onboarding stage, opening hours
 * and owner pointer are copied into public fields once, when it is built from a loaded row.
 * getBusinessHour turns the stored hours map into display text, delete removes the row in the
 * background, and getMarker names the drawable for the map pin.
 */
package com.norbenor.carmeets.util;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.parse.DeleteCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.HashMap;

public class Business {

    public static final String KEY = "Business";
    public static final String USER = "user";
    public static final String ADDR1 = "addr1";
    public static final String ADDR2 = "addr2";
    public static final String SITE = "site";
    public static final String STRIPE_CUSTOMER_ID = "stripe_customer_id";
    public static final String PHONE = "phone";
    public static final String CITY = "city";
    public static final String STATE = "state";
    public static final String LOCATION = "location";
    public static final String COUNTRY_NUMBER = "country_number";
    public static final String COUNTRY_CODE = "country_code";
    public static final String ON_BOARDING_STAGE = "on_boarding_stage";
    public static final String CATEGORY = "category";
    public static final String EMAIL = "email";
    public static final String BUSINESS_HOURS = "business_hours";

    public static final String START = "start";
    public static final String END = "end";
    public static final String OPEN = "open";
    public static final String MONDAY = "mon";
    public static final String TUESDAY = "tue";
    public static final String WEDNESDAY = "wed";
    public static final String THURSDAY = "thu";
    public static final String FRIDAY = "fri";
    public static final String SATURDAY = "sat";
    public static final String SUNDAY = "sun";

    public ParseUser user;
    public String addr1;
    public String addr2;
    public String site;
    public String stripe_customer_id;
    public String phone;
    public String city;
    public String state;
    public String country_code;
    public String country_number;
    public int on_boarding_stage;
    public String email;

    public ParseGeoPoint location;

    public HashMap business_hour;

    public String category;

    public ParseObject parseObject;

    /**
     * Creates an empty unsaved row, and all fields keep their Java defaults.
     */
    public Business() {
        this.parseObject = new ParseObject(KEY);
    }

    /**
     * Fetches synchronously when the data is not loaded, so this can block on the network. If the
     * fetch throws, the error is only printed: parseObject keeps the unloaded row and every field
     * keeps its default.
     */
    public Business(ParseObject po) {

        try {
            // A row that is already loaded is used as it is; otherwise fetchIfNeeded loads its
            // data before any field is copied.
            if (po.isDataAvailable()) {
                this.parseObject = po;
            } else {
                this.parseObject = po.fetchIfNeeded();
            }
            loadFields(parseObject);
        } catch (ParseException e) {
            e.printStackTrace();
            // Keeps the row that was passed in, so parseObject is not left unset after a failed
            // fetch.
            this.parseObject = po;
        }
    }

    /**
     * on_boarding_stage reads 0 when the key is absent, which is getInt's default. The hours map
     * and user pointer are read from this.parseObject, which is the same row as the parameter.
     */
    private void loadFields(ParseObject parseObject) {
        this.addr1 = parseObject.getString(ADDR1);
        this.addr2 = parseObject.getString(ADDR2);
        this.site = parseObject.getString(SITE);
        this.stripe_customer_id = parseObject.getString(STRIPE_CUSTOMER_ID);
        this.phone = parseObject.getString(PHONE);
        this.city = parseObject.getString(CITY);
        this.state = parseObject.getString(STATE);
        this.country_number = parseObject.getString(COUNTRY_NUMBER);
        this.location = parseObject.getParseGeoPoint(LOCATION);
        this.country_code = parseObject.getString(COUNTRY_CODE);
        this.on_boarding_stage = parseObject.getInt(ON_BOARDING_STAGE);
        this.email = parseObject.getString(EMAIL);
        this.category = parseObject.getString(CATEGORY);
        this.business_hour = (HashMap) this.parseObject.get(BUSINESS_HOURS);
        this.user = this.parseObject.getParseUser("user");
    }

    public String getId() {
        return this.parseObject.getObjectId();
    }

    /**
     * Looks up the day's entry by its short key, such as MONDAY ("mon"). For {"open": true,
     * "start": "9:00", "end": "17:00"} it returns "9:00 - 17:00", and for open false it returns
     * "Closed". Any failure, such as no hours map, no entry for the day, a missing open flag or an
     * entry of another type, is caught and gives null.
     */
    public String getBusinessHour(String day) {

        String businesshours = null;
        try{
            HashMap<String, Object> businessday = (HashMap<String, Object>) business_hour.get(day);

            if ((boolean) businessday.get(OPEN)) {
                businesshours = businessday.get(START) + " - " + businessday.get(END);
            } else {
                businesshours = "Closed";
            }
        }catch (Exception e){
            return null;
        }

        return businesshours;
    }

    public void save(SaveCallback callback) {
    }

    public void delete(DeleteCallback callback) {
        parseObject.deleteInBackground(e -> {
            if (callback != null) {
                callback.done(e);
            }

            // Logged after the callback, whether or not the delete succeeded.
            CarMeetsApp.getInstance().logAnalyticsEvent("delete_business");
        });
    }

    /**
     * Drawable id used as this business's pin on the map.
     */
    public int getMarker() {
        return R.drawable.pin_business;
    }

}
