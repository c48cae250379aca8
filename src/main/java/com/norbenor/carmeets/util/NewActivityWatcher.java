package com.norbenor.carmeets.util;

import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.event.NewActivityButtonEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * While the following feed is open, checks every minute whether someone else has posted to it
 * since it was last loaded, and then posts NewActivityButtonEvent once.
 */
public class NewActivityWatcher extends PeriodicWatcher {

    private static final long MIN_CHECK_GAP = TimeUnit.SECONDS.toMillis(10);
    private static final int CHECK_SIZE = 10;

    private static NewActivityWatcher sInstance;

    private long mLoadedAt = System.currentTimeMillis();
    private long mLastCheck;
    private boolean mFound;

    private NewActivityWatcher() {
        super(TimeUnit.MINUTES.toMillis(1));
    }

    public static NewActivityWatcher getInstance() {
        if (sInstance == null) sInstance = new NewActivityWatcher();
        return sInstance;
    }

    /**
     * The feed was just loaded: only posts newer than now count from here on.
     */
    @Override
    public void resetTimer() {
        mLoadedAt = System.currentTimeMillis();
        mFound = false;
    }

    @Override
    public void processing() {
        if (mFound || User.me() == null) return;
        mLastCheck = System.currentTimeMillis();
        long loadedAt = mLoadedAt;
        CarMeetsAPI.getInstance().getFollowingFeed(CHECK_SIZE, 0, new ActionCallback() {
            @Override
            public void onSuccess(List<Action> actions) {
                for (Action action : actions) {
                    if (action.parseObject != null && action.parseObject.getCreatedAt() != null
                            && action.parseObject.getCreatedAt().getTime() > loadedAt
                            && action.user != null && !action.user.hasSameId(User.me())) {
                        if (!mFound && loadedAt == mLoadedAt) {
                            mFound = true;
                            EventBus.getDefault().post(new NewActivityButtonEvent());
                        }
                        return;
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                Logger.d("New activity check failed: " + e.getMessage());
            }
        });
    }

    /**
     * Called while the user is at the bottom of the feed (first visible row, pages loaded, page
     * size). Once past the first page, the check runs at once rather than on the next tick, at
     * most every ten seconds.
     */
    public void screenMonitor(int index, int skip, int pageSize) {
        if (index >= pageSize && skip > 0 && System.currentTimeMillis() - mLastCheck > MIN_CHECK_GAP) {
            processing();
        }
    }
}
