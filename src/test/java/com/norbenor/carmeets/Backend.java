package com.norbenor.carmeets;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sun.net.httpserver.HttpServer;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.util.LikeDatabase;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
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
     * LoginActivity and OnboardingActivity leave one, on an app with its install-time permissions.
     */
    public static ParseUser newUser(String name) throws ParseException {
        freshEventBus();
        // The app's API singleton and like cache outlive each test's application: drop the garage,
        // memberships, follows and likes of earlier tests' users, as logging out does.
        ReflectionHelpers.setStaticField(CarMeetsAPI.class, "sInstance", null);
        LikeDatabase.getInstance().clear();
        CarMeetsAPI.sRefreshClubMemberships = true;
        // Install-time permissions, which Robolectric leaves ungranted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK);
        // Parse made its saveEventually queue at start, before that grant, and left it offline
        // for good; dropped, the next saveEventually makes one that sends.
        Object queue = ReflectionHelpers.getStaticField(Parse.class, "eventuallyQueue");
        if (queue != null && !(Boolean) ReflectionHelpers.callInstanceMethod(queue, "isConnected")) {
            ReflectionHelpers.setStaticField(Parse.class, "eventuallyQueue", null);
        }
        ParseUser.logOut();
        String email = name.toLowerCase().replace(' ', '.') + "." + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        ParseUser user = new ParseUser();
        user.setUsername(email);
        user.setEmail(email);
        user.setPassword("secret123");
        user.put("name", name);
        user.put("handle", email.substring(0, email.indexOf('@')).replace('.', '_'));
        user.signUp();
        // The backend gives every new account a UserStatus row at the first onboarding stage, in
        // an afterSave that may finish after the sign-up has answered.
        ParseObject status = null;
        for (int tries = 1; status == null; tries++) {
            try {
                status = ParseQuery.getQuery("UserStatus").whereEqualTo("user", user).getFirst();
            } catch (ParseException e) {
                if (tries == 50) throw e;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException stop) {
                    throw new AssertionError(stop);
                }
            }
        }
        status.put("on_boarding_stage", 5);
        status.save();
        return user;
    }

    /**
     * Waits until the backend holds this device's installation as the app left it: with the token that the
     * messaging stand-in got at the app's start and the channels subscribed so far (one object's saves run in turn).
     */
    public static void installationSaved() throws ParseException {
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        waitUntil(() -> token.equals(installation.getDeviceToken()));
        installation.save();
    }

    private static HttpServer pages;

    /**
     * Puts a page (its content type and bytes) on a small web server of the test's own on this machine and gives its
     * link, on the address the server listens on (a numeric one, which the app's link check takes). Pages stay for
     * the run.
     */
    public static synchronized String page(String type, byte[] body) throws IOException {
        if (pages == null) {
            pages = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            pages.start();
        }
        String path = "/" + UUID.randomUUID();
        pages.createContext(path, exchange -> {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        InetSocketAddress at = pages.getAddress();
        return "http://" + at.getAddress().getHostAddress() + ":" + at.getPort() + path;
    }

    /**
     * Screens of earlier tests in this JVM are never destroyed and stay subscribed to the default
     * EventBus; a new one keeps their handlers out of this test.
     */
    public static void freshEventBus() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** Runs the main looper until the condition holds, failing after twenty seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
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

    /**
     * Presses a control as a user would: only once it is shown on its screen, laid out with a size
     * and drawing something (a word, an image, a shape, or a child that does), then clicks it.
     */
    public static void press(View control) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = control.getRootView();
        int width = root.getWidth() > 0 ? root.getWidth() : root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getHeight() > 0 ? root.getHeight() : root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getLeft() + width, root.getTop() + height);
        assertTrue(name(control) + " is not shown", control.isShown() && control.getWidth() > 0 && control.getHeight() > 0);
        assertTrue(name(control) + " shows nothing", draws(control));
        control.performClick();
    }

    private static boolean draws(View view) {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) return false;
        if (view.getBackground() != null) return true;
        if (view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText())) return true;
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (draws(group.getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** The view's id name, or the view itself when its id names no resource (none, 0 or generated). */
    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return view.toString();
        }
    }
}
