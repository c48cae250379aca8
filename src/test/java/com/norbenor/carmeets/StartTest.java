package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norbenor.carmeets.activity.LoginActivity;
import com.norbenor.carmeets.activity.MainActivity;
import com.norbenor.carmeets.app.CarMeetsApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: CarMeetsApp comes up against the local backend and, with no session, the launcher
 * sends the user to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherWithoutSessionOpensLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CarMeetsApp);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
