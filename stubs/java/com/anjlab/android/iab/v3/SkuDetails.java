// Stand-in for the anjlab in-app billing library (needs Play Billing, not here): a product's listing.
package com.anjlab.android.iab.v3;

/** A product as the store lists it; the stand-in store lists none. */
public class SkuDetails {
    public final String productId;
    public final String currency;
    public final Double priceValue;
    public final String priceText;

    public SkuDetails(String productId, String currency, Double priceValue, String priceText) {
        this.productId = productId;
        this.currency = currency;
        this.priceValue = priceValue;
        this.priceText = priceText;
    }
}
