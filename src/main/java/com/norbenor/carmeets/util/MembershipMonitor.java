package com.norbenor.carmeets.util;

import com.norbenor.carmeets.app.CarMeetsApp;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Re-verifies the signed-in user's Nitro membership every hour while the app runs, so a purchase
 * or a lapsed subscription shows without a restart.
 */
public class MembershipMonitor implements EventWatcher {

    private static final long CHECK_INTERVAL = TimeUnit.HOURS.toMillis(1);

    private static MembershipMonitor sInstance;

    private Timer mTimer;

    public static MembershipMonitor getInstance() {
        if (sInstance == null) sInstance = new MembershipMonitor();
        return sInstance;
    }

    /**
     * A second start while running schedules nothing. The first check runs one interval later,
     * since the app verifies on opening.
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
            }, CHECK_INTERVAL, CHECK_INTERVAL);
        }
    }

    @Override
    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
    }

    @Override
    public void resetTimer() {
        stop();
        start();
    }

    /**
     * A failure is logged and the next tick tries again.
     */
    @Override
    public void processing() {
        if (User.me() == null) return;
        try {
            CarMeetsApp.getInstance().verifyMembershipInternal();
        } catch (RuntimeException e) {
            Logger.e("Membership check failed", e);
        }
    }
}
