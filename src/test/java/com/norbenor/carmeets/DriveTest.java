/*
 * Robolectric tests of DriveActivity and DriveService exchanging data over Ably realtime channels.
 * A second AblyRealtime client acts as another driver's phone: it publishes on the "main" and
 * "drive" channels and, in the first test, listens on "drive" to see what this phone sends. Each
 * test grants location permissions, makes its users, sets the app's position, then builds the
 * screen and creates DriveService by hand; two tests destroy the service in a finally block.
 * Checks read the screen's views, the drivers sheet through shownDrivers, or the screen's private
 * drivers list through heard.
 */
package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.activity.DriveActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.dialog.DriversDialog;
import com.norbenor.carmeets.dialog.HazardDialog;
import com.norbenor.carmeets.service.DriveService;
import com.norbenor.carmeets.util.DriveUtils;
import com.norbenor.carmeets.util.User;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.ably.lib.realtime.AblyRealtime;
import io.ably.lib.realtime.Channel;

/**
 * Drive: DriveActivity and DriveService share the driver's position live on the realtime
 * channels, show another driver, and report a hazard.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveTest {
    /**
     * The fixed window size and density set how many lines the dispatch panel shows and where the
     * Speak button lands, both checked below.
     */
    @Test
    @Config(qualifiers = "w360dp-h592dp-xxhdpi")   // a 1080x1920 phone's window below its status and navigation bars
    public void publicDriveSharesPositionSeesDriversAndReportsHazard() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE);
        ParseUser other = Backend.newUser("Otto Other");
        // One of 300 latitudes from 20.0 to 49.9 in steps of 0.1, as in DriveRouteTest.
        double lat = 20 + Math.floor(Math.random() * 300) / 10;
        // The other user gets a saved DrivingStatus with isDriving true before this test's own
        // user is made.
        ParseObject status = new ParseObject("DrivingStatus");
        status.put("user", other);
        status.put("isDriving", true);
        status.save();
        ParseUser me = Backend.newUser("Dora Driver");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(-100.5);
        CarMeetsApp.getInstance().updateLocation(here);

        AblyRealtime otherClient = new AblyRealtime("other-driver");
        Channel drive = otherClient.channels.get("drive");
        // Ably calls the listener on its own threads, so heard is a copy-on-write list that the
        // test thread can read while entries are added; each entry is the message name, a space,
        // then its data.
        List<String> heard = new CopyOnWriteArrayList<>();
        drive.subscribe(message -> heard.add(message.name + " " + message.data));

        DriveActivity activity = Robolectric.buildActivity(DriveActivity.class).setup().get();
        // The drive terms: their privacy policy opens, and "Don't show again" keeps them off the next drive.
        Dialog terms = ShadowDialog.getLatestDialog();
        Backend.press(terms.findViewById(R.id.privacy_policy));
        // The privacy policy link opens an activity whose url extra is the privacy_policy string.
        assertEquals(activity.getString(R.string.privacy_policy), shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        Backend.press(terms.findViewById(R.id.show_again));
        // Pressing show_again and then save keeps the terms off the next drive, which the end of
        // this test checks.
        Backend.press(terms.findViewById(R.id.save));
        Robolectric.buildService(DriveService.class).create();
        // The first broadcast on drive starts with the user's id, latitude and longitude joined by
        // commas, the latitude printed as Java prints the double, for example 33.7 followed by
        // -100.5.
        Backend.waitUntil(() -> heard.stream().anyMatch(m -> m.startsWith("drive " + me.getObjectId() + "," + lat + ",-100.5,")));

        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(lat + 0.01);
        moved.setLongitude(-100.51);
        moved.setSpeed(20);
        // Real time passes here, not looper time: the thread sleeps just over three seconds before
        // the move is simulated.
        Thread.sleep(3100);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(moved);
        // The expected text uses the same double the fix was given, so any rounding in lat + 0.01
        // appears in both.
        Backend.waitUntil(() -> heard.stream().anyMatch(m -> m.startsWith("drive " + me.getObjectId() + "," + (lat + 0.01) + ",-100.51,")));

        // An update on main carrying the other user's id must bring that user into the screen's
        // drivers.
        otherClient.channels.get("main").publish("update", other.getObjectId(), null);
        // Two seconds of looper idling alternating with real sleeps let network callbacks arrive
        // and the main-thread work they post run.
        long until = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        List<String> shown = shownDrivers(activity);
        // The list must show the user themself as well as the other driver.
        assertTrue(shown.containsAll(List.of(me.getObjectId(), other.getObjectId())));

        Backend.press(activity.findViewById(R.id.warning));
        shadowOf(Looper.getMainLooper()).idle();
        Backend.press(EventsTest.fragment(activity.getSupportFragmentManager(), HazardDialog.class).getView().findViewById(R.id.hazard));
        // Choosing hazard in the HazardDialog publishes a message on drive whose data holds
        // "hazard" in quotes.
        Backend.waitUntil(() -> heard.stream().anyMatch(m -> m.startsWith("message ") && m.contains("\"hazard\"")));
        shadowOf(Looper.getMainLooper()).idle();
        Backend.press(activity.findViewById(R.id.warning));
        shadowOf(Looper.getMainLooper()).idle();
        Backend.press(EventsTest.fragment(activity.getSupportFragmentManager(), HazardDialog.class).getView().findViewById(R.id.police));
        // A second report straight after the first is refused with the too_many_hazard toast.
        assertEquals(activity.getString(R.string.too_many_hazard), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // A typed message reaches the other drivers and the dispatch panel. Four more pass the panel's
        // five lines: it shows the latest, the newest at its foot; Speak stays above the panel and
        // asks for the voice recognizer.
        TextView dispatch = activity.findViewById(R.id.dispatch);
        ((EditText) activity.findViewById(R.id.input_dispatch)).setText("Meet at the gas station");
        Backend.press(activity.findViewById(R.id.send_dispatch));
        // The wait needs both the channel and the panel to show the message.
        Backend.waitUntil(() -> heard.stream().anyMatch(m -> m.startsWith("message ") && m.contains("Meet at the gas station"))
                && dispatch.getText().toString().contains("Meet at the gas station"));
        for (int i = 1; i <= 4; i++) {
            String text = "Message " + i;
            ((EditText) activity.findViewById(R.id.input_dispatch)).setText(text);
            Backend.press(activity.findViewById(R.id.send_dispatch));
            Backend.waitUntil(() -> dispatch.getText().toString().endsWith(text));
        }
        // Robolectric draws no frames, so the pass that a device runs before its next frame is run here.
        dispatch.getViewTreeObserver().dispatchOnPreDraw();
        // More than five lines means the log overflows the panel, so where it is scrolled decides
        // what the check below sees.
        assertTrue(dispatch.getLineCount() > 5);
        android.text.Layout log = dispatch.getLayout();
        // The log may also hold an earlier drive's words nearby from the last hour: the newest are the last.
        int newest = log.getLineForOffset(dispatch.getText().toString().lastIndexOf("Message 4"));
        // A line's top in view pixels is padding plus its layout top minus the scroll: with
        // padding 8, line top 300 and scrollY 200 it sits at 108, and it counts as drawn while its
        // bottom is within the height.
        int top = dispatch.getExtendedPaddingTop() + log.getLineTop(newest) - dispatch.getScrollY();
        int bottom = dispatch.getExtendedPaddingTop() + log.getLineBottom(newest) - dispatch.getScrollY();
        assertTrue("the newest message is not drawn in the panel", top >= 0 && bottom <= dispatch.getHeight());
        View speech = activity.findViewById(R.id.speech);
        Backend.press(speech);
        // The action is that of RecognizerIntent.ACTION_RECOGNIZE_SPEECH.
        assertEquals("android.speech.action.RECOGNIZE_SPEECH", shadowOf(activity).getNextStartedActivity().getAction());
        int[] speak = new int[2], panel = new int[2];
        speech.getLocationInWindow(speak);
        activity.findViewById(R.id.dispatch_layout).getLocationInWindow(panel);
        // Window coordinates: Speak's bottom edge must lie at or above the panel's top edge.
        assertTrue("Speak sinks under the dispatch panel", speak[1] + speech.getHeight() <= panel[1]);

        // Only dialogs shown after this count are checked, since the first screen's terms dialog
        // is already in the shown list.
        int before = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(DriveActivity.class).setup();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // A terms dialog is recognized by its show_again view; none may open on this second drive
        // screen.
        assertTrue(dialogs.subList(before, dialogs.size()).stream().noneMatch(d -> d.findViewById(R.id.show_again) != null));
    }

    @Test
    public void aDriveScreenLeftWithBackHearsTheDriveNoMore() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE);
        ParseUser other = Backend.newUser("Paula Passer");
        ParseObject status = new ParseObject("DrivingStatus");
        status.put("user", other);
        status.put("isDriving", true);
        status.save();
        Backend.newUser("Lee Leaver");
        CarMeetsApp.getInstance().updateLocation(DriveRouteTest.at(20 + Math.floor(Math.random() * 300) / 10, -101.5));
        // The service is built before the screen and kept so the finally block can destroy it, so
        // no running service outlasts this test.
        ServiceController<DriveService> service = Robolectric.buildService(DriveService.class).create();
        try {
            // The drive screen is left with back while the drive goes on in its service.
            ActivityController<DriveActivity> left = Robolectric.buildActivity(DriveActivity.class).setup();
            Backend.waitUntil(User::isDriving);
            Backend.press(left.get().findViewById(R.id.back));
            // Back must finish the screen; the controller then runs its teardown as the framework
            // would.
            assertTrue(left.get().isFinishing());
            left.pause().stop().destroy();

            // Back on the drive from its notification, the user's screen hears another driver join;
            // the screen left before hears nothing.
            DriveActivity activity = Robolectric.buildActivity(DriveActivity.class).setup().get();
            // Ably does not deliver a message published before a channel is subscribed to, so the
            // fresh client publishes an update every second until the new screen holds the other
            // user.
            Channel main = new AblyRealtime("other-driver").channels.get("main");
            // A one-element array, because the lambda may only capture effectively final locals;
            // it holds the time the next publish is due.
            long[] next = {0};
            Backend.waitUntil(() -> {
                if (System.currentTimeMillis() > next[0]) {
                    next[0] = System.currentTimeMillis() + 1000;
                    DriveUtils.publishToChannel(main, "update", other.getObjectId());
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return heard(activity, other);
            });
            // Two more seconds give the left screen the same chance to hear the update before its
            // list is read.
            long until = System.currentTimeMillis() + 2000;
            while (System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(50);
            }
            assertFalse("the drive screen left with back still hears the drive", heard(left.get(), other));
        } finally {
            // Destroys the service even when an assertion fails.
            service.destroy();
        }
    }

    @Test
    public void anotherDriversPositionShowsThemAmongTheDrivers() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE);
        ParseUser other = Backend.newUser("Rolf Roller");
        Backend.newUser("Pia Public");
        CarMeetsApp.getInstance().updateLocation(DriveRouteTest.at(20 + Math.floor(Math.random() * 300) / 10, -102.5));
        ServiceController<DriveService> service = Robolectric.buildService(DriveService.class).create();
        try {
            DriveActivity activity = Robolectric.buildActivity(DriveActivity.class).setup().get();
            Backend.waitUntil(User::isDriving);
            // Another driver's app sends their position on the drive, as DriveService.broadcast does.
            Channel drive = new AblyRealtime("other-driver").channels.get("drive");
            // Publishes at most once a second for up to five seconds, stopping as soon as the
            // screen's list holds the other driver.
            long until = System.currentTimeMillis() + 5000, next = 0;
            while (System.currentTimeMillis() < until && !heard(activity, other)) {
                if (System.currentTimeMillis() > next) {
                    next = System.currentTimeMillis() + 1000;
                    // The payload starts with id, latitude and longitude, the fields the first
                    // test reads from broadcasts; the rest are sent as they stand.
                    drive.publish("drive", other.getObjectId() + ",20.0,-102.5,90.0,12.5,a", null);
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(25);
            }
            // The check goes through the drivers sheet that a user sees, not the private list.
            assertTrue("the driver who sent their position is not among the drivers", shownDrivers(activity).contains(other.getObjectId()));
        } finally {
            service.destroy();
        }
    }

    /** The ids that the drivers sheet lists, each read from the profile a tap on its picture opens. */
    private static List<String> shownDrivers(DriveActivity activity) {
        Backend.press(activity.findViewById(R.id.drivers));
        // Lets the sheet's fragment attach and bind its list before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView list = EventsTest.fragment(activity.getSupportFragmentManager(), DriversDialog.class).getView().findViewById(R.id.list);
        // Lays the list out by hand at 1000 by 2000 pixels so findViewHolderForAdapterPosition
        // returns bound rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> shown = new java.util.ArrayList<>();
        // Stops one short of the adapter's count, so the last row is never pressed; each other
        // row's picture opens a profile whose id extra is collected.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            Backend.press(list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.pic));
            shown.add(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("id"));
        }
        return shown;
    }

    /** Whether the drive screen's drivers list holds the user. */
    private static boolean heard(DriveActivity screen, ParseUser user) {
        // Reads the screen's private drivers field by reflection, so renaming that field breaks
        // this check.
        List<User> drivers = ReflectionHelpers.getField(screen, "drivers");
        return drivers.stream().anyMatch(driver -> driver.parseUser.getObjectId().equals(user.getObjectId()));
    }

    @Test
    public void hazardPickerOpenDuringARotationCloses() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE);
        Backend.newUser("Rhea Rotator");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(20 + Math.floor(Math.random() * 300) / 10);
        here.setLongitude(-100.5);
        CarMeetsApp.getInstance().updateLocation(here);
        ActivityController<DriveActivity> controller = Robolectric.buildActivity(DriveActivity.class).setup();
        Backend.press(controller.get().findViewById(R.id.warning));
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is looked up first, so it is open when the activity is recreated.
        EventsTest.fragment(controller.get().getSupportFragmentManager(), HazardDialog.class);
        controller.recreate();   // as on rotation: the open picker is rebuilt by the framework, without its listener
        shadowOf(Looper.getMainLooper()).idle();
        // The new activity must hold no HazardDialog after recreation.
        assertTrue("the rebuilt picker stays open with buttons that do nothing",
                controller.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof HazardDialog));
        controller.pause().stop().destroy();
    }
}
