/*
 * Acts as the app's single gateway to its Parse backend. It builds parameter maps for paging,
 * search terms and the device location, calls Parse Cloud functions or runs ParseQuery lookups
 * directly, and turns the returned ParseObjects into model objects through ConversionUtils and
 * typed callbacks. Cloud calls that return ParseObject lists go through callCloudFunction, or
 * callCloudFunctionSync for the one blocking call; both log each request and start a Firebase
 * Performance trace. The singleton also caches the current user's garage, chat threads, club
 * memberships, followed users and blocked user ids. Blocked ids are loaded from SharedPreferences
 * at construction, rebuilt by refreshBlocks, and used by isBlocked to filter feeds, notifications,
 * comments and chat threads. clear resets every cache and flag.
 */
package com.norbenor.carmeets.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.ProfileUpdatedEvent;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.ActionCallback;
import com.norbenor.carmeets.util.Attendance;
import com.norbenor.carmeets.util.AttendanceCallback;
import com.norbenor.carmeets.util.Block;
import com.norbenor.carmeets.util.Business;
import com.norbenor.carmeets.util.BusinessCallback;
import com.norbenor.carmeets.util.Car2DbGeneration;
import com.norbenor.carmeets.util.Car2DbGenerationCallback;
import com.norbenor.carmeets.util.Car2DbMake;
import com.norbenor.carmeets.util.Car2DbMakeCallback;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Car2DbModelCallback;
import com.norbenor.carmeets.util.Car2DbSerie;
import com.norbenor.carmeets.util.Car2DbSerieCallback;
import com.norbenor.carmeets.util.Car2DbTrim;
import com.norbenor.carmeets.util.Car2DbTrimCallback;
import com.norbenor.carmeets.util.ChatThread;
import com.norbenor.carmeets.util.ChatThreadCallback;
import com.norbenor.carmeets.util.Club;
import com.norbenor.carmeets.util.ClubMembership;
import com.norbenor.carmeets.util.ClubMembershipCallback;
import com.norbenor.carmeets.util.Comment;
import com.norbenor.carmeets.util.CommentCallback;
import com.norbenor.carmeets.util.CommentDatabase;
import com.norbenor.carmeets.util.ConversionUtils;
import com.norbenor.carmeets.util.DiscoverTagsCallback;
import com.norbenor.carmeets.util.Emblem;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.EventCallback;
import com.norbenor.carmeets.util.Like;
import com.norbenor.carmeets.util.LikeDatabase;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.MarketImagesCallback;
import com.norbenor.carmeets.util.Notification;
import com.norbenor.carmeets.util.NotificationCallback;
import com.norbenor.carmeets.util.PeopleCallback;
import com.norbenor.carmeets.util.Pin;
import com.norbenor.carmeets.util.PinCallback;
import com.norbenor.carmeets.util.Promotion;
import com.norbenor.carmeets.util.PromotionCallback;
import com.norbenor.carmeets.util.RefreshCallback;
import com.norbenor.carmeets.util.RelatedFeedCallback;
import com.norbenor.carmeets.util.SearchVehiclesForSaleCallback;
import com.norbenor.carmeets.util.TagCallback;
import com.norbenor.carmeets.util.Tags;
import com.norbenor.carmeets.util.TagsCallback;
import com.norbenor.carmeets.util.TagsTracking;
import com.norbenor.carmeets.util.TagsTrackingCallback;
import com.norbenor.carmeets.util.TiresAddict;
import com.norbenor.carmeets.util.TiresAddictCallback;
import com.norbenor.carmeets.util.Trophy;
import com.norbenor.carmeets.util.TrophyCallback;
import com.norbenor.carmeets.util.User;
import com.norbenor.carmeets.util.Vehicle;
import com.norbenor.carmeets.util.VehicleCallback;
import com.norbenor.carmeets.util.VehicleFilter;
import com.norbenor.carmeets.util.VehiclesForSale;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach this class only through getInstance. The getters return the live cached
 * collections, not copies, so changes a caller makes to those lists or sets change the shared
 * cache.
 */
@SuppressWarnings({"unchecked", "UnusedReturnValue"})
public class CarMeetsAPI {
    // Created on the first getInstance call and kept for the life of the process.
    private static CarMeetsAPI sInstance;

    // When true, the next refreshClubMemberships call queries the server. A successful load sets
    // it false and clear sets it back to true. Because the field is public and static, other
    // classes can also set it true to force a reload.
    public static boolean sRefreshClubMemberships = true;
    // Holds the application instance. It is used only as the Context for Toast messages.
    private Context context;
    // Stores the blocked user ids under the "blocked" key so they survive a restart of the
    // process.
    private SharedPreferences mPreferences;
    // Holds the current user's vehicles. addGarage keeps one entry per id and sortGarage orders
    // the list. Entries are only added by refreshGarage, and only clear removes them.
    private ArrayList<Vehicle> mGarage;
    // Emptied and refilled in place on each successful refreshThreads, so references handed out
    // earlier stay valid.
    private ArrayList<ChatThread> mChatThreads;
    // Filled by refreshClubMemberships with only those memberships whose club and club object are
    // present.
    private ArrayList<ClubMembership> mClubMemberships;
    // Holds the people the current user follows, newest updatedAt first, as loaded by
    // refreshFollowing.
    private ArrayList<ParseUser> mFollowingUsers;
    // Holds the object ids that isBlocked checks. It is seeded from preferences, rebuilt by
    // refreshBlocks and extended by addBlockedUser.
    private Set<String> mBlockedUserIds;
    // Becomes true once refreshFollowing has finished, whether it succeeded or failed, so callers
    // can tell an empty result from one that has not arrived yet.
    private boolean mQueriedFollowing = false;
    // Set true when the current user is the blocking side of a Block, or when addBlockedUser runs.
    // Only clear sets it back to false.
    private boolean mHasBlockedUsers;

    private CarMeetsAPI() {
        context = CarMeetsApp.getInstance();
        mPreferences = CarMeetsApp.getInstance().getPreferences();
        // The stored set is copied into a new HashSet because the set that SharedPreferences
        // returns must not be modified, and this set is later cleared and added to. An empty
        // default gives an empty cache on first run.
        mBlockedUserIds = new HashSet<>(mPreferences.getStringSet("blocked", new HashSet<>()));
        mGarage = new ArrayList<>();
        mChatThreads = new ArrayList<>();
        mClubMemberships = new ArrayList<>();
        mFollowingUsers = new ArrayList<>();
    }

    // Creates the instance lazily on first use. The constructor reads preferences from
    // CarMeetsApp.getInstance(), so this must not be called before the application object exists.
    public static CarMeetsAPI getInstance() {
        if (sInstance == null) {
            sInstance = new CarMeetsAPI();
        }
        return sInstance;
    }

    // Compares two strings by UTF-16 char value in the same way as String.compareTo. It returns
    // the difference of the first chars that differ, or else the difference in length. For
    // example, "abc" against "abd" gives 'c' - 'd' = -1, and "ab" against "abc" gives 2 - 3 = -1.
    // A null argument throws NullPointerException at length().
    public static int stringCompare(String str1, String str2) {

        int l1 = str1.length();
        int l2 = str2.length();
        int lim = Math.min(l1, l2);
        int k = 0;

        while (k < lim) {
            char c1 = str1.charAt(k);
            char c2 = str2.charAt(k);
            if (c1 != c2) {
                return c1 - c2;
            }
            k++;
        }
        // Reached only when one string is a prefix of the other, or both are equal; equal strings
        // give 0.
        return l1 - l2;
    }

    // Every ParseObject-list cloud request goes through here. It logs the request, times it with a
    // Firebase Performance trace and a wall-clock timer, logs either the result size or the error
    // code, then forwards the unchanged (objects, e) pair. The callback may be null for calls
    // whose result is not needed, such as sendInventoryNotification.
    private void callCloudFunction(String trace, String function, Map<String, Object> params, CarMeetsCallback callback) {
        Logger.d("CarMeets API Request: " + function + " -> " + params.toString());
        Trace myTrace = FirebasePerformance.getInstance().newTrace(trace);
        long startTime = System.currentTimeMillis();
        myTrace.start();
        // The cast to CarMeetsCallback fixes the generic result type as ArrayList<ParseObject>, so
        // Parse delivers the response as a typed list.
        ParseCloud.callFunctionInBackground(function, params, (CarMeetsCallback) (objects, e) -> {
            myTrace.stop();
            // The duration is measured by hand because the trace is reported to Firebase and is
            // not readable here; the log needs the number.
            long duration = System.currentTimeMillis() - startTime;
            // If a call succeeds with a null result, neither branch logs anything, but the
            // callback still receives (null, null).
            if (objects != null) {
                Logger.d("CarMeets API Response: " + function + " -> " + objects.size() + " objects | took " + duration + "ms");
            } else if (e != null) {
                Logger.e("CarMeets API Response: " + function + " ->  ERROR | took " + duration + "ms | code: " + e.getCode() + " | " + e.getMessage());
                e.printStackTrace();
            }
            // The callback is invoked on both success and failure. Checking e is the caller's job.
            if (callback != null) {
                callback.done(objects, e);
            }
        });
    }

    // A blocking twin of callCloudFunction. ParseCloud.callFunction holds the calling thread until
    // the function returns. The callback must be non-null here, and only ParseException is caught
    // and passed on as the error argument.
    private void callCloudFunctionSync(String trace, String function, Map<String, Object> params, CarMeetsCallback callback) {
        Logger.d("CarMeets API Request: " + function + " -> " + params.toString());
        FirebasePerformance.getInstance().newTrace(trace).start();
        try {
            ArrayList<ParseObject> objects = ParseCloud.callFunction(function, params);
            callback.done(objects, null);
        } catch (ParseException e) {
            e.printStackTrace();
            callback.done(null, e);
        }
    }

    // The three public overloads each fill exactly one of the user, event or vehicle targets of
    // the private refreshAlbum.
    public void refreshAlbum(User user, int skip, ActionCallback callback) {
        refreshAlbum(user.parseUser, null, null, skip, callback);
    }

    public void refreshAlbum(Vehicle vehicle, int skip, ActionCallback callback) {
        refreshAlbum(null, null, vehicle, skip, callback);
    }

    public void refreshAlbum(Event event, int skip, ActionCallback callback) {
        refreshAlbum(null, event, null, skip, callback);
    }

