/*
 * Robolectric tests that drive the app's event screens the way a user would and then check the
 * results through Parse queries: creating, importing and duplicating events, viewing and attending
 * them, discussing them, and listing and deleting the user's own events. Before each test,
 * location and network permissions are granted and a fresh user is made through Backend.newUser.
 * Several tests reassign the field to a later user, and queries compare hosts or attendees with
 * it. The static helpers set up state that the tests share: saveEvent stores an event directly,
 * pickPlace and pickDays fill the edit form, and fragment and hostedList find views inside
 * fragments. The Geocoder shadow applies only to the import test, through its Config annotation.
 */
package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norbenor.carmeets.activity.CalendarActivity;
import com.norbenor.carmeets.activity.EditEventActivity;
import com.norbenor.carmeets.activity.EventListActivity;
import com.norbenor.carmeets.activity.InviteEventActivity;
import com.norbenor.carmeets.activity.MyEventAndClubActivity;
import com.norbenor.carmeets.activity.MyEventListActivity;
import com.norbenor.carmeets.activity.ViewEventActivity;
import com.norbenor.carmeets.dialog.EventFilterDialog;
import com.norbenor.carmeets.activity.PickLocationActivity;
import com.norbenor.carmeets.activity.ViewEventWithDriveActivity;
import com.norbenor.carmeets.adapter.EventPageAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityEditEventBinding;
import com.norbenor.carmeets.fragment.event.EventDetailFragment;
import com.norbenor.carmeets.util.Attendance;
import com.norbenor.carmeets.util.Club;
import com.norbenor.carmeets.util.Event;
import com.parse.ParseFile;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Events: create an event in EditEventActivity, view it and attend it.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /**
     * The user the assertions expect as host or attendee; set before each test and replaced in
     * tests where a later Backend.newUser call makes the acting user.
     */
    private ParseUser me;

    @Before
    public void signIn() throws Exception {
        // Permissions are granted on the application's shadow before any activity is built, so
        // location and network checks in the screens pass without a prompt.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE);
        me = Backend.newUser("Eve Events");
    }

    /** Picks the first place that PickLocationActivity finds for the words, opened by the control; gives its intent. */
    static Intent pickPlace(Activity edit, View control, String words) {
        // The control starts PickLocationActivity for a result; the shadow records that intent,
        // and it is reused to build the picker and to route the result back.
        Backend.press(control);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        PickLocationActivity picker = Robolectric.buildActivity(PickLocationActivity.class, pick).setup().get();
        ((EditText) picker.findViewById(R.id.input)).setText(words);
        RecyclerView results = picker.findViewById(R.id.recycler);
        // Results arrive asynchronously, so the helper waits for at least one row before picking.
        Backend.waitUntil(() -> results.getAdapter().getItemCount() > 0);
        // A RecyclerView creates no child views until it is measured and laid out, and
        // findViewHolderForAdapterPosition would give null without these two calls.
        results.measure(0, 0);
        results.layout(0, 0, 1000, 1000);
        Backend.press(results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text));
        // Hands the picker's result code and data to the edit activity as if the picker had
        // finished; without this the form never learns the place.
        shadowOf(edit).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return pick;
    }

    @Test
    public void createDriveWithPickedPlaceDestinationAndPhoto() throws Exception {
        EditEventActivity edit = Robolectric.buildActivity(EditEventActivity.class).setup().get();
        // The binding is made from the first child of the content frame, which is the layout root
        // the activity set, so the test reaches the same views the activity uses.
        ActivityEditEventBinding binding = ActivityEditEventBinding.bind(((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0));
        binding.name.setText("Sunday Cruise");
        binding.desc.setText("Coffee and cars");
        binding.daySwitch.setChecked(true);
        Backend.press(binding.type);
        // Lets the pending fragment transaction run so the type picker has a view before its
        // option is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        Backend.press(edit.getSupportFragmentManager().findFragmentByTag("select_type").getView().findViewById(R.id.type3));
        // Choosing the option with id type3 is what changes the button label to the one asserted
        // here.
        assertEquals("Create Drive", binding.create.getText().toString());

        Backend.press(binding.startdate);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The dialog is set to tomorrow and confirmed, which sets the start date on the form.
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        Backend.press(date.getButton(DialogInterface.BUTTON_POSITIVE));

        pickPlace(edit, binding.address, "Long Beach");
        pickPlace(edit, binding.addressRally, "Irvine");
        // Only the second place is waited for, since both picks deliver their results the same
        // way.
        Backend.waitUntil(() -> "Irvine, CA, USA".contentEquals(binding.addressRally.getText()));

        // A real 8 by 8 JPEG is written to a temporary file so the form has an image it can read
        // as the cover.
        File photo = File.createTempFile("cover", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Backend.press(binding.photo);
        Intent chooser = shadowOf(edit).getNextStartedActivityForResult().intent;
        // Hands the file's URI to the form as the result of its photo chooser.
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The progress indicator hides once the chosen photo is handled, and creating before then
        // could save without the image.
        Backend.waitUntil(() -> binding.progress.getVisibility() == android.view.View.GONE);

        Backend.press(binding.create);
        Backend.waitUntil(edit::isFinishing);

        // The saved event is found by its host, the user signed in before this test.
        ParseObject saved = ParseQuery.getQuery(Event.KEY).whereEqualTo(Event.HOST, me).getFirst();
        assertEquals("Sunday Cruise", saved.getString(Event.NAME));
        assertEquals("Long Beach, CA, USA", saved.getString(Event.ADDRESS));
        // The start location's latitude comes from the place picked for Long Beach, the
        // destination's from the one picked for Irvine, each checked to within 1e-6.
        assertEquals(33.7701, saved.getParseGeoPoint(Event.LOCATION).getLatitude(), 1e-6);
        assertEquals(33.6846, saved.getParseGeoPoint(Event.LOCATION_DESTINATION).getLatitude(), 1e-6);
        assertTrue(saved.getBoolean(Event.ALL_DAY));
        assertNotNull(saved.getParseFile(Event.IMAGE_FILE));
        // the drive's page it opens shows where the drive ends
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ViewEventWithDriveActivity.class.getName(), view.getComponent().getClassName());
        ViewEventWithDriveActivity page = Robolectric.buildActivity(ViewEventWithDriveActivity.class, view).setup().get();
        View details = fragment(page.getSupportFragmentManager(), EventDetailFragment.class).getView();
        // Waits until the detail fragment has loaded the event and shown its end location.
        Backend.waitUntil(() -> details.findViewById(R.id.end_location).getVisibility() == View.VISIBLE);
        Backend.press(details.findViewById(R.id.address_rally));
        // Pressing the destination address starts an activity whose data string carries the
        // destination's coordinates and the event name followed by Destination.
        assertTrue(shadowOf(page).getNextStartedActivity().getDataString().contains("loc:33.6846,-117.8265 (Sunday Cruise Destination)"));
    }

    @Test
    public void typePickerOpenDuringARotationCloses() throws Exception {
        // The controller is kept so the activity can be recreated; the test asserts that no
        // fragment tagged select_type is left after the rebuild.
        ActivityController<EditEventActivity> controller = Robolectric.buildActivity(EditEventActivity.class).setup();
        ActivityEditEventBinding binding = ActivityEditEventBinding.bind(((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0));
        Backend.press(binding.type);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper first makes the commit run, so the tagged fragment is present
        // before the recreate.
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("select_type"));
        controller.recreate();   // as on rotation: the open picker is rebuilt by the framework, without its listener
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the rebuilt picker comes back as the map's event filters",
                controller.get().getSupportFragmentManager().findFragmentByTag("select_type"));
    }

    @Test
    public void endPickedTooSoonAfterALateStartIsResetToTwoHoursAfterTheStart() throws Exception {
        EditEventActivity edit = Robolectric.buildActivity(EditEventActivity.class).setup().get();
        ActivityEditEventBinding binding = ActivityEditEventBinding.bind(((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0));
        binding.name.setText("Midnight Run");
        binding.desc.setText("Late cars");
        // It starts tomorrow at 23:55; the end is picked as the midnight after, five minutes later.
        pickDays(binding, 1);
        // The start time is set through the time dialog after pickDays has set the start to
        // tomorrow and the end to the day after.
        Backend.press(binding.starttime);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(23, 55);
        Backend.press(time.getButton(DialogInterface.BUTTON_POSITIVE));
        Backend.press(binding.endtime);
        time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(0, 0);
        Backend.press(time.getButton(DialogInterface.BUTTON_POSITIVE));
        // The picked end is 5 minutes after the start, under the 10-minute minimum the toast
        // names.
        assertEquals("Event duration must be at least 10 minutes", ShadowToast.getTextOfLatestToast());
        // Worked example: start 23:55 plus two hours gives 01:55, shown in 12-hour form as 1:55
        // AM.
        assertEquals("1:55 AM", binding.endtime.getText().toString());

        pickPlace(edit, binding.address, "Long Beach");
        Backend.waitUntil(() -> "Long Beach, CA, USA".contentEquals(binding.address.getText()));
        Backend.press(binding.photo);
        Intent chooser = shadowOf(edit).getNextStartedActivityForResult().intent;
        // The cover comes from PostingTest.photo rather than a file written here.
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(PostingTest.photo("late.jpg")));
        Backend.waitUntil(() -> binding.progress.getVisibility() == View.GONE);
        Backend.press(binding.create);
        Backend.waitUntil(edit::isFinishing);

        // the reset end is two hours after the start, not a day later
        ParseObject saved = ParseQuery.getQuery(Event.KEY).whereEqualTo(Event.HOST, me).getFirst();
        // Two hours is 7,200,000 ms; the difference matches only if 01:55 falls on the day after
        // the start.
        assertEquals(TimeUnit.HOURS.toMillis(2), saved.getDate(Event.END_TIME).getTime() - saved.getDate(Event.START_TIME).getTime());
    }

    /**
     * Robolectric's Geocoder asks a geocoding service that it lacks and waits until it times out; this device's finds
     * the imported event's venue in Long Beach.
     */
    @Implements(Geocoder.class)
    public static class VenueGeocoder {
        /**
         * Replaces the asynchronous lookup with a listener-based one that answers at once; names
         * ending in Long Beach, CA get one address, any other name an empty list.
         */
        @Implementation
        protected void getFromLocationName(String name, int max, double south, double west, double north, double east,
                                           Geocoder.GeocodeListener listener) {
            // An address in the US locale at fixed coordinates; the import test expects its
            // latitude in the saved event.
            Address venue = new Address(Locale.US);
            venue.setLatitude(33.7701);
            venue.setLongitude(-118.1937);
            // The imported address "Main Lot, 1 Main St, Long Beach, CA" ends with the matched
            // text, so it gets the venue; the refused page's lookup, if any, gets nothing.
            listener.onGeocode(name.endsWith("Long Beach, CA") ? List.of(venue) : List.of());
        }
    }

    /** Pastes a link into the import control's dialog and adds it. */
    private static void importLink(EditEventActivity edit, String link) {
        // The import control opens an AlertDialog, which ShadowDialog then returns as the latest
        // dialog.
        Backend.press(edit.findViewById(R.id.fb));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The link goes into the EditText at index 0 found in the dialog's window by
        // DiscussionsTest.find.
        DiscussionsTest.find(ask.getWindow().getDecorView(), EditText.class, 0).setText(link);
        Backend.press(ask.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    @Config(shadows = VenueGeocoder.class)
    public void importEventByTheLinkOfItsPage() throws Exception {
        EditEventActivity edit = Robolectric.buildActivity(EditEventActivity.class).setup().get();
        ActivityEditEventBinding binding = ActivityEditEventBinding.bind(((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0));
        // a page that shows no event is refused
        importLink(edit, Backend.page("text/html", "<html><title>Parts sale</title></html>".getBytes()));
        // The failure shows only as a toast, so the test waits for its text instead of checking
        // right after the press.
        Backend.waitUntil(() -> "Failed to get event details".equals(ShadowToast.getTextOfLatestToast()));

        // the event's page describes it for machines (a schema.org Event), with its cover picture
        Instant start = Instant.now().plus(1, ChronoUnit.DAYS).truncatedTo(ChronoUnit.MINUTES);
        // The cover is served as its own page, and its link is put in the event's image field.
        String cover = Backend.page("image/jpeg", PostingTest.jpeg());
        String link = Backend.page("text/html", ("<html><head><script type=\"application/ld+json\">{\"@type\": \"Event\", "
                + "\"name\": \"Cars and Coffee\", \"description\": \"Bring your car\", \"image\": \"" + cover + "\", "
                + "\"startDate\": \"" + start + "\", \"endDate\": \"" + start.plus(3, ChronoUnit.HOURS) + "\", "
                + "\"location\": {\"@type\": \"Place\", \"name\": \"Main Lot\", \"address\": \"1 Main St, Long Beach, CA\"}}"
                + "</script></head><body>Cars and Coffee</body></html>").getBytes());
        importLink(edit, link);
        // Both the website field and a decoded bitmap on the photo view are waited for, as the
        // cover downloads after the text fields are filled.
        Backend.waitUntil(() -> link.contentEquals(binding.website.getText()) && binding.photo.getDrawable() instanceof BitmapDrawable);
        assertEquals("Cars and Coffee", binding.name.getText().toString());
        assertEquals("Bring your car", binding.desc.getText().toString());
        // The place's name and its address are joined with a comma and a space to form the address
        // field.
        assertEquals("Main Lot, 1 Main St, Long Beach, CA", binding.address.getText().toString());
        Backend.press(binding.create);
        Backend.waitUntil(edit::isFinishing);
        // The saved event is found by its website, which is the link pasted in.
        ParseObject saved = ParseQuery.getQuery(Event.KEY).whereEqualTo(Event.WEBSITE, link).getFirst();
        assertEquals(start.toEpochMilli(), saved.getDate(Event.START_TIME).getTime());
        // This latitude is the one the Geocoder shadow returns for the Long Beach address.
        assertEquals(33.7701, saved.getParseGeoPoint(Event.LOCATION).getLatitude(), 1e-6);
        assertNotNull(saved.getParseFile(Event.IMAGE_FILE));
    }

    /** Saves an event through util.Event as its host, starting in startHours, lasting two hours. */
    static Event saveEvent(String name, String type, double lat, double lng, int startHours) {
        Event event = new Event();
        event.name = name;
        event.description = "A " + type;
        event.type = type;
        event.location = new ParseGeoPoint(lat, lng);
        event.address = "Test Street";
        event.startTime = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(startHours);
        event.endTime = event.startTime + TimeUnit.HOURS.toMillis(2);
        // A one-element array, because the save callback lambda can only change state it reaches
        // through an effectively final variable.
        boolean[] done = {false};
        // The flag is set only when the save reports no error, so a failed save never lets the
        // wait pass.
        event.save(e -> done[0] = e == null);
        Backend.waitUntil(() -> done[0]);
        return event;
    }

    /**
     * Returns the first fragment of the given class that this manager holds directly; child
     * fragments are not searched, and an AssertionError names the class when none is found.
     */
    static <F extends Fragment> F fragment(FragmentManager manager, Class<F> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void viewEventAndAttendAsGuest() throws Exception {
        // The host is made first and saves the event; the guest made next becomes the user who
        // attends, and the field is updated to match.
        Backend.newUser("Hank Host");
        Event event = saveEvent("Night Meet", "Meet", 10, 10, 48);
        me = Backend.newUser("Gus Guest");

        ViewEventWithDriveActivity view = Robolectric.buildActivity(ViewEventWithDriveActivity.class,
                CarMeetsApp.getInstance().viewEventIntent(event.getId())).setup().get();
        TextView join = view.findViewById(R.id.join);
        // The join button shows this text once the event is loaded and the user is not attending.
        Backend.waitUntil(() -> "Attend Meet".contentEquals(join.getText()));
        View details = fragment(view.getSupportFragmentManager(), EventDetailFragment.class).getView();
        assertEquals("Night Meet", ((TextView) details.findViewById(R.id.name)).getText().toString());
        Backend.press(join);
        Backend.waitUntil(() -> ("Joined Night Meet").equals(ShadowToast.getTextOfLatestToast()));

        ParseObject attendance = ParseQuery.getQuery(Attendance.KEY).whereEqualTo(Attendance.EVENT, event.parseObject).getFirst();
        assertEquals(me.getObjectId(), attendance.getParseUser(Attendance.USER).getObjectId());
        // The people count stored on the event rises to 1 after the single attendance.
        assertEquals(1, ParseQuery.getQuery(Event.KEY).get(event.getId()).getInt(Event.PEOPLE_COUNT));

        ViewPager pager = view.findViewById(R.id.pager);
        // Pages 1 to 3 are shown in turn, and the current page's fragment must be resumed each
        // time; the loop leaves page 3 current.
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(((EventPageAdapter) pager.getAdapter()).getCurrentFragment().isResumed());
        }
        // the Discussion page lists a comment as it is sent
        View discussion = ((EventPageAdapter) pager.getAdapter()).getCurrentFragment().getView();
        // The empty-discussion view is shown before any comment exists.
        Backend.waitUntil(() -> discussion.findViewById(R.id.no_comments).isShown());
        EditText text = discussion.findViewById(R.id.text);
        text.setText("See you there");
        discussion.findViewById(R.id.send).performClick();   // shown only while the keyboard is up
        RecyclerView comments = discussion.findViewById(R.id.detail_components);
        Backend.waitUntil(() -> comments.isShown() && comments.getAdapter().getItemCount() == 1);
        // The comment is stored under the class name Comment, holding the event and the message
        // text.
        assertEquals("See you there", ParseQuery.getQuery("Comment").whereEqualTo("event", event.parseObject).getFirst().getString("message"));
        // The input is cleared once the comment is sent.
        assertEquals("", text.getText().toString());
    }

    @Test
    public void replyToACommentOnTheDiscussionPage() throws Exception {
        ParseUser host = Backend.newUser("Rita Riser");
        Event event = saveEvent("Noon Meet", "Meet", 10, 10, 48);
        // The comment to answer is saved directly as the host, so it exists before the discussion
        // page loads.
        ParseObject asked = new ParseObject("Comment");
        asked.put("user", host);
        asked.put("event", event.parseObject);
        asked.put("message", "Who brings coffee?");
        asked.save();
        Backend.newUser("Rex Replier");
        ViewEventWithDriveActivity view = Robolectric.buildActivity(ViewEventWithDriveActivity.class,
                CarMeetsApp.getInstance().viewEventIntent(event.getId())).setup().get();
        ViewPager pager = view.findViewById(R.id.pager);
        // Index 3 of the pager is the discussion page used in the test above.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        View discussion = ((EventPageAdapter) pager.getAdapter()).getCurrentFragment().getView();
        RecyclerView comments = discussion.findViewById(R.id.detail_components);
        // Waits until the comment list shows the host's single comment as its only row.
        Backend.waitUntil(() -> comments.isShown() && comments.getChildCount() == 1);
        // the reply control under the comment starts a reply to it
        Backend.press(comments.getChildAt(0).findViewById(R.id.reply));
        // Pressing reply shows the reply bar, which marks that the next message answers that
        // comment.
        assertEquals(View.VISIBLE, discussion.findViewById(R.id.reply_bar).getVisibility());
        EditText text = discussion.findViewById(R.id.text);
        text.append("I do");
        discussion.findViewById(R.id.send).performClick();   // shown only while the keyboard is up
        // The emptied input shows that the reply was sent.
        Backend.waitUntil(() -> text.length() == 0);
        // Leaving out the original comment's id makes the query return the reply.
        ParseObject reply = ParseQuery.getQuery("Comment").whereEqualTo("event", event.parseObject).whereNotEqualTo("objectId", asked.getObjectId()).getFirst();
        assertEquals(asked.getObjectId(), reply.getParseObject("reply").getObjectId());
        // Only the end of the message is checked, so text put before the typed words still passes.
        assertTrue(reply.getString("message").endsWith("I do"));
    }

    @Test
    public void fetchedEventCanBeJoinedThenCanceled() throws Exception {
        Backend.newUser("Hal Host");
        Event event = saveEvent("Dawn Meet", "Meet", 12, 12, 48);
        Backend.newUser("Cal Cancel");
        ViewEventWithDriveActivity view = Robolectric.buildActivity(ViewEventWithDriveActivity.class,
                CarMeetsApp.getInstance().viewEventIntent(event.getId())).setup().get();
        TextView join = view.findViewById(R.id.join);
        // The label appears once the event fetched from the server is loaded.
        Backend.waitUntil(() -> "Attend Meet".contentEquals(join.getText()));
        Backend.press(join);
        // The event came from the server, not the local list; joining reloads its attendance.
        Backend.waitUntil(() -> join.isEnabled() && "Cancel attendance".contentEquals(join.getText()));
        Backend.press(join);
        Backend.waitUntil(() -> "Attendance canceled".equals(ShadowToast.getTextOfLatestToast()));
        // Canceling removes the attendance record, so none is left for the event.
        assertEquals(0, ParseQuery.getQuery(Attendance.KEY).whereEqualTo(Attendance.EVENT, event.parseObject).count());
    }

    @Test
    public void eventListsShowTheUsersEvents() throws Exception {
        Event event = saveEvent("My Show", "Show", 11, 11, 24);
        MyEventListActivity mine = Robolectric.buildActivity(MyEventListActivity.class).setup().get();
        ViewPager pager = mine.findViewById(R.id.pager);
        // Page 3 of the pager is selected, and the test waits for any fragment's list to have at
        // least one row.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        Backend.waitUntil(() -> mine.getSupportFragmentManager().getFragments().stream().anyMatch(f ->
                ((RecyclerView) f.getView().findViewById(R.id.recycler)).getAdapter().getItemCount() > 0));

        // Kept outside the loop so the last screen built, ViewEventActivity, can be used after it.
        Activity activity = null;
        for (Class<? extends Activity> screen : List.of(EventListActivity.class, CalendarActivity.class,
                MyEventAndClubActivity.class, ViewEventActivity.class)) {
            // Each screen gets the event's id as the extra id, and none may finish during setup.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", event.getId());
            activity = Robolectric.buildActivity(screen, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.getSimpleName(), !activity.isFinishing());
        }

        // The host deletes the event with the host's controls on its page.
        Activity page = activity;
        // The delete control may not exist until the event loads, so it is checked for null before
        // isShown.
        Backend.waitUntil(() -> page.findViewById(R.id.delete_event) != null && page.findViewById(R.id.delete_event).isShown());
        Backend.press(page.findViewById(R.id.delete_event));
        Backend.waitUntil(page::isFinishing);
        assertEquals("DELETED", ShadowToast.getTextOfLatestToast());
        // Counting by objectId confirms the event is gone from the server.
        assertEquals(0, ParseQuery.getQuery(Event.KEY).whereEqualTo("objectId", event.getId()).count());
    }

    @Test
    public void pullingTheHostedEventsShowsANewOne() throws Exception {
        // Six characters of a random UUID make the names unique, so the list checks match only
        // this test's events.
        String term = UUID.randomUUID().toString().substring(0, 6);
        saveEvent("First Show " + term, "Show", 11, 11, 24);
        MyEventListActivity mine = Robolectric.buildActivity(MyEventListActivity.class).setup().get();
        ((ViewPager) mine.findViewById(R.id.pager)).setCurrentItem(3);
        RecyclerView hosted = hostedList(mine, "First Show " + term);

        // another event is hosted; a finger pulls the list down and it shows, the spinner gone
        saveEvent("Second Show " + term, "Show", 11, 11, 30);
        // The list's parent is the swipe layout, and pulling it reloads the list.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) hosted.getParent();
        SearchTest.pull(refresh);
        // Both the new event in the list and the spinner stopping are waited for, so the refresh
        // has finished.
        Backend.waitUntil(() -> MarketplaceTest.shows(hosted, "Second Show " + term) && !refresh.isRefreshing());
    }

    @Test
    public void theUsersEventListsOutliveARotation() throws Exception {
        String name = "Turn Show " + UUID.randomUUID().toString().substring(0, 6);
        saveEvent(name, "Show", 11, 11, 24);
        ActivityController<MyEventListActivity> mine = Robolectric.buildActivity(MyEventListActivity.class).setup();
        ((ViewPager) mine.get().findViewById(R.id.pager)).setCurrentItem(3);
        // The list must show the event before the rotation and again after the recreate.
        hostedList(mine.get(), name);
        mine.recreate();   // as on rotation: the pages shown are restored by the framework
        hostedList(mine.get(), name);
        // The controller is paused, stopped and destroyed so the activity's lifecycle ends within
        // the test.
        mine.pause().stop().destroy();
    }

    @Test
    public void theClubsAndEventsToPromoteOutliveARotation() throws Exception {
        String term = UUID.randomUUID().toString().substring(0, 6);
        // The club is saved before the event and deleted at the end of the test.
        Club club = ClubsTest.saveClub("Turn Club " + term, false, "Show");
        saveEvent("Promo Show " + term, "Show", 11, 11, 24);
        ActivityController<MyEventAndClubActivity> mine = Robolectric.buildActivity(MyEventAndClubActivity.class).setup();
        mine.recreate();   // as on rotation: the pages shown are restored by the framework
        // Both the club and the event must appear on a page after the recreate, with no page
        // chosen by the test.
        hostedList(mine.get(), "Turn Club " + term);
        hostedList(mine.get(), "Promo Show " + term);
        mine.pause().stop().destroy();
        club.parseObject.delete();
    }

    @Test
    public void aHostedEventOpensAfterTheInviteListWasShown() throws Exception {
        ParseUser friend = Backend.newUser("Fay Friend");
        // The friend is made first; the host made second becomes the current user and owns the
        // event.
        me = Backend.newUser("Hal Host");
        String name = "Own Show " + UUID.randomUUID().toString().substring(0, 6);
        Event event = saveEvent(name, "Show", 11, 11, 24);
        MyEventListActivity mine = Robolectric.buildActivity(MyEventListActivity.class).setup().get();
        ((ViewPager) mine.findViewById(R.id.pager)).setCurrentItem(3);
        RecyclerView hosted = hostedList(mine, name);

        // the friend's profile offers the events to invite them to; the user looks, then goes back
        ActivityController<InviteEventActivity> invite = Robolectric.buildActivity(InviteEventActivity.class,
                new Intent().putExtra("user", friend.getObjectId())).setup();
        // Waits until the invite screen has given its list of the user's events an adapter, then
        // destroys it as on going back.
        Backend.waitUntil(() -> ((RecyclerView) invite.get().findViewById(R.id.my_events)).getAdapter() != null);
        invite.pause().stop().destroy();

        // the own events, pulled again, still open the event tapped
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) hosted.getParent();
        SearchTest.pull(refresh);
        Backend.waitUntil(() -> !refresh.isRefreshing());
        // Earlier started activities are cleared, so the next one read comes from the tap below.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Backend.press(ClubsTest.item(hosted, 0).findViewById(R.id.touch));
        // The tap must open the event without finishing the list screen.
        assertFalse(mine.isFinishing());
        assertEquals(event.getId(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("id"));
    }

    /** Picks the start day that many days from today in the form's date picker, and the end day as many days after it. */
    static void pickDays(ActivityEditEventBinding binding, int apart) {
        // The same calendar is moved forward for each control: with apart 2, the start is today
        // plus 2 and the end today plus 4.
        Calendar day = Calendar.getInstance();
        for (View control : List.of(binding.startdate, binding.enddate)) {
            day.add(Calendar.DAY_OF_MONTH, apart);
            Backend.press(control);
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Calendar months run from 0, and DatePickerDialog.updateDate takes them the same way,
            // so the value passes through unchanged.
            date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            Backend.press(date.getButton(DialogInterface.BUTTON_POSITIVE));
        }
    }

    @Test
    public void aDuplicatedClubEventStaysInItsClub() throws Exception {
        String name = "Copy Show " + UUID.randomUUID().toString().substring(0, 6);
        Club club = ClubsTest.saveClub("Copy Club " + name, true, "Show");
        Event event = saveEvent(name, "Show", 11, 11, 24);
        // The original event gets a cover file and the club before it is copied.
        ParseFile cover = new ParseFile("cover.jpg", PostingTest.jpeg());
        cover.save();
        event.parseObject.put(Event.IMAGE_FILE, cover);
        event.parseObject.put(Event.CLUB, club.parseObject);
        event.parseObject.save();

        // the host copies it from its page's menu and gives the copy new days
        EditEventActivity edit = Robolectric.buildActivity(EditEventActivity.class,
                new Intent().putExtra("id", event.getId()).putExtra("duplicate", true)).setup().get();
        ActivityEditEventBinding binding = ActivityEditEventBinding.bind(((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0));
        // The form is filled from the saved event asynchronously, so the name is waited for before
        // the days are changed.
        Backend.waitUntil(() -> name.contentEquals(binding.name.getText()));
        // The copy gets new days: a start two days from today and an end two days after that.
        pickDays(binding, 2);
        Backend.press(binding.create);
        Backend.waitUntil(edit::isFinishing);

        // The copy has the same name; leaving out the original's id finds it.
        ParseObject copy = ParseQuery.getQuery(Event.KEY).whereEqualTo(Event.NAME, name).whereNotEqualTo("objectId", event.getId()).getFirst();
        // The copy keeps the club of the event it was made from.
        assertEquals(club.getId(), copy.getParseObject(Event.CLUB).getObjectId());
        club.parseObject.delete();
    }

    /** The list of the user's events or clubs that comes to show the named one. */
    private static RecyclerView hostedList(FragmentActivity mine, String name) {
        // A one-element array lets the lambda hand the matching list out of the wait.
        RecyclerView[] list = {null};
        // anyMatch stops at the first fragment whose list shows the name, so the array keeps that
        // list; each failed check overwrites it.
        Backend.waitUntil(() -> mine.getSupportFragmentManager().getFragments().stream().anyMatch(f -> {
            // Fragments without a view yield null instead of a lookup on a missing view.
            list[0] = f.getView() == null ? null : f.getView().findViewById(R.id.recycler);
            return list[0] != null && MarketplaceTest.shows(list[0], name);
        }));
        return list[0];
    }
}
