/*
 * Checks MainActivity's launch paths: with no session it starts LoginActivity. With a session the
 * pager has four pages, and each tab button selects its page. A home link delivered to a running
 * activity leaves the map bar's navigation list at two entries. Cut-short invite links finish
 * MainActivity and open a profile, and a link of an unknown kind still shows the tabs.
 */
package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.norbenor.carmeets.activity.EditEventActivity;
import com.norbenor.carmeets.activity.LoginActivity;
import com.norbenor.carmeets.activity.MainActivity;
import com.norbenor.carmeets.activity.ViewProfileActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityMainBinding;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: CarMeetsApp comes up against the local backend; with no session the launcher
 * sends the user to the login screen, with one it opens on its four tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherWithoutSessionOpensLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CarMeetsApp);
        // The bus is reset and any session is logged out, so the launcher starts without a user.
        Backend.freshEventBus();
        ParseUser.logOut();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void launcherWithSessionShowsItsFourTabs() throws Exception {
        Backend.newUser("Sam Starter");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The binding wraps the first child of the content view, the root of the layout the
        // activity set.
        ActivityMainBinding binding = ActivityMainBinding.bind(((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0));
        Backend.waitUntil(() -> true);
        // The pager holds four pages: home 0, discover 1, map 2, profile 3.
        assertEquals(4, binding.pager.getAdapter().getCount());
        Backend.press(binding.tabMap);
        assertEquals(2, binding.pager.getCurrentItem());
        // Off the home page the plus button opens its menu, whose buttons open their editors.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops the screens the start itself opened
        }
        // Away from the home page this button opens the plus menu; its event button then starts
        // EditEventActivity.
        Backend.press(binding.post);
        Backend.press(binding.fabAddEvent);
        assertEquals(EditEventActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Backend.press(binding.tabDiscover);
        assertEquals(1, binding.pager.getCurrentItem());
        Backend.press(binding.tabProfile);
        assertEquals(3, binding.pager.getCurrentItem());
        Backend.press(binding.tabHome);
        assertEquals(0, binding.pager.getCurrentItem());
        assertFalse(main.isFinishing());
    }

    @Test
    public void homeLinkOnARunningMainKeepsTheMapBarsTwoTabs() throws Exception {
        Backend.newUser("Nina Navigator");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The link goes to the already-running activity through newIntent, not through a new
        // launch.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-site.example/home")));
        ActivityMainBinding binding = ActivityMainBinding.bind(((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0));
        // The map bar's navigation list must keep exactly two children after the link.
        assertEquals(2, ((ViewGroup) binding.toolbar.navigationMap.findViewById(R.id.nav_list)).getChildCount());
    }

    @Test
    public void inviteLinkCutShortOpensAProfile() throws Exception {
        ParseUser inviter = Backend.newUser("Ina Inviter");
        Backend.newUser("Ike Invited");
        // an event invite link that lost its event id, and one that lost all but its first word
        MainActivity cut = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://app-site.example/invite/u/" + inviter.getObjectId() + "/e/"))).setup().get();
        // Even with the event id missing, MainActivity finishes itself instead of showing its
        // tabs.
        assertTrue(cut.isFinishing());
        // The started profile is read from the application's record of started activities.
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ViewProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile opened is the inviter's, taken from the id segment after "u".
        assertEquals(inviter.getObjectId(), profile.getStringExtra(ViewProfileActivity.ID));
        // This link has no id segments at all, yet it still leads to a profile screen; its id is
        // not checked.
        MainActivity bare = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-site.example/invite"))).setup().get();
        assertTrue(bare.isFinishing());
        profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ViewProfileActivity.class.getName(), profile.getComponent().getClassName());
    }

    @Test
    public void linkOfNoKnownKindOpensTheTabs() throws Exception {
        Backend.newUser("Lou Linked");
        // A path of no known kind falls back to the normal tabbed screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-site.example/about"))).setup().get();
        ActivityMainBinding binding = ActivityMainBinding.bind(((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0));
        Backend.press(binding.tabMap);
        assertEquals(2, binding.pager.getCurrentItem());
        main.onBackPressed();   // closes a tutorial tip if one came up, else goes back to home
        // Back must not finish the activity here.
        assertFalse(main.isFinishing());
    }
}
