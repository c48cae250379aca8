/*
 * Hosts the main screen: four tabs (home, marketplace, map, profile) on a non-swipeable pager,
 * after first sending the user to login, a ban screen, a deep-link target or a share-to-post flow
 * where the intent or session calls for it. onBaseCreate checks the intent and the session, then
 * runs init, setupBanner, setupPager and setupNavigation, and ends with selectPage(0). selectPage
 * is where a page switch happens: it updates the tab icons, the pager, the toolbar through
 * navigateBottomItems, and the plus-button listeners. Many EventBus handlers turn requests from
 * other screens into selectPage calls, while push, chat and profile events refresh the toolbar
 * counters and status dots. The fields mPage, mPreviousPage and isPlusClicked hold the state that
 * back handling, the counters and the plus menu share.
 */
package com.norbenor.carmeets.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.FeedAdapter;
import com.norbenor.carmeets.adapter.MainPageAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.app.ThemeManager;
import com.norbenor.carmeets.databinding.ActivityMainBinding;
import com.norbenor.carmeets.dialog.DonutDialog;
import com.norbenor.carmeets.dialog.FollowTagsDialog;
import com.norbenor.carmeets.dialog.HomePostDialog;
import com.norbenor.carmeets.event.ChatEvent;
import com.norbenor.carmeets.event.ConfigEvent;
import com.norbenor.carmeets.event.DoubleTapTabEvent;
import com.norbenor.carmeets.event.FollowTagEvent;
import com.norbenor.carmeets.event.GoLiveFromNotificationEvent;
import com.norbenor.carmeets.event.GoToDiscoverEvent;
import com.norbenor.carmeets.event.GoToDriveEvent;
import com.norbenor.carmeets.event.GoToEventsMapEvent;
import com.norbenor.carmeets.event.GoToFeedEvent;
import com.norbenor.carmeets.event.GoToHomePageEvent;
import com.norbenor.carmeets.event.GoToInterestPageEvent;
import com.norbenor.carmeets.event.GoToProfilePageEvent;
import com.norbenor.carmeets.event.LocationGrantedEvent;
import com.norbenor.carmeets.event.LogoutEvent;
import com.norbenor.carmeets.event.MapPageEvent;
import com.norbenor.carmeets.event.NavigationBarVisibilityEvent;
import com.norbenor.carmeets.event.OnboardingFinishedEvent;
import com.norbenor.carmeets.event.ProfileUpdatedEvent;
import com.norbenor.carmeets.event.PushEvent;
import com.norbenor.carmeets.event.SelectForSaleEvent;
import com.norbenor.carmeets.event.SelectMainPageEvent;
import com.norbenor.carmeets.event.SelectUserEvent;
import com.norbenor.carmeets.event.SubscriptionUpdateEvent;
import com.norbenor.carmeets.fragment.market_and_deals.marketplace.MarketPlaceFragment;
import com.norbenor.carmeets.service.DriveService;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.ChatMessage;
import com.norbenor.carmeets.util.FeedScheduler;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.view.NonSwipeableViewPager;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import io.ably.lib.util.Log;

import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements OnConnectionFailedListener because enableAutoManage in onBaseCreate takes this
 * activity as its failure listener; the callback near the end of the class has an empty body.
 */
