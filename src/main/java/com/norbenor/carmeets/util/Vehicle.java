/*
 * Wraps one row of the Parse "Vehicles" class in plain public fields. load() copies each column
 * that is present into a field, fills defaults and builds name, shortName and search. save()
 * copies the fields back into the row, then either checks that the username is free or removes it,
 * and only then calls saveObject(), which sets the ACL and saves in the background. The wrapped
 * ParseObject is the shared state: a field change reaches the server only through save(), or
 * through the sound-clip calls, which save the row directly. Market status is held in three
 * booleans (owned, sold, forSale) that the update* methods set together and the is* methods read
 * as a combination.
 */
package com.norbenor.carmeets.util;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.metrics.Trace;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.parse.DeleteCallback;
import com.parse.FunctionCallback;
import com.parse.ParseACL;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Vehicle Class
 * This represents a Vehicle from CarMeets
 **/

public class Vehicle {

    //car fields
    public static final String KEY = "Vehicles";
    public static final String LOCATION = "location";
    public static final String CITY = "city";
    public static final String IMAGE = "image";
    public static final String COVER_MEDIA = "cover_media";
    public static final String OWNER = "owner";
    public static final String USERNAME = "username";
    public static final String SCORE = "score";
    public static final String HP = "hp";
    public static final String TQ = "tq";
    public static final String MAKE = "make";
    public static final String MODEL = "model";
    public static final String YEAR = "year";
    public static final String TRIM = "trim";
    public static final String MODS = "mods";
    public static final String DESCRIPTION = "description";
    /**
     * The liked count lives in the like_count column, but load() copies it into the followers
     * field.
     */
    public static final String LIKES = "like_count";
    public static final String MOD_COUNT = "mod_count";
    public static final String TRANSMISSION = "transmission";
    public static final String LISTING_EXPIRATION = "listing_expiration";

    //market
    public static final String FOR_SALE = "for_sale";
    public static final String SOLD = "sold";
    public static final String OWNED = "owned";
    public static final String MARKET_IMAGES = "market_images";
    public static final String MARKET_VIDEOS = "market_videos";
    public static final String MARKET_CACHED_IMAGES = "market_cached_images";
    public static final String PRICE = "price";
    public static final String CURRENCY = "currency";
    public static final String MILEAGE = "mileage";
    public static final String MILEAGE_UNIT = "mileage_unit";
    public static final String VIN = "vin";
    public static final String CARFAX = "carfax";
    public static final String YOUTUBE_LINK = "youtube_link";
    public static final String TITLE = "title";
    public static final String PREVIOUS_OWNER_COUNT = "previous_owner_count";
    public static final String OFFICIAL_CATEGORY = "official_category";
    public static final String TAGS = "tags";
    public static final String EXTERIOR_COLOR = "exterior_color";
    public static final String INTERIOR_COLOR = "interior_color";

    //Car2db
    public static final String CAR2DB_MAKE = "car2dbMake";
    public static final String CAR2DB_MODEL = "car2dbModel";
    public static final String CAR2DB_SERIE = "car2dbSerie";
    public static final String CAR2DB_TRIM = "car2dbTrim";

    //listing
    public static final String LISTING = "listing";
    public static final String LISTING_PRODUCT_ID = "listingProductId";

    //sponsored
    public static final String SPONSOR = "sponsor";

    //engine sound
    public static final String ENGINE_SOUND = "engine_sound";
    /**
     * load() reads this column into playCount, and save() never writes it back;
     * incrementPlayCount() changes it on the server through a cloud function instead.
     */
    public static final String ENGINE_SOUND_PLAY_COUNT = "play_count";

    //transmission options
    public static final String TRANS_AUTO = "Automatic";
    public static final String TRANS_MANUAL = "Manual";
    /**
     * Besides being a stored value, TRANS_OTHER is what load() uses when the transmission column
     * holds null, and what getTransmissionText() returns for any unknown value.
     */
    public static final String TRANS_OTHER = "Other";

