package com.norbenor.carmeets.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.service.DriveService;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Reminds the user, an hour before it starts, of an event they are interested in or attend. One
 * job per event, tagged "event_" plus its id (CMJobCreator maps tags starting with "e" here).
 */
public class EventNotificationJob extends Job {

    private static final String TAG_PREFIX = "event_";
    private static final String CHANNEL_ID = "event_reminder";
    private static final long REMINDER_BEFORE = TimeUnit.HOURS.toMillis(1);
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_START = "start";

    /**
     * Replaces the event's earlier reminder. An event that has already started gets none; one
     * starting within the hour is reminded of at once.
     */
    public static void scheduleInterested(Event event) {
        long now = System.currentTimeMillis();
        if (event.getId() == null || event.startTime <= now) return;

        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putString(EXTRA_ID, event.getId());
        extras.putString(EXTRA_NAME, event.name);
        extras.putLong(EXTRA_START, event.startTime);

        new JobRequest.Builder(TAG_PREFIX + event.getId())
                .setExact(Math.max(1, event.startTime - REMINDER_BEFORE - now))
                .setExtras(extras)
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }

    public static void cancelReminder(Event event) {
        JobManager.instance().cancelAllForTag(TAG_PREFIX + event.getId());
    }

    /**
     * The event is read again first: a deleted event is not reminded of, and one moved later is
     * rescheduled. If it cannot be read, the stored name and time are used.
     */
    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        PersistableBundleCompat extras = params.getExtras();
        String id = extras.getString(EXTRA_ID, "");
        String name = extras.getString(EXTRA_NAME, "");
        long start = extras.getLong(EXTRA_START, 0);
        try {
            Event event = new Event(ParseQuery.getQuery(Event.KEY).get(id));
            if (event.startTime - REMINDER_BEFORE > System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5)) {
                scheduleInterested(event);
                return Result.SUCCESS;
            }
            name = event.name;
            start = event.startTime;
        } catch (ParseException e) {
            if (e.getCode() == ParseException.OBJECT_NOT_FOUND) return Result.SUCCESS;
        }
        notify(getContext(), id, name, start);
        return Result.SUCCESS;
    }

    private static void notify(Context context, String id, String name, long start) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent intent = PendingIntent.getActivity(context, id.hashCode(),
                CarMeetsApp.getInstance().viewEventIntent(id), flags);

        NotificationCompat.Builder builder = DriveService.getNotificationBuilder(context, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
        builder.setSmallIcon(R.drawable.ic_notif)
                .setContentTitle(name)
                .setContentText("Starts at " + DateFormat.getTimeFormat(context).format(new Date(start)))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(intent);
        NotificationManagerCompat.from(context).notify((TAG_PREFIX + id).hashCode(), builder.build());
    }
}
