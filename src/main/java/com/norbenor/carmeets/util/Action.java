/*
 * Maps one feed post, held in a Parse object of class "Action", onto public Java fields and back,
 * and picks and loads the image that represents it. The ParseObject constructor reads the stored
 * fields, clamps the media aspect ratio, marks blog and discussion posts through suggestedType and
 * scores a relevancy. save writes the fields back into the same parseObject, rewrites the club
 * prefix of type, sets the ACL and saves only if the current user has not posted moments before.
 * preloadFirstPhoto and renderFirstPhoto try image sources in one order: attached file, first
 * photo, vehicle, event, club. A successful save or delete is announced on the default EventBus.
 */
package com.norbenor.carmeets.util;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.NativeAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.ActionDeletedEvent;
import com.norbenor.carmeets.event.ActionEvent;
import com.parse.DeleteCallback;
import com.parse.GetCallback;
import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class Action {

    /**
     * Parse class name, also passed to suspend and used as the class of the last-post query in
     * save.
     */
    public static final String KEY = "Action";
    public static final String USER = "user";
    public static final String LOCATION = "location";
    public static final String TYPE = "type";
    public static final String FILE = "file";
    public static final String VEHICLE = "vehicle";
    public static final String CLUB = "club";
    public static final String EVENT = "event";
    public static final String CREATED_AT = "createdAt";
    public static final String LIKE_COUNT = "like_count";
    public static final String COMMENTS = "comment_count";
    public static final String MESSAGE = "message";
    public static final String TAGS = "tags";
    public static final String ASPECT_RATIO = "aspect_ratio";
    public static final String EDITED = "edited";
    public static final String POLL = "poll";
    public static final String ARTICLE = "article";
    public static final String RECENT_COMMENTS = "recentComments";
    public static final String PHOTOS = "photos";
    public static final String URLS = "urls";

    public static final String BLOG_POST_COVER_IMAGE = "blogPostCoverImage";
    public static final String BLOG_POST_COVER_IMAGE_ASPECT_RATIO = "blogPostCoverImageAspectRatio";
    public static final String BLOG_POST_COVER_IMAGE_IMAGE_TINT = "blogPostCoverImageTint";
    public static final String BLOG_POST_TITLE = "blogPostTitle";
    public static final String BLOG_POST_CONTENT = "blogPostContent";

    public static final String QUESTION_TOPIC = "questionTopic";
    public static final String QUESTION_TITLE = "questionTitle";
    public static final String QUESTION_DESCRIPTION = "questionDescription";
    public static final String QUESTION_RELATION = "questionRelation";

    public static final String CAR2DB_MODEL_IDS = "car2dbModel_ids";

    /**
     * Stored types of club posts start with this prefix or with a club id and a colon;
     * getCleanType strips either one to get the bare type.
     */
    public static final String PREFIX_CLUB = "club:";
    public static final String TYPE_INSTAGRAM = "instagram";
    public static final String TYPE_YOUTUBE = "youtube";
    public static final String TYPE_NEW_VEHICLE = "new_vehicle";
    public static final String TYPE_NEW_USER = "new_user";
    public static final String TYPE_NEW_CLUB = "new_club";
    public static final String TYPE_NEW_EVENT = "new_event";
    public static final String TYPE_PHOTO_VEHICLE = "photo_vehicle";
    public static final String TYPE_PHOTO_EVENT = "photo_event";
    public static final String TYPE_BLOG = "blog";
    public static final String TYPE_ASK = "ask";
    public static final String TYPE_MESSAGE = "message";
    /**
     * Resolved from app resources for each instance; getTypeString returns these for event posts
     * and for all types other than blog.
     */
    private final String TYPE_POSTED_STRING = CarMeetsApp.getInstance().getString(R.string.posted);
    private final String TYPE_POSTED_EVENT_STRING = CarMeetsApp.getInstance().getString(R.string.posted_an_event);
    /**
     * Values for suggestedType; REGULAR is the default, and the ParseObject constructor switches
     * to BLOG or DISCUSSION when blog or question fields are present.
     */
    public static final int REGULAR = -1;
    public static final int SUGGESTED_CLUBS = 0;
    public static final int SUGGESTED_VEHICLES = 1;
    public static final int SUGGESTED_TAGS = 2;
    public static final int SUGGESTED_USERS = 3;
    public static final int FACEBOOK_AUDIENCE_NETWORK = 4;

    public static final int BLOG = 5;
    public static final int DISCUSSION = 6;

    public ParseUser user;
    /**
     * Backing Parse row; every constructor except the int one sets it, and save, delete and the
     * getters act on it.
     */
    public ParseObject parseObject;
    public ParseGeoPoint location;
    public ParseFile media;
    public Vehicle vehicle;
    public Club club;
    public Event event;
    public Poll poll;
    public JSONObject article;

    public int suggestedType = REGULAR;

    /**
     * Starts empty rather than null, so the contains and equals calls in this class work when no
     * type is stored.
     */
    public String type = "";
    public String title;
    public String message;
    public List<String> tags;

    /**
     * photos and urls are parallel lists: urls.get(i) is the link for photos.get(i), with "" where
     * a photo has no link.
     */
    public ArrayList<String> photos = new ArrayList<>();
    public ArrayList<String> urls = new ArrayList<>();
    public LinkedHashMap<String, String> photoToUrl = new LinkedHashMap<>();

    public ArrayList<String> car2dbModel_ids = new ArrayList<>();

    /**
     * Zero means unknown; setPhotoSize then uses a screen-based default height, and save does not
     * store it.
     */
    public double aspectRatio = 0;
    public JSONArray blogPostContent;
    public double blogPostCoverImageAspectRatio;
    public String blogPostCoverImageTint;
    public String blogPostCoverImage;
    public String blogPostTitle;

    public String questionTopic;
    public String questionTitle;
    public String questionDescription;
    public String questionRelation;

    public int likes;
    public int comments;
    public boolean edited;

    /**
     * Feed ranking score, computed once at the end of the ParseObject constructor.
     */
    public int relevancy;

    public NativeAd nativeAd = null; //For Facebook Audience Network nativeAd

    /**
     * The query for the object a detail screen shows. An Action brings its user, vehicle, event,
     * club and poll along, so the screen can fill its fields without a further fetch.
     */
    public static ParseQuery<ParseObject> detailQuery(String type) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery(type);
        // Other class names get a bare query with no included pointers.
        if (KEY.equals(type)) {
            query.include(USER);
            query.include(VEHICLE);
            query.include(EVENT);
            query.include(CLUB);
            query.include(POLL);
        }
        return query;
    }

    /**
     * Creates a new unsaved post by the current user at the app's current location; the caller
     * sets the content before save.
     */
    public Action() {
        this.parseObject = new ParseObject("Action");
        this.location = CarMeetsApp.getInstance().getLocation();
        this.user = User.me();
    }

    /**
     * Sets only suggestedType; parseObject and the other references stay null.
     */
    public Action(int suggestedType) {
        this.suggestedType = suggestedType;
    }

    /**
     * Reads a loaded Action; pointer fields are wrapped in Vehicle, Club, Event and Poll, whose
     * data is filled only when the query included them, as detailQuery does.
     */
    public Action(ParseObject object) {
        this.parseObject = object;

        if (parseObject.has(EVENT)) {
            event = new Event(this.parseObject.getParseObject(EVENT));
        }
        if (parseObject.has(POLL)) {
            poll = new Poll(this.parseObject.getParseObject(POLL));
        }

        ParseObject club = this.parseObject.getParseObject(CLUB);
        ParseObject vehicle = this.parseObject.getParseObject(VEHICLE);
        ParseFile media = this.parseObject.getParseFile(FILE);
        ParseUser user = this.parseObject.getParseUser(USER);
        String type = this.parseObject.getString(TYPE);
        String message = this.parseObject.getString(MESSAGE);
        article = this.parseObject.getJSONObject(ARTICLE);
        if (parseObject.has(EDITED)) {
            edited = this.parseObject.getBoolean(EDITED);
        }
        ParseGeoPoint location = this.parseObject.getParseGeoPoint(LOCATION);
        likes = object.getInt(LIKE_COUNT);
        comments = object.getInt(COMMENTS);

        // A stored ratio is clamped into the configured range; e.g. with bounds 0.8 and 3, a
        // stored 4.0 becomes 3 and 0.5 becomes 0.8. Without a stored ratio, Instagram posts get 1,
        // YouTube posts the configured default, and all others keep 0.
        try {
            double minimumFeedAspectRatio = CMConfig.MEDIA_ASPECT_RATIOS.getDouble("minimumFeedAspectRatio");
            double defaultFeedAspectRatio = CMConfig.MEDIA_ASPECT_RATIOS.getDouble("defaultFeedAspectRatio");
            double maximumFeedAspectRatio = CMConfig.MEDIA_ASPECT_RATIOS.getDouble("maximumFeedAspectRatio");

            if (object.has(ASPECT_RATIO)) {
                aspectRatio = Math.min(maximumFeedAspectRatio, Math.max(minimumFeedAspectRatio, object.getDouble(ASPECT_RATIO)));
            } else {
                if (type != null && type.equals(TYPE_INSTAGRAM)) {
                    aspectRatio = 1;
                } else if (type != null && type.equals(TYPE_YOUTUBE)) {
                    aspectRatio = defaultFeedAspectRatio;
                }
            }
        } catch (Exception e) {
            // If reading any config value throws, the same rules run with fixed bounds 0.8 and 3
            // and a fixed YouTube ratio.
            if (object.has(ASPECT_RATIO)) {
                aspectRatio = Math.min(3, Math.max(0.8, object.getDouble(ASPECT_RATIO)));
            } else {
                if (type != null && type.equals(TYPE_INSTAGRAM)) {
                    aspectRatio = 1;
                } else if (type != null && type.equals(TYPE_YOUTUBE)) {
                    aspectRatio = 1.7777777777777777;
                    e.printStackTrace();
                }
            }
        }

        // Missing values leave the field defaults in place, so type stays "" rather than null; the
        // message is trimmed.
        if (type != null) this.type = type;
        if (media != null) this.media = media;
        if (vehicle != null) this.vehicle = new Vehicle(vehicle);
        if (user != null) this.user = user;
        if (message != null) this.message = message.trim();
        if (location != null) this.location = location;
        if (club != null) this.club = new Club(club);

        if (this.parseObject.has(TAGS)) {
            tags = this.parseObject.getList(TAGS);
        }

        if (this.parseObject.has(PHOTOS)) {
            photos.addAll(this.parseObject.getList(PHOTOS));
        }

        if (this.parseObject.has(URLS)) {
            urls.addAll(this.parseObject.getList(URLS));
        }

        // The size test sits inside the loop, so pairs are built only when both lists have equal
        // length; otherwise photoToUrl stays empty.
        if (!photos.isEmpty() && !urls.isEmpty()) {
            for (int i = 0; i < photos.size(); i++) {
                if (photos.size() == urls.size()) {
                    photoToUrl.put(photos.get(i), urls.get(i));
                }
            }
        }

        // A cover image marks the post as a blog; a question title, checked later, marks it as a
        // discussion and wins when both are present.
        if (this.parseObject.has(BLOG_POST_COVER_IMAGE)) {
            blogPostCoverImage = this.parseObject.getString(BLOG_POST_COVER_IMAGE);
            suggestedType = BLOG;
        }

        if (this.parseObject.has(BLOG_POST_COVER_IMAGE_IMAGE_TINT)) {
            blogPostCoverImageTint = this.parseObject.getString(BLOG_POST_COVER_IMAGE_IMAGE_TINT);
        }

        if (this.parseObject.has(BLOG_POST_COVER_IMAGE_ASPECT_RATIO)) {
            blogPostCoverImageAspectRatio = this.parseObject.getDouble(BLOG_POST_COVER_IMAGE_ASPECT_RATIO);
        }

        if (this.parseObject.has(BLOG_POST_TITLE)) {
            blogPostTitle = this.parseObject.getString(BLOG_POST_TITLE);
        }

        if (this.parseObject.has(BLOG_POST_CONTENT)) {
            blogPostContent = this.parseObject.getJSONArray(BLOG_POST_CONTENT);
        }

        if (this.parseObject.has(QUESTION_TOPIC)) {
            questionTopic = this.parseObject.getString(QUESTION_TOPIC);
        }

        if (this.parseObject.has(QUESTION_TITLE)) {
            questionTitle = this.parseObject.getString(QUESTION_TITLE);
            suggestedType = DISCUSSION;
        }

        if (this.parseObject.has(QUESTION_DESCRIPTION)) {
            questionDescription = this.parseObject.getString(QUESTION_DESCRIPTION);
        }

        if (this.parseObject.has(QUESTION_RELATION)) {
            questionRelation = this.parseObject.getString(QUESTION_RELATION);
        }

        if (this.parseObject.has(CAR2DB_MODEL_IDS)) {
            car2dbModel_ids.addAll(this.parseObject.getList(CAR2DB_MODEL_IDS));
        }

        // Age is measured against the device clock at construction. Posts under 180 minutes old
        // score a flat 10000; older ones score 2880 minus their age in minutes, plus 80 per like
        // and 200 per comment. E.g. 300 minutes, 5 likes, 2 comments: 2880 - 300 + 400 + 400 =
        // 3380. A post much older than 2880 minutes with few likes scores below zero.
        long createdAtMillis = System.currentTimeMillis() - object.getCreatedAt().getTime();
        long createdAtMinutes = TimeUnit.MILLISECONDS.toMinutes(createdAtMillis);

        this.relevancy = 2880;
        if (createdAtMinutes < 180) {
            this.relevancy = 10000;
        } else {
            this.relevancy = (int)(2880 - createdAtMinutes);
            this.relevancy += (likes * 80);
            this.relevancy += (comments * 200);
        }
    }

    /**
     * Recomputes the ratio with the fixed bounds 0.8 and 3 and no config, from the stored value or
     * else the type; the aspectRatio field is left unchanged.
     */
    public double getAlternativeAspectRatio() {
        double aspectRatio = 0;

        if (parseObject.has(ASPECT_RATIO)) {
            aspectRatio = Math.min(3, Math.max(0.8, parseObject.getDouble(ASPECT_RATIO)));
        } else {
            if (type != null && type.equals(TYPE_INSTAGRAM)) {
                aspectRatio = 1;
            } else if (type != null && type.equals(TYPE_YOUTUBE)) {
                aspectRatio = 1.7777777777777777;
            }
        }

        return aspectRatio;
    }

    public String getId() {
        return parseObject.getObjectId();
    }

    /**
     * Compares the type without its club prefix: blog posts return the literal "blog", new-event
     * and event-photo posts the posted-an-event string, every other type the posted string.
     */
    public String getTypeString() {
        switch (getCleanType()) {
            case Action.TYPE_BLOG:
                return Action.TYPE_BLOG;
            case Action.TYPE_NEW_EVENT:
            case Action.TYPE_PHOTO_EVENT:
                return TYPE_POSTED_EVENT_STRING;
            default:
                return TYPE_POSTED_STRING;
        }
    }

    /**
     * True as soon as any entry in photos is a video URL per PhotoTools.
     */
    public boolean containsVideo() {
        if (!photos.isEmpty()) {
            for (String photoURL : photos) {
                if (PhotoTools.isVideoUrl(photoURL)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean hasClub() {
        return club != null;
    }

    public boolean hasArticle() {
        return article != null;
    }

    public boolean hasPoll() {
        return poll != null;
    }

    /**
     * Replaces photos and urls with the map's keys and values in its insertion order; both
     * branches keep the lists parallel, with "" for an empty value, and a null value throws.
     * parseObject and photoToUrl are not touched; save later copies the lists into parseObject.
     */
    public void setPhotosAndUrls(LinkedHashMap<String, String> photoMap) {
        ArrayList<String> photos = new ArrayList<>();
        ArrayList<String> urls = new ArrayList<>();

        for (String photo : photoMap.keySet()) {
            if (!photoMap.get(photo).isEmpty()) {
                photos.add(photo);
                urls.add(photoMap.get(photo));
            } else {
                photos.add(photo);
                urls.add("");
            }
        }

        this.photos = photos;
        this.urls = urls;
    }

    /**
     * Appends instead of replacing; a HashMap gives no fixed order, but each photo still lines up
     * with its own link.
     */
    public void addPhotosAndUrls(HashMap<String, String> photoMap) {
        ArrayList<String> photos = new ArrayList<>();
        ArrayList<String> urls = new ArrayList<>();

        for (String photo : photoMap.keySet()) {
            if (!photoMap.get(photo).isEmpty()) {
                photos.add(photo);
                urls.add(photoMap.get(photo));
            } else {
                photos.add(photo);
                urls.add("");
            }
        }

        this.photos.addAll(photos);
        this.urls.addAll(urls);
    }

    /**
     * Unlike the two methods above, this writes straight into parseObject as well as appending to
     * the urls field.
     */
    public void setUrls(ArrayList<String> urls) {
        this.parseObject.put(URLS, urls);
        this.urls.addAll(urls);
    }

    /**
     * Returns the part after the last colon, e.g. "club:photo_vehicle" becomes "photo_vehicle" and
     * "abc:message" becomes "message"; a type without a colon comes back unchanged.
     */
    private String getCleanType() {
        String type = this.type;

        if (type.contains(":")) {
            String[] typeSplit = this.type.split(":");
            type = typeSplit[typeSplit.length - 1];
        }

        return type;
    }

    /**
     * Copies the fields into parseObject and saves in the background; an ActionEvent is posted
     * only on success. The callback receives the save error, or a ParseException when the save is
     * throttled.
     */
    public void save(SaveCallback callback) {
        if (club != null) {
            parseObject.put(CLUB, club.parseObject);

            // The prefix is rebuilt from the clean type, so saving an edited post again does not
            // stack prefixes: an invite-only club gives "<club id>:photo_vehicle", any other club
            // "club:photo_vehicle". A new_club post keeps its type.
            if (!type.equals(TYPE_NEW_CLUB)) {
                String clubType = club.inviteOnly ? club.getId() + ":" : PREFIX_CLUB;
                type = clubType + getCleanType();
            }
        } else if (parseObject.has(CLUB)) {
            // A club cleared while editing drops CLUB and the club prefix of the type.
            parseObject.remove(CLUB);
            type = getCleanType();
        }

        if (event != null) parseObject.put(EVENT, event.parseObject);
        if (vehicle != null) parseObject.put(VEHICLE, vehicle.parseObject);
        if (user != null) parseObject.put(USER, user);

        // Unlike the other fields, the file is removed when media is null, so clearing it while
        // editing drops it from the stored post.
        if (media != null) {
            parseObject.put(FILE, media);
        } else {
            parseObject.remove(FILE);
        }

        if (type != null) parseObject.put(TYPE, type);
        if (message != null) parseObject.put(MESSAGE, message);
        if (location != null) parseObject.put(LOCATION, location);
        if (aspectRatio > 0) parseObject.put(ASPECT_RATIO, aspectRatio);
        if (article != null) parseObject.put(ARTICLE, article);
        if (poll != null) parseObject.put(POLL, poll.parseObject);
        if (tags != null) parseObject.put(TAGS, tags);
        if (edited) parseObject.put(EDITED, true);
        if (photos != null) parseObject.put(PHOTOS, photos);
        if (urls != null) parseObject.put(URLS, urls);

        if (questionTopic != null) {
            parseObject.put(QUESTION_TOPIC, questionTopic);
            suggestedType = DISCUSSION;
        }

        if (questionTitle != null) parseObject.put(QUESTION_TITLE, questionTitle);
        if (questionDescription != null) parseObject.put(QUESTION_DESCRIPTION, questionDescription);
        if (questionRelation != null) parseObject.put(QUESTION_RELATION, questionRelation);

        // Drops repeated ids while keeping first-seen order, e.g. [a, b, a] becomes [a, b], and
        // stores the result on both the field and parseObject.
        if (car2dbModel_ids != null) {
            ArrayList<String> uniqueIds = new ArrayList<>();
            for (String car2db_id : car2dbModel_ids) {
                if (!uniqueIds.contains(car2db_id)) {
                    uniqueIds.add(car2db_id);
                }
            }

            car2dbModel_ids = uniqueIds;
            parseObject.put(CAR2DB_MODEL_IDS, car2dbModel_ids);
        }

        // Anyone may read; only the posting user and, for club posts, the club admin may write.
        // The ACL is rebuilt on every save.
        ParseACL acl = new ParseACL();
        acl.setPublicReadAccess(true);
        acl.setWriteAccess(user, true);
        if (club != null) acl.setWriteAccess(club.admin, true);
        parseObject.setACL(acl);

        // Finds the newest Action by the current user (User.me(), not the user field). The save is
        // refused unless that post is more than 10 whole seconds old; 10.9 seconds counts as 10.
        // When the query returns no object, including on error, the save goes ahead.
        ParseQuery<ParseObject> lastPostQuery = ParseQuery.getQuery(KEY);
        lastPostQuery.whereEqualTo(Action.USER, User.me());
        lastPostQuery.orderByDescending(CREATED_AT);
        lastPostQuery.getFirstInBackground((object, e) -> {
            boolean acceptable;

            if (object != null) {
                long timeDifferenceMillis = new Date().getTime() - object.getCreatedAt().getTime();
                long timeDifferenceSeconds = timeDifferenceMillis / 1000;
                acceptable = timeDifferenceSeconds > 10;
            } else {
                acceptable = true;
            }

            if (acceptable) {
                parseObject.saveInBackground(e1 -> {
                    if (e1 == null) {
                        EventBus.getDefault().post(new ActionEvent(this));
                    } else {
                        Logger.e("Failed to save");
                        FirebaseCrashlytics.getInstance().log(e1.toString());
                        e1.printStackTrace();
                    }

                    if (callback != null) callback.done(e1);
                });
            } else if (callback != null) {
                callback.done(new ParseException(0, "Post prevention within 10 seconds"));
            }
        });
    }

    /**
     * For mode 1, width is half of the screen width less 32 dp, and height is width divided by
     * aspectRatio or, when that is 0, the screen width divided by CMConfig.CONFIG_ASPECT_RATIO.
     * E.g. a 1080 px screen where 32 dp is 96 px gives width 492; a ratio of 1.5 gives height 328.
     */
    public void setPhotoSize(ImageView photo, int mode) {
        // Only mode 1 resizes the view; other modes keep its layout size
        if (mode == 1) {
            int defaultHeight = (int) (CarMeetsApp.getScreenWidth() / CMConfig.CONFIG_ASPECT_RATIO);
            int width = (CarMeetsApp.getScreenWidth() - PhotoTools.pxFromDp(32.0f)) / 2;
            int height = aspectRatio > 0 ? (int) (width / aspectRatio) : defaultHeight;

            photo.getLayoutParams().width = width;
            photo.getLayoutParams().height = height;
        }
    }

    /**
     * Warms Glide's cache for the image renderFirstPhoto would show, trying sources in the same
     * order; anything thrown here is only printed.
     */
    public void preloadFirstPhoto(Activity activity) {
        try {
            if (media != null) {
                Glide.with(activity)
                        .load(media.getUrl())
                        .placeholder(R.drawable.ic_placholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.ic_broken_image)
                        .preload();
            } else if (!photos.isEmpty()) {
                String photo = photos.get(0);

                // Videos load their thumbnail URL and Instagram links lose their postfix, the same
                // rewriting renderFirstPhoto applies.
                if (PhotoTools.isVideoUrl(photo)) {
                    photo = PhotoTools.getVideoThumbnailURL(photo);
                } else if (PhotoTools.isInstagramURL(photo)) {
                    photo = PhotoTools.removeInstagramPostfix(photo);
                }

                Glide.with(activity)
                        .load(photo)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_placholder)
                        .error(R.drawable.ic_broken_image)
                        .preload();
            } else if (type.contains(TYPE_NEW_VEHICLE) || vehicle != null) {
                Glide.with(activity)
                        .load(vehicle.image.getUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_placholder)
                        .error(R.drawable.ic_broken_image)
                        .preload();
            } else if (type.contains(TYPE_NEW_EVENT)) {
                // The event or club may be an unfetched pointer, so it is fetched first and the
                // field replaced with the fetched copy before its image is loaded.
                event.parseObject.fetchIfNeededInBackground((object, e) -> {
                    event = new Event(object);

                    Glide.with(activity)
                            .load(event.coverImage())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_placholder)
                            .error(R.drawable.ic_broken_image)
                            .preload();
                });
            } else if (type.contains(TYPE_NEW_CLUB)) {
                club.parseObject.fetchIfNeededInBackground((object, e) -> {
                    club = new Club(object);

                    Glide.with(activity)
                            .load(club.mainPhoto.getUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_placholder)
                            .error(R.drawable.ic_broken_image)
                            .preload();
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the view, then passes its resulting layout size to Glide as the override, so for modes
     * other than 1 the view's existing layout size is used.
     */
    public void renderFirstPhoto(Activity activity, ImageView photo, int mode) {
        setPhotoSize(photo, mode);

        int width = photo.getLayoutParams().width;
        int height = photo.getLayoutParams().height;

        try {
            if (media != null) {
                Glide.with(activity)
                        .load(media.getUrl())
                        .override(width, height)
                        .placeholder(R.drawable.ic_placholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.ic_broken_image)
                        .into(photo);
            } else if (!photos.isEmpty()) {
                String photoURL = photos.get(0);

                if (PhotoTools.isVideoUrl(photoURL)) {
                    photoURL = PhotoTools.getVideoThumbnailURL(photoURL);
                } else if (PhotoTools.isInstagramURL(photoURL)) {
                    photoURL = PhotoTools.removeInstagramPostfix(photoURL);
                }

                Glide.with(activity)
                        .load(photoURL)
                        .override(width, height)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_placholder)
                        .error(R.drawable.ic_broken_image)
                        .fitCenter()
                        .into(photo);
            } else if (type.contains(TYPE_NEW_VEHICLE) || vehicle != null) {
                Glide.with(activity)
                        .load(vehicle.image.getUrl())
                        .override(width, height)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_placholder)
                        .error(R.drawable.ic_broken_image)
                        .fitCenter()
                        .into(photo);
            } else if (type.contains(TYPE_NEW_EVENT)) {
                // A failed or empty fetch shows the broken-image drawable instead of a cover.
                event.parseObject.fetchIfNeededInBackground((object, e) -> {
                    if (e != null || object == null) {
                        photo.setImageResource(R.drawable.ic_broken_image);
                        return;
                    }
                    event = new Event(object);

                    Glide.with(activity)
                            .load(event.coverImage())
                            .override(width, height)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_placholder)
                            .error(R.drawable.ic_broken_image)
                            .fitCenter()
                            .into(photo);
                });
            } else if (type.contains(TYPE_NEW_CLUB)) {
                club.parseObject.fetchIfNeededInBackground((object, e) -> {
                    if (e != null || object == null) {
                        photo.setImageResource(R.drawable.ic_broken_image);
                        return;
                    }
                    club = new Club(object);

                    Glide.with(activity)
                            .load(club.mainPhoto.getUrl())
                            .override(width, height)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_placholder)
                            .error(R.drawable.ic_broken_image)
                            .fitCenter()
                            .into(photo);
                });
            } else {
                // No source matched; any exception thrown while choosing or starting a load also
                // ends on the broken-image drawable.
                photo.setImageResource(R.drawable.ic_broken_image);
            }
        } catch (Exception e) {
            photo.setImageResource(R.drawable.ic_broken_image);
        }
    }

    /**
     * Returns a URL string without loading it. new_vehicle, new_event and new_club are matched
     * exactly, so a prefixed type such as "club:new_event" falls through to the media and photos
     * branches; a missing vehicle, event or club raises a NullPointerException that yields "".
     */
    public String getFirstPhoto() {
        try {
            if (type.equals(TYPE_NEW_VEHICLE)) {
                return vehicle.image.getUrl();
            } else if (type.equals(TYPE_NEW_EVENT)) {
                return event.coverImage();
            } else if (type.equals(TYPE_NEW_CLUB)) {
                return club.mainPhoto.getUrl();
            } else {
                if (media != null) {
                    return media.getUrl();
                } else if (!photos.isEmpty()) {
                    // When the first photo has a non-empty linked URL, that link is returned
                    // unless it contains "instagram", in which case the photo entry itself is
                    // returned; otherwise the photo entry is returned.
                    if (photoToUrl.containsKey(photos.get(0)) && !photoToUrl.get(photos.get(0)).isEmpty()) {
                        String photoURL = photoToUrl.get(photos.get(0)).contains("instagram") ? photos.get(0) : photoToUrl.get(photos.get(0));

                        return photoURL;
                    }

                    return photos.get(0);
                }
            }
        } catch (NullPointerException e) {
            return "";
        }

        return "";
    }

    /**
     * Uses contains, so club-prefixed types count, and any attached vehicle counts; hasSingleImage
     * uses exact type matches and ignores photos and vehicle.
     */
    public boolean hasImage() {
        return type.contains(TYPE_NEW_VEHICLE) || type.contains(TYPE_NEW_EVENT) || type.contains(TYPE_NEW_CLUB) || media != null || !photos.isEmpty() || vehicle != null;
    }

    public boolean hasSingleImage() {
        return type.equals(TYPE_NEW_VEHICLE) || type.equals(TYPE_NEW_EVENT) || type.equals(TYPE_NEW_CLUB) || media != null;
    }

    /**
     * Deletes in the background; failure shows a toast, success posts ActionDeletedEvent, and in
     * both cases the callback receives the error.
     */
    public void delete(DeleteCallback callback) {
        parseObject.deleteInBackground(e -> {
            if (e != null) {
                Toast.makeText(CarMeetsApp.getInstance(), "Failed to delete post", Toast.LENGTH_SHORT).show();
            } else {
                EventBus.getDefault().post(new ActionDeletedEvent(this));
            }

            if (callback != null) {
                callback.done(e);
            }

            // Stored files are removed only after a successful delete, and after the callback
            // has run.
            if (e == null) PhotoTools.deleteS3Files(this);
        });
    }

    /**
     * Posts announcing a new user take their time from the user's creation rather than the post's.
     */
    public long getTime() {
        if (type.equals(TYPE_NEW_USER)) {
            return user.getCreatedAt().getTime();
        } else {
            return parseObject.getCreatedAt().getTime();
        }
    }

    /**
     * Hands the app this post's class name and object id.
     */
    public void suspend(Activity activity) {
        CarMeetsApp.getInstance().suspend(activity, KEY, parseObject.getObjectId());
    }

    /**
     * Copies the stored recentComments array into CommentDatabase under this post's id; posts
     * without the field leave the cache untouched.
     */
    public void loadCommentCache() {
        if (parseObject.has(RECENT_COMMENTS)) {
            JSONArray recentComments = parseObject.getJSONArray(RECENT_COMMENTS);
            CommentDatabase.getInstance().storeRecentComments(getId(), recentComments);
        }
    }
}
