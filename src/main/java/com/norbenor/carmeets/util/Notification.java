/*
 * Wraps one stored notification record: the constructor unpacks its pointer and string fields into
 * typed members, and the other methods read those members to build text and routes for the
 * notification list. getShortDescription picks a headline from the type string and the attached
 * event, vehicle, action, comment and club. getDescription, preview and the secondary-text methods
 * build on that headline or on the same fields. preview opens the related screen, querying the
 * server first for actions and comments. A separate engagement path turns the engagement_* string
 * fields into an Intent and starts it, off the UI thread when the route needs a blocking server
 * lookup.
 */
package com.norbenor.carmeets.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.activity.EditProfileActivity;
import com.norbenor.carmeets.activity.EditVehicleActivity;
import com.norbenor.carmeets.activity.JoinNitroActivity;
import com.norbenor.carmeets.activity.MainActivity;
import com.norbenor.carmeets.activity.NotificationsActivity;
import com.norbenor.carmeets.activity.PostActivity;
import com.norbenor.carmeets.activity.SeeMoreClubsActivity;
import com.norbenor.carmeets.activity.SeeMoreDealsActivity;
import com.norbenor.carmeets.activity.SeeMoreTagsActivity;
import com.norbenor.carmeets.activity.SeeMoreUsersActivity;
import com.norbenor.carmeets.activity.TrophyActivity;
import com.norbenor.carmeets.activity.ViewClubActivity;
import com.norbenor.carmeets.activity.ViewDealActivity;
import com.norbenor.carmeets.activity.ViewEventActivity;
import com.norbenor.carmeets.activity.ViewEventWithDriveActivity;
import com.norbenor.carmeets.activity.ViewVehicleActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.GoToDriveEvent;
import com.norbenor.carmeets.event.GoToEventsMapEvent;
import com.norbenor.carmeets.event.GoToHomePageEvent;
import com.parse.DeleteCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.greenrobot.eventbus.EventBus;

public class Notification {

    /**
     * An action id that marks a placeholder action; getPreviewURL and preview skip actions with
     * this id.
     */
    public static final String DUMMY_ACTION_ID = "r50yXEIxWp";

    /**
     * Column names read from the stored record by the constructor and the getters below.
     */
    public static final String TYPE = "type";
    public static final String ACTION = "action";
    public static final String MESSAGE = "message";
    public static final String CLUB = "club";
    public static final String USER = "user";
    public static final String USER_TO = "to";
    public static final String EVENT = "event";
    public static final String CAR = "vehicle";
    public static final String COMMENT = "comment";
    public static final String COMMENT_TEXT = "comment_message";

    /**
     * Engagement columns, read lazily by the getEngagement* getters instead of being copied into
     * fields.
     */
    public static final String ENGAGEMENT_IMAGE = "engagement_image";
    public static final String ENGAGEMENT_TITLE = "engagement_title";
    public static final String ENGAGEMENT_SUBTITLE = "engagement_subtitle";
    public static final String ENGAGEMENT_ITEM_ID = "engagement_item_id";
    public static final String ENGAGEMENT_ACTION = "engagement_action";

    public static final String KEY = "Notification";

    /**
     * Preference keys; getSetting reads them and treats a missing key as enabled.
     */
    public static final String SETTING_CLUB = "club_notif";
    public static final String SETTING_COMMENT = "comment_notif";
    public static final String SETTING_EVENT = "event_notif";
    public static final String SETTING_FOLLOW = "follow_notif";
    public static final String SETTING_LIKE = "like_notif";
    public static final String SETTING_RECOMMENDATION = "recommendation_notif";
    public static final String SETTING_INVITE = "invite_notif";
    public static final String SETTING_POLL = "poll_notif";

    public ParseObject parseObject;
    /**
     * Defaults to an empty string so the switches on type never see null when the record has no
     * type.
     */
    public String type = "";
    public Action action;
    public Comment comment;
    public ParseUser user;
    public ParseUser user_to;
    public String message;
    public Club club;
    public Event event;
    public Vehicle vehicle;
    /**
     * Defaults to an empty string for the same reason; getSecondaryText quotes it directly for
     * comment types.
     */
    public String commentText = "";

