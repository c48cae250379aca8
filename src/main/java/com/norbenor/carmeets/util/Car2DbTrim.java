/*
 * Wraps a Car2DbTrim row from Parse: its name, its pointers to its model and series rows, and its
 * production year range. Each value is copied only when the row has that key, and getId returns
 * the row's object id.
 */
package com.norbenor.carmeets.util;

import com.parse.ParseObject;

public class Car2DbTrim {

    public static final String KEY = "Car2DbTrim";
    public static final String NAME = "name";
    public static final String CAR2DB_MODEL = "car2dbModel";
    public static final String CAR2DB_SERIE = "car2dbSerie";
    public static final String START_PRODUCTION_YEAR = "start_production_year";
    public static final String END_PRODUCTION_YEAR = "end_production_year";

    public ParseObject parseObject;
    public String name;
    public ParseObject car2DbModel;
    public ParseObject car2DbSerie;
    public int startProductionYear;
    public int endProductionYear;

    public Car2DbTrim(ParseObject parseObject) {
        this.parseObject = parseObject;

        if (parseObject.has(NAME)) {
            this.name = parseObject.getString(NAME);
        }

        if (parseObject.has(CAR2DB_MODEL)) {
            this.car2DbModel = parseObject.getParseObject(CAR2DB_MODEL);
        }

        if (parseObject.has(CAR2DB_SERIE)) {
            this.car2DbSerie = parseObject.getParseObject(CAR2DB_SERIE);
        }

        // A missing production year stays 0. For example, a trim with only start_production_year
        // set to 2015 ends up with the range 2015 to 0, so an end year of 0 has to be read as no
        // value.
        if (parseObject.has(START_PRODUCTION_YEAR)) {
            this.startProductionYear = parseObject.getInt(START_PRODUCTION_YEAR);
        }

        if (parseObject.has(END_PRODUCTION_YEAR)) {
            this.endProductionYear = parseObject.getInt(END_PRODUCTION_YEAR);
        }
    }

    public String getId() {
        return this.parseObject.getObjectId();
    }
}