    // Loads 50 album actions per page starting at skip. It tags the request with a match type and
    // the target's objectId, records each raw object's likes in LikeDatabase, converts the objects
    // in the background, and drops actions with no user or a blocked user. If more than one target
    // were non-null, the later puts would overwrite the earlier ones, so user wins over vehicle,
    // which wins over event. The public overloads never pass more than one.
    private void refreshAlbum(ParseUser user, Event event, Vehicle vehicle, int skip, ActionCallback callback) {
        Logger.d("Loading album: skip = " + skip);
        HashMap<String, Object> params = pagingParams(50, skip);
        if (event != null) {
            params.put("match", "Events");
            params.put("objectId", event.getId());
        }
        if (vehicle != null) {
            params.put("match", "Vehicles");
            params.put("objectId", vehicle.getId());
        }
        if (user != null) {
            params.put("match", "User");
            params.put("objectId", user.getObjectId());
        }
        // On failure it logs to Crashlytics, shows a Toast and calls onFailure. On success the
        // callback receives the filtered list.
        callCloudFunction("Album", "getAlbum", params, (objects, e) -> {
            if (e == null) {
                // Like state is read from the raw ParseObjects before they are wrapped into Action
                // objects.
                for (ParseObject object : objects) {
                    LikeDatabase.getInstance().setLikes(object);
                }
                ConversionUtils.ConverseInBackground(objects, Action::new, actions -> {
                    // After a removal, i is stepped back so the element that slid into slot i is
                    // checked next. For example, with [A, B, C] and B blocked at i = 1, B is
                    // removed, i goes back to 0, and the loop's increment lands on C at index 1.
                    for (int i = 0; i < actions.size(); i++) {
                        Action action = actions.get(i);
                        if (action.user == null || isBlocked(action.user)) {
                            actions.remove(action);
                            i--;
                        }
                    }
                    callback.onSuccess(actions);
                });
            } else {
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
                Toast.makeText(context, "Failed to load data", Toast.LENGTH_SHORT).show();
                callback.onFailure(e);
            }
        });
    }

    // Loads 20 notifications per page. Notifications from blocked users are removed; a
    // notification with a null user is kept, because isBlocked(null) returns false.
    public void refreshNotifications(int skip, NotificationCallback callback) {
        HashMap<String, Object> params = pagingParams(20, skip);
        callCloudFunction("Notifications", "refreshNotifications", params, (objects, e) -> {
            if (e == null) {
                ConversionUtils.ConverseInBackground(objects, Notification::new, notifications -> {
                    for (int i = 0; i < notifications.size(); i++) {
                        Notification notification = notifications.get(i);
                        if (isBlocked(notification.user)) {
                            notifications.remove(notification);
                            i--;
                        }
                    }
                    callback.onSuccess(notifications);
                });
            } else {
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
                Toast.makeText(context, "Failed to load data", Toast.LENGTH_SHORT).show();
                callback.onFailure(e);
            }
        });
    }

    // Loads a tag's feed at 100 per page and removes actions that have no user or a blocked user,
    // using the same index-stepping loop as refreshAlbum.
    public void refreshTags(String tag, int skip, TagCallback callback) {
        HashMap<String, Object> params = pagingParams(100, skip);
        params.put("tag", tag);
        callCloudFunction("Tags", "getTaggedFeed", params, (objects, e) -> {
            if (e == null) {
                ConversionUtils.ConverseInBackground(objects, Action::new, tagFeed -> {
                    for (int i = 0; i < tagFeed.size(); i++) {
                        Action action = tagFeed.get(i);
                        if (action.user == null || isBlocked(action.user)) {
                            tagFeed.remove(action);
                            i--;
                        }
                    }
                    callback.onSuccess(tagFeed);
                });
            } else {
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
                Toast.makeText(context, "Failed to load data", Toast.LENGTH_SHORT).show();
                callback.onFailure(e);
            }
        });
    }

    // Loads the first 100 comments on the target and asks the server for tree ordering. Unlike the
    // feed methods, it converts the objects on the callback thread without ConversionUtils,
    // skipping null entries and comments from blocked users.
    public void refreshComments(String type, ParseObject targetObject, CommentCallback callback) {
        HashMap<String, Object> params = pagingParams(100, 0);
        params.put("type", type);
        params.put("objectId", targetObject.getObjectId());
        params.put("treeSort", true);
        callCloudFunction("Comments", "refreshComments", params, ((objects, e) -> {
            if (e == null) {
                // The stored count is the number of objects the server returned, taken before
                // blocked comments are filtered out, so it is at most 100.
                CommentDatabase.getInstance().setComments(targetObject.getObjectId(), objects.size());
                List<Comment> comments = new ArrayList<>();
                for (ParseObject object : objects) {
                    if (object != null) {
                        Comment comment = new Comment(object);
                        if (!isBlocked(comment.user)) {
                            comments.add(comment);
                        }
                    }
                }
                callback.onSuccess(comments);
            } else {
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
                Toast.makeText(context, "Failed to load comments", Toast.LENGTH_SHORT).show();
                callback.onFailure(e);
            }
        }));
    }

    // Fetches up to 1000 threads and rebuilds mChatThreads. A thread is kept only when it has both
    // a creator and a recipient and neither of them is blocked. On success the callback receives
    // the cached list itself. On error the cache is left unchanged. The callback may be null.
    public void refreshThreads(ChatThreadCallback callback) {
        HashMap<String, Object> params = pagingParams(1000, 0);
        callCloudFunction("Chat Threads", "refreshThreads", params, ((objects, e) -> {
            if (e != null) {
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
                Logger.e("Failed to get chat threads");
                if (callback != null) {
                    callback.onFailure(e);
                }
            } else {
                mChatThreads.clear();
                for (ParseObject object : objects) {
                    ChatThread chatThread = new ChatThread(object);
                    if (chatThread.creator != null && chatThread.recipient != null && !isBlocked(chatThread.creator) && !isBlocked(chatThread.recipient)) {
                        mChatThreads.add(chatThread);
                    }
                }
                if (callback != null) {
                    callback.onSuccess(mChatThreads);
                }
            }
        }));
    }

    // Returns the first 100 messages of the thread as raw ParseObjects, with no blocked-user
    // filtering.
    public void refreshChatMessages(String threadId, CarMeetsCallback callback) {
        HashMap<String, Object> params = pagingParams(100, 0);
        params.put("threadId", threadId);
        callCloudFunction("Chat Messages", "getThreadMessages", params, callback);
    }

