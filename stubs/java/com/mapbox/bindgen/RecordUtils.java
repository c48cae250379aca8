// Stand-in for the Mapbox bindgen RecordUtils (not served): only the members the navigator records call.
package com.mapbox.bindgen;

import java.util.Arrays;

/**
 * Text of one record field for a record's toString: arrays list their items, null reads "null".
 */
public final class RecordUtils {

    private RecordUtils() {
    }

    public static String fieldToString(Object field) {
        if (field instanceof Object[]) return Arrays.deepToString((Object[]) field);
        return String.valueOf(field);
    }
}
