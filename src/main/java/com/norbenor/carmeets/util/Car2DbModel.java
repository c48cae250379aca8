/*
 * Wraps a Car2DbModel row from Parse and derives display strings from it. The constructor makes
 * sure the row's data is loaded, then load copies each present key into a public field.
 * getModelImage picks the best available picture source, and the name helpers join the make and
 * model names into a one-line or two-line label.
 */
package com.norbenor.carmeets.util;

import android.net.Uri;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;

import java.util.List;

public class Car2DbModel {

    public static final String KEY = "Car2DbModel";
    public static final String NAME = "name";
    public static final String CAR2DB_MAKE = "car2dbMake";
    public static final String IMAGE = "image";
    public static final String MODEL_IMAGE = "model_image";
    public static final String IMAGES = "images";
    public static final String MAKE_NAME = "make_name";
    public static final String VEHICLE_COUNT = "vehicle_count";
    public static final String OWNER_COUNT = "owner_count";

    public ParseObject parseObject;
    public ParseFile modelImage;
    public ParseObject car2DbMake;
    public String name;
    public String makeName;
    public List<String> images;
    public String image;
    public int vehicleCount;
    public int ownerCount;

    /**
     * fetch() blocks the calling thread when the row arrived as a bare pointer. If it throws,
     * load() never runs and every field except parseObject stays null.
     */
    public Car2DbModel(ParseObject object) {
        this.parseObject = object;
        try {
            if (!object.isDataAvailable()) {
                object.fetch();
            }
            load(object);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets each field only when its key exists, so a missing key keeps the null or 0 default. It
     * also rebinds parseObject to the row it reads, which the constructor has already stored.
     */
    private void load(ParseObject parseObject) {
        this.parseObject = parseObject;

        if (parseObject.has(MODEL_IMAGE)) {
            this.modelImage = parseObject.getParseFile(MODEL_IMAGE);
        }

        if (parseObject.has(CAR2DB_MAKE)) {
            this.car2DbMake = parseObject.getParseObject(CAR2DB_MAKE);
        }

        if (parseObject.has(NAME)) {
            this.name = parseObject.getString(NAME);
        }

        if (parseObject.has(MAKE_NAME)) {
            this.makeName = parseObject.getString(MAKE_NAME);
        }

        if (parseObject.has(IMAGES)) {
            this.images = parseObject.getList(IMAGES);
        }

        if (parseObject.has(IMAGE)) {
            this.image = parseObject.getString(IMAGE);
        }

        if (parseObject.has(VEHICLE_COUNT)) {
            this.vehicleCount = parseObject.getInt(VEHICLE_COUNT);
        }

        if (parseObject.has(OWNER_COUNT)) {
            this.ownerCount = parseObject.getInt(OWNER_COUNT);
        }
    }

    /**
     * Prefers the uploaded model_image file's URL, then the image string, then a fixed fallback
     * string. For example, a row with only image set returns that string unchanged.
     */
    public String getModelImage() {
        if (modelImage != null) {
            return modelImage.getUrl();
        } else if (image != null) {
            return image;
        } else {
            return Uri.parse("R.drawable.default_car_model").toString();
        }
    }

    /**
     * Joins the make and model with a space, so makeName "Alpha" and name "Beta" give "Alpha
     * Beta". getMakeModelNameTwoLine puts a newline between them instead.
     */
    public String getMakeModelName() {
        return makeName + " " + name;
    }

    public String getMakeModelNameTwoLine() {
        return makeName + "\n" + name;
    }

    public String getId() {
        return this.parseObject.getObjectId();
    }
}
