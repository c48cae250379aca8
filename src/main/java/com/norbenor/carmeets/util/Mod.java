package com.norbenor.carmeets.util;

import android.text.TextUtils;
import android.util.Patterns;

import com.norbenor.carmeets.R;
import com.parse.ParseACL;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wraps one "Mod" row: a modification on a vehicle, with its gains, costs and type. Mods list in
 * the order of TYPES, which is also their priority.
 */
public class Mod {

    public static final String KEY = "Mod";
    public static final String USER = "user";
    public static final String VEHICLE = "vehicle";
    public static final String NAME = "name";
    public static final String MANUFACTURER = "manufacturer";
    public static final String TYPE = "type";
    public static final String HP = "hp";
    public static final String TQ = "tq";
    public static final String WEIGHT_SAVINGS = "weight_savings";
    public static final String PRICE = "price";
    public static final String LABOR = "labor";
    public static final String DESCRIPTION = "description";
    public static final String WEBSITE = "website";
    public static final String IMAGE = "image";
    public static final String PRIORITY = "priority";

    /**
     * Same order as the type picker in EditModActivity.
     */
    private static final List<String> TYPES = Arrays.asList(
            "engine", "drivetrain", "handling", "exterior", "interior", "exhaust", "tune");

    public ParseObject parseObject;
    public Vehicle vehicle;
    public String name;
    public String manufacturer;
    public String type = TYPES.get(0);
    public int hp;
    public int tq;
    public int weight_savings;
    public double price;
    public double labor;
    public String desc;
    public String website;
    public ParseFile image;
    public int priority;
    /**
     * A header row in a list of mods, not a stored mod.
     */
    public boolean isTitle;

    /**
     * A new, unsaved mod for the vehicle.
     */
    public Mod(Vehicle vehicle) {
        parseObject = new ParseObject(KEY);
        this.vehicle = vehicle;
    }

    /**
     * An unsaved placeholder, e.g. ("engine", "Add Engine Mods"), that opens the editor.
     */
    public Mod(String type, String name, Vehicle vehicle) {
        this(vehicle);
        this.type = type;
        this.name = name;
        this.priority = getPriority(type);
    }

    public Mod(ParseObject parseObject, Vehicle vehicle) {
        this.parseObject = parseObject;
        this.vehicle = vehicle;
        name = parseObject.getString(NAME);
        manufacturer = parseObject.getString(MANUFACTURER);
        if (parseObject.getString(TYPE) != null) type = parseObject.getString(TYPE);
        hp = parseObject.getInt(HP);
        tq = parseObject.getInt(TQ);
        weight_savings = parseObject.getInt(WEIGHT_SAVINGS);
        price = parseObject.getDouble(PRICE);
        labor = parseObject.getDouble(LABOR);
        desc = parseObject.getString(DESCRIPTION);
        website = parseObject.getString(WEBSITE);
        image = parseObject.getParseFile(IMAGE);
        priority = getPriority(type);
    }

    /**
     * Index 0..6 of the type picker, e.g. 0 gives "engine" and 6 gives "tune".
     */
    public static String getType(int index) {
        return TYPES.get(index);
    }

    private static int getPriority(String type) {
        int index = TYPES.indexOf(type);
        return index < 0 ? TYPES.size() : index;
    }

    /**
     * Colour resource telling the types apart; an unknown type is grey.
     */
    public static int getColor(String type) {
        switch (type == null ? "" : type) {
            case "engine":
                return R.color.red;
            case "drivetrain":
                return R.color.gold;
            case "handling":
                return R.color.drive_blue;
            case "exterior":
                return R.color.quantum_lightgreen;
            case "interior":
                return R.color.colorSecondary;
            case "exhaust":
                return R.color.colorAccent;
            case "tune":
                return R.color.colorPrimaryLight;
            default:
                return R.color.grey;
        }
    }

    /**
     * Picture shown for a mod of this type that has no photo of its own.
     */
    public static int getPic(String type) {
        switch (type == null ? "" : type) {
            case "drivetrain":
                return R.drawable.mod_drivetrain;
            case "handling":
                return R.drawable.mod_handling;
            case "exterior":
                return R.drawable.mod_exterior;
            case "interior":
                return R.drawable.mod_interior;
            case "exhaust":
                return R.drawable.mod_exhaust;
            case "tune":
                return R.drawable.mod_tune;
            default:
                return R.drawable.mod_engine;
        }
    }

    /**
     * The gains that are set, e.g. "+50 HP  +40 TQ  -20 LB"; "" when none is.
     */
    public String getNumbers() {
        List<String> numbers = new ArrayList<>();
        if (hp != 0) numbers.add((hp > 0 ? "+" : "") + hp + " HP");
        if (tq != 0) numbers.add((tq > 0 ? "+" : "") + tq + " TQ");
        if (weight_savings != 0) numbers.add((weight_savings > 0 ? "-" : "+") + Math.abs(weight_savings) + " LB");
        return TextUtils.join("  ", numbers);
    }

    public boolean hasURL() {
        return !TextUtils.isEmpty(website) && Patterns.WEB_URL.matcher(website.trim()).matches();
    }

    /**
     * Anyone can read the mod; the vehicle's owner can change it.
     */
    public void save(SaveCallback callback) {
        if (vehicle != null) {
            parseObject.put(VEHICLE, vehicle.parseObject);
            if (vehicle.owner != null) parseObject.put(USER, vehicle.owner);
        }
        if (name != null) parseObject.put(NAME, name);
        if (manufacturer != null) parseObject.put(MANUFACTURER, manufacturer);
        parseObject.put(TYPE, type);
        parseObject.put(HP, hp);
        parseObject.put(TQ, tq);
        parseObject.put(WEIGHT_SAVINGS, weight_savings);
        parseObject.put(PRICE, price);
        parseObject.put(LABOR, labor);
        if (desc != null) parseObject.put(DESCRIPTION, desc);
        if (website != null) parseObject.put(WEBSITE, website);
        if (image != null) parseObject.put(IMAGE, image);
        priority = getPriority(type);
        parseObject.put(PRIORITY, priority);

        ParseACL acl = new ParseACL();
        acl.setPublicReadAccess(true);
        if (vehicle != null && vehicle.owner != null) {
            acl.setWriteAccess(vehicle.owner, true);
        } else if (User.me() != null) {
            acl.setWriteAccess(User.me(), true);
        }
        parseObject.setACL(acl);

        parseObject.saveInBackground(callback);
    }
}