    // Does nothing but call done when sRefreshClubMemberships is false, so repeated calls are
    // cheap after one success. Otherwise it loads up to 1000 memberships sorted by composite score
    // and replaces the cache. done is called on every path, including failure, and the callback
    // may be null.
    public void refreshClubMemberships(RefreshCallback callback) {
        if (!sRefreshClubMemberships) {
            if (callback != null) {
                callback.done();
            }
            return;
        }
        getMyClubMemberships(1000, 0, true, (objects, e) -> {
            if (e == null) {
                // The flag is lowered only on success, so after a failure the next call tries the
                // network again.
                sRefreshClubMemberships = false;
                mClubMemberships.clear();
                for (ParseObject object : objects) {
                    // A membership whose constructor throws is skipped, so one malformed row does
                    // not discard the rest.
                    try {
                        ClubMembership clubMembership = new ClubMembership(object);
                        if (clubMembership.club != null && clubMembership.club.parseObject != null) {
                            mClubMemberships.add(clubMembership);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(context, "Failed to load club memberships", Toast.LENGTH_SHORT).show();
            }
            if (callback != null) {
                callback.done();
            }
        });
    }

    // Sends no user id, unlike getUserMemberships. When scoreSort is true the request asks for
    // compositeScoreSort ordering.
    public void getMyClubMemberships(int size, int skip, boolean scoreSort, CarMeetsCallback callback) {
        HashMap<String, Object> params = pagingParams(size, skip);
        params.put("compositeScoreSort", scoreSort);
        callCloudFunction("Club Memberships", "getUserMemberships", params, callback);
    }

    public void getClubMembers(String clubId, int size, int skip, CarMeetsCallback callback) {
        HashMap<String, Object> params = pagingParams(size, skip);
        params.put("clubId", clubId);
        callCloudFunction("Club Members", "getClubMembers", params, callback);
    }

    public void getClubVehicles(String clubId, CarMeetsCallback callback) {
        HashMap<String, Object> params = pagingParams(100, 0);
        params.put("clubId", clubId);
        callCloudFunction("Club Vehicles", "getClubVehicles", params, callback);
    }

    // The cloud function returns a map, and callbackInt passes on its first value as the count, or
    // 0 if that value cannot be read.
    public void getClubVehicleCount(String clubId, FunctionCallback<Integer> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("clubId", clubId);
        ParseCloud.callFunctionInBackground("getClubVehiclesCount", params, (FunctionCallback<HashMap<String, Object>>) (hashMap, e) -> {
            callbackInt(callback, hashMap, e);
        });
    }

    // The filter key is sent only when sortBy is non-null; otherwise the server's default ordering
    // applies.
    public void getDiscoverClubs(int size, int skip, String sortBy, CarMeetsCallback callback) {
        HashMap<String, Object> params = pagingParams(size, skip);
        if (sortBy != null) {
            params.put("filter", sortBy);
        }
        callCloudFunction("Discover Clubs", "discoverClubs", params, callback);
    }

    // Fetches through getRecommended, and callbackUsers casts each returned object to ParseUser.
    public void getPopularUsers(int size, int skip, PeopleCallback callback) {
        getRecommended(size, skip, "Popular Users", "popularUsers", ((objects, e) -> {
            callbackUsers(callback, objects, e);
        }));
    }

    public void getRecommendedUsers(int size, int skip, PeopleCallback callback) {
        getRecommended(size, skip, "Recommended Users", "recommendedUsers", ((objects, e) -> {
            callbackUsers(callback, objects, e);
        }));
    }

    // Sends the app's current latitude and longitude, so getLocation() must return a non-null
    // location before this is called.
    public void getNearbyUsers(int size, int skip, PeopleCallback callback) {
        HashMap<String, Object> params = pagingParams(size, skip);
        params.put("lat", CarMeetsApp.getInstance().getLocation().getLatitude());
        params.put("lng", CarMeetsApp.getInstance().getLocation().getLongitude());
        callCloudFunction("NearbyUsers", "getNearbyUsers", params, (objects, e) -> {
            callbackUsers(callback, objects, e);
        });
    }

    public void getRecommendedClubs(int size, int skip, CarMeetsCallback callback) {
        getRecommended(size, skip, "Recommended Clubs", "recommendedClubs", callback);
    }

    // Sends offset as the paging skip, at 50 per page, and reuses the Pin key constants as
    // parameter names. If building or sending the request throws, for example on a null user, the
    // exception is printed and the callback is never called.
    public void getUserMemberships(ParseUser user, int sort, String role, int skip, int offset, ClubMembershipCallback callback) {
        try {
            HashMap<String, Object> params = pagingParams(50, offset);
            params.put(Pin.USER, user.getObjectId());
            params.put(Pin.SORT, sort);
            params.put(Pin.ROLE, role);
            callCloudFunction("Get User Membership", "getUserMemberships", params, ((objects, e) -> {
                callbackClubMembership(callback, objects, e);
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Uses a direct query instead of a cloud function. It returns up to 30 granted admin
    // memberships of the user, starting at skip, with the user pointer included so it is fetched
    // with them.
    public void getAdminClubs(ParseUser user, int skip, ClubMembershipCallback callback) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(ClubMembership.KEY);
        query.include(ClubMembership.USER);
        query.setLimit(30);
        query.setSkip(skip);
        query.whereEqualTo(ClubMembership.GRANTED, true);
        query.whereEqualTo(ClubMembership.USER, user);
        query.whereEqualTo(ClubMembership.ROLE, ClubMembership.ROLE_ADMIN);
        query.findInBackground(((objects, e) -> {
            callbackClubMembership(callback, objects, e);
        }));
    }

    // A skip of -1 sets no limit or skip at all, so the query returns one server-default-sized
    // batch. Any other skip pages 15 granted member-role memberships at a time.
    public void getMemberClubs(ParseUser user, int skip, ClubMembershipCallback callback) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(ClubMembership.KEY);
        query.include(ClubMembership.USER);
        if (skip != -1) {
            query.setLimit(15);
            query.setSkip(skip);
        }
        query.whereEqualTo(ClubMembership.GRANTED, true);
        query.whereEqualTo(ClubMembership.USER, user);
        query.whereEqualTo(ClubMembership.ROLE, ClubMembership.ROLE_MEMBER);
        query.findInBackground(((objects, e) -> {
            callbackClubMembership(callback, objects, e);
        }));
    }

    // Uses the shared recommendation path and converts the results to Vehicle objects in the
    // background.
    public void getRecommendedVehicles(int size, int skip, VehicleCallback callback) {
        getRecommended(size, skip, "Recommended Vehicles", "recommendedVehicles", ((objects, e) -> {
            callbackVehicles(callback, objects, e);
        }));
    }

    public void getDiscoverTags(int size, int skip, String userId, int actionCount, CarMeetsCallback callback) {
        HashMap<String, Object> params = pagingParams(size, skip);
        params.put("userId", userId);
        params.put("actionCount", actionCount);
        callCloudFunction("Discover Tags", "discoverTags", params, callback);
    }

    // All filter flags are sent as given. omitSkipped is sent under the omitDoNotShowSkipTags key.
    public void getTagsActions(List<String> tags, String userId, boolean omitFollowed, boolean omitSkipped, int actionCount, int size, int skip, CarMeetsCallback callback) {
        HashMap<String, Object> params = pagingParams(size, skip);
        params.put("tags", tags);
        params.put("userId", userId);
        params.put("omitFollowed", omitFollowed);
        params.put("omitDoNotShowSkipTags", omitSkipped);
        params.put("actionCount", actionCount);
        callCloudFunction("Get Tag Actions", "getTagsActions", params, callback);
    }

    // Shared by the recommendation methods that need only paging. logName doubles as the
    // performance trace name.
    private void getRecommended(int size, int skip, String logName, String function, CarMeetsCallback callback) {
        HashMap<String, Object> params = pagingParams(size, skip);
        callCloudFunction(logName, function, params, callback);
    }

    // Unlike the paged overload, this sends only sizePopular, with no paging and no location, but
    // uses the same cloud function and trace name.
    public void getNearbyUsers(int sizePopular, PeopleCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sizePopular", sizePopular);
        callCloudFunction("NearbyUsers", "getNearbyUsers", params, ((objects, e) -> {
            callbackUsers(callback, objects, e);
        }));
    }

    // Returns up to 100 users for the event's invite list, using the device location.
    public void getEventInviteUserList(String eventId, PeopleCallback callback) {
        HashMap<String, Object> params = pagingParams (100, 0);
        params.put("eventId", eventId);
        params.put("lat", CarMeetsApp.getInstance().getLocation().getLatitude());
        params.put("lng", CarMeetsApp.getInstance().getLocation().getLongitude());
        callCloudFunction("NearbyUsers", "getEventInviteUserList", params, ((objects, e) -> {
            callbackUsers(callback, objects, e);
        }));
    }

    // A null isLive or isDriving leaves that key out of the request. At most 10 users are
    // requested.
    public void getNearbyDriveUsers(Boolean isLive, Boolean isDriving, PeopleCallback callback) {
        HashMap<String, Object> params = pagingParams (10, 0);
        params.put("lat", CarMeetsApp.getInstance().getLocation().getLatitude());
        params.put("lng", CarMeetsApp.getInstance().getLocation().getLongitude());
        if (isLive != null) {
            params.put("isLive", isLive);
        }
        if (isDriving != null) {
            params.put("isDriving", isDriving);
        }
        callCloudFunction("NearbyDriveUsers", "getNearByDriveUsers", params, ((objects, e) -> {
            callbackUsers(callback, objects, e);
        }));
    }

    // Sends the device location together with the drive type and drive object id, and requests up
    // to 100 users.
    public void getNearbyDrivingStatusUsers(final String driveType, final String driveObjectId, PeopleCallback callback) {
        HashMap<String, Object> params = pagingParams(100, 0);
        params.put("lat", CarMeetsApp.getInstance().getLocation().getLatitude());
        params.put("lng", CarMeetsApp.getInstance().getLocation().getLongitude());
        params.put("driveType", driveType);
        params.put("driveObjectId", driveObjectId);
        callCloudFunction("NearbyDrivingStatusUsers", "getNearByDrivingStatusUsers", params, ((objects, e) -> {
            callbackUsers(callback, objects, e);
        }));
    }

    // Requests 20 follow records with no skip. Each Like with a person adds that person to
    // mFollowingUsers and records the Like in LikeDatabase as liked by me. The list is then
    // sorted, and mQueriedFollowing is set and done is called whether the request succeeded or
    // failed.
    public void refreshFollowing(RefreshCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("size", 20);
        callCloudFunction("Following", "refreshFollowing", params, ((objects, e) -> {
            if (e == null) {
                mFollowingUsers.clear();
                for (ParseObject object : objects) {
                    Like like = new Like(object);
                    if (like.person != null) {
                        mFollowingUsers.add(like.person);
                        LikeDatabase.getInstance().setLikedByMe(like.person.getObjectId(), like);
                    }
                }
                try {
                    // The comparator compares t1 to user, so the order is descending: someone
                    // updated more recently comes first. A failed comparison, such as one with a
                    // null updatedAt, is caught and printed.
                    Collections.sort(mFollowingUsers, (user, t1) -> t1.getUpdatedAt().compareTo(user.getUpdatedAt()));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                Toast.makeText(context, "Failed to load following users", Toast.LENGTH_SHORT).show();
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
            }
            mQueriedFollowing = true;
            if (callback != null) {
                callback.done();
            }
        }));
    }

    // Passes raw filter objects through to the caller, with at most 100 requested.
    public void refreshLocationFilters(CarMeetsCallback callback) {
        HashMap<String, Object> params = pagingParams(100, 0);
        callCloudFunction("Location Filters", "refreshLocationFilters", params, callback);
    }

    public void refreshVehicleFilters(CarMeetsCallback callback) {
        HashMap<String, Object> params = pagingParams(100, 0);
        callCloudFunction("Vehicle Filters", "refreshVehiclesFilters", params, callback);
    }

    // Fetches a page of vehicles for the filter and, before reporting success, caches which of
    // them the current user has liked. If the likes query fails, that is ignored and the vehicles
    // are still delivered. A conversion failure reaches callback.onFailure unchanged.
    public void refreshVehicles(VehicleFilter vehicleFilter, int size, int skip, VehicleCallback callback) {
        HashMap<String, Object> params = pagingParams(size, skip);
        params.put("vehicleFilterId", vehicleFilter.getId());
        callCloudFunction("Vehicles", "refreshVehicles", params, ((objects, e) -> {
            // Caches my likes for the fetched vehicles before handing them on
            VehicleCallback vehicleCallback = new VehicleCallback() {
                @Override
                public void onSuccess(List<Vehicle> vehicles) {
                    // The raw vehicle ParseObjects, not the converted Vehicle objects, are used as
                    // the pointer values for whereContainedIn.
                    ParseQuery<ParseObject> query = ParseQuery.getQuery(Like.KEY);
                    query.whereEqualTo(Like.USER, User.me());
                    query.whereContainedIn(Like.VEHICLE, objects);
                    query.findInBackground((likes, e1) -> {
                        if (e1 == null) {
                            for (ParseObject object : likes) {
                                Like like = new Like(object);
                                LikeDatabase.getInstance().setLikedByMe(like.vehicle.getObjectId(), like);
                            }
                            Logger.d("Caching my vehicle likes: " + likes.size());
                        }
                        callback.onSuccess(vehicles);
                    });
                }

                @Override
                public void onFailure(Exception e1) {
                    callback.onFailure(e1);
                }
            };
            callbackVehicles(vehicleCallback, objects, e);
        }));
    }

    // Starts from the first page.
    public void refreshGarage(ParseUser user, VehicleCallback callback) {
        refreshGarage(user, 0, callback);
    }

    // A null user returns at once without invoking the callback. Only when the user is the current
    // user is the garage cache updated. For each vehicle, likes are recorded, the owner is set to
    // me, and the vehicle is either cached or, if it has no image, deleted from the server. The
    // callback still receives every returned object converted, including the ones without images.
    public void refreshGarage(ParseUser user, int skip, VehicleCallback callback) {
        if (user == null) {
            return;
        }
        HashMap<String, Object> params = pagingParams(100, skip);
        params.put("userId", user.getObjectId());
        params.put("showSold", true);
        callCloudFunction("Garage", "getUserGarage", params, (objects, e) -> {
            // When e is set, objects may be null, so the cache loop is skipped and
            // callbackVehicles reports the error instead.
            if (e == null && User.me().hasSameId(user)) {
                for (ParseObject object : objects) {
                    LikeDatabase.getInstance().setLikes(object);
                    Vehicle vehicle = new Vehicle(object);
                    vehicle.owner = User.me();
                    if (vehicle.image != null) {
                        addGarage(vehicle);
                    } else {
                        // The server object is removed in the background and never added to the
                        // cache.
                        object.deleteInBackground();
                    }
                }
                sortGarage();
            }
            if (callback != null) {
                callbackVehicles(callback, objects, e);
            }
        });
    }

    // Scans the whole garage to compare ids and adds the vehicle only if its id is absent. An
    // existing entry is not replaced: with ids [a, b], adding another b leaves the list as [a, b]
    // holding the old object.
    private void addGarage(Vehicle vehicle) {
        boolean notContain = true;
        for (Vehicle garageVehicle : mGarage) {
            if (garageVehicle.getId().equals(vehicle.getId())) {
                notContain = false;
            }
        }
        if (notContain) {
            mGarage.add(vehicle);
        }
    }

    public void getSimilarVehicles(Vehicle vehicle, VehicleCallback callback) {
        HashMap<String, Object> params = pagingParams(30, 0);
        params.put("vehicleId", vehicle.getId());
        callCloudFunction("Similar Vehicles", "getSimilarVehicles", params, ((objects, e) -> {
            callbackVehicles(callback, objects, e);
        }));
    }

    // Returns the vehicle's mods as raw ParseObjects, with no paging keys.
    public void getVehicleMods(Vehicle vehicle, CarMeetsCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("vehicleId", vehicle.getId());
        callCloudFunction("Mods", "getVehicleMods", params, callback);
    }

    // Does the same as getVehicleMods but blocks the calling thread until the response arrives.
    public void getVehicleModsSync(Vehicle vehicle, CarMeetsCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("vehicleId", vehicle.getId());
        callCloudFunctionSync("Mods", "getVehicleMods", params, callback);
    }

    // Dispatches the search and then logs an analytics event straight away, without waiting for
    // the result.
    public void searchEvents(String searchTerm, CarMeetsCallback callback) {
        search("Search Events", "searchEvents", searchTerm, callback);
        CarMeetsApp.getInstance().logAnalyticsEvent(null, "search", "event: " + searchTerm);
    }

    // Search results are cast to ParseUser through callbackUsers before the analytics event is
    // logged.
    public void searchUsers(String searchTerm, PeopleCallback callback) {
        search("Search Users", "searchUsers", searchTerm, ((objects, e) -> {
            callbackUsers(callback, objects, e);
        }));
        CarMeetsApp.getInstance().logAnalyticsEvent(null, "search", "user: " + searchTerm);
    }

    public void searchVehicles(String searchTerm, CarMeetsCallback callback) {
        search("Search Vehicles", "searchVehicles", searchTerm, callback);
        CarMeetsApp.getInstance().logAnalyticsEvent(null, "search", "vehicle: " + searchTerm);
    }

    // Runs a direct query on the Action class instead of a cloud function. It returns the 100
    // newest actions whose message contains the term, ignoring case. Pattern.quote makes regex
    // characters literal, so "a.b" matches only a literal dot. The term must be non-null. No
    // analytics event is logged here.
    public void searchPosts(String searchTerm, CarMeetsCallback callback) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Action");
        query.orderByDescending("createdAt");
        query.setLimit(100);
        query.whereMatches("message", Pattern.quote(searchTerm), "i");
        query.findInBackground((objects, e) -> {
            // On failure the callback gets an empty list along with the error, never null.
            if (objects != null) {
                ArrayList<ParseObject> actions = new ArrayList<>(objects);
                if (callback != null) {
                    callback.done(actions, e);
                }
            } else {
                if (callback != null) {
                    callback.done(new ArrayList<>(), e);
                }
            }
        });
    }

    public void searchClubs(String searchTerm, CarMeetsCallback callback) {
        search("Search Clubs", "searchClubs", searchTerm, callback);
        CarMeetsApp.getInstance().logAnalyticsEvent(null, "search", "club: " + searchTerm);
    }

    // 8760 hours is 365 days. It is sent positive for future events and negative for past ones,
    // along with the device location, the tag and the filter code.
    public void searchTagEventList(String tag, boolean futureEvent, int filter, CarMeetsCallback callback) {
        int hours = futureEvent ? 8760 : -8760;
        HashMap<String, Object> params = getSearchTermParams(tag, 100);
        params.put("lat", CarMeetsApp.getInstance().getLocation().getLatitude());
        params.put("lng", CarMeetsApp.getInstance().getLocation().getLongitude());
        params.put("hours", hours);
        params.put("filter", filter);
        callCloudFunction("Search Tag Event List", "searchTagEventList", params, callback);
        CarMeetsApp.getInstance().logAnalyticsEvent(null, "search", "tag event: " + tag);
    }

    // Sends searchTerm and a size of 100 with no skip key, so every search goes through this
    // helper returns a single page.
    private void search(String trace, String function, String searchTerm, CarMeetsCallback callback) {
        HashMap<String, Object> params = getSearchTermParams(searchTerm, 100);
        callCloudFunction(trace, function, params, callback);
    }

    // The request parameters come entirely from VehiclesForSale.getParams, and the results are
    // converted to Vehicle objects.
    public void searchVehiclesForSale(VehiclesForSale vehiclesForSale, SearchVehiclesForSaleCallback callback) {

        callCloudFunction("Search Vehicles For Sale", "searchVehiclesForSale", vehiclesForSale.getParams(), ((objects, e) -> {
            callbackSearchVehiclesForSale(callback, objects, e);
        }));
    }

    // Returns the raw block list for display, up to 100 entries. It does not touch the blocked-id
    // cache.
    public void getBlockedUsers(CarMeetsCallback callback) {
        HashMap<String, Object> params = pagingParams(100, 0);
        callCloudFunction("Blocked Users", "getBlockedUsers", params, callback);
    }

    // Rebuilds the blocked-id cache from the server's Block rows. For each row, the other party
    // given by getOtherUser is recorded unless it is the current user. mHasBlockedUsers is set
    // when the current user is the row's user. The ids are then saved to preferences so the next
    // process starts with them. On error, the cache and preferences keep their old contents.
    public void refreshBlocks(PeopleCallback callback) {
        HashMap<String, Object> params = pagingParams(100, 0);
        callCloudFunction("All Blocked Users", "getBlockedInfo", params, ((objects, e) -> {
            if (e == null) {
                List<ParseUser> blockedUsers = new ArrayList<>();
                // Clearing in place keeps the set returned earlier by getBlockedUserIds in step
                // with the cache.
                mBlockedUserIds.clear();
                for (ParseObject object : objects) {
                    Block block = new Block(object);
                    ParseUser otherUser = block.getOtherUser();
                    if (otherUser != null && !otherUser.hasSameId(User.me())) {
                        blockedUsers.add(block.getOtherUser());
                        mBlockedUserIds.add(block.getOtherUser().getObjectId());
                    }
                    if (block.user != null && block.user.hasSameId(User.me())) {
                        mHasBlockedUsers = true;
                    }
                }
                Logger.d("Blocked ids: " + mBlockedUserIds);
                mPreferences.edit().putStringSet("blocked", mBlockedUserIds).apply();
                if (callback != null) {
                    callback.onSuccess(blockedUsers);
                }
            } else {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        }));
    }

    // Converts actions without blocked-user filtering; shouldFetchPopular is passed to the server
    // unchanged.
    public void getDiscoverFeed(int size, int skip, boolean shouldFetchPopular, ActionCallback callback) {
        HashMap<String, Object> params = pagingParams(size, skip);
        params.put("shouldFetchPopular", shouldFetchPopular);
        callCloudFunction("Discover Feed", "getDiscoverFeed", params, (objects, e) -> callbackActions(callback, objects, e));
    }

    public void getFollowingFeed(int size, int skip, ActionCallback callback) {
        HashMap<String, Object> params = pagingParams(size, skip);
        callCloudFunction("Following Feed", "getFollowingFeed", params, (objects, e) -> callbackActions(callback, objects, e));
    }

    public void getTagFeed(int size, int skip, ActionCallback callback) {
        HashMap<String, Object> params = pagingParams(size, skip);
        // Calls the same cloud function as getFollowingFeed, with "Tags" used only as the trace
        // name.
        callCloudFunction("Tags", "getFollowingFeed", params, (objects, e) -> callbackActions(callback, objects, e));
    }

    // Sends the club id with the paging keys and converts the results to Action objects without
    // blocked-user filtering.
    public void getClubFeed(Club club, int size, int skip, ActionCallback callback) {
        HashMap<String, Object> params = pagingParams(size, skip);
        params.put("clubId", club.getId());
        callCloudFunction("Club Feed", "getClubFeed", params, (objects, e) -> callbackActions(callback, objects, e));
    }

    // Loads 20 related actions per page and removes actions that have no user or a blocked user,
    // using the same index-stepping loop as refreshAlbum.
    public void getRelatedFeed(String actionId, int skip, RelatedFeedCallback callback) {
        HashMap<String, Object> params = pagingParams(20, skip);
        params.put("actionId", actionId);
        callCloudFunction("Related Feed", "getRelatedFeed", params, ((objects, e) -> {
            if (e == null) {
                ConversionUtils.ConverseInBackground(objects, Action::new, relatedFeed -> {
                    for (int i = 0; i < relatedFeed.size(); i++) {
                        Action action = relatedFeed.get(i);
                        if (action.user == null || isBlocked(action.user)) {
                            relatedFeed.remove(action);
                            i--;
                        }
                    }
                    callback.onSuccess(relatedFeed);
                });

            } else {
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
                Toast.makeText(context, "Failed to load data", Toast.LENGTH_SHORT).show();
                callback.onFailure(e);
            }
        }));
    }

    // Does the logging, tracing and timing of callCloudFunction by hand, because this function
    // returns strings rather than ParseObjects, and CarMeetsStringCallback types the response as
    // ArrayList<String>. It requests up to 30 images for the vehicle, copies them into a new list
    // for onSuccess, and on failure shows a Toast and logs to Crashlytics.
    public void getMarketImages(String vehicleId, MarketImagesCallback callback) {
        HashMap<String, Object> params = pagingParams(30, 0);
        params.put("vehicleId", vehicleId);
        Logger.d("CarMeets API Request: getMarketImages -> " + params.toString());
        Trace myTrace = FirebasePerformance.getInstance().newTrace("Get Market Images");
        long startTime = System.currentTimeMillis();
        myTrace.start();
        ParseCloud.callFunctionInBackground("getMarketImages", params, (CarMeetsStringCallback) (objects, e) -> {
            myTrace.stop();
            long duration = System.currentTimeMillis() - startTime;
            if (objects != null) {
                Logger.d("CarMeets API Response: getMarketImages -> " + objects.size() + " objects | took " + duration + "ms");
            } else if (e != null) {
                Logger.e("CarMeets API Response: getMarketImages ->  ERROR | took " + duration + "ms | code: " + e.getCode() + " | " + e.getMessage());
                e.printStackTrace();
            }
            if (e == null) {
                List<String> parseObjects = new ArrayList<>();
                for (String object : objects) {
                    parseObjects.add(object);
                }
                callback.onSuccess(parseObjects);
            } else {
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
                Toast.makeText(context, "Failed to load data", Toast.LENGTH_SHORT).show();
                callback.onFailure(e);
            }
        });
    }

    // Returns a page of the user's actions, converted without blocked-user filtering.
    public void getUserFeed(ParseUser user, int size, int skip, ActionCallback callback) {
        HashMap<String, Object> params = pagingParams(size, skip);
        params.put("userId", user.getObjectId());
        callCloudFunction("User Feed", "getUserFeed", params, (objects, e) -> callbackActions(callback, objects, e));
    }

    public void getClubEvents(Club club, int size, int skip, CarMeetsCallback callback) {
        HashMap<String, Object> params = pagingParams(size, skip);
        params.put("clubId", club.getId());
        callCloudFunction("Club Events", "getClubEvents", params, callback);
    }

    // callbackAttendances drops any attendance whose event or user is missing, so a page can hold
    // fewer than size items.
    public void getUserEvents(ParseUser user, int size, int skip, AttendanceCallback callback) {
        HashMap<String, Object> params = pagingParams(size, skip);
        params.put("userId", user.getObjectId());
        callCloudFunction("User Events", "getUserAttendingEvents", params, ((objects, e) -> {
            callbackAttendances(callback, objects, e);
        }));
    }

    // type is passed straight through to the server to choose which of the user's events are
    // returned.
    public void getMyEvents(ParseUser user, String type, int size, int skip, EventCallback callback) {
        HashMap<String, Object> params = pagingParams(size, skip);
        params.put("userId", user.getObjectId());
        params.put("type", type);
        callCloudFunction("GET MY EVENTS", "getMyEvents", params, ((objects, e) -> {
            callbackEvents(callback, objects, e);
        }));
    }

    public void getUserHostedEvents(ParseUser user, int size, int skip, EventCallback callback) {
        HashMap<String, Object> params = pagingParams(size, skip);
        params.put("userId", user.getObjectId());
        callCloudFunction("User Hosted Events", "getUserHostedEvents", params, ((objects, e) -> {
            callbackEvents(callback, objects, e);
        }));
    }

    // userId and objectId are each sent only when given, so the list can be scoped to a user, to
    // an object, or to both.
    public void getLikers(ParseUser user, ParseObject object, String type, int size, int skip, CarMeetsCallback callback) {
        HashMap<String, Object> params = pagingParams(size, skip);
        if (user != null) {
            params.put("userId", user.getObjectId());
        }
        if (object != null) {
            params.put("objectId", object.getObjectId());
        }
        params.put("type", type);
        callCloudFunction("Liker List", "getLikesList", params, callback);
    }

    // Sends the same optional keys as getLikers, and callbackInt reports the first value of the
    // returned map, or 0 if it cannot be read.
    public void getLikeCount(ParseUser user, ParseObject object, String type, FunctionCallback<Integer> callback) {
        HashMap<String, Object> params = new HashMap<>();
        if (user != null) {
            params.put("userId", user.getObjectId());
        }
        if (object != null) {
            params.put("objectId", object.getObjectId());
        }
        params.put("type", type);
        ParseCloud.callFunctionInBackground("getLikesCount", params, (FunctionCallback<HashMap<String, Object>>) (hashMap, e) -> {
            callbackInt(callback, hashMap, e);
        });
    }

    // Sends no parameters; the count is read from the first value of the returned map, with 0 as
    // the fallback.
    public void getChatUnreadCount(FunctionCallback<Integer> callback) {
        HashMap<String, Object> params = new HashMap<>();
        ParseCloud.callFunctionInBackground("getUnreadCount", params, (FunctionCallback<HashMap<String, Object>>) (hashMap, e) -> {
            callbackInt(callback, hashMap, e);
        });
    }

    // startDate and point are dereferenced, so both must be non-null. types and host are optional.
    // The start date is sent as epoch milliseconds, and hours sets the window the server searches
    // from that date.
    public void getEvents(int size, int skip, int sort, Date startDate, List<String> host, List<String> types, int hours, ParseGeoPoint point, EventCallback callback) {
        HashMap<String, Object> params = pagingParams(size, skip);
        if (types != null) {
            params.put("types", types);
        }
        if (host != null) {
            params.put("host", host);
        }
        params.put("startDate", startDate.getTime());
        params.put("sort", sort);
        params.put("hours", hours);
        params.put("lat", point.getLatitude());
        params.put("lng", point.getLongitude());
        callCloudFunction("Events", "getEvents", params, ((objects, e) -> {
            callbackEvents(callback, objects, e);
        }));
    }

    // Returns up to 100 deals as raw ParseObjects.
    public void getDeals(CarMeetsCallback callback) {
        HashMap<String, Object> params = pagingParams(100, 0);
        callCloudFunction("Deals", "getDeals", params, callback);
    }

    public void getUserDeals(ParseUser user, CarMeetsCallback callback) {
        HashMap<String, Object> params = pagingParams(100, 0);
        params.put("userId", user.getObjectId());
        callCloudFunction("User Deals", "getUserDeals", params, callback);
    }

    // Sends the term with 100 as the size; no analytics event is logged, unlike the other search
    // methods.
    public void searchDeals(String searchTerm, CarMeetsCallback callback) {
        HashMap<String, Object> params = pagingParams(100, 0);
        params.put("searchTerm", searchTerm);
        callCloudFunction("Search Deals", "searchDeals", params, callback);
    }

    // userId is left out when user is null. callbackTrophies then reduces the result to one trophy
    // per type.
    public void getUserTrophies(ParseUser user, TrophyCallback callback) {
        HashMap<String, Object> params = pagingParams(100, 0);
        if (user != null) {
            params.put("userId", user.getObjectId());
        }
        callCloudFunction("User Trophies", "getUserTrophies", params, (objects, e) -> {
            callbackTrophies(callback, objects, e);
        });
    }

    public void getUserNextTrophies(ParseUser user, CarMeetsCallback callback) {
        HashMap<String, Object> params = pagingParams(100, 0);
        params.put("userId", user.getObjectId());
        callCloudFunction("User Next Trophies", "getNextTrophies", params, callback);
    }

    // Passes the user's id and returns the raw trophy objects; the trace name is only a label.
    public void getUnachievedFirstTrophies(ParseUser user, CarMeetsCallback callback) {
        HashMap<String, Object> params = pagingParams(100, 0);
        params.put("userId", user.getObjectId());
        callCloudFunction("User Unarchived first trophies", "getUnachievedFirstTrophies", params, callback);
    }

    // Pages the global trophy ranking 30 at a time.
    public void getTrophyTopRank(int skip, CarMeetsCallback callback) {
        HashMap<String, Object> params = pagingParams(30, skip);
        callCloudFunction("User Trophy Top Rank", "getTrophyTopRank", params, callback);
    }

    public void getTrophyUserRank(ParseUser user, int skip, CarMeetsCallback callback) {
        HashMap<String, Object> params = pagingParams(30, skip);
        params.put("userId", user.getObjectId());
        callCloudFunction("Current User Trophy Rank", "getTrophyUserRank", params, callback);
    }

    // Always asks about the current user and reports the first value of the returned map as a
    // Boolean, or false if it cannot be read.
    public void checkOmitFollowingFeed(FunctionCallback<Boolean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", User.me().getObjectId());
        ParseCloud.callFunctionInBackground("checkOmitFollowingFeed", params, (FunctionCallback<HashMap<String, Object>>) (hashMap, e) -> {
            callbackBoolean(callback, hashMap, e);
        });
    }

    // Finds the event's deals with a direct query that includes the user pointer. A null result
    // becomes an empty list, and the callback must be non-null.
    public void getEventDeals(Event event, CarMeetsCallback callback) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Deals");
        query.whereEqualTo("event", event.parseObject);
        query.include("user");
        query.findInBackground((objects, e) -> {
            ArrayList<ParseObject> parseObjects = objects != null ? new ArrayList<>(objects) : new ArrayList<>();
            callback.done(parseObjects, e);
        });
    }

    // Reads up to 100 of the user's Like rows that carry a tag. Rows with no user or no tag object
    // after wrapping are dropped.
    public void getUserTagList(ParseUser user, TagsTrackingCallback callback) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Like");
        query.whereEqualTo("user", user);
        query.whereNotEqualTo("tag", null);
        query.setLimit(100);
        query.findInBackground((objects, e) -> {
            if (e == null) {
                ArrayList<TagsTracking> tagsTrackingList = new ArrayList<>();
                for (ParseObject object : objects) {
                    TagsTracking tagsTracking = new TagsTracking(object);
                    if (tagsTracking.user != null && tagsTracking.tagObject != null) {
                        tagsTrackingList.add(tagsTracking);
                    }
                }
                callback.onSuccess(tagsTrackingList);
            } else {
                callback.onFailure(e);
            }
        });
    }

    // Pages 200 tags at a time, most-used first. An empty search term applies no filter, and a
    // null term throws at isEmpty. Tags whose countAction is 0 are dropped, so a page can return
    // fewer than 200 even when more pages exist.
    public void getPopularTagList(String searchTerm, int skip, TagsCallback callback) {
        int size = 200;
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Tags");
        query.orderByDescending("count_action");
        query.setSkip(skip);
        query.setLimit(size);
        if (!searchTerm.isEmpty()) {
            query.whereContains("tag", searchTerm);
        }
        query.findInBackground((objects, e) -> {
            if (e == null) {
                ArrayList<Tags> tagsList = new ArrayList<>();
                for (ParseObject object : objects) {
                    Tags tags = new Tags(object);
                    if (tags.countAction != 0) {
                        tagsList.add(tags);
                    }
                }
                callback.onSuccess(tagsList);
            } else {
                callback.onFailure(e);
            }
        });
    }

    // Always reads the current user's saved deals, up to 100.
    public void getSavedDeals(CarMeetsCallback callback) {
        HashMap<String, Object> params = pagingParams(100, 0);
        params.put("userId", User.me().getObjectId());
        callCloudFunction("Saved Deals", "getSavedDeals", params, callback);
    }

    public void getBusinessDeals(String businessId, CarMeetsCallback callback) {
        HashMap<String, Object> params = pagingParams(100, 0);
        params.put("businessId", businessId);
        callCloudFunction("Business Deals", "getBusinessDeals", params, callback);
    }

    // Sends the given location rather than the device location, and converts the results to
    // Business objects.
    public void getNearByBusinesses(ParseGeoPoint location, BusinessCallback callback) {
        HashMap<String, Object> params = pagingParams(100, 0);
        params.put("lat", location.getLatitude());
        params.put("lng", location.getLongitude());
        callCloudFunction("Nearby Businesses", "getNearbyBusinesses", params, ((objects, e) -> {
            callbackBusinesses(callback, objects, e);
        }));
    }

    // Resets every in-memory cache and flag and re-arms the club membership refresh. Collections
    // are cleared in place, so lists already handed to callers become empty too. The blocked set
    // stored in preferences is left as it is.
    public void clear() {
        mGarage.clear();
        mChatThreads.clear();
        mClubMemberships.clear();
        mFollowingUsers.clear();
        mBlockedUserIds.clear();
        mQueriedFollowing = false;
        mHasBlockedUsers = false;
        sRefreshClubMemberships = true;
    }

    // Builds the size and skip keys that most cloud functions page by; for example,
    // pagingParams(20, 40) asks for items 40 to 59.
    private HashMap<String, Object> pagingParams(int count, int skip) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("size", count);
        params.put("skip", skip);
        return params;
    }

    // Search requests carry no skip key, and a null text leaves out searchTerm entirely.
    private HashMap<String, Object> getSearchTermParams(String text, int count) {
        HashMap<String, Object> params = new HashMap<>();
        if (text != null) {
            params.put("searchTerm", text);
        }
        params.put("size", count);
        return params;
    }

    // Like the two interfaces below, this fixes FunctionCallback's type argument so that a lambda
    // can be cast to it and receive a typed result.
    public interface AddressCallback extends FunctionCallback<List<Address>> {
    }

    // Casting a lambda to this interface makes Parse deliver cloud results as
    // ArrayList<ParseObject>.
    public interface CarMeetsCallback extends FunctionCallback<ArrayList<ParseObject>> {
    }

    // Used by getMarketImages, whose cloud function returns a list of strings.
    public interface CarMeetsStringCallback extends FunctionCallback<ArrayList<String>>{
    }

    // A null user is never blocked. The empty-set check skips the lookup when nothing is blocked.
    public boolean isBlocked(ParseUser user) {
        if (user == null || mBlockedUserIds.isEmpty()) {
            return false;
        }
        return mBlockedUserIds.contains(user.getObjectId());
    }

    // Sends the count and ignores the response; an error is still logged by callCloudFunction.
    public void reportUnreadCount(int unreadCount) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("count", unreadCount);
        callCloudFunction("Unread Club Count", "reportUnreadClubCount", params, ((objects, e) -> {
        }));
    }

    // Sorts by a rank of 2 if sold plus 1 if not owned, in ascending order: owned unsold 0,
    // unowned unsold 1, owned sold 2, unowned sold 3. Collections.sort is stable, so vehicles with
    // the same rank keep their order of insertion.
    public void sortGarage() {
        Collections.sort(mGarage, (vehicle1, vehicle2) -> {
            int v1 = vehicle1.sold ? 2 : 0;
            v1 += !vehicle1.owned ? 1 : 0;
            int v2 = vehicle2.sold ? 2 : 0;
            v2 += !vehicle2.owned ? 1 : 0;
            return v1 - v2;
        });
    }

    public ArrayList<Vehicle> getGarage() {
        return mGarage;
    }

    public ArrayList<ClubMembership> getClubMemberships() {
        return mClubMemberships;
    }

    public ArrayList<ChatThread> getChatThreads() {
        return mChatThreads;
    }

    public List<ParseUser> getFollowingUsers() {
        return mFollowingUsers;
    }

    public boolean hasQueriedFollowing() {
        return mQueriedFollowing;
    }

    public boolean hasBlockedUsers() {
        return mHasBlockedUsers;
    }

    // Updates memory only. Preferences are not written, so the id persists only after a later
    // refreshBlocks, which also replaces the whole set.
    public void addBlockedUser(String userId) {
        mBlockedUserIds.add(userId);
        mHasBlockedUsers = true;
    }

    public Set<String> getBlockedUserIds() {
        return mBlockedUserIds;
    }

    // Returns a new list holding only the archived or only the unarchived threads, in cache order.
    // Changing it does not affect the cache.
    public ArrayList<ChatThread> getChatThreads(boolean archived){
        ArrayList<ChatThread> sortedChatThreads = new ArrayList<>();
        for (ChatThread thread: mChatThreads){
            if (archived && thread.archived) { sortedChatThreads.add(thread); }
            else if (!archived && !thread.archived) { sortedChatThreads.add(thread); }
        }
        return sortedChatThreads;
    }

    // Loads up to 1000 makes that have a Tier field. It re-sorts them on the client by lower-cased
    // name with stringCompare, so case does not affect the order: "Audi" comes before "bmw".
    // Integer.compare(nC, 0) squeezes the char difference to -1, 0 or 1.
    public void getCar2DbMake(Car2DbMakeCallback callback){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Car2DbMake");
        query.whereExists("Tier");
        query.setLimit(1000);
        query.orderByAscending("name");
        query.findInBackground((objects, e) -> {
            if (e == null) {
                Collections.sort(objects, (o1, o2) -> {
                    int nC = stringCompare (o1.getString("name").toLowerCase(), o2.getString("name").toLowerCase());
                    return Integer.compare(nC, 0);
                });
                callbackCar2DbMake(callback, objects, e);

            } else callback.onFailure(e);
        });
    }

    // Returns the make's models ordered by name, and skips any object whose Car2DbModel
    // constructor throws.
    public void getCar2DbModel(Car2DbMake car2DbMake, Car2DbModelCallback callback){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Car2DbModel");
        query.whereExists("car2dbMake");
        query.whereEqualTo("car2dbMake", car2DbMake.parseObject);
        query.orderByAscending("name");
        query.findInBackground((objects, e) -> {
            if (e == null) {
                callbackCar2DbModel(callback, objects, e);
            } else callback.onFailure(e);
        });
    }

    // Converts raw model objects in the background; note the argument order is skip then size.
    public void getPopularCar2dbModels(int skip, int size, Car2DbModelCallback callback){
        HashMap<String, Object> params = pagingParams(size, skip);
        callCloudFunction("Get Popular Car2db Model", "getPopularCar2dbModels",  params, ((objects, e) -> {
            if (e == null){
                ConversionUtils.ConverseInBackground(objects, Car2DbModel::new, car2DbModels -> callback.onSuccess(car2DbModels));
            } else callback.onFailure(e);
        }));
    }

    // searchTerm is sent only when non-null; without it the request carries just the paging keys.
    public void searchCar2dbModel(String searchTerm, int skip, int size, Car2DbModelCallback callback){
        HashMap<String, Object> params = pagingParams(size, skip);
        if (searchTerm != null) params.put("searchTerm", searchTerm);
        callCloudFunction("Search Car2db Model", "searchCar2dbModel",  params, ((objects, e) -> {
            if (e == null){
                ConversionUtils.ConverseInBackground(objects, Car2DbModel::new, car2DbModels -> callback.onSuccess(car2DbModels));
            } else callback.onFailure(e);
        }));
    }

    // Converts the raw objects to Action objects with no blocked-user filtering. The discussion
    // variant below uses the same function and trace but adds isQuestion.
    public void getCar2dbModelFeed(String car2dbModelId, int skip, ActionCallback callback){
        HashMap<String, Object> params = pagingParams(100, skip);
        params.put("car2dbModelId", car2dbModelId);
        callCloudFunction("Get Car2db Model Feed", "getCar2dbModelFeed",  params, ((objects, e) -> {
            if (e == null){
                ConversionUtils.ConverseInBackground(objects, Action::new, actions -> {
                    callback.onSuccess(actions);
                });
            } else callback.onFailure(e);
        }));
    }

    // The only difference from getCar2dbModelFeed is the isQuestion flag sent to the server.
    public void getCar2dbModelDiscussionFeed(String car2dbModelId, int skip, ActionCallback callback){
        HashMap<String, Object> params = pagingParams(100, skip);
        params.put("car2dbModelId", car2dbModelId);
        params.put("isQuestion", true);
        callCloudFunction("Get Car2db Model Feed", "getCar2dbModelFeed",  params, ((objects, e) -> {
            if (e == null){
                ConversionUtils.ConverseInBackground(objects, Action::new, actions -> {
                    callback.onSuccess(actions);
                });
            } else callback.onFailure(e);
        }));
    }

    // Pages the model's owners 50 at a time and casts each returned object to ParseUser.
    public void car2dbModelOwners(String car2dbModelId, int skip, PeopleCallback callback){
        HashMap<String, Object> params = pagingParams(50, skip);
        params.put("car2dbModelId", car2dbModelId);
        callCloudFunction("Get Car2db Model Owners", "car2dbModelOwners",  params, ((objects, e) -> {
            callbackUsers(callback, objects, e);
        }));
    }

    // Pages vehicles for sale of the model 100 at a time; the next method pages that model's
    // vehicles 30 at a time.
    public void getCar2dbVehiclesForSale(String car2dbModelId, int skip, VehicleCallback callback){
        HashMap<String, Object> params = pagingParams(100, skip);
        params.put("car2dbModelId", car2dbModelId);
        callCloudFunction("Get Car2db Vehicle For Sale", "getCar2dbVehiclesForSale",  params,((objects, e) -> {
            if (e == null){
                ConversionUtils.ConverseInBackground(objects, Vehicle::new, vehicles ->
                        callback.onSuccess(vehicles));
            } else callback.onFailure(e);
        }));
    }

    public void getCar2dbVehicles(String car2dbModelId, int skip, VehicleCallback callback){
        HashMap<String, Object> params = pagingParams(30, skip);
        params.put("car2dbModelId", car2dbModelId);
        callCloudFunction("Get Car2db Vehicles", "getCar2dbVehicles",  params,((objects, e) -> {
            if (e == null){
                ConversionUtils.ConverseInBackground(objects, Vehicle::new, vehicles ->
                        callback.onSuccess(vehicles));
            } else callback.onFailure(e);
        }));
    }

    // Fire-and-forget: a null callback is passed, so only callCloudFunction's logging sees the
    // result.
    public void sendInventoryNotification(String car2dbModelId, String vehicleId){
        HashMap<String, Object> params = new HashMap<>();
        params.put("car2dbModelId", car2dbModelId);
        params.put("vehicleId", vehicleId);
        callCloudFunction("Send Inventory Notification", "sendInventoryNotification", params, null);
    }

    // Returns the model's generations ordered by name, and skips any object whose Car2DbGeneration
    // constructor throws.
    public void getCar2DbGeneration(Car2DbModel car2DbModel, Car2DbGenerationCallback callback){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Car2DbGeneration");
        query.whereExists("car2dbModel");
        query.whereEqualTo("car2dbModel", car2DbModel.parseObject);
        query.orderByAscending("name");
        query.findInBackground((objects, e) -> {
            if (e == null) {
                callbackCar2DbGeneration(callback, objects,  e);
            } else callback.onFailure(e);
        });
    }

    // Narrows series to the model and to any of the given generation objects, with both pointers
    // included in the results.
    public void getCar2DbSerie(Car2DbModel car2DbModel, List<ParseObject> car2DbGenerations, Car2DbSerieCallback callback){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Car2DbSerie");
        query.include("car2dbModel");
        query.include("car2dbGeneration");
        query.whereEqualTo("car2dbModel", car2DbModel.parseObject);
        query.whereContainedIn("car2dbGeneration", car2DbGenerations);
        query.orderByAscending("name");
        query.findInBackground((objects, e) -> {
            if (e == null) {
                callbackCar2DbSerie(callback, objects,  e);
            } else callback.onFailure(e);
        });
    }

    // Returns trims matching both the model and the series, with both pointers included.
    public void getCar2DbTrim(Car2DbModel car2DbModel, Car2DbSerie car2DbSerie, Car2DbTrimCallback callback){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Car2DbTrim");
        query.include("car2dbModel");
        query.include("car2dbSerie");
        query.whereEqualTo("car2dbModel", car2DbModel.parseObject);
        query.whereEqualTo("car2dbSerie", car2DbSerie.parseObject);
        query.orderByAscending("name");
        query.findInBackground((objects, e) -> {
            if (e == null) {
                callbackCar2DbTrim(callback, objects, e);
            } else callback.onFailure(e);
        });
    }

    // The paging keys are filled in directly instead of through pagingParams, and year is sent
    // only when given.
    public void getTiresAddictMakes(Integer year, int size, int skip, Car2DbMakeCallback callback){
        HashMap<String, Object> params = new HashMap<>();
        if (year != null) params.put("year", year);
        params.put("size", size);
        params.put("skip", skip);
        callCloudFunction("Get Tires Addict Makes", "getTiresAddictMakes",  params, (((objects, e) -> {
            if (e == null){
                ConversionUtils.ConverseInBackground(objects, Car2DbMake::new, car2DbMakes ->
                        callback.onSuccess(car2DbMakes));
            } else callback.onFailure(e);
        })));
    }

    public void getTiresAddictModels(Integer year, String makeId, int size, int skip, Car2DbModelCallback callback){
        HashMap<String, Object> params = new HashMap<>();
        if (year != null) params.put("year", year);
        params.put("car2dbMakeId", makeId);
        params.put("size", size);
        params.put("skip", skip);
        callCloudFunction("Get Tires Addict Models", "getTiresAddictModels",  params, (((objects, e) -> {
            if (e == null){
                ConversionUtils.ConverseInBackground(objects, Car2DbModel::new, car2DbModels ->
                        callback.onSuccess(car2DbModels));
            } else callback.onFailure(e);
        })));
    }

    // name and modification are optional filters. The make and model ids are sent even when they
    // are null.
    public void getTiresAddictList(Integer year, String makeId, String modelId, String name, String modification, int size, int skip, TiresAddictCallback callback){
        HashMap<String, Object> params = new HashMap<>();
        if (year != null) params.put("year", year);
        params.put("car2dbMakeId", makeId);
        params.put("car2dbModelId", modelId);
        if (name != null) params.put("name", name);
        if (modification != null) params.put("modification", modification);
        params.put("size", size);
        params.put("skip", skip);
        callCloudFunction("Get Tires Addict Model List", "getTiresAddictList",  params, (((objects, e) -> {
            if (e == null){
                ConversionUtils.ConverseInBackground(objects, TiresAddict::new, tiresAddicts ->
                        callback.onSuccess(tiresAddicts));
            } else callback.onFailure(e);
        })));
    }

    // Calls the same cloud function as getTireRatios and getTireDiameters. Sending no width asks
    // for widths, a width asks for ratios, and a width plus a ratio asks for diameters. Each list
    // is passed on raw.
    public void getTireWidths(FunctionCallback<ArrayList<Object>> callback) {
        HashMap<String, Object> params = pagingParams(100, 0);
        ParseCloud.callFunctionInBackground("searchTireSizes", params, (FunctionCallback<ArrayList<Object>>) (list, e) -> {
            callbackObjectArray(callback, list, e);
        });
    }

    public void getTireRatios(double width, FunctionCallback<ArrayList<Object>> callback) {
        HashMap<String, Object> params = pagingParams(100, 0);
        params.put("width", width);
        ParseCloud.callFunctionInBackground("searchTireSizes", params, (FunctionCallback<ArrayList<Object>>) (list, e) -> {
            callbackObjectArray(callback, list, e);
        });
    }

    public void getTireDiameters(double width, double ratio, FunctionCallback<ArrayList<Object>> callback) {
        HashMap<String, Object> params = pagingParams(100, 0);
        params.put("width", width);
        params.put("ratio", ratio);
        ParseCloud.callFunctionInBackground("searchTireSizes", params, (FunctionCallback<ArrayList<Object>>) (list, e) -> {
            callbackObjectArray(callback, list, e);
        });
    }

    // POSTs a JSON body to the web server's verify_membership path, holding the purchase object,
    // or false when it is null, together with the user id and platform. A 200 response whose body
    // exactly equals the expected marker makes the user a member. A 200 with any other body leaves
    // the status unchanged, and a non-200 response or a network failure clears it. OkHttp runs
    // these callbacks on its own background thread.
    public void verifyMembership(JSONObject playStoreObject) {
        OkHttpClient client = new OkHttpClient();

        String url = CarMeetsApp.WEB_SERVER_URL + "verify_membership";

        JSONObject jsonObject = new JSONObject();
        // If a put throws JSONException, the error is printed and the request is still sent with
        // the fields added so far.
        try {
            if (playStoreObject != null) {
                jsonObject.put("data", playStoreObject);
            } else {
                jsonObject.put("data", false);
            }
            jsonObject.put("userId", User.me().getObjectId());
            jsonObject.put("type", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()))
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                FirebaseCrashlytics.getInstance().log("verifyMembership Failed to get response");
                CarMeetsApp.getInstance().setNitroMember(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // string() reads and consumes the whole body, so it can be read only once per
                    // response.
                    if (response.body().string().equals("nitro")) {
                        CarMeetsApp.getInstance().setNitroMember(true);
                    }
                } else {
                    CarMeetsApp.getInstance().setNitroMember(false);
                }
            }
        });
    }

