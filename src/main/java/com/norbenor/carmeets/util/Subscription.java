/*
 * Mirrors a Parse "Subscription" row into a user, a price paid and a product id, read when
 * constructed and written back by save. Only an existing ParseObject can be wrapped, and missing
 * keys leave their fields null.
 */
package com.norbenor.carmeets.util;

import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

public class Subscription {
    public static final String KEY = "Subscription";

    public static final String USER = "user";
    public static final String PRICE_PAID = "price_paid";
    public static final String PRODUCT_ID = "product_id";

    public ParseObject parseObject;

    public ParseUser user;
    public String pricePaid;
    public String productId;

    public Subscription(ParseObject object) {
        this.parseObject = object;
        if (parseObject.has(PRICE_PAID)) {
            pricePaid = parseObject.getString(PRICE_PAID);
        }
        if (parseObject.has(USER)) {
            user = parseObject.getParseUser(USER);
        }
        if (parseObject.has(PRODUCT_ID)) {
            productId = parseObject.getString(PRODUCT_ID);
        }
    }

    public void save(SaveCallback saveCallback) {
        // All three fields are put unconditionally, whatever their values, and no ACL is set
        // before saving.
        parseObject.put(USER, user);
        parseObject.put(PRICE_PAID, pricePaid);
        parseObject.put(PRODUCT_ID, productId);

        parseObject.saveInBackground(saveCallback);
    }

    public String getId() {
        return parseObject.getObjectId();
    }
}
