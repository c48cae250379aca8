package com.norbenor.carmeets.util;

import com.norbenor.carmeets.app.CarMeetsApp;
import com.parse.DeleteCallback;
import com.parse.ParseACL;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

/**
 * Wraps one "Comment" row on a post (Action), a vehicle or an event. A reply points at the comment
 * it answers. groupNo is the thread the server's tree sort put the comment in, -1 for none.
 */
public class Comment {

    public static final String KEY = "Comment";
    public static final String USER = "user";
    public static final String MESSAGE = "message";
    public static final String PHOTO = "photo";
    public static final String EDITED = "edited";
    public static final String ACTION = "action";
    public static final String VEHICLE = "vehicle";
    public static final String EVENT = "event";
    public static final String OP = "op";
    public static final String REPLY = "reply";
    public static final String IS_REPLY = "is_reply";
    public static final String GROUP_NO = "groupNo";

    public ParseObject parseObject;
    public ParseUser user;
    public String message;
    public ParseFile photo;
    public boolean edited;
    public ParseObject action;
    public ParseObject vehicle;
    public ParseObject event;
    /**
     * Owner of the commented object, who may also remove the comment.
     */
    public ParseUser op;
    public Comment reply;
    public boolean isReply;
    public int groupNo = -1;

    /**
     * A new comment by the signed-in user.
     */
    public Comment() {
        parseObject = new ParseObject(KEY);
        user = User.me();
    }

    /**
     * The comment replied to is only wrapped when its data came along.
     */
    public Comment(ParseObject parseObject) {
        this.parseObject = parseObject;
        user = parseObject.getParseUser(USER);
        message = parseObject.getString(MESSAGE);
        photo = parseObject.getParseFile(PHOTO);
        edited = parseObject.getBoolean(EDITED);
        action = parseObject.getParseObject(ACTION);
        vehicle = parseObject.getParseObject(VEHICLE);
        event = parseObject.getParseObject(EVENT);
        op = parseObject.getParseUser(OP);
        isReply = parseObject.getBoolean(IS_REPLY);
        if (parseObject.has(GROUP_NO)) groupNo = parseObject.getInt(GROUP_NO);
        ParseObject replyObject = parseObject.getParseObject(REPLY);
        if (replyObject != null && replyObject.isDataAvailable() && replyObject != parseObject) {
            reply = new Comment(replyObject);
        }
        if (message == null) message = "";
    }

    /**
     * The commented object: the post, else the vehicle, else the event.
     */
    public ParseObject getObject() {
        return action != null ? action : vehicle != null ? vehicle : event;
    }

    /**
     * Class name of the commented object: "Action", "Vehicles" or "Events".
     */
    public String getType() {
        return getObject().getClassName();
    }

    /**
     * A reply joins the thread of the comment it answers. Anyone can read the comment; its author
     * and the owner of the commented object can change or remove it.
     */
    public void save(SaveCallback callback) {
        boolean isNew = parseObject.getObjectId() == null;
        if (user != null) parseObject.put(USER, user);
        parseObject.put(MESSAGE, message != null ? message.trim() : "");
        if (photo != null) parseObject.put(PHOTO, photo);
        if (edited) parseObject.put(EDITED, true);
        if (action != null) parseObject.put(ACTION, action);
        if (vehicle != null) parseObject.put(VEHICLE, vehicle);
        if (event != null) parseObject.put(EVENT, event);
        if (op != null) parseObject.put(OP, op);
        if (reply != null) {
            parseObject.put(REPLY, reply.parseObject);
            groupNo = reply.groupNo;
        }
        parseObject.put(IS_REPLY, isReply);

        ParseACL acl = new ParseACL();
        acl.setPublicReadAccess(true);
        if (user != null) acl.setWriteAccess(user, true);
        if (op != null) acl.setWriteAccess(op, true);
        parseObject.setACL(acl);

        parseObject.saveInBackground(e -> {
            if (e == null && isNew) {
                CarMeetsApp.getInstance().logAnalyticsEvent(Analytics.COMMENT);
            }
            if (callback != null) callback.done(e);
        });
    }

    public void delete(DeleteCallback callback) {
        parseObject.deleteInBackground(e -> {
            if (e == null) {
                CarMeetsApp.getInstance().logAnalyticsEvent(Analytics.UNCOMMENT);
            }
            if (callback != null) callback.done(e);
        });
    }
}
