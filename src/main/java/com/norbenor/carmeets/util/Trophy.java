/*
 * Holds one trophy read from a Parse object: name, type, level numbers, level-position flags, sort
 * order, display tier and an optional image. getTrophyColor maps the display tier to a drawable
 * resource, and TrophyLevel lists the tier strings it recognizes.
 */
package com.norbenor.carmeets.util;

import com.norbenor.carmeets.R;
import com.parse.ParseFile;
import com.parse.ParseObject;

public class Trophy {
    public static final String TROPHY_SORT = "trophy_sort";
    public static final String TROPHY_DISPLAY = "trophy_display";
    public static final String TROPHY_LEVEL = "trophy_level";
    public static final String FIRST_LEVEL = "first_level";
    public static final String LAST_LEVEL = "last_level";
    public static final String SECOND_LAST_LEVEL = "second_last_level";
    public static final String LEVEL = "level";
    public static final String TYPE = "type";
    public static final String NAME = "name";
    public static final String IMAGE = "trophy_image";
    public ParseObject parseObject;

    public ParseFile image;
    public String name;
    public String type;
    public boolean firstLevel;
    public boolean lastLevel;
    public boolean secondLastLevel;
    public int level;
    public int trophyLevel;
    public int trophySort;
    public String trophyDisplay;
    /**
     * currentProgress, nextLevel and unArchived are not set by the constructor and start at 0 or
     * false.
     */
    public int currentProgress;
    public int nextLevel;
    public boolean unArchived;


    /**
     * Only the image is checked for presence. Missing keys give null strings, 0 ints and false
     * booleans. An IllegalStateException from an object whose data is not available is passed on
     * to the caller.
     */
    public Trophy(ParseObject parseObject) {
        try {
            this.parseObject = parseObject;
            if (parseObject.has(IMAGE)) {
                // An absent image leaves the field null.
                image = parseObject.getParseFile(IMAGE);
            }
            name = parseObject.getString(NAME);
            type = parseObject.getString(TYPE);
            level = parseObject.getInt(LEVEL);
            firstLevel = parseObject.getBoolean(FIRST_LEVEL);
            lastLevel = parseObject.getBoolean(LAST_LEVEL);
            secondLastLevel = parseObject.getBoolean(SECOND_LAST_LEVEL);
            trophyLevel = parseObject.getInt(TROPHY_LEVEL);
            trophySort = parseObject.getInt(TROPHY_SORT);
            trophyDisplay = parseObject.getString(TROPHY_DISPLAY);

        } catch (IllegalStateException exception) {
            throw exception;
        }
    }

    /**
     * Returns a drawable resource id. Bronze, silver and diamond_max each have their own icon,
     * gold and gold_max share one, and any other string gives -1. A null trophyDisplay makes the
     * string switch throw NullPointerException, so callers need a trophy whose display key was
     * set.
     */
    public static int getTrophyColor(Trophy runningTrophy) {
        switch (runningTrophy.trophyDisplay) {
            case TrophyLevel.BRONZE:
                return R.drawable.ic_trophy_bronze;
            case TrophyLevel.SILVER:
                return R.drawable.ic_trophy_silver;
            case TrophyLevel.GOLD:
                return R.drawable.ic_trophy;
            case TrophyLevel.GOLD_MAX:
                return R.drawable.ic_trophy;
            case TrophyLevel.DIAMOND_MAX:
                return R.drawable.ic_trophy_dia;
        }
        return -1;

    }

    /**
     * Values compared with trophyDisplay; matching is case-sensitive, so "Gold" gives -1.
     */
    public static class TrophyLevel {
        public static final String BRONZE = "bronze";
        public static final String SILVER = "silver";
        public static final String GOLD = "gold";
        public static final String GOLD_MAX = "gold_max";
        public static final String DIAMOND_MAX = "diamond_max";
    }

}
