/*
 * Maps a Parse ShopAccount row to fields for a user, an external shop id, a name and an email. The
 * ParseObject constructor copies stored values into the fields, and save writes the non-null
 * fields back with an access list.
 */
package com.norbenor.carmeets.util;

import com.parse.ParseACL;
import com.parse.ParseObject;
import com.parse.SaveCallback;

public class ShopAccount {
    public static final String KEY = "ShopAccount";
    public static final String USER = "user";
    public static final String SHOPIFY_ID = "shopifyId";
    public static final String LAST_NAME = "lastName";
    public static final String FIRST_NAME = "firstName";
    public static final String EMAIL = "email";


    public User user;
    public String shopifyId;
    public String lastName;
    public String firstName;
    public String email;
    public ParseObject parseObject;


    public ShopAccount() {
        parseObject = new ParseObject(KEY);
    }

    /**
     * The fields stay null until the background fetch finishes. A failed fetch leaves them null
     * and is not reported.
     */
    public ShopAccount(ParseObject parseObject) {
        this.parseObject = parseObject;
        try {
            load();
        } catch(IllegalStateException e) {
            // Data not available yet, fetch it and load afterwards
            parseObject.fetchInBackground((object, e2) -> {
                if(e2 == null) {
                    load();
                }
            });
        }
    }

    /**
     * Only keys present on the object overwrite fields, so absent keys keep their earlier values.
     */
    private void load() {
        if(parseObject.has(SHOPIFY_ID))
            shopifyId = parseObject.getString(SHOPIFY_ID);

        if(parseObject.has(LAST_NAME))
            lastName = parseObject.getString(LAST_NAME);

        if(parseObject.has(FIRST_NAME))
            firstName = parseObject.getString(FIRST_NAME);

        if(parseObject.has(EMAIL))
            email = parseObject.getString(EMAIL);

        if(parseObject.has(USER)) {
            user = new User(parseObject.getParseUser(USER));
        }
    }

    public String getId() {
        return parseObject.getObjectId();
    }

    /**
     * user must be set before saving, because the access list reads user.parseUser. The row then
     * becomes readable by everyone and writable only by that user.
     */
    public void save(SaveCallback callback) {

        ParseACL groupACL = new ParseACL();
        groupACL.setPublicReadAccess(true);
        groupACL.setWriteAccess(user.parseUser, true);
        parseObject.setACL(groupACL);

        // Null fields are skipped, so they leave the stored values unchanged rather than clearing
        // them.
        if(shopifyId != null)
            parseObject.put(SHOPIFY_ID, shopifyId);

        if(lastName != null)
            parseObject.put(LAST_NAME, lastName);

        if(firstName != null)
            parseObject.put(FIRST_NAME, firstName);

        if(email != null)
            parseObject.put(EMAIL, email);

        if(user != null)
            parseObject.put(USER, user.parseUser);

        // The given callback receives the result of the background save.
        parseObject.saveInBackground(callback);
    }
}