    /**
     * getId(), load(), save() and every other server call dereference this without a null check.
     */
    public ParseObject parseObject;

    public ParseGeoPoint location;
    public String city;
    public ParseFile image;

    public JSONObject coverMedia;
    public ParseUser owner;
    public String username;

    public int mileage;
    public String mileageUnit;
    public int year;
    public String make;
    public String model;
    public String trim;
    public String mods;
    public String description;
    /**
     * Starts as "" rather than null, because switching on a null String throws; with ""
     * getTransmissionIcon() returns 0 and getTransmissionText() returns Other.
     */
    public String transmission = "";
    public boolean newCar;

    //for sale params
    public String vin;
    public String carfax;
    /**
     * The four lists start empty, so thumbnail and save code see size 0 rather than null. load()
     * replaces each one with the row's list when that column exists.
     */
    public List<String> marketImages = new ArrayList<>();
    public List<String> marketVideos = new ArrayList<>();
    /**
     * load() reads this list and marketplaceThumbnailImage() uses it as the last fallback, but
     * save() never writes it.
     */
    public List<String> marketCachedImages = new ArrayList<>();
    public List<String> tags = new ArrayList<>();
    public String currency;
    public int price;
    public String title;
    public String youtubeLink;
    public boolean forSale = false;
    public boolean sold = false;
    public boolean owned = true; //will always assume vehicle is owned when created

    //car2db
    public Car2DbMake makeDb;
    public Car2DbModel modelDb;
    public Car2DbSerie serieDb;
    public Car2DbTrim trimDb;
    public String exteriorColor;
    public String interiorColor;
    /**
     * save() always writes this count, including 0, unlike the colour and category fields, which
     * it removes when they are empty.
     */
    public int previousOwnerCount;
    public String officialCategory;

    //listing
    public String listingProductId;
    public Listing listing;

    /**
     * load() reads this flag, but save() never writes it.
     */
    public boolean sponsor;

    //for engine sound
    public ParseFile engineSound;

    //social params
    public int score;
    public int modCount;
    public int tq;
    public int hp;
    /**
     * Filled from the like_count column, not from a column named followers.
     */
    public int followers;

    //transient variables
    public boolean alert = false;
    public String search; //searchable string
    public String name; //follows naming convention {year} {make} {model} {trim}
    /**
     * Set by load() through getExpirationDate(); save() writes it back as a Date.
     */
    public Date listingExpiration;
    public String shortName; //just make and model
    public int playCount;

    //Marketplace listing status
    public String status = "";

    /**
     * A new, unsaved vehicle takes the app's current location, the signed-in user as owner and the
     * first entry of R.array.titles as its title. newCar makes the first successful save with a
     * photo also record a "new_vehicle" action (the action refreshes the garage, which deletes
     * vehicles without a photo).
     */
    public Vehicle() {
        // The row has no objectId until its first save, so getId() returns null, equals() matches
        // only the same instance and hashCode() uses the identity hash.
        this.parseObject = new ParseObject(Vehicle.KEY);
        // Taken once, at construction; save() writes the location only when it is non-null.
        this.location = CarMeetsApp.getInstance().getLocation();
        this.owner = User.me();
        this.title = CarMeetsApp.getInstance().getResources().getStringArray(R.array.titles)[0];
        this.newCar = true;
    }

    /**
     * Checks sold first, then forSale, then owned, so a row with both sold and forSale true reads
     * "Sold". load() does not call this method, so status stays "" until a caller does.
     */
    public void updateStatus(){
        if (sold) {
            status = "Sold";
        } else if (forSale) {
            status = "For Sale";
        } else if (!owned) {
            status = "Previously Owned";
        } else {
            status = "Currently Owned";
        }
    }

