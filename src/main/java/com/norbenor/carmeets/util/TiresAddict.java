/*
 * Wraps one "TiresAddict" Parse object and copies its tire and wheel lists, vehicle description
 * (make, model, modification, year) and fitment strings such as pcd, dia and fastener types into
 * public fields. The Parse-object constructor reads them at once. If data is not yet available, it
 * fetches in the background and reads them after a successful fetch, so fields may still hold
 * defaults right after construction. The make and model pointers are wrapped in Car2DbMake and
 * Car2DbModel objects built from the nested Parse objects.
 */
package com.norbenor.carmeets.util;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

public class TiresAddict {

    public static final String KEY = "TiresAddict";
    public static final String TIRES_REPLACE = "tires_replace";
    public static final String TIRES_FACTORY = "tires_factory";
    public static final String TIRES_TUNING = "tires_tuning";
    public static final String WHEELS_TUNING = "wheels_tuning";
    public static final String WHEELS_FACTORY = "wheels_factory";
    public static final String WHEELS_REPLACE = "wheels_replace";
    public static final String CAR2DB_MAKE = "car2dbMake";
    public static final String CAR2DB_MODEL = "car2dbModel";
    public static final String NAME = "name";
    public static final String MAKE = "make";
    public static final String MODEL = "model";
    public static final String PCD = "pcd";
    public static final String NUTS_TYPE = "nuts_type";
    public static final String BOLTS_TYPE = "bolts_type";
    public static final String DIA = "dia";
    public static final String MODIFICATION = "modification";
    public static final String YEAR = "year";

    public ParseObject parseObject;


    /**
     * Each list starts empty, so it is non-null even when its key is absent. load replaces it with
     * the stored list, so the initial ArrayList is kept only when the key is missing.
     */
    public List<String> tireReplace = new ArrayList<>();
    public List<String> wheelsFactory = new ArrayList<>();
    public List<String> wheelsReplace = new ArrayList<>();
    public List<String> tiresFactory = new ArrayList<>();
    public List<String> wheelsTuning = new ArrayList<>();
    public List<String> tireTuning = new ArrayList<>();
    public Car2DbMake car2DbMake;
    public Car2DbModel car2DbModel;
    public String name;
    public String make;
    public String model;
    public String pcd;
    public String nutsType;
    public String boltsType;
    public String dia;
    public String modification;
    /**
     * Package-private; stays 0 when there is no YEAR key.
     */
    int year;


    public TiresAddict() {
        parseObject = new ParseObject(KEY);
    }

    public TiresAddict(ParseObject parseObject) {
        this.parseObject = parseObject;
        try {
            // If a getter throws partway through, fields assigned before the throw keep their
            // values. The whole load then runs again after a successful fetch.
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
        if (parseObject.has(TIRES_REPLACE)) {
            // getList's result is assigned as List<String> without checking element types, so a
            // non-string element fails only where it is later read as a String.
            tireReplace = parseObject.getList(TIRES_REPLACE);
        }
        if (parseObject.has(TIRES_FACTORY)) {
            tiresFactory = parseObject.getList(TIRES_FACTORY);
        }
        if (parseObject.has(TIRES_TUNING)) {
            tireTuning = parseObject.getList(TIRES_TUNING);
        }
        if (parseObject.has(WHEELS_TUNING)) {
            wheelsTuning = parseObject.getList(WHEELS_TUNING);
        }
        if (parseObject.has(WHEELS_FACTORY)) {
            wheelsFactory = parseObject.getList(WHEELS_FACTORY);
        }
        if (parseObject.has(WHEELS_REPLACE)) {
            wheelsReplace = parseObject.getList(WHEELS_REPLACE);
        }

        if (parseObject.has(CAR2DB_MAKE)) {
            // Built only when the pointer key exists; otherwise the field stays null, so callers
            // must check it before use.
            car2DbMake = new Car2DbMake(parseObject.getParseObject(CAR2DB_MAKE));
        }
        if (parseObject.has(CAR2DB_MODEL)) {
            car2DbModel = new Car2DbModel(parseObject.getParseObject(CAR2DB_MODEL));
        }
        if (parseObject.has(NAME)) {
            name = parseObject.getString(NAME);
        }
        if (parseObject.has(MAKE)) {
            make = parseObject.getString(MAKE);
        }
        if (parseObject.has(MODEL)) {
            model = parseObject.getString(MODEL);
        }
        if (parseObject.has(PCD)) {
            pcd = parseObject.getString(PCD);
        }
        if (parseObject.has(NUTS_TYPE)) {
            nutsType = parseObject.getString(NUTS_TYPE);
        }
        if (parseObject.has(BOLTS_TYPE)) {
            boltsType = parseObject.getString(BOLTS_TYPE);
        }

        if (parseObject.has(DIA)) {
            dia = parseObject.getString(DIA);
        }

        if (parseObject.has(MODIFICATION)) {
            modification = parseObject.getString(MODIFICATION);
        }

        if (parseObject.has(YEAR)) {
            // getInt gives 0 for a stored value that is not a number.
            year = parseObject.getInt(YEAR);
        }
    }

    public String getId() {
        return parseObject.getObjectId();
    }
}
