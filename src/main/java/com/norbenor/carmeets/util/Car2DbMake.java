/*
 * Wraps a Car2DbMake row from Parse and copies its name, tier and logo file into public fields
 * when those keys are present. A missing key leaves its field null, and getId returns the row's
 * object id.
 */
package com.norbenor.carmeets.util;

import com.parse.ParseFile;
import com.parse.ParseObject;

public class Car2DbMake {

    public static final String KEY = "Car2DbMake";
    public static final String NAME = "name";
    public static final String TIER = "Tier";
    public static final String LOGO = "Logo";

    public ParseObject parseObject;
    public String name;
    public String tier;
    public ParseFile logo;

    public Car2DbMake(ParseObject parseObject) {
        this.parseObject = parseObject;

        if (parseObject.has(NAME)) {
            this.name = parseObject.getString(NAME);
        }

        if (parseObject.has(TIER)) {
            this.tier = parseObject.getString(TIER);
        }

        // logo keeps the ParseFile reference itself, and getting its URL or bytes is left to the
        // caller.
        if (parseObject.has(LOGO)) {
            this.logo = parseObject.getParseFile(LOGO);
        }
    }

    public String getId() {
        return this.parseObject.getObjectId();
    }
}
