package com.norbenor.carmeets.util;

import android.app.Activity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.ClubJoinEvent;
import com.norbenor.carmeets.event.ClubUpdatedEvent;
import com.parse.DeleteCallback;
import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Wraps one "Club" row. The admin is the user who created the club; other members and their roles
 * are ClubMembership rows.
 */
public class Club {

    public static final String KEY = "Club";
    public static final String NAME = "name";
    public static final String CLUBNAME = "clubname";
    public static final String DESCRIPTION = "description";
    public static final String ADMIN = "admin";
    public static final String MAIN_PHOTO = "main_photo";
    public static final String COVER_PHOTO = "cover_photo";
    public static final String INVITE_ONLY = "invite_only";
    public static final String HIDE_COUNTS = "hide_counts";
    public static final String ADMINS_ONLY_POST = "admins_only_post";
    public static final String VERIFIED = "verified";
    public static final String CATEGORIES = "categories";
    public static final String LOCATION = "location";
    public static final String LOCATION_NAME = "location_name";
    public static final String MEMBER_COUNT = "member_count";
    public static final String POST_COUNT = "post_count";

    public ParseObject parseObject;

    public String name = "";
    public String clubname;
    public String description;
    public ParseUser admin;
    public ParseFile mainPhoto;
    public ParseFile coverPhoto;
    public boolean inviteOnly;
    public boolean hideCounts;
    public boolean adminsOnlyPost;
    public boolean verified;
    public List<String> categories = new ArrayList<>();
    public ParseGeoPoint location;
    public String locationName;
    public int members;
    public int postCount;

    //transient variables
    public int unreadCount;
    public boolean amAdmin;
    public boolean isNew;
    public boolean isSelected;

    /**
     * A new, unsaved club administered by the signed-in user.
     */
    public Club() {
        this.parseObject = new ParseObject(KEY);
        this.admin = User.me();
        this.amAdmin = true;
        this.isNew = true;
    }

    /**
     * If the object's data is not loaded yet, fetch() blocks on the network. A failed fetch
     * leaves every field at its default.
     */
    public Club(ParseObject parseObject) {
        this.parseObject = parseObject;
        if (!parseObject.isDataAvailable()) {
            try {
                parseObject.fetch();
            } catch (ParseException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().log(e.toString());
                return;
            }
        }
        load();
    }

    private void load() {
        name = parseObject.getString(NAME);
        clubname = parseObject.getString(CLUBNAME);
        description = parseObject.getString(DESCRIPTION);
        admin = parseObject.getParseUser(ADMIN);
        mainPhoto = parseObject.getParseFile(MAIN_PHOTO);
        coverPhoto = parseObject.getParseFile(COVER_PHOTO);
        inviteOnly = parseObject.getBoolean(INVITE_ONLY);
        hideCounts = parseObject.getBoolean(HIDE_COUNTS);
        adminsOnlyPost = parseObject.getBoolean(ADMINS_ONLY_POST);
        verified = parseObject.getBoolean(VERIFIED);
        if (parseObject.has(CATEGORIES)) categories = parseObject.getList(CATEGORIES);
        location = parseObject.getParseGeoPoint(LOCATION);
        locationName = parseObject.getString(LOCATION_NAME);
        members = Math.max(0, parseObject.getInt(MEMBER_COUNT));
        postCount = Math.max(0, parseObject.getInt(POST_COUNT));

        if (name == null) name = "";
        amAdmin = admin != null && User.me() != null && admin.hasSameId(User.me());
        unreadCount = CarMeetsApp.getInstance().getUnreadCount(this);
    }

    public String getId() {
        return parseObject.getObjectId();
    }

