package com.norbenor.carmeets.util;

import com.norbenor.carmeets.app.CarMeetsApp;

import java.util.concurrent.TimeUnit;

/**
 * Re-verifies the signed-in user's Nitro membership every hour while the app runs, so a purchase
 * or a lapsed subscription shows without a restart.
 */
public class MembershipMonitor extends PeriodicWatcher {

    private static MembershipMonitor sInstance;

    /**
     * The first check runs one hour after start, since the app verifies on opening.
     */
    public MembershipMonitor() {
        super(TimeUnit.HOURS.toMillis(1));
    }

    public static MembershipMonitor getInstance() {
        if (sInstance == null) sInstance = new MembershipMonitor();
        return sInstance;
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