    /**
     * Every raw value is read before the try, and each member is set only when its value is
     * non-null. Members are then wrapped in order: event, vehicle, action, club, user, message,
     * user_to, type, comment, commentText. If a wrapper constructor throws, the exception is
     * printed and every later member keeps its default. For example, a failing Action leaves club
     * null and type as "".
     */
    public Notification(ParseObject o){
        parseObject = o;
        ParseObject event_obj = parseObject.getParseObject(EVENT);
        ParseObject vehicle_obj = parseObject.getParseObject(CAR);
        ParseObject action_obj = parseObject.getParseObject(ACTION);
        ParseObject club_obj = parseObject.getParseObject(CLUB);
        ParseUser user_obj = parseObject.getParseUser(USER);
        ParseUser user_to_obj = parseObject.getParseUser(USER_TO);
        String type_obj = parseObject.getString(TYPE);
        ParseObject comment_obj_ = parseObject.getParseObject(COMMENT);
        String message_obj = parseObject.getString(MESSAGE);
        String commentText_obj = (parseObject.getString(COMMENT_TEXT));

        try {

            if( event_obj != null) event = new Event(event_obj);
            if( vehicle_obj != null) vehicle = new Vehicle(vehicle_obj);
            if( action_obj != null) action = new Action(action_obj);
            if( club_obj != null) club = new Club(club_obj);
            if( user_obj != null) user = user_obj;
            if( message_obj != null) message = message_obj;
            if( user_to_obj != null) user_to = user_to_obj;
            if( type_obj != null) type = type_obj;
            if( comment_obj_ != null) comment = new Comment(comment_obj_);
            if( commentText_obj != null) commentText = commentText_obj;
        }catch(Exception e){
            e.printStackTrace();

        }
    }
    /** returns headline text, e.g. "followed you"
     *
     */
    public String getShortDescription(){
        String s = "";
        try {
            switch (type){
                case "comment":
                    s += CarMeetsApp.getInstance().getString(R.string.commented_on_your)+" ";
                    break;
                case "comment_reply":
                    return CarMeetsApp.getInstance().getString(R.string.replied_to_your_comment);

                case "like":
                    s += CarMeetsApp.getInstance().getString(R.string.liked_your)+" ";
                    break;
                case "mention_post":
                    return CarMeetsApp.getInstance().getString(R.string.mentioned_in_post);
                case "mention_comment":
                    return CarMeetsApp.getInstance().getString(R.string.mentioned_in_comment);

                case "follow":
                    return CarMeetsApp.getInstance().getString(R.string.followed_you);


                // Invite-only clubs get the request wording; open clubs get the joined wording.
                case "club_membership":
                    if(club.inviteOnly)return CarMeetsApp.getInstance().getString(R.string.requested_to_join);
                    else return CarMeetsApp.getInstance().getString(R.string.joined_your_club);
                case "club_invite":
                    return CarMeetsApp.getInstance().getString(R.string.invited_you_to_join_a_club);
                case "club_accept":
                    return CarMeetsApp.getInstance().getString(R.string.accepted_request);

                case "attendance":
                    s += CarMeetsApp.getInstance().getString(R.string.is_attending_your)+" ";
                    break;
                case "new_event":
                    // The has check looks at whether the event record carries a club pointer,
                    // choosing between the in-club and near-you texts.
                    if(event.parseObject.has(CLUB)){
                       return CarMeetsApp.getInstance().getString(R.string.is_hosting_event_in_club);
                    }else{
                        return CarMeetsApp.getInstance().getString(R.string.is_hosting_event_near_you);
                    }
                case "event_update":
                    // The event_* cases append the event name, styled bold and white by
                    // StyleTextView; event must be non-null or the catch returns "error".
                    return CarMeetsApp.getInstance().getString(R.string.event_update)+" "+ StyleTextView.getWhiteColor(StyleTextView.getBold(event.name));
                case "event_update_location":
                    return CarMeetsApp.getInstance().getString(R.string.event_update_location) + " " + StyleTextView.getWhiteColor(StyleTextView.getBold(event.name));
                case "event_update_description":
                    return CarMeetsApp.getInstance().getString(R.string.event_update_description) + " " + StyleTextView.getWhiteColor(StyleTextView.getBold(event.name));
                case "event_update_time":
                    return CarMeetsApp.getInstance().getString(R.string.event_update_time) + " " + StyleTextView.getWhiteColor(StyleTextView.getBold(event.name));
                case "event_post":
                    return CarMeetsApp.getInstance().getString(R.string.event_post) + " " + StyleTextView.getWhiteColor(StyleTextView.getBold(event.name));
                case "event_invite":
                    return CarMeetsApp.getInstance().getString(R.string.invited_you_to_an_event);
                case "event_end":
                    return CarMeetsApp.getInstance().getString(R.string.event_end) + " " + StyleTextView.getWhiteColor(StyleTextView.getBold(event.name));
                case "event_comment":
                    return CarMeetsApp.getInstance().getString(R.string.event_comment) + " " + StyleTextView.getWhiteColor(StyleTextView.getBold(event.name));
                case "event_drive_start":
                    return CarMeetsApp.getInstance().getString(R.string.event_drive_start) + " " + StyleTextView.getWhiteColor(StyleTextView.getBold(event.name));
                case "drive":
                    return CarMeetsApp.getInstance().getString(R.string.invited_to_drive);
                case "poll":
                    return CarMeetsApp.getInstance().getString(R.string.voted_in_poll);

                case "notification_post":
                    s += CarMeetsApp.getInstance().getString(R.string.created_a_new_post);
                    break;

                case "subscribe_post":
                    // Club takes precedence over vehicle; with neither attached, the generic
                    // subscribe text is used.
                    if(club != null)
                        return CarMeetsApp.getInstance().getString(R.string.subscribe_post_club)+" " + StyleTextView.getWhiteColor(StyleTextView.getBold(club.name));
                    if(vehicle != null)
                        return CarMeetsApp.getInstance().getString(R.string.subscribe_post_vehicle)+" " + StyleTextView.getWhiteColor(StyleTextView.getBold(vehicle.shortName));
                    return CarMeetsApp.getInstance().getString(R.string.subscribe_post);

                case "bookmark":
                    return CarMeetsApp.getInstance().getString(R.string.bookmark_vehicle_for_sale);

                case "vehicle_for_sale":
                    s += CarMeetsApp.getInstance().getString(R.string.vehicle_for_sale_1);
                    break;
            }

            String then_text = "";
            if( event != null) then_text = CarMeetsApp.getInstance().getString(R.string.notification_event);
            // bookmark drops the vehicle suffix, while notification_post and vehicle_for_sale
            // return here with the vehicle's short name, so later action, comment and club checks
            // never apply to them.
            if( vehicle != null) {
                then_text = CarMeetsApp.getInstance().getString(R.string.notification_vehicle);
                if(type.equals("bookmark")) {
                    then_text = "";
                }else if(type.equals("notification_post")){
                    then_text = " for " + StyleTextView.getWhiteColor(StyleTextView.getBold(vehicle.shortName));
                    return (s+then_text);
                }else if(type.equals("vehicle_for_sale")){
                    then_text = " "+StyleTextView.getWhiteColor(StyleTextView.getBold(vehicle.shortName))+" "+CarMeetsApp.getInstance().getString(R.string.vehicle_for_sale_2);
                    return (s+then_text);
                }
            }
            // An action replaces any event or vehicle suffix. The noun defaults to the literal
            // "post" and changes only for photo and club-creation actions; a photo action chooses
            // plural when it has more than one photo.
            if( action != null) {
                then_text = "";
                String t = "post";
                switch (action.type){
                    case "photo_event":
                    case "photo_vehicle":
                        if(action.photos.size()>1) t = CarMeetsApp.getInstance().getString(R.string.photos);
                        else t = CarMeetsApp.getInstance().getString(R.string.photo);
                        break;
                    case "new_club":
                        t = CarMeetsApp.getInstance().getString(R.string.club_creation);
                        break;
                }
                // For notification_post the action adds no noun.
                if(type.equals("notification_post")) then_text += "";
                else then_text +=  t;
            }

            if( comment != null) then_text = CarMeetsApp.getInstance().getString(R.string.comment);

            if( club != null) then_text = "in "+club.name;

            s += then_text;
        }catch (Exception e){
            e.printStackTrace();
            return "error";
        }
        return s;
    }