public class MainActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Assigned only in setupPager, so it is null until that runs; setPlusListener and the
     * plus-menu methods read getCurrentItem from it to choose their layout.
     */
    public NonSwipeableViewPager mainPager;

    /**
     * Set only in init, and only when location permission is granted; onDestroy removes the
     * listener only when this is non-null.
     */
    private LocationManager mLocationManager;
    /**
     * Built in onBaseCreate and used only by confirmLogout to sign out of Google; enableAutoManage
     * ties its connection to this activity's lifecycle.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Spacing unit for the plus menu, four fifths of the post button's measured width. For a 100
     * px button it is 80 px, so the fabs land at x offsets of -240, -80, 80 and 240 px and 160 px
     * up, and the for-sale button 320 px up.
     */
    private int buttonSize;
    private ActivityMainBinding binding;

    /**
     * Passes each fix from both providers requested in init to setLocation; the status and
     * provider callbacks do nothing.
     */
    LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            setLocation(location);
        }

        @Override
        public void onStatusChanged(String s, int status, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    };

    /**
     * Starting at -1 makes the first selectPage(0) differ from mPage, so it is handled as a real
     * switch and not as a double tap.
     */
    private int mPage = -1; // Start with no selected page
    /**
     * Overwritten on every selectPage call, double taps included, and read through
     * getPreviousPage.
     */
    private int mPreviousPage = -1; // Start with no previous page
    /**
     * Flipped by each openPlusMenu and closePlusMenu call; the post button's listener reads it to
     * decide which of the two to run.
     */
    private boolean isPlusClicked = false;

    /**
     * Static so any activity can show it. The dialog is not cancelable, so the user has to choose
     * yes, which opens the system location settings, or no. A RuntimeException while building or
     * showing it is only logged.
     */
    public static void showGPSAlert(Activity activity) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("GPS is disabled in your device. Would you like to enable it?").setCancelable(false).setPositiveButton(R.string.yes, (dialog, id) -> activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));

            builder.setNegativeButton(R.string.no, (dialog, id) -> dialog.cancel());
            builder.create().show();
        } catch (RuntimeException e) {
            Logger.e(e.getMessage());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity comes back to the foreground, and EventBus throws
        // when one subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Uri data = getIntent().getData();
        // A link in the launch intent skips all normal setup below; deepLink either hands off and
        // finishes or, for home and unknown tables, builds the main screen itself.
        if (data != null) {
            overridePendingTransition(0, 0);
            deepLink(getIntent());
            Log.i("deeplink", data.toString());
            return;
        }

        // Ensure all required things exist
        if (User.me() == null) {
            goToLogin();
            return;
        }

        if (User.me().has("banned")) {
            navigateTo(BannedActivity.class);
            finish();
            return;
        }

        // Clear a stale driving flag when the drive service isn't running
        if (DriveService.getInstance() == null && User.isDriving()) {
            User.setDriving(false);
        }

        // Fetch block list
        CarMeetsAPI.getInstance().refreshBlocks(null);

        // Set google sign in var
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestId().requestProfile().build();
        mGoogleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

        init();
        setupBanner();
        // setupPager has to run before setupNavigation, because setupNavigation calls
        // setPlusListener, which reads mainPager.
        setupPager();

        // An IllegalStateException from navigation setup or the first page selection is treated as
        // an expired session: the user is logged out, unsubscribed from their push channel, told
        // so in a toast and sent back to login.
        try {

            setupNavigation();
            getSharedItem(getIntent());

            // Only asks here; init registers the location listeners again once
            // onRequestPermissionsResult reports a grant.
            if (!CarMeetsApp.getInstance().checkGPSPermission(this)) {
                CarMeetsApp.getInstance().askForGPSPermission(this);

            }

            // mPage is still -1 here, so the home tab gets the full setup rather than the
            // double-tap path.
            selectPage(0);

            if (savedInstanceState != null) {
                // When the restored state carries onboarding stage 5 and the activity was started
                // for a result, OnboardingFinishedEvent is posted 500 ms later.
                if (savedInstanceState.getInt("on_boarding_stage") == 5 && getCallingActivity() != null) {
                    new Handler().postDelayed(() -> EventBus.getDefault().post(new OnboardingFinishedEvent()), 500);
                }
            }

        } catch (IllegalStateException e) {
            User.me();
            ParseUser.logOut();
            ParsePush.unsubscribeInBackground(User.getId());
            startActivity(new Intent(this, LoginActivity.class));
            Toast.makeText(this, "Session is expired. Please try again", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Shows the create-post tooltip on the post button for admins and for users whose query for
     * their first Action returns no object. Both queries run in the background; the inner one
     * reads tutorial.createPostButtonTutorial.status from the user's UserStatus row, and any value
     * other than done shows the tooltip. Called from the ConfigEvent handler.
     */
    public void openCreatePostTutorial() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Action");
        query.include("user");
        query.whereEqualTo("user", User.me());
        query.setLimit(1);
        // Any error from the first query stops here, so the tooltip can only appear after that
        // query succeeds.
        query.getFirstInBackground((object, e) -> {
            if (e == null) {
                if (object == null || User.isAdmin()) {
                    ParseQuery<ParseObject> query14 = ParseQuery.getQuery("UserStatus");
                    query14.whereEqualTo("user", User.me());
                    query14.getFirstInBackground((object1, e1) -> {
                        try {
                            if (!object1.getJSONObject("tutorial").getJSONObject("createPostButtonTutorial").getString("status").equals("done")) {
                                CarMeetsApp.getInstance().showTooltipOnView(this, binding.post, "createPostButtonTutorial", R.string.tutorial_create_post_title, R.string.tutorial_create_post, true, 0, 0, 0);
                            }
                        } catch (Exception ex) {
                            // A null row, a missing nested object or a missing status key all end
                            // up here and show the tooltip too, so a user with no recorded
                            // tutorial state sees it.
                            CarMeetsApp.getInstance().showTooltipOnView(this, binding.post, "createPostButtonTutorial", R.string.tutorial_create_post_title, R.string.tutorial_create_post, true, 0, 0, 0);
                            ex.printStackTrace();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        deepLink(intent);
        getSharedItem(intent);
    }

    // Starts app services, location updates and the toolbar logo listeners
    private void init() {
        // Called from onBaseCreate, from the home branch of deepLink and again after location
        // permission is granted, so each step has to tolerate being repeated; the garage and
        // thread refreshes are skipped when their caches already hold data.
        Logger.enter();
        CarMeetsAPI.getInstance().refreshBlocks(null);

        // Enable Firebase crash reporting
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // Subscribes to a push channel named after the user id; confirmLogout and the
        // expired-session path unsubscribe from the same channel.
        ParsePush.subscribeInBackground(User.getId());

        // Log analytics open event and apply app settings
        CarMeetsApp.getInstance().logAppOpen();
        CarMeetsApp.getInstance().applyUserSettings(null);

        // Fetch user garages
        if (CarMeetsAPI.getInstance().getGarage().isEmpty()) {
            CarMeetsAPI.getInstance().refreshGarage(User.me(), null);
        }

        // Get the list of chat threads
        if (CarMeetsAPI.getInstance().getChatThreads().isEmpty()) {
            CarMeetsAPI.getInstance().refreshThreads(null);
        }

        // Set up the location manager if location permission is granted
        if (CarMeetsApp.getInstance().checkGPSPermission(this)) {
            mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // GPS fixes are requested at most every 10,000 ms and only after a move of at least
            // 5,000 m; the network provider below uses the same limits.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 5000, mLocationListener);

            // The network provider is requested on its own so that a failure there is logged and
            // reported to Crashlytics while the GPS updates above stay in place.
            try {
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 5000, mLocationListener);
            } catch (Exception e) {
                Logger.e("Failed to get location: " + "Network Provider");
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
            }

            // Get last known location, or if still missing, use saved location
            Location location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                Logger.d("Found last known location");
                setLocation(location);
            } else if (CarMeetsApp.getInstance().getPreferences().contains("latitude")) {
                // Used only when the preferences contain a latitude key, so a first run with no
                // fix at all leaves the location unset.
                setLocation(CarMeetsApp.getInstance().getLastLocation());
            }

            // The alert is shown whenever GPS is off, even when the network provider can supply
            // fixes.
            if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                showGPSAlert(this);
            }
        }

        // The long press opens the server dialog only for admins; for everyone else it returns
        // false, so the press is not consumed.
        binding.toolbar.logo.setOnLongClickListener(view -> {
            if (User.isAdmin()) {
                CarMeetsApp.getInstance().showServerDialog(MainActivity.this);
                return true;
            }
            return false;
        });

        // Clicking the logo reselects the current page, which selectPage treats as a double tap
        // and broadcasts; navigateBottomItems replaces this listener with a scroll-to-top action
        // whenever the home page is shown.
        binding.toolbar.logo.setOnClickListener(view -> selectPage(mPage));
    }

    private void setupPager() {
        mainPager = binding.pager;
        // An offscreen limit of 4 keeps up to four pages on each side of the current one alive, so
        // the four tabs keep their fragments while the user switches between them.
        mainPager.setOffscreenPageLimit(4);
        mainPager.setAdapter(new MainPageAdapter(getSupportFragmentManager()));
    }

    /**
     * Links the bottom tabs to selectPage indexes 0 to 3, hides the plus-menu labels until
     * openPlusMenu reveals them, and connects the toolbar buttons. mainPager must already exist,
     * because setPlusListener reads it.
     */
    private void setupNavigation() {
        // Add profile picture button on bottom menu
        binding.profilePic.setUser(User.me(), this);

        binding.tabHome.setOnClickListener(view -> selectPage(0));
        binding.tabDiscover.setOnClickListener(view -> selectPage(1));
        binding.tabMap.setOnClickListener(view -> selectPage(2));

        // After switching to the profile page, the trophy tutorial is checked in the background:
        // admins and users with at most two TrophyGrants rows see the tooltip unless UserStatus
        // marks collectTrophiesInProfileButtonTutorial as done.
        binding.tabProfile.setOnClickListener(view -> {
            selectPage(3);
            ParseQuery<ParseObject> collectedTrophies = ParseQuery.getQuery("TrophyGrants");
            collectedTrophies.whereEqualTo("user", User.me());
            collectedTrophies.findInBackground((objects, e) -> {
                if (e == null) {
                    if (objects.size() <= 2 || User.isAdmin()) {
                        ParseQuery<ParseObject> query14 = ParseQuery.getQuery("UserStatus");
                        query14.whereEqualTo("user", User.me());
                        query14.getFirstInBackground((object, e1) -> {
                            try {
                                if (!object.getJSONObject("tutorial").getJSONObject("collectTrophiesInProfileButtonTutorial").getString("status").equals("done")) {
                                    CarMeetsApp.getInstance().showTooltipOnView(this, findViewById(R.id.trophy_layout), "collectTrophiesInProfileButtonTutorial", R.string.tutorial_collect_trophy_title, R.string.tutorial_collect_trophy, true, 0, 0, 0);
                                }
                            } catch (Exception ex) {
                                // As with the post tutorial, a null row or a missing key also
                                // shows the tooltip.
                                CarMeetsApp.getInstance().showTooltipOnView(this, findViewById(R.id.trophy_layout), "collectTrophiesInProfileButtonTutorial", R.string.tutorial_collect_trophy_title, R.string.tutorial_collect_trophy, true, 0, 0, 0);
                                ex.printStackTrace();
                            }
                        });
                    }
                }
            });
        });

        // The labels start invisible and become visible only in the animation-end callbacks of
        // openPlusMenu.
        binding.txtCreateClub.setVisibility(View.INVISIBLE);
        binding.txtCreatePost.setVisibility(View.INVISIBLE);
        binding.txtAddEvent.setVisibility(View.INVISIBLE);
        binding.txtAddVehicle.setVisibility(View.INVISIBLE);

        setPlusListener();

        // Top toolbar buttons
        binding.toolbar.chat.setOnClickListener(view -> navigateTo(ChatThreadsActivity.class));
        binding.toolbar.notification.setOnClickListener(view -> navigateTo(NotificationsActivity.class));
        binding.toolbar.menu.setOnClickListener(view -> showProfileMenu());
        binding.toolbar.navigationMap.setTabs(0, getString(R.string.map), getString(R.string.drive));
        // Choosing a map tab posts MapPageEvent, whose handler here calls selectPage(2); when the
        // map page is already shown, that is the double-tap path and it posts
        // DoubleTapTabEvent(2).
        binding.toolbar.navigationMap.setListener(page -> EventBus.getDefault().post(new MapPageEvent(page)));

        // Referral button
        binding.toolbar.referral.setOnClickListener(view -> navigateTo(ReferralActivity.class));
    }

    /**
     * Binds the plus-button listeners again after each page selection. On pager item 0 the button
     * opens HomePostDialog directly. On every other item it toggles the fan-out menu, and each
     * menu action closes the menu after starting its screen. Listeners set in the else branch stay
     * attached after a return to item 0; only the post button itself is rebound there.
     */
    private void setPlusListener() {
        // Read from the measured width, so the value comes from the last layout pass before this
        // call.
        buttonSize = binding.post.getMeasuredWidth() * 4 / 5;
        if (mainPager.getCurrentItem() == 0) {
            binding.post.setOnClickListener(view -> {
                HomePostDialog homePostDialog = new HomePostDialog();
                // Clears the static car2DbModel before showing the dialog, so a value left over
                // from an earlier use is not carried into it.
                HomePostDialog.car2DbModel = null;
                homePostDialog.show(getSupportFragmentManager(), "");
            });

        } else {
            binding.addVehicleForSale.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, EditVehicleActivity.class);
                intent.putExtra("from", "For Sale");
                navigateTo(intent);
                // SelectForSaleEvent is posted 500 ms after EditVehicleActivity has been started,
                // carrying the same For Sale value as the intent extra.
                new Handler().postDelayed(() -> EventBus.getDefault().post(new SelectForSaleEvent("For Sale")), 500);
                closePlusMenu();
            });
            binding.fabCreatePost.setOnClickListener(view -> {
                HomePostDialog homePostDialog = new HomePostDialog();
                HomePostDialog.car2DbModel = null;
                homePostDialog.show(getSupportFragmentManager(), "");
                closePlusMenu();
            });
            binding.fabCreateClub.setOnClickListener(view -> {
                navigateTo(EditClubActivity.class);
                closePlusMenu();
            });
            binding.fabAddEvent.setOnClickListener(view -> {
                navigateTo(EditEventActivity.class);
                closePlusMenu();
            });
            binding.fabAddVehicle.setOnClickListener(view -> {
                navigateTo(EditVehicleActivity.class);
                closePlusMenu();
            });
            binding.post.setOnClickListener(view -> {
                if (!isPlusClicked) {
                    openPlusMenu();
                } else {
                    closePlusMenu();
                }
            });

            binding.learnMoreBannerLayout.setOnClickListener(v -> closePlusMenu());
            // Opens the shop page in WebActivity; a tap on the surrounding banner layout closes
            // the menu instead.
            binding.learnMoreBanner.setOnClickListener(v -> {
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "https://shop.app-site.example/collections/newest-arrivals/products/profile-sticker-1");
                startActivity(intent);
            });

            binding.joinNitroBanner.setOnClickListener(v -> CarMeetsApp.getInstance().viewNitroSubscription());

        }
    }

    /**
     * Non-members get a random banner on each open: nextInt(10) returns 0 to 9, so values 6 to 9
     * (four in ten) show the join banner and 0 to 5 (six in ten) show the learn-more banner.
     * Members keep the banner setupBanner chose. The extra for-sale button appears only on pager
     * item 1, raised four button sizes with a scale-up animation.
     */
    private void openPlusMenu() {
        if (!CarMeetsApp.getInstance().isNitroMember()) {
            Random random = new Random();
            int val = random.nextInt(10);
            if (val > 5) {
                binding.learnMoreBanner.setVisibility(View.GONE);
                binding.joinNitroBanner.setVisibility(View.VISIBLE);
            } else {
                binding.learnMoreBanner.setVisibility(View.VISIBLE);
                binding.joinNitroBanner.setVisibility(View.GONE);
            }
        }
        isPlusClicked = !isPlusClicked;
        if (mainPager.getCurrentItem() == 1) {
            binding.addVehicleForSale.setTranslationY(-buttonSize * 4);
            binding.addVehicleForSale.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_up_2));
            binding.addVehicleForSale.setVisibility(View.VISIBLE);
        } else {
            binding.addVehicleForSale.setVisibility(View.GONE);
        }
        // Rotation targets are absolute angles: opening animates to 405 degrees and closePlusMenu
        // animates to -450, each over 300 ms.
        binding.post.animate().rotation(405f).setInterpolator(new AccelerateInterpolator()).setDuration(300);
        binding.learnMoreBannerLayout.setVisibility(View.VISIBLE);
        Animation up2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_from_top);
        // The banner made visible above is the one that slides in from the top.
        if (binding.joinNitroBanner.getVisibility() == View.VISIBLE) {
            binding.joinNitroBanner.startAnimation(up2);
        } else {
            binding.learnMoreBanner.startAnimation(up2);
        }
        // The four fabs fan out at -3, -1, +1 and +3 button sizes horizontally and two sizes up,
        // and each label moves to the same offset as its fab.
        binding.fabCreateClub.animate().translationX(-buttonSize * 3).translationY(-buttonSize * 2);
        binding.fabAddEvent.animate().translationX(-buttonSize).translationY(-buttonSize * 2);
        binding.fabCreatePost.animate().translationX(buttonSize).translationY(-buttonSize * 2);
        binding.fabAddVehicle.animate().translationX(buttonSize * 3).translationY(-buttonSize * 2);
        // Each label becomes visible only when its move ends, so it is never shown at the button's
        // centre.
        binding.txtCreateClub.animate().translationX(-buttonSize * 3).translationY(-buttonSize * 2).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.txtCreateClub.setVisibility(View.VISIBLE);
            }
        });
        binding.txtAddEvent.animate().translationX(-buttonSize).translationY(-buttonSize * 2).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.txtAddEvent.setVisibility(View.VISIBLE);
            }
        });
        binding.txtCreatePost.animate().translationX(buttonSize).translationY(-buttonSize * 2).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.txtCreatePost.setVisibility(View.VISIBLE);
            }
        });
        binding.txtAddVehicle.animate().translationX(buttonSize * 3).translationY(-buttonSize * 2).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.txtAddVehicle.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Members see the learn-more banner and everyone else the join banner; openPlusMenu may
     * override this for non-members, and the profile and subscription event handlers call this
     * again.
     */
    private void setupBanner() {
        if (CarMeetsApp.getInstance().isNitroMember()) {
            binding.learnMoreBanner.setVisibility(View.VISIBLE);
            binding.joinNitroBanner.setVisibility(View.GONE);
        } else {
            binding.learnMoreBanner.setVisibility(View.GONE);
            binding.joinNitroBanner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Undoes openPlusMenu: flips the flag, shrinks the for-sale button on pager item 1, spins the
     * post button, slides the banner away and moves the fabs and labels back to the origin. Called
     * from each menu action, from the banner layout and from back handling.
     */
    private void closePlusMenu() {
        isPlusClicked = !isPlusClicked;
        // The for-sale button is shrunk only on pager item 1, where openPlusMenu shows it, and
        // only when the flip leaves the flag false.
        if (mainPager.getCurrentItem() == 1 && !isPlusClicked) {
            Animation scaleDown = AnimationUtils.loadAnimation(this, R.anim.scale_down_2);
            scaleDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The post button is disabled while the scale-down runs, so a new open cannot
                    // start halfway through; onAnimationEnd enables it again and resets the
                    // translation to 0 for the next open.
                    binding.post.setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    binding.post.setEnabled(true);
                    binding.addVehicleForSale.setTranslationY(0);
                    binding.addVehicleForSale.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            binding.addVehicleForSale.startAnimation(scaleDown);
        }

        binding.post.animate().rotation(-450f).setInterpolator(new AccelerateInterpolator()).setDuration(300);
        Animation up2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_to_top);
        up2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The banner layout is hidden only after the slide finishes; onBackPressed reads
                // its visibility to tell whether the menu is open, so it stays VISIBLE until then.
                binding.learnMoreBannerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (binding.joinNitroBanner.getVisibility() == View.VISIBLE) {
            binding.joinNitroBanner.startAnimation(up2);
        } else {
            binding.learnMoreBanner.startAnimation(up2);
        }

        binding.fabCreateClub.animate().translationX(0).translationY(0);
        binding.fabCreatePost.animate().translationX(0).translationY(0);
        binding.fabAddEvent.animate().translationX(0).translationY(0);
        binding.fabAddVehicle.animate().translationX(0).translationY(0);
        // Labels go back with the fabs and turn INVISIBLE when their move ends, matching the state
        // setupNavigation sets at the start.
        binding.txtCreateClub.animate().translationX(0).translationY(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.txtCreateClub.setVisibility(View.INVISIBLE);
            }
        });
        binding.txtAddEvent.animate().translationX(0).translationY(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.txtAddEvent.setVisibility(View.INVISIBLE);
            }
        });
        binding.txtCreatePost.animate().translationX(0).translationY(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.txtCreatePost.setVisibility(View.INVISIBLE);
            }
        });
        binding.txtAddVehicle.animate().translationX(0).translationY(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.txtAddVehicle.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Pages are 0 home, 1 marketplace, 2 map and 3 profile, matching the tab listeners and the
     * analytics names. Selecting the page already shown is a double tap: on the marketplace it
     * opens the search bar and hides the toolbar when the inner pager is on item 1, then
     * DoubleTapTabEvent is posted and nothing else changes. A real switch stops video, logs
     * analytics, updates the tab icons, moves the pager, posts SelectMainPageEvent, rebinds the
     * plus button and rebuilds the toolbar.
     */
    private void selectPage(int page) {
        findViewById(R.id.toolbar).setVisibility(View.VISIBLE);

        // Reset page if double tapped
        mPreviousPage = mPage;
        // mPreviousPage has already been overwritten, so after a double tap it equals mPage.
        if (page == mPage) {
            if (page == 1) {

                findViewById(R.id.toolbar).setVisibility(View.VISIBLE);

                binding.toolbar.searchBar.findViewById(R.id.toolbarSearch).performClick();
                binding.toolbar.searchMarket.setVisibility(View.VISIBLE);
                binding.addVehicleForSale.setVisibility(View.GONE);

                // When the marketplace's inner pager is on item 1 the whole toolbar is hidden;
                // onBackPressed shows it again when it moves that pager back to item 0.
                if (MarketPlaceFragment.marketPager.getCurrentItem() == 1) {
                    findViewById(R.id.toolbar).setVisibility(View.GONE);
                }
            }
            EventBus.getDefault().post(new DoubleTapTabEvent(page));
            return;
        }
        // Playback is stopped before the switch, so a video does not keep running on a page that
        // is no longer shown.
        CarMeetsApp.getInstance().stopVideoPlayer(-1);
        switch (page) {
            case 0:
                CarMeetsApp.getInstance().logAnalyticsEvent("view_home_page");
                break;

            case 1:
                CarMeetsApp.getInstance().logAnalyticsEvent("view_marketplace_page");
                break;

            case 2:
                CarMeetsApp.getInstance().logAnalyticsEvent("view_map_page");
                break;

            case 3:
                CarMeetsApp.getInstance().logAnalyticsEvent("view_profile_page");
                break;
        }

        Logger.d("Tab selected: " + page);
        mPage = page;
        CarMeetsApp.getInstance().setSelectedPage(page);

        ImageView[] imageList = {
                binding.tabHome,
                binding.tabDiscover,
                binding.tabMap,
                binding.profilePic,
        };

        // For page 2, icon 2 gets alpha 1.0 and icons 0, 1 and 3 get 0.33.
        for (int i = 0; i < imageList.length; i++) {
            imageList[i].setAlpha(page == i ? 1.0f : 0.33f);
            // The profile picture keeps its own colors
            if (i != 3) {
                imageList[i].setColorFilter(getResources().getColor(ThemeManager.getInstance().textColorPrimary()));
            }
        }

        // Switch the pager to the selected page
        mainPager.setCurrentItem(page);
        // Subscribers learn of the new page only after the pager has moved to it.
        EventBus.getDefault().post(new SelectMainPageEvent(page));

        // setPlusListener has to run after setCurrentItem, because it chooses the plus-button
        // behaviour from the pager's current item.
        setPlusListener();
        setupToolbar();
        // The drawer is locked closed on every page.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        setNavigationBarVisibility(true);

        // A NullPointerException while changing the toolbar is only logged; the page switch above
        // has already taken place.
        try {
            navigateBottomItems(mPage);
        } catch (NullPointerException e) {
            Logger.d(e.getMessage() + "in Main Activity");
        }

    }

    /**
     * Rebuilds the toolbar for a page by setting the visibility of each toolbar element, so each
     * branch has to set every element that page depends on. A page number outside 0 to 3 changes
     * only the username, which is visible on page 3 alone.
     */
    private void navigateBottomItems(int pageNum) {
        // modify Toolbar as per the Bottom Items
        if (pageNum == 0) {
            binding.toolbar.logo.setVisibility(View.VISIBLE);

            // x is an absolute position, so the logo moves to 16 dp from the left over 250 ms;
            // page 3 resets translationX to 0 instead.
            binding.toolbar.logo.animate().setDuration(250).setInterpolator(new DecelerateInterpolator(3)).x(PhotoTools.pxFromDp(16));

            // Replaces the reselect listener set in init: on the home page the logo scrolls both
            // the discovery list and the feed list back to the top.
            binding.toolbar.logo.setOnClickListener(v -> {
                RecyclerView listView;
                listView = findViewById(R.id.discovery_recyclerview);
                listView.smoothScrollToPosition(0);
                listView = findViewById(R.id.feed_recyclerview);
                listView.smoothScrollToPosition(0);
            });

            binding.toolbar.searchBar.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.toolbar.searchBar.getLayoutParams();
            // On the home page the search bar starts 160 dp from the left and ends at the
            // notification button through the LEFT_OF rule below.
            layoutParams.leftMargin = PhotoTools.pxFromDp(160);

            binding.toolbar.searchBar.setOnClickListener(v -> {
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                intent.putExtra("overlay", true);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            });

            binding.toolbar.searchBar.setClickable(true);
            binding.toolbar.searchBar.setFocusable(true);

            binding.toolbar.toolbarSearch.setVisibility(View.VISIBLE);
            binding.toolbar.searchMarket.setVisibility(View.GONE);

            binding.toolbar.notification.setVisibility(View.VISIBLE);
            binding.toolbar.notification.setVisibility(View.VISIBLE);
            binding.toolbar.chat.setVisibility(View.GONE);
            binding.toolbar.chatCount.setVisibility(View.GONE);
            binding.toolbar.navigationMap.setVisibility(View.GONE);
            binding.toolbar.menu.setVisibility(View.GONE);
            binding.toolbar.referral.setVisibility(View.GONE);

            layoutParams.addRule(RelativeLayout.LEFT_OF, binding.toolbar.notification.getId());

            binding.toolbar.marketPlaceSortLayout.setVisibility(View.GONE);

        } else if (pageNum == 1) {
            binding.toolbar.logo.setVisibility(View.GONE);

            findViewById(R.id.toolbar).setVisibility(View.VISIBLE);

            // Entering the marketplace always resets its inner pager to item 0.
            MarketPlaceFragment.marketPager.setCurrentItem(0);
            binding.toolbar.marketPlaceSortLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.toolbar.searchBar.getLayoutParams();
            layoutParams.leftMargin = PhotoTools.pxFromDp(18);
            // On the marketplace the search bar starts 18 dp from the left and ends at the sort
            // layout, and its click listener is removed.
            layoutParams.addRule(RelativeLayout.LEFT_OF, binding.toolbar.marketPlaceSortLayout.getId());

            binding.toolbar.searchBar.setOnClickListener(null);
            binding.toolbar.toolbarSearch.setVisibility(View.GONE);
            binding.toolbar.searchMarket.setVisibility(View.VISIBLE);
            binding.toolbar.searchBar.setLayoutParams(layoutParams);
            binding.toolbar.searchBar.setVisibility(View.VISIBLE);
            // Both counters are hidden here; refreshNotificationCount shows its badge only on page
            // 0, and refreshUnreadChats shows its badge only on page 3.
            binding.toolbar.notificationCount.setVisibility(View.GONE);
            binding.toolbar.notification.setVisibility(View.GONE);
            binding.toolbar.chat.setVisibility(View.GONE);
            binding.toolbar.chatCount.setVisibility(View.GONE);
            binding.toolbar.navigationMap.setVisibility(View.GONE);
            binding.toolbar.menu.setVisibility(View.GONE);
            binding.toolbar.referral.setVisibility(View.GONE);

        } else if (pageNum == 2) {
            binding.toolbar.logo.setVisibility(View.VISIBLE);

            binding.toolbar.logo.animate().setDuration(250).setInterpolator(new DecelerateInterpolator(3)).x(PhotoTools.pxFromDp(16));

            binding.toolbar.notification.setVisibility(View.GONE);
            binding.toolbar.notificationCount.setVisibility(View.GONE);
            binding.toolbar.chat.setVisibility(View.GONE);
            binding.toolbar.chatCount.setVisibility(View.GONE);

            binding.toolbar.searchBar.setVisibility(View.GONE);
            binding.toolbar.navigationMap.setVisibility(View.VISIBLE);
            binding.toolbar.menu.setVisibility(View.GONE);
            binding.toolbar.referral.setVisibility(View.GONE);

            binding.toolbar.marketPlaceSortLayout.setVisibility(View.GONE);

        } else if (pageNum == 3) {
            //Toolbar icons
            binding.toolbar.logo.setVisibility(View.VISIBLE);
            // Page 3 uses translationX, while pages 0 and 2 set an absolute x.
            binding.toolbar.logo.animate().translationX(0);
            binding.toolbar.notification.setVisibility(View.GONE);
            binding.toolbar.notificationCount.setVisibility(View.GONE);
            binding.toolbar.navigationMap.setVisibility(View.GONE);

            binding.toolbar.searchBar.setVisibility(View.GONE);
            binding.toolbar.chat.setVisibility(View.VISIBLE);
            binding.toolbar.chatCount.setVisibility(View.VISIBLE);
            binding.toolbar.menu.setVisibility(View.VISIBLE);
            binding.toolbar.referral.setVisibility(View.VISIBLE);

            binding.toolbar.marketPlaceSortLayout.setVisibility(View.GONE);

        }
        binding.toolbar.username.setVisibility(pageNum == 3 ? View.VISIBLE : View.GONE);

    }

    private void setupToolbar() {
        try {
            User.me().fetchIfNeeded();
            if (User.me().has("handle")) {
                binding.toolbar.username.setText("@" + User.me().getString("handle"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the page shown before the last selectPage call, or -1 before any call; after a
     * double tap it equals the current page.
     */
    public int getPreviousPage() {
        return mPreviousPage;
    }

    /**
     * Back is handled in order of priority: an open CarMeetsApp window is dismissed and cleared
     * first, then an open plus menu is closed, and only then do the page rules apply. On home the
     * activity closes as usual; on the marketplace's inner item 1, back returns to item 0 and
     * shows the toolbar and bottom bar again; every other case goes back to the home page.
     */
    @Override
    public void onBackPressed() {
        if (CarMeetsApp.getInstance().window != null) {
            CarMeetsApp.getInstance().window.dismiss();
            CarMeetsApp.getInstance().window = null;
        } else if (binding.learnMoreBannerLayout.getVisibility() == View.VISIBLE) {
            closePlusMenu();
        } else {
            if (mPage == 0) {
                super.onBackPressed();
            } else if (mPage == 1) {
                if (MarketPlaceFragment.marketPager.getCurrentItem() == 1) {
                    MarketPlaceFragment.marketPager.setCurrentItem(0);
                    findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                    setNavigationBarVisibility(true);
                } else {
                    selectPage(0);
                }
            } else {
                selectPage(0);
            }
        }
    }

    /**
     * Shows or hides the bottom bar, the plus button and the four fabs together; the labels are
     * left alone, because the plus-menu animations control them.
     */
    public void setNavigationBarVisibility(boolean isVisible) {
        binding.navigationContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        binding.post.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        binding.fabCreateClub.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        binding.fabCreatePost.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        binding.fabAddEvent.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        binding.fabAddVehicle.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onMessageEvent(NavigationBarVisibilityEvent event) {
        // Lets child screens hide or show the bottom bar by posting NavigationBarVisibilityEvent.
        setNavigationBarVisibility(event.visibility);
    }

    @Subscribe
    public void onMessageEvent(GoToHomePageEvent event) {
        // A page value of 1 also posts GoToDiscoverEvent first; every value ends on the home tab.
        if (event.page == 1) {
            EventBus.getDefault().post(new GoToDiscoverEvent());
        }
        selectPage(0);
    }

    @Subscribe
    public void onMessageEvent(GoToEventsMapEvent event) {
        // Selects the map tab, marks the toolbar's second map tab as selected and posts
        // MapPageEvent(1); that event reaches the MapPageEvent handler, which selects page 2 again
        // as a double tap.
        selectPage(2);
        binding.toolbar.navigationMap.setSelectedPage(1);
        EventBus.getDefault().post(new MapPageEvent(1));
    }

    @Subscribe
    public void onMessageEvent(FollowTagEvent event) {
        // Math.random() returns a value in [0, 1), so the dialog path runs with probability
        // FOLLOW_TAGS_POPUP_FREQUENCY. With 0.2, a draw of 0.5 returns here and a draw of 0.1
        // continues.
        if (Math.random() > CMConfig.FOLLOW_TAGS_POPUP_FREQUENCY) {
            return;
        }

        // The work starts 100 ms later on a Handler bound to the looper of the thread that
        // delivered the event.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing is queried when the event carries a null or empty tag list.
                if (event.tags != null && event.tags.size() > 0) {
                    CarMeetsAPI.getInstance().getTagsActions(event.tags, User.me().getObjectId(), true, true, 3, 10, 0, new CarMeetsAPI.CarMeetsCallback() {
                        @Override
                        public void done(ArrayList<ParseObject> db, ParseException e) {
                            try {
                                if (e == null && db.size() > 0) {
                                    ArrayList<String> tagList = new ArrayList<>();
                                    // Each returned object is fetched on this thread if needed,
                                    // and its tag string is collected. A ParseException or
                                    // IllegalStateException anywhere in the loop is logged, and no
                                    // dialog is shown.
                                    for (Object p : db) {
                                        ParseObject po = (ParseObject) p;
                                        po.fetchIfNeeded();
                                        tagList.add(po.getString("tag"));
                                    }

                                    if (tagList.size() > 0) {
                                        FollowTagsDialog dialog = new FollowTagsDialog(tagList);
                                        dialog.show(getSupportFragmentManager(), "FollowTagsDialog");
                                    }
                                }
                            } catch (ParseException exception) {
                                Logger.d(exception.getMessage());
                            } catch (IllegalStateException exception) {
                                Logger.d(exception.getMessage());
                            }
                        }
                    });
                }
            }
        }, 100);
    }

    @Subscribe
    public void onMessageEvent(MapPageEvent event) {
        // Every map page change ends here, including those from the toolbar map tabs; when page 2
        // is already shown this is a double tap.
        selectPage(2);
    }

    @Subscribe
    public void onMessageEvent(GoToDriveEvent event) {
        selectPage(2);
    }

    @Subscribe
    public void onMessageEvent(GoToProfilePageEvent event) {
        selectPage(3);

        // The profile page is selected first, and GoToInterestPageEvent with the same page and
        // type follows 300 ms later.
        new Handler().postDelayed(() -> EventBus.getDefault().post(new GoToInterestPageEvent(event.page, event.type)), 300);
    }

    /**
     * Inflates the shared profile menu and removes four items (report, message, block and suspend)
     * every time. Blocked users is kept only when the user has blocked someone, and saved deals
     * only when deals are enabled.
     */
    private void showProfileMenu() {
        PopupMenu popup = new PopupMenu(this, binding.toolbar.menu);
        popup.getMenuInflater().inflate(R.menu.profile, popup.getMenu());

        popup.getMenu().removeItem(R.id.report);
        popup.getMenu().removeItem(R.id.message);
        popup.getMenu().removeItem(R.id.block);
        popup.getMenu().removeItem(R.id.suspend);

        if (!CarMeetsAPI.getInstance().hasBlockedUsers()) {
            popup.getMenu().removeItem(R.id.blocked_users);
        }

        if (!CarMeetsApp.getInstance().isDealsEnabled()) {
            popup.getMenu().removeItem(R.id.saved_deals);
        }

        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.blocked_users:
                    navigateTo(BlockedActivity.class);
                    break;

                case R.id.edit:
                    navigateTo(EditProfileActivity.class);
                    break;

                case R.id.logout:
                    logout();
                    break;

                case R.id.saved_deals:
                    navigateTo(SavedDealsActivity.class);
                    break;

                case R.id.settings:
                    navigateTo(SettingsActivity.class);
                    break;

                case R.id.share:
                    CarMeetsApp.getInstance().shareUser(User.me());
                    CarMeetsApp.getInstance().logAnalyticsEvent(User.getId(), "share_user_url", User.me().getString("name"));
                    break;
            }
            return true;
        });

        popup.show();
    }

    /**
     * Asks for confirmation first; only the yes button leads to confirmLogout.
     */
    public void logout() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage(R.string.confirm_logout);
        builder.setPositiveButton(R.string.yes, (dialog, id) -> {
            dialog.dismiss();
            confirmLogout();
        });
        builder.setNegativeButton(R.string.cancel, (dialog, id) -> dialog.dismiss());

        builder.show();
    }

    /**
     * Shows a non-cancelable progress dialog, unsubscribes from the push channel, then logs out in
     * the background. The callback clears the app state, logs out of the Facebook login manager,
     * opens login, finishes this activity and finally signs out of Google; a failure in the Google
     * sign-out is only printed.
     */
    private void confirmLogout() {
        DonutDialog dialog = new DonutDialog(this);
        dialog.setMessage(getString(R.string.logging_out));
        dialog.setCancelable(false);
        dialog.show();

        // Unsubscribe from the user's push channel
        ParsePush.unsubscribeInBackground(User.getId());

        ParseUser.logOutInBackground(e -> {
            // Unregistering before posting LogoutEvent keeps this instance's own LogoutEvent
            // handler from running, while other subscribers still receive the event.
            EventBus.getDefault().unregister(MainActivity.this);
            EventBus.getDefault().post(new LogoutEvent());
            dialog.dismiss();
            CarMeetsApp.getInstance().clear();
            LoginManager.getInstance().logOut();
            navigateTo(LoginActivity.class);
            finish();
            CarMeetsApp.getInstance().logAnalyticsEvent("logout");

            try {
                Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(status -> Logger.d("Logged out of Google"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    // Store the new GPS location, or close if the user is logged out
    private void setLocation(Location location) {
        Logger.enter();
        // A fix that arrives after logout closes the activity instead of being stored.
        if (User.isLoggedIn()) {
            CarMeetsApp.getInstance().setGPSLocation(location);
        } else {
            finish();
        }
    }

    // Handle sharing intents
    private void getSharedItem(Intent intent) {
        // Single shares: plain text becomes the post's text, an image becomes a one-item image
        // list, and any other type still opens PostActivity with no extras. Multiple shares are
        // handled only for images, and only when the stream list is present.
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            Intent postIntent = new Intent(this, PostActivity.class);

            if ("text/plain".equals(type)) {
                String message = intent.getStringExtra(Intent.EXTRA_TEXT);
                postIntent.putExtra(PostActivity.TEXT, message);

            } else if (type.startsWith("image/")) {
                ArrayList<Parcelable> imageUris = new ArrayList<>();
                // The single stream extra is wrapped in a list, so PostActivity receives IMAGES as
                // a list in both the single and the multiple case.
                imageUris.add(intent.getParcelableExtra(Intent.EXTRA_STREAM));
                postIntent.putExtra(PostActivity.IMAGES, imageUris);
            }

            startActivity(postIntent);

        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Intent postIntent = new Intent(this, PostActivity.class);
                ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

                if (imageUris != null) {
                    postIntent.putExtra(PostActivity.IMAGES, imageUris);
                    startActivity(postIntent);
                }

            }
        }
    }

    /**
     * Routes a link by its first path segment once the two host prefixes are removed. Content
     * links (a, c, e, u, v) need a logged-in user at onboarding stage 5; otherwise the full URL
     * opens in WebActivity. Each content branch finishes this activity after handing off, while
     * home and unknown tables build the main screen here. Invite links go to deeplink_invite.
     */
    private void deepLink(Intent intent) {
        String table = null;
        String id = null;

        Uri data = intent.getData();
        if (data != null) {
            String url = data.toString();
            // Both replacements are applied, so links on either host reduce to the same path.
            String path = url.replace("http://app-site.example/", "");
            path = path.replace(CarMeetsApp.WEB_SERVER_URL, "");
            String[] elements = path.split("/");

            // The path left after both host prefixes are removed is split on "/". For example
            // "c/abc123" gives table "c" and id "abc123". With a single segment the id stays null.
            // A table value with no matching case opens the main screen as "home" does.
            if (elements.length > 1) {
                id = elements[1];
            }
            table = elements[0];

            // split always returns at least one element, so table is never null here.
            switch (table) {
                case "invite":
                    deeplink_invite(url);
                    break;

                case "a": // action / post
                    if (User.me() == null || User.getOnboardingStage() != 5) {
                        Intent intent1 = new Intent(this, WebActivity.class);
                        intent1.putExtra("url", url.toString());
                        startActivity(intent1);
                        finish();
                        return;
                    }

                    // The Action is fetched synchronously by objectId; on a ParseException nothing
                    // opens, and the activity still finishes.
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("Action");
                    query.whereEqualTo("objectId", id);
                    try {
                        ParseObject co = query.getFirst();
                        Action action = new Action(co);
                        CarMeetsApp.getInstance().viewAction(action);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    finish();
                    break;

                case "c": // club
                    Logger.d("Loading club: " + id);
                    if (User.me() == null || User.getOnboardingStage() != 5) {
                        Intent intent11 = new Intent(this, WebActivity.class);
                        intent11.putExtra("url", url.toString());
                        startActivity(intent11);
                        finish();
                        return;
                    }
                    // The id is passed on as parsed; for a single-segment link it is null.
                    CarMeetsApp.getInstance().viewClub(id);
                    finish();
                    break;

                case "e": // event
                    Logger.d("Loading event: " + id);
                    if (User.me() == null || User.getOnboardingStage() != 5) {
                        Intent intent11 = new Intent(this, WebActivity.class);
                        intent11.putExtra("url", url.toString());
                        startActivity(intent11);
                        finish();
                        return;
                    }
                    CarMeetsApp.getInstance().viewEvent(id);
                    finish();
                    break;

                case "u": // user / profile
                    Logger.d("Loading user: " + id);
                    if (User.me() == null || User.getOnboardingStage() != 5) {
                        Intent intent11 = new Intent(this, WebActivity.class);
                        intent11.putExtra("url", url.toString());
                        startActivity(intent11);
                        finish();
                        return;
                    }

                    CarMeetsApp.getInstance().viewProfile(id);
                    finish();
                    break;

                case "v": // vehicle
                    Logger.d("Loading vehicle: " + id);
                    if (User.me() == null || User.getOnboardingStage() != 5) {
                        Intent intent11 = new Intent(this, WebActivity.class);
                        intent11.putExtra("url", url.toString());
                        startActivity(intent11);
                        finish();
                        return;
                    }

                    CarMeetsApp.getInstance().viewVehicle(this, id);
                    finish();
                    break;

                case "home":
                default:
                    // Ensure all required things exist
                    if (User.me() == null || User.getOnboardingStage() != 5) {
                        goToLogin();
                        finish();
                        return;
                    }

                    if (User.me().has("banned")) {
                        navigateTo(BannedActivity.class);
                        finish();
                        return;
                    }

                    // Runs the startup sequence of onBaseCreate here, because onBaseCreate returns
                    // early for an intent that carries a link.
                    init();
                    setupPager();
                    setupNavigation();
                    // getIntent() is the launch intent, even when deepLink was reached from
                    // onNewIntent.
                    getSharedItem(getIntent());

                    if (!CarMeetsApp.getInstance().checkGPSPermission(this)) {
                        CarMeetsApp.getInstance().askForGPSPermission(this);
                    }

                    selectPage(0);
                    break;
            }
        }
    }
    /**
     * Expects the path "invite/<segment>/<userId>" with an optional "/<table>/<id>" after it. For
     * example "invite/x/U1/e/E9" opens event E9, and "invite/x/U1" opens the profile of U1. A
     * table without its id opens the profile of userId, and a path without a userId opens the
     * profile screen with no id, which sends the user on to the main screen.
     */
    private void deeplink_invite(String url) {
        String path = url.replace("http://app-site.example/", "");
        path = path.replace(CarMeetsApp.WEB_SERVER_URL, "");
        String[] elements = path.split("/");

        // Index 2 holds the user id, since index 0 is invite and index 1 is the segment in
        // between; a shorter path leaves userId null.
        String userId = elements.length > 2 ? elements[2] : null;
        String table = "p";
        String id = null;
        // A target table needs both segment 3 and segment 4; a table given without its id takes
        // the default profile branch.
        if (elements.length > 4) {
            table = elements[3];
            id = elements[4];
        }
        // Each branch needs a logged-in user at onboarding stage 5; otherwise the full invite URL
        // opens in WebActivity.
        switch (table) {
            case "c": // club
                if (User.me() == null || User.getOnboardingStage() != 5) {
                    Intent intent11 = new Intent(this, WebActivity.class);
                    intent11.putExtra("url", url.toString());
                    startActivity(intent11);
                    finish();
                    return;
                }
                CarMeetsApp.getInstance().viewClub(id);
                finish();
                break;

            case "e": // event
                if (User.me() == null || User.getOnboardingStage() != 5) {
                    Intent intent11 = new Intent(this, WebActivity.class);
                    intent11.putExtra("url", url.toString());
                    startActivity(intent11);
                    finish();
                    return;
                }
                CarMeetsApp.getInstance().viewEvent(id);
                finish();
                break;

            case "a": // action / post
                if (User.me() == null || User.getOnboardingStage() != 5) {
                    Intent intent1 = new Intent(this, WebActivity.class);
                    intent1.putExtra("url", url.toString());
                    startActivity(intent1);
                    finish();
                    return;
                }

                ParseQuery<ParseObject> query = ParseQuery.getQuery("Action");
                query.whereEqualTo("objectId", id);
                try {
                    // Fetched synchronously, as in deepLink; on failure nothing opens, and the
                    // activity still finishes.
                    ParseObject co = query.getFirst();
                    Action action = new Action(co);
                    CarMeetsApp.getInstance().viewAction(action);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                finish();
                break;

            case "v": // vehicle
                if (User.me() == null || User.getOnboardingStage() != 5) {
                    Intent intent11 = new Intent(this, WebActivity.class);
                    intent11.putExtra("url", url.toString());
                    startActivity(intent11);
                    finish();
                    return;
                }

                CarMeetsApp.getInstance().viewVehicle(this, id);
                finish();
                break;

            // Any other table, including the default p, opens the inviting user's profile.
            default: // profile
                if (User.me() == null || User.getOnboardingStage() != 5) {
                    Intent intent11 = new Intent(this, WebActivity.class);
                    intent11.putExtra("url", url.toString());
                    startActivity(intent11);
                    finish();
                    return;
                }

                CarMeetsApp.getInstance().viewProfile(userId);
                finish();
                break;
        }
    }

    /**
     * Unregistering is wrapped in a try block, because confirmLogout may already have unregistered
     * this instance; location updates are removed only when init created the manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(MainActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clear sys tray
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification the app has posted, each time the main screen resumes.
        notificationManager.cancelAll();

        // The counters, the stored app version and the feed update run only for a logged-in user,
        // on each resume.
        if (User.isLoggedIn()) {
            refreshNotificationCount();
            refreshUnreadChats();
            refreshAppVersion();
            FeedScheduler.updateFollowingFeedAtWithOmit();
        }
    }

    // Set the notification count in top action bar
    private void refreshNotificationCount() {
        Logger.enter();

        // The user is fetched again in the background, so the unread count comes from the server.
        // An invalid session token logs out, clears app state and returns to login; other errors
        // are logged, and the counters keep their last values.
        User.me().fetchInBackground((user, e) -> {
            if (e == null) {
                int count = user.getInt("unread_notification_count");
                if (count < 1) {
                    binding.toolbar.notification.setColorFilter(ThemeManager.getInstance().getColorFilterColor());
                } else {
                    binding.toolbar.notification.setColorFilter(getResources().getColor(R.color.colorAccent));
                }

                // Labels: a count of 0 gives an empty string, 7 gives 7, and 150 gives 99+.
                String label = "";
                if (count >= 1) {
                    label = "" + count;
                }
                if (count > 99) {
                    label = "99+";
                }
                binding.toolbar.notificationCount.setText(label);

                // A label of one character or none leaves the bell in place; a longer one shifts
                // it left by an amount that grows with the label's length.
                binding.toolbar.notification.animate().translationX(label.length() > 1 ? PhotoTools.pxFromDp(-2) * label.length() - 1 : 0);
                // The badge shows only on the home page, matching navigateBottomItems, which hides
                // it on pages 1 to 3.
                binding.toolbar.notificationCount.setVisibility(count > 0 && mPage == 0 ? View.VISIBLE : View.GONE);
                // refreshDots reads the badge visibility set just above, so it has to run after
                // it.
                refreshDots();
            } else {
                if (e.getCode() == ParseException.INVALID_SESSION_TOKEN) {
                    ParseUser.logOutInBackground();
                    CarMeetsApp.getInstance().clear();
                    goToLogin();
                } else {
                    Logger.e("Failed to fetch user: " + e.getCode());
                    FirebaseCrashlytics.getInstance().log(e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Starts LoginActivity with the application context and then closes this activity.
     */
    public void goToLogin() {
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
    }

    // Refresh the number of unread chats
    private void refreshUnreadChats() {
        Logger.enter();
        // An error counts as zero unread chats, which clears the badge and gives the icon the
        // theme's normal tint.
        CarMeetsAPI.getInstance().getChatUnreadCount((unreadCount, e) -> {
            if (e != null) {
                unreadCount = 0;
            }
            binding.toolbar.chat.setColorFilter(getResources().getColor(unreadCount > 0 ? R.color.colorAccent : ThemeManager.getInstance().getColorFilter()));
            binding.toolbar.chatCount.setText(unreadCount >= 1 ? "" + unreadCount : "");
            // The chat badge is shown only on the profile page, where the chat button is visible.
            binding.toolbar.chatCount.setVisibility(unreadCount > 0 && mPage == 3 ? View.VISIBLE : View.GONE);
            refreshDots();
        });
    }

    // Set the app version and version code for user
    private void refreshAppVersion() {
        // Writes the version name and code to the user only when either one is missing or differs;
        // saveEventually queues the save, so a device that is offline uploads it later.
        String versionName = CarMeetsApp.getInstance().getAppVersion();
        String versionCode = CarMeetsApp.getInstance().getAppVersionCode();

        String storedVersion = User.me().getString("app_version");
        String storedVersionCode = User.me().getString("app_version_code");

        if (storedVersion == null || !storedVersion.equals(versionName) || storedVersionCode == null || !storedVersionCode.equals(versionCode)) {
            User.me().put("app_version", versionName);
            User.me().put("app_version_code", versionCode);
            User.me().saveEventually();
        }
    }

    // Refresh status dots
    private void refreshDots() {
        // The home dot shows whenever either toolbar badge is currently visible, so this has to
        // run after the badges are updated.
        boolean chat = binding.toolbar.chatCount.getVisibility() == View.VISIBLE;
        boolean alerts = binding.toolbar.notificationCount.getVisibility() == View.VISIBLE;
        binding.dotHome.setVisibility(chat || alerts ? View.VISIBLE : View.GONE);

        CarMeetsApp app = CarMeetsApp.getInstance();

        // The profile dot stays visible until the profile counts as somewhat complete.
        binding.dotProfile.setVisibility(app.isProfileSomewhatComplete() ? View.GONE : View.VISIBLE);
    }

    // Refresh the counters when a push arrives
    @Subscribe
    public void onMessageEvent(PushEvent event) {
        // A push may change both counts, so both refresh, and each one then updates the dots.
        refreshNotificationCount();
        refreshUnreadChats();
    }

    // Event when profile has been updated
    @Subscribe
    public void onMessageEvent(ProfileUpdatedEvent event) {
        // Refreshes the dots, the profile picture, the toolbar handle and the banner, since each
        // of them depends on profile data.
        refreshDots();

        binding.profilePic.setUser(User.me());
        setupToolbar();
        setupBanner();
    }

    @Subscribe
    public void onMessageEvent(SubscriptionUpdateEvent event) {
        binding.profilePic.setUser(User.me());
        setupBanner();
    }

    // Open the map page on the drive tab
    @Subscribe
    public void onMessageEvent(GoLiveFromNotificationEvent event) {
        // Selects the map page and posts MapPageEvent(1); the toolbar's map tab indicator is left
        // as it was.
        selectPage(2);
        EventBus.getDefault().post(new MapPageEvent(1));
    }

    @Subscribe
    public void onMessageEvent(ConfigEvent event) {
        // Each config arrival may show the create-post tutorial. The profile prompt and the update
        // check below run only when the app open count is a multiple of five, such as 0, 5 or 10,
        // so a count of 7 skips both.
        openCreatePostTutorial();

        // Check for profile completeness and app updates
        if (CarMeetsApp.getInstance().getAppOpenCount() % 5 == 0) {
            // The prompt appears only for an incomplete profile, while the update check runs on
            // every count that qualifies.
            if (!CarMeetsApp.getInstance().isProfileSomewhatComplete()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.incomplete_profile);
                builder.setMessage(R.string.complete_profile_message);
                // Both buttons reset the app open count; EditProfileActivity is started 250 ms
                // after ViewProfileActivity, so it opens on top of it.
                builder.setPositiveButton(R.string.edit_profile, (dialog, id) -> {
                    navigateTo(ViewProfileActivity.class);
                    new Handler().postDelayed(() -> navigateTo(EditProfileActivity.class), 250);
                    CarMeetsApp.getInstance().clearAppOpenCount();
                });
                builder.setNeutralButton(R.string.cancel, (dialog, id) -> CarMeetsApp.getInstance().clearAppOpenCount());
                builder.show();
            }

            // Check for an app update
            checkUpdate();
        }
    }

    /**
     * Parses CMConfig.CONFIG_UPDATES as JSON and shows the update dialog whenever android_version
     * differs from the version string written in this method, whether it is higher or lower; the
     * message comes from android_update. Malformed JSON or a missing key is printed, and no dialog
     * appears.
     */
    private void checkUpdate() {
        Logger.d("Checking update: " + CMConfig.CONFIG_UPDATES);
        try {
            JSONObject config = new JSONObject(CMConfig.CONFIG_UPDATES);
            if (!config.getString("android_version").equals("4.8.1")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.new_update));
                builder.setMessage(config.getString("android_update"));
                builder.setPositiveButton(R.string.update, (dialog, id) -> {
                    CarMeetsApp.getInstance().goToPlayStore(this);
                    dialog.dismiss();
                });
                builder.setNegativeButton(R.string.cancel, (dialog, id) -> dialog.dismiss());
                builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 0 is handled. A grant posts LocationGrantedEvent and runs init again,
        // which now passes its permission check and starts location updates.
        if (requestCode == 0) {
            // An empty result array, which the system delivers when a request is interrupted,
            // counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.d("Location granted");
                EventBus.getDefault().post(new LocationGrantedEvent());
                init();
            } else {
                Logger.d("Location not granted");
                Toast.makeText(this, "Please allow location permissions to use the application", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Subscribe
    public void onMessageEvent(GoToFeedEvent event) {
        selectPage(0);
    }

    @Subscribe
    public void onMessageEvent(ChatEvent event) {
        refreshUnreadChats();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Subscribe
    public void onMessageEvent(LogoutEvent event) {
        // Instances that are still registered finish here when a logout is posted; the instance
        // that posted it has already unregistered.
        finish();
    }

    // Share a feed post with the selected user via chat
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectUserEvent event) {
        // Only picks made for FeedAdapter.SEND_TO are handled. The shared post is the static
        // FeedAdapter.sSendToAction, which is cleared only after a successful save, so a failed
        // send leaves it set for another try.
        if (event.pickId == FeedAdapter.SEND_TO) {
            final String from = CarMeetsApp.getName(User.me());
            final String to = CarMeetsApp.getName(event.user);
            ChatMessage chat = new ChatMessage(event.user);
            chat.text = from + " shared a post";
            chat.action = FeedAdapter.sSendToAction;
            chat.save(e -> {
                if (e == null) {
                    CarMeetsApp.getInstance().transactionTracking("message", "profile", event.user);
                    FeedAdapter.sSendToAction = null;
                    Toast.makeText(this, "Shared post with " + to, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Failed to share post with " + to, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    // Unmute when volume is adjusted
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // Only volume keys are acted on, once per press on ACTION_DOWN; the release event passes
        // through unchanged.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (action == KeyEvent.ACTION_DOWN) {
                try {
                    // The padding is reset only when switching from muted, while the volume-on
                    // icon is set whenever an audio view exists.
                    if (CarMeetsApp.muted && findViewById(R.id.audio) != null) {
                        ((ImageView) findViewById(R.id.audio)).setPadding(PhotoTools.pxFromDp(6), PhotoTools.pxFromDp(6), PhotoTools.pxFromDp(6), PhotoTools.pxFromDp(6));
                    }

                    // CarMeetsApp.muted is a static flag, so this unmutes the whole app, not just
                    // the current view.
                    CarMeetsApp.muted = false;

                    if ((ImageView) findViewById(R.id.audio) != null) {

                        ((ImageView) findViewById(R.id.audio)).setImageDrawable(getResources().getDrawable(R.drawable.volume_on));
                    }

                } catch (Exception e) {
                    Logger.e("DispatchKeyEvent error " + e.getMessage());
                }
            }
        }
        // The event is always passed on to super, so the normal volume handling still happens.
        return super.dispatchKeyEvent(event);
    }

}
