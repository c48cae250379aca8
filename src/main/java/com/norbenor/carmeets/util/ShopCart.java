/*
 * Mirrors a Parse row of class "ShopCart" into public fields for a shop account, a JSON array of
 * items and a user, and writes them back. Building from an existing ParseObject copies whichever
 * keys are present, or retries after a background fetch when the row's data is not loaded yet.
 * save sets an ACL of public read plus write for the cart's user, copies the non-null fields back
 * and saves asynchronously.
 */
package com.norbenor.carmeets.util;

import com.parse.ParseACL;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import org.json.JSONArray;

public class ShopCart {
    public static final String KEY = "ShopCart";

    public static final String SHOP_ACCOUNT = "shopAccount";
    public static final String ITEMS = "items";
    public static final String USER = "user";

    public ParseObject parseObject;

    public ShopAccount shopAccount;
    public JSONArray items;
    public User user;

    /**
     * Creates a new, unsaved row whose fields stay null until the caller sets them.
     */
    public ShopCart() {
        parseObject = new ParseObject(KEY);
    }

    public ShopCart(ParseObject object) {
        this.parseObject = object;
        // Parse throws IllegalStateException when keys of an unfetched object are read; the fields
        // then stay null until the background fetch succeeds, and remain null if it fails.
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
        if (parseObject.has(SHOP_ACCOUNT)) {
            shopAccount = new ShopAccount(parseObject.getParseObject(SHOP_ACCOUNT));
        }
        if (parseObject.has(ITEMS)) {
            items = parseObject.getJSONArray(ITEMS);
        }
        if (parseObject.has(USER)) {
            user = new User(parseObject.getParseUser(USER));
        }
    }

    public String getId() {
        return parseObject.getObjectId();
    }

    /**
     * The user field must be set before calling, because its parseUser is needed for the ACL
     * before any field is copied.
     */
    public void save(SaveCallback saveCallback) {
        ParseACL acl = new ParseACL();
        acl.setPublicReadAccess(true);
        acl.setWriteAccess(user.parseUser, true);
        parseObject.setACL(acl);

        if (shopAccount != null) {
            parseObject.put(SHOP_ACCOUNT, shopAccount.parseObject);
        }
        if (items != null) {
            parseObject.put(ITEMS, items);
        }
        if (user != null) {
            parseObject.put(USER, user.parseUser);
        }

        parseObject.saveInBackground(saveCallback);
    }
}
