package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.activity.MainActivity;
import com.norbenor.carmeets.activity.NotificationsActivity;
import com.norbenor.carmeets.activity.SettingsActivity;
import com.norbenor.carmeets.activity.SubscriptionActivity;
import com.norbenor.carmeets.activity.UserSubscriptionActivity;
import com.norbenor.carmeets.activity.ViewProfileActivity;
import com.norbenor.carmeets.dialog.SubscriptionDialog;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 16, notifications: NotificationsActivity lists what was sent to the user and clears the
 * badge count, a new notification is pushed to the tray, and a SubscriptionDialog toggle saves a
 * subscription that SubscriptionActivity lists.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void grantNetworkState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @After
    public void forgetSubscribers() {
        Backend.freshEventBus();
    }

    @Test
    public void listedPushedAndBadgeCleared() throws Exception {
        ParseUser fan = Backend.newUser("Finn Fan");
        ParseUser me = Backend.newUser("Nell Notified");
        // The launcher subscribes this device to my pushes.
        Robolectric.buildActivity(MainActivity.class).setup();
        Backend.installationSaved();
        ParseObject follow = new ParseObject("Notification");
        follow.put("to", me);
        follow.put("user", fan);
        follow.put("type", "follow");
        follow.save();
        Backend.waitUntil(() -> unread(me) == 1);

        // Pushed by the backend, it is shown in the tray in the channel of its type.
        NotificationManager tray = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Backend.waitUntil(() -> shadowOf(tray).getAllNotifications().size() == 1);
        assertEquals("follow", shadowOf(tray).getAllNotifications().get(0).getChannelId());

        NotificationsActivity notifications = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView list = notifications.findViewById(R.id.list);
        // The promotion and membership rows come first.
        Backend.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, notifications.findViewById(R.id.no_notifs).getVisibility());
        assertEquals(0, shadowOf(tray).getAllNotifications().size());
        Backend.waitUntil(() -> unread(me) == 0);
    }

    @Test
    public void subscriptionDialogSavesWhatSubscriptionsList() throws Exception {
        ParseUser star = Backend.newUser("Stella Star");
        ParseUser me = Backend.newUser("Sid Subscriber");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        fragment.findPreference("subscription").performClick();
        Intent subscriptions = shadowOf(settings).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), subscriptions.getComponent().getClassName());

        Intent open = new Intent(app, ViewProfileActivity.class).putExtra(ViewProfileActivity.ID, star.getObjectId());
        ActivityController<ViewProfileActivity> controller = Robolectric.buildActivity(ViewProfileActivity.class, open).setup();
        ViewProfileActivity profile = controller.get();
        SubscriptionDialog dialog = new SubscriptionDialog("user", star, false);
        dialog.showNow(profile.getSupportFragmentManager(), "user");
        TextView notify = dialog.getView().findViewById(R.id.notify_button);
        assertEquals("Notify Me", notify.getText().toString());
        notify.performClick();
        assertEquals("Unsubscribe", notify.getText().toString());
        Backend.waitUntil(() -> subscriptionCount(me, star) == 1);

        SubscriptionActivity list = Robolectric.buildActivity(SubscriptionActivity.class, subscriptions).setup().get();
        RecyclerView rows = list.findViewById(R.id.list);
        Backend.waitUntil(() -> rows.getAdapter().getItemCount() == 1);

        // The popup for a subscribed user offers to unsubscribe, which removes the row.
        SubscriptionDialog again = new SubscriptionDialog("user", star, true);
        again.showNow(profile.getSupportFragmentManager(), "again");
        TextView unsubscribe = again.getView().findViewById(R.id.notify_button);
        assertEquals("Unsubscribe", unsubscribe.getText().toString());
        unsubscribe.performClick();
        Backend.waitUntil(() -> subscriptionCount(me, star) == 0);
        controller.pause().stop().destroy();
        assertNotNull(Robolectric.buildActivity(UserSubscriptionActivity.class).setup().get().findViewById(R.id.back));
    }

    private static int unread(ParseUser user) {
        try {
            return ParseUser.getQuery().get(user.getObjectId()).getInt("unread_notification_count");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int subscriptionCount(ParseUser user, ParseUser person) {
        try {
            return ParseQuery.getQuery("NotificationSubscriptions").whereEqualTo("user", user).whereEqualTo("person", person).count();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
