/*
 * Wraps one "TransactionTracking" Parse object that links an entry to related objects (business,
 * mod, user, deal, vehicle, action, event). It describes the entry with name, detail and type
 * strings and a call-to-action flag. Construction from a Parse object copies the stored values
 * into fields, fetching in the background first when data is not yet available. save writes every
 * non-null field back and starts a background save.
 */
package com.norbenor.carmeets.util;

import com.parse.ParseObject;

public class TransactionTracking {

    public static final String KEY = "TransactionTracking";
    public static final String ACTION = "action";
    public static final String EVENT = "event";
    public static final String DEAL = "deal";
    public static final String VEHICLE = "vehicle";
    public static final String BUSINESS = "business";
    public static final String USER = "user";
    public static final String MOD = "mod";
    public static final String OBJECT_NAME = "objectName";
    public static final String DETAIL = "detail";
    public static final String OBJECT_TYPE = "objectType";
    public static final String TYPE = "type";
    public static final String CALL_TO_ACTION = "callToAction";
    public ParseObject parseObject;
    public ParseObject mod;
    public ParseObject business;
    public ParseObject user;
    public ParseObject deal;
    public ParseObject vehicle;
    public ParseObject action;
    public ParseObject event;
    public String objectName;
    public String detail;
    public String objectType;
    public String type;
    /**
     * Boxed, so null means the key was absent; save then leaves the stored value as it was.
     */
    public Boolean callToAction;


    public TransactionTracking() {
        parseObject = new ParseObject(KEY);
    }

    public TransactionTracking(ParseObject parseObject) {
        this.parseObject = parseObject;
        try {
            // Until the background fetch completes, the fields stay null; a failed fetch is
            // ignored.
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
        if (parseObject.has(BUSINESS)) {
            // Pointers are kept as returned, without fetching, so their own fields may not be
            // available until fetched elsewhere.
            business = parseObject.getParseObject(BUSINESS);
        }
        if (parseObject.has(MOD)) {
            mod = parseObject.getParseObject(MOD);
        }
        if (parseObject.has(USER)) {
            user = parseObject.getParseObject(USER);
        }
        if (parseObject.has(DEAL)) {
            deal = parseObject.getParseObject(DEAL);
        }
        if (parseObject.has(VEHICLE)) {
            vehicle = parseObject.getParseObject(VEHICLE);
        }
        if (parseObject.has(ACTION)) {
            action = parseObject.getParseObject(ACTION);
        }
        if (parseObject.has(EVENT)) {
            event = parseObject.getParseObject(EVENT);
        }
        if (parseObject.has(OBJECT_NAME)) {
            objectName = parseObject.getString(OBJECT_NAME);
        }
        if (parseObject.has(DETAIL)) {
            detail = parseObject.getString(DETAIL);
        }
        if (parseObject.has(OBJECT_TYPE)) {
            objectType = parseObject.getString(OBJECT_TYPE);
        }
        if (parseObject.has(TYPE)) {
            type = parseObject.getString(TYPE);
        }
        if (parseObject.has(CALL_TO_ACTION)) {
            callToAction = parseObject.getBoolean(CALL_TO_ACTION);
        }
    }

    /**
     * Null fields are not written, so setting a field to null never removes a stored value.
     * saveInBackground gets no callback, so the outcome is not reported to the caller.
     */
    public void save() {
        Put("business", business);
        Put(MOD, mod);
        Put(USER, user);
        Put(DEAL, deal);
        Put(VEHICLE, vehicle);
        Put(ACTION, action);
        Put(EVENT, event);
        Put("objectName", objectName);
        Put(DETAIL, detail);
        Put("objectType", objectType);
        Put(TYPE, type);
        Put("callToAction", callToAction);

        parseObject.saveInBackground();
    }

    /**
     * Skips null values, which is what lets save leave unset keys untouched.
     */
    private void Put(String key, Object value) {
        if (value != null) {
            parseObject.put(key, value);
        }
    }

    public String getId() {
        return parseObject.getObjectId();
    }
}