    /**
     * Appends " · " and the creation time, formatted by the app's getTimeString, to the headline.
     */
    public String getDescription(){
        String s  = "";

        s += getShortDescription();

        String createdAt = CarMeetsApp.getInstance().getTimeString(parseObject.getCreatedAt().getTime() );
        s += " · "+createdAt;

        return s;
    }

    /**
     * Checks sources in a fixed order: event cover, vehicle combined image, club main photo, then
     * the action's media, first photo or event cover. The empty string is returned when nothing
     * matches or anything throws.
     */
    public String getPreviewURL(){
        String s = "";
        try {
            if (event != null) return event.coverImage();
            if (vehicle != null) return vehicle.combinedImage();
            if (club != null && club.mainPhoto !=null) return club.mainPhoto.getUrl();
            if (!action.getId().equals(DUMMY_ACTION_ID)) {
                if (action != null && action.media != null) {
                    return action.media.getUrl();
                } else if (action != null && !action.photos.isEmpty()) {
                    return action.photos.get(0);
                }else if (action != null && action.event != null && action.event.coverImage() != null) {
                    return action.event.coverImage();
                }
            }
        }catch (Exception e){
        }
        return s;
    }

    /** removes this notification from server, includes callback
     *
     * @param callback
     */
    public void delete(final DeleteCallback callback){
        // The failure toast is shown first, and the callback then receives the same exception,
        // null on success; a null callback is allowed.
        parseObject.deleteInBackground(e-> {
            if(e != null) Toast.makeText(CarMeetsApp.getInstance(), "Failed to delete notification", Toast.LENGTH_SHORT).show();
            if(callback != null) callback.done(e);
        });
    }

