/*
 * Reads one "TrophyStats" Parse object of per-user counters and completion flags into public
 * fields. It also keeps two static lookup tables keyed by the same stat keys: one gives a display
 * label and the other a ViewTransitionCommand for that stat. Both tables are built lazily, by the
 * constructor or by their getters, and are then shared by every instance. Each field is assigned
 * only when its key exists, so missing stats read as 0 or false and a missing user as null.
 */
package com.norbenor.carmeets.util;

import com.norbenor.carmeets.util.commands.ViewTransitionCommand;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.HashMap;

public class TrophyStats {
    public static final String KEY = "TrophyStats";
    public static final String LIKED_POST_COUNT = "liked_post_count";
    public static final String LIKES_FROM_OTHERS_COUNT = "likes_from_others_count";
    /**
     * A second key for likes from others; the constructor reads both keys into the same field.
     */
    public static final String LIKES_FORM_OTHERS_COUNT = "likes_form_others_count";
    public static final String FOLLOWERS_COUNT = "followers_count";
    public static final String TROPHY_COUNT = "trophy_count";
    public static final String LIKES_FROM_COMMENTS_COUNT = "likes_from_comments_count";
    public static final String REFERRED_COUNT = "referred_count";
    public static final String DRIVE_COUNT = "drive_count";
    public static final String LIKE_COUNT = "like_count";
    public static final String CONSECUTIVE_LOG_IN_DAYS = "counsecutive_log_in_days";
    public static final String ADD_VEHICLE = "add_vehicle";
    public static final String MAX_EVENT_PARTICIPANTS = "max_event_participants";
    public static final String MAX_CLUB_MEMBER_COUNT = "max_club_member_count";
    public static final String USER = "user";
    public static final String CLUB_COUNT = "club_count";
    public static final String FOLLOW_COUNT = "follow_count";
    public static final String FOLLOW_TAG_COUNT = "follow_tag_count";
    public static final String ADD_MODIFICATION = "add_modification";
    public static final String LIKE_QR_VEHICLE = "link_qr_vehicle";
    public static final String RANK = "rank";
    public static final String COMPLETE_PROFILE = "complete_profile";
    public static final String VEHICLE_LIKE_COUNT = "vehicle_like_count";
    public static final String LIKED_DISCUSSION_COUNT = "liked_discussion_count";
    public static final String ADD_NEXT_VEHICLE = "add_next_vehicle";
    public static final String ADD_DREAM_VEHICLE = "add_dream_vehicle";
    /**
     * Maps a stat key to its label and is shared by all instances. Two keys map to a null label,
     * and both promotion keys share "Create Promotion".
     */
    private static HashMap<String, String> trophyNameMap;
    /**
     * Maps a stat key to the command for that stat. The same two keys map to null, so get returns
     * null both for them and for unknown keys; containsKey tells these cases apart.
     */
    private static HashMap<String, ViewTransitionCommand.Command> trophyCommandMap;
    public ParseObject parseObject;

    public int likeCount;
    public int consecutiveLogInDays;
    public int likesFromOthersCount;
    public boolean addVehicle;
    public int maxEventParticipants;
    public int maxClubMemberCount;
    public int liked_post_count;
    public int followersCount;
    public int driverCount;
    public int referredCount;
    public int trophyCount;
    public int likesFromCommentsCount;
    public int clubCount;
    public int followCount;
    public int followTagCount;
    public boolean addModification;
    public boolean likeQrVehicle;
    public int rank;
    public boolean completeProfile;
    public int vehicleLikeCount;
    public int likeDiscussionCount;
    public boolean addDreamVehicle;
    public boolean addNextVehicle;
    public ParseUser user;


