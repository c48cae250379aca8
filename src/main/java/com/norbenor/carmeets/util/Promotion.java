/*
 * Wraps a Parse "Promotion" record for a club or event, with targeting fields (vehicle make, model
 * and category, interests, clubs, location, distance), counts, dates, product and price. The
 * wrapping constructor copies the keys that are present into public fields and falls back to a
 * background fetch, so fields may fill in later. save writes a fixed subset of fields through Put,
 * which removes keys whose value is null. It then sets a public-read ACL, saves synchronously and
 * reports through the callback.
 */
package com.norbenor.carmeets.util;

import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Promotion {

    public static final String KEY = "Promotion";
    public static final String PROMOTE_CLUB = "promote_club";
    public static final String PROMOTE_EVENT = "promote_event";
    public static final String VEHICLE_OFFICIAL_MODEL = "vehicle_official_model";
    public static final String PRODUCT_ID = "product_id";
    public static final String VEHICLE_OFFICAL_CATEGORY = "vehicle_official_category";
    public static final String VEHICLE_OFFICIAL_MAKE = "vehicle_official_make";
    public static final String LOCATION = "location";
    public static final String USER_INTERESTS = "user_interests";
    public static final String SIZE = "size";
    public static final String SENT_SIZE = "sent_size";
    public static final String SENT = "sent";
    public static final String DISTANCE = "distance";
    public static final String PRODUCT_QUANTITY = "product_quantity";
    public static final String USER = "user";
    public static final String NUMBE_OF_DAYS = "number_of_days";
    public static final String START_DATE = "start_date";
    public static final String END_DATE = "end_date";
    public static final String SENT_DATE = "sent_date";
    public static final String PRICE_PIAD = "price_paid";
    public static final String CLUBS = "clubs";

    public ParseObject parseObject;
    public ParseObject promote_club;
    public ParseObject promote_event;
    public String vehicle_official_model;
    public String product_id;
    public String vehicle_official_category;
    public String vehicle_official_make;
    /**
     * These start as empty lists, so unless load replaces them, save writes empty lists rather
     * than removing the keys.
     */
    public List<String> user_interests = new ArrayList<>();
    public List<String> clubs = new ArrayList<>();
    /**
     * The primitive ints default to 0, and those that save writes are always stored, because a
     * boxed int is never null and Put never removes it.
     */
    public int size;
    public int sent_size;
    public int distance;
    public int product_qauntity;
    public int number_of_days;
    public Date start_date;
    public Date end_date;
    public Date sent_date;
    /**
     * Boxed, so null means no value was loaded.
     */
    public Boolean sent;
    public String price_paid;
    public ParseGeoPoint location;




    public Promotion() {
        parseObject = new ParseObject(KEY);
    }

    public Promotion(ParseObject parseObject) {
        this.parseObject = parseObject;
        // If reading throws IllegalStateException, the object is fetched in the background and
        // load runs on success; until then every field keeps its default.
        try {
            load();
        } catch (IllegalStateException e) {
            this.parseObject.fetchInBackground((object, e1) -> {
                if (e1 == null) {
                    load();
                }
            });
        }
    }

    /**
     * Copies only keys present on the record. save writes none of the vehicle fields, sent,
     * sent_date or product_qauntity, so changes to those fields are not saved by this class.
     */
    private void load() {

        if(parseObject.has(PROMOTE_CLUB)){
            promote_club = parseObject.getParseObject(PROMOTE_CLUB);
        }
        if(parseObject.has(PROMOTE_EVENT)){
            promote_event = parseObject.getParseObject(PROMOTE_EVENT);
        }
        if(parseObject.has(VEHICLE_OFFICIAL_MODEL)){
            vehicle_official_model = parseObject.getString(VEHICLE_OFFICIAL_MODEL);
        }
        if(parseObject.has(PRODUCT_ID)){
            product_id = parseObject.getString(PRODUCT_ID);
        }
        if(parseObject.has(VEHICLE_OFFICIAL_MAKE)){
            vehicle_official_make = parseObject.getString(VEHICLE_OFFICIAL_MAKE);
        }
        if(parseObject.has(VEHICLE_OFFICAL_CATEGORY)){
            vehicle_official_category = parseObject.getString(VEHICLE_OFFICAL_CATEGORY);
        }
        if(parseObject.has(LOCATION)){
            location = parseObject.getParseGeoPoint(LOCATION);
        }
        if(parseObject.has(USER_INTERESTS)){
            user_interests = parseObject.getList(USER_INTERESTS);
        }
        if(parseObject.has(CLUBS)){
            clubs = parseObject.getList(CLUBS);
        }
        if(parseObject.has(SIZE)){
            size = parseObject.getInt(SIZE);
        }
        if(parseObject.has(SENT_SIZE)){
            sent_size = parseObject.getInt(SENT_SIZE);
        }
        if(parseObject.has(SENT)){
            sent = parseObject.getBoolean(SENT);
        }
        if(parseObject.has(DISTANCE)){
            distance = parseObject.getInt(DISTANCE);
        }
        if(parseObject.has(PRODUCT_QUANTITY)){
            product_qauntity = parseObject.getInt(PRODUCT_QUANTITY);
        }
        if(parseObject.has(NUMBE_OF_DAYS)){
            number_of_days = parseObject.getInt(NUMBE_OF_DAYS);
        }
        if(parseObject.has(START_DATE)){
            start_date = parseObject.getDate(START_DATE);
        }
        if(parseObject.has(END_DATE)){
            end_date = parseObject.getDate(END_DATE);
        }
        if(parseObject.has(SENT_DATE)){
            sent_date = parseObject.getDate(SENT_DATE);
        }
        if(parseObject.has(PRICE_PIAD)){
            price_paid = parseObject.getString(PRICE_PIAD);
        }

    }



    /**
     * Runs on the calling thread, and parseObject.save() blocks until the server answers. The
     * callback is called with null on success, or with the ParseException on failure.
     */
    public void save(SaveCallback callback){
        try {
            // The user is always the current user at save time and replaces any stored user.
            this.Put(USER, User.me());
            this.Put(SIZE, size);
            this.Put(SENT_SIZE, sent_size);
            this.Put(NUMBE_OF_DAYS, number_of_days);
            // A null start_date, end_date, product_id, price_paid, location, promote_club or
            // promote_event removes that key from the record.
            this.Put(START_DATE, start_date);
            this.Put(END_DATE, end_date);
            this.Put(PRODUCT_ID, product_id);
            this.Put(USER_INTERESTS, user_interests);
            this.Put(PRICE_PIAD, price_paid);
            this.Put(LOCATION, location);
            this.Put(DISTANCE, distance);
            this.Put(PROMOTE_CLUB, promote_club);
            this.Put(PROMOTE_EVENT, promote_event);
            this.Put(CLUBS, clubs);

            // A new ACL is built on every save and replaces whatever ACL the object had.
            ParseACL acl = new ParseACL();

            // Anyone may read the promotion
            acl.setPublicReadAccess(true);

            // The creating user may not modify it
            acl.setWriteAccess(User.me(), false);

            parseObject.setACL(acl);
            // The callback is called on this same thread after the blocking save returns.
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


    /**
     * Nulls delete the key instead of being skipped. For example, a null promote_event removes
     * promote_event from the record, so the next save clears it.
     */
    private void Put(String key, Object object){
        if (object == null) {
            parseObject.remove(key);
            return;
        }
        parseObject.put(key, object);
    }

    /**
     * Null until the record has been saved once and Parse has assigned an ID.
     */
    public String getId(){
        return this.parseObject.getObjectId();
    }




}
