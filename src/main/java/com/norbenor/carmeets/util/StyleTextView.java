/*
 * Wraps strings in HTML bold or font-colour tags by plain concatenation, without escaping the text
 * or the colour value.
 */
package com.norbenor.carmeets.util;

public final class StyleTextView {
    public static String getBold(String _string) {
        return "<b>" + _string + "</b>";
    }

    public static String getSecondaryColor(String _string, String _color) {
        return "<font color='" + _color + "'>" + _string + "</font>";
    }

    public static String getWhiteColor(String _string) {
        return "<font color=#ffffff>" + _string + "</font>";
    }
}