    /**
     * fetch() is the blocking Parse call, so the calling thread waits on the network when only a
     * pointer is held. If the fetch throws, the error is logged to Crashlytics and load() is
     * skipped. Every field then keeps its declared default, and name, shortName and search stay
     * null. newCar is false, so saving this instance never posts a new_vehicle action.
     */
    public Vehicle(ParseObject parseObject) {
        this.parseObject = parseObject;
        this.newCar = false;
        if (parseObject.isDataAvailable()) {
            load();
        } else {
            //fetch the parseobject
            try {
                this.parseObject.fetch();
                load();
            } catch (ParseException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().log(e.toString());
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().log(e.toString());
            }
        }
    }

    /**
     * Each column is copied only when present, so a field that already holds a value keeps it when
     * the row lacks the column. saveObject() calls this again after a new car's first save to
     * rebuild the derived names.
     */
    public void load() {

        if (parseObject.has(MAKE)) {
            make = parseObject.getString(MAKE);
        }

        if (parseObject.has(MODEL)) {
            model = parseObject.getString(MODEL);
        }

        if (parseObject.has(TRANSMISSION)) {
            transmission = parseObject.getString(TRANSMISSION);
        }

        if (parseObject.has(TRIM)) {
            trim = parseObject.getString(TRIM);
        }

        if (parseObject.has(MODS)) {
            mods = parseObject.getString(MODS);
        }

        if (parseObject.has(DESCRIPTION)) {
            description = parseObject.getString(DESCRIPTION);
        }

        if (parseObject.has(YEAR)) {
            year = parseObject.getInt(YEAR);
        }

        if (parseObject.has(IMAGE)) {
            image = parseObject.getParseFile(IMAGE);
        }

        if (parseObject.has(LOCATION)) {
            location = parseObject.getParseGeoPoint(LOCATION);
        }

        if (parseObject.has(CITY)) {
            city = parseObject.getString(CITY);
        }

        if (parseObject.has(OWNER)) {
            owner = parseObject.getParseUser(OWNER);
        }

        if (parseObject.has(SCORE)) {
            score = parseObject.getInt(SCORE);
        }

        if (parseObject.has(LIKES)) {
            followers = parseObject.getInt(LIKES);
        }

        if (parseObject.has(HP)) {
            hp = parseObject.getInt(HP);
        }

        if (parseObject.has(TQ)) {
            tq = parseObject.getInt(TQ);
        }

        if (parseObject.has(USERNAME)) {
            username = parseObject.getString(USERNAME);
        }

        //Market
        if (parseObject.has(FOR_SALE)) {
            // forSale, sold and owned are read independently, so a row can hold a combination that
            // none of the is* methods accepts.
            forSale = parseObject.getBoolean(FOR_SALE);
        }

        if (parseObject.has(PRICE)) {
            price = parseObject.getInt(PRICE);
        }

        if (parseObject.has(ENGINE_SOUND_PLAY_COUNT)) {
            playCount = parseObject.getInt(ENGINE_SOUND_PLAY_COUNT);
        }

        if (parseObject.has(MOD_COUNT)) {
            modCount = parseObject.getInt(MOD_COUNT);
        }

        if (parseObject.has(MILEAGE)) {
            mileage = parseObject.getInt(MILEAGE);
        }

        if (parseObject.has(MILEAGE_UNIT)) {
            mileageUnit = parseObject.getString(MILEAGE_UNIT);
        }

        if (parseObject.has(TITLE)) {
            title = parseObject.getString(TITLE);
        }

        if (parseObject.has(EXTERIOR_COLOR)) {
            exteriorColor = parseObject.getString(EXTERIOR_COLOR);
        }

        if (parseObject.has(INTERIOR_COLOR)) {
            interiorColor = parseObject.getString(INTERIOR_COLOR);
        }

        if (parseObject.has(PREVIOUS_OWNER_COUNT)) {
            previousOwnerCount = parseObject.getInt(PREVIOUS_OWNER_COUNT);
        }

        if (parseObject.has(OFFICIAL_CATEGORY)) {
            officialCategory = parseObject.getString(OFFICIAL_CATEGORY);
        }

        if (parseObject.has(VIN)) {
            vin = parseObject.getString(VIN);
        }

        if (parseObject.has(CARFAX)) {
            carfax = parseObject.getString(CARFAX);
        }

        if (parseObject.has(YOUTUBE_LINK)) {
            youtubeLink = parseObject.getString(YOUTUBE_LINK);
        }

        if (parseObject.has(MARKET_IMAGES)) {
            marketImages = parseObject.getList(MARKET_IMAGES);
        }

        if (parseObject.has(MARKET_VIDEOS)) {
            marketVideos = parseObject.getList(MARKET_VIDEOS);
        }

        if (parseObject.has(MARKET_CACHED_IMAGES)) {
            marketCachedImages = parseObject.getList(MARKET_CACHED_IMAGES);
        }

        if (parseObject.has(SOLD)) {
            sold = parseObject.getBoolean(SOLD);
        }

        if (parseObject.has(CURRENCY)) {
            currency = parseObject.getString(CURRENCY);
        }

        // Works whether the column was stored as a Date or as a string; see getExpirationDate().
        listingExpiration = getExpirationDate();

        if (parseObject.has(TAGS)) {
            tags = parseObject.getList(TAGS);
        }

        if (parseObject.has(SPONSOR)) {
            sponsor = parseObject.getBoolean(SPONSOR);
        }

        if (parseObject.has(COVER_MEDIA)) {
            coverMedia = parseObject.getJSONObject(COVER_MEDIA);
        }

        if (parseObject.has(OWNED)) {
            owned = parseObject.getBoolean(OWNED);
        }

        if (parseObject.has(CAR2DB_MAKE)) {
            // Each Car2Db wrapper is built around the pointed-to row, and save() writes that same
            // parseObject back as the pointer.
            makeDb = new Car2DbMake(parseObject.getParseObject(CAR2DB_MAKE));
        }
        if (parseObject.has(CAR2DB_MODEL)) {
            modelDb = new Car2DbModel(parseObject.getParseObject(CAR2DB_MODEL));
        }
        if (parseObject.has(CAR2DB_SERIE)) {
            serieDb = new Car2DbSerie(parseObject.getParseObject(CAR2DB_SERIE));
        }
        if (parseObject.has(CAR2DB_TRIM)) {
            trimDb = new Car2DbTrim(parseObject.getParseObject(CAR2DB_TRIM));
        }

        if (parseObject.has(LISTING_PRODUCT_ID)) {
            listingProductId = parseObject.getString(LISTING_PRODUCT_ID);
        }

        if (parseObject.has(LISTING)) {
            listing = new Listing(parseObject.getParseObject(LISTING));
        }

        //setting defaults if null
        if (trim == null) trim = "";
        // These defaults run after all the reads, so they also replace a column that exists but
        // holds null. For example, a null currency becomes USD and a null mileage unit becomes MI.
        if (mods == null) mods = "";
        if (username == null) {
            username = "";
        } else {
            // The lower-cased value is what save() checks against other rows and writes back, so a
            // username stored with capitals is rewritten in lower case on the next successful
            // save.
            username = username.toLowerCase(); //ensure username is always lower case
        }
        if (vin == null) vin = "";
        if (carfax == null) carfax = "";
        if (transmission == null) transmission = Vehicle.TRANS_OTHER;
        if (currency == null) currency = "USD";
        if (mileageUnit == null) mileageUnit = "MI";

        //set engine sound
        if (parseObject.has(ENGINE_SOUND)) {
            engineSound = parseObject.getParseFile(ENGINE_SOUND);
        }

        if (model != null) {
            // Example: year 2004, make "Honda", model "Civic" and trim "" give "2004 Honda Civic "
            // before trim(), so name is "2004 Honda Civic" and shortName is "Honda Civic". Without
            // a model, name is "{year} {make} {trim}" and shortName is only the make.
            name = (year + " " + make + " " + model + " " + trim).trim();
            shortName = (make + " " + model);
        } else {
            name = (year + " " + make + " " + trim).trim();
            this.shortName = make;
        }
        // mods is appended with no separator. Example: name "2004 Honda Civic" and mods "Turbo"
        // give "2004 honda civicturbo".
        search = (name + mods).toLowerCase();
    }