    // This and the four helpers below share one pattern: on success, any object whose constructor
    // throws is skipped rather than failing the whole list; on error, onFailure is called. None of
    // them checks for null objects when e is null.
    private void callbackCar2DbMake (Car2DbMakeCallback callback, List<ParseObject> objects, ParseException e){
        if (e == null) {
            List<Car2DbMake> car2DbMakes = new ArrayList<>();
            for (ParseObject object : objects) {
                try{
                    car2DbMakes.add(new Car2DbMake(object));
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }
            callback.onSuccess(car2DbMakes);
        } else{
            callback.onFailure(e);
        }
    }

    private void callbackCar2DbModel(Car2DbModelCallback callback, List<ParseObject> objects, ParseException e){
        if (e == null) {
            List<Car2DbModel> car2DbModels = new ArrayList<>();
            for (ParseObject object : objects) {
                try{
                    car2DbModels.add(new Car2DbModel(object));
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }
            callback.onSuccess(car2DbModels);
        } else{
            callback.onFailure(e);
        }
    }

    private void callbackCar2DbGeneration (Car2DbGenerationCallback callback, List<ParseObject> objects, ParseException e){
        if (e == null) {
            List<Car2DbGeneration> car2DbGenerations = new ArrayList<>();
            for (ParseObject object : objects) {
                try {
                    car2DbGenerations.add(new Car2DbGeneration(object));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            callback.onSuccess(car2DbGenerations);
        } else{
            callback.onFailure(e);
        }
    }

    private void callbackCar2DbSerie (Car2DbSerieCallback callback, List<ParseObject> objects, ParseException e){
        if (e == null) {
            List<Car2DbSerie> car2DbSeries = new ArrayList<>();
            for (ParseObject object : objects) {
                try {
                    car2DbSeries.add(new Car2DbSerie(object));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            callback.onSuccess(car2DbSeries);
        } else{
            callback.onFailure(e);
        }
    }

    private void callbackCar2DbTrim (Car2DbTrimCallback callback, List<ParseObject> objects, ParseException e){
        if (e == null) {
            List<Car2DbTrim> car2DbTrims = new ArrayList<>();
            for (ParseObject object : objects) {
                try {
                    car2DbTrims.add(new Car2DbTrim(object));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            callback.onSuccess(car2DbTrims);
        } else{
            callback.onFailure(e);
        }
    }

    // Conversion runs in the background, and the callback receives the whole converted list.
    private void callbackVehicles(VehicleCallback callback, ArrayList<ParseObject> objects, ParseException e){
        if (e == null) {
            ConversionUtils.ConverseInBackground(objects, Vehicle::new, vehicles -> callback.onSuccess(vehicles));
        } else {
            callback.onFailure(e);
        }
    }

    // findInBackground returns a List, which is cast to ArrayList to fit ConverseInBackground. The
    // pin flag is copied from the object's "pin" field, and Parse's getBoolean yields false when
    // that field is absent.
    private void callbackClubMembership(ClubMembershipCallback callback, List<ParseObject> objects, ParseException e){
        if (e == null) {
            ConversionUtils.ConverseInBackground((ArrayList) objects, object -> {
                ClubMembership clubMembership = new ClubMembership(object);
                clubMembership.pin = object.getBoolean("pin");
                return clubMembership;
            }, clubMemberships -> callback.onSuccess(clubMemberships));
        } else {
            callback.onFailure(e);
        }
    }

    private void callbackEvents(EventCallback callback, ArrayList<ParseObject> objects, ParseException e){
        if (e == null) {
            ConversionUtils.ConverseInBackground(objects, Event::new, events -> callback.onSuccess(events));
        } else {
            callback.onFailure(e);
        }
    }

    private void callbackBusinesses(BusinessCallback callback, ArrayList<ParseObject> objects, ParseException e){
        if (e == null) {
            ConversionUtils.ConverseInBackground(objects, Business::new, businesses -> callback.onSuccess(businesses));
        } else {
            callback.onFailure(e);
        }
    }

    // Uses the same index-stepping removal as refreshAlbum to drop attendances with no event or no
    // user before success is reported.
    private void callbackAttendances(AttendanceCallback callback, ArrayList<ParseObject> objects, ParseException e){
        if (e == null) {
            ConversionUtils.ConverseInBackground(objects, Attendance::new, attendances -> {
                for (int j = 0; j < attendances.size(); j++) {
                    Attendance attendance = attendances.get(j);
                    if (attendance.event == null || attendance.user == null) {
                        attendances.remove(attendance);
                        j--;
                    }
                }
                callback.onSuccess(attendances);
            });
        } else {
            callback.onFailure(e);
        }
    }

    // Used by every plain feed method. Unlike refreshAlbum, refreshTags and getRelatedFeed, it
    // does not remove blocked users' actions.
    private void callbackActions(ActionCallback callback, ArrayList<ParseObject> objects, ParseException e){
        if (e == null) {
            ConversionUtils.ConverseInBackground(objects, Action::new, actions -> callback.onSuccess(actions));
        } else {
            callback.onFailure(e);
        }
    }

    private void callbackSearchVehiclesForSale(SearchVehiclesForSaleCallback callback, ArrayList<ParseObject> objects, ParseException e){
        if (e == null) {
            ConversionUtils.ConverseInBackground(objects, Vehicle::new, vehicles -> callback.onSuccess(vehicles));
        } else {
            callback.onFailure(e);
        }
    }

    // Each returned object must be a ParseUser instance, since the converter only casts it.
    private void callbackUsers(PeopleCallback callback, ArrayList<ParseObject> objects, ParseException e){
        if (e == null) {
            ConversionUtils.ConverseInBackground(objects, object -> (ParseUser) object, users -> callback.onSuccess(users));
        } else {
            callback.onFailure(e);
        }
    }

    // Wraps the nested "trophy" pointer of each row and keeps the highest-level trophy of each
    // type, then sorts by level, highest first. For example, type A at levels 1 and 3 plus type B
    // at level 2 gives [A3, B2]. Of two trophies with the same type and level, the first one seen
    // is kept.
    private void callbackTrophies(TrophyCallback callback, ArrayList<ParseObject> objects, ParseException e) {
        if (e == null) {
            Logger.d("Fetched " + objects.size() + " trophies");
            ConversionUtils.ConverseInBackground(objects, object -> new Trophy(object.getParseObject("trophy")), trophies -> {
                HashMap<String, Trophy> trophiesHashMap = new HashMap<>();
                for (Trophy trophy : trophies) {
                    if (trophiesHashMap.containsKey(trophy.type)) {
                        Trophy savedTrophy = trophiesHashMap.get(trophy.type);
                        if (savedTrophy.level < trophy.level) {
                            trophiesHashMap.put(trophy.type, trophy);
                        }
                    } else {
                        trophiesHashMap.put(trophy.type, trophy);
                    }
                }
                ArrayList<Trophy> trophyList = new ArrayList<>(trophiesHashMap.values());
                Collections.sort(trophyList, (trophy1, trophy2) -> trophy2.level - trophy1.level);
                callback.onSuccess(trophyList);
            });
        } else {
            callback.onFailure(e);
        }
    }

    // Converts raw objects to Pin objects in the background, or forwards the error.
    private void callbackPin(PinCallback callback, ArrayList<ParseObject> objects, ParseException e) {
        if (e == null) {
            ConversionUtils.ConverseInBackground(objects, Pin::new, pins -> callback.onSuccess(pins));
        } else {
            callback.onFailure(e);
        }
    }

    // Exceptions thrown by the caller's callback are caught and printed rather than passed back up
    // into Parse.
    private void callbackObjectArray(FunctionCallback callback, ArrayList<Object> list, ParseException e) {
        try {
            callback.done(list, e);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    // Reads the first value of the returned map as the Integer result. Any failure, such as a null
    // map on error, an empty map or a value that is not an Integer, sends 0 along with the
    // original error instead.
    private void callbackInt(FunctionCallback<Integer> callback, HashMap<String, Object> hashMap, ParseException e) {
        try {
            callback.done((Integer) hashMap.values().iterator().next(), e);
        } catch (Exception e1) {
            e1.printStackTrace();
            callback.done(0, e);
        }
    }

    // Works like callbackInt, but falls back to false.
    private void callbackBoolean(FunctionCallback<Boolean> callback, HashMap<String, Object> hashMap, ParseException e) {
        try {
            callback.done((Boolean) hashMap.values().iterator().next(), e);
        } catch (Exception e1) {
            e1.printStackTrace();
            callback.done(false, e);
        }
    }

    // Uses the CACHE_ELSE_NETWORK policy with a maximum cache age of 600000 ms, which is ten
    // minutes. The default filters are read from Parse's query cache when a young enough entry
    // exists, and fetched over the network otherwise.
    public void getDefaultVehicleFilters(VehicleFilter.VehicleFilterCallback callback){
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Filter");
        query.whereEqualTo("default", true);
        query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
        query.setMaxCacheAge(600000L);
        query.findInBackground((objects, e) -> {
            if (e == null) {
                List<VehicleFilter> filters = new ArrayList<>();
                for (ParseObject filter: objects) {
                    filters.add(new VehicleFilter(filter));
                }
                callback.onSuccess(filters);
            } else {
                callback.onFailure(e);
            }
        });
    }

    // Fetches all of the current user's promotions, with the promoted club and event included, and
    // converts them in the background. The List result is cast to ArrayList to fit
    // ConverseInBackground.
    public void refreshPromotion(int skip, PromotionCallback callback) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Promotion");
        query.include("promote_club");
        query.include("promote_event");
        query.whereEqualTo("user", User.me());
        query.findInBackground((parseObjects, e) -> {
            if (e == null) {
                ConversionUtils.ConverseInBackground((ArrayList<ParseObject>) parseObjects, Promotion::new, promotions -> callback.onSuccess(promotions));
            } else {
                callback.onFailure(e);
            }
        });
    }

    // Removes the emblem from the current user and saves without waiting. It then looks up the
    // matching EmblemGrants row and deletes it. ProfileUpdatedEvent is posted only when such a row
    // is found.
    public void unequipEmblem(Emblem emblem) {
        User.me().remove("emblem");
        User.me().saveInBackground();
        ParseQuery<ParseObject> query = ParseQuery.getQuery("EmblemGrants");
        query.whereEqualTo("user", User.me());
        query.whereEqualTo("emblem", emblem.parseObject);
        query.getFirstInBackground((object, e) -> {
            if (object != null) {
                object.deleteInBackground();
                EventBus.getDefault().post(new ProfileUpdatedEvent());
            }
        });
    }

    // The EmblemGrants row is created and ProfileUpdatedEvent is posted inside the save callback,
    // so both happen after the user save has completed.
    public void claimEmblem(Emblem emblem) {
        User.me().put("emblem", emblem.parseObject);
        User.me().saveInBackground(e1 -> {
            final ParseObject emblemGrant = new ParseObject("EmblemGrants");
            emblemGrant.put("user", User.me());
            emblemGrant.put("emblem", emblem.parseObject);
            emblemGrant.saveInBackground();
            EventBus.getDefault().post(new ProfileUpdatedEvent());
        });
    }

    // Looks up the emblem by objectId, then saves the user and creates the grant concurrently.
    // Nothing happens if the lookup fails or finds nothing. Unlike the overload above, no
    // ProfileUpdatedEvent is posted.
    public void claimEmblem(String emblemId) {
        ParseQuery<ParseObject> emblemQuery = ParseQuery.getQuery("Emblems");
        emblemQuery.whereEqualTo("objectId", emblemId);
        emblemQuery.getFirstInBackground((object, e0) -> {
            if (e0 == null) {
                final ParseObject emblem = object;
                User.me().put("emblem", emblem);
                User.me().saveInBackground();
                final ParseObject emblemGrant = new ParseObject("EmblemGrants");
                emblemGrant.put("user", User.me());
                emblemGrant.put("emblem", emblem);
                emblemGrant.saveInBackground();
            }
        });
    }

    public void getCar2DbGeneration() {
    }

    // Passes the JSON objects through unchanged on success, or forwards the error.
    private void callbackDiscoverTags( DiscoverTagsCallback callback, List<JSONObject> objects, ParseException e){
        if (e == null) {
            callback.onSuccess(objects);
        } else {
            callback.onFailure(e);
        }
    }
}
