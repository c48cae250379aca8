// Stand-in for BSImagePicker's Utils (not served): only the members this app calls.
package com.asksira.bsimagepicker;

import android.content.res.Resources;

/**
 * Unit conversion against the system display metrics.
 */
public final class Utils {

    private Utils() {
    }

    public static int dp2px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
