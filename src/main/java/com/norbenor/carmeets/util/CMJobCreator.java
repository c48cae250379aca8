/*
 * Maps a job tag to its job. Any tag starting with "e" gives EventNotificationJob, exactly
 * "club_counters" gives ClubCounterJob, and anything else gives null.
 */
package com.norbenor.carmeets.util;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class CMJobCreator implements JobCreator {
    @Override
    public Job create(String tag) {
        if (tag.startsWith("e")) {
            return new EventNotificationJob();
        } else if (tag.equals("club_counters")) {
            return new ClubCounterJob();
        }

        return null;
    }
}
