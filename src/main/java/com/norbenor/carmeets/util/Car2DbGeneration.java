/*
 * Wraps one Car2DbGeneration row from Parse and copies its name, its model pointer and its start
 * and end years into public fields when the object is built. Each field is read only when the row
 * has that key, so a missing key leaves null or 0. getId passes through the row's object id.
 */
package com.norbenor.carmeets.util;

import com.parse.ParseObject;

public class Car2DbGeneration {

    public static final String KEY = "Car2DbGeneration";
    public static final String NAME = "name";
    public static final String CAR2DB_MODEL = "car2dbModel";
    public static final String YEAR_BEGIN = "year_begin";
    public static final String YEAR_END = "year_end";

    public ParseObject parseObject;
    public ParseObject car2DbModel;
    public String name;
    public int yearBegin;
    public int yearEnd;

    public Car2DbGeneration(ParseObject parseObject) {
        this.parseObject = parseObject;

        if (parseObject.has(CAR2DB_MODEL)) {
            this.car2DbModel = parseObject.getParseObject(CAR2DB_MODEL);
        }

        if (parseObject.has(NAME)) {
            this.name = parseObject.getString(NAME);
        }

        // A row with no year_begin or year_end leaves that year at 0, so callers cannot tell a
        // missing year from a stored 0.
        if (parseObject.has(YEAR_BEGIN)) {
            this.yearBegin = parseObject.getInt(YEAR_BEGIN);
        }

        if (parseObject.has(YEAR_END)) {
            this.yearEnd = parseObject.getInt(YEAR_END);
        }
    }

    public String getId() {
        return this.parseObject.getObjectId();
    }
}
