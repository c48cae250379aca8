/*
 * Keeps an in-memory, process-wide list of recently used tags, ordered newest first, with at most
 * one entry per tag string.
 */
package com.norbenor.carmeets.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores recently used tags, newest first
 */

public class TagDatabase {

    private static TagDatabase sInstance;

    private List<Tags> mData;

    public TagDatabase() {
        mData = new ArrayList<>();
    }

    public static TagDatabase getInstance() {
        if (sInstance == null) sInstance = new TagDatabase();
        return sInstance;
    }

    /**
     * Removes any existing entry with the same tag text, then puts the new one first: adding "a"
     * to [b, a] gives [a, b].
     */
    public void addData(Tags tag) {
        Tags dupToRemove = null;
        // Replace any existing entry with the same tag
        for (Tags t : mData) {
            if (t.tag.equals(tag.tag)) {
                dupToRemove = t;
            }
        }

        if (dupToRemove != null) {
            mData.remove(dupToRemove);
        }

        mData.add(0, tag);
    }

    public List<Tags> getTags() {
        // Returns the live list itself, so any change a caller makes to it changes the stored
        // tags.
        return mData;
    }

    public void clear() {
        Logger.d("Deleting tags");
        mData.clear();
    }
}
