/*
 * Holds camel-case function-name strings as constants, so code can refer to each remote function
 * by a Java identifier rather than a literal. The class has no methods or state. Every field is a
 * static final String set from a literal, so the compiler inlines each value into the classes that
 * read it, and changing a value means recompiling those readers. Field names and values do not
 * always use the same words, so match the remote side on the value string.
 */
package com.norbenor.carmeets.api;

public class CloudFunctions {
    /**
     * The only public constant, so it is the one name here that code outside the api package can
     * reach.
     */
    public static final String GET_USER_MEMBERSHIPS = "getUserMemberships";
    static final String REFRESH_VEHICLES = "refreshVehicles";
    /**
     * Has the same value as GET_USER_MEMBERSHIPS, but the two are separate fields, so editing one
     * value leaves the other unchanged.
     */
    static final String REFRESH_CLUB_MEMBERSHIPS = "getUserMemberships";
    static final String REFRESH_FOLLOWING = "refreshFollowing";
    static final String REFRESH_THREADS = "refreshThreads";
    static final String REFRESH_NOTIFICATIONS = "refreshNotifications";
    /**
     * REFRESH_ALBUM and REFRESH_CHAT_MESSAGES hold get-style values under REFRESH_ field names.
     */
    static final String REFRESH_ALBUM = "getAlbum";
    static final String REFRESH_CHAT_MESSAGES = "getThreadMessages";
    static final String REFRESH_PROMOTIONS = "refreshPromotions";
    static final String REFRESH_COMMENTS = "refreshComments";
    /**
     * The value uses plural Vehicles while the field name says VEHICLE.
     */
    static final String REFRESH_VEHICLE_FILTERS = "refreshVehiclesFilters";
    static final String REFRESH_LOCATION_FILTERS = "refreshLocationFilters";
    static final String CHECK_OMIT_FOLLOWING_FEED = "checkOmitFollowingFeed";
    static final String GET_GARAGE = "getUserGarage";
    static final String GET_USER_HOSTED_EVENTS = "getUserHostedEvents";
    /**
     * GET_USER_EVENTS maps to the attending-events name, which is distinct from the hosted-events
     * value above.
     */
    static final String GET_USER_EVENTS = "getUserAttendingEvents";
    static final String SEARCH_VEHICLES = "searchVehicles";
    static final String SEARCH_CAR2DB_MODEL = "searchCar2dbModel";
    static final String GET_LIKE_COUNT = "getLikesCount";
    static final String GET_LIKERS = "getLikesList";
    static final String GET_CLUB_FEED = "getClubFeed";
    static final String GET_CLUB_EVENTS = "getClubEvents";
    static final String GET_CLUB_VEHICLES = "getClubVehicles";
    static final String GET_CLUB_MEMBERS = "getClubMembers";
    static final String GET_CLUB_VEHICLE_COUNT = "getClubVehiclesCount";
    static final String REPORT_UNREAD_CLUB_COUNT = "reportUnreadClubCount";
    /**
     * These three discover values drop the get prefix that their field names carry, while
     * GET_DISCOVER_FEED below keeps it.
     */
    static final String GET_DISCOVER_USERS = "discoverUsers";
    static final String GET_DISCOVER_TAGS = "discoverTags";
    static final String GET_DISCOVER_CLUBS = "discoverClubs";
    static final String SEARCH_USERS = "searchUsers";
    static final String SEARCH_CLUBS = "searchClubs";
    static final String SEARCH_EVENTS = "searchEvents";
    static final String GET_DISCOVER_FEED = "getDiscoverFeed";
    static final String GET_FOLLOWING_FEED = "getFollowingFeed";
    static final String GET_RELATED_FEED = "getRelatedFeed";
    static final String GET_TAGGED_FEED = "getTaggedFeed";
    /**
     * GET_POPULAR_USERS and the three GET_RECOMMENDED_ fields also hold values without a get
     * prefix.
     */
    static final String GET_POPULAR_USERS = "popularUsers";
    static final String GET_RECOMMENDED_USERS = "recommendedUsers";
    static final String GET_RECOMMENDED_CLUBS = "recommendedClubs";
    static final String GET_RECOMMENDED_VEHICLES = "recommendedVehicles";
    static final String GET_SIMILAR_VEHICLES = "getSimilarVehicles";
    static final String GET_USER_FEED = "getUserFeed";
    /**
     * EVENTS is the only field here whose name has no verb prefix; its value still starts with
     * get.
     */
    static final String EVENTS = "getEvents";
    static final String GET_UNARCHIVED_FIRST_TROPHIES = "getUnachievedFirstTrophies";
    static final String GET_USER_NEXT_TROPHIES = "getNextTrophies";
    static final String GET_USER_TROPHIES = "getUserTrophies";
    static final String GET_TROPHY_TOP_RANK = "getTrophyTopRank";
    static final String GET_TROPHY_USER_RANK = "getTrophyUserRank";
    static final String GET_LIKED_VEHICLES = "getLikedVehicles";
    static final String GET_MARKET_IMAGES = "getMarketImages";
    static final String GET_VEHICLE_MODS = "getVehicleMods";
    static final String GET_DEALS = "getDeals";
    static final String GET_SAVED_DEALS = "getSavedDeals";
    static final String GET_USER_DEALS = "getUserDeals";
    static final String GET_BUSINESS_DEALS = "getBusinessDeals";
    static final String GET_NEARBY_BUSINESSES = "getNearbyBusinesses";
    static final String GET_EVENT_DEALS = "getEventDeals";
    static final String GET_EVENT_INVITE_USER_LIST = "getEventInviteUserList";
    static final String SEARCH_DEALS = "searchDeals";
    static final String SEARCH_TAG_EVENT_LIST = "searchTagEventList";
    static final String GET_MY_EVENTS = "getMyEvents";
    static final String GET_TAGS_ACTIONS = "getTagsActions";
    static final String SEARCH_VEHICLES_FOR_SALE = "searchVehiclesForSale";
    static final String SEARCH_TIRE_SIZES = "searchTireSizes";
    static final String SEND_INVENTORY_NOTIFICATION = "sendInventoryNotification";
    static final String GET_TIRES_ADDICT_LIST = "getTiresAddictList";
    static final String GET_TIRES_ADDICT_MAKES = "getTiresAddictMakes";
    static final String GET_TIRES_ADDICT_MODELS = "getTiresAddictModels";
    static final String GET_CAR2DB_VEHICLES = "getCar2dbVehicles";
    static final String GET_CAR2DB_VEHICLE_FOR_SALE = "getCar2dbVehiclesForSale";
    /**
     * The value lacks the get prefix that the field name has.
     */
    static final String GET_CAR2DB_MODEL_OWNERS = "car2dbModelOwners";
    static final String GET_CAR2DB_MODEL_FEED = "getCar2dbModelFeed";
    static final String GET_POPULAR_CAR2DB_MODELS = "getPopularCar2dbModels";
    static final String GET_NEARBY_USERS = "getNearbyUsers";
    /**
     * Both drive values capitalise By, unlike getNearbyUsers above, and string comparison is
     * case-sensitive.
     */
    static final String GET_NEARBY_DRIVE_USERS = "getNearByDriveUsers";
    static final String GET_NEARBY_DRIVING_STATUS_USERS = "getNearByDrivingStatusUsers";
    static final String GET_BLOCKED_USERS = "getBlockedUsers";
    static final String GET_BLOCKED_BY_USERS = "getBlockedByUsers";
    /**
     * GET_ALL_BLOCKED_USERS maps to getBlockedInfo, a value whose wording does not follow the
     * field name.
     */
    static final String GET_ALL_BLOCKED_USERS = "getBlockedInfo";
    /**
     * GET_CHAT_UNREAD_COUNT maps to the generic getUnreadCount, with no chat in the value.
     */
    static final String GET_CHAT_UNREAD_COUNT = "getUnreadCount";
}