    /**
     * Only these three types count as comments; preview uses this to choose the comment screen
     * over the item screen.
     */
    public boolean isComment(){
        return type.equals("comment") || type.equals("comment_reply") || type.equals("event_comment");
    }

    /**
     * The quoted text and the message-based cases take precedence; other types fall back to the
     * vehicle short name, then the club name, then "".
     */
    public String getSecondaryText(){
        switch (type){
            case "like":
                // A like quotes the comment text only when it is non-empty; otherwise it drops to
                // the vehicle and club fallbacks below.
                if(commentText != null && !commentText.isEmpty())
                    return String.format("\"%s\"", commentText);
                break;
            case "comment":
            case "comment_reply":
                // Comment types always quote, so an empty commentText yields two quote marks.
                return String.format("\"%s\"", commentText);
            case "notification_post":
                // A null message becomes "", so a club-less post gives " " and one in a club gives
                // " in " plus the club name. For example, message "New wheels" and a club called
                // Track Club give " New wheels in Track Club".
                String s1 = message;
                if(s1  == null) s1  = "";
                if(club != null) {
                    return " "+s1+" in "+club.name;
                }
                return " "+s1;

            case "event_end":
                // Overwrites the commentText field as a side effect, so later reads of that field
                // see this prompt.
                commentText = "Share your photos and videos from the event!";
                return String.format("%s", commentText);
        }

        if(vehicle != null) return vehicle.shortName;
        if(club != null) return club.name;

        return "";
    }
    public void writeSecondaryText(TextView tv){
        try {
            String secondary = getSecondaryText();

            // An empty result, or one that is literally the text "null", hides the view and stops
            // here.
            if (secondary.isEmpty() || secondary.equals("null")) {
                tv.setVisibility(View.GONE);
                return;
            }

            tv.setVisibility(View.VISIBLE);
            tv.setText(secondary);

            switch (type) {
                case "like":
                case "comment":
                case "comment_reply":
                    tv.setTypeface(null, Typeface.ITALIC);
                    // falls through
                case "club_membership":
                case "club_invite":
                case "club_accept":
                case "event_invite":
                    tv.setTypeface(null, Typeface.NORMAL);
                    break;
                case "subscribe_post":
                    break;
                default:
                    return;
            }
            tv.setVisibility(View.GONE);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The first match wins: event, vehicle, action, club, comment, user. The event and vehicle
     * branches apply only when the headline lacks "post". An event notification whose action
     * suffix is the default "post" falls through to the action branch. Each branch returns so at
     * most one screen is opened.
     */
    public void preview(final Activity a){

        if(event != null && !getShortDescription().contains("post")){
            // Comment-type notifications with a comment open the comment thread under the "Events"
            // type; otherwise the event itself is shown.
            if(isComment() && comment !=null){
                CarMeetsApp.getInstance().showComments(a, "Events",  comment.getObject() );
            }else CarMeetsApp.getInstance().viewEvent(event.getId());
            return;
        }

        if(vehicle != null && !getShortDescription().contains("post")){
            if(isComment() && comment !=null){
                CarMeetsApp.getInstance().showComments(a, "Vehicles",  comment.getObject() );
            }else CarMeetsApp.getInstance().viewVehicle(a, vehicle);
            return;
        }

        // The action is fetched again with its event, vehicle and user pointers included, so the
        // Action built in the callback has them loaded. The query is asynchronous, so preview
        // returns before anything is shown, and nothing opens if the query fails or finds no row.
        if( action != null && !action.getId().equals(Notification.DUMMY_ACTION_ID)) {
            ParseQuery<ParseObject> q = ParseQuery.getQuery("Action");
            q.include("event");
            q.include("vehicle");
            q.include("user");
            q.whereEqualTo("objectId",action.parseObject.getObjectId());
            q.findInBackground((list, e) -> {
                if(e== null && !list.isEmpty()){
                    final Action a1 = new Action(list.get(0));
                    if(isComment()){
                        CarMeetsApp.getInstance().showComments(a, "Action", list.get(0));
                    }else{
                        // New-club actions open the club, types containing "blog" open the blog
                        // view, and all others use the generic action view.
                        if(a1.type.equals("new_club")) CarMeetsApp.getInstance().viewClub(a1.club.getId());
                        else if(a1.type.contains("blog")) CarMeetsApp.getInstance().viewBlogAction(a1);
                        else CarMeetsApp.getInstance().viewActionFromNotification(a1);
                    }
                }
            });
            return;
        }

        if( club != null){
            // The second argument is true only for a club_membership notification on an
            // invite-only club, meaning a join request.
            CarMeetsApp.getInstance().viewClub(
                    club.getId(),
                    // membership requests for invite-only clubs
                    type.equals("club_membership")? club.inviteOnly : false);
            return;
        }

        if( comment != null){

            // The comment is fetched from the server before its thread is shown, using the
            // comment's own type for the screen.
            comment.getObject().fetchInBackground(new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject object, ParseException e) {
                    CarMeetsApp.getInstance().showComments(a, comment.getType(), comment.getObject());
                }
            });
            return;
        }

        // The last fallback: with no other attached object, the sender's profile is opened.
        if( user != null){
            CarMeetsApp.getInstance().viewProfile(user.getObjectId());
            return;
        }
    }

