// Stand-in for the anjlab in-app billing library (needs Play Billing, not here): a purchase's record.
package com.anjlab.android.iab.v3;

/** The store's record of a purchase; the stand-in store makes none. */
public class PurchaseInfo {
    public final String responseData;

    public PurchaseInfo(String responseData) {
        this.responseData = responseData;
    }
}
