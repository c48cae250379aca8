package com.norbenor.carmeets.util;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Hourly job that adds up the unread posts of the user's clubs (posts since each club's post count
 * was last cached) and reports the total to the server.
 */
public class ClubCounterJob extends Job {

    public static final String TAG = "club_counters";

    /**
     * Replaces any earlier schedule, so calling it on every start keeps one periodic job.
     */
    public static void schedule() {
        new JobRequest.Builder(TAG)
                .setPeriodic(TimeUnit.HOURS.toMillis(1))
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        if (User.me() == null) return Result.SUCCESS;

        ParseQuery<ParseObject> query = ParseQuery.getQuery(ClubMembership.KEY);
        query.whereEqualTo(ClubMembership.USER, User.me());
        query.whereEqualTo(ClubMembership.GRANTED, true);
        query.include(ClubMembership.CLUB);
        query.setLimit(1000);
        try {
            List<ParseObject> memberships = query.find();
            int unread = 0;
            for (ParseObject object : memberships) {
                ClubMembership membership = new ClubMembership(object);
                if (membership.club != null) unread += membership.club.unreadCount;
            }
            Logger.d("Unread club posts: " + unread);
            CarMeetsAPI.getInstance().reportUnreadCount(unread);
            return Result.SUCCESS;
        } catch (ParseException e) {
            Logger.e("Club counter failed", e);
            return Result.FAILURE;
        }
    }
}
