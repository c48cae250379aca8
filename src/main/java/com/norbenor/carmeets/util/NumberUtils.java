package com.norbenor.carmeets.util;

/**
 * Lenient parsing of numbers typed into forms. Grouping commas and spaces are ignored, so
 * "25,000" gives 25000; an empty or unreadable entry gives 0.
 */
public class NumberUtils {

    /**
     * A decimal entry is cut to its whole part: "2.9" gives 2.
     */
    public static int parseInt(String text) {
        double value = parseDouble(text);
        if (value > Integer.MAX_VALUE) return Integer.MAX_VALUE;
        if (value < Integer.MIN_VALUE) return Integer.MIN_VALUE;
        return (int) value;
    }

    public static double parseDouble(String text) {
        if (text == null) return 0;
        String clean = text.replace(",", "").replace(" ", "").trim();
        if (clean.isEmpty()) return 0;
        try {
            double value = Double.parseDouble(clean);
            return Double.isNaN(value) || Double.isInfinite(value) ? 0 : value;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
