/*
 * Keeps one shopping cart for the process and mirrors it to the current user's Parse row. On
 * construction it loads the saved row, restores quantities and asks Shopify for the matching
 * products. Edits go through updateCart, which marks the cart dirty so that processing() rewrites
 * the row's item list from the maps. Getters derive counts, totals and checkout line items from
 * the same maps. clearCart empties memory and deletes the row.
 */
package com.norbenor.carmeets.util.shop;

import android.content.Context;
import android.os.Vibrator;

import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.EventWatcher;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.ShopCart;
import com.norbenor.carmeets.util.User;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphError;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide cart keyed by variant ID. mCountMap holds quantities and mProductMap holds each
 * variant's product. Getters fall back to defaults when a variant has no product yet. Changes
 * reach the Parse "ShopCart" row through the timer started in start(), and once more at stop().
 */
public class ShopifyCart implements EventWatcher {

    /**
     * This instance is created eagerly when the class loads, so the saved cart is fetched for
     * whatever User.me() returns at that moment.
     */
    private static ShopifyCart instance = new ShopifyCart();
    /**
     * Milliseconds per second, used to build the 5000 ms timer period.
     */
    private final long SECOND = 1000;
    private Timer mTimer = null;
    /**
     * Maps variant ID to quantity. Entries set to 0 stay in the map but are skipped by the ID,
     * count and checkout getters.
     */
    private HashMap<ID,Integer> mCountMap= new HashMap<>();
    HashMap<ID,Storefront.Product> mProductMap = new HashMap<>();
    /**
     * Dirty flag: updateCart sets it, a save clears it when it starts, and a failed save sets it
     * again.
     */
    private boolean updated = false;
    /**
     * clearCart resets this to null.
     */
    private ID mLatestCheckoutId = null;

    private ShopifyCart() {
        fetchShopCart();
    }

