/*
 * Seeds rows in the backend whose text holds a random term, drives SearchActivity under
 * Robolectric, and waits until each result page's RecyclerView shows that term. The static helpers
 * carry the shared steps. type sets the search box and lets SearchActivity.DELAY pass both in real
 * time and on the main looper. results finds a page's list by fragment class. shows walks a view
 * tree for text. pull fakes a drag gesture. SearchActivity's static invite fields outlive an
 * activity instance, so one test sets them and then checks that a later plain search still offers
 * follow buttons.
 */
package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.norbenor.carmeets.activity.MainActivity;
import com.norbenor.carmeets.activity.SearchActivity;
import com.norbenor.carmeets.activity.ViewEventWithDriveActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.fragment.ClubResultsFragment;
import com.norbenor.carmeets.fragment.EventResultsFragment;
import com.norbenor.carmeets.fragment.PeopleResultsFragment;
import com.norbenor.carmeets.fragment.PostResultsFragment;
import com.norbenor.carmeets.fragment.VehicleResultsFragment;
import com.onegravity.contactpicker.core.ContactPickerActivity;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.plivo.api.models.message.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * Search: SearchActivity's five result pages answer a typed term from the backend, and
 * invite contacts picked in the contact picker by SMS.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    // A phone's screen: on Robolectric's default mdpi screen (320dp) MainActivity's pxFromDp
    // quadruples the search bar's 160dp left margin, which leaves the bar no width.
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void typedTermFindsPeopleClubsEventsPostsAndVehicles() throws Exception {
        // A fixed prefix plus the UUID's first six characters (for example "zq3f2a9c") gives each
        // run its own term, so only rows saved here contain it.
        String term = "zq" + UUID.randomUUID().toString().substring(0, 6);
        ParseUser other = Backend.newUser(term + " Racer");
        ParseUser me = Backend.newUser("Searcher");
        save("Club", "name", "Club " + term, "admin", other);
        ParseObject event = save("Events", "name", "Meet " + term, "host", other);
        // 86,400,000 ms is 24 hours and 90,000,000 ms is 25 hours, so the event starts a day ahead
        // and lasts one hour.
        event.put("start_time", new Date(System.currentTimeMillis() + 86_400_000L));
        event.put("end_time", new Date(System.currentTimeMillis() + 90_000_000L));
        // The second save stores the times put after save() first wrote the row; the vehicle below
        // is handled the same way.
        event.save();
        save("Action", "message", "Sunday drive " + term, "user", other);
        ParseObject vehicle = save("Vehicles", "make", "Mazda", "owner", other);
        vehicle.put("model", "MX-5 " + term);
        vehicle.put("image", new ParseFile("car.png", new byte[]{1, 2, 3}));
        vehicle.save();

        // the home screen's search bar opens search over the home screen, the keyboard on its box
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pressing the bar starts SearchActivity rather than showing it, so the started intent is
        // captured to build the next screen.
        Backend.press(main.findViewById(R.id.searchBar));
        Intent open = shadowOf(main).getNextStartedActivity();
        // The default of false makes a missing overlay extra fail the check.
        assertTrue(open.getBooleanExtra(SearchActivity.EXTRA_OVERLAY, false));
        // The search screen is built from the captured intent, so it receives the same extras.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        assertTrue(search.findViewById(R.id.input).isFocused());
        type(search, term);

        ViewPager pager = search.findViewById(R.id.pager);
        // Ids are listed in the pager's page order, so pressing the i-th one must leave page i
        // current: vehicles 0, clubs 1, events 2, people 3, posts 4.
        int[] tabs = {R.id.vehicles, R.id.clubs, R.id.events, R.id.people, R.id.posts};
        for (int i = 0; i < tabs.length; i++) {
            Backend.press(search.findViewById(tabs[i]));
            assertEquals(i, pager.getCurrentItem());
        }
        // Pages are looked up by fragment class, not position, so this order need not match the
        // tab order above.
        for (Class<?> page : new Class<?>[]{PeopleResultsFragment.class, ClubResultsFragment.class,
                EventResultsFragment.class, PostResultsFragment.class, VehicleResultsFragment.class}) {
            RecyclerView list = results(search, page);
            // Results reach the list only after the backend answers, so the check waits instead of
            // asserting at once.
            Backend.waitUntil(() -> shows(list, term));
        }
        Backend.press(search.findViewById(R.id.cancel));
        assertTrue(search.isFinishing());
    }

    @Test
    public void peopleFoundAfterAClubInviteSearchCanBeFollowed() throws Exception {
        String term = "zp" + UUID.randomUUID().toString().substring(0, 6);
        Backend.newUser(term + " Driver");
        ParseUser me = Backend.newUser("Club Inviter");
        ParseObject club = save("Club", "name", "Invite club " + term, "admin", me);
        // the club's invite page: a search whose people list hides the follow buttons
        SearchActivity.sClubInviteID = club.getObjectId();
        // Both static fields are set before the activity is built, because the invite mode is read
        // from them during setup.
        SearchActivity.isPromoted = false;
        // This first activity exists only to run setup in invite mode; its instance is dropped.
        Robolectric.buildActivity(SearchActivity.class).setup();
        // a plain search afterwards offers to follow the people it finds
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Backend.press(search.findViewById(R.id.people));
        type(search, term);
        RecyclerView people = results(search, PeopleResultsFragment.class);
        Backend.waitUntil(() -> shows(people, term));
        // The follow button must be VISIBLE even though the static invite fields are still set
        // from above.
        assertEquals(View.VISIBLE, people.getChildAt(0).findViewById(R.id.follow).getVisibility());
    }

    @Test
    public void postSearchTakesBracketsAsTyped() throws Exception {
        // The term holds spaces and brackets, which the post search has to match as literal text.
        String term = "911 (964) zq" + UUID.randomUUID().toString().substring(0, 6);
        ParseUser other = Backend.newUser("Porsche Poster");
        Backend.newUser("Bracket Searcher");
        // The term sits inside a longer message, so a search that matched only whole messages
        // would fail here.
        save("Action", "message", "Sunday drive in my " + term, "user", other);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        type(search, term);
        RecyclerView posts = results(search, PostResultsFragment.class);
        Backend.waitUntil(() -> shows(posts, term));
    }

    @Test
    public void contactsPickedAreInvitedBySms() {
        // Contacts permission is granted up front, so the picker can read the contacts without
        // asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // newUser throws a checked exception and this method declares none, so a failure is
        // rethrown as an AssertionError.
        try {
            Backend.newUser("Inviter");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Backend.press(search.findViewById(R.id.invite));
        // The picker intent is kept: it builds the picker and later serves as the request when the
        // result is delivered back.
        Intent picker = shadowOf(search).getNextStartedActivity();
        assertEquals(ContactPickerActivity.class.getName(), picker.getComponent().getClassName());

        // the phone's one contact is picked from the Contacts tab and saved
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                // Each URI other than the two below gets an empty cursor; the Data row's first
                // value ties the mobile number to the contact row's id 1.
                if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) cursor.addRow(new Object[] {1L, "pat", "Pat Pal", null});
                if (uri.equals(ContactsContract.Data.CONTENT_URI)) cursor.addRow(new Object[] {1L, Phone.CONTENT_ITEM_TYPE, "+15550002222", Phone.TYPE_MOBILE, null});
                return cursor;
            }

            // onCreate returns true to report a loaded provider; the write methods do nothing and
            // return null or 0.
            @Override public boolean onCreate() { return true; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        ContactPickerActivity contacts = Robolectric.buildActivity(ContactPickerActivity.class, picker).setup().get();
        Backend.press(ClubsTest.item(contacts.findViewById(android.R.id.list), 0));
        Backend.press(contacts.findViewById(R.id.save));
        // Counting from the outbox's current size keeps the checks independent of what it already
        // holds.
        int before = Message.outbox().size();
        // The picker's own result code and intent are handed to the search screen as if the picker
        // had returned them.
        shadowOf(search).receiveResult(picker, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        Backend.waitUntil(() -> Message.outbox().size() == before + 1);
        // The message at index before is the one added by this invite.
        assertEquals("+15550002222", Message.outbox().get(before).to);
        // The text must name the inviting user, who was created above as "Inviter".
        assertTrue(Message.outbox().get(before).text.contains("Inviter"));
        Backend.waitUntil(() -> "1 invitations sent to join CarMeets".equals(ShadowToast.getTextOfLatestToast()));

        // More than a hundred numbers at once are refused and nothing is sent.
        ArrayList<String> many = new ArrayList<>();
        // 1000 + i for i from 0 to 100 gives 101 distinct numbers, ending in 1000 through 1100,
        // one more than a hundred.
        for (int i = 0; i < 101; i++) many.add("+1555000" + (1000 + i));
        // This result skips the picker and puts the numbers straight into the RESULT_CONTACTS
        // extra as a string list.
        shadowOf(search).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("RESULT_CONTACTS", many));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Too many invites"));
        // The outbox still holds just the earlier invite, so none of the 101 numbers were
        // messaged.
        assertEquals(before + 1, Message.outbox().size());
    }

    @Test
    public void pullingTheRecentEventsShowsTheirChanges() throws Exception {
        String term = "zr" + UUID.randomUUID().toString().substring(0, 6);
        ParseUser host = Backend.newUser("Meet Host");
        ParseObject event = save("Events", "name", "Meet " + term, "host", host);
        event.put("start_time", new Date(System.currentTimeMillis() + 86_400_000L));
        event.put("end_time", new Date(System.currentTimeMillis() + 90_000_000L));
        // Unlike the first test's event, this one also gets a location before it is saved again.
        event.put("location", new ParseGeoPoint(34.05, -118.24));
        event.save();
        Backend.newUser("Recent Searcher");
        SearchActivity first = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Backend.press(first.findViewById(R.id.events));
        type(first, term);
        RecyclerView found = results(first, EventResultsFragment.class);
        Backend.waitUntil(() -> shows(found, term));
        // the event opened from the results is among the recent ones the next search opens on
        Backend.press(found.getChildAt(0).findViewById(R.id.touch));
        // Building the event screen from the started intent runs its setup, which the next wait
        // expects to record the event in the search history.
        Robolectric.buildActivity(ViewEventWithDriveActivity.class, shadowOf(first).getNextStartedActivity()).setup();
        // The recent list is read back from CarMeetsApp's "Events" history, keyed by object id.
        Backend.waitUntil(() -> CarMeetsApp.getInstance().getSearchHistory("Events").contains(event.getObjectId()));
        // No term is typed on this second search; its events page opens on the recent events
        // alone.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Backend.press(search.findViewById(R.id.events));
        RecyclerView events = results(search, EventResultsFragment.class);
        Backend.waitUntil(() -> shows(events, "Meet " + term));

        // the host renames it; a finger pulls the list down and the new name shows
        event.put("name", "Rally " + term);
        event.save();
        // The cast assumes the RecyclerView's direct parent is the SwipeRefreshLayout; any other
        // parent throws ClassCastException.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) events.getParent();
        pull(refresh);
        Backend.waitUntil(() -> shows(events, "Rally " + term));
    }

    /**
     * Puts one field and the owner pointer, saves synchronously and returns the saved object, so
     * callers can add fields and save it again.
     */
    private static ParseObject save(String cls, String key, Object value, String ownerKey, ParseUser owner) throws Exception {
        ParseObject object = new ParseObject(cls);
        object.put(key, value);
        object.put(ownerKey, owner);
        object.save();
        return object;
    }

    /** Types into the search box and lets its half-second pause pass. */
    static void type(SearchActivity search, String text) throws InterruptedException {
        ((EditText) search.findViewById(R.id.input)).setText(text);
        // The real sleep, with 50 ms of margin, lets wall-clock time pass; idling the main looper
        // by DELAY then advances Robolectric's clock so tasks posted with that delay run.
        Thread.sleep(SearchActivity.DELAY + 50);
        ShadowLooper.idleMainLooper(SearchActivity.DELAY, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Depth-first search that stops at the first TextView, or subclass such as EditText, whose
     * text contains the given text; an empty group yields false.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Returns the list of the first attached fragment of this class; a fragment with no view yet
     * makes getView() return null and throws NullPointerException.
     */
    static RecyclerView results(SearchActivity search, Class<?> page) {
        for (Fragment fragment : search.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.recycler);
            }
        }
        // Fails with the page's name when no fragment of that class is attached.
        throw new AssertionError("no page " + page.getSimpleName());
    }

    /** A finger pulls the list down; the spinner shows and the list's refresh listener runs. */
    static void pull(SwipeRefreshLayout refresh) {
        // All events share the down time t, and each event time is t plus its y value in
        // milliseconds.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Twenty-five moves from y 40 to 1000 in 40-pixel steps at a fixed x drag the list 990
        // pixels from the down point, far enough for the layout to start a refresh.
        for (int y = 40; y <= 1000; y += 40) refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 1050, MotionEvent.ACTION_UP, 100, 1000, 0));
        // The layout marks itself refreshing when the finger lifts after a long enough drag.
        assertTrue(refresh.isRefreshing());
        // the spinner calls the list's refresh listener once its slide ends, which Robolectric's
        // view animations never report
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
    }
}
