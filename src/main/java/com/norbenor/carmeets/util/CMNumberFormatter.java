/*
 * Shortens counts into K and M forms for display.
 */
package com.norbenor.carmeets.util;

import java.text.DecimalFormat;

/**
 * Formatter used for displaying number
 */
public class CMNumberFormatter {

    /**
     * For example, 999 gives "999", 1500 gives "1.5K", 99999 rounds to "100K", 150000 and 999999
     * truncate to "150K" and "999K", and 2500000 gives "2.5M". Negative values print in full.
     */
    public static String format(int value) {
        DecimalFormat formatOne = new DecimalFormat("#.#");
        int divider = 1000;

        if (value >= 1000 && value < 100000) {
            return formatOne.format(value / (double) divider) + "K";
        } else if (value >= 100000 && value < 1000000) {
            return (int)(value / (double) divider) + "K";
        } else if (value >= 1000000) {
            return formatOne.format(value / 1000000.0) + "M";
        } else {
            return Integer.toString(value);
        }
    }
}