    /**
     * Runs in the background. Each saved item restores its quantity under its variant ID, and its
     * product ID is collected so that all products can be fetched in one call. An item missing
     * quantity or variantId is logged and skipped. An item missing only productId keeps its count,
     * but its product is not fetched.
     */
    private void fetchShopCart() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("ShopCart");
        query.whereEqualTo("user", User.me());
        // If there is no row, or the lookup fails, the cart stays empty.
        query.getFirstInBackground((shopCartObj, e) -> {
            if (shopCartObj != null) {
                ShopCart cart = new ShopCart(shopCartObj);
                ArrayList<ID> productIdList = new ArrayList<>();
                for (int index = 0; index < cart.items.length(); index++) {
                    try {
                        JSONObject item = cart.items.getJSONObject(index);
                        int quantity = item.getInt("quantity");
                        ID variantId = new ID(item.getString("variantId"));
                        mCountMap.put(variantId, quantity);
                        productIdList.add(new ID(item.getString("productId")));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                ShopifyWorker.getProducts(productIdList, new GraphCall.Callback<Storefront.QueryRoot>() {
                    @Override
                    public void onResponse(GraphResponse<Storefront.QueryRoot> response) {
                        try {
                            List<Storefront.Node> nodes = response.data().getNodes();
                            for (Storefront.Node node : nodes) {
                                Storefront.Product product = (Storefront.Product) node;
                                // Each product is stored under the ID of its first listed variant.
                                ID id = product.getVariants().getEdges().get(0).getNode().getId();
                                mProductMap.put(id, product);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(GraphError error) {

                    }
                });
            }
        });
    }

    public static ShopifyCart getInstance() {
        return instance;
    }

    /**
     * Vibrates for 10 ms, then overwrites the quantity. A quantity of 0 keeps the key in the map.
     * Nothing is sent until processing() next sees the flag.
     */
    public void updateCart(ID id, int quantity) {
        Vibrator vibr = (Vibrator) CarMeetsApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        vibr.vibrate(10);
        mCountMap.put(id, quantity);
        updated = true;
    }

    public void updateProductMap(ID id, Storefront.Product productDef) {
        if (productDef != null && id != null) {
            mProductMap.put(id, productDef);
        }
    }

    public void removeProductMap(ID id) {
        if (mProductMap.containsKey(id)) {
            mProductMap.remove(id);
        }
    }

    public void removeCountMap(ID id) {
        if (mCountMap.containsKey(id)) {
            mCountMap.remove(id);
        }
    }

    public void clearCart() {
        // Removes each product key through the iterator and drops its count too, calling
        // processing() once per key. The clears that follow also remove counts that had no
        // product.
        for(Iterator<ID> it = mProductMap.keySet().iterator(); it.hasNext();) {
            try {
                final ID id = it.next();
                it.remove();
                removeProductMap(id);
                removeCountMap(id);
                processing();
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            }
        }
        mProductMap.clear();
        mCountMap.clear();
        mLatestCheckoutId = null;
        // The backend lookup and delete run in the background, so they may finish after this
        // method returns.
        removeShopCartBackend();
    }

    public void removeShopCartBackend() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("ShopCart");
        query.whereEqualTo("user", User.me());
        query.getFirstInBackground((shopCartObj, e) -> {
            if (shopCartObj != null) {
                shopCartObj.deleteInBackground();
            }
        });
    }

    /**
     * Returns null when the variant has no product yet. Otherwise returns the currency code of the
     * product's minimum variant price.
     */
    public String getCurrency(ID id) {
        String currency = null;
        if (mProductMap.containsKey(id)) {
            currency = mProductMap.get(id).getPriceRange().getMinVariantPrice().getCurrencyCode().toString();
        }

        return currency;
    }

    public int getItemCount(ID id) {
        return mCountMap.get(id) != null ? mCountMap.get(id) : 0;
    }

    /**
     * Uses the product's minimum variant price and falls back to "0.0", so the result can always
     * be parsed as a float.
     */
    public String getPrice(ID id) {
        return (mProductMap.get(id)) != null ? mProductMap.get(id).getPriceRange().getMinVariantPrice().getAmount() : "0.0";
    }

    public String getTitle(ID id) {
        return mProductMap.get(id) != null ? mProductMap.get(id).getTitle() : "Unknown";
    }

    /**
     * Only positive quantities are returned, in HashMap iteration order.
     */
    public ArrayList<ID> getIdsInCart() {
        ArrayList<ID> ids = new ArrayList<>();
        for (ID key : mCountMap.keySet()) {
            if (mCountMap.get(key) > 0) {
                ids.add(key);
            }
        }
        return ids;
    }

    /**
     * Sums quantity times parsed price over every key. For example, A:2 at "10.50" and B:1 at
     * "4.00" give 2*10.5+1*4 = 25.0. A variant without a product adds 0.
     */
    public float getTotalPrice() {
        float total = 0.0f;
        for (ID key : mCountMap.keySet()) {
            total += mCountMap.get(key) * Float.valueOf(Float.parseFloat(getPrice(key)));
        }
        return total;
    }

    /**
     * Builds one line item per positive quantity, pairing the count with the variant ID.
     */
    public List<Storefront.CheckoutLineItemInput> getCheckoutInputList() {
        List<Storefront.CheckoutLineItemInput> inputList = new ArrayList<>();
        for (ID id : mCountMap.keySet()) {
            if (mCountMap.get(id) != null && mCountMap.get(id) > 0) {
                inputList.add(new Storefront.CheckoutLineItemInput(mCountMap.get(id), id));
            }
        }
        return inputList;
    }

    /**
     * For example, quantities 2, 0 and 3 give 5.
     */
    public int getTotalCount() {
        int total = 0;
        for (ID key : mCountMap.keySet()) {
            if (mCountMap.get(key) != null && mCountMap.get(key) > 0) {
                total += mCountMap.get(key);
            }
        }
        return total;
    }

    @Override
    public void start() {
        // This guard stops repeated start() calls from adding more timers.
        if(mTimer == null) {
            mTimer = new Timer();
            TimerTask processTimer = new TimerTask() {
                @Override
                public void run() {
                    processing();
                }
            };
            // The first run is immediate and later runs follow every 5 seconds. They run on the
            // Timer's own thread.
            mTimer.schedule(processTimer, new Date(), 5 * SECOND);
        }
    }

    @Override
    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
        // Pending edits are sent now, before the flag is cleared. A failed save sets it again.
        processing();
        updated = false;
    }

    @Override
    public void resetTimer() {

    }

    /**
     * Logs on every call. When the cart is dirty, it finds the user's row, or builds a new
     * ShopCart, and passes it to updateShopCart inside the Parse callback.
     */
    @Override
    public void processing() {
        Logger.i("Update Shopify Cart");
        if (updated) {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("ShopCart");
            query.whereEqualTo("user", User.me());
            query.getFirstInBackground((shopCartObj, e) -> {
                ShopCart cart;
                if (shopCartObj != null) {
                    cart = new ShopCart(shopCartObj);
                } else {
                    cart = new ShopCart();
                }
                updateShopCart(cart);
            });
        }
    }

    /**
     * Replaces the whole item list from mCountMap instead of merging. Items whose JSON could not
     * be built are left out.
     */
    private void updateShopCart(ShopCart cart) {
        // The row keeps its existing account when the app has none.
        if (CarMeetsApp.shopAccount != null) {
            cart.shopAccount = CarMeetsApp.shopAccount;
        }
        cart.user = new User(User.me());
        updated = false;
        cart.items = new JSONArray();
        for (ID id : mCountMap.keySet()) {
            JSONObject itemJson = getItemJson(id);
            if (itemJson != null) {
                cart.items.put(itemJson);
            }
        }
        // The flag is cleared before the items are read and set again if the save fails.
        cart.save(e -> {
            if (e != null) {
                updated = true;
            }
        });
    }

    /**
     * Returns an empty object for a quantity of 0 or less. Returns null when the ID has no count
     * or no product, because the resulting NullPointerException is caught.
     */
    public JSONObject getItemJson(ID id) {
        JSONObject item = new JSONObject();
        try {
            if (mCountMap.get(id) > 0) {
                item.put("quantity", mCountMap.get(id));
                item.put("variantId", id.toString());
                item.put("currencyCode", getCurrency(id));
                item.put("price", getPrice(id));
                item.put("name", getTitle(id));
                item.put("productId", mProductMap.get(id).getId().toString());
            }
            return item;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setLatestCheckoutId(ID checkoutId) {
        mLatestCheckoutId = checkoutId;
    }

    public ID getLatestCheckoutId() {
        return mLatestCheckoutId;
    }
}
