/*
 * Checks notifications end to end through Robolectric and the test backend. Most tests create the
 * acting users and then the receiving one, set up MainActivity and wait for the installation save.
 * They act through real screens or directly saved ParseObjects, then wait with inTray for the
 * matching tray entry. Where the list is checked, a test logs back in as the receiver and reads
 * NotificationsActivity's rows through listed. Small query helpers wrap checked exceptions in
 * AssertionError so they fit in wait lambdas. waitsForParse samples the main thread's stack for
 * blocking Parse waits.
 */
package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norbenor.carmeets.activity.DetailViewActivity;
import com.norbenor.carmeets.activity.EditEventActivity;
import com.norbenor.carmeets.activity.MainActivity;
import com.norbenor.carmeets.activity.NotificationsActivity;
import com.norbenor.carmeets.activity.SettingsActivity;
import com.norbenor.carmeets.activity.SubscriptionActivity;
import com.norbenor.carmeets.activity.TagActivity;
import com.norbenor.carmeets.activity.UserSubscriptionActivity;
import com.norbenor.carmeets.activity.ViewClubActivity;
import com.norbenor.carmeets.activity.ViewEventWithDriveActivity;
import com.norbenor.carmeets.activity.ViewMakeModelDetailActivity;
import com.norbenor.carmeets.activity.ViewProfileActivity;
import com.norbenor.carmeets.adapter.SubscriptionAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityDetailViewBinding;
import com.norbenor.carmeets.databinding.ActivityViewClubBinding;
import com.norbenor.carmeets.dialog.SubscriptionDialog;
import com.norbenor.carmeets.fragment.event.EventDiscussionFragment;
import com.norbenor.carmeets.fragment.event.EventDriveFragment;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Club;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.LikeDatabase;
import com.norbenor.carmeets.view.PollView;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

