/*
 * Robolectric tests of event features against the Parse backend: inviting a user from
 * InviteEventActivity, the attending filter of the event list, a saved city as the map's location
 * filter, and the reminder job for a joined event. Each test makes fresh users, saves events with
 * EventsTest.saveEvent, mostly around the random point placeUser chooses and locate applies, then
 * works the screens and checks their views or the rows saved on the backend. Two tests change
 * app-wide state, EventResultsFragment.filter and the selected location, and set it back at their
 * end. runReminder runs the scheduled job directly instead of waiting for the job manager.
 */
package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.norbenor.carmeets.activity.EventListActivity;
import com.norbenor.carmeets.activity.InviteEventActivity;
import com.norbenor.carmeets.activity.MainActivity;
import com.norbenor.carmeets.adapter.EventAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.dialog.EventListFilterDialog;
import com.norbenor.carmeets.fragment.EventResultsFragment;
import com.norbenor.carmeets.fragment.mappage.MapPageFragment;
import com.norbenor.carmeets.util.CMJobCreator;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.EventDatabase;
import com.norbenor.carmeets.util.LocationFilter;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Events: inviting a user to an event, the event list filter, a saved city as location
 * filter, and the reminder of an attended event.
 */
@RunWith(RobolectricTestRunner.class)
public class EventExtrasTest {
    /**
     * A random point between latitudes -60 and -40 and longitudes 20 and 60; a draw of 0.5 for
     * each gives -50 and 40.
     */
    private double lat;
    private double lng;

    @Before
    public void placeUser() {
        // Background location is not granted here, unlike in the drive tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE);
        lat = -60 + Math.random() * 20;
        lng = 20 + Math.random() * 40;
    }

    private void locate() {
        CarMeetsApp.getInstance().updateLocation(DriveRouteTest.at(lat, lng));
    }

