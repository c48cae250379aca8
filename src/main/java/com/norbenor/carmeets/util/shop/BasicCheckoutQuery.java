/*
 * Selects a checkout's web URL, requiresShipping and ready fields, then returns the same selection
 * for chaining.
 */
package com.norbenor.carmeets.util.shop;

import com.shopify.buy3.Storefront;

public class BasicCheckoutQuery {
    protected static Storefront.CheckoutQuery basicOrderQuery(Storefront.CheckoutQuery query) {
        query.webUrl().requiresShipping().ready();
        return query;
    }
}
