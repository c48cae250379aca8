/*
 * Adds order fields to an OrderQuery in place: a summary set of number, email, processing date,
 * total, currency and tax, or a detail set that also asks for statusUrl.
 */
package com.norbenor.carmeets.util.shop;

import com.shopify.buy3.Storefront;

public class BasicOrderQuery {
    protected static Storefront.OrderQuery basicOrderQuery(Storefront.OrderQuery query) {
        query.orderNumber().email().processedAt().totalPrice().currencyCode().totalTax();
        return query;
    }

    protected static Storefront.OrderQuery orderDetailQuery(Storefront.OrderQuery query) {
        query.orderNumber().email().statusUrl();
        query.orderNumber().totalPrice().processedAt().currencyCode().totalTax();
        return query;
    }
}
