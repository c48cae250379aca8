/*
 * Robolectric tests that drive the profile screens against the backend the Parse SDK talks to.
 * Each test creates users through Backend.newUser, builds activities with Robolectric, presses
 * views, and then waits until the UI or a Parse query reaches the expected state. Profiles opened
 * through open, or directly in the rotation test, are recorded in the static OPENED list, and
 * closeProfiles destroys them after every test. waitFor wraps Backend.waitUntil so that each poll
 * first advances the main looper's clock by 100 ms, letting posted and delayed UI work run between
 * checks. header, garages and restored read views out of the fragments the profile activity hosts.
 */
package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbenor.carmeets.activity.EditProfileActivity;
import com.norbenor.carmeets.activity.InviteClubActivity;
import com.norbenor.carmeets.activity.InviteEventActivity;
import com.norbenor.carmeets.activity.SeeMoreUsersActivity;
import com.norbenor.carmeets.activity.ViewProfileActivity;
import com.norbenor.carmeets.adapter.GarageAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityEditProfileBinding;
import com.norbenor.carmeets.databinding.NewHeaderProfileBinding;
import com.norbenor.carmeets.dialog.ProfileCompletionDialog;
import com.norbenor.carmeets.fragment.profile.MyGarageFragment;
import com.norbenor.carmeets.fragment.profile.MyInterestFragment;
import com.norbenor.carmeets.fragment.profile.MyPostFragment;
import com.norbenor.carmeets.fragment.profile.MySocialFragment;
import com.norbenor.carmeets.util.Vehicle;
import com.norbenor.carmeets.view.EngineSoundView;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * Profiles: another user's profile with follow and block, the own profile with its pages
 * and completion dialog, and editing the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

    @Test
    public void followThenUnfollowAnotherUserFromTheirProfile() throws Exception {
        // The checks below treat the user created last as the signed-in viewer, so creation order
        // decides who follows whom.
        ParseUser other = Backend.newUser("Followed Driver");
        ParseUser me = Backend.newUser("Follower");
        ViewProfileActivity profile = open(other.getObjectId());
        NewHeaderProfileBinding header = header(profile);
        // The header shows only the first word of the name: "Followed Driver" is expected as
        // "Followed".
        assertEquals("Followed", header.name.getText().toString());
        // the button ignores taps until the follow state has loaded, and while a change is saved
        BooleanSupplier followReady = () -> {
            // Readiness is read by reflection from the fragment in R.id.container: its private
            // mFollowWidget must exist and have its mLoaded flag set.
            Object widget = ReflectionHelpers.getField(profile.getSupportFragmentManager().findFragmentById(R.id.container), "mFollowWidget");
            return widget != null && ReflectionHelpers.<Boolean>getField(widget, "mLoaded");
        };
        waitFor(followReady);
        Backend.press(header.follow);
        // likes counts Like rows with user = me and person = other, so a follow must add exactly
        // one row and an unfollow must remove it again.
        waitFor(() -> likes(me, other) == 1);
        waitFor(() -> header.follow.getText().toString().equals("Following"));
        // Without this second wait, the unfollow press could land while the follow is still being
        // saved and be ignored.
        waitFor(followReady);
        Backend.press(header.follow);
        waitFor(() -> likes(me, other) == 0);
        waitFor(() -> header.follow.getText().toString().equals("Follow"));

        // their Social page, with no clubs or events, offers to invite them to one
        Backend.press(header.tabLayout.getTabAt(2).view);
        // (each refresh of the header makes a new page adapter: the page shown is the attached one)
        View social = ((ViewProfileActivity) header.getRoot().getContext()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MySocialFragment && f.getView() != null && f.getView().getParent() != null).findFirst().get().getView();
        // Both empty states must be shown: the clubs one and the events one.
        waitFor(() -> social.findViewById(R.id.empty_state).isShown() && social.findViewById(R.id.other_event_empty_state).isShown());
        Backend.press(social.findViewById(R.id.other_event_empty_state));
        // getNextStartedActivity takes the oldest unread intent from the application, so each
        // check reads the activity the latest press started.
        Intent invite = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InviteEventActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(other.getObjectId(), invite.getStringExtra("user"));
        // far from any upcoming event, the invite page says there is none to invite them to
        CarMeetsApp.getInstance().updateLocation(DriveRouteTest.at(80 + Math.random() * 5, -179 + Math.random() * 358));
        // The invite page is built from the captured intent, so it carries the "user" extra
        // checked above.
        Activity events = Robolectric.buildActivity(InviteEventActivity.class, invite).setup().get();
        TextView none = events.findViewById(R.id.empty_state);
        waitFor(none::isShown);
        assertEquals(events.getString(R.string.invite_no_events), none.getText().toString());
        // The clubs empty state, pressed next, must open the club invite page.
        Backend.press(social.findViewById(R.id.empty_state));
        assertEquals(InviteClubActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adminVerifiesAnotherUserFromTheirProfile() throws Exception {
        ParseUser other = Backend.newUser("Verified Driver");
        Backend.newUser("Verifier");
        ViewProfileActivity profile = open(other.getObjectId());
        // If pressing verify opens no dialog, the latest dialog stays the same object, and that is
        // what the assertion checks.
        Dialog before = ShadowDialog.getLatestDialog();
        Backend.press(profile.findViewById(R.id.verify));
        assertEquals("only administrators are asked", before, ShadowDialog.getLatestDialog());

        // Makes the signed-in user an administrator on the server before the second press.
        ParseUser.getCurrentUser().put("administrator", true);
        ParseUser.getCurrentUser().save();
        Backend.press(profile.findViewById(R.id.verify));
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.EditText) shadowOf(confirm).getView()).setText(profile.getString(R.string.verificationPass));
        Backend.press(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // Polls the server copy of the other user; a failing query counts as "not verified yet"
        // instead of ending the test.
        waitFor(() -> {
            try {
                return ParseQuery.getQuery("_User").get(other.getObjectId()).getBoolean("isVerified");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void blockFromTheProfileMenuClosesItAndHidesTheUser() throws Exception {
        ParseUser other = Backend.newUser("Rude Driver");
        ParseUser me = Backend.newUser("Blocker");
        ViewProfileActivity profile = open(other.getObjectId());
        // Opens the profile's popup menu on its menu view; clickMenuItem then picks the "Block"
        // entry from it.
        profile.menu(profile.findViewById(R.id.menu));
        clickMenuItem("Block");
        Backend.press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // Blocking must both close the profile and leave a single Block row and a blocked state in
        // CarMeetsAPI.
        waitFor(profile::isFinishing);
        assertEquals(1, ParseQuery.getQuery("Block").whereEqualTo("user", me).whereEqualTo("blockedUser", other).count());
        assertTrue(CarMeetsAPI.getInstance().isBlocked(other));
    }

    @Test
    public void ownProfileShowsItsPagesCompletionAndOtherLists() throws Exception {
        ParseUser me = Backend.newUser("Self Viewer");
        ViewProfileActivity profile = open(me.getObjectId());
        NewHeaderProfileBinding header = header(profile);
        ViewPager pages = header.profilePager;
        // The own profile has four pages, and it shows Edit instead of Follow.
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals(View.VISIBLE, header.editProfile.getVisibility());
        assertEquals(View.GONE, header.follow.getVisibility());
        Backend.press(header.completionWidget);
        // Runs the posted work so the completion dialog fragment is committed before it is
        // searched for.
        shadowOf(Looper.getMainLooper()).idle();
        ProfileCompletionDialog dialog = null;
        // The dialog is a child fragment of the activity's first fragment; if several match, the
        // loop keeps the last one.
        for (androidx.fragment.app.Fragment f : profile.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof ProfileCompletionDialog) dialog = (ProfileCompletionDialog) f;
        }
        assertNotNull(dialog);
        Backend.press(dialog.getView().findViewById(R.id.complete));
        assertEquals(EditProfileActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

        // The see-more-users screen must build a pager with at least one page.
        SeeMoreUsersActivity users = Robolectric.buildActivity(SeeMoreUsersActivity.class).setup().get();
        assertTrue(((ViewPager) users.findViewById(R.id.pager)).getAdapter().getCount() > 0);
    }

    @Test
    public void editProfileSavesLowercaseHandleAndRefusesATakenOne() throws Exception {
        ParseUser taken = Backend.newUser("Handle Owner");
        ParseUser me = Backend.newUser("Editor");
        // The current handle is kept so the refused saves can be checked to leave it unchanged.
        String own = me.getString("handle");
        // the handle owner's profile stays open behind the editor
        ViewProfileActivity theirs = open(taken.getObjectId());
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ActivityEditProfileBinding binding = ActivityEditProfileBinding.bind(edit.findViewById(R.id.root));
        assertEquals(me.getString("handle"), binding.username.getText().toString());
        binding.name.setText("Edited Name");
        // The test expects the taken check to ignore case: the owner's handle in capitals is
        // refused too.
        binding.username.setText(taken.getString("handle").toUpperCase());
        binding.bio.setText("Weekend driver");
        Backend.press(binding.save);
        waitFor(() -> binding.usernameInput.getError() != null);
        // A refused save writes nothing, not even the unrelated name field.
        assertEquals("Editor", ParseQuery.getQuery("_User").get(me.getObjectId()).getString("name"));
        // typed with a trailing space, the taken handle is refused as well
        binding.username.setText(taken.getString("handle") + " ");
        Backend.press(binding.save);
        // Waits for either outcome, so a save that is wrongly accepted fails on the assertions
        // below instead of timing out.
        waitFor(() -> binding.usernameInput.getError() != null || edit.isFinishing());
        assertEquals(own, ParseQuery.getQuery("_User").get(me.getObjectId()).getString("handle"));
        assertNotNull(binding.usernameInput.getError());

        // The object id makes the handle unique. It is typed in mixed case and expected to be
        // stored in lower case, so "Edited_Ab12" is stored as "edited_ab12".
        String handle = "Edited_" + me.getObjectId();
        binding.username.setText(handle);
        Backend.press(binding.save);
        waitFor(edit::isFinishing);
        ParseUser saved = (ParseUser) ParseQuery.getQuery("_User").get(me.getObjectId());
        assertEquals("Edited Name", saved.getString("name"));
        assertEquals(handle.toLowerCase(), saved.getString("handle"));
        assertEquals("Weekend driver", saved.getString("bio"));
        // the saved edit leaves the other user's open profile showing them
        shadowOf(Looper.getMainLooper()).idle();
        // The other profile still shows the owner's own handle, with "@" before it, and the first
        // word of their name.
        assertEquals("@" + taken.getString("handle"), ((TextView) theirs.findViewById(R.id.username)).getText().toString());
        assertEquals("Handle", header(theirs).name.getText().toString());
    }

    @Test
    public void ownerRecordsAndSavesAnEngineSound() throws Exception {
        Backend.newUser("Sound Owner");
        Vehicle vehicle = new Vehicle();
        vehicle.make = "Mazda";
        vehicle.model = "RX-7";
        vehicle.year = 1993;
        // A one-element array lets the save callback report its result out of the lambda; true
        // means the save had no error.
        boolean[] saved = {false};
        vehicle.save(e -> saved[0] = e == null);
        waitFor(() -> saved[0]);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granting RECORD_AUDIO lets the first press start recording instead of asking for the
        // permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        EngineSoundView sound = new EngineSoundView(activity);
        activity.setContentView(sound);
        sound.setVehicle(activity, vehicle);
        TextView label = sound.findViewById(R.id.engine_sound);
        assertEquals(activity.getString(R.string.record_engine_sound), label.getText().toString());
        Backend.press(sound);
        assertEquals(activity.getString(R.string.recording), label.getText().toString());
        // The shadowed MediaRecorder captures nothing: put the clip the microphone would have made.
        for (File clip : activity.getCacheDir().listFiles((dir, name) -> name.startsWith(vehicle.getId()))) {
            Files.write(clip.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // The second press stops recording and asks for confirmation; confirming uploads the clip,
        // and the label then turns to engine_sound.
        Backend.press(sound);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Backend.press(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> label.getText().toString().equals(activity.getString(R.string.engine_sound)));
        // The upload is checked on the server as an engine_sound file on the Vehicles row.
        assertNotNull(ParseQuery.getQuery("Vehicles").get(vehicle.getId()).getParseFile("engine_sound"));
    }

    @Test
    public void seeMoreUsersOutlivesARotation() throws Exception {
        Backend.newUser("Rory Rotor");
        // setup runs create, start and resume, so recreate below goes through a full stop and
        // rebuild.
        ActivityController<SeeMoreUsersActivity> users = Robolectric.buildActivity(SeeMoreUsersActivity.class).setup();
        users.recreate();   // as on rotation: the pages shown are restored by the framework
        shadowOf(Looper.getMainLooper()).idle();
        List<String> lists = new ArrayList<>();
        // Collects the adapter class name of each fragment's recycler after recreation. The list
        // is sorted before comparing, so page order does not matter, but there must be exactly
        // these two.
        for (androidx.fragment.app.Fragment page : users.get().getSupportFragmentManager().getFragments()) {
            lists.add(((RecyclerView) page.getView().findViewById(R.id.recycler)).getAdapter().getClass().getSimpleName());
        }
        assertEquals(Arrays.asList("PopularUserAdapter", "RecommendedUserAdapter"), lists.stream().sorted().collect(Collectors.toList()));
        // Destroys the activity so it does not keep running into later tests.
        users.pause().stop().destroy();
    }

    @Test
    public void anotherUsersProfileOutlivesARotation() throws Exception {
        ParseUser other = Backend.newUser("Kim Keeper");
        ParseObject car = GarageTest.ownedCar(other, "Mazda", "MX-5", 1999);
        ParseObject post = new ParseObject("Action");
        post.put("user", other);
        // One post with one photo, so the Posts page is expected to list exactly one item.
        post.put("photos", Arrays.asList("http://localhost:1337/photo.jpg"));
        post.put("message", "Sunday drive");
        post.save();
        // A Like that points to a catalogue model is a followed model, which should hide the
        // followed-model empty state after restore.
        ParseObject follow = new ParseObject("Like");
        follow.put("user", other);
        follow.put("car2dbModel", GarageTest.catalogue()[1]);
        follow.save();
        Backend.newUser("Val Visitor");
        ActivityController<ViewProfileActivity> profile = Robolectric.buildActivity(ViewProfileActivity.class,
                new Intent().putExtra(ViewProfileActivity.ID, other.getObjectId())).setup();
        // Registered so closeProfiles destroys it after the test.
        OPENED.add(profile);
        // Waits until some garage page lists the single car before recreating.
        waitFor(() -> garages(profile.get()).stream().anyMatch(cars -> cars.size() == 1));
        // Play services, absent here, show an error dialog that cannot be rebuilt: it is closed first.
        ((DialogFragment) profile.get().getSupportFragmentManager().findFragmentByTag("GooglePlayServicesErrorDialog")).dismiss();
        profile.recreate();   // as on rotation: the profile's pages are restored by the framework
        // the restored pages show the visited user, not the signed-in visitor
        List<androidx.fragment.app.Fragment> restored = new ArrayList<>(profile.get().getSupportFragmentManager().getFragments());
        // Only the garage pages present right after the restore are checked; limit skips any added
        // later.
        int garages = garages(profile.get()).size();
        View followed = restored(restored, MyInterestFragment.class).findViewById(R.id.followed_model_empty);
        waitFor(() -> garages(profile.get()).stream().limit(garages).allMatch(cars -> cars.size() == 1) && followed.getVisibility() == View.GONE);
        assertEquals(car.getObjectId(), garages(profile.get()).get(0).get(0).getId());
        TextView social = restored(restored, MySocialFragment.class).findViewById(R.id.has_not_joined_event);
        // The social text must start with the visited user's full name "Kim Keeper", not the
        // visitor's.
        assertTrue(social.getText().toString().startsWith("Kim Keeper"));
        RecyclerView posts = restored(restored, MyPostFragment.class).findViewById(R.id.recycler);
        waitFor(() -> header(profile.get()).tabLayout.getTabCount() == 4);
        // Tab index 1 is Posts; the post list fills only after it is selected.
        Backend.press(header(profile.get()).tabLayout.getTabAt(1).view);   // the Posts tab loads the posts pages
        waitFor(() -> posts.getAdapter().getItemCount() == 1);
    }

    /**
     * Shared by all tests in the class and emptied after each one by closeProfiles.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Closes the profiles a test opened, so their pages stop listening to the shared EventBus. */
    @After
    public void closeProfiles() {
        // Each controller is taken through pause, stop and destroy, then the list is cleared so
        // the next test starts empty.
        for (ActivityController<?> controller : OPENED) controller.pause().stop().destroy();
        OPENED.clear();
    }

    /**
     * Returns as soon as the profile pager has an adapter; the pages' data may still be loading.
     */
    static ViewProfileActivity open(String id) {
        ActivityController<ViewProfileActivity> controller = Robolectric.buildActivity(ViewProfileActivity.class,
                new Intent().putExtra(ViewProfileActivity.ID, id)).setup();
        OPENED.add(controller);
        ViewProfileActivity profile = controller.get();
        waitFor(() -> profile.findViewById(R.id.profile_pager) != null
                && ((ViewPager) profile.findViewById(R.id.profile_pager)).getAdapter() != null);
        return profile;
    }

    static NewHeaderProfileBinding header(ViewProfileActivity profile) {
        // Binds afresh on every call, because the header fragment's view can change when the
        // header refreshes.
        return NewHeaderProfileBinding.bind(profile.getSupportFragmentManager().findFragmentById(R.id.container).getView());
    }

    /** Clicks the item of the latest popup menu (an appcompat PopupMenu) that has the title. */
    static void clickMenuItem(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // The popup's content is either the ListView itself or a group whose first child is the
        // ListView.
        ListView list = content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString())) {
                // A click with a null view; the position and id are both the item index.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only if no item carries the title.
        throw new AssertionError("no menu item " + title);
    }

    /** The cars each garage page of the profile lists, the pages in the order they were added. */
    private static List<List<Vehicle>> garages(ViewProfileActivity profile) {
        // Only MyGarageFragment pages are kept, in the fragment manager's order; each page's
        // recycler is expected to hold a GarageAdapter.
        return profile.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MyGarageFragment)
                .map(f -> ((GarageAdapter) ((RecyclerView) f.getView().findViewById(R.id.recycler)).getAdapter()).getVehicles())
                .collect(Collectors.toList());
    }

    /** The view of the first restored fragment of the class. */
    private static View restored(List<androidx.fragment.app.Fragment> restored, Class<?> page) {
        // Throws NoSuchElementException if no fragment of the class is in the list.
        return restored.stream().filter(page::isInstance).findFirst().get().getView();
    }

    private static int likes(ParseUser user, ParseUser person) {
        try {
            // Query failures become AssertionError, so the count can be used inside the waitFor
            // lambdas, which cannot throw checked exceptions.
            return ParseQuery.getQuery("Like").whereEqualTo("user", user).whereEqualTo("person", person).count();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Like Backend.waitUntil, letting the main looper's clock run so delayed posts land. */
    static void waitFor(BooleanSupplier condition) {
        Backend.waitUntil(() -> {
            // idleFor advances the main looper's virtual clock by 100 ms and runs every task that
            // falls due, before the condition is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }
}
