/*
 * Robolectric tests for clubs: building one through EditClubActivity's form, joining, requesting
 * to join an invite-only club, approval and promotion by the admin, leaving, the discover and
 * my-club lists, and the job that counts unread club posts. Clubs are made either through the form
 * or directly by saveClub, and every club made is added to the static made list, which removeClubs
 * empties after each test by signing in as that club's admin and deleting it. Users are switched
 * by logging in as another test user. Rows are read through item, which lays a RecyclerView out on
 * a fixed area so its rows exist to inspect or press.
 */
package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.norbenor.carmeets.activity.EditClubActivity;
import com.norbenor.carmeets.activity.InviteClubActivity;
import com.norbenor.carmeets.activity.ManageMembersActivity;
import com.norbenor.carmeets.activity.MyClubsActivity;
import com.norbenor.carmeets.activity.PickLocationActivity;
import com.norbenor.carmeets.activity.SeeMoreClubsActivity;
import com.norbenor.carmeets.activity.UserClubsActivity;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.dialog.ClubRequestsDialog;
import com.norbenor.carmeets.util.CMJobCreator;
import com.norbenor.carmeets.util.Club;
import com.norbenor.carmeets.util.ClubCounterJob;
import com.norbenor.carmeets.util.User;
import com.parse.ParseFile;
import com.norbenor.carmeets.activity.SearchActivity;
import com.norbenor.carmeets.activity.ViewClubActivity;
import com.norbenor.carmeets.databinding.ActivityViewClubBinding;
import com.norbenor.carmeets.util.CMConfig;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Clubs: create a club through EditClubActivity, then join, request and leave through
 * ViewClubActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubsTest {
    /** Clubs this test made, taken off the backend afterwards so that discover lists of later runs show their own. */
    private static final List<ParseObject> made = new ArrayList<>();

    /**
     * Each club is deleted while signed in as its admin; fetchIfNeeded loads the admin user so
     * that its username is available for the login.
     */
    @After
    public void removeClubs() throws Exception {
        for (ParseObject club : made) {
            ParseUser.logIn(club.getParseUser("admin").fetchIfNeeded().getUsername(), "secret123");
            club.delete();
        }
        // Cleared so that the next test does not try to delete the same clubs again.
        made.clear();
    }

    @Test
    public void createClubThenAnotherUserJoinsIt() throws Exception {
        ParseUser admin = Backend.newUser("Club Admin");
        // Club categories come from configuration loaded asynchronously; without this wait the
        // form's category list would have no rows to press.
        Backend.waitUntil(() -> !CMConfig.CONFIG_CLUB_CATEGORIES.isEmpty());
        EditClubActivity edit = Robolectric.buildActivity(EditClubActivity.class).setup().get();
        assertFalse("no members to manage before the club exists", edit.findViewById(R.id.manage_members).isShown());
        ((EditText) edit.findViewById(R.id.name)).setText("Night Runners");
        ((EditText) edit.findViewById(R.id.desc)).setText("Late drives");
        // Category row 1 is expected to be saved as the club's first category, "Track", as checked
        // after saving.
        Backend.press(item(edit.findViewById(R.id.category_list), 1));
        // The location picker offers cities: a pier is not one.
        Backend.press(edit.findViewById(R.id.location));
        // The location press starts the picker for a result, and the picker is built from that
        // same intent, as the app would start it.
        PickLocationActivity picker = Robolectric.buildActivity(PickLocationActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) picker.findViewById(R.id.input)).setText("Pier");
        shadowOf(Looper.getMainLooper()).idle();
        // After typing "Pier" and running the looper, the picker must offer no suggestions.
        assertEquals(0, ((RecyclerView) picker.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // EventsTest.pickPlace chooses the suggestion for "Long", which must fill the field with
        // "Long Beach".
        EventsTest.pickPlace(edit, edit.findViewById(R.id.location), "Long");
        Backend.waitUntil(() -> "Long Beach".equals(((TextView) edit.findViewById(R.id.location)).getText().toString()));
        Backend.press(edit.findViewById(R.id.main_photo));
        // The photo picker's result is fed back by hand, carrying the file Uri of a small PNG made
        // by photo().
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo()));
        View progress = edit.findViewById(R.id.progress);
        Backend.waitUntil(() -> {
            // Each poll advances the main looper 400 ms so delayed work from loading the photo
            // runs; the progress view hiding ends the wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            return progress.getVisibility() == View.GONE;
        });
        Backend.press(edit.findViewById(R.id.save));
        // The form finishes itself once saving has completed.
        Backend.waitUntil(edit::isFinishing);

        ParseObject club = ParseQuery.getQuery("Club").whereEqualTo("admin", admin).getFirst();
        // Recorded so that removeClubs deletes this club after the test.
        made.add(club);
        assertEquals("Night Runners", club.getString("name"));
        assertEquals("Track", club.getList("categories").get(0));
        assertEquals("Long Beach", club.getString("location_name"));
        // Saving started two activities, and getNextStartedActivity hands them back in start
        // order: first the invite search, then the club page, so the order of these two reads
        // matters.
        Intent invite = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), invite.getComponent().getClassName());
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ViewClubActivity.class.getName(), view.getComponent().getClassName());

        ParseUser member = Backend.newUser("Club Member");
        // The club page is built from the intent the form started, now that the member is the
        // signed-in user.
        ViewClubActivity screen = Robolectric.buildActivity(ViewClubActivity.class, view).setup().get();
        ActivityViewClubBinding binding = ActivityViewClubBinding.bind(screen.findViewById(R.id.root));
        Backend.waitUntil(() -> binding.splash.getVisibility() == View.GONE);
        assertEquals("Night Runners", binding.clubName.getText().toString());
        Backend.press(binding.joinClub);
        // The join label turning into the member string is the sign that the join has been saved.
        Backend.waitUntil(() -> binding.joinText.getText().toString().equals(screen.getString(R.string.member)));
        ParseObject membership = ParseQuery.getQuery("ClubMembership").whereEqualTo("user", member).getFirst();
        assertTrue(membership.getBoolean("granted"));
        // The count of 2 is the admin plus the one member who joined.
        assertEquals(2, club.fetch().getInt("member_count"));
    }

    @Test
    public void inviteOnlyRequestIsApprovedThenMadeAdminThenLeft() throws Exception {
        ParseUser admin = Backend.newUser("Strict Admin");
        Club club = saveClub("Closed Garage", true, "Show");
        ParseUser member = Backend.newUser("Hopeful Member");
        ActivityViewClubBinding view = bind(openClub(club));
        // In an invite-only club a user who is not a member sees the blocker over the club page.
        assertEquals(View.VISIBLE, view.blocker.getVisibility());
        Backend.press(view.joinClub);
        Backend.waitUntil(() -> view.joinText.getText().toString().equals("Pending"));
        ParseObject request = ParseQuery.getQuery("ClubMembership").whereEqualTo("user", member).getFirst();
        // A request to an invite-only club is saved as a membership that is not yet granted.
        assertFalse(request.getBoolean("granted"));

        ParseUser.logIn(admin.getUsername(), "secret123");
        ViewClubActivity adminScreen = openClub(club);
        ActivityViewClubBinding adminView = bind(adminScreen);
        // The label shows the pending requests in the singular, "1 Request", and after approval it
        // shows "0 Requests".
        Backend.waitUntil(() -> adminView.requests.getText().toString().equals("1 Request"));
        Backend.press(adminView.requests);
        // Pressing the label opens the requests dialog; its list is polled for because the
        // dialog's view is created later.
        Backend.waitUntil(() -> requestList(adminScreen) != null);
        Backend.press(item(requestList(adminScreen), 0).findViewById(R.id.approve));
        Backend.waitUntil(() -> adminView.requests.getText().toString().equals("0 Requests"));
        assertTrue(request.fetch().getBoolean("granted"));

        ManageMembersActivity manage = Robolectric.buildActivity(ManageMembersActivity.class,
                new Intent().putExtra("id", club.getId())).setup().get();
        RecyclerView members = manage.findViewById(R.id.members);
        // The two rows are the creator and the approved member.
        Backend.waitUntil(() -> members.getAdapter() != null && members.getAdapter().getItemCount() == 2);
        Backend.press(item(members, 0));
        // Row 0 is the creator, whom the screen refuses to change, as the toast shows.
        assertEquals(manage.getString(R.string.cannot_modify_creator), ShadowToast.getTextOfLatestToast());
        Backend.press(item(members, 1));
        // Option 2 of the member's dialog followed by the positive button must set the
        // membership's role to "admin".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Backend.press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The membership is fetched again on each poll, since the local copy does not change until
        // it is re-read.
        Backend.waitUntil(() -> "admin".equals(fetch(request).getString("role")));

        ParseUser.logIn(member.getUsername(), "secret123");
        ActivityViewClubBinding memberView = bind(openClub(club));
        // As a member the user no longer sees the blocker.
        assertEquals(View.GONE, memberView.blocker.getVisibility());
        // The page shows club admins no join button (ViewClubActivity.setupJoin); its listener still leaves.
        memberView.joinClub.performClick();
        Backend.press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Backend.waitUntil(() -> memberView.joinText.getText().toString().equals("Join"));
        // Leaving deletes the membership rather than marking it, so none is left for this user.
        assertEquals(0, ParseQuery.getQuery("ClubMembership").whereEqualTo("user", member).count());
    }

    @Test
    public void discoverFiltersByCategoryAndListsShowMyClubs() throws Exception {
        ParseUser admin = Backend.newUser("Lister");
        Backend.waitUntil(() -> !CMConfig.CONFIG_CLUB_CATEGORIES.isEmpty());
        // The user's objectId makes both club names unique, so clubs from other runs on the same
        // backend cannot match them.
        String show = "Chrome Show " + admin.getObjectId();
        Club track = saveClub("Apex Hunters " + admin.getObjectId(), false, "Track");
        saveClub(show, false, "Show");
        SeeMoreClubsActivity more = Robolectric.buildActivity(SeeMoreClubsActivity.class).setup().get();
        RecyclerView list = more.findViewById(R.id.club_list);
        RecyclerView categories = more.findViewById(R.id.category_list);
        Backend.waitUntil(() -> names(list).contains(show));
        // Category row 5 is expected to select Track: afterwards the Track club must show and the
        // Show club must not.
        Backend.press(item(categories, 5));
        Backend.waitUntil(() -> names(list).contains(track.name));
        assertFalse(names(list).contains(show));
        Backend.press(more.findViewById(R.id.create));
        assertEquals(EditClubActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

        MyClubsActivity mine = Robolectric.buildActivity(MyClubsActivity.class).setup().get();
        // Counted without waiting, so the user's two clubs must already be listed once setup
        // returns.
        assertEquals(2, names(mine.findViewById(R.id.clubs)).size());
        Backend.press(item(mine.findViewById(R.id.clubs), 0).findViewById(R.id.touch));
        assertEquals(ViewClubActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The joined-clubs screen reads its user from this static field during setup.
        UserClubsActivity.mUser = new User(admin);
        UserClubsActivity joined = Robolectric.buildActivity(UserClubsActivity.class).setup().get();
        assertEquals("My Joined Clubs", ((TextView) joined.findViewById(R.id.title)).getText().toString());
        InviteClubActivity invite = Robolectric.buildActivity(InviteClubActivity.class,
                new Intent().putExtra("user", admin.getObjectId())).setup().get();
        // Passing the user's own id, the invite screen must list the two clubs this user made.
        Backend.waitUntil(() -> names(invite.findViewById(R.id.my_clubs)).size() == 2);
    }

    @Test
    public void clubInviteListOpensWithoutWaitingForTheServer() throws Exception {
        ParseUser friend = Backend.newUser("Ina Invitee");
        Backend.newUser("Ike Inviter");
        Club club = saveClub("Quick Garage", false, "Show");
        // waitsForParse runs the block and reports whether InviteClubActivity waited on the
        // server; the test requires that it did not, while the list still shows the club.
        assertFalse("the club invite list waits for the server", NotificationsTest.waitsForParse(InviteClubActivity.class, () -> {
            RecyclerView list = Robolectric.buildActivity(InviteClubActivity.class,
                    new Intent().putExtra("user", friend.getObjectId())).setup().get().findViewById(R.id.my_clubs);
            Backend.waitUntil(() -> names(list).contains(club.name));
        }));
    }

    @Test
    public void clubCounterJobReportsUnreadPostsOfJoinedClubs() throws Exception {
        Backend.newUser("Busy Admin");
        Club club = saveClub("Daily Posters", false, "Euro");
        // Saving a club adds its "new_club" post, so post_count reaches 1 only after the backend
        // has processed it.
        Backend.waitUntil(() -> fetch(club.parseObject).getInt("post_count") == 1); // its "new_club" post
        ParseUser reader = Backend.newUser("Reader");
        ActivityViewClubBinding view = bind(openClub(club));
        Backend.press(view.joinClub);
        Backend.waitUntil(() -> view.joinText.getText().toString().equals("Member"));
        ParseObject post = new ParseObject("Action");
        post.put("user", reader);
        post.put("club", club.parseObject);
        post.put("message", "first");
        post.save();

        // Joining is expected to have scheduled exactly one club counter job.
        List<JobRequest> scheduled = new ArrayList<>(JobManager.instance().getAllJobRequestsForTag(ClubCounterJob.TAG));
        assertEquals(1, scheduled.size());
        // The job is built from its tag through CMJobCreator, as the job manager would build it.
        Job job = new CMJobCreator().create(scheduled.get(0).getTag());
        Method run = ClubCounterJob.class.getDeclaredMethod("onRunJob", Job.Params.class);
        run.setAccessible(true);
        // onRunJob is called through reflection with null params, since it is not public.
        assertEquals(Job.Result.SUCCESS, run.invoke(job, (Object) null));
        // After the job runs, the reader's UserStatus must count one unread joined club.
        Backend.waitUntil(() -> fetch(status(reader)).getInt("unread_club_count") == 1);
    }

    /**
     * Checked exceptions become AssertionError so that this can be called inside waitUntil's
     * lambdas; fetch below does the same.
     */
    private static ParseObject status(ParseUser user) {
        try {
            return ParseQuery.getQuery("UserStatus").whereEqualTo("user", user).getFirst();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Saves a club of the signed-in user through Club, with the main photo EditClubActivity requires. */
    static Club saveClub(String name, boolean inviteOnly, String category) {
        Club club = new Club();
        club.name = name;
        club.description = "About " + name;
        club.inviteOnly = inviteOnly;
        club.categories.add(category);
        club.mainPhoto = new ParseFile("main.png", new byte[] {1, 2, 3});
        // A one-element array lets the callback set the flag; it becomes true only when the save
        // reports no error, so a failed save never ends the wait successfully.
        boolean[] done = {false};
        club.save(e -> done[0] = e == null);
        // Also waits for CarMeetsAPI.sRefreshClubMemberships to clear, so the refresh of club
        // memberships has finished before the caller goes on.
        Backend.waitUntil(() -> done[0] && !CarMeetsAPI.sRefreshClubMemberships);
        // Recorded so that removeClubs deletes this club after the test.
        made.add(club.parseObject);
        return club;
    }

    static ViewClubActivity openClub(Club club) {
        ViewClubActivity screen = Robolectric.buildActivity(ViewClubActivity.class,
                new Intent().putExtra(ViewClubActivity.ID, club.getId())).setup().get();
        // The splash hiding marks that the club page has loaded.
        Backend.waitUntil(() -> bind(screen).splash.getVisibility() == View.GONE);
        return screen;
    }

    private static ActivityViewClubBinding bind(ViewClubActivity screen) {
        return ActivityViewClubBinding.bind(screen.findViewById(R.id.root));
    }

    private static ParseObject fetch(ParseObject object) {
        try {
            return object.fetch();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static RecyclerView requestList(ViewClubActivity screen) {
        // Returns null until a ClubRequestsDialog has created its view, which the caller polls
        // for.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ClubRequestsDialog && fragment.getView() != null) return fragment.getView().findViewById(R.id.list);
        }
        return null;
    }

    /** The names the club list shows, after laying it out. */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // With no adapter yet the list is empty, so a caller polling for a name simply keeps
        // waiting.
        if (list.getAdapter() == null) return names;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) item(list, i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /** Lays the list out on a fixed area and returns its row at the position. */
    static View item(RecyclerView list, int position) {
        // The first layout creates rows; scrolling to the position then needs a second measure and
        // layout so that the row there is bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so a
        // position past the end fails here with a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Uri photo() throws Exception {
        File file = File.createTempFile("club", ".png");
        // A 40 by 30 bitmap filled with one colour is written to a temporary PNG, and its file Uri
        // stands for the chosen photo.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