    public TrophyStats(ParseObject parseObject) {
        // Filling the tables here makes them exist once any instance has been built; the getters
        // do the same when they are called first.
        if (trophyNameMap == null) {
            initNameMap();
        }
        if (trophyCommandMap == null) {
            initCommandMap();
        }
        this.parseObject = parseObject;
        if (parseObject.has(LIKE_COUNT)) {
            likeCount = parseObject.getInt(LIKE_COUNT);
        }
        if (parseObject.has(CONSECUTIVE_LOG_IN_DAYS)) {
            consecutiveLogInDays = parseObject.getInt(CONSECUTIVE_LOG_IN_DAYS);
        }
        if (parseObject.has(LIKES_FROM_OTHERS_COUNT)) {
            likesFromOthersCount = parseObject.getInt(LIKES_FROM_OTHERS_COUNT);
        }

        if (parseObject.has(ADD_VEHICLE)) {
            addVehicle = parseObject.getBoolean(ADD_VEHICLE);
        }
        if (parseObject.has(MAX_EVENT_PARTICIPANTS)) {
            maxEventParticipants = parseObject.getInt(MAX_EVENT_PARTICIPANTS);
        }
        if (parseObject.has(MAX_CLUB_MEMBER_COUNT)) {
            maxClubMemberCount = parseObject.getInt(MAX_CLUB_MEMBER_COUNT);
        }
        // Read after LIKES_FROM_OTHERS_COUNT, so when both keys exist this value wins: with 3 and
        // 5 stored, likesFromOthersCount ends as 5.
        if (parseObject.has(LIKES_FORM_OTHERS_COUNT)) {
            likesFromOthersCount = parseObject.getInt(LIKES_FORM_OTHERS_COUNT);
        }
        if (parseObject.has(REFERRED_COUNT)) {
            referredCount = parseObject.getInt(REFERRED_COUNT);
        }
        if (parseObject.has(TROPHY_COUNT)) {
            trophyCount = parseObject.getInt(TROPHY_COUNT);
        }
        if (parseObject.has(CLUB_COUNT)) {
            clubCount = parseObject.getInt(CLUB_COUNT);
        }
        if (parseObject.has(ADD_MODIFICATION)) {
            addModification = parseObject.getBoolean(ADD_MODIFICATION);
        }

        if (parseObject.has(FOLLOW_TAG_COUNT)) {
            followTagCount = parseObject.getInt(FOLLOW_TAG_COUNT);
        }

        if (parseObject.has(LIKES_FROM_COMMENTS_COUNT)) {
            likesFromCommentsCount = parseObject.getInt(LIKES_FROM_COMMENTS_COUNT);
        }
        if (parseObject.has(FOLLOWERS_COUNT)) {
            // FOLLOWERS_COUNT, not FOLLOW_COUNT, is the key read into followCount.
            followCount = parseObject.getInt(FOLLOWERS_COUNT);
        }
        if (parseObject.has(LIKE_QR_VEHICLE)) {
            likeQrVehicle = parseObject.getBoolean(LIKE_QR_VEHICLE);
        }
        if (parseObject.has(RANK)) {
            rank = parseObject.getInt(RANK);
        }
        if (parseObject.has(COMPLETE_PROFILE)) {
            completeProfile = parseObject.getBoolean(COMPLETE_PROFILE);
        }
        if (parseObject.has(VEHICLE_LIKE_COUNT)) {
            vehicleLikeCount = parseObject.getInt(VEHICLE_LIKE_COUNT);
        }
        if (parseObject.has(LIKED_DISCUSSION_COUNT)) {
            likeDiscussionCount = parseObject.getInt(LIKED_DISCUSSION_COUNT);
        }
        if (parseObject.has(ADD_NEXT_VEHICLE)) {
            addNextVehicle = parseObject.getBoolean(ADD_NEXT_VEHICLE);
        }

        if (parseObject.has(ADD_DREAM_VEHICLE)) {
            addDreamVehicle = parseObject.getBoolean(ADD_DREAM_VEHICLE);
        }

        if (parseObject.has(USER)) {
            // getParseUser returns the pointer as stored; the user's own fields are not fetched
            // here.
            user = parseObject.getParseUser(USER);
        }


    }

    /**
     * Returns the shared map itself, so a change made by one caller is seen by every other caller.
     */
    public static HashMap<String, String> getTropyNameMap() {
        if (trophyNameMap == null) {
            initNameMap();
        }
        return trophyNameMap;
    }

    /**
     * Uses the same lazy pattern as the label getter and also returns the shared, mutable map.
     */
    public static HashMap<String, ViewTransitionCommand.Command> getTropyCommandMap() {
        if (trophyCommandMap == null) {
            initCommandMap();
        }
        return trophyCommandMap;
    }

