/*
 * Records one search as a row in the Parse class SearchItem, holding the term, a category name,
 * the current user and an item id.
 */
package com.norbenor.carmeets.util;

import com.parse.ParseObject;
import com.parse.ParseUser;

public class SearchItem {

    public static final String KEY = "SearchItem";

    public static final String TERM = "term";
    public static final String TYPE = "type";
    public static final String USER = "user";
    public static final String ID = "item_id";

    public String term;
    public String type = "n/a";
    public ParseUser user;
    public String id;

    public ParseObject parseObject;

    public SearchItem(String term, int type, String id) {
        this.term = term;

        // Type codes 0 to 3 map to vehicles, clubs, events and people; any other code keeps "n/a".
        // Each instance gets a fresh ParseObject.
        switch(type) {
            case 0:
                this.type = "vehicles";
                break;
            case 1:
                this.type = "clubs";
                break;
            case 2:
                this.type = "events";
                break;
            case 3:
                this.type = "people";
                break;
        }

        user = User.me();
        this.id = id;

        parseObject = new ParseObject(KEY);
    }

    /**
     * Copies the fields into the Parse object on each call and saves it in the background. The
     * outcome is only logged; no error reaches the caller.
     */
    public void save() {
        parseObject.put(TERM, term);
        parseObject.put(USER, user);
        parseObject.put(TYPE, type);
        parseObject.put(ID, id);

        parseObject.saveInBackground(e -> {
            if(e == null)
                Logger.d("Saved search item: " + term +  " | " + type + " | " + id);
            else Logger.e("Failed to save search " + e.getMessage());
        });
    }

}
