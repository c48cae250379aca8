/*
 * Holds human-readable labels as string constants, mostly in spaced title case, one for each
 * feature or request kind. Many field names match a constant in CloudFunctions, such as GET_DEALS,
 * SEARCH_USERS and GET_CAR2DB_VEHICLES, but here the values are readable phrases rather than
 * function names. Like CloudFunctions, the class has no methods or state, and its literals are
 * inlined into the code that reads them at compile time. Every field is public except
 * CHECK_OMIT_FOLLOWING_FEED.
 */
package com.norbenor.carmeets.api;

public class Traces {
    /**
     * USER_FEED and several labels after it carry no GET_ prefix, even where the matching
     * CloudFunctions field has one, as with GET_USER_FEED.
     */
    public static final String USER_FEED = "User Feed";
    public static final String RELATED_FEED = "Related Feed";
    public static final String TAGS = "Tags";
    public static final String EVENTS = "Events";
    public static final String CLUB_MEMBERSHIPS = "Club Memberships";
    public static final String NOTIFICATIONS = "Notifications";
    public static final String DRIVERS = "Drivers";
    /**
     * The three nearby labels are camel case with no spaces, unlike the spaced labels around them.
     */
    public static final String NEARBY_DRIVE_USERS = "NearbyDriveUsers";
    public static final String NEARBY_DRIVING_STATUS_USERS = "NearbyDrivingStatusUsers";
    public static final String NEARBY_USERS = "NearbyUsers";
    public static final String BLOCKED_USERS = "Blocked Users";
    public static final String ALL_BLOCKED_USERS = "All Blocked Users";
    public static final String ALBUM = "Album";
    public static final String CHAT_MESSAGES = "Chat Messages";
    /**
     * POST and MODS have no same-named CloudFunctions field; MODS matches GET_VEHICLE_MODS in
     * wording only.
     */
    public static final String POST = "Post";
    public static final String CHAT_THREADS = "Chat Threads";
    public static final String PROMOTIONS = "Promotions";
    public static final String COMMENTS = "Comments";
    public static final String LOCATION_FILTERS = "Location Filters";
    public static final String VEHICLES = "Vehicles";
    public static final String VEHICLE_FILTERS = "Vehicle Filters";
    public static final String GARAGE = "Garage";
    public static final String USER_HOSTED_EVENTS = "User Hosted Events";
    public static final String USER_EVENTS = "User Events";
    public static final String SEARCH_USERS = "Search Users";
    public static final String SEARCH_CLUBS = "Search Clubs";
    public static final String SEARCH_EVENTS = "Search Events";
    /**
     * LIKERS matches CloudFunctions.GET_LIKERS in meaning, but the identifiers differ, so
     * searching for one will not find the other.
     */
    public static final String LIKERS = "Liker List";
    public static final String CLUB_FEED = "Club Feed";
    public static final String CLUB_EVENTS = "Club Events";
    public static final String CLUB_VEHICLES = "Club Vehicles";
    public static final String CLUB_MEMBERS = "Club Members";
    public static final String DISCOVER_FEED = "Discover Feed";
    public static final String DISCOVER_TAGS = "Discover Tags";
    public static final String DISCOVER_CLUBS = "Discover Clubs";
    public static final String DISCOVER_USERS = "Discover Users";
    /**
     * Package-private, so only classes in the api package can read this label; its text also runs
     * FollowingFeed together without a space.
     */
    static final String CHECK_OMIT_FOLLOWING_FEED = "Check Omit FollowingFeed";
    public static final String FOLLOWING_FEED = "Following Feed";
    public static final String POPULAR_USERS = "Popular Users";
    public static final String RECOMMENDED_USERS ="Recommended Users";
    public static final String RECOMMENDED_CLUBS ="Recommended Clubs";
    public static final String RECOMMENDED_VEHICLES ="Recommended Vehicles";
    public static final String FOLLOWING = "Following";
    public static final String SIMILAR_VEHICLES = "Similar Vehicles";
    /**
     * The trophy fields keep the GET_ prefix and match CloudFunctions field names, while their
     * labels start with User or Current.
     */
    public static final String GET_USER_TROPHIES = "User Trophies";
    public static final String GET_USER_NEXT_TROPHIES = "User Next Trophies";
    public static final String GET_UNARCHIVED_FIRST_TROPHIES = "User Unarchived first trophies";
    public static final String GET_TROPHY_TOP_RANK = "User Trophy Top Rank";
    public static final String GET_TROPHY_USER_RANK = "Current User Trophy Rank";
    public static final String GET_MARKET_IMAGES = "Get Market Images";
    public static final String MODS = "Mods";
    /**
     * None of the SAVE_ labels has a same-named constant in CloudFunctions.
     */
    public static final String SAVE_VEHICLE = "Save Vehicle";
    public static final String SAVE_CLUB = "Save Club";
    public static final String SAVE_MOD = "Save Mod";
    public static final String SAVE_COMMENT = "Save Comment";
    public static final String SAVE_EVENT = "Save Event";
    public static final String GET_DEALS = "Deals";
    public static final String GET_SAVED_DEALS = "Saved Deals";
    public static final String GET_USER_DEALS = "User Deals";
    public static final String GET_BUSINESS_DEALS = "Business Deals";
    public static final String GET_NEARBY_BUSINESSES = "Nearby Businesses";
    public static final String GET_EVENT_DEALS = "Event Deals";
    public static final String SEARCH_DEALS = "Search Deals";
    public static final String SEARCH_TAG_EVENT_LIST = "Search Tag Event List";
    /**
     * Written entirely in upper case, unlike the other labels.
     */
    public static final String GET_MY_EVENTS = "GET MY EVENTS";
    /**
     * The field is GET_TAG_ACTIONS, while its CloudFunctions counterpart is named
     * GET_TAGS_ACTIONS.
     */
    public static final String GET_TAG_ACTIONS = "Get Tag Actions";
    /**
     * The value equals the CloudFunctions function name for the same field rather than being a
     * spaced phrase.
     */
    public static final String GET_EVENT_INVITE_USER_LIST = "getEventInviteUserList";
    public static final String SEARCH_VEHICLES = "Search Vehicles";
    public static final String SEARCH_VEHICLES_FOR_SALE = "Search Vehicles For Sale";
    public static final String SEND_INVENTORY_NOTIFICATION = "Send Inventory Notification";
    /**
     * The label says Model List, while the field here and in CloudFunctions says only LIST.
     */
    public static final String GET_TIRES_ADDICT_LIST = "Get Tires Addict Model List";
    public static final String GET_TIRES_ADDICT_MAKES = "Get Tires Addict Makes";
    public static final String GET_TIRES_ADDICT_MODELS = "Get Tires Addict Models";
    /**
     * None of the three tire-size labels has a same-named CloudFunctions constant; the only
     * tire-size entry there is SEARCH_TIRE_SIZES.
     */
    public static final String GET_TIRE_DIAMETERS = "Get Tire Diameters";
    public static final String GET_TIRE_RATIOS = "Get Tire Ratios";
    public static final String GET_TIRE_WIDTHS = "Get Tire Widths";
    public static final String GET_CAR2DB_VEHICLES = "Get Car2db Vehicles";
    public static final String GET_CAR2DB_VEHICLE_FOR_SALE = "Get Car2db Vehicle For Sale";
    public static final String GET_CAR2DB_MODEL_OWNERS = "Get Car2db Model Owners";
    public static final String GET_CAR2DB_MODEL_FEED = "Get Car2db Model Feed";
    public static final String GET_POPULAR_CAR2DB_MODELS = "Get Popular Car2db Model";
    public static final String SEARCH_CAR2DB_MODEL = "Search Car2db Model";
    /**
     * The label is singular Membership while the field name is plural; the matching CloudFunctions
     * constant is the public GET_USER_MEMBERSHIPS.
     */
    public static final String GET_USER_MEMBERSHIPS = "Get User Membership";
}
