package com.norbenor.carmeets.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * An EventWatcher whose processing() runs on its own timer every interval between start() and
 * stop(), the first run one interval after start().
 */
public abstract class PeriodicWatcher implements EventWatcher {

    private final long mInterval;
    private Timer mTimer;

    protected PeriodicWatcher(long interval) {
        mInterval = interval;
    }

    /**
     * A second start while running schedules nothing.
     */
    @Override
    public void start() {
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    processing();
                }
            }, mInterval, mInterval);
        }
    }

    @Override
    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
    }
}
