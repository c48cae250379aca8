/*
 * Builds the settings screen. The nested fragment loads the preference XML, shows the current
 * distance unit and theme as summaries, and wires each preference key to an action: email, store
 * review, privacy page, subscriptions or account deletion. The activity hosts that fragment and
 * shows the installed version. User settings are saved whenever the fragment pauses.
 */
package com.norbenor.carmeets.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.event.LogoutEvent;
import com.norbenor.carmeets.util.User;
import com.parse.ParseCloud;
import com.parse.ParseUser;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity that displays the application settings.
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Preference fragment whose listeners look up preferences by key. Each key used here must
     * exist in R.xml.preferences, or findPreference returns null and the listener call throws.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.preferences, rootKey);

            Preference distanceUnit = findPreference("distance_unit");
            // The stored unit "0" shows as miles and any other value as kilometers. The change
            // listener below uses the same rule.
            distanceUnit.setSummary(CarMeetsApp.getInstance().getDistanceUnit().equals("0") ? getActivity().getString(R.string.miles) : getActivity().getString(R.string.kilometers));

            Preference theme = findPreference("theme");
            theme.setSummary(ThemeManager.getInstance().getThemeName());

            findPreference("distance_unit").setOnPreferenceChangeListener((preference, newValue) -> {
                preference.setSummary(newValue.equals("0") ? getActivity().getString(R.string.miles) : getActivity().getString(R.string.kilometers));
                // The preference value is parsed as an integer for the analytics event, so every
                // entry value of this list must be numeric.
                CarMeetsApp.getInstance().logAnalyticsEvent("change_units", Integer.parseInt(newValue.toString()));
                return true;
            });

            findPreference("theme").setOnPreferenceChangeListener((preference, newValue) -> {
                preference.setSummary(ThemeManager.getInstance().getThemeName());
                CarMeetsApp.getInstance().logAnalyticsEvent("change_theme", Integer.parseInt(newValue.toString()));
                // Recreating the host activity is what applies the new theme to the screen.
                // Returning true lets the preference framework store the new value.
                getActivity().recreate();
                return true;
            });

            findPreference("subscription").setOnPreferenceClickListener((preference) -> {
                CarMeetsApp.getInstance().viewSubscriptions(getActivity(), User.me());
                return true;
            });

            findPreference("contact_us").setOnPreferenceClickListener((preference) -> {
                sendEmail("contact@app.example", "", "");
                return true;
            });

            findPreference("report_bug").setOnPreferenceClickListener((preference) -> {
                // The user id goes into the subject so a bug mail can be tied to an account. The
                // body is a placeholder prompt for the user to overwrite.
                sendEmail("contact@app.example", "Report a Bug: " + User.getId(), "<Please describe your bug>");
                return true;
            });

            findPreference("write_review").setOnPreferenceClickListener((preference) -> {
                final String appPackageName = getActivity().getPackageName();
                try {
                    // Tries the store app's URI scheme first. If no app handles it,
                    // ActivityNotFoundException falls through to the store's web page in a
                    // browser.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                return true;
            });

            findPreference("privacy_policy").setOnPreferenceClickListener((preference) -> {
                Intent i = new Intent(getActivity(), WebActivity.class);
                i.putExtra("url", getActivity().getString(R.string.privacy_policy));
                startActivity(i);
                return true;
            });

            // Asks for confirmation, then calls the "deleteUser" cloud function. The negative
            // button only closes the dialog.
            findPreference("delete_account").setOnPreferenceClickListener((preference) -> {

                new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.delete_account))
                        .setMessage(getString(R.string.delete_account_message))
                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                            dialog.dismiss();

                            Map<String, Object> params = new HashMap<>();
                            params.put("userId", User.getId());
                            // The verification value comes from a string resource and is sent
                            // along with the user id.
                            params.put("verificationCode", getString(R.string.verificationPass));

                            ProgressDialog dialog1 = new ProgressDialog(getActivity());
                            dialog1.setMessage("Deleting account...");
                            dialog1.show();

                            // The activity is captured before the background call because
                            // getActivity() can return null once the fragment is detached by the
                            // time the callback runs.
                            final Activity activity = getActivity();

                            ParseCloud.callFunctionInBackground("deleteUser", params, (object, e) -> {
                                // On success, the order is: end the Parse session, tell
                                // subscribers about the logout, clear app-held state, then close
                                // settings. The toast uses the captured activity so it still shows
                                // after finish.
                                if (e == null) {
                                    ParseUser.logOutInBackground();
                                    EventBus.getDefault().post(new LogoutEvent());
                                    CarMeetsApp.getInstance().clear();
                                    activity.finish();
                                    Toast.makeText(activity, "Account deleted", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity, "Failed to delete account", Toast.LENGTH_SHORT).show();
                                }
                                // The progress dialog is dismissed in both the success and failure
                                // branches.
                                dialog1.dismiss();
                            });
                        })
                        .setNegativeButton(R.string.no, (dialog, which) -> {
                            dialog.dismiss();
                        }).create().show();

                return true;
            });
        }

        @Override
        public void onPause() {
            super.onPause();
            // Persists user settings each time the fragment leaves the foreground, so changes made
            // here are saved without an explicit save action.
            CarMeetsApp.getInstance().saveUserSettings();
        }

        /**
         * ACTION_SENDTO with a mailto URI limits the chooser to email apps. The subject and body
         * are prefilled from the arguments.
         */
        private void sendEmail(String email, String subject, String message) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(intent, getActivity().getString(R.string.contact_us)));
        }

        @Override
        public void setPreferenceScreen(PreferenceScreen screen) {
            // Removes the reserved icon gap from the screen's direct children only. Preferences
            // nested inside categories keep the default spacing.
            super.setPreferenceScreen(screen);
            if (screen != null) {
                int preferenceCount = screen.getPreferenceCount();
                for (int i = 0; i < preferenceCount; i++) {
                    screen.getPreference(i).setIconSpaceReserved(false);
                }
            }
        }
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settings);
        // The fragment is placed into the R.id.settings container of the activity layout, so that
        // layout must define that id.
        getSupportFragmentManager().beginTransaction().replace(R.id.settings, new SettingsFragment()).commit();
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // The up arrow appears only when the theme provides an action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        CarMeetsApp.getInstance().logAnalyticsEvent("open_settings");

        try {
            // The label reads "v" + versionName + " (" + versionCode + ")", e.g. name 1.2 and code
            // 12 give "v1.2 (12)". If the package lookup fails, the label is left unchanged.
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            ((TextView)findViewById(R.id.versionCode)).setText("v" + pInfo.versionName + " (" + pInfo.versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