    /** return setting value from sharedpreferences
     */
    private boolean getSetting(String key){
        // Reads the app preferences and returns true when the key has never been stored.
        return CarMeetsApp.getInstance().getPreferences().getBoolean(key, true);
    }



    /**
     * The engagement getters return "" instead of null, so callers can use equals and startsWith
     * without null checks.
     */
    public String getEngagementTitle(){
        String s = parseObject.getString(ENGAGEMENT_TITLE);
        if(s == null) s = "";
        return s;
    }
    public String getEngagementItemId(){
        String s = parseObject.getString(ENGAGEMENT_ITEM_ID);
        if(s == null) s = "";
        return s;
    }
    public String getEngagementSubtitle(){
        String s = parseObject.getString(ENGAGEMENT_SUBTITLE);
        if(s == null) s = "";
        return s;
    }

    public String getEngagementAction(){
        String s = parseObject.getString(ENGAGEMENT_ACTION);
        if(s == null) s = "";
        return s;
    }

    /**
     * Chosen by prefix: "edit_profile" gives the pencil, "add_vehicle" or "add_post" give the add
     * icon, and every other action, including "", keeps the right arrow.
     */
    public int getEngagementActionImage(){
        int i = R.drawable.ic_arrow_right;
        if(getEngagementAction().startsWith("edit") ) i = R.drawable.pencil;
        if(getEngagementAction().startsWith("add")) i = R.drawable.add;
        return i;
    }

    public void handleEngagementActionClick(Activity a){
        String engagementAction = getEngagementAction();
        // Only these two actions reach the blocking get calls in getEngagementIntent. Their intent
        // is built on a new thread, and the activity is started back on the UI thread; a null
        // intent starts nothing.
        if(engagementAction.equals("view_user") || engagementAction.equals("view_post")){
            // These branches query the server, so the intent is built off the UI thread.
            new Thread(() -> {
                Intent in = getEngagementIntent(a);
                if(in != null) a.runOnUiThread(() -> a.startActivity(in));
            }).start();
            return;
        }
        // Other actions run getEngagementIntent on the calling thread. That matters because the
        // map and discover cases create a Handler, which needs a thread with a Looper.
        Intent i = getEngagementIntent(a);
        if(i!=null) a.startActivity(i);
    }

