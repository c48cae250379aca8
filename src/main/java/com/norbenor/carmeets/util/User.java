/*
 * Wraps a Parse user record. The constructor takes a ParseUser and uses the copy held in UserCache
 * when there is one; otherwise it fetches the record and stores it there. It then copies the
 * record's columns into public fields, using the key constants. Static helpers act on the
 * signed-in user returned by me(): they read and write its live, driving, status, location and
 * vehicle columns and save in the background, and setLive and setPrivateDriving also post EventBus
 * events. Other statics compute profile completion from a config string, track an onboarding stage
 * in a UserStatus row, and empty the app cache directory.
 */
package com.norbenor.carmeets.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.DriveEvent;
import com.norbenor.carmeets.event.LiveEvent;
import com.parse.GetCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class User {

    /**
     * Column names on the Parse user record; KEY is also the class name that UserCache.refresh
     * queries.
     */
    public static final String LAST_ACTIVE = "last_active";
    public static final String APP_VERSION = "app_version";
    public static final String KEY = "User";
    public static final String PARSE_USER_KEY = "_User";

    // Properties
    public static final String FULL_NAME = "display_full_name";
    public static final String PROFILE_IMAGE = "profile_image";
    public static final String DRIVING = "is_driving";
    public static final String CURRENT_VEHICLE = "current_vehicle";
    public static final String LIVE = "live";
    public static final String LAST_LOCATION = "last_location";
    public static final String PLATFORM = "platform";
    public static final String IS_VERIFIED = "isVerified";
    public static final String BANNED = "banned";
    public static final String NAME = "name";
    public static final String GENDER = "gender";
    public static final String BIRTHDAY = "birthday";
    public static final String BUSINESS = "business";
    public static final String INTERESTS = "interests";
    public static final String XP = "xp";
    public static final String HANDLE = "handle";
    public static final String FOLLOWERS = "like_count";
    public static final String FOLLOWING = "following_count";
    public static final String POST_COUNT = "post_count";
    public static final String BIO = "bio";
    public static final String ADMIN = "administrator";
    public static final String INSTAGRAM = "instagram";
    public static final String EMBLEM = "emblem";
    public static final String YOUTUBE = "youtube";
    public static final String TIKTOK = "tikTok";
    public static final String COVER = "cover";
    public static final String COVER_MEDIA = "cover_media";
    public static final String PHONE = "phone";
    public static final String LOCATION_NAME = "location_name";
    public static final String APP_VERSION_CODE = "app_version_code";

    public static final String ANDROID = "Android";
    public static final String IOS = "iOS";
    /**
     * Further column names read or written by the helpers and by load().
     */
    public static final String COVER_PHOTO = "cover_photo";
    public static final String PRO = "pro";
    public static final String DRIVING_STATUS = "driving_status";
    public static final String MEMBERSHIP = "membership";
    public static final String MEMBERSHIP_LEVEL = "membership_level";
    public static final String HAS_VEHICLE = "has_vehicle";
    public static final String UNREAD_NOTIF_COUNT = "unread_notification_count";

    /**
     * Snapshot of the record's columns, filled by load(). A field keeps its Java default (null, 0
     * or false) when its column is absent, except name, which falls back to "Unknown".
     */
    public String email;
    public ParseUser parseUser;

    public String bio;
    public boolean admin;
    public int following;
    public Business business;
    public ParseObject businessObject;
    public int cover;
    public String membership;
    public int membershipLevel;
    public JSONObject coverMedia;
    public String handle;
    public String instagram;
    public int followers;
    public int postCount;
    public String tiktok;
    public List<Integer> interests;
    public int birthday;
    public String gender;
    public boolean isVerified;
    public String name;
    public ParseGeoPoint lastLocation;
    public String platform;
    public String enterpriseType;
    public boolean pro;
    public boolean hasVehicle;
    public ParseFile profileImage;
    public ParseFile coverImage;
    public String youtube;
    public int xp;
    public Emblem emblem;
    public String phone;
    /**
     * Holds the boolean stored under display_full_name, not a name string.
     */
    public boolean fullName;
    public String locationName;
    /**
     * Process-wide copy of the onboarding stage. It starts at 1.0 until getOnboardingStage reads a
     * UserStatus row or setOnboardingStage changes it.
     */
    public static float onBoardingStage = 1.0f;

    /**
     * A null user leaves every field at its default and parseUser null; isBlocked checks for that,
     * while the other instance methods dereference parseUser.
     */
    public User(ParseUser user) {
        if (user != null) {
            this.parseUser = user;
            // Must run before load(), because it may replace parseUser with the cached object and
            // load() reads whichever object is current. It may block on a network fetch.
            loadFromCache();
            load();
        }
    }


    public static boolean isLoggedIn() {
        return me() != null;
    }

    /**
     * Returns the signed-in Parse user or null. If the SDK throws IllegalStateException, it logs
     * out, clears app state and records the error in Crashlytics before returning null.
     */
    public static ParseUser me() {
        try {
            return ParseUser.getCurrentUser();
        } catch (IllegalStateException e) {
            ParseUser.logOut();
            CarMeetsApp.getInstance().clear();
            FirebaseCrashlytics.getInstance().log("user is null " + e.toString());
            return null;
        }
    }

    /**
     * Recursively deletes the app's cache directory, including the directory itself; any exception
     * is printed and swallowed.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes depth-first: children go before their parent because File.delete removes only empty
     * directories. Returns false at the first child that fails, leaving the remaining entries.
     * Also returns false for null or a path that is neither a file nor a directory, such as one
     * that does not exist.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * True when the record holds any value under the business column, the same column load() turns
     * into the business field.
     */
    public boolean isBusinessUser() {
        return parseUser.has("business");
    }

    /**
     * Uses the current vehicle's image URL whenever a vehicle is set, otherwise the profile image
     * URL. fetchIfNeeded may block on the network, and any failure, such as a missing image file,
     * yields an empty string.
     */
    public static String getMarkerURL(ParseUser user, boolean isLive) {
        try {
            if (user.has(User.CURRENT_VEHICLE)) {
                return user.getParseObject(User.CURRENT_VEHICLE).fetchIfNeeded().getParseFile("image").getUrl();
            } else {
                return user.getParseFile(User.PROFILE_IMAGE).getUrl();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Unlike the two-argument overload, uses the vehicle image only when is_driving is also true;
     * otherwise it uses the profile image. Failures yield an empty string.
     */
    public static String getMarkerURL(ParseUser user) {
        try {
            if (user.has(User.CURRENT_VEHICLE) && user.getBoolean(User.DRIVING)) {
                return user.getParseObject(User.CURRENT_VEHICLE).fetchIfNeeded().getParseFile("image").getUrl();
            } else {
                return user.getParseFile(User.PROFILE_IMAGE).getUrl();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns a fresh empty list when no interests were loaded, without storing it in the field.
     */
    private List<Integer> getInterests() {
        if (interests == null)
            return new ArrayList<>();
        return interests;

    }

    /**
     * Maps each stored interest index to its label in CarMeetsApp.getDefaultInterests(), and an
     * index that fails becomes "N/A". Example: interests [0, 7] against a five-label array give
     * [label 0, "N/A"].
     */
    public String[] getInterestStrings() {
        List<Integer> i = getInterests();
        String[] ind = CarMeetsApp.getDefaultInterests();
        String[] out = new String[i.size()];
        for (int n = 0; n < i.size(); n++) {
            try {
                out[n] = ind[i.get(n)];
            } catch (Exception e) {
                out[n] = "N/A";
            }
        }
        return out;
    }

    /**
     * Looks for this user's object id in the API's blocked id collection; returns false when no
     * parse user is held.
     */
    public boolean isBlocked() {
        if (parseUser != null)
            return CarMeetsAPI.getInstance().getBlockedUserIds().contains(parseUser.getObjectId());
        return false;
    }

    /**
     * Compares object ids. Any null along the way (no signed-in user, a null argument or a null
     * parseUser) is caught and yields false.
     */
    public static boolean isMe(User user) {
        try {
            return me().getObjectId().equals(user.parseUser.getObjectId());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns an empty string when nobody is signed in.
     */
    public static String getId() {
        if (me() != null)
            return me().getObjectId();
        return "";
    }

    /**
     * Substring match, so any membership value containing "nitro" counts; the match is
     * case-sensitive.
     */
    public boolean isNitroMember() {
        return membership != null && membership.contains("nitro");
    }


    /**
     * Returns false when signed out, since the null dereference is caught, and also when the live
     * column is absent.
     */
    public static boolean isLive() {
        try {
            return me().getBoolean(User.LIVE);
        } catch (Exception e) {
            return false;
        }
    }

    public static void setLive(boolean live) {
        setLive(live, null);
    }

    /**
     * Writes only when the requested state differs from isLive(); otherwise it just calls the
     * callback with null. Going offline also sets is_driving to false, so isDriving() cannot stay
     * true. The LiveEvent and analytics fire right away, before the background save completes.
     */
    public static void setLive(boolean live, SaveCallback callback) {
        if (isLive() != live) {
            me().put(User.LIVE, live);
            if (!live)
                me().put(User.DRIVING, false);
            me().saveInBackground(e -> {
                if (callback != null)
                    callback.done(e);
            });
            EventBus.getDefault().post(new LiveEvent());

            if (live) {
                CarMeetsApp.getInstance().logAnalyticsEvent("go_live");
            }
        } else if (callback != null)
            callback.done(null);
    }

    /**
     * Requires both live and is_driving. Because && short-circuits, the isLive() check also keeps
     * a signed-out user from being dereferenced.
     */
    public static boolean isDriving() {
        return isLive() && me().getBoolean(User.DRIVING);
    }

    public static void setDriving(boolean drive) {
        setDriving(drive, null);
    }

    /**
     * Proceeds when the driving state differs or the user is not live. It removes both the
     * is_driving and live columns rather than setting them, so afterwards isLive() and isDriving()
     * read false. Posts a DriveEvent, and logs go_drive when drive is true.
     */
    public static void setPrivateDriving(boolean drive, SaveCallback callback) {
        if (isDriving() != drive || !isLive()) {
            me().remove(User.DRIVING);
            me().remove(User.LIVE);
            me().saveInBackground(e -> {
                if (callback != null)
                    callback.done(e);
            });
            EventBus.getDefault().post(new DriveEvent());
            if (drive)
                CarMeetsApp.getInstance().logAnalyticsEvent("go_drive");
        } else if (callback != null)
            callback.done(null);
    }

    /**
     * Also writes when the user is not live, even if drive already matches; for example,
     * setDriving(false) on an offline user still saves is_driving=false. Starting to drive forces
     * live to true, while stopping leaves live unchanged. No event is posted here.
     */
    public static void setDriving(boolean drive, SaveCallback callback) {
        if (isDriving() != drive || !isLive()) {
            me().put(User.DRIVING, drive);
            if (drive)
                me().put(User.LIVE, true);
            me().saveInBackground(e -> {
                if (callback != null)
                    callback.done(e);
            });
            if (drive) {
                CarMeetsApp.getInstance().logAnalyticsEvent("go_drive");
            }

        } else if (callback != null)
            callback.done(null);
    }

    /**
     * Saves in the background with no callback, so failures go unreported.
     */
    public static void saveLastLocation(ParseGeoPoint point) {
        me().put(User.LAST_LOCATION, point);
        me().saveInBackground();
    }

    /**
     * Compares the untrimmed input with the stored status but stores the trimmed text. For
     * example, "fast " differs from a stored "fast", so "fast" is saved again.
     */
    public static void saveStatus(String status) {
        if (!status.equals(getStatus())) {
            me().put(User.DRIVING_STATUS, status.trim());
            me().saveInBackground();
        }
    }

    /**
     * Returns an empty string when no status column exists.
     */
    public static String getStatus() {
        if (me().has(User.DRIVING_STATUS))
            return me().getString(User.DRIVING_STATUS);
        else return "";
    }

    /**
     * The analytics event is logged inside the save callback, after the save finishes, whether or
     * not it failed.
     */
    public static void setVehicle(Vehicle vehicle, SaveCallback callback) {
        me().put(User.CURRENT_VEHICLE, vehicle.parseObject);
        me().saveInBackground(e -> {
            if (callback != null)
                callback.done(e);
            CarMeetsApp.getInstance().logAnalyticsEvent("set_driving_vehicle");
        });
    }

    /**
     * Returns false when signed out or when the administrator column is missing.
     */
    public static boolean isAdmin() {
        if (me() == null)
            return false;
        return me().getBoolean(ADMIN);
    }

    /**
     * Only for signed-in admins; others see no dialog. On confirm, it calls the verifyUser cloud
     * function with this user's object id and the entered code, then toasts the outcome.
     */
    public void verify(Activity activity) {
        if (User.isAdmin()) {
            final EditText t = new EditText(activity);
            t.setHint("Secret key...");
            new android.app.AlertDialog.Builder(activity)
                    .setTitle("CONFIRM")
                    .setPositiveButton("CONFIRM", (dialog, which) -> {
                        Map<String, String> params = new HashMap<>();
                        params.put("userId", parseUser.getObjectId());
                        params.put("verificationCode", t.getText().toString());
                        ParseCloud.callFunctionInBackground("verifyUser", params,
                                (object, e) -> {
                                    if (e == null)
                                        Toast.makeText(activity, "Verified user", Toast.LENGTH_SHORT).show();
                                    else
                                        Toast.makeText(activity, "Failed to verify user", Toast.LENGTH_SHORT).show();
                                });
                    })
                    .setNegativeButton("Cancel", (dialog, which) -> {
                    })
                    .setView(t)
                    .create().show();
        }

    }

    /**
     * Returns the signed-in user's interests, or an empty list when the column is missing.
     */
    public static List<Integer> myInterests() {
        List<Integer> interests = User.me().getList(User.INTERESTS);
        if (interests == null)
            interests = new ArrayList<>();
        return interests;
    }

    /**
     * Parses the config as newline-separated "key value" lines, and each key whose column
     * verifyNonEmpty accepts adds its integer value. Example: "bio 20\nhandle 30" with only a bio
     * set gives 20. Returns 0 when the config is empty or nobody is signed in. A line without a
     * space-separated integer throws.
     */
    public static int getCompletionPercentage() {
        String completion = CMConfig.CONFIG_COMPLETION;
        int total = 0;
        if (!completion.isEmpty()) {
            String[] points = completion.split("\n");
            for (String point : points) {
                String[] split = point.split(" ");
                String key = split[0];
                int value = Integer.parseInt(split[1]);
                if (User.me() != null && verifyNonEmpty(key)) {
                    Logger.d("Completion> User has " + key + " which adds " + value + "%");
                    total += value;
                }
            }
        }
        return total;
    }

    /**
     * Strings and lists count only when non-empty; any other value counts when present, so a
     * stored false or 0 still counts.
     */
    public static boolean verifyNonEmpty(String key) {
        Object o = User.me().get(key);
        if (o instanceof String) {
            return !o.toString().isEmpty();
        } else if (o instanceof List) {
            return !((List) o).isEmpty();
        } else {
            return o != null;
        }
    }

    /**
     * Runs a synchronous query for the signed-in user's UserStatus row, blocking the calling
     * thread. When the query fails or finds nothing, it returns the last stage held in the static
     * field. The stored value is read with getInt.
     */
    public static float getOnboardingStage() {
        ParseQuery query = ParseQuery.getQuery("UserStatus");
        query.whereEqualTo("user", User.me());
        ParseObject o = null;
        try {
            o = query.getFirst();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (o != null)
            onBoardingStage = o.getInt("on_boarding_stage");
        return onBoardingStage;
    }

    /**
     * Updates the static field at once, then writes the stage to the user's existing UserStatus
     * row in the background. If the lookup fails, nothing is written or created.
     */
    public static void setOnboardingStage(float stage) {
        onBoardingStage = stage;
        ParseQuery query = ParseQuery.getQuery("UserStatus");
        query.whereEqualTo("user", User.me());
        query.getFirstInBackground((GetCallback<ParseObject>) (object, e) -> {
            if (e == null) {
                object.put("on_boarding_stage", stage);
                object.saveInBackground();
            }
        });
    }

    /**
     * Prefers the object held in UserCache for this id, and reuses it as is without refetching. On
     * a miss, it fetches synchronously if the data is not yet available, then caches it. A failed
     * fetch is printed, and parseUser stays as given and uncached.
     */
    private void loadFromCache() {
        ParseUser user = UserCache.getInstance().getUser(parseUser.getObjectId());
        if (user == null) {
            try {
                parseUser.fetchIfNeeded();
                UserCache.getInstance().storeToUserCache(parseUser);
                Logger.d("User loaded from Parse");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            parseUser = user;
            Logger.d("User loaded from cache");
        }
    }

    /**
     * Copies each present column into its field. membership and membershipLevel are read without a
     * has() check, so a missing column gives null and 0.
     */
    private void load() {
        if (parseUser.has(PROFILE_IMAGE))
            profileImage = parseUser.getParseFile(PROFILE_IMAGE);
        if (parseUser.has(LAST_LOCATION))
            lastLocation = parseUser.getParseGeoPoint(LAST_LOCATION);
        if (parseUser.has(IS_VERIFIED))
            isVerified = parseUser.getBoolean(IS_VERIFIED);
        if (parseUser.has(GENDER))
            gender = parseUser.getString(GENDER);
        if (parseUser.has(PLATFORM))
            platform = parseUser.getString(PLATFORM);
        if (parseUser.has(NAME))
            name = parseUser.getString(NAME);
        if (name == null)
            name = "Unknown";
        if (parseUser.has(BIRTHDAY))
            birthday = parseUser.getInt(BIRTHDAY);
        if (parseUser.has(XP))
            xp = parseUser.getInt(XP);
        if (parseUser.has(HANDLE))
            handle = parseUser.getString(HANDLE);
        if (parseUser.has(BIO))
            bio = parseUser.getString(BIO);
        if (parseUser.has(INSTAGRAM))
            instagram = parseUser.getString(INSTAGRAM);
        if (parseUser.has(YOUTUBE))
            youtube = parseUser.getString(YOUTUBE);
        if (parseUser.has(TIKTOK))
            tiktok = parseUser.getString(TIKTOK);
        if (parseUser.has(COVER))
            cover = parseUser.getInt(COVER);
        if (parseUser.has(COVER_PHOTO))
            coverImage = parseUser.getParseFile(COVER_PHOTO);
        if (parseUser.has(COVER_MEDIA))
            coverMedia = parseUser.getJSONObject(COVER_MEDIA);
        if (parseUser.has("email"))
            email = parseUser.getEmail();
        if (parseUser.has("phone"))
            phone = parseUser.getString("phone");
        if (parseUser.has(ADMIN))
            admin = parseUser.getBoolean(ADMIN);
        if (parseUser.has(PRO))
            pro = parseUser.getBoolean(PRO);
        if (parseUser.has(FOLLOWERS))
            followers = parseUser.getInt(FOLLOWERS);
        if (parseUser.has(FOLLOWING))
            following = parseUser.getInt(FOLLOWING);
        if (parseUser.has(FULL_NAME))
            fullName = parseUser.getBoolean(FULL_NAME);
        if (parseUser.has(LOCATION_NAME))
            locationName = parseUser.getString(LOCATION_NAME);
        if (parseUser.has(INTERESTS))
            interests = parseUser.getList(INTERESTS);
        if (parseUser.has(POST_COUNT))
            postCount = parseUser.getInt(POST_COUNT);
        if (parseUser.has(HAS_VEHICLE))
            hasVehicle = parseUser.getBoolean(HAS_VEHICLE);
        // Keeps both the raw business object and a Business wrapper around it.
        if (parseUser.has(BUSINESS)) {
            businessObject = parseUser.getParseObject(BUSINESS);
            business = new Business(businessObject);
        }
        if (parseUser.has(EMBLEM)) {
            this.emblem = new Emblem(parseUser.getParseObject(EMBLEM));
        }

        membership = parseUser.getString(MEMBERSHIP);
        membershipLevel = parseUser.getInt(MEMBERSHIP_LEVEL);

    }

}
