/*
 * Mirrors a Parse row of class "ShopOrder" into public fields for an order id, a shop account and
 * a user, and saves them back. Building from an existing ParseObject reads whichever keys are
 * present, retrying after a background fetch if the data is not yet available. save grants public
 * read and write to the order's user through an ACL, copies the non-null fields onto the row and
 * saves asynchronously.
 */
package com.norbenor.carmeets.util;

import com.parse.ParseACL;
import com.parse.ParseObject;
import com.parse.SaveCallback;

/**
 * Wraps a Parse object representing a shop order
 *
 * @see ShopAccount
 */
public class ShopOrder {
    public static final String KEY = "ShopOrder";

    /**
     * The orderId field is stored under this column name, so reads and writes must both go through
     * this constant.
     */
    public static final String ORDER_ID = "shopifyId";
    public static final String SHOP_ACCOUNT = "shopAccount";
    public static final String USER = "user";

    public ParseObject parseObject;

    public String orderId;
    public ShopAccount shopAccount;
    public User user;

    public ShopOrder() {
        parseObject = new ParseObject(KEY);
    }

    public ShopOrder(ParseObject object) {
        this.parseObject = object;
        // Parse throws IllegalStateException for unfetched data; in that case the fields fill in
        // only after a successful fetch.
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
        if (parseObject.has(ORDER_ID)) {
            orderId = parseObject.getString(ORDER_ID);
        }
        if (parseObject.has(USER)) {
            user = new User(parseObject.getParseUser(USER));
        }
    }

    public String getId() {
        return parseObject.getObjectId();
    }

    /**
     * The user field must already be set, since the ACL uses its parseUser before the null checks
     * below run.
     */
    public void save(SaveCallback saveCallback) {
        ParseACL acl = new ParseACL();
        acl.setPublicReadAccess(true);
        acl.setWriteAccess(user.parseUser, true);
        parseObject.setACL(acl);

        if (shopAccount != null) {
            parseObject.put(SHOP_ACCOUNT, shopAccount.parseObject);
        }
        if (orderId != null) {
            parseObject.put(ORDER_ID, orderId);
        }
        if (user != null) {
            parseObject.put(USER, user.parseUser);
        }

        parseObject.saveInBackground(saveCallback);
    }
}