    /**
     * Public and unconditional: calling it again replaces the map with a fresh one, while
     * references obtained earlier still point at the old map.
     */
    public static void initNameMap() {
        trophyNameMap = new HashMap<>();
        trophyNameMap.put(CLUB_COUNT, "Discover Clubs");
        trophyNameMap.put(FOLLOW_COUNT, "Discover Users");
        trophyNameMap.put(LIKED_POST_COUNT, "Create Post");
        trophyNameMap.put(VEHICLE_LIKE_COUNT, "Discover Vehicles");
        trophyNameMap.put(FOLLOW_TAG_COUNT, "Discover Tags");
        trophyNameMap.put(DRIVE_COUNT, "Go Drive");
        trophyNameMap.put(ADD_VEHICLE, "Add a Vehicle");
        trophyNameMap.put(COMPLETE_PROFILE, "Edit Profile");
        trophyNameMap.put(MAX_EVENT_PARTICIPANTS, "Create Promotion");
        trophyNameMap.put(REFERRED_COUNT, "Refer Friends");
        trophyNameMap.put(LIKE_COUNT, "Discover Posts");
        trophyNameMap.put(LIKE_QR_VEHICLE, "Get a QR Sticker");
        trophyNameMap.put(ADD_MODIFICATION, "Add a Mod");
        trophyNameMap.put(MAX_CLUB_MEMBER_COUNT, "Create Promotion");
        // Null labels are stored as entries, so containsKey is true for these keys while get
        // returns null.
        trophyNameMap.put(CONSECUTIVE_LOG_IN_DAYS, null);
        trophyNameMap.put(FOLLOWERS_COUNT, null);
        trophyNameMap.put(LIKED_DISCUSSION_COUNT, "Create Discussion");
        trophyNameMap.put(ADD_DREAM_VEHICLE, "Add Dream Vehicle");
        trophyNameMap.put(ADD_NEXT_VEHICLE, "Add Next Vehicle");
    }

    /**
     * Each call builds new command objects for the same 19 keys as the label table, including the
     * two null entries.
     */
    public static void initCommandMap() {
        trophyCommandMap = new HashMap<>();
        trophyCommandMap.put(CLUB_COUNT, new ViewTransitionCommand.GoToDiscoverClubs());
        trophyCommandMap.put(FOLLOW_COUNT, new ViewTransitionCommand.GoToDiscoverUsers());
        trophyCommandMap.put(LIKED_POST_COUNT, new ViewTransitionCommand.OpenPostCreation());
        trophyCommandMap.put(VEHICLE_LIKE_COUNT, new ViewTransitionCommand.GoToDiscoverVehicles());
        trophyCommandMap.put(FOLLOW_TAG_COUNT, new ViewTransitionCommand.GoToDiscoverTags());
        trophyCommandMap.put(DRIVE_COUNT, new ViewTransitionCommand.GoToDrivePage());
        trophyCommandMap.put(ADD_VEHICLE, new ViewTransitionCommand.OpenVehicleCreation());
        trophyCommandMap.put(COMPLETE_PROFILE, new ViewTransitionCommand.OpenEditProfile());
        // Both promotion stats open promotion creation, each with its own command instance.
        trophyCommandMap.put(MAX_EVENT_PARTICIPANTS, new ViewTransitionCommand.OpenPromotionCreation());
        trophyCommandMap.put(REFERRED_COUNT, new ViewTransitionCommand.GoToReferral());
        trophyCommandMap.put(LIKE_COUNT, new ViewTransitionCommand.GoToDiscover());
        trophyCommandMap.put(LIKE_QR_VEHICLE, new ViewTransitionCommand.ShopifyQRStickers());
        trophyCommandMap.put(ADD_MODIFICATION, new ViewTransitionCommand.OpenVehicleSelection());
        trophyCommandMap.put(MAX_CLUB_MEMBER_COUNT, new ViewTransitionCommand.OpenPromotionCreation());
        trophyCommandMap.put(LIKED_DISCUSSION_COUNT, new ViewTransitionCommand.CreateDiscussion());
        trophyCommandMap.put(ADD_DREAM_VEHICLE, new ViewTransitionCommand.AddDreamVehicle());
        trophyCommandMap.put(ADD_NEXT_VEHICLE, new ViewTransitionCommand.AddNextVehicle());
        trophyCommandMap.put(CONSECUTIVE_LOG_IN_DAYS, null);
        trophyCommandMap.put(FOLLOWERS_COUNT, null);

    }


}
