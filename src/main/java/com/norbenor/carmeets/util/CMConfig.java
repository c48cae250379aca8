/*
 * Holds app-wide settings from the Parse remote config as static fields. The initializers give the
 * values used before update runs. update then overwrites every field from the fetched ParseConfig,
 * passing a fallback where one is given. It then hands the tutorials object to CarMeetsApp and
 * posts ConfigEvent so subscribers read the new values.
 */
package com.norbenor.carmeets.util;

import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.ConfigEvent;
import com.parse.ParseConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class CMConfig {
    public static int CONFIG_MIN_ZOOM = 8;
    public static String CONFIG_DEFAULT_CITIES = "";
    public static String CONFIG_MAKES = "";
    public static String CONFIG_CLUB_CATEGORIES = "";
    public static boolean CONFIG_LOC_FILTER;
    public static boolean CONFIG_RELEVANCY_CLUB = true;
    public static boolean CONFIG_RELEVANCY_FEED = true;
    public static String CONFIG_UPDATES = "";
    public static int CONFIG_FEED_DISCOVER_LIMIT_CLUBS = 10;
    public static int CONFIG_FEED_DISCOVER_LIMIT_USERS = 50;
    public static String CONFIG_EXTRA_PROFANITY = "";
    public static double CONFIG_ASPECT_RATIO = 1.667;
    public static int CONFIG_CACHE_AGE = 10 * 60 * 1000; // 10 minutes
    public static String CONFIG_COMPLETION = "";
    public static boolean CONFIG_DEALS;
    public static int CONFIG_VIDEO_MAX_LENGTH = 6000000;
    public static boolean CONFIG_VIDEO;
    public static JSONObject configAnnouncementBanner;
    public static String CONFIG_QR_BUY_LINK = "";
    public static String CONFIG_QR_DISCOUNT_STRING = "";
    public static String CONFIG_QR_DISCOUNT_CODE = "";
    public static JSONArray CONFIG_TROPHY_SORT;
    public static boolean CONFIG_TROPHY;
    public static double CONFIG_FEED_OMIT_AREA;
    public static int CONFIG_FEED_OMIT_MILLISECONDS;
    public static int CONFIG_FEED_OMIT_SECONDS;
    public static boolean ENTERPRISE_ENABLE = false;
    public static int PROMOTE_GLOBAL_REACH_MULTIPLIER;
    public static int PROMOTE_REACH_MULTIPLIER;
    public static double FOLLOW_TAGS_POPUP_FREQUENCY = 1;
    public static JSONArray TROPHY_EMBLEMS;
    public static JSONObject FAN;
    public static JSONObject MAKE_MODEL_SELECTION;
    public static JSONObject TUTORIALS;
    public static JSONObject QUESTION_DATA;
    public static JSONObject DISCOUNTS_CODES;
    public static JSONObject IN_APP_PURCHASES;
    public static JSONObject EVENT;
    public static JSONObject SHOPIFY;
    public static JSONObject POSTING;
    public static List<String> CONFIG_DISCOVER_DEALS;
    public static JSONObject MEDIA_ASPECT_RATIOS;
    public static JSONObject FEED;
    public static JSONObject URLS;

    public static void update(ParseConfig config) {
        // Each read that has a second argument falls back to that value when the key is missing;
        // for example, with no MIN_ZOOM key the field becomes 8.
        CONFIG_MIN_ZOOM = config.getInt("MIN_ZOOM", 8);
        CONFIG_DEFAULT_CITIES = config.getString("DEFAULT_CITIES", "");
        CONFIG_MAKES = config.getString("MAKES", "");
        CONFIG_CLUB_CATEGORIES = config.getString("CLUB_CATEGORIES", "");
        // CONFIG_LOC_FILTER, CONFIG_DEALS and CONFIG_TROPHY are false both before update and when
        // their key is missing. CONFIG_VIDEO is also false before update, but it becomes true when
        // its key is missing.
        CONFIG_LOC_FILTER = config.getBoolean("LOCATION_FILTER", false);
        CONFIG_RELEVANCY_CLUB = config.getBoolean("RELEVANCY_CLUB", true);
        CONFIG_RELEVANCY_FEED = config.getBoolean("RELEVANCY_FEED", true);
        CONFIG_UPDATES = config.getString("UPDATES", "");
        CONFIG_FEED_DISCOVER_LIMIT_CLUBS = config.getInt("FEED_DISCOVER_LIMIT_CLUBS", 10);
        CONFIG_FEED_DISCOVER_LIMIT_USERS = config.getInt("FEED_DISCOVER_LIMIT_USERS", 50);
        CONFIG_EXTRA_PROFANITY = config.getString("EXTRA_PROFANITY", "");
        CONFIG_ASPECT_RATIO = config.getDouble("FEED_ASPECT_RATIO", 1.667);
        // The fallback 10 * 60 * 1000 is 600000 milliseconds, the same as the initializer.
        CONFIG_CACHE_AGE = config.getInt("CACHE_AGE", 10 * 60 * 1000);
        CONFIG_COMPLETION = config.getString("COMPLETION", "");
        CONFIG_DEALS = config.getBoolean("DEALS", false);
        // Reads without a fallback, like this list and the JSON and QR string keys below, take the
        // library's own result for a missing key instead of the initializer values above.
        CONFIG_DISCOVER_DEALS = config.getList("DISCOVER_DEALS");
        CONFIG_VIDEO_MAX_LENGTH = config.getInt("VIDEO_MAX_LENGTH", 60000);
        CONFIG_VIDEO = config.getBoolean("VIDEO", true);
        configAnnouncementBanner = config.getJSONObject("ANNOUNCEMENT_BANNER");
        CONFIG_QR_BUY_LINK = config.getString("QR_BUY_LINK");
        CONFIG_QR_DISCOUNT_STRING = config.getString("QR_DISCOUNT_STRING");
        CONFIG_QR_DISCOUNT_CODE = config.getString("QR_DISCOUNT_CODE");
        CONFIG_TROPHY =  config.getBoolean("TROPHY", false);
        CONFIG_TROPHY_SORT = config.getJSONArray("TROPHY_SORT");
        CONFIG_FEED_OMIT_SECONDS = config.getInt("FEED_OMIT_SECONDS", 2);
        CONFIG_FEED_OMIT_MILLISECONDS = config.getInt("FEED_OMIT_MILLISECONDS", 500);
        CONFIG_FEED_OMIT_AREA = config.getDouble("FEED_OMIT_AREA", 0.60);

        ENTERPRISE_ENABLE = config.getBoolean("ENTERPRISE_ENABLE", false);
        // Both reach multipliers fall back to 200 when their key is missing, but they hold 0 until
        // update first runs, since they have no initializer.
        PROMOTE_GLOBAL_REACH_MULTIPLIER = config.getInt("PROMOTE_GLOBAL_REACH_MULTIPLIER", 200);
        PROMOTE_REACH_MULTIPLIER = config.getInt("PROMOTE_REACH_MULTIPLIER", 200);
        FOLLOW_TAGS_POPUP_FREQUENCY = config.getDouble("FOLLOW_TAGS_POPUP_FREQUENCY", 1);
        TROPHY_EMBLEMS = config.getJSONArray("TROPHY_EMBLEMS");
        FAN = config.getJSONObject("FAN");
        MAKE_MODEL_SELECTION = config.getJSONObject("MAKE_MODEL_SELECTION");
        TUTORIALS = config.getJSONObject("TUTORIALS");
        QUESTION_DATA = config.getJSONObject("QUESTION_DATA");
        DISCOUNTS_CODES = config.getJSONObject("DISCOUNTS_CODES");
        IN_APP_PURCHASES = config.getJSONObject("IN_APP_PURCHASES");
        EVENT = config.getJSONObject("EVENT");
        SHOPIFY = config.getJSONObject("SHOPIFY");
        POSTING = config.getJSONObject("POSTING");
        MEDIA_ASPECT_RATIOS = config.getJSONObject("MEDIA_ASPECT_RATIOS");
        FEED = config.getJSONObject("FEED");
        URLS = config.getJSONObject("URLS");

        // Runs after every field is assigned, so the app receives the TUTORIALS value that was
        // just read.
        CarMeetsApp.getInstance().updateTutorials(TUTORIALS);

        // Posted last, so a subscriber sees every field already updated.
        EventBus.getDefault().post(new ConfigEvent());
    }
}
