/*
 * Robolectric tests of the drive flow against the Parse backend. Each test starts from a fresh
 * user that placeDriver puts at a random latitude, opens real activities and presses their views,
 * then checks both the screen and the DrivingStatus row that status() reads back for that user.
 * The event test goes from an event's details page through its drive page into DriveActivity,
 * feeds simulated GPS fixes to the location manager, and ends the drive. The other two tests start
 * from the map tab's drive page that drivePage reaches. Each test creates DriveService itself with
 * Robolectric after the drive screen is built.
 */
package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norbenor.carmeets.activity.DriveActivity;
import com.norbenor.carmeets.activity.MainActivity;
import com.norbenor.carmeets.activity.ViewEventWithDriveActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityMainBinding;
import com.norbenor.carmeets.dialog.RouteIndicatorDialog;
import com.norbenor.carmeets.fragment.event.EventDetailFragment;
import com.norbenor.carmeets.fragment.event.EventDriveFragment;
import com.norbenor.carmeets.fragment.mappage.DriveFragment;
import com.norbenor.carmeets.fragment.mappage.MapPageFragment;
import com.norbenor.carmeets.service.DriveService;
import com.norbenor.carmeets.util.DrivingStatus;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.User;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Drive: an event drive started from the event's drive page routes to the event through
 * the navigation and reports progress as the driver moves; the driving status is saved and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveRouteTest {
    /**
     * Latitude of this test's driver, chosen in placeDriver; the event, its destination and the
     * simulated fixes are all placed as offsets from it on longitude -90.
     */
    private double lat;
    /**
     * User made for this test; status() looks up the DrivingStatus row whose user is this one.
     */
    private ParseUser me;

    @Before
    public void placeDriver() throws Exception {
        // Robolectric denies runtime permissions unless they are granted, so the location
        // permissions are granted before any screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE);
        me = Backend.newUser("Rita Route");
        // One of 300 latitudes from 20.0 to 49.9 in steps of 0.1: a draw of 0.4567 gives
        // floor(137.01) = 137, so lat = 33.7. Runs that share the backend thereby rarely share a
        // spot.
        lat = 20 + Math.floor(Math.random() * 300) / 10;
        CarMeetsApp.getInstance().updateLocation(at(lat, -90));
    }

    /**
     * Builds a GPS fix at the given point with 5 m accuracy, stamped with the current wall-clock
     * time; the other test classes use it too.
     */
    static Location at(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private ParseObject status() throws Exception {
        // getFirst throws when no row matches, so callers read this only after the status has an
        // object id, or inside a poll that handles the exception.
        return ParseQuery.getQuery(DrivingStatus.KEY).whereEqualTo(DrivingStatus.USER, me).getFirst();
    }

    @Test
    public void eventDriveRoutesToTheEventAndReportsProgress() throws Exception {
        // The event sits 0.05 degrees north of the driver and its destination 0.1 degrees north,
        // all on one meridian, so every distance here is a pure latitude difference.
        Event event = EventsTest.saveEvent("Route Run", "Drive", lat + 0.05, -90, 0);
        event.parseObject.put(Event.LOCATION_DESTINATION, new ParseGeoPoint(lat + 0.1, -90));
        event.parseObject.save();
        ViewEventWithDriveActivity view = Robolectric.buildActivity(ViewEventWithDriveActivity.class,
                CarMeetsApp.getInstance().viewEventIntent(event.getId())).setup().get();
        // The details page: the address and the destination open the maps app; the directions row
        // opens the drawer, whose "Open navigation" turns to the drive page.
        View details = EventsTest.fragment(view.getSupportFragmentManager(), EventDetailFragment.class).getView();
        // Waits for the end_location row, which shows the destination set above, before anything
        // is pressed.
        Backend.waitUntil(() -> details.findViewById(R.id.end_location).getVisibility() == View.VISIBLE);
        Backend.press(details.findViewById(R.id.address));
        // The address opens an outside maps intent whose data ends with the event's name in
        // parentheses; the rally address does the same with " Destination" added.
        assertTrue(shadowOf(view).getNextStartedActivity().getDataString().endsWith(" (Route Run)"));
        Backend.press(details.findViewById(R.id.address_rally));
        assertTrue(shadowOf(view).getNextStartedActivity().getDataString().endsWith(" (Route Run Destination)"));
        Backend.press(details.findViewById(R.id.navigate_touch));
        Backend.press(view.findViewById(R.id.open_navigation));
        // Open navigation must switch the pager to its second page, index 1, which is the drive
        // page.
        assertEquals(1, ((ViewPager) view.findViewById(R.id.pager)).getCurrentItem());
        // The pager switch queues the drive fragment's creation on the paused main looper; idling
        // runs it so the fragment's view exists.
        shadowOf(Looper.getMainLooper()).idle();
        View page = EventsTest.fragment(view.getSupportFragmentManager(), EventDriveFragment.class).getView();
        Backend.waitUntil(() -> "Route Run".contentEquals(((TextView) page.findViewById(R.id.event_title)).getText()));

        Backend.press(page.findViewById(R.id.start));
        // Moves the main looper's clock three seconds ahead so work that the start press posted
        // with a delay runs before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent drive = shadowOf(view).getNextStartedActivity();
        assertEquals(DriveActivity.class.getName(), drive.getComponent().getClassName());
        // The event's id reaches DriveActivity in the driveObjectId extra, and the same id is
        // saved as the status's DRIVE_OBJECT_ID.
        assertEquals(event.getId(), drive.getStringExtra("driveObjectId"));
        // An object id appears only once the backend has stored the status, so status() finds the
        // row after this wait.
        Backend.waitUntil(() -> CarMeetsApp.getInstance().getDrivingStatus().parseObject.getObjectId() != null);
        assertTrue(status().getBoolean(DrivingStatus.IS_DRIVING));
        assertEquals(event.getId(), status().getString(DrivingStatus.DRIVE_OBJECT_ID));

        DriveActivity activity = Robolectric.buildActivity(DriveActivity.class, drive).setup().get();
        // Robolectric only records a request to start a service, so DriveService is created here
        // by hand.
        Robolectric.buildService(DriveService.class).create();
        TextView instruction = activity.findViewById(R.id.instruction);
        TextView remaining = activity.findViewById(R.id.time_and_distance_to_event);
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // The fix at lat + 0.025 is fed again on every poll, not once, until the remaining line
        // ends in " mi".
        Backend.waitUntil(() -> {
            shadowOf(locations).simulateLocation(at(lat + 0.025, -90));
            return remaining.getText().toString().endsWith(" mi");
        });
        assertEquals("You have arrived at your destination", instruction.getText().toString());
        // The fix is 0.025 degrees of latitude short of the event, at about 69.1 miles a degree:
        // 0.025 x 69.1 ≈ 1.73, shown as 1.7 mi. So the route leads to the event at lat + 0.05, not
        // to the destination at lat + 0.1.
        assertEquals("3 minutes - 1.7 mi", remaining.getText().toString());

        // A fix at 0.0501 degrees north is about 11 m past the event; it changes the instruction
        // text and hides the feet view.
        shadowOf(locations).simulateLocation(at(lat + 0.0501, -90));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("You arrive near the destination", instruction.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.feet).getVisibility());

        new RouteIndicatorDialog().show(activity.getSupportFragmentManager(), "route");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.instruction));
        ShadowDialog.getLatestDialog().dismiss();

        Backend.press(activity.findViewById(R.id.end_drive));
        // Ending asks for confirmation in an AlertDialog; its positive button ends the drive.
        Backend.press(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // status() declares a checked exception, so the poll's lambda rethrows any failure as an
        // AssertionError instead of retrying on it.
        Backend.waitUntil(() -> {
            try {
                return !status().getBoolean(DrivingStatus.IS_DRIVING);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertNotNull(status().getDate(DrivingStatus.DRIVE_ENDTIME));
        // getIntExtra falls back to 0, so a missing tab extra also fails this check for tab 1.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("tab", 0));
    }

    @Test
    public void aDriveLeftOnByAnEarlierRunEndsFromTheMap() throws Exception {
        // the app's process was ended during a drive: the system starts its sticky drive service
        // again, the user is still driving, and this run has made no driving status
        me.put(User.DRIVING, true);
        me.put(User.LIVE, true);
        // The driving and live flags are saved on the backend before the service and the main
        // screen are built.
        me.save();
        Robolectric.buildService(DriveService.class).create();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = drivePage(main);

        // A long press on start, not the tap used in the other tests, ends the leftover drive; the
        // status row it creates is saved with IS_DRIVING false and an end time.
        page.findViewById(R.id.start).performLongClick();
        Backend.waitUntil(() -> CarMeetsApp.getInstance().getDrivingStatus().parseObject.getObjectId() != null);
        assertFalse(status().getBoolean(DrivingStatus.IS_DRIVING));
        assertNotNull(status().getDate(DrivingStatus.DRIVE_ENDTIME));
    }

    @Test
    public void publicDriveFromTheMapSavesAndShowsTheDrivingStatus() throws Exception {
        // The controller is kept so the main screen can be paused and resumed once the drive is
        // under way.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View page = drivePage(main);

        Backend.press(page.findViewById(R.id.start));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent drive = shadowOf(main).getNextStartedActivity();
        assertEquals(DriveActivity.class.getName(), drive.getComponent().getClassName());
        // A drive started from the map carries no driveType extra, and its saved status has no
        // DRIVE_TYPE.
        assertNull(drive.getStringExtra("driveType"));
        Backend.waitUntil(() -> CarMeetsApp.getInstance().getDrivingStatus().parseObject.getObjectId() != null);
        assertTrue(status().getBoolean(DrivingStatus.IS_DRIVING));
        assertFalse(status().has(DrivingStatus.DRIVE_TYPE));

        Robolectric.buildActivity(DriveActivity.class, drive).setup();
        Robolectric.buildService(DriveService.class).create();
        Backend.waitUntil(User::isDriving);
        // After User.isDriving turns true, a pause and resume of the main screen must leave the
        // page's current_drive view visible.
        controller.pause().resume();
        assertEquals(View.VISIBLE, page.findViewById(R.id.current_drive).getVisibility());
    }

    /** The map tab's drive page, opened as a user does: the map tab, then the bar's drive tab. */
    private static View drivePage(MainActivity main) {
        // Idles after the tab press so MapPageFragment is attached before the toolbar is read.
        Backend.press(main.findViewById(R.id.tab_map));
        shadowOf(Looper.getMainLooper()).idle();
        // The binding is rebuilt from the first child of the content frame, the root the activity
        // inflated, to reach the toolbar's map navigation.
        ActivityMainBinding binding = ActivityMainBinding.bind(((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0));
        // The child at index 1 of the map navigation list is pressed to open the drive page.
        Backend.press(((ViewGroup) binding.toolbar.navigationMap.findViewById(R.id.nav_list)).getChildAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        // DriveFragment is held by MapPageFragment's child fragment manager, not the activity's,
        // so the lookup goes through both managers.
        return EventsTest.fragment(EventsTest.fragment(main.getSupportFragmentManager(), MapPageFragment.class)
                .getChildFragmentManager(), DriveFragment.class).getView();
    }
}
