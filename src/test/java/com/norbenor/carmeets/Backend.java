package com.norbenor.carmeets;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Test support: users made on the local backend (stubs/parse-server, started by .ci/run) and
 * waiting for the app's background work while the main looper runs its callbacks.
 */
public final class Backend {
    private Backend() {
    }

    /**
     * Signs up and logs in a new user with a finished onboarding (UserStatus stage 5), as
     * LoginActivity and OnboardingActivity leave one.
     */
    public static ParseUser newUser(String name) throws ParseException {
        ParseUser.logOut();
        String email = name.toLowerCase().replace(' ', '.') + "." + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        ParseUser user = new ParseUser();
        user.setUsername(email);
        user.setEmail(email);
        user.setPassword("secret123");
        user.put("name", name);
        user.put("handle", email.substring(0, email.indexOf('@')).replace('.', '_'));
        user.signUp();
        ParseObject status = new ParseObject("UserStatus");
        status.put("user", user);
        status.put("on_boarding_stage", 5);
        status.save();
        return user;
    }

    /**
     * Drops the app's EventBus, whose subscribers (screens and fragments of earlier tests) would
     * otherwise outlive their test in this JVM and react to the next test's events.
     */
    public static void forgetSubscribers() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
