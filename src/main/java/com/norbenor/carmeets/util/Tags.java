/*
 * Wraps a Parse "Tags" row holding a tag's text and an action count, or just a bare tag string
 * with no row behind it. The ParseObject constructor copies whichever keys are present, and falls
 * back to a background fetch when the data is not loaded. countAction stays 0 when the key is
 * absent.
 */
package com.norbenor.carmeets.util;

import com.parse.ParseObject;

public class Tags {
    public static final String KEY = "Tags";

    public static final String TAG = "tag";
    public static final String COUNT_ACTION = "count_action";

    public ParseObject parseObject;
    public String objectId;

    public String tag;
    public int countAction;

    public Tags() {
        this.parseObject = new ParseObject(KEY);
    }

    /**
     * Leaves parseObject null, so this form only carries the tag text, as TagDatabase entries do.
     */
    public Tags(String tag) {
        this.tag = tag;
    }

    public Tags(ParseObject object) {
        this.parseObject = object;
        // If the row's data is not fetched, Parse throws IllegalStateException; the fields then
        // fill in only after a successful background fetch.
        try {
            load();
        } catch (IllegalStateException e) {
            parseObject.fetchInBackground((object1, e1) -> {
                if (e1 == null) {
                    load();
                }
            });
        }
    }

    private void load() {
        if (parseObject.has(TAG)) {
            tag = parseObject.getString(TAG);
        }
        if (parseObject.has(COUNT_ACTION)) {
            countAction = parseObject.getInt(COUNT_ACTION);
        }
    }
}
