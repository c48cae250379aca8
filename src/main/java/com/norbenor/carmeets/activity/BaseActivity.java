/*
 * Base for signed-in screens. onCreate applies the current theme, sends a user with no session to
 * login, and reads the user's onboarding stage from UserStatus. A stage below 5 opens onboarding
 * unless the subclass opts out; onCreate then sets the navigation bar color and hands off to
 * onBaseCreate. Afterwards the class tracks the active and running flags and writes last_active on
 * every pause and destroy. In onResume it closes the screen if the theme changed since it was
 * created.
 */
package com.norbenor.carmeets.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.User;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Date;

public abstract class BaseActivity extends AppCompatActivity {
    /** Sent with a user pick and matched on its reply, so it tells this screen from the other open ones. */
    protected int pageId = System.identityHashCode(this);
    /**
     * True from onResume until onPause.
     */
    protected boolean active = true;
    //  to check the activity currently running
    //  or not (returns true if running)
    protected boolean running = true;
    /**
     * Subclasses set this to true, for example in a field initializer, so that it is already true
     * when onCreate runs and the onboarding redirect is skipped.
     */
    protected boolean allowedDuringOnboarding = false;
    /**
     * 9999 when the status query fails, which is far enough above 5 that no redirect happens.
     */
    private int onBoardStage = 0;
    /**
     * Theme captured when the object is built, compared against the current theme in onResume.
     */
    private int theme = ThemeManager.getInstance().getTheme();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that views inflated later use it.
        setTheme(ThemeManager.getInstance().getTheme());
        super.onCreate(savedInstanceState);

        // finish() in checkSession does not end this method; the rest of onCreate still runs.
        checkSession();

        ParseQuery<ParseObject> query = ParseQuery.getQuery("UserStatus");
        query.whereEqualTo("user", User.me());
        try {
            // getFirst runs synchronously on the calling thread and throws a ParseException when
            // no UserStatus row matches, which falls through to the 9999 default.
            onBoardStage = query.getFirst().getInt("on_boarding_stage");
            // The stage is written into the bundle given to onBaseCreate, which is created here
            // when it was null.
            if (savedInstanceState == null) savedInstanceState = new Bundle();
            savedInstanceState.putInt("on_boarding_stage", onBoardStage);
        } catch (com.parse.ParseException e) {
            e.printStackTrace();
            onBoardStage = 9999;
        }

        // Example: stage 3 on a screen that has not opted out starts OnboardingActivity on top,
        // yet this screen still goes on to onBaseCreate.
        if (onBoardStage < 5 && !allowedDuringOnboarding) {
            Intent onboardingActivityIntent = new Intent(this, OnboardingActivity.class);
            startActivity(onboardingActivityIntent);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(ThemeManager.getInstance().getColorPrimaryDark()));
        }

        onBaseCreate(savedInstanceState);
    }

    private void checkSession() {
        if (User.me() == null) {
            User.deleteCache(this);
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            finish();
        }
    }

    @Override
    public Resources.Theme getTheme() {
        Resources.Theme theme = super.getTheme();
        // The current ThemeManager style is layered onto the theme on every call, not only at
        // creation.
        theme.applyStyle(ThemeManager.getInstance().getTheme(), true);
        return theme;
    }

    protected abstract void onBaseCreate(Bundle savedInstanceState);

    @Override
    protected void onResume() {
        super.onResume();
        active = true;


        // A theme change made since creation closes the screen. Only MainActivity reopens itself,
        // with a fade. SettingsActivity is exempt, so it stays open while the theme changes.
        if (theme != ThemeManager.getInstance().getTheme() && !(this instanceof SettingsActivity)) {
            finish();
            if (this instanceof MainActivity) {
                final Intent intent = new Intent(this, this.getClass());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }

        if (this instanceof MainActivity) CarMeetsApp.getInstance().verifyMembership();
    }

    @Override
    protected void onPause() {
        super.onPause();
        updateLastActive();
        CarMeetsApp.getInstance().stopVideoPlayer(-1);
        active = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        updateLastActive();
        active = false;
        running = false;
    }

    /**
     * Looks up the user's own _User row, stamps last_active with the current time and saves it,
     * all in the background; runs on both pause and destroy.
     */
    private void updateLastActive() {
        if (User.me() != null) {
            ParseQuery<ParseObject> userQuery = ParseQuery.getQuery("_User");
            userQuery.whereEqualTo("objectId", User.me().getObjectId());
            userQuery.findInBackground((list, e) -> {
                if (list != null) {
                    ParseObject parseObject = list.get(0);
                    parseObject.put("last_active", new Date());
                    parseObject.saveInBackground((ParseException ee) -> {
                        if (ee == null) {
                            Logger.d("Last Active updated");
                        }
                    });
                }
            });
        }
    }

    /**
     * Overloads without animation ids use enter_bottom and exit_zoom.
     */
    public void navigateTo(Class activtiyClass) {
        navigateTo(activtiyClass, R.anim.enter_bottom, R.anim.exit_zoom );
    }

    public void navigateTo(Class activtiyClass, int anim1, int anim2) {
        startActivity(new Intent(this, activtiyClass));
        overridePendingTransition(anim1, anim2);
    }

    public void navigateTo(Intent intent) {
        navigateTo(R.anim.enter_bottom, R.anim.exit_zoom, intent);
    }

    public void navigateTo(int anim1, int anim2, Intent intent){
        startActivity(intent);
        overridePendingTransition(anim1, anim2);
    }

    public void back(View v) {
        onBackPressed();
    }

}