/**
 * Notifications: NotificationsActivity lists what was sent to the user and clears the
 * badge count, a new notification is pushed to the tray, and a SubscriptionDialog toggle saves a
 * subscription that SubscriptionActivity lists. What another user does to the user's post, club,
 * event and poll, what a host does with an event the user attends, and posts under what the user
 * turned notifications on for reach the user's tray and list in the app's words; the user's own
 * acts and what was turned off reach nobody.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * The application context, used to reach the notification manager and to build intents.
     */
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
        // Saved directly as the backend would store it: a follow from Finn to Nell, which must
        // raise Nell's unread count to 1 and push one tray entry.
        ParseObject follow = new ParseObject("Notification");
        follow.put("to", me);
        follow.put("user", fan);
        follow.put("type", "follow");
        follow.save();
        Backend.waitUntil(() -> unread(me) == 1);

        // Pushed by the backend, it is shown in the tray in the channel of its type.
        NotificationManager tray = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Backend.waitUntil(() -> shadowOf(tray).getAllNotifications().size() == 1);
        // The tray channel id equals the notification's type, here "follow".
        assertEquals("follow", shadowOf(tray).getAllNotifications().get(0).getChannelId());
        inTray("Finn", "started following you");

        NotificationsActivity notifications = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView list = notifications.findViewById(R.id.list);
        // The promotion and membership rows come first.
        Backend.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, notifications.findViewById(R.id.no_notifs).getVisibility());
        // Opening the list has already emptied the tray, and the wait below sees the unread count
        // reset to 0.
        assertEquals(0, shadowOf(tray).getAllNotifications().size());
        Backend.waitUntil(() -> unread(me) == 0);
    }

    @Test
    public void whatOthersDoToMyPostClubAndEventReachesMyTrayAndList() throws Exception {
        // Ann owns the post, its poll, the club and the event. Another user acts on each one
        // later, and every act must produce one tray entry for Ann.
        ParseUser me = Backend.newUser("Ann Author");
        ParseObject post = FeedsTest.post(me, "New widebody kit", "https://example.com/p.jpg");
        ParseObject poll = new ParseObject("Polls");
        poll.put("user", me);
        poll.put("options", Arrays.asList("Bronze", "Black"));
        poll.put("votes", Arrays.asList(0, 0));
        // The poll is unsaved when the post is saved, so Parse saves it along with the post, and
        // the detail screen can show it.
        post.put("poll", poll);
        post.save();
        Club club = ClubsTest.saveClub("Widebody Crew " + me.getObjectId(), false, "Show");
        Event meet = EventsTest.saveEvent("Kit Reveal", "Meet", 12, 12, 48);
        Robolectric.buildActivity(MainActivity.class).setup();
        Backend.installationSaved();

        // What I do on my own post tells nobody.
        DetailViewActivity mine = PostDetailTest.open(post);
        ActivityDetailViewBinding own = PostDetailTest.binding(mine);
        // Each press on the like widget waits until isSet reports true.
        Backend.waitUntil(() -> own.likeWidget.isSet());
        Backend.press(own.likeWidget);
        own.text.setText("Thanks all");
        own.send.performClick();   // shown only while the keyboard is up
        // Waiting until Ann's comment shows and her Like row exists puts her own acts on the
        // backend before Ben acts. listed(7) at the end then fails if either of them produced a
        // row.
        Backend.waitUntil(() -> PostDetailTest.comments(mine).mAdapter.getItemCount() == 1 && count("Like", "action", post) == 1);

        // Creating Ben signs him in, so the same post, opened again, is acted on by another user.
        Backend.newUser("Ben Buddy");
        DetailViewActivity detail = PostDetailTest.open(post);
        ActivityDetailViewBinding b = PostDetailTest.binding(detail);
        Backend.waitUntil(() -> b.likeWidget.isSet());
        Backend.press(b.likeWidget);
        inTray("Ben", "liked your post");
        b.text.setText("Looks mean");
        b.send.performClick();
        inTray("Ben", "commented on your post");
        RecyclerView comments = PostDetailTest.comments(detail).getView().findViewById(R.id.detail_components);
        // Reply is tapped on the first comment, Ann's. append rather than setText keeps any text
        // the reply tap placed in the field.
        Backend.press(ClubsTest.item(comments, 0).findViewById(R.id.reply));
        b.text.append("which kit?");
        b.send.performClick();
        inTray("Ben", "replied to your comment");
        // The follow button is pressed only while not yet liked, and it is rechecked on every
        // poll. A press the button ignored is therefore retried instead of switching a follow back
        // off.
        Backend.waitUntil(() -> { if (!b.follow.isLiked()) Backend.press(b.follow); return b.follow.isLiked(); });
        inTray("Ben", "started following you");
        RecyclerView parts = detail.findViewById(R.id.detail_components);
        PollView pollView = null;
        // Scans the detail rows in order until one holds a PollView, stopping at the end of the
        // adapter.
        for (int i = 0; pollView == null && i < parts.getAdapter().getItemCount(); i++) {
            pollView = DiscussionsTest.find(ClubsTest.item(parts, i), PollView.class, 0);
        }
        // Presses the option view inside the poll view's child 1.
        Backend.press(pollView.getChildAt(1).findViewById(R.id.option));
        inTray("Ben", "voted in your poll");

        // The club join and the event attendance below are Ben's acts as well, each checked in the
        // tray.
        Backend.press(ActivityViewClubBinding.bind(ClubsTest.openClub(club).findViewById(R.id.root)).joinClub);
        inTray("Ben", "joined your club");
        ViewEventWithDriveActivity event = Robolectric.buildActivity(ViewEventWithDriveActivity.class,
                CarMeetsApp.getInstance().viewEventIntent(meet.getId())).setup().get();
        TextView attend = event.findViewById(R.id.join);
        // The attend button is pressed only once its label reads "Attend Meet", which shows the
        // event has loaded.
        Backend.waitUntil(() -> "Attend Meet".contentEquals(attend.getText()));
        Backend.press(attend);
        inTray("Ben", "is attending your event");

        // Back to Ann with the password the test users share, so the list shows her notifications.
        ParseUser.logIn(me.getUsername(), "secret123");
        // Exactly seven rows, one per act of Ben's. Ann's own like and comment add none.
        List<String> rows = listed(7);
        for (String done : Arrays.asList("liked your post", "commented on your post", "replied to your comment",
                "started following you", "voted in your poll", "joined your club", "is attending your event")) {
            // Each row reads actor, message, then " · " and more text, so each act is matched by
            // that prefix.
            assertTrue(done, rows.stream().anyMatch(row -> row.startsWith("Ben " + done + " · ")));
        }
    }

    @Test
    public void postsUnderWhatITurnedNotificationsOnForReachMeUntilTurnedOff() throws Exception {
        ParseUser star = Backend.newUser("Stella Star");
        ParseObject listing = MarketplaceTest.forSale(star, star.getObjectId(), 9000);
        ParseUser tagger = Backend.newUser("Tia Tagger");
        ParseUser modeler = Backend.newUser("Mo Modeler");
        ParseUser clubber = Backend.newUser("Cal Clubber");
        Club club = ClubsTest.saveClub("Roadster Club " + clubber.getObjectId(), false, "Euro");
        // The second catalogue model, which Sid follows through a Like row with car2dbModel set.
        ParseObject model = GarageTest.catalogue()[1];
        ParseObject tag = new ParseObject("Tags");
        // The tag embeds the club user's id in lower case, so each run uses a new tag.
        tag.put("tag", "t" + clubber.getObjectId().toLowerCase());
        tag.save();
        // Sid is created last, so he is the signed-in user who follows, joins, bookmarks and turns
        // the bells on.
        ParseUser me = Backend.newUser("Sid Subscriber");
        ParseObject followed = new ParseObject("Like");
        followed.put("user", me);
        followed.put("car2dbModel", model);
        followed.save();
        Robolectric.buildActivity(MainActivity.class).setup();
        Backend.installationSaved();

        // Notifications turned on with the bell on the page of a person I follow, a club I joined,
        // a tag I follow and a car model I follow; a listing bookmarked.
        Backend.press(ProfilesTest.header(profile(star)).follow);
        // The follow must exist as a Like row with person set before the bell is used.
        Backend.waitUntil(() -> count("Like", "person", star) == 1);
        // Each call to profile builds a new page. This second page is the one whose bell is
        // pressed.
        turnOn(profile(star).findViewById(R.id.subscription), "person", star);
        ActivityViewClubBinding clubPage = ActivityViewClubBinding.bind(ClubsTest.openClub(club).findViewById(R.id.root));
        Backend.press(clubPage.joinClub);
        Backend.waitUntil(() -> clubPage.joinText.getText().toString().equals("Member"));
        turnOn(clubPage.subscription, "club", club.parseObject);
        TagActivity tagPage = Robolectric.buildActivity(TagActivity.class, new Intent().putExtra("TAG", tag.getString("tag"))
                .putExtra("TAG_OBJECT", tag)).setup().get();
        Backend.press(tagPage.findViewById(R.id.add_following_tag));
        turnOn(tagPage.findViewById(R.id.subscription), "tag", tag);
        // The static field is set before the activity is built, so the model is in place during
        // setup.
        ViewMakeModelDetailActivity.car2DbModel = new Car2DbModel(model);
        turnOn(Robolectric.buildActivity(ViewMakeModelDetailActivity.class).setup().get().findViewById(R.id.subscription), "car2dbModel", model);
        ImageView bookmark = MarketplaceTest.openListing(listing).findViewById(R.id.bookmark);
        // The bookmark is pressed only after it has a drawable. The wait then confirms a Bookmarks
        // row for the listing.
        Backend.waitUntil(() -> bookmark.getDrawable() != null);
        Backend.press(bookmark);
        Backend.waitUntil(() -> count("Bookmarks", "vehicle", listing) == 1);

        // Posts, as the app saves them, under each; a change to the bookmarked listing.
        post(star);
        inTray("Stella", "shared a new post");
        // post fills in the user, type "message" and fixed text, then the pairs given. Here the
        // club key ties the post to the club.
        post(clubber, "club", club.parseObject);
        inTray("Cal", "shared a new post in " + club.name);
        post(tagger, "tags", Arrays.asList(tag.getString("tag")));
        inTray("Tia", "shared a new post");
        ParseObject car = new ParseObject("Vehicles");
        car.put("owner", modeler);
        car.put("make", "Aardvark Motors");
        car.put("model", "Roadster");
        car.save();
        // The post names the model by id and links a vehicle whose make and model appear in the
        // tray text.
        post(modeler, "car2dbModel_ids", Arrays.asList(model.getObjectId()), "vehicle", car);
        inTray("Mo", "shared a new post of Aardvark Motors Roadster");
        // A price change on the bookmarked listing is shown as Stella's, the listing's owner.
        listing.put("price", 8500);
        listing.save();
        inTray("Stella", "A vehicle you bookmarked has changed");

        // Turned off, the club's posts tell me nothing more.
        Backend.press(clubPage.subscription);
        // Turning the bell off asks for confirmation. The positive button confirms it, and the
        // wait checks that the club subscription row is gone.
        Backend.press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Backend.waitUntil(() -> subscriptions("club", club.parseObject) == 0);
        // post returns the saved post, so the count checks that no Notification has that new club
        // post as its action.
        assertEquals(0, count("Notification", "action", post(clubber, "club", club.parseObject)));
        // So are the kinds turned off in the settings: a new follower tells me nothing.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Tapping the follow_notif row switches follow notifications off. Pausing the screen then
        // leads to the UserSettings row for Sid that is awaited below.
        Backend.press(SettingsTest.row((PreferenceFragmentCompat) settings.get().getSupportFragmentManager()
                .findFragmentById(R.id.settings), "follow_notif"));
        settings.pause();
        Backend.waitUntil(() -> count("UserSettings", "user", me) == 1);
        // Tia following Sid, saved as a Like with person set, must leave no follow Notification
        // for him.
        ParseObject follower = new ParseObject("Like");
        follower.put("user", tagger);
        follower.put("person", me);
        follower.save();
        assertEquals(0, ParseQuery.getQuery("Notification").whereEqualTo("to", me).whereEqualTo("type", "follow").count());

        ParseUser.logIn(me.getUsername(), "secret123");
        // Five rows: four posts and the listing change. The club post made after turn-off and the
        // new follower add none.
        List<String> rows = listed(5);
        for (String row : Arrays.asList("Stella shared a new post", "Cal shared a new post in " + club.name, "Tia shared a new post",
                "Mo shared a new post of Aardvark Motors Roadster", "Stella A vehicle you bookmarked has changed")) {
            assertTrue(row, rows.stream().anyMatch(shown -> shown.startsWith(row + " · ")));
        }
    }

    @Test
    public void whatTheHostDoesWithMyEventAndClubReachesMyTrayAndList() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ParseUser host = Backend.newUser("Hal Host");
        Club club = ClubsTest.saveClub("Hal's Crew " + host.getObjectId(), false, "Track");
        Event run = EventsTest.saveEvent("Canyon Run", "Meet", 14, 14, 0);
        run.parseObject.put(Event.IMAGE_FILE, new ParseFile("run.jpg", PostingTest.jpeg()));
        run.parseObject.save();
        // Amy is created after Hal, so she is the one who joins the club and attends the run.
        ParseUser me = Backend.newUser("Amy Attendee");
        Robolectric.buildActivity(MainActivity.class).setup();
        Backend.installationSaved();
        ActivityViewClubBinding clubPage = ActivityViewClubBinding.bind(ClubsTest.openClub(club).findViewById(R.id.root));
        Backend.press(clubPage.joinClub);
        Backend.waitUntil(() -> clubPage.joinText.getText().toString().equals("Member"));
        TextView attend = Robolectric.buildActivity(ViewEventWithDriveActivity.class,
                CarMeetsApp.getInstance().viewEventIntent(run.getId())).setup().get().findViewById(R.id.join);
        Backend.waitUntil(() -> "Attend Meet".contentEquals(attend.getText()));
        Backend.press(attend);
        // The Attendance row is awaited before switching users, so the host's later acts find Amy
        // attending.
        Backend.waitUntil(() -> count("Attendance", "event", run.parseObject) == 1);

        // Back to Hal. The edits, comment, drive and posts below are his, and their entries show
        // up in this device's tray.
        ParseUser.logIn(host.getUsername(), "secret123");
        EditEventActivity edit = Robolectric.buildActivity(EditEventActivity.class,
                new Intent().putExtra("id", run.getId())).setup().get();
        EditText description = edit.findViewById(R.id.desc);
        // Waits until the loaded description fills the field, then replaces it.
        Backend.waitUntil(() -> description.length() > 0);
        description.setText("Meet at the top at nine");
        Backend.press(edit.findViewById(R.id.create));
        inTray("Hal", "New description for Canyon Run");

        ViewEventWithDriveActivity page = Robolectric.buildActivity(ViewEventWithDriveActivity.class,
                CarMeetsApp.getInstance().viewEventIntent(run.getId())).setup().get();
        ViewPager pager = page.findViewById(R.id.pager);
        // Idling the main looper after the page change lets the pager attach that page's fragment
        // before it is looked up.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        View talk = EventsTest.fragment(page.getSupportFragmentManager(), EventDiscussionFragment.class).getView();
        Backend.waitUntil(() -> talk.findViewById(R.id.send).hasOnClickListeners());   // set once the event has loaded
        ((EditText) talk.findViewById(R.id.text)).setText("Bring water");
        talk.findViewById(R.id.send).performClick();   // shown only while the keyboard is up
        inTray("Hal", "New comment in Canyon Run");
        // Page 1 holds the drive fragment, and the idle again lets it attach before its start
        // button is found.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Backend.press(EventsTest.fragment(page.getSupportFragmentManager(), EventDriveFragment.class).getView().findViewById(R.id.start));
        inTray("Hal", "The drive has started for Canyon Run");
        // A post of type photo_event linked to the run reaches attendees as "New post in".
        post(host, "type", "photo_event", "event", run.parseObject);
        inTray("Hal", "New post in Canyon Run");

        // An event created in code in Hal's club, starting three days from now and lasting four
        // hours, which Amy hears about as a member.
        Event next = new Event();
        next.name = "Track Day";
        next.description = "Laps";
        next.type = "Track";
        next.club = club;
        next.location = new ParseGeoPoint(14, 14);
        next.startTime = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(3);
        next.endTime = next.startTime + TimeUnit.HOURS.toMillis(4);
        next.save(null);
        inTray("Hal", "is hosting an event in your club");

        // Brought to an end, the run thanks those who attended it.
        run.parseObject.put(Event.END_TIME, new Date(System.currentTimeMillis() + 1000));
        // The new end time is one second from now. This save changes the time, giving "New time",
        // and ends the run, giving the thank-you.
        run.parseObject.save();
        inTray("Hal", "New time for Canyon Run");
        // The thank-you entry has its own title and text, not the host's name.
        inTray("Thanks for attending Canyon Run", "Share your photos and videos from the event!");

        ParseUser.logIn(me.getUsername(), "secret123");
        // Seven rows, one per host act above. The thank-you row is matched by its title.
        List<String> rows = listed(7);
        for (String row : Arrays.asList("Hal New description for Canyon Run", "Hal New comment in Canyon Run",
                "Hal The drive has started for Canyon Run", "Hal New post in Canyon Run", "Hal is hosting an event in your club",
                "Hal New time for Canyon Run", "Thanks for attending Canyon Run")) {
            assertTrue(row, rows.stream().anyMatch(shown -> shown.startsWith(row + " · ")));
        }
    }

    @Test
    public void subscriptionDialogSavesWhatSubscriptionsList() throws Exception {
        ParseUser star = Backend.newUser("Stella Star");
        ParseUser me = Backend.newUser("Sid Subscriber");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        // The settings row starts SubscriptionActivity. Its intent is kept so the same screen can
        // be built later.
        fragment.findPreference("subscription").performClick();
        Intent subscriptions = shadowOf(settings).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), subscriptions.getComponent().getClassName());

        Intent open = new Intent(app, ViewProfileActivity.class).putExtra(ViewProfileActivity.ID, star.getObjectId());
        ActivityController<ViewProfileActivity> controller = Robolectric.buildActivity(ViewProfileActivity.class, open).setup();
        ViewProfileActivity profile = controller.get();
        // The last argument tells whether the user is already subscribed: false shows "Notify Me",
        // and true shows "Unsubscribe", as the asserts show.
        SubscriptionDialog dialog = new SubscriptionDialog("user", star, false);
        dialog.showNow(profile.getSupportFragmentManager(), "user");
        TextView notify = dialog.getView().findViewById(R.id.notify_button);
        assertEquals("Notify Me", notify.getText().toString());
        notify.performClick();
        assertEquals("Unsubscribe", notify.getText().toString());
        // The label flips at once on the tap, while the saved row only appears later, so its count
        // is awaited.
        Backend.waitUntil(() -> subscriptionCount(me, star) == 1);

        SubscriptionActivity list = Robolectric.buildActivity(SubscriptionActivity.class, subscriptions).setup().get();
        RecyclerView rows = list.findViewById(R.id.list);
        // One row, for the person just subscribed to.
        Backend.waitUntil(() -> rows.getAdapter().getItemCount() == 1);

        // The popup for a subscribed user offers to unsubscribe, which removes the row.
        SubscriptionDialog again = new SubscriptionDialog("user", star, true);
        again.showNow(profile.getSupportFragmentManager(), "again");
        TextView unsubscribe = again.getView().findViewById(R.id.notify_button);
        assertEquals("Unsubscribe", unsubscribe.getText().toString());
        unsubscribe.performClick();
        Backend.waitUntil(() -> subscriptionCount(me, star) == 0);
        // The profile is torn down before UserSubscriptionActivity is built, and only the presence
        // of its back view is checked.
        controller.pause().stop().destroy();
        assertNotNull(Robolectric.buildActivity(UserSubscriptionActivity.class).setup().get().findViewById(R.id.back));
    }

    @Test
    public void subscriptionsListPeopleClubsAndTagsWithoutWaitingForTheServer() throws Exception {
        ParseUser clubber = Backend.newUser("Cal Clubber");
        Club club = ClubsTest.saveClub("Bell Club " + clubber.getObjectId(), false, "Euro");
        ParseObject tag = new ParseObject("Tags");
        tag.put("tag", "t" + clubber.getObjectId().toLowerCase());
        tag.save();
        ParseUser me = Backend.newUser("Sid Subscriber");
        // Key and target pairs: one subscription each to a person, a club and a tag, all of type
        // post and turned on.
        Object[] targets = {"person", clubber, "club", club.parseObject, "tag", tag};
        for (int i = 0; i < targets.length; i += 2) {
            ParseObject sub = new ParseObject("NotificationSubscriptions");
            sub.put("user", me);
            sub.put((String) targets[i], targets[i + 1]);
            sub.put("type", "post");
            sub.put("turn_on", true);
            sub.save();
        }
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings)).findPreference("subscription").performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        List<String> titles = new ArrayList<>();
        // The whole screen setup runs inside waitsForParse. Any blocking Parse wait made from
        // SubscriptionAdapter while the rows are drawn fails the assertion.
        assertFalse("the list waits for the server while it draws its rows", waitsForParse(SubscriptionAdapter.class, () -> {
            RecyclerView rows = Robolectric.buildActivity(SubscriptionActivity.class, open).setup().get().findViewById(R.id.list);
            Backend.waitUntil(() -> rows.getAdapter().getItemCount() == 3);
            for (int i = 0; i < 3; i++) titles.add(((TextView) ClubsTest.item(rows, i).findViewById(R.id.subscription_title)).getText().toString());
        }));
        // A person is listed by first name, a club by its name and a tag with a leading '#'.
        // containsAll ignores row order.
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("Cal", club.name, "#" + tag.getString("tag"))));
    }

    /**
     * Runs the step on this thread, the main one, while another thread watches it, and tells
     * whether it ever stood there waiting for a Parse call made from the class given.
     */
    static boolean waitsForParse(Class<?> caller, Runnable step) throws InterruptedException {
        // Captured on this thread before the watcher starts, so the other thread samples this
        // thread's stack.
        Thread main = Thread.currentThread();
        // done stops the watcher and waited records a hit. The atomics make each thread's writes
        // visible to the other.
        AtomicBoolean done = new AtomicBoolean(), waited = new AtomicBoolean();
        Thread watcher = new Thread(() -> {
            // Samples the main stack over and over until done is set.
            while (!done.get()) {
                List<String> frames = Arrays.stream(main.getStackTrace()).map(f -> f.getClassName() + "." + f.getMethodName()).collect(Collectors.toList());
                // A hit needs the Parse wait frame and a frame of the caller class in the same
                // sample. startsWith also matches the caller's nested and anonymous classes, whose
                // names begin with its own.
                if (frames.contains("com.parse.ParseTaskUtils.wait") && frames.stream().anyMatch(f -> f.startsWith(caller.getName()))) waited.set(true);
            }
        });
        watcher.start();
        try {
            step.run();
        } finally {
            // Stops and joins the watcher even if the step throws, so no thread keeps spinning.
            // Joining also makes the watcher's last write to waited visible here.
            done.set(true);
            watcher.join();
        }
        return waited.get();
    }

    @Test
    public void subscriptionPopupRebuiltAfterARotationCloses() throws Exception {
        ParseUser star = Backend.newUser("Rory Rotated");
        Backend.newUser("Fay Follower");
        ActivityController<ViewProfileActivity> controller = Robolectric.buildActivity(ViewProfileActivity.class,
                new Intent(app, ViewProfileActivity.class).putExtra(ViewProfileActivity.ID, star.getObjectId())).setup();
        ProfilesTest.waitFor(() -> controller.get().findViewById(R.id.profile_pager) != null
                && ((ViewPager) controller.get().findViewById(R.id.profile_pager)).getAdapter() != null
                && LikeDatabase.getInstance().hasMyLike(star.getObjectId()));   // the follow button takes taps once it knows
        Backend.press(ProfilesTest.header(controller.get()).follow);   // following opens the popup
        // Idling would play its seven-second countdown to the end: frames from here on wait for the clock.
        ShadowChoreographer.setPaused(true);
        // Commits the pending popup transaction now, since no idling follows, and the fragment
        // tagged "user" can then be found.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("user"));
        // Play services, absent here, show an error dialog that cannot be rebuilt: it is closed first.
        ((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("GooglePlayServicesErrorDialog")).dismiss();
        controller.recreate();   // as on rotation: the open popup is rebuilt by the framework
        // Idling runs the rebuilt activity's queued work before the popup is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        // After rebuilding, no fragment tagged "user" may remain.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("user"));
        controller.pause().stop().destroy();
    }

    /** Waits until the tray shows a notification with this title and text. */
    private void inTray(String title, String text) {
        // The wait polls every notification in the tray.
        NotificationManager tray = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Title and text must match on the same notification. String.valueOf turns a null title or
        // text into "null", so the match fails and polling goes on instead of throwing.
        Backend.waitUntil(() -> shadowOf(tray).getAllNotifications().stream().anyMatch(n ->
                title.equals(String.valueOf(shadowOf(n).getContentTitle())) && text.equals(String.valueOf(shadowOf(n).getContentText()))));
    }

    /** The rows NotificationsActivity lists for the signed-in user, once it lists this many. */
    private static List<String> listed(int count) {
        // Builds a new screen on each call, for whoever is signed in at that moment.
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        // The first two items are the promotion and membership rows, so count notifications need 2
        // + count items. The wait uses >=, and the exact assert below fails on any extra rows.
        Backend.waitUntil(() -> list.getAdapter().getItemCount() >= 2 + count);
        // Reads from index 2, so only notification rows are collected.
        for (int i = 2; i < list.getAdapter().getItemCount(); i++) {
            rows.add(((TextView) ClubsTest.item(list, i).findViewById(R.id.message)).getText().toString());
        }
        assertEquals(rows.toString(), count, rows.size());
        return rows;
    }

    /** A post of the user, with the fields given, as the app saves it. */
    private static ParseObject post(ParseUser user, Object... keyValues) throws Exception {
        // Saved as an Action of type "message" with fixed text. The pairs are put afterwards, so
        // they can add fields or replace these, as with type photo_event.
        ParseObject post = new ParseObject("Action");
        post.put("user", user);
        post.put("type", "message");
        post.put("message", "Out for a drive");
        // Expects an even number of arguments: a key string, then its value.
        for (int i = 0; i < keyValues.length; i += 2) post.put((String) keyValues[i], keyValues[i + 1]);
        post.save();
        return post;
    }

    /** The person's profile page, once it shows its pages. */
    private static ViewProfileActivity profile(ParseUser person) {
        ViewProfileActivity page = Robolectric.buildActivity(ViewProfileActivity.class,
                new Intent().putExtra(ViewProfileActivity.ID, person.getObjectId())).setup().get();
        // Returns once the pager exists and has its adapter, which the follow and bell lookups on
        // this page rely on.
        ProfilesTest.waitFor(() -> page.findViewById(R.id.profile_pager) != null
                && ((ViewPager) page.findViewById(R.id.profile_pager)).getAdapter() != null);
        return page;
    }

    /** Presses the bell a page shows for what it is about, which turns its notifications on. */
    private static void turnOn(View bell, String key, ParseObject target) {
        // The bell is pressed only once it shows. The count then confirms one subscription row for
        // the signed-in user with this key and target.
        Backend.waitUntil(() -> bell.getVisibility() == View.VISIBLE);
        Backend.press(bell);
        Backend.waitUntil(() -> subscriptions(key, target) == 1);
    }

    private static int count(String cls, String key, ParseObject target) {
        try {
            // Wraps the checked exception in AssertionError so the call fits inside the wait
            // lambdas.
            return PostDetailTest.count(cls, key, target);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int unread(ParseUser user) {
        try {
            // Fetches the user fresh by id, so the count comes from the backend rather than the
            // local object.
            return ParseUser.getQuery().get(user.getObjectId()).getInt("unread_notification_count");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int subscriptionCount(ParseUser user, ParseUser person) {
        try {
            // Counts subscriptions for the given user, not the signed-in one, so it gives the same
            // result whoever is logged in.
            return ParseQuery.getQuery("NotificationSubscriptions").whereEqualTo("user", user).whereEqualTo("person", person).count();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The signed-in user's subscriptions to the target. */
    private static int subscriptions(String key, ParseObject target) {
        try {
            // Uses whoever is signed in at each call, so the result depends on the user logged in
            // when it is polled.
            return ParseQuery.getQuery("NotificationSubscriptions").whereEqualTo("user", ParseUser.getCurrentUser())
                    .whereEqualTo(key, target).count();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