    /**
     * Returns the column directly when it is a Date. When getDate() gives null, the column is read
     * as a string, split on "-", and any time part after "T" is cut from the day. The date is then
     * built with Calendar in the device's time zone, keeping the current time of day. A string
     * that does not split into three numeric parts throws here and out of load(). Returns null
     * when the column is absent.
     */
    private Date getExpirationDate() {
        if (parseObject.has(LISTING_EXPIRATION)) {
            Date expirationDate = parseObject.getDate(LISTING_EXPIRATION);
            if (expirationDate != null) {
                return parseObject.getDate(LISTING_EXPIRATION);
            } else {
                //convert the string to Date with the format yyyy-MM-dd
                String dateStr = parseObject.getString(LISTING_EXPIRATION);
                //split the string by "-"
                String[] parts = dateStr.split("-");
                //create a Date object
                Calendar cal = Calendar.getInstance();
                cal.set(Integer.parseInt(parts[0]) + 1900, Integer.parseInt(parts[1]), Integer.parseInt(parts[2].split("T")[0]));
                return cal.getTime();
            }
        }
        return null;
    }

    /**
     * Null until the first successful save.
     */
    public String getId() {
        return parseObject.getObjectId();
    }

    /** Two saved vehicles are equal when they wrap the same row (MarketPlaceListAdapter.addVehicles relies on it). */
    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Vehicle && parseObject != null && getId() != null
                && ((Vehicle) o).parseObject != null && getId().equals(((Vehicle) o).getId()));
    }

    @Override
    public int hashCode() {
        // Hashes by objectId once saved, matching equals(), so two wrappers of the same row
        // collide in sets and maps. A vehicle's hash changes at its first save, from the identity
        // hash to the id hash.
        return parseObject == null || getId() == null ? System.identityHashCode(this) : getId().hashCode();
    }


    /**
     * True only when the username is non-null and non-empty.
     */
    public boolean hasUsername() { return !TextUtils.isEmpty(username); }

    /**
     * Fetches the owner synchronously if only a pointer is loaded. If the fetch fails, the stack
     * trace is printed and the returned User wraps the unfetched pointer.
     */
    public User owner() {
        if (!this.owner.isDataAvailable()) {
            try {
                this.owner.fetch();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return new User(owner);
    }

    public boolean hasEngineSound() {
        return engineSound != null;
    }

    public void save(SaveCallback saveCallback) {
        // Clears all of Parse's cached query results before the write. Numbers and status flags
        // are always written below. Nullable strings are written, trimmed where shown, only when
        // set, so a null field leaves the previous column value in place.
        ParseQuery.clearAllCachedResults();
        parseObject.put(Vehicle.YEAR, year);
        parseObject.put(Vehicle.HP, hp);
        parseObject.put(Vehicle.TQ, tq);

        if (make != null) {
            parseObject.put(Vehicle.MAKE, make.trim());
        }
        if (model != null) {
            parseObject.put(Vehicle.MODEL, model.trim());
        }
        if (trim != null) {
            parseObject.put(Vehicle.TRIM, trim.trim());
        }

        if (mods != null) {
            parseObject.put(Vehicle.MODS, mods.trim());
        }

        if (description != null) {
            parseObject.put(Vehicle.DESCRIPTION, description.trim());
        }

        if (transmission != null)
            parseObject.put(Vehicle.TRANSMISSION, transmission);

        if (location != null)
            parseObject.put(Vehicle.LOCATION, location);

        if (image != null) {
            parseObject.put(Vehicle.IMAGE, image);
        }

        if (coverMedia != null) {
            parseObject.put(Vehicle.COVER_MEDIA, coverMedia);
        }

        //Set owner pointer
        if (this.owner != null) {
            parseObject.put(Vehicle.OWNER, owner);
        }

        parseObject.put(Vehicle.FOR_SALE, forSale);
        parseObject.put(Vehicle.PRICE, price);
        parseObject.put(Vehicle.MILEAGE, mileage);
        if (mileageUnit != null) {
            parseObject.put(Vehicle.MILEAGE_UNIT, mileageUnit);
        }
        if (title != null) {
            parseObject.put(Vehicle.TITLE, title);
        }
        parseObject.put(Vehicle.SOLD, sold);
        parseObject.put(Vehicle.OWNED, owned);
        if (currency != null) {
            parseObject.put(Vehicle.CURRENCY, currency);
        }

        if (marketImages != null) {
            parseObject.put(Vehicle.MARKET_IMAGES, marketImages);
        }

        if (marketVideos != null) {
            parseObject.put(Vehicle.MARKET_VIDEOS, marketVideos);
        }

        if (listingExpiration != null)
            parseObject.put(Vehicle.LISTING_EXPIRATION, listingExpiration);

        if (vin != null) {
            parseObject.put(Vehicle.VIN, vin);
        }

        if (carfax != null) {
            parseObject.put(Vehicle.CARFAX, carfax);
        }

        // An empty or null value removes the column instead of storing "". load() then sees no
        // column and leaves the field null.
        if (exteriorColor != null && !exteriorColor.isEmpty()) {
            parseObject.put(EXTERIOR_COLOR, exteriorColor);
        } else {
            parseObject.remove(EXTERIOR_COLOR);
        }

        if (interiorColor != null && !interiorColor.isEmpty()) {
            parseObject.put(INTERIOR_COLOR, interiorColor);
        } else {
            parseObject.remove(INTERIOR_COLOR);
        }

        if (officialCategory != null && !officialCategory.isEmpty()) {
            parseObject.put(OFFICIAL_CATEGORY, officialCategory);
        } else {
            parseObject.remove(OFFICIAL_CATEGORY);
        }

        //set tags
        if (tags != null && tags.size() != 0) {
            parseObject.put(TAGS, tags);
        } else {
            parseObject.remove(TAGS);
        }

        //set the previousOwnerCount
        parseObject.put(PREVIOUS_OWNER_COUNT, previousOwnerCount);

        //car2db
        if (makeDb != null) {
            parseObject.put(CAR2DB_MAKE, makeDb.parseObject);
        }
        if (modelDb != null) {
            parseObject.put(CAR2DB_MODEL, modelDb.parseObject);
        }
        if (serieDb != null) {
            parseObject.put(CAR2DB_SERIE, serieDb.parseObject);
        }
        if (trimDb != null) {
            parseObject.put(CAR2DB_TRIM, trimDb.parseObject);
        }

        //listing
        if (listingProductId != null) {
            parseObject.put(LISTING_PRODUCT_ID, listingProductId);
        }
        if (listing != null) {
            parseObject.put(LISTING, listing.parseObject);
        }

        if (trim == null) trim = ""; //just incase

        /*if setting a username
        1. check that is does not already exist. if it does, set this.username = parseObject.username
        */
        if (username != null && !username.isEmpty()) {
            // Counts other Vehicles rows holding the same username, excluding this row's own
            // objectId, so re-saving an unchanged username passes.
            ParseQuery<ParseObject> query = ParseQuery.getQuery(Vehicle.KEY);
            query.whereEqualTo(USERNAME, this.username);
            query.whereNotEqualTo("objectId", parseObject.getObjectId());
            // The count and the later save both run in the background, so saveCallback is invoked
            // from these callbacks, not before save() returns. A query error takes the same branch
            // as a taken name.
            query.countInBackground((count, e) -> {
                if (count == 0 && e == null) {
                    if (username != null) {
                        parseObject.put(Vehicle.USERNAME, username);
                    }
                    saveObject(saveCallback);
                } else {
                    Toast.makeText(CarMeetsApp.getInstance(), "@" + username + " is taken. Please choose another", Toast.LENGTH_SHORT).show();
                    // Restores the field from the row, which still holds the last username that
                    // passed this check, or null. The other fields were put on the row above but
                    // are not sent, because saveObject() is skipped.
                    username = parseObject.getString(Vehicle.USERNAME);
                    saveCallback.done(new ParseException(0, "carname taken"));
                }
            });
        } else {
            //remove username from parse server
            parseObject.remove(USERNAME);
            saveObject(saveCallback);
        }
    }

    /**
     * With a new owner, the vehicle is transferred and reset to currently owned: not sold, not for
     * sale, price 0. Without one, it becomes sold under the same owner. Both paths then go through
     * save(), whose ACL step gives write access to whatever owner holds at that point.
     */
    public void markAsSold(ParseUser newOwner, SaveCallback saveCallback) {
        //change owner, mark as sold, and save
        if (newOwner != null) {
            this.owner = newOwner;
            clearForSaleProperties();
        } else {
            updateSold();
        }
        save(saveCallback);
    }

    private void clearForSaleProperties() {
        forSale = false;
        price = 0;
        sold = false;
        owned = true;
    }

    private void saveObject(SaveCallback saveCallback) {

        // The trace is stopped on every exit: on the description failure and inside the save
        // callback.
        Trace trace = CarMeetsApp.getInstance().startTrace("Save Vehicle");
        //ensure appropriate acl
        ParseACL acl = new ParseACL();
        acl.setPublicReadAccess(true);
        acl.setWriteAccess(this.owner, true);

        parseObject.setACL(acl);

        if (forSale) {
            // A for-sale vehicle with no description fails with code 0 before any network call, so
            // nothing is saved.
            if (this.description == null || this.description.isEmpty()) {
                saveCallback.done(new ParseException(0, "Please add description"));
                trace.stop();
                return;
            }
        }

        parseObject.saveInBackground(e -> {
            if (e != null) {
                e.printStackTrace();
                Toast.makeText(CarMeetsApp.getInstance(), "Failed to save vehicle: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            } else if (newCar == true && image != null) {
                Action action = new Action();
                action.user = User.me();
                action.vehicle = this;
                action.type = "new_vehicle";
                action.save(null);
                this.newCar = false;
                load();
                //log analytics
                CarMeetsApp.getInstance().logAnalyticsEvent("create_vehicle");
            }
            // Runs on both success and failure. action.save(null) is only started here, so the
            // action may still be in flight when the caller hears back.
            if (saveCallback != null) saveCallback.done(e);
            trace.stop();
        });
    }

    public void delete(DeleteCallback deleteCallback) {
        parseObject.deleteInBackground(e -> {
            if (deleteCallback != null)
                deleteCallback.done(e);
            // Logged whether or not the delete succeeded.
            CarMeetsApp.getInstance().logAnalyticsEvent("deleted_vehicle");
        });
    }

    /**
     * Bypasses save(): there is no ACL reset, username check or field copy. Only keys already put
     * on the row, plus the new sound file, are sent.
     */
    public void saveSoundClip(File soundFile, SaveCallback saveCallback) {
        engineSound = new ParseFile(soundFile);
        parseObject.put(ENGINE_SOUND, engineSound);
        parseObject.saveInBackground(saveCallback);
    }

    /**
     * The local field is cleared at once. The background save has no callback, so a failure leaves
     * the server copy unchanged without notice.
     */
    public void deleteSoundClip() {
        engineSound = null;
        parseObject.remove(ENGINE_SOUND);
        parseObject.saveInBackground();
    }

    public int getTransmissionIcon() {
        // Any value other than the three constants, including the initial "", returns 0.
        int resId = 0; //default for no icon
        switch (transmission) {
            case Vehicle.TRANS_MANUAL:
                resId = R.drawable.transmission;
                break;
            case Vehicle.TRANS_AUTO:
                resId = R.drawable.automatic;
                break;
            case Vehicle.TRANS_OTHER:
                resId = R.drawable.other;
                break;
        }
        return resId;
    }

    public String getTransmissionText() {
        String trans;
        switch (this.transmission) {
            case Vehicle.TRANS_MANUAL:
                trans = Vehicle.TRANS_MANUAL;
                break;
            case Vehicle.TRANS_AUTO:
                trans = Vehicle.TRANS_AUTO;
                break;
            default:
                //other as default
                trans = Vehicle.TRANS_OTHER;
        }
        return trans;
    }

    public void suspend(Activity activity) {
        CarMeetsApp.getInstance().suspend(activity, Vehicle.KEY, parseObject.getObjectId());
    }

    /**
     * Increments locally first, so the new count shows immediately, then rolls back if the cloud
     * function fails. Example: 5 becomes 6 at once and returns to 5 on error. save() never writes
     * playCount.
     */
    public void incrementPlayCount() {
        this.playCount++;
        Map<String, String> params = new HashMap<>();
        params.put("vehicleId", getId());
        ParseCloud.callFunctionInBackground("incrementPlayCount", params, new FunctionCallback<Object>() {
            @Override
            public void done(Object result, ParseException e) {
                if (e != null) {
                    //if error rollback play count in the app
                    playCount--;
                    e.printStackTrace();
                }
            }
        });
    }

    //market status methods
    public void updateForSale() {
        // Each update* method sets all three flags at once, so afterwards exactly one is* check
        // holds. For example, updateSold() gives owned=true, sold=true, forSale=false, which only
        // isSold() accepts.
        owned = true;
        sold = false;
        forSale = true;
    }

    public boolean isForSale() {
        // Stricter than the bare forSale field that saveObject() and combinedImage() test: a
        // loaded row with forSale and sold both true fails here.
        return owned && !sold && forSale;
    }

    public void updateCurrentlyOwned() {
        owned = true;
        sold = false;
        forSale = false;
    }

    public boolean isCurrentlyOwned() {
        return owned && !sold && !forSale;
    }

    public void updatePreviouslyOwned() {
        owned = false;
        sold = false;
        forSale = false;
    }

    public boolean isPreviouslyOwned() {
        // A loaded row with owned=false and sold=true matches none of the four is* checks.
        return !owned && !sold && !forSale;
    }

    public void updateSold() {
        owned = true;
        sold = true;
        forSale = false;
    }

    public boolean isSold() {
        return owned && sold && !forSale;
    }

    /**
     * Geocoding runs on a new thread, and addressCallback is invoked on that same background
     * thread with at most one address. On any exception, including a null location, the stack
     * trace is printed and the callback is never called.
     */
    public void getCityName(Context context, CarMeetsAPI.AddressCallback addressCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                    List<Address> addresses = geocoder.getFromLocation(
                            location.getLatitude(), location.getLongitude(), 1);
                    addressCallback.done(addresses, null);
                } catch (Exception ioException) {
                    ioException.printStackTrace();
                }
            }
        }).start();
    }

    public String combinedImage() {
        try {
            // A for-sale vehicle takes the marketplace chain, which can return "". Otherwise a
            // null URL from getUrl() throws inside isEmpty() and lands in the catch, giving the
            // same default string.
            if (forSale) {
                return marketplaceThumbnailImage();
            } else {
                if (image != null && !image.getUrl().isEmpty()) {
                    return image.getUrl();
                } else {
                    return Uri.parse("R.drawable.default_car_model").toString();
                }
            }
        } catch (NullPointerException e) {
            return Uri.parse("R.drawable.default_car_model").toString();
        }
    }

    /**
     * Tries the main photo first, then the first market image, then the first cached image, and
     * returns "" when none exists.
     */
    public String marketplaceThumbnailImage() {
        if (image != null && !image.getUrl().isEmpty()) {
            return image.getUrl();
        } else if (marketImages != null && marketImages.size() > 0) {
            return marketImages.get(0);
        } else if (marketCachedImages != null && marketCachedImages.size() > 0) {
            return marketCachedImages.get(0);
        } else {
            return "";
        }
    }

    public boolean isEmpty() {
        // Only the main photo counts, so a vehicle that has only market images still reports
        // empty.
        return image == null;
    }


}
