/*
 * Wraps one "TireSizes" Parse object and copies its width, aspect ratio and rim diameter into int
 * fields. The Parse-object constructor reads them at once, or fetches in the background and reads
 * them after a successful fetch when data is not yet available.
 */
package com.norbenor.carmeets.util;

import com.parse.ParseObject;

public class TireSizes {

    public static final String KEY = "TireSizes";
    public static final String WIDTH = "width";
    public static final String ASPECT_RATIO = "aspect_ratio";
    public static final String RIM_DIAMETER = "rim_diameter";
    public ParseObject parseObject;
    /**
     * Package-private; each of the three sizes stays 0 when its key is missing.
     */
    int width;
    int aspectRatio;
    int rimDiameter;

    public TireSizes() {
        parseObject = new ParseObject(KEY);
    }

    public TireSizes(ParseObject parseObject) {
        this.parseObject = parseObject;
        try {
            // A failed background fetch is ignored, so all three sizes stay 0.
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
        if (parseObject.has(WIDTH)) {
            width = parseObject.getInt(WIDTH);
        }
        if (parseObject.has(ASPECT_RATIO)) {
            aspectRatio = parseObject.getInt(ASPECT_RATIO);
        }
        if (parseObject.has(RIM_DIAMETER)) {
            rimDiameter = parseObject.getInt(RIM_DIAMETER);
        }

    }

    public String getId() {
        return parseObject.getObjectId();
    }
}