    /**
     * Anyone can read the club and only its admin can change it. Saving a new club also makes its
     * admin a granted member with the admin role and posts a "new_club" action. ClubUpdatedEvent
     * is posted after a successful save; isNew stays set so listeners can tell a new club.
     */
    public void save(SaveCallback callback) {
        ParseQuery.clearAllCachedResults();
        putOrRemove(NAME, name);
        putOrRemove(CLUBNAME, clubname == null || clubname.trim().isEmpty() ? null : clubname.trim());
        putOrRemove(DESCRIPTION, description);
        putOrRemove(ADMIN, admin);
        putOrRemove(MAIN_PHOTO, mainPhoto);
        putOrRemove(COVER_PHOTO, coverPhoto);
        parseObject.put(INVITE_ONLY, inviteOnly);
        parseObject.put(HIDE_COUNTS, hideCounts);
        parseObject.put(ADMINS_ONLY_POST, adminsOnlyPost);
        parseObject.put(CATEGORIES, categories != null ? categories : new ArrayList<String>());
        putOrRemove(LOCATION, location);
        putOrRemove(LOCATION_NAME, locationName);

        ParseACL acl = new ParseACL();
        acl.setPublicReadAccess(true);
        if (admin != null) acl.setWriteAccess(admin, true);
        parseObject.setACL(acl);

        parseObject.saveInBackground(e -> {
            if (e == null) {
                if (isNew) {
                    ClubMembership membership = new ClubMembership();
                    membership.user = admin;
                    membership.club = this;
                    membership.role = ClubMembership.ROLE_ADMIN;
                    membership.granted = true;
                    membership.save(e1 -> refreshMemberships());

                    Action action = new Action();
                    action.type = Action.TYPE_NEW_CLUB;
                    action.club = this;
                    action.save(null);
                    CarMeetsApp.getInstance().logAnalyticsEvent(Analytics.CREATE_CLUB);
                }
                EventBus.getDefault().post(new ClubUpdatedEvent(this));
            } else {
                FirebaseCrashlytics.getInstance().log(e.toString());
            }
            if (callback != null) callback.done(e);
        });
    }

    private void putOrRemove(String key, Object value) {
        if (value != null) {
            parseObject.put(key, value);
        } else {
            parseObject.remove(key);
        }
    }

    /**
     * On success ClubUpdatedEvent is posted with deleted set.
     */
    public void delete(DeleteCallback callback) {
        parseObject.deleteInBackground(e -> {
            if (e == null) {
                ClubUpdatedEvent event = new ClubUpdatedEvent(this);
                event.deleted = true;
                EventBus.getDefault().post(event);
                refreshMemberships();
            }
            if (callback != null) callback.done(e);
        });
    }

    /**
     * Saves a membership for the signed-in user. It is granted at once for an open club, or when
     * forceGranted (an admin's invite); otherwise it is a request the club's admins approve.
     */
    public void join(boolean forceGranted, String role, SaveCallback callback) {
        ClubMembership membership = new ClubMembership();
        membership.user = User.me();
        membership.club = this;
        membership.role = role;
        membership.granted = forceGranted || !inviteOnly;
        membership.save(e -> {
            if (e == null) {
                refreshMemberships();
                EventBus.getDefault().post(new ClubJoinEvent(this));
            }
            if (callback != null) callback.done(e);
        });
    }

    /**
     * Deletes every membership or request of the signed-in user in this club.
     */
    public void unjoin(DeleteCallback callback) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(ClubMembership.KEY);
        query.whereEqualTo(ClubMembership.USER, User.me());
        query.whereEqualTo(ClubMembership.CLUB, parseObject);
        query.findInBackground((objects, e) -> {
            if (e != null) {
                if (callback != null) callback.done(e);
                return;
            }
            ParseObject.deleteAllInBackground(objects, e1 -> {
                if (e1 == null) refreshMemberships();
                if (callback != null) callback.done(e1);
            });
        });
    }

    private static void refreshMemberships() {
        CarMeetsAPI.sRefreshClubMemberships = true;
        CarMeetsAPI.getInstance().refreshClubMemberships(null);
    }

    public void suspend(Activity activity) {
        CarMeetsApp.getInstance().suspend(activity, KEY, getId());
    }
}
