/*
 * Checks that changes in SettingsActivity reach the user's UserSettings row and are applied again
 * by CarMeetsApp.applyUserSettings once local preferences are cleared. It also checks that the
 * long press on the main screen's logo opens the server list for an administrator and does nothing
 * for anyone else. Each test starts with network-state permission and ends by resetting the event
 * bus. row scrolls a preference's row into view so it can be pressed, pickInLatestDialog idles the
 * main looper around a click in the dialog that row opens, and userSettings reads the row back,
 * giving null when the query fails.
 */
package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.activity.MainActivity;
import com.norbenor.carmeets.activity.SettingsActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * Settings: SettingsActivity's preferences (theme through ThemeManager, distance unit,
 * notification switches) saved to the user's UserSettings row, and the admin's server choice.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void grantNetworkState() {
        // Granted before each test, so the app's network-state checks are allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @After
    public void forgetSubscribers() {
        Backend.freshEventBus();
    }

    @Test
    public void themeUnitAndNotificationsSavedAndApplied() throws Exception {
        ParseUser me = Backend.newUser("Sam Settings");
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        ListPreference unit = fragment.findPreference("distance_unit");
        // The unit starts as miles, so the pick below must change it.
        assertEquals(settings.getString(R.string.miles), unit.getSummary().toString());
        Backend.press(row(fragment, "distance_unit"));
        // Entry 1 of the unit list is kilometers, as the next check shows.
        pickInLatestDialog(1);
        assertEquals(settings.getString(R.string.kilometers), unit.getSummary().toString());
        SwitchPreferenceCompat likes = fragment.findPreference("like_notif");
        Backend.press(row(fragment, "like_notif"));
        // Pressing the row unchecks the switch, so it starts checked.
        assertFalse(likes.isChecked());

        Backend.press(row(fragment, "theme"));
        // Entry 2 of the theme list selects AppThemeDark.
        pickInLatestDialog(2);
        assertEquals(R.style.AppThemeDark, ThemeManager.getInstance().getTheme());
        // The theme change recreates the screen, whose pause saves the settings once already.
        Backend.waitUntil(() -> userSettings(me) != null);
        // The update time of that first save is kept, so the wait below can tell the pause's own
        // save from it.
        java.util.Date first = userSettings(me).getUpdatedAt();
        controller.pause();
        // this pause's own save has landed before the preferences are cleared below, which it reads
        Backend.waitUntil(() -> userSettings(me).getUpdatedAt().after(first) && "dark".equals(userSettings(me).getString("theme")));
        ParseObject saved = userSettings(me);
        assertEquals("dark", saved.getString("theme"));
        assertEquals("kilometers", saved.getString("distance_unit"));
        // Unchecking the likes switch puts "like", and nothing else, in the saved exclusion list.
        assertEquals(Collections.singletonList("like"), saved.getList("excluded_notifications"));

        // On another device (fresh preferences) signing in applies the saved settings.
        CarMeetsApp.getInstance().getPreferences().edit().clear().commit();
        assertEquals(R.style.AppTheme, ThemeManager.getInstance().getTheme());
        // A one-element array lets the callback set a flag that the lambda's enclosing method can
        // still read.
        boolean[] applied = {false};
        CarMeetsApp.getInstance().applyUserSettings((object, e) -> applied[0] = true);
        Backend.waitUntil(() -> applied[0]);
        assertEquals(R.style.AppThemeDark, ThemeManager.getInstance().getTheme());
        // The unit comes back as "1", the value stored for kilometers.
        assertEquals("1", CarMeetsApp.getInstance().getDistanceUnit());
        // The default of true makes a missing key fail the check; only the restored false passes.
        assertFalse(CarMeetsApp.getInstance().getPreferences().getBoolean("like_notif", true));
    }

    @Test
    public void onlyAnAdminChoosesTheServer() throws Exception {
        Backend.newUser("Nora Normal");
        ActivityController<MainActivity> normal = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = normal.get();
        Dialog before = ShadowDialog.getLatestDialog();
        // For a user without the administrator flag the long press is not handled, and no dialog
        // opens.
        assertFalse(main.findViewById(R.id.logo).performLongClick());
        assertEquals(before, ShadowDialog.getLatestDialog());

        ParseUser admin = Backend.newUser("Ada Admin");
        // The flag is saved before a fresh MainActivity is built, because the check runs on that
        // new screen.
        admin.put("administrator", true);
        admin.save();
        // The first screen is torn down before the second is built.
        normal.pause().stop().destroy();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        View logo = main.findViewById(R.id.logo);
        logo.performLongClick();
        AlertDialog servers = (AlertDialog) ShadowDialog.getLatestDialog();
        // Entry 1 of the server list is the testing server, whose URL is then stored under
        // KEY_SERVER_URL.
        servers.getListView().performItemClick(null, 1, 1);
        // Idling runs the click's effects on the main looper before the stored URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.parse_server_url_testing),
                CarMeetsApp.getInstance().getPreferences().getString(CarMeetsApp.KEY_SERVER_URL, null));
        // Switching servers also logs the current user out, which can land after the click, so the
        // test waits for it.
        Backend.waitUntil(() -> ParseUser.getCurrentUser() == null);
        assertNull(ParseUser.getCurrentUser());
        controller.pause().stop().destroy();
    }

    /** The row that shows this preference in the settings list, laid out on screen. */
    static View row(PreferenceFragmentCompat fragment, String key) {
        RecyclerView list = fragment.getListView();
        // The preference screen's adapter maps a key to its row position, and the list scrolls
        // there so a view holder gets bound.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        list.scrollToPosition(position);
        // Scrolling lays the row out later, so this waits until the view holder exists instead of
        // returning null.
        Backend.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks the entry at this index in the list dialog a preference row opened. */
    private static void pickInLatestDialog(int index) {
        // Idling first lets the dialog opened by the press show, and idling after runs what the
        // click triggers.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ParseObject userSettings(ParseUser user) {
        try {
            // getFirst() throws when no row matches, which turns into null here, as does any other
            // query failure.
            return ParseQuery.getQuery("UserSettings").whereEqualTo("user", user).getFirst();
        } catch (Exception e) {
            return null;
        }
    }
}
