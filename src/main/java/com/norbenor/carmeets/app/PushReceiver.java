/*
 * Receives push broadcasts, reads the JSON payload from the com.parse.Data extra and routes it by
 * key. A notificationId or chatId starts a background fetch of that record; any other payload goes
 * to the superclass. On a successful fetch the record is wrapped and shown as a system
 * notification through displayNotification, which opens a target screen via a back-stack-aware
 * PendingIntent. The chat path always posts a ChatEvent, and the non-custom notification path
 * posts a PushEvent, both on the default EventBus. Static refresh flags on ChatThreadsActivity and
 * CarMeetsAPI are set as side effects.
 */
package com.norbenor.carmeets.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.ChatActivity;
import com.norbenor.carmeets.activity.ChatThreadsActivity;
import com.norbenor.carmeets.activity.NotificationsActivity;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.event.ChatEvent;
import com.norbenor.carmeets.event.PushEvent;
import com.norbenor.carmeets.util.ChatMessage;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.Notification;
import com.parse.ParseObject;
import com.parse.ParsePushBroadcastReceiver;
import com.parse.ParseQuery;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PushReceiver extends ParsePushBroadcastReceiver {
    @Override
    protected void onPushReceive(Context context, Intent intent) {
        Logger.enter();
        try {
            // The JSONObject constructor throws when the extra is absent or is not valid JSON; the
            // catch below logs this to Crashlytics and the push is dropped.
            JSONObject push = new JSONObject(intent.getStringExtra("com.parse.Data"));
            Logger.i("push: " + push.toString());
            // notificationId is checked first, so a payload carrying both keys is handled only as
            // a notification.
            if (push.has("notificationId")) {
                handleNotification(context, push);
            } else if (push.has("chatId")) {
                handleChat(context, push);
            }
            else {
                // Payloads with neither key fall back to the library's default push handling.
                super.onPushReceive(context, intent);
            }
        } catch (Exception e){
            FirebaseCrashlytics.getInstance().log(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Fetches the Message whose objectId is the payload's chatId. If chatId is missing it becomes
     * an empty string, which matches no record, so the callback only logs an error.
     */
    private void handleChat(Context context, JSONObject push) {
        String id = push.optString("chatId", "");
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Message");
        query.whereEqualTo("objectId", id);

        // include returns the sender object's fields along with the message, so message.sender can
        // be read without a separate fetch.
        query.include("sender");

        // This callback runs after the query completes, which is after onPushReceive has already
        // returned.
        query.getFirstInBackground((object, e) -> {
            if (e == null) {
                ChatMessage message = new ChatMessage(object);
                // optJSONObject returns null when alert is missing or is a plain string, which
                // leaves the CarMeets title and an empty body.
                JSONObject alert = push.optJSONObject("alert");
                String title = "CarMeets";
                String description = "";
                if (alert != null) {
                    title = alert.optString("title", "CarMeets");
                    description = alert.optString("body", "");
                }

                EventBus.getDefault().post(new ChatEvent(message));
                ChatThreadsActivity.forceRefresh = true;
                // No notification is shown when the sender's id equals ChatActivity.currentUserId;
                // the event and refresh flag above are set either way.
                if (!ChatActivity.currentUserId.equals(message.sender.getObjectId())) {
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("id", message.sender.getObjectId());
                    intent.putExtra("forceMarkUnread", true);

                    // Every chat notification uses the single chat channel id.
                    displayNotification(context, intent, title, description, "Chat", "chat");
                }
            } else {
                Logger.e("Failed to fetch Notification");
            }

        });
    }

    /**
     * Fetches the Notification record named by notificationId, with its related pointers loaded,
     * then shows it in one of two ways depending on its type.
     */
    private void handleNotification(Context context, JSONObject push) {
        String notificationId = push.optString("notificationId", "");
        ParseQuery<ParseObject> notificationQuery = ParseQuery.getQuery("Notification");
        notificationQuery.whereEqualTo("objectId", notificationId);

        // Each include loads the pointed-to object in the same query, so the Notification wrapper
        // and its getters can read those fields directly.
        notificationQuery.include("action");
        notificationQuery.include("comment");
        notificationQuery.include("vehicle");
        notificationQuery.include("club");
        notificationQuery.include("event");
        notificationQuery.include("user");
        notificationQuery.include("to");

        notificationQuery.getFirstInBackground((object, e) -> {
            if (e == null) {
                Notification notification = new Notification(object);
                JSONObject alert = push.optJSONObject("alert");
                String title = "CarMeets";
                String description = "";
                if (alert != null) {
                    title = alert.optString("title", "CarMeets");
                    description = alert.optString("body", "");
                }

                // Custom notifications take their target, title and subtitle from the record's
                // engagement getters and ignore the push alert text; no PushEvent is posted for
                // them.
                if (notification.type.equals("custom")) {
                    displayNotification(context, notification.getEngagementIntent(context),notification.getEngagementTitle(),
                            notification.getEngagementSubtitle(), notification.getEngagementTitle(), notification.type);
                }
                else {
                    // Other types open NotificationsActivity. The channel name is the short
                    // description, or default when that is empty, and the channel id is the
                    // notification type, so on Android O and later each type gets its own channel.
                    Intent intent = new Intent(context, NotificationsActivity.class);
                    String typeIntent = notification.getShortDescription();
                    displayNotification(context, intent, title, description, typeIntent.isEmpty() ? "default" : typeIntent, notification.type);
                    EventBus.getDefault().post(new PushEvent(notification));
                }
                // Runs after either branch above; for club_accept it marks memberships stale and
                // starts a refresh with no callback.
                if (notification.type.equals("club_accept")) {
                    CarMeetsAPI.sRefreshClubMemberships = true;
                    CarMeetsAPI.getInstance().refreshClubMemberships(null);
                }
            } else {
                Logger.e("Failed to fetch Notification");
            }
        });
    }

    /**
     * On Android O and later the channel is created before posting; creating a channel whose id
     * already exists is allowed, so this runs on every call. Only NullPointerException is caught
     * and logged, so any other exception propagates into the calling fetch callback.
     */
    private void displayNotification(Context context, Intent intent, String title, String message, String channelDescription, String channelId){
        try {
            // addNextIntentWithParentStack adds the target's declared parent activities, so
            // pressing back from the target returns through those screens.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntentWithParentStack(intent);

            // The request code is the notification id, so each visible notification keeps its own
            // PendingIntent and extras.
            int notificationId = getId();
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

            // The single-argument builder sets no channel; on Android O and later the channel id
            // is set below, before build.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.drawable.ic_notif)
                    .setContentTitle(title)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setColor(context.getResources().getColor(R.color.colorAccent))
                    .setContentIntent(pendingIntent);

            // A null or empty message leaves the content text unset, so the notification shows
            // only its title.
            if (!TextUtils.isEmpty(message)) {
                builder.setContentText(message);
            }

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelDescription, NotificationManager.IMPORTANCE_DEFAULT);

                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.GREEN);

                notificationChannel.enableVibration(true);

                notificationManager.createNotificationChannel(notificationChannel);
                builder.setChannelId(channelId);
            }
            // notify replaces any shown notification with the same id, so two pushes within the
            // same second leave only one visible.
            notificationManager.notify(notificationId, builder.build());
        } catch (NullPointerException e){
            FirebaseCrashlytics.getInstance().log(e.toString());
        }
    }

    /**
     * Turns the current time into an int of the form day, hour, minute, second: at 14:05:09 on the
     * 27th, ddHHmmss gives 27140509. The largest possible value, 31235959, fits in an int, and a
     * leading zero simply drops, so the 5th yields a seven-digit id. Ids repeat from month to
     * month and are equal for calls within the same second.
     */
    public int getId(){
        Date now = new Date();
        return Integer.parseInt(new SimpleDateFormat("ddHHmmss",  Locale.US).format(now));
    }
}
