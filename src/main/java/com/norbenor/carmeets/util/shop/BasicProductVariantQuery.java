/*
 * Selects the fields used for a product variant: title, availability, image source, price and
 * compareAtPrice. It also selects the parent product's title and its minimum and maximum variant
 * prices with currency, then returns the selection passed in.
 */
package com.norbenor.carmeets.util.shop;

import com.shopify.buy3.Storefront;

public class BasicProductVariantQuery {
    protected static Storefront.ProductVariantQuery basicProductVariant(Storefront.ProductVariantQuery query) {
        query.title().availableForSale();
        query.product(productQuery -> {
            productQuery.priceRange(priceRangeQuery -> {
                priceRangeQuery.maxVariantPrice(moneyQuery -> {
                    moneyQuery.amount().currencyCode();
                });
                priceRangeQuery.minVariantPrice(moneyQuery -> {
                    moneyQuery.amount().currencyCode();
                });
            });
            productQuery.title();
        });
        query.image(imageQuery -> {
            imageQuery.originalSrc();
        });
        query.price().compareAtPrice();
        return query;
    }
}
