/*
 * Walks a new user through the onboarding pager, validating each page before moving on and saving
 * progress in User.onBoardingStage as the page index plus one. incrementPage is the one route for
 * page moves, reached from next, back, the system back key and OnboardingNextEvent, and updateUI
 * redraws progress, titles and labels after page changes. After page 3 validates, the stage
 * becomes 4.5 and the Nitro screen opens; the next forward move completes onboarding, turns the
 * user's UserStatus row into likes, a club membership and an attendance, and opens MainActivity.
 * Location permission is requested alongside, and location fixes go to the app.
 */
package com.norbenor.carmeets.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.OnboardingAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityOnboardingBinding;
import com.norbenor.carmeets.event.CarUpdatedEvent;
import com.norbenor.carmeets.event.ConfigEvent;
import com.norbenor.carmeets.event.LocationGrantedEvent;
import com.norbenor.carmeets.event.OnboardingNextEvent;
import com.norbenor.carmeets.fragment.onboarding.BaseOnboardingFragment;
import com.norbenor.carmeets.util.Attendance;
import com.norbenor.carmeets.util.Club;
import com.norbenor.carmeets.util.ClubMembership;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.KeyboardUtils;
import com.norbenor.carmeets.util.Like;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.User;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OnboardingActivity extends BaseActivity {

    // Request code used when launching the main screen
    private static final int ONBOARDING_FINISH = 1001;
    /**
     * Stage recorded after page 3 validates and the Nitro screen opens (page 3 + 1 = 4, plus 0.5);
     * a forward move while the stage equals this value completes onboarding.
     */
    private static final float ONBOARDING_NITRO = 4.5f;

    /**
     * True from onBaseCreate until completion or onDestroy, and readable by other code through the
     * static field.
     */
    public static boolean active = false;

    private ActivityOnboardingBinding binding;
    public Context mContext = this;
    private OnboardingAdapter adapter;

    // Location stuff
    private LocationManager mLocationManager;
    /**
     * Every fix from either provider is handed to setLocation.
     */
    LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            setLocation(location);
        }
        public void onStatusChanged(String provider, int status, Bundle extras) {}
        public void onProviderEnabled(String provider) {}
        public void onProviderDisabled(String provider) {}
    };

    /**
     * Sets allowedDuringOnboarding on the base class before any lifecycle callback runs.
     */
    public OnboardingActivity() {
        super();
        allowedDuringOnboarding = true;
    }

    /**
     * Registers with the default EventBus on each start; the isRegistered guard prevents a
     * duplicate registration when the activity restarts, and onDestroy unregisters it.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        active = true;
        binding = ActivityOnboardingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The push channel is named by the user id and is unsubscribed again in onDestroy.
        ParsePush.subscribeInBackground(User.getId());

        adapter = new OnboardingAdapter(getSupportFragmentManager());
        binding.pager.setAdapter(adapter);
        // Keeps up to four pages on each side of the current one alive, so the fragments and their
        // input survive moving between pages.
        binding.pager.setOffscreenPageLimit(4);

        // Restores the pager from the saved stage using page = stage - 1; e.g. a saved stage of 3
        // shows page 2, and stage 0 stays on page 0. A stage of 5 means onboarding was finished,
        // so the main screen is opened instead.
        if(savedInstanceState != null) {
            float onboardingStage = savedInstanceState.getInt("on_boarding_stage");
            if(onboardingStage == 5) {
                Intent mainIntent = new Intent(this, MainActivity.class);
                startActivityForResult(mainIntent, ONBOARDING_FINISH);
                finish();
            } else if(onboardingStage == ONBOARDING_NITRO) {
                binding.pager.setCurrentItem(3);
                Intent intent = new Intent(mContext, JoinNitroActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("mode", "onboarding");
                startActivity(intent);
            }

            if(onboardingStage == 0) {
                binding.pager.setCurrentItem(0);
            } else {
                binding.pager.setCurrentItem((int)onboardingStage - 1);
            }
        }
        updateUI();

        // Check location
        if(!CarMeetsApp.getInstance().checkGPSPermission(this)) {
            CarMeetsApp.getInstance().askForGPSPermission(this);
        } else {
            initGPS();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
        EventBus.getDefault().unregister(this);
        ParsePush.unsubscribeInBackground(User.getId());
        if (mLocationManager != null)
            mLocationManager.removeUpdates(mLocationListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // On a grant, other listeners are told through LocationGrantedEvent and updates begin;
            // a refusal only shows a toast.
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.d("Location granted");
                    EventBus.getDefault().post(new LocationGrantedEvent());
                    initGPS();
                } else {
                    Logger.d("Location not granted");
                    Toast.makeText(this, "Please allow location permissions to use the application", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void initGPS() {
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Requests updates with a 5000 ms minimum interval and a 5000 m minimum distance; the
        // network request sits in its own try so its failure still leaves the GPS updates
        // registered.
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 5000, mLocationListener);
        try {
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 5000, mLocationListener);
        } catch (Exception e) {
            Logger.e("Failed to get location: Network Provider");
            FirebaseCrashlytics.getInstance().log(e.toString());
            e.printStackTrace();
        }

        final Location lastkownLocationGps =
                mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        // Prefers the GPS last-known fix, otherwise falls back to the location saved in
        // preferences, detected by the stored "latitude" key; with neither, nothing is set until
        // the first update arrives.
        if (lastkownLocationGps != null) {
            Logger.d("Found last known location");
            setLocation(lastkownLocationGps);
        } else if (CarMeetsApp.getInstance().getPreferences().contains("latitude")) {
            // Load last known location
            setLocation(CarMeetsApp.getInstance().getLastLocation());
        }
    }

    /**
     * Back steps one page toward the start instead of closing the screen, for the on-screen button
     * and the system back key alike.
     */
    @Override
    public void back(View view) {
        incrementPage(false);
    }

    @Override
    public void onBackPressed() {
        back(null);
    }

    public void next(View view) {
        incrementPage(true);
    }

    /**
     * Moves one page in the given direction. Forward runs the current page's validate first and
     * changes page only in its onSuccess; backward never validates.
     */
    private void incrementPage(boolean forward) {
        final int currentPage = binding.pager.getCurrentItem();

        // Completion path, taken only once the Nitro stage is recorded: marks onboarding finished,
        // stores stage 5 so a restored instance goes straight to the main screen, and clears
        // active before leaving.
        if(User.onBoardingStage == ONBOARDING_NITRO && forward) {
            CarMeetsApp.getInstance().logAnalyticsEvent("onboarding_completed");
            CarMeetsApp.getInstance().setOnboardingFinished();
            active = false;
            User.setOnboardingStage(5.0f);

            // Apply the user's stored status (vehicle, referrer, club, event)
            ParseQuery<ParseObject> q = ParseQuery.getQuery("UserStatus");
            q.whereEqualTo("user", User.me());
            // include fetches the referenced referrer, club, event and vehicle objects along with
            // the status row so they can be read directly in the callback.
            q.include("referrer");
            q.include("club");
            q.include("event");
            q.include("vehicle");

            try {
                ParseObject result = q.getFirst();
                q.getFirstInBackground((object, e) -> {
                    // Each present field becomes its own saved record for the current user: a
                    // vehicle like, a like of the referrer, a granted member-role club membership,
                    // and an event attendance not yet attended.
                    if(result.has("vehicle")) {
                        Like vehicle = new Like();
                        vehicle.user = User.me();
                        vehicle.setVehicle(result.getParseObject("vehicle"));
                        vehicle.save(null);
                    }
                    if(result.has("referrer")) {
                        Like like = new Like();
                        like.user = User.me();
                        like.person = result.getParseUser("referrer");
                        like.save(null);
                    }
                    if(result.has("club")) {
                        ClubMembership membership = new ClubMembership();
                        membership.user = User.me();
                        membership.club = new Club(result.getParseObject("club"));
                        membership.granted = true;
                        membership.role = ClubMembership.ROLE_MEMBER;
                        membership.save(null);
                    }
                    if(result.has("event")) {
                        Attendance attendance = new Attendance(new Event(result.getParseObject("event")));
                        attendance.user = User.me();
                        attendance.attended = false;
                        attendance.save(null);
                    }
                });
            } catch (ParseException ex) {
                ex.printStackTrace();
            }

            Intent mainIntent = new Intent(this, MainActivity.class);
            startActivityForResult(mainIntent, ONBOARDING_FINISH);
            finish();
        } else if(forward) {
            // The spinner replaces the next button on pages 0 to 2; on page 3 the button stays
            // visible during validation.
            showSpinner(currentPage < 3);
            adapter.getItem(currentPage).validate(new BaseOnboardingFragment.ValidationListener() {
                @Override
                public void onSuccess() {
                    float nextStage = currentPage + 1;


                    // Check if Nitro and launch NitroActivity
                    // TODO: Dont hardcode stuff like this
                    if((currentPage + 1) == 4) {
                        User.setOnboardingStage(nextStage + 0.5f);

                        Intent intent = new Intent(mContext, JoinNitroActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("mode", "onboarding");
                        startActivity(intent);
                    } else {
                        // Stores the new page index plus one; e.g. leaving page 1 gives nextStage
                        // 2, stores stage 3 and shows page 2.
                        User.setOnboardingStage(nextStage + 1);

                        binding.pager.setCurrentItem((int) nextStage);
                        updateUI();
                        showSpinner(false);
                    }
                }

                @Override
                public void onFailure(String message) {
                    // A null message shows no toast, but the spinner is always dismissed so the
                    // user can try again.
                    if(message != null)
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    showSpinner(false);
                }
            });
        } else {
            // On page 0 the stage is reset to 1, which matches page 0, and the pager stays put.
            if(currentPage == 0) {
                User.setOnboardingStage(1);

                // Don't decrement further but don't close still
                binding.pager.setCurrentItem(0);
            } else {
                // The current page index equals the stage of the page before it; e.g. going back
                // from page 2 stores stage 2 and shows page 1.
                User.setOnboardingStage(currentPage);

                binding.pager.setCurrentItem(currentPage - 1);
                updateUI();
            }
        }
    }

    private void updateUI() {
        KeyboardUtils.hideKeyboard(this);
        final int currentPage = binding.pager.getCurrentItem();
        // Progress is the 1-based page over the page count as a percentage; with four pages, page
        // 1 shows (2 * 100) / 4 = 50.
        binding.progress.setProgress((int)(((currentPage + 1.0) * 100) / adapter.getCount()));

        // Back is disabled and dimmed on page 0 only.
        binding.back.setEnabled(currentPage != 0);
        binding.back.setAlpha(currentPage == 0 ? .33f : 1);
        // The last page shows Done; other pages take their label from getNextText.
        binding.next.setText(currentPage == adapter.getCount() - 1 ? R.string.done : getNextText());

        String titleText = "";
        String subtitleText = "";
        // Pages beyond 3 get an empty title and subtitle.
        switch(currentPage) {
            case 0:
                titleText = getString(R.string.onboarding_profile_title);
                subtitleText = getString(R.string.onboarding_profile_subtitle);
                break;
            case 1:
                titleText = getString(R.string.onboarding_interests_title);
                subtitleText = getString(R.string.onboarding_interests_subtitle);
                break;
            case 2:
                titleText = getString(R.string.onboarding_garage_title);
                subtitleText = getString(R.string.onboarding_garage_subtitle);
                break;
            case 3:
                titleText = getString(R.string.onboarding_clubs_title);
                subtitleText = getString(R.string.onboarding_clubs_subtitle);
                break;
        }

        binding.title.setText(titleText);
        binding.subtitle.setText(subtitleText);
        // Starts fade-in animation for the just-changed title
        binding.title.setAlpha(0f);
        binding.subtitle.setAlpha(0f);
        binding.title.animate().alpha(1);
        binding.subtitle.animate().alpha(1);
    }

    /**
     * Passes the fix to the app only while a user is logged in; without one the activity finishes.
     */
    private void setLocation(Location location) {
        Logger.enter();
        if(User.isLoggedIn()) {
            CarMeetsApp.getInstance().setGPSLocation(location);
        } else {
            finish();
        }
    }

    private int getNextText() {
        // On the garage page with no cars yet, the button reads Skip.
        if (binding.pager.getCurrentItem() == 2 && CarMeetsAPI.getInstance().getGarage().isEmpty()) {
            return R.string.skip;
        } else {
            return R.string.next;
        }
    }

    private void showSpinner(boolean show) {
        binding.spinner.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.next.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Keeps the garage page's Next or Skip label in step when cars change.
     */
    @Subscribe
    public void onMessageEvent(CarUpdatedEvent event) {
        if (binding.pager.getCurrentItem() == 2) {
            binding.next.setText(getNextText());
        }
    }

    /**
     * Lets a page fragment advance onboarding as if Next were tapped, validation included.
     */
    @Subscribe
    public void onMessageEvent(OnboardingNextEvent event) {
        incrementPage(true);
    }

    /**
     * When a config update arrives and the profile is not somewhat complete, offers to edit it;
     * either button clears the app-open count.
     */
    @Subscribe
    public void onMessageEvent(ConfigEvent event) {
        if ((CarMeetsApp.getInstance().getAppOpenCount() % 1 == 0) && !CarMeetsApp.getInstance().isProfileSomewhatComplete()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.incomplete_profile);
            builder.setMessage(R.string.complete_profile_message);
            builder.setPositiveButton(R.string.edit_profile, (dialog, which) -> {
                navigateTo(ViewProfileActivity.class);
                // Opens the profile view, then the editor 250 ms later.
                new Handler().postDelayed(() -> navigateTo(EditProfileActivity.class), 250);
                CarMeetsApp.getInstance().clearAppOpenCount();
            });
            builder.setNeutralButton(R.string.cancel, (dialog, which) -> CarMeetsApp.getInstance().clearAppOpenCount());
            builder.show();
        }
    }

}
