/*
 * Sends each storefront read or write to the Shopify GraphQL client held in
 * CarMeetsApp.graphClient. Every public method asks ShopifyQueryWorker to build the request from
 * its arguments, then hands that request and the caller's callback to one of two private helpers.
 * The helpers enqueue the call, so the public methods return at once and the result or failure
 * reaches only the callback. Which helper runs, and so whether the request goes out as a query or
 * a mutation, is fixed at compile time by the builder type ShopifyQueryWorker returns, not by the
 * method's name.
 */
package com.norbenor.carmeets.util.shop;

import com.norbenor.carmeets.app.CarMeetsApp;
import com.shopify.buy3.GraphCall;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;

import java.util.ArrayList;
import java.util.List;

public class ShopifyWorker {

    /**
     * Query builders are sent through queryGraph; the returned call is enqueued at once and no
     * reference is kept, so nothing here can cancel it later.
     */
    private static void executeQueryGraphQuery(Storefront.QueryRootQuery queryBuilder, GraphCall.Callback callback) {
        CarMeetsApp.graphClient.queryGraph(queryBuilder).enqueue(callback);
    }

    /**
     * Overload for mutation builders, sent through mutateGraph; Java picks between the two helpers
     * by the static type of the builder argument.
     */
    private static void executeQueryGraphQuery(Storefront.MutationQuery queryBuilder, GraphCall.Callback callback) {
        CarMeetsApp.graphClient.mutateGraph(queryBuilder).enqueue(callback);
    }


    /***
     * Collections, Products, Tires
     */

    public static void getCollections(int first, String after, GraphCall.Callback callback) {

        // The page size and the after value go to the builder unchanged, in the same order; the
        // overload below takes explicit IDs instead of paging.
        executeQueryGraphQuery(
                ShopifyQueryWorker.queryForCollections(first, after),
                callback
        );

    }

    /**
     * Fetches a fixed set of collections by ID; the list is passed to the builder as given.
     */
    public static void getCollections(ArrayList<ID> ids, GraphCall.Callback callback) {

        executeQueryGraphQuery(
                ShopifyQueryWorker.queryForCollections(ids),
                callback
        );

    }

    public static void getTires(String collectionId, int first, String afterId, GraphCall.Callback callback) {

        // The builder takes afterId before first, so these two swap places here compared with this
        // method's own parameter order.
        executeQueryGraphQuery(
                ShopifyQueryWorker.queryForTires(collectionId, afterId, first),
                callback
        );

    }

    public static void getTireProductDetails(ID productId, GraphCall.Callback callback) {

        executeQueryGraphQuery(
                ShopifyQueryWorker.queryForTireProductDetails(productId),
                callback
        );

    }

    public static void getProductVariants(ArrayList<ID> productVariantIDs, GraphCall.Callback callback) {

        executeQueryGraphQuery(
                ShopifyQueryWorker.queryForProductVariants(productVariantIDs),
                callback
        );

    }

    public static void getProducts(ArrayList<ID> productIDs, GraphCall.Callback callback) {

        executeQueryGraphQuery(
                ShopifyQueryWorker.queryForProducts(productIDs),
                callback
        );

    }


    /***
     * Checkout
     */

    public static void createCheckout(String email, Storefront.MailingAddressInput shippingAddress,
                                      Input<List<Storefront.CheckoutLineItemInput>> lineItems, GraphCall.Callback callback) {

        // The email, the address and the still-wrapped Input list of line items all go to the
        // builder unchanged.
        executeQueryGraphQuery(
                ShopifyQueryWorker.mutationForCheckout(email, shippingAddress, lineItems),
                callback
        );

    }

    public static void checkoutDiscountCodeApply(String discountCode, ID checkoutId, GraphCall.Callback callback) {

        executeQueryGraphQuery(
                ShopifyQueryWorker.mutationCheckoutDiscountCodeApply(discountCode, checkoutId),
                callback
        );

    }

    public static void updateCheckoutShippingRate(Storefront.MailingAddressInput addressInput, ID checkId, GraphCall.Callback callback) {

        executeQueryGraphQuery(
                ShopifyQueryWorker.mutationForUpdateCheckoutShippingRate(addressInput, checkId),
                callback
        );

    }

    public static void getCheckoutReadines(ID checkoutID, GraphCall.Callback callback) {

        executeQueryGraphQuery(
                ShopifyQueryWorker.queryForCheckoutReadines(checkoutID),
                callback
        );

    }

    public static void getCheckoutShippingRates(ID checkoutId, GraphCall.Callback callback) {

        executeQueryGraphQuery(
                ShopifyQueryWorker.queryForCheckoutShippingRates(checkoutId),
                callback
        );

    }

    public static void getCheckoutCompleted(ID checkoutId, GraphCall.Callback callback) {

        executeQueryGraphQuery(
                ShopifyQueryWorker.queryForCheckoutCompleted(checkoutId),
                callback
        );

    }


    /***
     * Customer Management
     */

    public static void createCustomerAccount(final String email, final String password, final String firstName,
                                             final String lastName, GraphCall.Callback callback) {


        executeQueryGraphQuery(
                ShopifyQueryWorker.mutationForRegister(email, password, firstName, lastName),
                callback
        );

    }

    public static void login(String email, String password, GraphCall.Callback callback) {

        executeQueryGraphQuery(
                ShopifyQueryWorker.mutationForLogin(email, password),
                callback
        );

    }

    public static void logout(String accessToken, GraphCall.Callback callback) {

        executeQueryGraphQuery(
                ShopifyQueryWorker.mutationForLogout(accessToken),
                callback
        );

    }

    /**
     * This class keeps no session state, so the access token must be supplied on every customer
     * call such as this one and logout.
     */
    public static void getCustomerData(String accessToken, GraphCall.Callback callback) {

        executeQueryGraphQuery(
                ShopifyQueryWorker.queryForCustomerData(accessToken),
                callback
        );

    }

    public static void getOrders(ArrayList<ID> orderIDs, GraphCall.Callback callback) {

        executeQueryGraphQuery(
                ShopifyQueryWorker.queryForOrders(orderIDs),
                callback
        );

    }

    public static void getPagedOrders(int first, String accessToken, String after, GraphCall.Callback callback) {

        // Pages orders through the access token, with first, accessToken and after passed in this
        // same order; getOrders above fetches by explicit IDs instead.
        executeQueryGraphQuery(
                ShopifyQueryWorker.queryForCustomerOrders(first, accessToken, after),
                callback
        );

    }
}
