package com.norbenor.carmeets.util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The currency codes a marketplace listing can be priced in. Entry 0 is "ALL", which the
 * marketplace filter reads as no currency filter; a vehicle's own price uses the other entries.
 */
public class Currency {

    public static final ArrayList<String> currencyUnits = new ArrayList<>(Arrays.asList(
            "ALL", "USD", "CAD", "EUR", "GBP", "AUD", "NZD", "JPY", "MXN", "CHF"));

    private static Currency sInstance;

    public static Currency getInstance() {
        if (sInstance == null) sInstance = new Currency();
        return sInstance;
    }

    public int getSizeOfCurrencyList() {
        return currencyUnits.size();
    }
}
