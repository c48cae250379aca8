/*
 * Wraps a Car2DbSerie row from Parse and copies its name and its pointers to the parent model and
 * generation rows when they are present. The pointers are kept as raw ParseObjects rather than
 * wrapped, and getId returns the row's object id.
 */
package com.norbenor.carmeets.util;

import com.parse.ParseObject;

public class Car2DbSerie {
    public static final String KEY = "Car2DbSerie";
    public static final String NAME = "name";
    public static final String CAR2DB_MODEL = "car2dbModel";
    public static final String CAR2DB_GENERATION = "car2dbGeneration";

    public ParseObject parseObject;
    public String name;
    public ParseObject car2DbModel;
    public ParseObject car2DbGeneration;

    public Car2DbSerie(ParseObject parseObject) {
        this.parseObject = parseObject;

        if (parseObject.has(NAME)) {
            this.name = parseObject.getString(NAME);
        }

        // A missing key leaves its reference null, so callers have to check before following it.
        if (parseObject.has(CAR2DB_MODEL)) {
            this.car2DbModel = parseObject.getParseObject(CAR2DB_MODEL);
        }

        if (parseObject.has(CAR2DB_GENERATION)) {
            this.car2DbGeneration = parseObject.getParseObject(CAR2DB_GENERATION);
        }
    }

    public String getId() {
        return this.parseObject.getObjectId();
    }
}
