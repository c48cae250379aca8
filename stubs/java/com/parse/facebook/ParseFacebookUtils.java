// Stand-in for the Parse Facebook utils (com.parse.facebook, not served): Facebook sign-in can't be had here.
package com.parse.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.parse.LogInCallback;
import com.parse.ParseException;

import java.util.Collection;

/**
 * Facebook sign-in for Parse users. No Facebook login service is reachable, so every log-in
 * reports a failure to its callback (on the main thread, after the call returns) and no user.
 */
public final class ParseFacebookUtils {

    private ParseFacebookUtils() {
    }

    public static void initialize(Context context) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void logInWithReadPermissionsInBackground(Activity activity, Collection<String> permissions,
            LogInCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.done(null,
                new ParseException(ParseException.OTHER_CAUSE, "Facebook sign-in is not available")));
    }
}
