package com.norbenor.carmeets.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.norbenor.carmeets.app.CarMeetsApp;

/**
 * App log under one tag. Nothing is logged unless CarMeetsApp.IS_LOGGING_ENABLED is set; t() also
 * shows its message to the user as a toast.
 */
public class Logger {

    private static final String TAG = "CarMeets";

    public static void d(String message) {
        if (CarMeetsApp.IS_LOGGING_ENABLED) Log.d(TAG, String.valueOf(message));
    }

    public static void i(String message) {
        if (CarMeetsApp.IS_LOGGING_ENABLED) Log.i(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        if (CarMeetsApp.IS_LOGGING_ENABLED) Log.e(TAG, String.valueOf(message));
    }

    public static void e(String message, Exception e) {
        if (CarMeetsApp.IS_LOGGING_ENABLED) Log.e(TAG, String.valueOf(message), e);
    }

    /**
     * Logs the class and method that called it, e.g. "-> MapPageFragment.updateMapItemUI()".
     */
    public static void enter() {
        if (CarMeetsApp.IS_LOGGING_ENABLED) {
            StackTraceElement caller = new Throwable().getStackTrace()[1];
            String className = caller.getClassName();
            Log.d(TAG, "-> " + className.substring(className.lastIndexOf('.') + 1) + "." + caller.getMethodName() + "()");
        }
    }

    /**
     * Shows the message as a short toast, posted to the main thread, and logs it.
     */
    public static void t(String message) {
        d(message);
        CarMeetsApp app = CarMeetsApp.getInstance();
        if (app != null) {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, message, Toast.LENGTH_SHORT).show());
        }
    }
}