    /**
     * Lays the list out by hand at 1000 by 5000 pixels so every row in that height has a bound
     * view holder; a row below it would give a null holder.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    @Test
    public void inviteUserToEventSavesTheInvite() throws Exception {
        ParseUser friend = Backend.newUser("Ivy Invitee");
        ParseUser me = Backend.newUser("Ian Inviter");
        locate();
        // The nanoTime suffix keeps the name apart from events that earlier runs left on the
        // backend.
        String name = "Invite Meet " + System.nanoTime();
        Event event = EventsTest.saveEvent(name, "Meet", lat, lng, 24);

        InviteEventActivity invite = Robolectric.buildActivity(InviteEventActivity.class,
                new Intent().putExtra("user", friend.getObjectId())).setup().get();
        RecyclerView list = invite.findViewById(R.id.my_events);
        Backend.waitUntil(() -> list.getAdapter() != null);
        // other tests' events nearby may come first, so the row is found in the list's data and
        // scrolled into the screen
        List<Event> shown = ((EventAdapter) list.getAdapter()).getEvents();
        Backend.waitUntil(() -> shown.stream().anyMatch(e -> name.equals(e.name)));
        // The first event with the name gives the adapter position of its row.
        int row = shown.indexOf(shown.stream().filter(e -> name.equals(e.name)).findFirst().get());
        list.scrollToPosition(row);
        // Idling after the scroll lets the list bind the row before its holder is asked for.
        shadowOf(Looper.getMainLooper()).idle();
        Backend.press(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.touch));
        assertEquals("invite sent!", ShadowToast.getTextOfLatestToast());
        assertTrue(invite.isFinishing());

        // Matches invite notifications sent to the friend; the wait below needs exactly one.
        ParseQuery<ParseObject> sent = ParseQuery.getQuery("Notification").whereEqualTo("type", "event_invite").whereEqualTo("to", friend);
        // A failing count is treated as not yet, and the poll goes on.
        Backend.waitUntil(() -> {
            try {
                return sent.count() == 1;
            } catch (Exception e) {
                return false;
            }
        });
        ParseObject saved = sent.getFirst();
        // The invite records this test's user as sender and the saved event.
        assertEquals(me.getObjectId(), saved.getParseUser("user").getObjectId());
        assertEquals(event.getId(), saved.getParseObject("event").getObjectId());
    }

    @Test
    public void inviteListStaysShownWhenLoadingMoreFails() throws Exception {
        ParseUser friend = Backend.newUser("Opal Offline");
        Backend.newUser("Owen Offline");
        locate();
        // Five events 0.001 degrees of longitude apart.
        for (int i = 0; i < 5; i++) {
            EventsTest.saveEvent("Invite Meet " + i, "Meet", lat, lng + i * 0.001, 24);
        }
        InviteEventActivity invite = Robolectric.buildActivity(InviteEventActivity.class,
                new Intent().putExtra("user", friend.getObjectId())).setup().get();
        RecyclerView list = invite.findViewById(R.id.my_events);
        // Waits for at least five rows at full opacity, the state the failed load must leave
        // unchanged.
        ProfilesTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 5 && list.getAlpha() == 1f);

        // signed out on another phone: the backend no longer takes this phone's session, so the
        // events that scrolling to the end asks for again fail to load
        java.net.HttpURLConnection logout = (java.net.HttpURLConnection) new java.net.URL(invite.getString(R.string.parse_server_url) + "logout").openConnection();
        logout.setRequestMethod("POST");
        logout.setRequestProperty("X-Parse-Application-Id", invite.getString(R.string.parse_app_id));
        logout.setRequestProperty("X-Parse-Session-Token", ParseUser.getCurrentUser().getSessionToken());
        assertEquals(200, logout.getResponseCode());
        list.scrollBy(0, 100_000);
        long end = System.currentTimeMillis() + 3000;
        // waitFor serves as a three-second pause while the failed load settles.
        ProfilesTest.waitFor(() -> System.currentTimeMillis() > end);
        // A delta of 0 means the alpha must be exactly 1.
        assertEquals(1f, list.getAlpha(), 0f);
    }

    @Test
    public void inviteListOpensWithoutWaitingForTheServer() throws Exception {
        ParseUser friend = Backend.newUser("Nia Nearby");
        Backend.newUser("Ned Nearby");
        locate();
        String name = "Quick Meet " + System.nanoTime();
        EventsTest.saveEvent(name, "Meet", lat, lng, 24);
        assertFalse("the invite list waits for the server", NotificationsTest.waitsForParse(InviteEventActivity.class, () -> {
            RecyclerView list = Robolectric.buildActivity(InviteEventActivity.class,
                    new Intent().putExtra("user", friend.getObjectId())).setup().get().findViewById(R.id.my_events);
            Backend.waitUntil(() -> list.getAdapter() != null
                    && ((EventAdapter) list.getAdapter()).getEvents().stream().anyMatch(e -> name.equals(e.name)));
        }));
    }

    @Test
    public void eventListFilterShowsOnlyAttendedEvents() throws Exception {
        ParseUser me = Backend.newUser("Lena Lister");
        locate();
        Event attended = EventsTest.saveEvent("Joined Rally", "Rally", lat, lng, 24);
        EventsTest.saveEvent("Skipped Show", "Show", lat, lng + 0.001, 24);
        boolean[] joined = {false};
        // The join's callback sets joined only when it gets no error.
        attended.join(null, me, e -> joined[0] = e == null);
        Backend.waitUntil(() -> joined[0]);

        EventListActivity events = Robolectric.buildActivity(EventListActivity.class).setup().get();
        RecyclerView list = events.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler);
        Backend.press(events.findViewById(R.id.filter));
        shadowOf(Looper.getMainLooper()).idle();
        EventListFilterDialog dialog = (EventListFilterDialog) events.getSupportFragmentManager().findFragmentByTag("event_filter");
        // The filter dialog opens on All.
        assertTrue(((RadioButton) dialog.getView().findViewById(R.id.all)).isChecked());
        Backend.press(dialog.getView().findViewById(R.id.attending));
        Backend.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Joined Rally"), names(list));
        // The filter is a static field that stays set for later tests, so it is put back to ALL.
        assertEquals(EventListFilterDialog.ATTENDING, EventResultsFragment.filter);
        EventResultsFragment.filter = EventListFilterDialog.ALL;
    }

    @Test
    public void savedCityFilterMovesTheMapEvents() throws Exception {
        ParseUser me = Backend.newUser("Cora City");
        locate();
        // The event sits at a fixed city point far from placeUser's point, so only the city filter
        // can bring it onto the map.
        EventsTest.saveEvent("Irvine Cruise", "Drive", 33.69, -117.83, 24);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.press(main.findViewById(R.id.tab_map));
        shadowOf(Looper.getMainLooper()).idle();
        MapPageFragment page = EventsTest.fragment(main.getSupportFragmentManager(), MapPageFragment.class);
        GoogleMap[] map = {null};
        ((MapView) page.getView().findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        Backend.waitUntil(() -> map[0] != null && !EventDatabase.getInstance().busy);

        Backend.press(page.getView().findViewById(R.id.filter));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment filters = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("event_filters");
        Intent pick = EventsTest.pickPlace(main, filters.getView().findViewById(R.id.add_filter), "Irvine");
        // The place picker opened from add_filter is asked for cities only.
        assertTrue(pick.getBooleanExtra("only_cities", false));

        ParseQuery<ParseObject> saved = ParseQuery.getQuery(LocationFilter.KEY).whereEqualTo(LocationFilter.USER, me);
        RecyclerView chips = filters.getView().findViewById(R.id.filters);
        // The saved city appears as an upper-case chip.
        Backend.waitUntil(() -> names(chips).contains("IRVINE"));
        ParseObject filter = saved.getFirst();
        // The saved latitude matches the picked place's 33.6846 within 1e-4, not the event's
        // 33.69, about 0.005 degrees away.
        assertEquals(33.6846, filter.getParseGeoPoint(LocationFilter.LOCATION).getLatitude(), 1e-4);
        // Saving the filter also makes its object id the app's selected location.
        assertEquals(filter.getObjectId(), CarMeetsApp.getInstance().getSelectedLocation());

        Backend.press(filters.getView().findViewById(R.id.apply));
        // Each marker's tag holds its Event, so the event is found by name among the tags.
        Backend.waitUntil(() -> map[0].getMarkers().stream().map(Marker::getTag).anyMatch(t -> t instanceof Event && "Irvine Cruise".equals(((Event) t).name)));
        assertEquals("Filters - 1", ((TextView) page.getView().findViewById(R.id.filter_pill)).getText().toString());
        // Clears the app-wide selected location for later tests.
        CarMeetsApp.getInstance().setSelectedLocation(null);
    }

    @Test
    public void attendingSchedulesAReminderThatNotifies() throws Exception {
        ParseUser me = Backend.newUser("Rory Reminder");
        Event soon = EventsTest.saveEvent("Sunset Meet", "Meet", lat, lng, 0);
        // The start is moved 30 minutes ahead and written to the row, keeping the Event field and
        // the saved START_TIME in step.
        soon.startTime += TimeUnit.MINUTES.toMillis(30);
        soon.parseObject.put(Event.START_TIME, new java.util.Date(soon.startTime));
        soon.parseObject.save();
        boolean[] joined = {false};
        soon.join(null, me, e -> joined[0] = e == null);
        Backend.waitUntil(() -> joined[0]);

        // The reminder must post exactly one notification titled with the event's name.
        assertEquals(Job.Result.SUCCESS, runReminder(soon));
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Sunset Meet", shadowOf(posted.get(0)).getContentTitle().toString());
        assertTrue(shadowOf(posted.get(0)).getContentText().toString().startsWith("Starts at "));

        // Moved to tomorrow: no reminder now, a new one is scheduled for the new start.
        soon.parseObject.put(Event.START_TIME, new java.util.Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)));
        soon.parseObject.save();
        // Clears the first notification so the count below sees only what the second run posts.
        notifications.cancelAll();
        assertEquals(Job.Result.SUCCESS, runReminder(soon));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        JobRequest next = JobManager.instance().getAllJobRequestsForTag("event_" + soon.getId()).iterator().next();
        // The event now starts a day away, so the new request's start must be more than 22 hours
        // out.
        assertTrue(next.getStartMs() > TimeUnit.HOURS.toMillis(22));
    }

    /** Runs the event's scheduled reminder job as the job manager would. */
    private static Job.Result runReminder(Event event) {
        // Reminders are tagged "event_" plus the event id, and exactly one must be scheduled.
        List<JobRequest> scheduled = new ArrayList<>(JobManager.instance().getAllJobRequestsForTag("event_" + event.getId()));
        assertEquals(1, scheduled.size());
        Job job = new CMJobCreator().create(scheduled.get(0).getTag());
        // Job's request and context setters are not public, so reflection sets them as the job
        // manager would.
        ReflectionHelpers.callInstanceMethod(Job.class, job, "setRequest", ClassParameter.from(JobRequest.class, scheduled.get(0)),
                ClassParameter.from(Bundle.class, new Bundle()));
        ReflectionHelpers.callInstanceMethod(Job.class, job, "setContext", ClassParameter.from(android.content.Context.class, RuntimeEnvironment.getApplication()));
        Job.Params params = ReflectionHelpers.callInstanceMethod(Job.class, job, "getParams");
        // onRunJob runs on the test thread and its result is returned.
        return ReflectionHelpers.callInstanceMethod(job, "onRunJob", ClassParameter.from(Job.Params.class, params));
    }
}
