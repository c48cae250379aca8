package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.norbenor.carmeets.activity.BannedActivity;
import com.norbenor.carmeets.activity.BlockedActivity;
import com.norbenor.carmeets.activity.LoginActivity;
import com.norbenor.carmeets.activity.MainActivity;
import com.norbenor.carmeets.databinding.ActivityLoginBinding;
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
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/**
 * Account: sign up and log in with email and password through LoginActivity's form,
 * password recovery, the showcase pager, the social buttons, banned and blocked users, log out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @After
    public void forgetSubscribers() {
        Backend.freshEventBus();
    }

    @Test
    public void signUpWithEmailAndPassword() throws Exception {
        ParseUser.logOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ActivityLoginBinding binding = ActivityLoginBinding.bind(((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0));
        String email = "driver." + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        Backend.press(binding.signUpButton);
        binding.name.setText("Dana Driver");
        binding.email.setText(email);
        binding.pass.setText("secret123");
        binding.passConfirm.setText("secret123");
        Backend.press(binding.continueButton);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitUntil(login::isFinishing);
        assertEquals(email, ParseUser.getCurrentUser().getUsername());
        assertNotNull(shadowOf(login).getNextStartedActivity());
        // The new account starts onboarding at its first page.
        assertEquals(1, ParseQuery.getQuery("UserStatus").whereEqualTo("user", ParseUser.getCurrentUser()).getFirst().getInt("on_boarding_stage"));
    }

    @Before
    public void grantNetworkState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @Test
    public void logInWithRecoveryAndShowcase() throws Exception {
        String email = Backend.newUser("Lena Login").getUsername();
        ParseUser.logOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ActivityLoginBinding binding = ActivityLoginBinding.bind(((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0));
        // The showcase: five pages, and back from a later page returns to the first.
        assertEquals(5, binding.pager.getAdapter().getCount());
        binding.pager.setCurrentItem(3);
        login.onBackPressed();
        assertEquals(0, binding.pager.getCurrentItem());
        assertFalse(login.isFinishing());

        Backend.press(binding.signInButton);
        Backend.press(binding.recovery);
        assertEquals(login.getString(R.string.please_enter_email_first), ShadowToast.getTextOfLatestToast());
        binding.email.setText(email.toUpperCase());
        Backend.press(binding.recovery);
        Backend.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(login.getString(R.string.reset_email_message),
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());

        binding.pass.setText("wrong-pass");
        Backend.press(binding.continueButton);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitUntil(() -> ShadowToast.getTextOfLatestToast().contains("email"));
        assertNull(ParseUser.getCurrentUser());

        binding.pass.setText("secret123");
        Backend.press(binding.continueButton);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitUntil(login::isFinishing);
        assertEquals(email, ParseUser.getCurrentUser().getUsername());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void facebookAndGoogleButtonsReachTheirSignIn() {
        ParseUser.logOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ActivityLoginBinding binding = ActivityLoginBinding.bind(((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0));
        Backend.press(binding.fbButton);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ParseUser.getCurrentUser());
        assertNull(shadowOf(login).getNextStartedActivity());

        Backend.press(binding.googleButton);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The sign-in spinner turns until the result comes back, so the looper runs task by task.
        for (int i = 0; i < 100 && shadowOf(login).peekNextStartedActivityForResult() == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        assertNotNull(signIn);
        shadowOf(login).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertEquals(login.getString(R.string.google_fail), ShadowToast.getTextOfLatestToast());
        assertNull(ParseUser.getCurrentUser());
    }

    @Test
    public void blockedUsersFromProfileMenuThenLogOut() throws Exception {
        ParseUser other = Backend.newUser("Otto Other");
        ParseObject block = new ParseObject("Block");
        block.put("user", Backend.newUser("Bert Blocker"));
        block.put("blockedUser", other);
        block.save();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Backend.waitUntil(() -> com.norbenor.carmeets.api.CarMeetsAPI.getInstance().hasBlockedUsers());

        Backend.press(main.findViewById(R.id.tab_profile));
        Backend.press(main.findViewById(R.id.menu));
        clickPopupItem(R.id.blocked_users);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BlockedActivity.class.getName(), next.getComponent().getClassName());
        BlockedActivity blocked = Robolectric.buildActivity(BlockedActivity.class, next).setup().get();
        RecyclerView list = blocked.findViewById(R.id.list);
        Backend.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        Backend.press(list.findViewHolderForAdapterPosition(0).itemView);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(ParseQuery.getQuery("Block").whereEqualTo("blockedUser", other).find().isEmpty());

        Backend.press(main.findViewById(R.id.menu));
        clickPopupItem(R.id.logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitUntil(main::isFinishing);
        assertNull(ParseUser.getCurrentUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void bannedUserSeesBannedScreen() throws Exception {
        ParseUser me = Backend.newUser("Bo Banned");
        me.put("banned", "Banned for spamming");
        me.save();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BannedActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        BannedActivity banned = Robolectric.buildActivity(BannedActivity.class, next).setup().get();
        assertEquals("Banned for spamming", ((TextView) banned.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void bannedUserOpeningTheHomeLinkSeesBannedScreen() throws Exception {
        ParseUser me = Backend.newUser("Bea Banned");
        me.put("banned", "Banned for spamming");
        me.save();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-site.example/home"))).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(BannedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void googleSignInRefusedByTheServerShowsFailure() {
        ParseUser.logOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ActivityLoginBinding binding = ActivityLoginBinding.bind(((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0));
        Backend.press(binding.googleButton);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && shadowOf(login).peekNextStartedActivityForResult() == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The account picked comes back with no token the backend accepts.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.createDefault()));
        Backend.waitUntil(() -> login.getString(R.string.google_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ParseUser.getCurrentUser());
        assertEquals(signIn, shadowOf(login).getNextStartedActivity());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    /** Clicks the item with this id in the popup menu shown last. */
    private static void clickPopupItem(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = findList(popup.getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItemImpl) items.getAdapter().getItem(i)).getItemId() == id) {
                items.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + id);
    }

    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