    public Intent getEngagementIntent(Context c){
        // Unknown or empty actions, and lookups that fail below, leave this intent, which opens
        // the notifications list.
        Intent i = new Intent(c, NotificationsActivity.class);
        switch (getEngagementAction()){
            case "add_vehicle":
                i = new Intent(c, EditVehicleActivity.class);
                break;
            case "discover":

                i = new Intent(c, MainActivity.class);
                // The main activity is brought to the front if it already exists. The
                // GoToHomePageEvent is posted on the EventBus 500 ms later through a Handler on
                // the calling thread's looper; the two map cases below follow the same pattern.
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                (new Handler()).postDelayed(()->{
                    EventBus.getDefault().post(new GoToHomePageEvent());
                }, 500);
                break;
            case "map_event":
                i = new Intent(c, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                (new Handler()).postDelayed(()->{
                    EventBus.getDefault().post(new GoToEventsMapEvent());
                }, 500);
                break;
            case "map_drive":
                i = new Intent(c, MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                (new Handler()).postDelayed(()->{
                    EventBus.getDefault().post(new GoToDriveEvent());
                }, 500);
                break;
            case "view_discover_deals":
                i = new Intent(c, SeeMoreDealsActivity.class);
                break;
            case "edit_profile":
                i = new Intent(c, EditProfileActivity.class);
                break;
            case "view_vehicle":
                i = new Intent(c, ViewVehicleActivity.class);
                // The engagement item id is passed as the "id" extra; view_club and view_event
                // pass it the same way.
                i.putExtra("id", getEngagementItemId());
                break;
            case "view_trophy":
                i = new Intent(c, TrophyActivity.class);
                // The trophy screen receives the notification's recipient user, not the engagement
                // item id.
                i.putExtra("user", user_to);
                break;
            case "edit_interests":
                i = new Intent(c, EditProfileActivity.class);
                i.putExtra("scroll_to_bottom", true);
                break;
            case "discover_tag":
                i = new Intent(c, SeeMoreTagsActivity.class);
                break;
            case "discover_club":
                i = new Intent(c, SeeMoreClubsActivity.class);
                break;
            case "view_club":
                i = new Intent(c, ViewClubActivity.class);
                i.putExtra("id", getEngagementItemId());
                break;
            case "discover_user":
                i = new Intent(c, SeeMoreUsersActivity.class);
                break;
            case "view_user":
                // A blocking get by the engagement item id. A business user opens the business
                // view and other users open the profile. A ParseException is printed and keeps the
                // default intent.
                ParseQuery<ParseUser> q = CarMeetsApp.getInstance().getUserQuery();
                ParseUser u = null;
                String id = getEngagementItemId();
                try {
                    u = q.get(id);
                    User user = new User(u);

                    if(user.isBusinessUser()) i = CarMeetsApp.getInstance().viewBusinessIntent(user.business.getId());
                    else i = CarMeetsApp.getInstance().viewProfileIntent(id);

                }catch (ParseException e){e.printStackTrace();}
                break;
            case "view_event":
                i = new Intent(c, ViewEventActivity.class);
                i.putExtra("id", getEngagementItemId());
                break;
            case "event_drive":
                i = new Intent(c, ViewEventWithDriveActivity.class);
                // This case uses the attached event's id, not the engagement item id, and opens
                // the event screen on page 1; event must be non-null.
                i.putExtra("id", event.getId());
                i.putExtra("type", "Events");
                i.putExtra("page", 1);
                break;
            case "view_deal":
                i = new Intent(c, ViewDealActivity.class);
                i.putExtra(ViewDealActivity.ID, getEngagementItemId());
                break;
            case "view_post":
                // A blocking fetch of the Action row by item id; blog types use the blog intent
                // and others use the generic action intent. On failure the default intent stays.
                ParseQuery<ParseObject> q1 = ParseQuery.getQuery("Action");
                ParseObject o = null;
                String id1 = getEngagementItemId();
                try {
                    o = q1.get(id1);
                    Action a = new Action(o);

                    if(a.type.contains("blog"))
                        i = CarMeetsApp.getInstance().getViewBlogActionIntent(a);
                    else i = CarMeetsApp.getInstance().getViewActionIntent(a);

                }catch (ParseException e){e.printStackTrace();}
                break;
            case "subscribe_nitro":
                i = new Intent(c, JoinNitroActivity.class);
                break;
            case "add_post":
                i = new Intent(c, PostActivity.class);
                break;
        }
        // A "url" prefix overrides whatever the switch chose. The first four characters are
        // dropped, so "url:x" opens "x" in a viewer via ACTION_VIEW.
        if(getEngagementAction().startsWith("url")){
            // strip off "url:", open with Web browser
            String url = getEngagementAction().substring(4);

            i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }

        return i;
    }
}
