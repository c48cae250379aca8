// Stand-in for Firebase Performance's Trace: logs each trace's duration to logcat.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

public class Trace {
    private final String name;
    private long started;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        started = SystemClock.elapsedRealtime();
    }

    public void stop() {
        Log.i("Performance", name + ": " + (SystemClock.elapsedRealtime() - started) + " ms");
    }
}
