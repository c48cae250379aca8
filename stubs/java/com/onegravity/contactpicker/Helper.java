// Stand-in for the ContactPicker library's Helper (not served): only the members this app calls.
package com.onegravity.contactpicker;

/**
 * Small string checks shared by the picker classes.
 */
public final class Helper {

    private Helper() {
    }

    public static boolean isNullOrEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }
}
