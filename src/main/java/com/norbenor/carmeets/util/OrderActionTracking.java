/*
 * Wraps a Parse "OrderActionTracking" record that holds a Shopify ID, a user, a cart item array
 * and a type. The wrapping constructor copies the keys that are present into public fields. save
 * writes back the non-null fields and saves in the background. getId returns the object ID, which
 * Parse assigns on the first successful save.
 */
package com.norbenor.carmeets.util;

import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import org.json.JSONArray;

public class OrderActionTracking {
    public static final String KEY = "OrderActionTracking";
    public static final String SHOPIFY_ID = "shopify_id";
    public static final String USER = "user";
    public static final String CART_ITEMS = "cart_items";
    public static final String TYPE = "type";

    public ParseUser user;
    public JSONArray cartItems;
    public String type;
    public String shopifyId;
    public ParseObject parseObject;

    // CONSTRUCTORS
    public OrderActionTracking(){
        this.parseObject = new ParseObject(KEY);
    }
    /**
     * Reads fields at once with no fetch fallback, so the passed object is expected to carry its
     * data already.
     */
    public OrderActionTracking(ParseObject parseObject){
        this.parseObject = parseObject;

        if(parseObject.has(SHOPIFY_ID)){
            this.shopifyId = parseObject.getString(SHOPIFY_ID);
        }
        if(parseObject.has(USER)){
            this.user = parseObject.getParseUser(USER);
        }
        if(parseObject.has(CART_ITEMS)){
            this.cartItems = parseObject.getJSONArray(CART_ITEMS);
        }
        if (parseObject.has(TYPE)){
            this.type = parseObject.getString(TYPE);
        }
    }

    /**
     * Null fields are skipped, not removed, so setting a field to null locally leaves the stored
     * value in place.
     */
    public void save(SaveCallback callback){
        if(shopifyId != null){
            parseObject.put(SHOPIFY_ID, shopifyId);
        }
        if (user != null){
            parseObject.put(USER, user);
        }
        if(cartItems != null){
            parseObject.put(CART_ITEMS, cartItems);
        }
        if(type != null){
            parseObject.put(TYPE, type);
        }
        parseObject.saveInBackground(callback);
    }

    public String getId(){
        return this.parseObject.getObjectId();
    }

}
