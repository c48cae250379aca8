/*
 * Application subclass that sets up the app's back ends when the process starts, then acts as a
 * shared helper hub reached through the static getInstance(). onCreate stores the instance and
 * opens the default SharedPreferences. It restores the last known location and the server URLs
 * from them and initializes Parse with a tuned OkHttp client. Only then does it start the SDKs,
 * queries and jobs that depend on Parse or on those preferences. Activities and adapters later
 * call back into it to build navigation intents, request location permissions, share links, show
 * tutorial popups, format distances and times, record analytics and tracking rows, and handle
 * checkout and membership state. Most lasting state sits in mPreferences under string keys, while
 * mUserLocation, the driving status, the applied filter and several static fields are shared in
 * memory for the life of the process.
 */
package com.norbenor.carmeets.app;

import android.animation.Animator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.multidex.MultiDexApplication;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtilityOptions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.SkuDetails;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evernote.android.job.JobManager;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.github.library.bubbleview.BubbleLinearLayout;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.libraries.places.api.Places;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.AddCustomVehicleActivity;
import com.norbenor.carmeets.activity.AddMoreTagsActivity;
import com.norbenor.carmeets.activity.BlogDetailViewActivity;
import com.norbenor.carmeets.activity.ChatActivity;
import com.norbenor.carmeets.activity.CommentActivity;
import com.norbenor.carmeets.activity.DetailViewActivity;
import com.norbenor.carmeets.activity.DiscussionDetailViewActivity;
import com.norbenor.carmeets.activity.DiscussionPostActivity;
import com.norbenor.carmeets.activity.EditEventActivity;
import com.norbenor.carmeets.activity.EditPostActivity;
import com.norbenor.carmeets.activity.EditVehicleActivity;
import com.norbenor.carmeets.activity.FindCarModelsActivity;
import com.norbenor.carmeets.activity.JoinNitroActivity;
import com.norbenor.carmeets.activity.LoginActivity;
import com.norbenor.carmeets.activity.MarketPlaceVehicleWebActivity;
import com.norbenor.carmeets.activity.PostActivity;
import com.norbenor.carmeets.activity.PromotionActivity;
import com.norbenor.carmeets.activity.PromotionDashboardActivity;
import com.norbenor.carmeets.activity.PromotionDashboardDetailActivity;
import com.norbenor.carmeets.activity.SearchActivity;
import com.norbenor.carmeets.activity.SubscriptionActivity;
import com.norbenor.carmeets.activity.TagActivity;
import com.norbenor.carmeets.activity.TagListOnProfileActivity;
import com.norbenor.carmeets.activity.TrophyActivity;
import com.norbenor.carmeets.activity.ViewBusinessActivity;
import com.norbenor.carmeets.activity.ViewClubActivity;
import com.norbenor.carmeets.activity.ViewEventWithDriveActivity;
import com.norbenor.carmeets.activity.ViewProfileActivity;
import com.norbenor.carmeets.activity.ViewVehicleActivity;
import com.norbenor.carmeets.activity.WebActivity;
import com.norbenor.carmeets.adapter.GarageAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.dialog.ReportDialog;
import com.norbenor.carmeets.event.CurrentlyAttendingEvent;
import com.norbenor.carmeets.event.LocationUpdatedEvent;
import com.norbenor.carmeets.event.SubscriptionUpdateEvent;
import com.norbenor.carmeets.service.DriveService;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.Attendance;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.CMJobCreator;
import com.norbenor.carmeets.util.CMNumberFormatter;
import com.norbenor.carmeets.util.Car2DbMake;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Club;
import com.norbenor.carmeets.util.ClubCounterJob;
import com.norbenor.carmeets.util.ClubMembership;
import com.norbenor.carmeets.util.Comment;
import com.norbenor.carmeets.util.CommentDatabase;
import com.norbenor.carmeets.util.DrivingStatus;
import com.norbenor.carmeets.util.Emblem;
import com.norbenor.carmeets.util.EmblemCache;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.EventDatabase;
import com.norbenor.carmeets.util.FANConfig;
import com.norbenor.carmeets.util.LikeDatabase;
import com.norbenor.carmeets.util.LocationFilter;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.MembershipMonitor;
import com.norbenor.carmeets.util.Navigation;
import com.norbenor.carmeets.util.OrderActionTracking;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.SearchItem;
import com.norbenor.carmeets.util.ShopAccount;
import com.norbenor.carmeets.util.TransactionTracking;
import com.norbenor.carmeets.util.TutorialConfig;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;
import com.norbenor.carmeets.util.VehicleFilter;
import com.norbenor.carmeets.util.shop.ShopifyCart;
import com.norbenor.carmeets.util.shop.ShopifyWorker;
import com.parse.GetCallback;
import com.parse.Parse;
import com.parse.ParseACL;
import com.parse.ParseCloud;
import com.parse.ParseConfig;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.facebook.ParseFacebookUtils;
import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphClient;
import com.shopify.buy3.GraphError;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarMeetsApp extends MultiDexApplication {
	public static final int FEED_SIZE = 20;
	/**
	 * Radius in miles: isNearby converts the metre distance to miles before comparing with it.
	 */
	public static final int RADIUS = 134;
	public static final String NITRO_MEMBER = "nitro_member";
	/**
	 * Ten minutes in milliseconds (1000 × 60 × 10 = 600000).
	 */
	public static final long CACHE_AGE = 1000 * 60 * 10;
	/**
	 * Preference keys for the four server base URLs; onCreate reads them with resource defaults
	 * and selectServer overwrites them, so a switch takes effect on the next process start.
	 */
	public static final String KEY_SERVER_URL = "server_url";
	public static final String KEY_WEB_SERVER_URL = "web_server_url";
	public static final String KEY_CARMODDA_SERVER_URL = "carmodda_server_url";
	public static final String KEY_ARTICLE_SERVER_URL = "article_server_url";
	public static final CharSequence[] TIMES = {"Next 24 hours", "Next 7 days", "Next 30 days", "Next 12 months", "Past 7 Days", "Past 30 Days", "Past 12 months"};
	public static final CharSequence[] SORTS = {"Default", "Date", "Popularity", "Distance"};

	public static boolean IS_LOGGING_ENABLED = false;

	private static CarMeetsApp sInstance;
	private SharedPreferences mPreferences;
	/**
	 * Restored from the "latitude"/"longitude" preferences in onCreate, with 0 as the default.
	 * setGPSLocation treats (0, 0) as "no location yet", and every distance helper measures from
	 * this point.
	 */
	private ParseGeoPoint mUserLocation;
	/**
	 * Set by checkAttendingEvents when the user is confirmed at an event, and reset to null by
	 * clear().
	 */
	private Event mCurrentEvent;
	private VehicleFilter mAppliedFilter;
	private AppEventsLogger mFbLogger;
	private TransferUtility mTransferUtility;
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Limits initAWS to one retry, so a failure that survives a data wipe cannot recurse forever.
	 */
	private boolean mAwsRetried = false;

	public HashMap<String, String> instagramCDNtoUrl = new HashMap<>();
	public HashMap<String, String> instagramS3toCDN = new HashMap<>();

	/**
	 * Created in initBilling during onCreate; verifyMembershipInternal reads owned subscriptions
	 * from it, so it must not run before onCreate.
	 */
	public static BillingProcessor bp;
	public static Navigation navigation;
	public static FANConfig fanConfig;
	public static TutorialConfig tutorialConfig;
	/**
	 * In-memory membership flag, filled from the Subscription query in loadNitroMember;
	 * setNitroMember also mirrors it into the NITRO_MEMBER preference.
	 */
	public boolean nitroMember;
	public static GraphClient graphClient;

	public static String WEB_SERVER_URL;
	public static String CARMODDA_URL;
	public static String ARTICLE_URL;

	/**
	 * Video players keyed by an integer id chosen by callers; stopVideoPlayer stops, releases and
	 * removes them.
	 */
	public static HashMap<Integer, SimpleExoPlayer> currentlyPlayingPlayers = new HashMap<>();
	public static boolean muted = true;
	/**
	 * The one tutorial popup currently on screen; toolTip dismisses it before opening another, so
	 * only one shows at a time.
	 */
	public static PopupWindow window = null;

	/**
	 * Store account linked to the current user, loaded by initShopify or set by
	 * setShopifyCustomerInfo; it stays null when no ShopAccount row exists.
	 */
	public static ShopAccount shopAccount = null;

	public void askForGPSPermission(Activity activity) {
		// From Android 10 (Q) background location is a separate permission, so it is asked for
		// together with fine and coarse. Request code 0 is what the activity sees in
		// onRequestPermissionsResult.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
			ActivityCompat.requestPermissions(
					activity,
					new String[] {
							android.Manifest.permission.ACCESS_FINE_LOCATION,
							android.Manifest.permission.ACCESS_COARSE_LOCATION,
							android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
					},
					0);
		} else {
			// Below Q there is no separate background permission, so only the foreground pair is
			// requested.
			ActivityCompat.requestPermissions(
					activity,
					new String[]{
							android.Manifest.permission.ACCESS_FINE_LOCATION,
							android.Manifest.permission.ACCESS_COARSE_LOCATION
					},
					0);
		}
	}

	public void askForBackgroundGPSPermission(Activity activity) {
		// On Q and later only the background permission is requested; the system expects
		// foreground location to be granted already.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
			ActivityCompat.requestPermissions(
					activity,
					new String[] {
							android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
					},
					0
			);
		} else {
			// Older releases have no background permission, so this falls back to the foreground
			// pair.
			ActivityCompat.requestPermissions(
					activity,
					new String[]{
							android.Manifest.permission.ACCESS_FINE_LOCATION,
							android.Manifest.permission.ACCESS_COARSE_LOCATION
					},
					0
			);
		}
	}

	public boolean checkGPSPermission(Activity activity) {
		return checkGPSPermission(activity, false);
	}

	public boolean checkBackgroundGPSPermission(Activity activity) {
		return checkGPSPermission(activity, true);
	}

	/**
	 * Foreground access needs both fine and coarse location. The background check adds
	 * ACCESS_BACKGROUND_LOCATION only on Q and later. For example, background=true on API 28
	 * returns the foreground result alone.
	 */
	private boolean checkGPSPermission(Activity activity, boolean background) {
		boolean primaryGranted = (ActivityCompat.checkSelfPermission(activity,
				android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
				&& (ActivityCompat.checkSelfPermission(activity,
				android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);

		if (!background || android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			return primaryGranted;
		}

		return primaryGranted
				&& (ActivityCompat.checkSelfPermission(activity,
				android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED);
	}

	public void refreshConfig() {
		try {
			// The fetch is asynchronous. On success CMConfig is updated first, because fetchFAN
			// reads CMConfig.FAN; then the membership monitor starts. A failed fetch is ignored
			// and the previous config stays in force.
			ParseConfig.getInBackground((config, e) -> {
				if (e == null) {
					CMConfig.update(config);
					fetchFAN();
					new MembershipMonitor().getInstance().start();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A NullPointerException from a missing or malformed tutorial object is swallowed, and the
	 * previous tutorialConfig stays; tooltips are skipped while it is null.
	 */
	public void updateTutorials(JSONObject jsonObject) {
		try {
			tutorialConfig = new TutorialConfig(jsonObject);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created lazily by the update methods below and saved to the server on each update; null
	 * until the first drive starts or ends.
	 */
	private DrivingStatus drivingStatus;

	public DrivingStatus getDrivingStatus() {
		return drivingStatus;
	}

	public Boolean getIsDrivingFromDrivingStatus() {
		if (drivingStatus != null) {
			return drivingStatus.isDriving;
		}
		return false;
	}

	/**
	 * Starting a drive clears the end time, and stopping stamps it with the current time. Public
	 * drives carry no type or object id, so both are cleared. The status is saved without a
	 * callback, so save errors go unreported here.
	 */
	public void updatePublicDrivingStatus(boolean isDriving) {
		if (isDriving) {
			if (drivingStatus == null) {
				drivingStatus = new DrivingStatus();
			}
			drivingStatus.isDriving = true;
			drivingStatus.drive_endtime = null;
		} else {
			if (drivingStatus == null) {
				drivingStatus = new DrivingStatus();
			}
			drivingStatus.isDriving = false;
			drivingStatus.drive_endtime = new Date();
		}
		drivingStatus.user = User.me();
		drivingStatus.driveType = null;
		drivingStatus.driveObjectId = null;
		drivingStatus.save(null);
	}

	/**
	 * Same as the public variant, but ties the status to the event through driveType "Events" and
	 * the event's object id; event and its parseObject must be non-null.
	 */
	public void updatePrivateDrivingStatus(boolean isDriving, Event event) {
		if (isDriving) {
			if (drivingStatus == null) {
				drivingStatus = new DrivingStatus();
			}
			drivingStatus.isDriving = true;
			drivingStatus.drive_endtime = null;
		} else {
			if (drivingStatus == null) {
				drivingStatus = new DrivingStatus();
			}
			drivingStatus.isDriving = false;
			drivingStatus.drive_endtime = new Date();
		}
		drivingStatus.user = User.me();
		drivingStatus.driveType = "Events";
		drivingStatus.driveObjectId = event.parseObject.getObjectId();
		drivingStatus.save(null);
	}

	public boolean isDriving() {
		return getInstance().getDrivingStatus() != null && getInstance().getIsDrivingFromDrivingStatus();
	}

	/**
	 * Trusts the club's own amAdmin flag first. Otherwise it scans the cached memberships for one
	 * with the same club id and the admin role, and returns false when none matches.
	 */
	public boolean amClubAdmin(Club club) {
		if (club.amAdmin) {
			return true;
		}
		for (ClubMembership membership : CarMeetsAPI.getInstance().getClubMemberships()) {
			if (membership.club.getId().equals(club.getId()) && membership.role.equals(ClubMembership.ROLE_ADMIN)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Enables automatic init, debug mode, app-event logging and advertiser-id collection on the
	 * Facebook SDK after onCreate has already initialized it.
	 */
	private void initFacebook() {
		FacebookSdk.setAutoInitEnabled(true);
		FacebookSdk.fullyInitialize();
		FacebookSdk.setIsDebugEnabled(true);
		FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
		FacebookSdk.setAdvertiserIDCollectionEnabled(true);
	}

	/**
	 * Builds the Storefront GraphQL client from the shop domain and access token in resources, and
	 * touches the cart singleton so it exists. It then looks up the current user's ShopAccount in
	 * the background; if none is found, shopAccount stays null.
	 */
	private void initShopify() {
		graphClient = GraphClient.builder(getInstance().getApplicationContext())
				.shopDomain(getInstance().getApplicationContext().getString(R.string.shopify_domain))
				.accessToken(getInstance().getApplicationContext().getString(R.string.shopify_api_key))
				.build();
		ShopifyCart.getInstance();

		ParseQuery<ParseObject> shopAccountQuery = ParseQuery.getQuery("ShopAccount");
		shopAccountQuery.whereEqualTo("user", User.me());
		shopAccountQuery.getFirstInBackground((acct, e) -> {
			if (acct != null) {
				shopAccount = new ShopAccount(acct);
			}
		});
	}

	/**
	 * The billing callbacks are empty: purchases are not handled here but are read back later by
	 * verifyMembershipInternal through listOwnedSubscriptions.
	 */
	private void initBilling() {
		bp = new BillingProcessor(this, getString(R.string.billing_license), new BillingProcessor.IBillingHandler() {
			@Override
			public void onProductPurchased(@NonNull String productId,
										   @Nullable PurchaseInfo details) {
			}

			@Override
			public void onPurchaseHistoryRestored() {
			}

			@Override
			public void onBillingError(int errorCode, @Nullable Throwable error) {
			}

			@Override
			public void onBillingInitialized() {
			}
		});
	}

	/**
	 * Returns early when no user is logged in, since membership is verified against the current
	 * user.
	 */
	public void verifyMembershipInternal() {
		if (User.me() == null) return;

		Logger.i("verifyMembershipInternal called");


		try {
			// The Google refresh runs asynchronously and is not awaited, so the checks below read
			// whatever the processor has cached at this moment.
			bp.loadOwnedPurchasesFromGoogleAsync(
					new BillingProcessor.IPurchasesResponseListener() {
						@Override
						public void onPurchasesSuccess() {
						}

						@Override
						public void onPurchasesError() {
						}
					});

			// Only the first owned subscription whose id contains "nitro" and has purchase info is
			// sent, as its raw JSON, to verifyMembership. With no subscriptions at all, null is
			// sent. If subscriptions exist but none matches, verifyMembership is not called.
			if (!bp.listOwnedSubscriptions().isEmpty()) {
				for (String id : bp.listOwnedSubscriptions()) {
					if (bp.getSubscriptionPurchaseInfo(id) != null && id.contains("nitro")) {
						String responseData = bp.getSubscriptionPurchaseInfo(id).responseData;
						JSONObject jsonObject = new JSONObject(responseData);
						CarMeetsAPI.getInstance().verifyMembership(jsonObject);
						break;
					}
				}
			} else {
				CarMeetsAPI.getInstance().verifyMembership(null);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The update event is posted on the main thread one second later, even after a
		// JSONException, so listeners refresh after verification has had time to start.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				EventBus.getDefault().post(new SubscriptionUpdateEvent());
			}
		}, 1000);
	}

	public void verifyMembership() {
		// Handler() binds to the calling thread's Looper, so this must be called from a thread
		// that has one, such as the main thread; verification then runs 200 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				verifyMembershipInternal();
			}
		}, 200);
	}

	private void loadNitroMember() {
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Subscription");
		query.whereEqualTo("user", User.me());
		// Any Subscription row for the current user sets the flag true, and an empty result sets
		// it false. A query error leaves both the flag and the preference unchanged.
		query.findInBackground((subscription, e) -> {
			if (e == null) {
				if (!subscription.isEmpty()) {
					setNitroMember(true);
				} else {
					setNitroMember(false);
				}
			}
		});
	}

	public boolean isNitroMember() {
		if (nitroMember) {
			return true;
		}
		return false;
	}


	public void setNitroMember(boolean isNitroMember) {
		// commit() writes synchronously, so the preference is on disk before the in-memory flag
		// changes.
		mPreferences.edit().putBoolean(NITRO_MEMBER, isNitroMember).commit();
		nitroMember = isNitroMember;
	}

	private void initFAN() {
		AudienceNetworkAds.initialize(this);
	}

	/**
	 * isProfileSomewhatComplete returns true for a logged-out user, so onboarding also counts as
	 * complete when nobody is logged in.
	 */
	public boolean isOnboardingComplete() {
		return isProfileSomewhatComplete() || mPreferences.getBoolean("onboarding", false);
	}

	public void setOnboardingFinished() {
		mPreferences.edit().putBoolean("onboarding", true).commit();
	}

	/**
	 * Stores the customer token and email and drops the cached shopAccount, so the account must be
	 * set again, for example through updateShopAccount. The name preferences are not changed.
	 */
	public void setShopifyCustomerInfo(String shopAccessToken, String shopEmail) {
		mPreferences.edit().putString("shopifyCustomerAccessToken", shopAccessToken).commit();
		mPreferences.edit().putString("shopifyCustomerEmail", shopEmail).commit();
		shopAccount = null;
	}

	/**
	 * Saves email and names but not the access token, which only the other overload writes; it
	 * also replaces the static shopAccount.
	 */
	public void setShopifyCustomerInfo(ShopAccount shopAccount) {
		mPreferences.edit().putString("shopifyCustomerEmail", shopAccount.email).commit();
		mPreferences.edit().putString("shopifyCustomerLastName", shopAccount.lastName).commit();
		mPreferences.edit().putString("shopifyCustomerFirstName", shopAccount.firstName).commit();
		CarMeetsApp.shopAccount = shopAccount;
	}
	public String getShopifyCustomerLastName() {
		return mPreferences.getString("shopifyCustomerLastName", null);
	}
	public String getShopifyCustomerFirstName() {
		return mPreferences.getString("shopifyCustomerFirstName", null);
	}

	/**
	 * Missing parts fall back to empty strings, so a lone first name "Ana" yields "Ana " and no
	 * data at all yields a single space.
	 */
	public String getShopifyCustomerName() {
		return mPreferences.getString("shopifyCustomerFirstName", "") + " " + mPreferences.getString("shopifyCustomerLastName", "");
	}

	public String getShopifyCustomerAccessToken() {
		return mPreferences.getString("shopifyCustomerAccessToken", null);
	}

	public String getShopifyCustomerEmail() {
		return mPreferences.getString("shopifyCustomerEmail", "");
	}

	/**
	 * Fetches the Shopify customer for the token. If a customer comes back, it finds the
	 * ShopAccount row with the same Shopify id. If there is none, a new row linked to the current
	 * user is created and saved; the existing row is simply adopted otherwise. Either way the
	 * account ends up in preferences and the static field.
	 */
	public void updateShopAccount(String customerAccessToken, Context activity) {
		ShopifyWorker.getCustomerData(customerAccessToken, new GraphCall.Callback<Storefront.QueryRoot>() {

			@Override
			public void onResponse(GraphResponse<Storefront.QueryRoot> response) {
				Storefront.Customer customer =
						(Storefront.Customer) response.data().get("customer");
				// A null customer, as with an invalid token, ends here with no message and no
				// change.
				if (customer != null) {
					ParseQuery<ParseObject> shopAccountQuery = ParseQuery.getQuery("ShopAccount");
					shopAccountQuery.whereEqualTo("shopifyId", customer.getId().toString());
					shopAccountQuery.getFirstInBackground((shopAccountObject, e) -> {
						if (shopAccountObject == null) {
							ShopAccount shopAccount = new ShopAccount();
							shopAccount.email = customer.getEmail();
							shopAccount.firstName = customer.getFirstName();
							shopAccount.lastName = customer.getLastName();
							shopAccount.shopifyId = customer.getId().toString();
							shopAccount.user = new User(User.me());
							// Preferences are updated only after the new row saves, so a failed
							// save leaves the earlier customer info in place and shows a toast.
							shopAccount.save(e1 -> {
								if (e1 != null) {
									Toast.makeText(activity, "Failed to save ShopAccount", Toast.LENGTH_SHORT).show();
								} else {
									getInstance().setShopifyCustomerInfo(shopAccount);
								}
							});
						} else {
							ShopAccount shopAccount1 = new ShopAccount(shopAccountObject);
							getInstance().setShopifyCustomerInfo(shopAccount1);
						}
					});

				}
			}

			@Override
			public void onFailure(GraphError error) {
				// The toast is posted to the main looper because the GraphQL callback may arrive
				// on a background thread.
				new Handler(Looper.getMainLooper()).post(() ->
						Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show());
			}
		});

	}


	/**
	 * Used when signing out. It wipes every preference (onboarding, filters, Shopify info, club
	 * baselines), empties the like and comment caches and resets the location to (0, 0), so the
	 * next setGPSLocation counts as a first fix. It also stops the drive service.
	 */
	public void clear() {
		mPreferences.edit().clear().commit();
		mAppliedFilter = null;
		mAppliedFilter = null;
		LikeDatabase.getInstance().clear();
		CommentDatabase.getInstance().clear();
		mUserLocation = new ParseGeoPoint();
		mCurrentEvent = null;
		CarMeetsAPI.getInstance().clear();
		stopService(new Intent(this, DriveService.class));
	}

	/**
	 * A logged-in user counts as complete only with both handle and name set; a logged-out user
	 * always counts as complete.
	 */
	public boolean isProfileSomewhatComplete() {
		if (User.isLoggedIn()) {
			return User.me().has("handle") && User.me().has("name");
		}
		return true;
	}

	@NonNull
	public static CarMeetsApp getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be the first assignment: the init steps below reach the app through getInstance().
		sInstance = this;
		mPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		mUserLocation = new ParseGeoPoint();
		// Falls back to 0, which setGPSLocation reads as "no location yet".
		mUserLocation.setLatitude(mPreferences.getFloat("latitude", 0));
		mUserLocation.setLongitude(mPreferences.getFloat("longitude", 0));

		Places.initialize(this, getString(R.string.google_api_key));
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// The SDK's init provider runs on a device only; the logger below needs the SDK.
		FacebookSdk.sdkInitialize(this);
		mFbLogger = AppEventsLogger.newLogger(this);
		// Saved URLs win over resource defaults, which is how a server chosen in selectServer
		// persists across restarts.
		String serverUrl = mPreferences.getString(KEY_SERVER_URL, getString(R.string.parse_server_url));
		WEB_SERVER_URL = mPreferences.getString(KEY_WEB_SERVER_URL, getString(R.string.web_server_url));
		CARMODDA_URL = mPreferences.getString(KEY_CARMODDA_SERVER_URL, getString(R.string.carmodda_server_url));
		ARTICLE_URL = mPreferences.getString(KEY_ARTICLE_SERVER_URL, getString(R.string.article_server_url));
		Logger.d("Parse Server: " + serverUrl);

		OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
		// callTimeout limits the whole call, from connecting through reading the response body;
		// the other three limit each phase.
		httpClient.callTimeout(30, TimeUnit.SECONDS);
		httpClient.connectTimeout(15, TimeUnit.SECONDS);
		httpClient.readTimeout(45, TimeUnit.SECONDS);
		httpClient.writeTimeout(2, TimeUnit.MINUTES);

		// Parse retries a failed request up to 3 times and sends all traffic through the OkHttp
		// builder configured above.
		final Parse.Configuration configuration = new Parse.Configuration.Builder(this)
				.applicationId(getString(R.string.parse_app_id))
				.server(serverUrl)
				.maxRetries(3)
				.clientBuilder(httpClient).build();

		// Must come before ParseFacebookUtils, the installation save and every ParseQuery below
		// (loadNitroMember, initShopify, refreshConfig), because they all need an initialized
		// Parse client.
		Parse.initialize(configuration);
		ParseFacebookUtils.initialize(this);
		initFacebook();
		ParseInstallation.getCurrentInstallation().saveInBackground();
		FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
		// The job creator is registered before scheduleClubCounterJob runs further down, so the
		// scheduled job can be built.
		JobManager.create(this).addJobCreator(new CMJobCreator());
		loadNitroMember();

		initAWS();
		initFCM();
		initNavigation();
		initFAN();
		initBilling();

		initShopify();

		scheduleClubCounterJob();
		// Config is fetched last; its callback fills the ad config and starts the membership
		// monitor.
		refreshConfig();

		EmblemCache.getInstance().refresh();
		logAnalyticsEvent("session_start");
	}

	private void initFCM() {
		// The messaging token is only logged; failures are ignored.
		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnCompleteListener(task -> {
					if (!task.isSuccessful()) {
						return;
					}

					// Get new Instance ID token
					String token = task.getResult().getToken();

					Logger.d("FCM token: " +  token);
				});
	}

	private void initAWS() {
		try {
			// Blocks the main thread until the AWS mobile client finishes initializing, because
			// the transfer utility below reads its configuration.
			AWSMobileClient.getInstance().initialize(this).execute();
			BasicAWSCredentials credentials = new BasicAWSCredentials(
					getString(R.string.aws_key), 
					getString(R.string.aws_secret)
			);
			AmazonS3Client s3Client = new AmazonS3Client(credentials);
			TransferUtilityOptions transferUtilityOptions = new TransferUtilityOptions();
			// Allows up to five S3 transfers to run at once.
			transferUtilityOptions.setTransferThreadPoolSize(5);
			
			mTransferUtility =
					TransferUtility.builder()
							.context(getApplicationContext())
							.awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
							.s3Client(s3Client)
							.transferUtilityOptions(transferUtilityOptions)
							.build();
		} catch (Exception e) {
			e.printStackTrace();
			// On the first failure the app data directory, except lib, is wiped, init runs once
			// more, and the user is told to log in again.
			if (!mAwsRetried) {
				mAwsRetried = true;
				clearApplicationData();
				initAWS();
				Toast.makeText(this, "Please login again.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void initNavigation() {
		// The Navigation is built with the application context, so it outlives any single
		// activity.
		navigation = new Navigation(getApplicationContext());
	}

	/**
	 * Rebuilds the navigator if the static field is gone, then returns whatever
	 * Navigation.getInstance() yields.
	 */
	public Navigation getNavigator() {
		if (navigation == null) {
			initNavigation();
		}
		return navigation.getInstance();
	}

	public static String[] getDefaultInterests() {
		return getInstance().getResources().getStringArray(R.array.interests);
	}

	public static String[] getCountryCategories() {
		return getInstance().getResources().getStringArray(R.array.country_categories);
	}

	public static String[] getVehicleTags() {

		return getInstance().getResources().getStringArray(R.array.vehicle_tags);
	}

	public static boolean isEmailValid(String email) {
		boolean isValid = false;
		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		CharSequence inputStr = email;
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Does nothing for a null user. When profile_image is not loaded it fetches the user first,
	 * and on a fetch error shows the default avatar.
	 */
	public static void displayProfilePic(final Context context, ParseUser user, final ImageView imageView) {
		if (user != null) {
			if (user.has("profile_image")) {
				displayProfilePicHelper(context, user, imageView);
			} else {
				user.fetchIfNeededInBackground((GetCallback<ParseUser>) (object, e) -> {
					if (e == null) {
						displayProfilePicHelper(context, object, imageView);
					} else {
						imageView.setImageResource(R.drawable.default_user);
					}
				});
			}
		}
	}

	/**
	 * A ParseFile in profile_image wins; otherwise a non-empty string URL is used; otherwise the
	 * default avatar is shown. Both loads are circle-cropped and cached on disk.
	 * IllegalArgumentException is caught because Glide throws it for a context whose activity has
	 * been destroyed.
	 */
	private static void displayProfilePicHelper(final Context context, ParseUser user, final ImageView imageView) {
		try {
			String imageUrl = user.getString("profile_image");
			ParseFile profileImageFile = user.getParseFile("profile_image");
			if (profileImageFile != null) {
				String url = profileImageFile.getUrl();
				Glide.with(context).load(url)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.apply(RequestOptions.circleCropTransform())
						.error(R.drawable.ic_broken_image)
						.apply(PhotoTools.PREFER_RGB_565)
						.into(imageView);
			} else if (imageUrl != null && !imageUrl.isEmpty()) {
				Glide.with(context).load(imageUrl)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.apply(RequestOptions.circleCropTransform())
						.error(R.drawable.ic_broken_image)
						.apply(PhotoTools.PREFER_RGB_565)
						.into(imageView);
			} else {
				imageView.setImageResource(R.drawable.default_user);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gives pressed feedback on each view: half alpha and a shrink to 0.9 on press, alpha back to
	 * 1 on release or cancel. The listener returns false, so normal click handling still runs, and
	 * views that are not clickable get no feedback.
	 */
	public static void setupTouchFeedback(boolean addAlpha, boolean addScale, final View...views) {
		for (View v : views) {
			// Sets the 100 ms duration used by the alpha and scale animations below.
			v.animate().setDuration(100);
			v.setOnTouchListener((View v2, MotionEvent event) -> {
				if (v.isClickable()) {
					int action = event.getAction();
					switch (action) {
						case MotionEvent.ACTION_DOWN:
							if (addAlpha) {
								v.setAlpha(0.5f);
							}

							if (addScale) {
								v.animate()
										.scaleX(0.9f)
										.scaleY(0.9f)
										.setInterpolator(new DecelerateInterpolator())
										.setListener(new Animator.AnimatorListener() {
											@Override
											public void onAnimationStart(Animator animation) {

											}

											@Override
											public void onAnimationEnd(Animator animation) {
												// When the shrink finishes, the view scales back to
												// 1 and the listener is removed so the bounce-back
												// does not trigger itself again.
												v.animate().scaleY(1f).scaleX(1f).setListener(null);
											}

											@Override
											public void onAnimationCancel(Animator animation) {

											}

											@Override
											public void onAnimationRepeat(Animator animation) {

											}
										});
							}
							break;

						case MotionEvent.ACTION_CANCEL:
						case MotionEvent.ACTION_UP:
							if (addAlpha) {
								v.animate().alpha(1f);
							}

							break;
					}
				}

				return false;
			});
		}
	}

	/**
	 * Builds a maps query of the form q=loc:<lat>,<lng> (<name>), so for example 40.7, -74.0 and
	 * "Meet" give "q=loc:40.7,-74.0 (Meet)". The name is not encoded, and event.location must be
	 * non-null.
	 */
	public static void navigateToEvent(Activity activity, Event event) {
		ParseGeoPoint location = event.location;
		String uriString = "http://maps.google.com/maps?q=loc:" + location.getLatitude() + "," + location.getLongitude() + " (" + event.name + ")";
		Uri uri = Uri.parse(uriString);
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}

	public static void pickUser(Activity activity, int id) {
		pickUser(activity, id, false, false, false);
	}

	public static void sendToUser(Activity activity, int id) {
		pickUser(activity, id, false, true, false);
	}

	/**
	 * Opens the user search in pick mode; index 3 selects the users tab, and readCustomText is
	 * passed on as the "chat" extra that sendToUser sets true.
	 */
	public static void pickUser(Activity activity, int id, boolean multiPick, boolean readCustomText, boolean proximity) {
		Intent intent = new Intent(activity, SearchActivity.class);
		intent.putExtra("index", 3);
		intent.putExtra("pick", true);
		intent.putExtra("multiPick", multiPick);
		intent.putExtra("chat", readCustomText);
		intent.putExtra("proximity", proximity);
		intent.putExtra("id", id);
		intent.putExtra("hint", getInstance().getString(R.string.search_users));
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.enter_bottom, R.anim.exit_zoom);
	}

	/**
	 * fetchIfNeeded is a blocking Parse call when the user's data is not loaded, so this can wait
	 * on the network. A missing name or any error yields "Unknown". Unless display_full_name is
	 * set, only the text before the first space is kept: "Ace Driver" becomes "Ace", while a name
	 * whose first space is at index 0 stays whole.
	 */
	public static String getName(ParseUser user) {
		try {
			user = user.fetchIfNeeded();
			String name = user.getString("name");
			boolean full = user.getBoolean("display_full_name");
			if (name == null || name.isEmpty()) {
				return "Unknown";
			} else if (full) {
				return name;
			} else if (name.indexOf(" ") > 0) {
				return name.substring(0, name.indexOf(" "));
			} else {
				return name;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "Unknown";
		}
	}

	/**
	 * Shows the bold name and, when the user has an emblem, loads its image as a drawable at the
	 * end of the text. Otherwise the drawables are cleared, which matters when list rows reuse the
	 * TextView.
	 */
	public static void displayName(final TextView textView, ParseUser user) {
		if (user != null) {
			textView.setText(Html.fromHtml("<b>" + getName(user) + "</b>"));
			if (!getBadge(user).isEmpty()) {
				Glide.with(CarMeetsApp.getInstance()).asDrawable().load(getBadge(user))
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.apply(PhotoTools.PREFER_RGB_565)
						.into(new SimpleTarget<Drawable>() {
							@Override
							public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
								textView.setCompoundDrawablesWithIntrinsicBounds(null, null, resource, null);
							}
						});
			} else {
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
	}

	/**
	 * Same as the two-argument version, but the emblem badge appears only when isOwner is true.
	 */
	public static void displayName(final TextView textView, ParseUser user, boolean isOwner) {
		if (user != null) {
			textView.setText(Html.fromHtml("<b>" + getName(user) + "</b>"));
			if (!getBadge(user).isEmpty() && isOwner) {
				Glide.with(CarMeetsApp.getInstance()).asDrawable().load(getBadge(user))
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.apply(PhotoTools.PREFER_RGB_565)
						.into(new SimpleTarget<Drawable>() {
							@Override
							public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
								textView.setCompoundDrawablesWithIntrinsicBounds(null, null, resource, null);
							}
						});
			} else {
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
	}

	public static String getUsername(ParseObject user) {
		if (user.has("handle")) {
			return "@" + user.getString("handle");
		} else if (user.has("username")) {
			return "@" + user.getString("username");
		} else {
			return user.getObjectId();
		}
	}

	/**
	 * Tries the Instagram app first by naming its package. If it is not installed, the same URI
	 * opens in any app that can view it.
	 */
	public static void showIG(Activity activity, String username) {
		String url = appendInstagramAccessToken("http://instagram.com/" + username);
		Uri uri = Uri.parse(url);
		Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

		likeIng.setPackage("com.instagram.android");

		try {
			activity.startActivity(likeIng);
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}

	}

	/**
	 * Wraps the given URL as the url= parameter of the oEmbed endpoint and appends the
	 * access_token parameter with TOKEN. The input is concatenated as is, without
	 * percent-encoding.
	 */
	public static String appendInstagramAccessToken(String url) {
		final String IG_EMBED_URL = "https://graph.facebook.com/v8.0/instagram_oembed?";
		final String URL_PARAM = "url=";
		final String ACCESS_TOKEN_PARAM = "&access_token=";
		final String TOKEN = "YOUR_APP_ID|YOUR_CLIENT_TOKEN";
		url = IG_EMBED_URL.concat(URL_PARAM.concat(url));
		url = url.concat(ACCESS_TOKEN_PARAM.concat(TOKEN));
		return url;
	}

	/**
	 * Any failure to resolve or start the viewer is turned into a toast instead of a crash.
	 */
	public static void goToYoutube(Activity activity, String uri) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		} catch (Exception e) {
			Toast.makeText(activity, "Failed to open YouTube profile", Toast.LENGTH_SHORT).show();
		}
	}

	public static void goToTiktok(Activity activity, String uri) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		} catch (Exception e) {
			Toast.makeText(activity, "Failed to open YouTube profile", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns the emblem's image URL, or "" for a null user or no emblem; callers test isEmpty()
	 * to decide whether to show a badge.
	 */
	public static String getBadge(ParseUser user) {
		if (user != null && user.has("emblem")) {
			Emblem emblem = new Emblem(user.getParseObject("emblem"));
			return emblem.imageUrl;
		} else {
			return "";
		}
	}

	/**
	 * Defaults to the theme's primary text color. An emblem supplies its own color, but an
	 * IllegalStateException while reading it is handled as an expired session: the user is logged
	 * out, unsubscribed from push and sent to the login screen, and the calling activity finishes.
	 */
	public static int getRingColor(ParseUser user, Activity activity) {
		int color = getInstance().getResources().getColor(ThemeManager.getInstance().textColorPrimary());
		if (user == null) {
			return color;
		}
		if (user.has("emblem")) {
			try {
				Emblem emblem = new Emblem(user.getParseObject("emblem"));
				return emblem.getColor();
			} catch (IllegalStateException e) {
				User.me();
				ParseUser.logOut();
				ParsePush.unsubscribeInBackground(User.getId());
				activity.startActivity(new Intent(activity, LoginActivity.class));
				Logger.t("Session is expired, please log in again");
				activity.finish();
			}
		}
		return color;
	}

	/**
	 * Same color rules without an activity; on the session error it logs out and unsubscribes but
	 * leaves navigation to the caller.
	 */
	public static int getRingColor(ParseUser parseUser) {
		int color = getInstance().getResources().getColor(ThemeManager.getInstance().textColorPrimary());
		if (parseUser == null) {
			return color;
		}
		if (parseUser.has("emblem")) {
			try {
				Emblem emblem = new Emblem(parseUser.getParseObject("emblem"));
				return emblem.getColor();
			} catch (IllegalStateException e) {
				User.me();
				ParseUser.logOut();
				ParsePush.unsubscribeInBackground(User.getId());
			}
		}
		return color;
	}

	/**
	 * Runs only when the tutorial config has an entry for showText. The popup is built 200 ms
	 * later on the calling thread's Looper, and a NullPointerException during inflation is logged
	 * instead of thrown.
	 */
	public void showTooltipOnView(Activity activity, View mView, String showText, int titleText, int descText, boolean upOrDown, int offsetx, int offsety, int widthDp) {
		if (tutorialConfig == null || !tutorialConfig.has(showText)) {
			return;
		}

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				try {
					LayoutInflater inflater = LayoutInflater.from(activity);

					View mPopupSettings = inflater.inflate(R.layout.window_tutorial_popup, null, false);
					CarMeetsApp.getInstance().toolTip(mPopupSettings, activity, mView, showText, titleText, descText, upOrDown, offsetx, offsety, widthDp);
				} catch(NullPointerException e){
					Logger.e(e.getMessage());
				}
			}

		}, 200);
	}

	/**
	 * Same as showTooltipOnView but with the right-arrow popup layout.
	 */
	public void showTooltipOnViewRightArrow(Activity activity, View mView, String showText, int titleText, int descText, boolean upOrDown, int offsetx, int offsety, int widthDp) {
		if (tutorialConfig == null || !tutorialConfig.has(showText)) {
			return;
		}

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				LayoutInflater inflater = LayoutInflater.from(activity);
				View mPopupSettings = inflater.inflate(R.layout.window_tutorial_popup_right_arrow, null, false);
				CarMeetsApp.getInstance().toolTip(mPopupSettings, activity, mView, showText, titleText, descText, upOrDown, offsetx, offsety, widthDp);
			}

		}, 200);
	}

	/**
	 * Lays a full-screen popup over the activity. A snapshot of the target view is placed at the
	 * target's window position, so it looks as if the real view shows through, and the chosen
	 * bubble carries the title and description. Click handlers are attached only after the
	 * UserStatus lookup returns, so taps before then just close the popup through the background
	 * listener.
	 */
	private void toolTip(View view, Activity activity, View mView, String showText, int titleText, int descText, boolean upOrDown, int offsetx, int offsety, int widthDp) {

		try {
			// close current popup and re-trigger
			if (window != null) {
				window.dismiss();
				window = null;
			}

			ImageView imageView = view.findViewById(R.id.viewImage);
			BubbleLinearLayout upperBubbleLayout = view.findViewById(R.id.bubble_upper);
			BubbleLinearLayout lowerBubbleLayout = view.findViewById(R.id.bubble_lower);
			// upOrDown true shows the upper bubble; false shows the lower one.
			upperBubbleLayout.setVisibility(upOrDown ? View.VISIBLE : View.GONE);
			lowerBubbleLayout.setVisibility(upOrDown ? View.GONE : View.VISIBLE);
			// Offsets are in pixels and applied to both bubbles, since only one is visible; 0
			// leaves the layout position.
			if (offsetx != 0) {
				upperBubbleLayout.setTranslationX(offsetx);
				lowerBubbleLayout.setTranslationX(offsetx);
			}
			if (offsety != 0) {
				upperBubbleLayout.setTranslationY(offsety);
				lowerBubbleLayout.setTranslationY(offsety);
			}

			// widthDp is converted to pixels for the text area of both bubbles; 0 keeps the
			// layout's width.
			if (widthDp != 0) {
				LinearLayout upperBubbleLayoutTextArea = view.findViewById(R.id.bubble_upper_ll);
				LinearLayout lowerBubbleLayoutTextArea = view.findViewById(R.id.bubble_lower_ll);
				upperBubbleLayoutTextArea.getLayoutParams().width = PhotoTools.pxFromDp(widthDp);
				lowerBubbleLayoutTextArea.getLayoutParams().width = PhotoTools.pxFromDp(widthDp);
			}

			TextView titleUpper = view.findViewById(R.id.title_upper);
			TextView descUpper = view.findViewById(R.id.desc_upper);
			ImageView close_upper = view.findViewById(R.id.x_upper);
			titleUpper.setText(titleText);
			descUpper.setText(descText);
			TextView titleLower = view.findViewById(R.id.title_lower);
			TextView descLower = view.findViewById(R.id.desc_lower);
			ImageView close_lower = view.findViewById(R.id.x_lower);
			titleLower.setText(titleText);
			descLower.setText(descText);

			// The drawing cache supplies the bitmap for the snapshot set on imageView just below.
			mView.setDrawingCacheEnabled(true);
			mView.setFocusable(true);
			mView.setClickable(true);

			imageView.setImageBitmap(mView.getDrawingCache());
			window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

			// The popup is focusable and fills the screen, so it takes every touch until
			// dismissed.
			window.showAsDropDown(mView);
			// Tapping anywhere outside the bubbles closes the popup without recording a tutorial
			// status.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					window.dismiss();
				}
			});


			int[] location = new int[2];
			// 24 dp in pixels; at density 2 this is 48 px.
			int imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, activity.getResources().getDisplayMetrics());

			mView.getLocationInWindow(location);
			ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();

			// adjust according to height of imageview
			layoutParams.topMargin = location[1] - imageHeight;
			layoutParams.leftMargin = location[0];
			imageView.setLayoutParams(layoutParams);

			ParseQuery<ParseObject> query = ParseQuery.getQuery("UserStatus");
			query.whereEqualTo("user", User.me());
			query.getFirstInBackground((userStatus, e) -> {
				// Tapping the snapshot marks the tutorial "done", closes the popup and forwards
				// the click to the real view.
				imageView.setOnClickListener(v -> {
					updateUserStatusTutorial(userStatus, showText, "done");
					window.dismiss();
					window = null;
					mView.performClick();
				});
				upperBubbleLayout.setOnClickListener(v -> {
					updateUserStatusTutorial(userStatus, showText, "done");
					window.dismiss();
					window = null;
				});
				lowerBubbleLayout.setOnClickListener(v -> {
					updateUserStatusTutorial(userStatus, showText, "done");
					window.dismiss();
					window = null;
				});
				// The close icons record "skipped" instead of "done". With no UserStatus row the
				// update is skipped, but the popup still closes.
				close_upper.setOnClickListener(v -> {
					updateUserStatusTutorial(userStatus, showText, "skipped");
					window.dismiss();
					window = null;
				});
				close_lower.setOnClickListener(v -> {
					updateUserStatusTutorial(userStatus, showText, "skipped");
					window.dismiss();
					window = null;
				});
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Merges {tutorialName: {"status": statusValue}} into the row's "tutorial" JSON, keeping
	 * entries for other tutorials. For example, "feed_tip" with "done" adds
	 * "feed_tip":{"status":"done"}. It saves even if building the JSON failed, and does nothing
	 * for a null row.
	 */
	public void updateUserStatusTutorial(ParseObject userStatus, String tutorialName, String statusValue) {
		if (userStatus == null) {
			return;
		}
		try {
			JSONObject tutorialsObj;
			if (!userStatus.has("tutorial")) {
				tutorialsObj = new JSONObject();
			} else {
				tutorialsObj = userStatus.getJSONObject("tutorial");
			}
			JSONObject status = new JSONObject();
			status.put("status", statusValue);
			tutorialsObj.put(tutorialName, status);
			userStatus.put("tutorial", tutorialsObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		userStatus.saveInBackground(e -> {
			if (e!= null) {
				Logger.e("updateUserStatusTutorial err : " + e.getMessage());
			}
		});
	}

	/**
	 * Reads the system display metrics rather than this app's current configuration.
	 */
	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	/**
	 * Recursively deletes the files under a directory but keeps the directory entries themselves.
	 * The result is true only if every nested delete succeeded; a null path returns true. For
	 * example, a folder with files a and b where b fails returns false, but a is still gone.
	 */
	public static boolean deleteFile(File path) {
		boolean result = true;
		if (path != null) {
			if (path.isDirectory()) {
				for (String child : path.list()) {
					boolean delete = deleteFile(new File(path, child));
					if (delete && result) {
						result = true;
					} else {
						result = false;
					}
				}
			} else {
				result = path.delete();
			}
		}
		return result;
	}

	/**
	 * Opens the users tab of search in discover mode, not pick mode.
	 */
	public void showDiscoverUsers(Activity activity) {
		Intent intent = new Intent(activity, SearchActivity.class);
		intent.putExtra("index", 3);
		intent.putExtra("discover", true);
		intent.putExtra("id", 0);
		intent.putExtra("hint", getString(R.string.search_users));
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.enter_bottom, R.anim.exit_zoom);
	}

	/**
	 * Creates a checkout with the stored customer email, records an add_to_cart tracking row, and
	 * remembers the checkout id in the cart. It then opens the checkout web page.
	 */
	public void proceedCheckout(Context context, Input<List<Storefront.CheckoutLineItemInput>> discountCode) {
		ShopifyWorker.createCheckout(getInstance().getShopifyCustomerEmail(),
			null, discountCode, new GraphCall.Callback<Storefront.Mutation>() {
			@Override
			public void onResponse(@NonNull GraphResponse<Storefront.Mutation> response) {
				try {
					ID checkoutId =  ((Storefront.CheckoutCreatePayload)response.data().get("checkoutCreate"))
							.getCheckout().getId();

					CarMeetsApp.getInstance().orderActionTracking("add_to_cart", checkoutId.toString(), null);

					ShopifyCart.getInstance().setLatestCheckoutId(checkoutId);

					String webUrl = ((Storefront.CheckoutCreatePayload) response.data()
							.get("checkoutCreate")).getCheckout().getWebUrl();

					// Members get the discount code applied first, and the page opens only after
					// that call succeeds; on failure nothing opens.
					if (getInstance().isNitroMember()) {
						ShopifyWorker.checkoutDiscountCodeApply("DISCOUNT_CODE_PLACEHOLDER", checkoutId, new GraphCall.Callback<Storefront.Mutation>() {
							@Override
							public void onResponse(@NonNull GraphResponse<Storefront.Mutation> response) {
								Intent checkoutIntent = new Intent(context, WebActivity.class);
								checkoutIntent.putExtra("url", webUrl);
								// NEW_TASK is needed because startActivity here runs on the
								// application context, not an activity.
								checkoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(checkoutIntent);
							}

							@Override
							public void onFailure(@NonNull GraphError error) {
							}
						});
					} else {
						Intent checkoutIntent = new Intent(context, WebActivity.class);
						checkoutIntent.putExtra("url", webUrl);
						checkoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(checkoutIntent);
					}


				} catch(NullPointerException e){
					Logger.e("webUrl does not exist");
				}
			}

			@Override
			public void onFailure(@NonNull GraphError error) {
			}
		});
	}
	/**
	 * Tablets are screens whose size class is LARGE or XLARGE.
	 */
	public boolean isTablet() {
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Position 0 keeps the default URLs, 1 switches all four to the testing URLs, and 2 switches
	 * only the Parse server to the sandbox. The user is logged out and the choice is saved. Parse
	 * stays bound to the old server until the next process start, while the static URLs change at
	 * once.
	 */
	public void selectServer(int position) {
		String serverToUse = getString(R.string.parse_server_url);
		WEB_SERVER_URL = getString(R.string.web_server_url);
		CARMODDA_URL = getString(R.string.carmodda_server_url);
		ARTICLE_URL = getString(R.string.article_server_url);
		if(position == 1) {
			serverToUse = getString(R.string.parse_server_url_testing);
			WEB_SERVER_URL = getString(R.string.web_server_url_testing);
			CARMODDA_URL = getString(R.string.carmodda_server_url_testing);
			ARTICLE_URL = getString(R.string.article_server_url_testing);
		}
		if(position == 2) {
			serverToUse = getString(R.string.parse_server_url_sandbox);
		}
		ParsePush.unsubscribeInBackground(User.getId());
		ParseUser.logOutInBackground();
		mPreferences.edit().putString(KEY_SERVER_URL, serverToUse).apply();
		mPreferences.edit().putString(KEY_WEB_SERVER_URL, WEB_SERVER_URL).apply();
		mPreferences.edit().putString(KEY_CARMODDA_SERVER_URL, CARMODDA_URL).apply();
		mPreferences.edit().putString(KEY_CARMODDA_SERVER_URL, CARMODDA_URL).apply();
		mPreferences.edit().putString(KEY_ARTICLE_SERVER_URL, ARTICLE_URL).apply();
	}

	public void showServerDialog(Activity activity) {
		CharSequence[] items = new CharSequence[3];
		items[0] = "Staging (Prod + prod server logic)";
		items[1] = "Testing (Prod + test server logic)";
		items[2] = "Sandbox (Sandbox + test server logic)";

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Switch servers");
		builder.setItems(items, (dialog, position) -> {
			selectServer(position);
			// The app has to be restarted for Parse to pick up the saved server.
			Logger.t("Please kill and restart the app now");
		});
		builder.show();
	}

	/**
	 * Shares only the object's id as plain text through the system chooser.
	 */
	public void shareParseObject(String typeStatus, ParseObject object) {
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, object.getObjectId());
		Intent chooser = Intent.createChooser(share, "Share via");
		// Required because the chooser is started from the application context.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(chooser);
	}

	public void shareUser(ParseUser user) {
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.setType("text/plain");
		// Sharing your own profile sends an invite link ("invite/u/<id>"), another user's a plain
		// profile link ("u/<id>"). WEB_SERVER_URL must end with a slash, since none is added.
		if (user.getObjectId().equals(User.me().getObjectId())) {
			share.putExtra(Intent.EXTRA_TEXT, WEB_SERVER_URL + "invite/u/" + user.getObjectId());
		} else {
			share.putExtra(Intent.EXTRA_TEXT, WEB_SERVER_URL + "u/" + user.getObjectId());
		}
		Intent chooser = Intent.createChooser(share, "Share via");
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(chooser);
	}

	public void shareEvent(Event event) {
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.setType("text/plain");
		// Invite links embed the sharer's id and then the item: "invite/u/<me>/e/<event id>";
		// vehicles, actions and clubs below use /v/, /a/ and /c/.
		share.putExtra(Intent.EXTRA_TEXT, WEB_SERVER_URL + "invite/u/" + User.me().getObjectId() + "/e/" + event.parseObject.getObjectId());
		Intent chooser = Intent.createChooser(share, "Share via");
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(chooser);
	}

	public void shareVehicle(Vehicle vehicle) {
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.setType("text/plain");
		// A vehicle link uses the owner's id rather than the current user's, so vehicle.owner must
		// be set.
		share.putExtra(Intent.EXTRA_TEXT, WEB_SERVER_URL + "invite/u/" + vehicle.owner.getObjectId() + "/v/" + vehicle.parseObject.getObjectId());
		Intent chooser = Intent.createChooser(share, "Share via");
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(chooser);
	}

	public void shareAction(Action action) {
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, WEB_SERVER_URL + "invite/u/" + User.me().getObjectId() + "/a/" + action.parseObject.getObjectId());
		Intent chooser = Intent.createChooser(share, "Share via");
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(chooser);
	}

	public void shareClub(Club club) {
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, WEB_SERVER_URL + "invite/u/" + User.me().getObjectId() + "/c/" + club.parseObject.getObjectId());
		Intent chooser = Intent.createChooser(share, "Share via");
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(chooser);
	}

	public void showComments(Activity activity, String typeStatus, ParseObject parseObject) {
		Intent intent = new Intent(getApplicationContext(), CommentActivity.class);
		intent.putExtra("type", typeStatus);
		intent.putExtra("id", parseObject.getObjectId());
		intent.putExtra("type", typeStatus);
		intent.putExtra("id", parseObject.getObjectId());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.enter_bottom, R.anim.exit_zoom);
	}

	public void chatWith(String id, String message) {
		Intent intent = new Intent(this, ChatActivity.class);
		// REORDER_TO_FRONT brings an existing chat screen forward instead of stacking another.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("id", id);
		if (message != null) {
			intent.putExtra("text", message);
		}
		startActivity(intent);
	}

	/**
	 * Routes by substring of the action type, checked in this order: vehicle, event, club;
	 * anything else opens the generic detail screen. A type such as "new_vehicle_photo" also
	 * routes to the vehicle screen.
	 */
	public Intent getViewActionIntent(Action action) {
		if (action.type.contains("new_vehicle")) {
			return viewVehicleIntent(action.vehicle);
		}
		if (action.type.contains("new_event")) {
			return viewEventIntent(action.event.getId());
		}
		if (action.type.contains("new_club")) {
			return viewClubIntent(action.club.getId(), false);
		}
		Intent intent = new Intent(this, DetailViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type", "Action");
		intent.putExtra("id", action.getId());
		return intent;
	}

	public void viewAction(Action action) {
		Intent intent = getViewActionIntent(action);
		// The for-sale vehicle intent has no flags, so NEW_TASK is added here before starting from
		// the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public void viewDiscussionAction(Action action) {
		startActivity(getViewDiscussionActionIntent(action));
	}

	public Intent getViewDiscussionActionIntent(Action action) {
		Intent intent = new Intent(this, DiscussionDetailViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type", "Action");
		intent.putExtra("id", action.getId());
		return intent;
	}

	public void viewBlogAction(Action action) {
		startActivity(getViewBlogActionIntent(action));
	}

	public Intent getViewBlogActionIntent(Action action) {
		Intent intent = new Intent(this, BlogDetailViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type", "Action");
		intent.putExtra("id", action.getId());
		return intent;
	}

	/**
	 * Opens the generic detail screen directly, without the type routing of getViewActionIntent.
	 */
	public void viewActionFromNotification(Action action) {
		Intent intent = new Intent(this, DetailViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type", "Action");
		intent.putExtra("id", action.getId());
		startActivity(intent);
	}

	/**
	 * Returns the stored filter id, or "" when none is set. It also drops the in-memory applied
	 * filter, so getAppliedFilter returns null until setAppliedFilter is called again.
	 */
	public String getSelectedFilter() {
		mAppliedFilter = null;
		return mPreferences.getString("vehicle_filter", "");
	}
	
	public void setSelectedFilter(VehicleFilter filter) {
		if (filter != null) {
			mPreferences.edit().putString("vehicle_filter", filter.getId()).apply();
		} else {
			mPreferences.edit().putString("vehicle_filter", "").apply();
		}
	}

	public String getSelectedLocation() {
		return mPreferences.getString("loc_filter", "");
	}

	/**
	 * Stores the filter id with its coordinates for getFilteredLocation; a null filter or empty
	 * object id clears the id and resets the coordinates to 0.
	 */
	public void setSelectedLocation(LocationFilter filter) {
		if (filter != null && !filter.parseObject.getObjectId().isEmpty()) {
			mPreferences.edit()
					.putString("loc_filter", filter.getId())
					.putFloat("loc_filter_lat", (float) filter.location.getLatitude())
					.putFloat("loc_filter_lon", (float) filter.location.getLongitude())
					.commit();
		} else {
			mPreferences.edit()
					.putString("loc_filter", "")
					.putFloat("loc_filter_lat", 0)
					.putFloat("loc_filter_lon", 0)
					.apply();
		}
	}

	public VehicleFilter getAppliedFilter() {
		return mAppliedFilter;
	}

	public void setAppliedFilter(VehicleFilter filter) {
		mAppliedFilter = filter;
	}

	/**
	 * The counter starts at 1 when never set, and clearAppOpenCount resets it to 1.
	 */
	public int getAppOpenCount() {
		return mPreferences.getInt("app_open", 1);
	}

	public void logAppOpen() {
		mPreferences.edit().putInt("app_open", getAppOpenCount() + 1).apply();
	}

	public void clearAppOpenCount() {
		mPreferences.edit().putInt("app_open", 1).apply();
	}

	/**
	 * Asks for confirmation first; only "yes" opens the report dialog for the object.
	 */
	public void report(String typeStatus, Object object, final AppCompatActivity activity) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
		builder.setMessage("Report this " + typeStatus + "?")
				.setPositiveButton(R.string.yes, (dialog, which) -> {
					dialog.dismiss();
					showReportDialog(object, activity);
				})
				.setNegativeButton(R.string.no, (dialog, which) -> {
					dialog.dismiss();
				});
		builder.show();
	}

	private void showReportDialog(final Object object, AppCompatActivity activity) {
		ReportDialog dialog = new ReportDialog();
		dialog.setObject(object);
		dialog.show(activity.getSupportFragmentManager(), "");
   	}

	public void viewVehicle(String vehicleId) {
		Intent intent = new Intent(this, ViewVehicleActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("id", vehicleId);
		startActivity(intent);
	}

	public Intent viewVehicleIntent(String vehicleId) {
		Intent intent = new Intent(this, ViewVehicleActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("id", vehicleId);
		return intent;
	}

	/**
	 * Records a "click" tracking row on a background thread. Vehicles for sale open their
	 * marketplace page at CARMODDA_URL + "marketplace/" + id; the rest open the vehicle screen.
	 */
	public Intent viewVehicleIntent(Vehicle vehicle) {
		CarMeetsApp.getInstance().transactionTracking("click", "vehicle", vehicle.parseObject);
		if (vehicle.forSale) {
			Intent intent = new Intent(this, MarketPlaceVehicleWebActivity.class);
			intent.putExtra("url", (CARMODDA_URL + "marketplace/" + vehicle.getId()).toString());
			intent.putExtra("id", vehicle.getId());
			return intent;
		} else {
			return viewVehicleIntent(vehicle.parseObject.getObjectId());
		}
	}

	public void addCustomVehicle() {
		Intent intent = new Intent(this, AddCustomVehicleActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	/**
	 * Make and model reach the new screen through static fields rather than extras, so they must
	 * be set before the activity starts.
	 */
	public void addCustomVehicle(Car2DbMake make, Car2DbModel model) {
		Intent intent = new Intent(this, AddCustomVehicleActivity.class);
		AddCustomVehicleActivity.make = make;
		AddCustomVehicleActivity.model = model;
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	public void findCarModel(String make) {
		Intent intent = new Intent(this, FindCarModelsActivity.class);
		FindCarModelsActivity.type = make;
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public void editVehicle(String vehicleId) {
		Intent intent = new Intent(this, EditVehicleActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("id", vehicleId);
		startActivity(intent);
	}

	public void viewVehicle(Activity activity, Vehicle vehicle) {
		activity.startActivity(viewVehicleIntent(vehicle));
	}

	/**
	 * query.get is a blocking network call on the calling thread; a lookup failure is only logged
	 * and nothing opens.
	 */
	public void viewVehicle(Activity activity, String vehicleId) {
		try {
			ParseQuery<ParseObject> query = ParseQuery.getQuery("Vehicles");
			ParseObject parseObject = query.get(vehicleId);
			Vehicle vehicle = new Vehicle(parseObject);
			viewVehicle(activity, vehicle);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public void viewSubscriptions(Activity activity, ParseUser user) {
		Intent intent = new Intent(activity, SubscriptionActivity.class);
		// ParseUser goes into the intent as a Parcelable extra.
		intent.putExtra("user", user);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.enter_bottom, R.anim.exit_zoom);
	}

	public void viewTrophy(Activity activity, ParseUser user) {
		Intent intent = new Intent(activity, TrophyActivity.class);
		intent.putExtra("user", user);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.enter_bottom, R.anim.exit_zoom);
	}

	public void viewPromotion(String id, String type) {
		Intent intent = new Intent(this, PromotionActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("id", id);
		intent.putExtra("from", type);
		startActivity(intent);
	}

	public void viewPromotionAll(boolean isActive) {
		Intent intent = new Intent(this, PromotionDashboardDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("targetActive", isActive);
		startActivity(intent);
	}

	public void viewPromotionDashboard() {
		Intent intent = new Intent(this, PromotionDashboardActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public void viewNitroSubscription() {
		Intent intent = new Intent(this, JoinNitroActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public void viewProfileTagList(ParseUser user) {
		Intent intent = new Intent(this, TagListOnProfileActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("user", user);
		startActivity(intent);
	}

	public void viewPostTagList() {
		Intent intent = new Intent(this, AddMoreTagsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public Intent viewProfileIntent(String id) {
		Intent intent = new Intent(this, ViewProfileActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("id", id);
		return intent;
	}

	public void viewProfile(String id) {
		startActivity(viewProfileIntent(id));
	}

	public Intent viewBusinessIntent(String id) {
		Intent intent = new Intent(this, ViewBusinessActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("type", "Business");
		intent.putExtra("id", id);
		return intent;
	}

	public void viewBusiness(String id) {
		startActivity(viewBusinessIntent(id));
	}

	public void viewClub(String id) {
		viewClub(id, false);
	}

	/**
	 * membership=true adds the "approve" extra for the club screen.
	 */
	public Intent viewClubIntent(String id, boolean membership) {
		Intent intent = new Intent(this, ViewClubActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("id", id);
		if (membership) {
			intent.putExtra("approve", true);
		}
		return intent;
	}

	public void viewClub(String id, boolean membership) {
		Intent intent = new Intent(this, ViewClubActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("id", id);
		if (membership) {
			intent.putExtra("approve", true);
		}
		startActivity(intent);
	}

	public void viewEvent(String id) {
		startActivity(viewEventIntent(id));
	}

	public void viewEvent(Intent intent) {
		startActivity(intent);
	}

	public Intent viewEventIntent(String id) {
		Intent intent = new Intent(this, ViewEventWithDriveActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("type", "Events");
		intent.putExtra("id", id);
		return intent;
	}

	public void editEvent(String id) {
		Intent intent = new Intent(this, EditEventActivity.class);
		intent.putExtra("id", id);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public long getTimeNow() {
		return System.currentTimeMillis();
	}

	/**
	 * Times less than 10 s old show "now". Older times use the abbreviated relative span, which
	 * the replacements shorten. In an English locale "5 min. ago" becomes "5m", and "3 days ago"
	 * becomes "3d ago" and then "3d".
	 */
	public String getTimeString(long timeInMillis) {
		if (getTimeNow() - timeInMillis < 10000) {
			return "now";
		} else {
			String timeString;
			timeString = DateUtils.getRelativeTimeSpanString(timeInMillis, getTimeNow(), 0, DateUtils.FORMAT_ABBREV_ALL).toString();
			return timeString
					// Seconds
					.replace(" sec.", "s")
					// 5m
					.replace(" min. ago", "m")
					// 5m
					.replace(" min", "m")
					// 5h
					.replace(" hr.", "h")
					// 1d
					.replace("Yesterday", "1d")
					// 3d
					.replace(" days", "d")
					.replace(" ago", "");
		}
	}

	public SharedPreferences getPreferences() {
		return mPreferences;
	}

	/**
	 * A chosen location filter overrides the device location; with none set, the live user
	 * location is returned.
	 */
	public ParseGeoPoint getFilteredLocation() {
		if (TextUtils.isEmpty(getSelectedLocation())) {
			return mUserLocation;
		}

		return new ParseGeoPoint(mPreferences.getFloat("loc_filter_lat", 0), mPreferences.getFloat("loc_filter_lon", 0));
	}

	public ParseGeoPoint getLocation() {
		return mUserLocation;
	}

	/**
	 * Saves the raw fix to preferences, then lets setGPSLocation decide whether the move is large
	 * enough to update everything else.
	 */
	public void updateLocation(Location location) {
		mPreferences.edit()
				.putFloat("latitude", (float) location.getLatitude())
				.putFloat("longitude", (float) location.getLongitude())
				.apply();
		setGPSLocation(location);
	}

	/**
	 * Rebuilds a Location from preferences, with an empty provider and (0, 0) when nothing was
	 * saved.
	 */
	public Location getLastLocation() {
		Location location = new Location("");
		location.setLatitude(mPreferences.getFloat("latitude", 0));
		location.setLongitude(mPreferences.getFloat("longitude", 0));
		return location;
	}

	/**
	 * A first fix means either no stored location yet, or a logged-in user without last_location
	 * on the server. The distance is measured from the old mUserLocation before it is replaced.
	 */
	public boolean setGPSLocation(Location location) {
		try {
			boolean firstTime = (mUserLocation.getLatitude() == 0 && mUserLocation.getLongitude() == 0) || (User.me() != null && !User.me().has("last_location"));
			final ParseGeoPoint ParseGeoPoint = new ParseGeoPoint(location.getLatitude(), location.getLongitude());
			final double distance = getDistance(ParseGeoPoint);
			// Only moves over 100 m, or a first fix, refresh the location. They update memory and
			// preferences, check nearby events, push the location to the server and post
			// LocationUpdatedEvent. A 60 m move on a later fix is just logged, and the method
			// returns false.
			if (distance > 100 || firstTime) {
				Logger.d("Updating user location: " + location.getLatitude() + ", " + location.getLongitude() + " last distance = " + distance);
				mUserLocation.setLatitude(location.getLatitude());
				mUserLocation.setLongitude(location.getLongitude());
				mPreferences.edit()
						.putFloat("latitude", (float) location.getLatitude())
						.putFloat("longitude", (float) location.getLongitude())
						.apply();
				checkAttendingEvents();
				saveLocation();
				LocationUpdatedEvent event = new LocationUpdatedEvent();
				event.firstTime = firstTime;
				EventBus.getDefault().post(event);
			} else {
				Logger.d("Not updating user location, only changed " + distance);
			}
			return firstTime;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Pushes the current location through the updateUserLocation cloud function; errors go to the
	 * crash log. Nothing is sent when logged out.
	 */
	private void saveLocation() {
		if (User.isLoggedIn()) {
			HashMap<String, Object> params = new HashMap<>();
			params.put("lat", mUserLocation.getLatitude());
			params.put("lon", mUserLocation.getLongitude());
			ParseCloud.callFunctionInBackground("updateUserLocation", params, (object, e) -> {
				if (e == null) {
					Logger.d("Updated user location: " + object);
				} else {
					FirebaseCrashlytics.getInstance().log(e.toString());
					e.printStackTrace();
				}
			});
		}
	}

	/**
	 * Passes an empty label and no listener, so the action button is hidden and only cancel is
	 * shown.
	 */
	public AlertDialog selectVehicle(int selecVehicleId, FragmentActivity activity) {
		return selectVehicle(activity, selecVehicleId, "", true,null);
	}

	/**
	 * Shows a horizontal list of the user's garage. The action button appears only when both a
	 * label and a listener are given; it runs the listener and then closes the dialog.
	 */
	public AlertDialog selectVehicle(Activity activity, int selectionId, String buttonLabel, boolean select_btn, View.OnClickListener onClickListener) {
		View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_select_vehicle, null);
		RecyclerView vehicleList = dialogView.findViewById(R.id.garage);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
		layoutManager.setOrientation(RecyclerView.HORIZONTAL);
		vehicleList.setLayoutManager(layoutManager);
		GarageAdapter vehicleAdapter = new GarageAdapter(activity, true, select_btn);
		vehicleAdapter.setSelectionId(selectionId);
		vehicleAdapter.showEngineSound = false;
		vehicleList.setAdapter(vehicleAdapter);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(dialogView);
		AlertDialog ad = builder.create();
		final TextView add = dialogView.findViewById(R.id.button);
		if (buttonLabel != null && onClickListener != null) {
			add.setText(buttonLabel);
			add.setOnClickListener(v -> {
				onClickListener.onClick(v);
				ad.dismiss();
			});
		} else {
			add.setVisibility(View.GONE);
		}
		final View cancel = dialogView.findViewById(R.id.cancel);
		cancel.setOnClickListener(v -> {
			ad.dismiss();
		});

		ad.show();
		return ad;
	}

	public AlertDialog selectVehicle(Activity activity, int selectionId, String buttonLabel, boolean showSelectButton, boolean showForSalePrice, View.OnClickListener onClickListener) {
		View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_select_vehicle, null);
		RecyclerView vehicleList =  dialogView.findViewById(R.id.garage);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
		layoutManager.setOrientation(RecyclerView.HORIZONTAL);
		vehicleList.setLayoutManager(layoutManager);
		GarageAdapter vehicleAdapter = new GarageAdapter(activity, showForSalePrice, showSelectButton);
		vehicleAdapter.setSelectionId(selectionId);
		vehicleAdapter.showEngineSound = false;
		vehicleList.setAdapter(vehicleAdapter);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(dialogView);
		AlertDialog ad = builder.create();
		final TextView add = dialogView.findViewById(R.id.button);
		if (buttonLabel != null && onClickListener != null) {
			add.setText(buttonLabel);
			add.setOnClickListener(v-> {
				onClickListener.onClick(v);
				ad.dismiss();
			});
		} else {
			add.setVisibility(View.GONE);
		}
		final View cancel = dialogView.findViewById(R.id.cancel);
		cancel.setOnClickListener(v -> {
			ad.dismiss();
		});
		// Unlike the other overload, the dialog is shown only when the garage has vehicles, but it
		// is returned either way.
		if (CarMeetsAPI.getInstance().getGarage().size() > 0) {
			ad.show();
		}
		return ad;
	}

	/**
	 * Leaves out any user with a "banned" field, whatever its value.
	 */
	public ParseQuery<ParseUser> getUserQuery() {
		ParseQuery<ParseUser> query = ParseUser.getQuery();
		query.whereDoesNotExist("banned");
		return query;
	}

	/**
	 * "0" means miles, the default, and "1" means kilometres, as the formatters below read it.
	 */
	public String getDistanceUnit() {
		return mPreferences.getString("distance_unit", "0");
	}

	/**
	 * Converts metres to miles (× 0.000621371). Anything under a quarter mile is "Here". For
	 * example, 5000 m is 3.1 mi, or 3.1 × 1.60934 = 5.0 km. String.format uses the default
	 * locale's decimal separator.
	 */
	public String getDistanceString(ParseGeoPoint ParseGeoPoint) {
		double distance = getDistance(ParseGeoPoint) * 0.000621371;
		if (distance < 0.25) {
			return "Here";
		} else if (getDistanceUnit().equals("0")) {
			return String.format("%.1f", distance) + " mi";
		} else {
			return String.format("%.1f", distance * 1.60934) + " km";
		}
	}

	/**
	 * Truncates to whole miles and returns "Nearby" below 5 miles, tested before any unit
	 * conversion. For km the compound multiply truncates again, so 37 mi becomes 59 km.
	 */
	public String getRoundedDistanceString(ParseGeoPoint ParseGeoPoint) {
		double distance = getDistance(ParseGeoPoint) * 0.000621371;
		int rounded = (int) distance;
		if (rounded < 5) {
			return "Nearby";
		} else if (getDistanceUnit().equals("1")) {
			rounded *= 1.60934;
		}

		String distString = String.valueOf(rounded);
		// Rounds up to the leading digit's place, with a minimum place of ten. For example 37 →
		// 40, 7 → 10, 234 → 300, and 59 km → 60.
		int pow = distString.length() - 1;
		if (pow == 0) {
			pow = 1;
		}

		int roundPlace = (int) Math.pow(10, pow);
		int roundedToPlace = (((rounded + roundPlace - 1) / roundPlace) * roundPlace);
		distString = CMNumberFormatter.format(roundedToPlace);
		if (getDistanceUnit().equals("0")) {
			return distString + " mi";
		} else {
			return distString + " km";
		}
	}

	/**
	 * True when the point is within RADIUS miles of the user.
	 */
	public boolean isNearby(ParseGeoPoint ParseGeoPoint) {
		return getDistance(ParseGeoPoint) * 0.000621371 < CarMeetsApp.RADIUS;
	}

	/**
	 * Straight-line distance in metres from the user's location; a null point gives 0, which the
	 * formatters show as "Here" or "Nearby".
	 */
	public double getDistance(final ParseGeoPoint ParseGeoPoint) {
		if (ParseGeoPoint != null) {
			Location locationA = new Location("A");
			locationA.setLatitude(ParseGeoPoint.getLatitude());
			locationA.setLongitude(ParseGeoPoint.getLongitude());
			Location locationB = new Location("B");
			locationB.setLatitude(mUserLocation.getLatitude());
			locationB.setLongitude(mUserLocation.getLongitude());
			return locationA.distanceTo(locationB);
		}
		return 0;
	}

	/**
	 * Defaults to page index 2 when nothing is saved.
	 */
	public int getSelectedPage() {
		return mPreferences.getInt("page", 2);
	}

	public void setSelectedPage(int page) {
		mPreferences.edit().putInt("page", page).apply();
	}

	public int getDiscoverDisplayType() {
		return mPreferences.getInt("discover_type", 1);
	}

	public void setDiscoverDisplayType(int displayType) {
		mPreferences.edit().putInt("discover_type", displayType).apply();
	}

	/**
	 * Looks for the first cached event that is within 800 m, happening now and attended by the
	 * user. The loop breaks at that event before the attendance query returns.
	 */
	public void checkAttendingEvents() {
		for (final Event event : EventDatabase.getInstance().getEvents()) {
			double distance = getDistance(event.location);
			Logger.d("Distance from Event: " + distance);
			if (distance < 800 && event.happeningNow && event.amAttending) {
				Logger.d("Attending this event: " + event.name);
				ParseQuery<ParseObject> query = ParseQuery.getQuery("Attendance");
				query.whereEqualTo("event", event.parseObject);
				query.whereEqualTo("user", User.me());
				query.include("event");
				query.include("vehicle");
				query.include("user");
				query.findInBackground((list, e) -> {
					if (e == null && !list.isEmpty()) {
						Attendance attendance = new Attendance(list.get(0));
						boolean alreadyAttended = attendance.attended;
						// Attendance is confirmed only once. The posted event's second argument is
						// true only for this first confirmation, while mCurrentEvent is set on
						// every match.
						if (!attendance.attended) {
							Logger.d("Attending confirmed!");
							attendance.attended = true;
							attendance.parseObject.put("did_attend", true);
							attendance.parseObject.saveInBackground();
						}
						mCurrentEvent = event;
						EventBus.getDefault().post(new CurrentlyAttendingEvent(event, !alreadyAttended));
					}
				});
				break;
			}
		}
	}

	public Event getCurrentEvent() {
		return mCurrentEvent;
	}

	public void editPost(Activity activity, String id) {
		Intent intent = new Intent(activity, EditPostActivity.class);
		intent.putExtra("id", id);

		intent.putExtra("post", true);
		// Returns to the caller's onActivityResult under EditPostActivity.REQUEST_CODE.
		activity.startActivityForResult(intent, EditPostActivity.REQUEST_CODE);
		activity.overridePendingTransition(R.anim.enter_bottom, R.anim.exit_zoom);
	}

	public void editDiscussionPost(Activity activity, Action action) {
		Intent intent = new Intent(activity, DiscussionPostActivity.class);
		// The action reaches the editor through a static field, so it must be assigned before
		// starting the activity.
		DiscussionPostActivity.sAction = action;
		activity.startActivityForResult(intent, DiscussionPostActivity.REQUEST_CODE);
		activity.overridePendingTransition(R.anim.enter_bottom, R.anim.exit_zoom);
	}

	public void newEditPost(Activity activity, Action action) {
		Intent intent = new Intent(activity, PostActivity.class);
		PostActivity.sAction = action;
		activity.startActivityForResult(intent, PostActivity.REQUEST_CODE);
		activity.overridePendingTransition(R.anim.enter_bottom, R.anim.exit_zoom);
	}

	/**
	 * Keeps clubs the user may post to. The search is a case-insensitive substring match, so "tur"
	 * matches "Turbo Crew", and an empty search returns every postable club.
	 */
	public List<Club> getMyClubs(String searchTxt) {
		String lowerCase = searchTxt.toLowerCase();
		List<Club> clubs = new ArrayList<>();
		for (ClubMembership membership : CarMeetsAPI.getInstance().getClubMemberships()) {
			if (membership.canPostToClub() && (lowerCase.isEmpty() || membership.club.name.toLowerCase().contains(lowerCase))) {
				clubs.add(membership.club);
			}
		}
		return clubs;
	}

	public void logViewContentEvent(String type, String id) {
		Bundle params = new Bundle();
		params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, type);
		params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, id);
		mFbLogger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, params);
	}

	public void logRegistrationComplete() {
		mFbLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION);
		logAnalyticsEvent("sign_up");
	}

	/**
	 * Logs the first listed product's price and currency as a purchase. Currency.getInstance needs
	 * a valid ISO code, and lookup errors are ignored.
	 */
	public void logPurchase(BillingProcessor bp, String productId) {
		bp.getPurchaseListingDetailsAsync(productId, new BillingProcessor.ISkuDetailsResponseListener() {
			@Override
			public void onSkuDetailsResponse(List<SkuDetails> products) {
				SkuDetails product = products.get(0);
				BigDecimal price = new BigDecimal(product.priceValue);
				String currency = product.currency;
				mFbLogger.logPurchase(price, Currency.getInstance(currency));
				logAnalyticsEvent("purchase");
			}

			@Override
			public void onSkuDetailsError(String error) {
			}
		});
	}

	public void logSubscription(BillingProcessor bp, String productId) {
		bp.getSubscriptionListingDetailsAsync(productId, new BillingProcessor.ISkuDetailsResponseListener() {
			@Override
			public void onSkuDetailsResponse(List<SkuDetails> products) {
				SkuDetails product = products.get(0);
				BigDecimal price = new BigDecimal(product.priceValue);
				String currency = product.currency;
				mFbLogger.logPurchase(price, Currency.getInstance(currency));
				logAnalyticsEvent("purchase");
			}

			@Override
			public void onSkuDetailsError(String error) {
			}
		});
	}

	/**
	 * Hidden when no baseline count was saved for the club or nothing is unread. Counts of 100 or
	 * more show as "99+", so 150 displays "99+".
	 */
	public void setClubUnreadCount(TextView textView, Club club) {
		if (mPreferences.getInt("post_count_" + club.getId(), -1) == -1 || club.unreadCount == 0) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
			textView.setText("" + (club.unreadCount < 100 ? club.unreadCount : "99+"));
		}
	}

	/**
	 * Unread posts are the club's postCount minus the saved baseline, floored at 0. For example, a
	 * baseline of 40 with postCount 45 gives 5; with no baseline the result is 0.
	 */
	public int getUnreadCount(Club club) {
		int previousCount = mPreferences.getInt("post_count_" + club.getId(), -1);
		if (previousCount == -1) {
			return 0;
		}
		return Math.max(0, club.postCount - previousCount);
	}

	public void saveClubPostCount(Club club) {
		mPreferences.edit().putInt("post_count_" + club.getId(), club.postCount).apply();
	}

	public void resetClubPostCount(Club club) {
		mPreferences.edit().remove("post_count_" + club.getId()).commit();
	}

	/**
	 * Seeds baselines for every club only once; the club_post_cache flag blocks repeats until
	 * preferences are cleared.
	 */
	public void cacheClubPostCounts(List<Club> clubs) {
		if (!mPreferences.getBoolean("club_post_cache", false)) {
			Logger.d("Caching all club's post counts...");
			for (Club club : clubs) {
				saveClubPostCount(club);
			}
			mPreferences.edit().putBoolean("club_post_cache", true).apply();
		}
	}

	private void interceptViewEvents(final String id, String event) {
		// Only records when the search screen is active with a non-empty term. It maps the
		// analytics event name to the class name used for the history key.
		if (!SearchActivity.term.isEmpty() && SearchActivity.isActive) {
			switch (event) {
				case "view_vehicle":
					logSearchHistory("Vehicles", id);
					break;
				case "view_club":
					logSearchHistory("Club", id);
					break;
				case "view_post":
					logSearchHistory("Action", id);
					break;
				case "view_event":
					logSearchHistory("Events", id);
					break;
				case "view_profile":
					logSearchHistory("User", id);
					break;
			}
		}
	}

	/**
	 * Saves a search item and keeps a per-type, comma-separated id list with the newest first. For
	 * example, existing "b,a" with id "a" becomes "b," after removal and then "a,b,".
	 * getSearchHistory drops the empty pieces.
	 */
	private void logSearchHistory(String type, String id) {
		new SearchItem(SearchActivity.term, SearchActivity.tab, id).save();
		String existing = mPreferences.getString("search_" + type, "");
		if (existing.contains(id)) {
			existing = existing.replace(id, "");
		}
		existing = id + (!existing.isEmpty() ? "," + existing : "");
		mPreferences.edit().putString("search_" + type, existing).apply();
	}

	public List<String> getSearchHistory(String type) {
		String existing = mPreferences.getString("search_" + type, "");
		Logger.d("Search history for " + type + ": " + existing);
		if (!existing.isEmpty()) {
			String[] split = existing.split(",");
			List<String> searchHistory = new ArrayList<>();
			for (String s : split) {
				if (!s.isEmpty()) {
					searchHistory.add(s);
				}
			}
			return searchHistory;
		} else {
			return new ArrayList<>();
		}
	}

	/**
	 * The single argument is sent as the item name, as with "session_start" from onCreate.
	 */
	public void logAnalyticsEvent(String type) {
		logAnalyticsEvent(null, type, null);
	}

	public void logAnalyticsEvent(String id, String name, String type) {
		Bundle bundle = new Bundle();
		if (id != null) {
			bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
		}
		if (name != null) {
			bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
		}
		if (type != null) {
			bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);
		}
		// Every call is logged as SELECT_CONTENT; the name then also feeds the search-history
		// interceptor.
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		interceptViewEvents(id, name);
	}

	public void logAnalyticsEvent(String name, int value) {
		Bundle bundle = new Bundle();
		bundle.putInt("quantity", value);
		mFirebaseAnalytics.logEvent(name, bundle);
	}

	/**
	 * The trace is already running when returned; the caller must stop it.
	 */
	public Trace startTrace(String name) {
		Trace trace = FirebasePerformance.getInstance().newTrace(name);
		trace.start();
		return trace;
	}

	public TransferUtility getTransferUtility() {
		return mTransferUtility;
	}

	public void saveUserSettings() {
		if (User.isLoggedIn()) {
			ParseQuery<ParseObject> query = ParseQuery.getQuery("UserSettings");
			query.whereEqualTo("user", User.me());
			// The lookup fails when no row exists, and a new row is then built with read and write
			// access for this user only.
			query.getFirstInBackground((settings, e) -> {
						if (e != null && User.isLoggedIn()) {
							settings = new ParseObject("UserSettings");
							settings.put("user", User.me());
							ParseACL ParseACL = new ParseACL();
							ParseACL.setPublicReadAccess(false);
							ParseACL.setReadAccess(User.getId(), true);
							ParseACL.setWriteAccess(User.getId(), true);
							settings.setACL(ParseACL);
						}

						// User Exclusions
						List<String> exclusions = new ArrayList<>();
						// Each notification toggle defaults to on; every one turned off adds its
						// category. An empty list removes the field rather than storing an empty
						// array.
						if (!getPreferences().getBoolean("recommendation_notif", true)) {
							exclusions.add("recommendation");
						}
						if (!getPreferences().getBoolean("follow_notif", true)) {
							exclusions.add("follow");
						}
						if (!getPreferences().getBoolean("like_notif", true)) {
							exclusions.add("like");
						}
						if (!getPreferences().getBoolean("comment_notif", true)) {
							exclusions.add("comment");
						}
						if (!getPreferences().getBoolean("event_notif", true)) {
							exclusions.add("event");
						}
						if (!getPreferences().getBoolean("club_notif", true)) {
							exclusions.add("club");
						}
						if (!getPreferences().getBoolean("poll_notif", true)) {
							exclusions.add("poll");
						}
						if (!getPreferences().getBoolean("invite_notif", true)) {
							exclusions.add("invite");
						}
						if (exclusions.isEmpty()) {
							if (settings.has("excluded_notifications")) {
								settings.remove("excluded_notifications");
							}
						} else {
							settings.put("excluded_notifications", exclusions);
						}

						// Distance unit
						settings.put("distance_unit",
								getMappedValue(R.array.units, R.array.units_values,
										getPreferences().getString("distance_unit", "0")));

						// Theme
						settings.put("theme", getMappedValue(R.array.themes, R.array.themes_values,
										getPreferences().getString("theme", "0")));
						settings.saveInBackground();
			});
		}
	}

	/**
	 * Finds value in toArray (case-insensitive) and returns the entry at the same index in
	 * fromArray, lowercased, or "" when absent. With arrays {"Alpha","Beta"} and {"0","1"}, value
	 * "1" gives "beta".
	 */
	public String getMappedValue(int fromArray, int toArray, String value) {
		String[] preferenceKeys = getResources().getStringArray(fromArray);
		String[] preferenceValues = getResources().getStringArray(toArray);
		for (int i = 0; i < preferenceValues.length; i++) {
			if (preferenceValues[i].toLowerCase().equals(value.toLowerCase())) {
				return preferenceKeys[i].toLowerCase();
			}
		}
		return "";
	}

	/**
	 * The reverse lookup: matches value in fromArray and returns the paired toArray entry,
	 * lowercased, or "" when absent.
	 */
	public String getMappedPref(int fromArray, int toArray, String value) {
		String[] preferenceKeys = getResources().getStringArray(fromArray);
		String[] preferenceValues = getResources().getStringArray(toArray);
		for (int i = 0; i < preferenceKeys.length; i++) {
			if (preferenceKeys[i].toLowerCase().equals(value.toLowerCase())) {
				return preferenceValues[i].toLowerCase();
			}
		}
		return "";
	}

	public void applyUserSettings(GetCallback<ParseObject> callback) {
		ParseQuery<ParseObject> query = ParseQuery.getQuery("UserSettings");
		query.whereEqualTo("user", User.me());
		// Copies the server theme and unit back into preferences through the reverse mapping. Each
		// excluded category sets its "<name>_notif" switch to false; categories not listed are
		// left as they are. The callback gets the raw result and error, even when no row exists.
		query.getFirstInBackground((settings, e) -> {
			if (settings != null) {
				// Theme
				if (settings.has("theme")) {
					if (settings.getString("theme") != null) {
						getPreferences().edit()
								.putString("theme",
										getMappedPref(R.array.themes, R.array.themes_values, settings.getString("theme")))
								.commit();
					}
				}

				// Distance Unit
				if (settings.has("distance_unit")) {
					if (settings.getString("distance_unit") != null) {
						getPreferences().edit()
								.putString("distance_unit",
										getMappedPref(R.array.units, R.array.units_values, settings.getString("distance_unit")))
								.commit();
					}
				}

				// Exclude Notifications
				if (settings.has("excluded_notifications")) {
					List<String> excludeNotifications = settings.getList("excluded_notifications");
					if (excludeNotifications != null) {
						for (String excludeNotification : excludeNotifications) {
							getPreferences().edit().putBoolean(excludeNotification + "_notif", false).commit();
						}
					}
				}
			}
			if (callback != null) {
				callback.done(settings, e);
			}
		});
	}

	/**
	 * Shown only to admins. On confirm it calls the suspendItem cloud function with the item's
	 * type and id plus a code from resources, and reports the result in a toast.
	 */
	public void suspend(final Activity activity, final String type, final String id) {
		if (User.isAdmin()) {
			new android.app.AlertDialog.Builder(activity)
					.setTitle("Suspend?")
					.setPositiveButton("CONFIRM", (dialog, which) -> {
						Map<String, String> params = new HashMap<>();
						params.put("itemType", type);
						params.put("itemId", id);
						params.put("verificationCode", getString(R.string.verificationPass));

						ParseCloud.callFunctionInBackground("suspendItem",
								params,
								(object, e) -> {
									if (e == null) {
										Toast.makeText(activity, "Suspended item -> " + type + ":" + id,
												Toast.LENGTH_SHORT).show();
									} else {
									  Toast.makeText(activity, "Failed to suspend item",
									    Toast.LENGTH_SHORT).show();
                  }
								});
					})
					.setNegativeButton(R.string.cancel, (dialog, which) -> {
					}).create()
					.show();
		}
	}

	/**
	 * Turns the view to 360 degrees in one second. Each animation end starts another 360-degree
	 * turn from the current angle on the same listener, so the spin continues.
	 */
	public void rotatePerpetually(final View view) {
		view.animate().rotation(360).setDuration(1000).setInterpolator(new LinearInterpolator())
				.setListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {

					}

					@Override
					public void onAnimationEnd(Animator animation) {
						view.animate().rotation(view.getRotation() + 360);
					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}
				});
	}

	/**
	 * Returns "Unknown" if the package lookup fails.
	 */
	public String getAppVersion() {
		String version = "Unknown";
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	public String getAppVersionCode() {
		String version = "Unknown";
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = "" + pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	/**
	 * When notifications are off, offers a shortcut to this app's notification settings.
	 */
	public void checkNotificationsEnabled(View view) {
		if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
			Snackbar snackbar = Snackbar.make(view, R.string.enable_notifications, Snackbar.LENGTH_LONG);
			snackbar.setAction(R.string.enable, v -> {
				// Opens this app's notification settings screen
				Intent intent = new Intent();
				intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
				// Both the older "app_package"/"app_uid" extras and the newer package extra are
				// set, so the settings screen works across Android versions.
				intent.putExtra("app_package", getPackageName());
				intent.putExtra("app_uid", getApplicationInfo().uid);
				intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			});
			snackbar.show();
		}
	}

	/**
	 * Returns "" when the clipboard is empty or cannot be read, logging the error to the crash
	 * log.
	 */
	public String getClipboard() {
		try {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			return clipboard.getText().toString();
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().log(e.toString());
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Tries the store app's market scheme first and falls back to the web store page if no app
	 * handles it.
	 */
	public void goToPlayStore(Activity activity) {
		final String appPackageName = getPackageName();
		try {
			activity.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + appPackageName)));
		} catch (android.content.ActivityNotFoundException anfe) {
			activity.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}

	/**
	 * Deals are visible when enabled in remote config or for any admin.
	 */
	public boolean isDealsEnabled() {
		return CMConfig.CONFIG_DEALS || User.isAdmin();
	}

	/**
	 * The view must be a TextView. Its text is stripped of '#' and trimmed, so "#Turbo " becomes
	 * "Turbo". The first matching tag opens TagActivity, and the user's click_count for it is
	 * incremented, or a tracking row is created with 1.
	 */
	public void tagNameListener(Activity activity, View view) {
		ParseQuery<ParseObject> tagName = ParseQuery.getQuery("Tags");
		final String tag = ((TextView) view)
				.getText()
				.toString()
				.replace("#", "")
				.trim();
		tagName.whereEqualTo("tag", tag);
		tagName.findInBackground((list, e) -> {
			if (e != null || list == null || list.isEmpty()) {
				return;
			}
            Intent intent = new Intent(activity, TagActivity.class);
            intent.putExtra("TAG",tag);
            intent.putExtra("TAG_OBJECT",list.get(0));
            activity.startActivity(intent);
			ParseQuery<ParseObject> checkCount = ParseQuery.getQuery("TagsTracking");
			checkCount.whereEqualTo("tag", list.get(0));
			checkCount.whereEqualTo("user", User.me());
			checkCount.findInBackground((list1, e1) -> {
				if (list1.size() > 0) {
					list1.get(0).increment("click_count");
					list1.get(0).saveInBackground(e11 -> {
						if (e11 == null) {
							Logger.d("Tag click_count incremented");
						}
					});
				} else {
					ParseObject parseObject = new ParseObject("TagsTracking");
					parseObject.put("user", User.me());
					parseObject.put("tag", list.get(0));
					parseObject.put("click_count", 1);
					parseObject.saveInBackground(e12 -> {
						if (e12 == null) {
							Logger.d("Tag click_count initiated");
						}
					});
				}
			});
        });
	}

	/**
	 * Marks an existing tracking row so the tag is left out later; with no tracking row for the
	 * user, nothing changes.
	 */
	public void skipTag(Activity activity, String tag) {
		ParseQuery<ParseObject> tagName = ParseQuery.getQuery("Tags");
		tagName.whereEqualTo("tag", tag);
		tagName.findInBackground((list, e) -> {
			if (e != null || list == null || list.isEmpty()) {
				return;
			}
			ParseQuery<ParseObject> checkCount = ParseQuery.getQuery("TagsTracking");
			checkCount.whereEqualTo("tag", list.get(0));
			checkCount.whereEqualTo("user", User.me());
			checkCount.findInBackground((list1, e1) -> {
				if (list1.size() > 0) {
					list1.get(0).put("do_not_show_skip_tags", true);
					list1.get(0).saveInBackground(e11 -> {
						if (e11 == null) {
							Logger.d(tag + " is now in the skip list");
						}
					});
				}
			});
		});
	}

	private void scheduleClubCounterJob() {
		ClubCounterJob.schedule();
	}

	/**
	 * Returns a copy of the keys, so stopVideoPlayer can remove entries from the map while
	 * iterating.
	 */
	public ArrayList<Integer> getKeyset() {
		return (ArrayList<Integer>) new ArrayList(currentlyPlayingPlayers.keySet()).clone();
	}

	public void stopVideoPlayer(int id) {
		try {
			// Any negative id other than -1 stops just that player and leaves it in the map. -1 or
			// any non-negative id stops, releases and removes every player.
			if (id != -1 && id < 0) {
				if (currentlyPlayingPlayers != null && currentlyPlayingPlayers.containsKey(id)) {
					currentlyPlayingPlayers.get(id).stop(true);
				}
			} else {
				for (int exoPlayerItem : getKeyset()) {
					CarMeetsApp.currentlyPlayingPlayers.get(exoPlayerItem).stop(true);
					CarMeetsApp.currentlyPlayingPlayers.get(exoPlayerItem).release();
					CarMeetsApp.currentlyPlayingPlayers.put(exoPlayerItem, null);
					CarMeetsApp.currentlyPlayingPlayers.remove(exoPlayerItem);
				}
				currentlyPlayingPlayers.clear();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The parent of the cache directory is the app's data directory. Everything inside it except
	 * "lib" is emptied through the static File-based deleteFile.
	 */
	public void clearApplicationData() {
		File cache = getCacheDir();
		File appDir = new File(cache.getParent());
		if (appDir.exists()) {
			String[] children = appDir.list();
			for (String s : children) {
				if (!s.equals("lib")) {
					deleteFile(new File(appDir, s));

				}
			}
		}
	}

	/**
	 * Saves an order tracking row for the current user on a new thread; a null action saves
	 * nothing, and the save callback logs the id whatever the result.
	 */
	public void orderActionTracking(String action, String itemId, JSONArray itemArray) {

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (action == null) {
					return;
				}
				OrderActionTracking orderActionTracking = new OrderActionTracking();
				orderActionTracking.user = User.me();
				orderActionTracking.type = action;
				if (itemId != null) {
					orderActionTracking.shopifyId = itemId;
				}
				if (itemArray != null) {
					orderActionTracking.cartItems = itemArray;
				}
				orderActionTracking.save(e -> {
					Logger.i("orderActionTracking .. " + orderActionTracking.getId());
				});
			}
		});
		thread.start();
	}

	/**
	 * Chooses the first of event, vehicle or post that the comment refers to and records the
	 * comment text; a comment with none of them is not tracked.
	 */
	public void transactionTracking(String action, Comment comment) {
		if (comment.event != null) {
			transactionTracking(action, "event", comment.event, comment.message);
		} else if (comment.vehicle != null) {
			transactionTracking(action, "vehicle_inventory", comment.vehicle, comment.message);
		} else if (comment.action != null) {
			transactionTracking(action, "post", comment.action, comment.message);
		}
	}

	public void transactionTracking(String action, String type, ParseObject object) {
		transactionTracking(action, type, object, null);
	}

	/**
	 * Runs on a new thread because the full version makes blocking fetchIfNeeded and save calls.
	 */
	public void transactionTracking(String action, String type, ParseObject object, String message) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				transactionTracking(action, type, object, message, false);
			}
		});
		thread.start();
	}

	public void transactionTracking(String action, String type, ParseObject object, String message, Boolean masterBool) {
		User user = new User(User.me());
		TransactionTracking transactionTracking = new TransactionTracking();
		transactionTracking.user = user.parseUser;
		try {
			ParseObject businessObject = null;
			ParseObject userObj;
			// Finds the business to credit: a profile's own business, an event host's, a vehicle
			// owner's, or otherwise the business of the object's "user".
			if (type.equals("profile")) {
				object = object.fetchIfNeeded();
				businessObject = object != null ? object.getParseObject("business") : null;

			} else if (type.equals("event")) {
				userObj = object != null ? object.getParseObject("host") : null;
				userObj = userObj != null ? userObj.fetchIfNeeded() : null;
				businessObject = userObj != null ? userObj.getParseObject("business") : null;

			} else if (type.equals("vehicle")) {
				userObj = object != null ? object.getParseObject("owner") : null;
				userObj = userObj != null ? userObj.fetchIfNeeded() : null;
				businessObject = userObj != null ? userObj.getParseObject("business") : null;
			} else {
				object = object.fetchIfNeeded();
				userObj = object != null ? object.getParseObject("user") : null;
				userObj = userObj != null ? userObj.fetchIfNeeded() : null;
				businessObject = userObj != null ? userObj.getParseObject("business") : null;
			}
			if (type != null) {
				switch (type) {
					case "vehicle":
						// For example, year 1999, make "M" and model "X" give the name "1999 M X".
						transactionTracking.objectName = String.valueOf(object.getInt("year")) + " " + object.getString("make") + " " + object.getString("model");
						transactionTracking.vehicle = object;
						transactionTracking.business = businessObject;
						break;
					case "post":
						transactionTracking.objectName = object.getString("message");
						transactionTracking.action = object;
						transactionTracking.business = businessObject;
						break;
					case "deal":
						transactionTracking.objectName = object.getString("title");
						transactionTracking.deal = object;
						transactionTracking.business = businessObject;
						break;
					case "event":
						transactionTracking.objectName = object.getString("name");
						transactionTracking.event = object;
						transactionTracking.business = businessObject;
						break;
					case "mod":
						transactionTracking.objectName = object.getString("name");
						transactionTracking.mod = object;
						transactionTracking.business = businessObject;
						break;
					case "profile":
						transactionTracking.user = object;
						transactionTracking.business = businessObject;
						break;
					// This type returns before any save, so nothing is recorded.
					case "part_inventory":
						Logger.e("Not Implemented!");
						return;
				}
			}

			// Only message and comment actions carry the free text as the detail.
			switch (action) {
				case "message":
				case "comment":
					transactionTracking.detail = message;
					break;
			}
			transactionTracking.type = action;
			transactionTracking.objectType = type;
			// Rows are saved only when a business was found, so activity on items not tied to a
			// business is not recorded. Types without a case above, such as "vehicle_inventory",
			// are saved without a name or item reference.
			if (transactionTracking.business != null)
				transactionTracking.save();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the ad config from the value refreshConfig just loaded. A NullPointerException when
	 * it is missing is caught, and fanConfig keeps its previous value.
	 */
	private void fetchFAN() {
		try {
			JSONObject json = CMConfig.FAN;
			fanConfig = new FANConfig(json);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	public void navigateTo(Activity activity, int startAnim, int endAnim, Intent intent) {
		// The intent starts from the application context, so it needs FLAG_ACTIVITY_NEW_TASK like
		// the other helpers here; the activity only supplies the transition.
		startActivity(intent);
		activity.overridePendingTransition(startAnim, endAnim);
	}

}
