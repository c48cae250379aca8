package com.norbenor.carmeets.util;

import com.parse.ParseACL;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

/**
 * Wraps one "Listing" row: a bought marketplace listing ("premium" or "featured") of a user,
 * unused until it is attached to a vehicle.
 */
public class Listing {

    public static final String KEY = "Listing";
    public static final String USER = "user";
    public static final String VEHICLE = "vehicle";
    public static final String PRODUCT_ID = "product_id";
    public static final String PRICE_PAID = "price_paid";
    public static final String TYPE = "type";

    public ParseObject parseObject;
    public ParseUser user;
    public ParseObject vehicle;
    public String productId;
    public String pricePaid;
    public String type = "";

    public Listing() {
        parseObject = new ParseObject(KEY);
    }

    /**
     * Reads the row now when its data is loaded, otherwise once a background fetch returns.
     */
    public Listing(ParseObject parseObject) {
        this.parseObject = parseObject;
        if (parseObject.isDataAvailable()) {
            load();
        } else {
            parseObject.fetchInBackground((object, e) -> {
                if (e == null) load();
            });
        }
    }

    private void load() {
        user = parseObject.getParseUser(USER);
        vehicle = parseObject.getParseObject(VEHICLE);
        productId = parseObject.getString(PRODUCT_ID);
        pricePaid = parseObject.getString(PRICE_PAID);
        if (parseObject.has(TYPE)) type = parseObject.getString(TYPE);
    }

    /**
     * Anyone can read the listing; only its buyer can change it.
     */
    public void save(SaveCallback callback) {
        if (user != null) parseObject.put(USER, user);
        if (vehicle != null) parseObject.put(VEHICLE, vehicle);
        if (productId != null) parseObject.put(PRODUCT_ID, productId);
        if (pricePaid != null) parseObject.put(PRICE_PAID, pricePaid);
        if (type != null) parseObject.put(TYPE, type);

        ParseACL acl = new ParseACL();
        acl.setPublicReadAccess(true);
        if (user != null) acl.setWriteAccess(user, true);
        parseObject.setACL(acl);

        parseObject.saveInBackground(callback);
    }
}
