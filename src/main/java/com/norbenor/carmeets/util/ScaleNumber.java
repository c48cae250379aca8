/*
 * Formats a count for display, either as plain digits below 1000 or as a k, m or b abbreviation
 * with at most one decimal. The decimal is truncated rather than rounded. estimateScale picks the
 * unit, and the matching formatter divides by it.
 */
package com.norbenor.carmeets.util;

public class ScaleNumber {

    private enum Scale {
        LESS_THEN_THOUSAND,
        THOUSNAD,
        MILLION,
        BILLION
    }


    /**
     * Example: 999 stays "999", 1550 becomes "1.5k", 2000 becomes "2k", and Integer.MAX_VALUE
     * becomes "2.1b". Negative values fall below every threshold and are returned unchanged.
     */
    public static String getScaledNumber(Integer number) {

        switch (estimateScale(number)) {
            case LESS_THEN_THOUSAND:
                return String.valueOf(number);
            case THOUSNAD:
                return GetThousandFormat(number);
            case MILLION:
                return GetMillionFormat(number);
            case BILLION:
                return GetBillionFormat(number);
        }

        return null;
    }

    /**
     * Thresholds are checked from the largest down, so each value gets the biggest unit it
     * reaches.
     */
    private static Scale estimateScale(Integer number) {
        if(number >= 1000000000) {
            return Scale.BILLION;
        }
        else if(number >= 1000000) {
            return Scale.MILLION;
        }
        else if(number >= 1000) {
            return Scale.THOUSNAD;
        }
        return Scale.LESS_THEN_THOUSAND;
    }

    private static String getMainDigit(int number, int divider) {
        return String.valueOf(number/divider);
    }

    // First digit after the decimal point for the given scale
    private static String getSubDigit(int number, int divider) {
        // Example: number 1550 with divider 1000 gives 550 / 100 = 5; any digits past the first
        // are dropped.
        return String.valueOf((number%divider)/(divider/10));
    }

    private static String GetThousandFormat(Integer number) {
        String returnValue = getMainDigit(number, 1000);
        String subDigit =  getSubDigit(number, 1000);

        // A zero decimal is left out, so 2000 gives "2k" and not "2.0k".
        if(subDigit.equals("0")) {
            returnValue += "k";
        } else {
            returnValue += "." + subDigit + "k";
        }
        return returnValue;
    }

    private static String GetMillionFormat(Integer number) {
        String returnValue = getMainDigit(number, 1000000);
        String subDigit =  getSubDigit(number, 1000000);

        if(subDigit.equals("0")) {
            returnValue += "m";
        } else {
            returnValue += "." + subDigit + "m";
        }
        return returnValue;
    }

    private static String GetBillionFormat(Integer number) {
        String returnValue = getMainDigit(number, 1000000000);
        String subDigit =  getSubDigit(number, 1000000000);

        if(subDigit.equals("0")) {
            returnValue += "b";
        } else {
            returnValue += "." + subDigit + "b";
        }
        return returnValue;
    }
}
