/*
 * Selects a product's title, type, description and availability, then returns the same selection
 * for chaining.
 */
package com.norbenor.carmeets.util.shop;

import com.shopify.buy3.Storefront;

public class BasicProductQuery {
    protected static Storefront.ProductQuery basicOrderQuery(Storefront.ProductQuery query) {
        query.title().productType().description().availableForSale();
        return query;
    }
}
