/*
 * Wraps one Block row recording that one user blocked another, keeping both user pointers in
 * public fields and writing them into the row only when save runs. Save and delete run in the
 * background. On success they log an analytics event and add or remove the blocked user's id in
 * the CarMeetsAPI blocked-id cache before the callback runs; on failure only the callback runs.
 */
package com.norbenor.carmeets.util;

import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.parse.DeleteCallback;
import com.parse.ParseACL;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

public class Block {
    public static final String KEY = "Block";
    public static final String USER = "user";
    public static final String BLOCKED_USER = "blockedUser";

    private ParseObject parseObject;

    public ParseUser user;
    public ParseUser blockedUser;

    /**
     * Builds an unsaved row whose blocker is the signed-in user returned by User.me().
     */
    public Block(ParseUser blockedUser) {
        parseObject = new ParseObject(KEY);
        this.user = User.me();
        this.blockedUser = blockedUser;
    }

    public Block(ParseObject parseObject) {
        this.parseObject = parseObject;
        this.user = this.parseObject.getParseUser(USER);
        this.blockedUser = this.parseObject.getParseUser(BLOCKED_USER);

        // Both pointers must be non-null here, because the log line reads their ids.
        Logger.d("Block: " + this.parseObject.getObjectId() + " >>> " + user.getObjectId() + ", " + blockedUser.getObjectId());
    }

    public void save(SaveCallback callback) {
        parseObject.put(USER, user);
        parseObject.put(BLOCKED_USER, blockedUser);

        // Anyone can read the row, but only the blocker may change or delete it.
        ParseACL acl = new ParseACL();
        acl.setPublicReadAccess(true);
        acl.setWriteAccess(user, true);
        parseObject.setACL(acl);

        parseObject.saveInBackground(e -> {
            if (e == null) {
                CarMeetsApp.getInstance().logAnalyticsEvent("blocked_user");

                CarMeetsAPI.getInstance().addBlockedUser(blockedUser.getObjectId());
            }

            // Runs on success and on failure alike, so callback must not be null.
            callback.done(e);
        });
    }

    public void delete(DeleteCallback callback) {
        parseObject.deleteInBackground(e -> {
            if (e == null) {
                CarMeetsApp.getInstance().logAnalyticsEvent("unblocked_user");

                CarMeetsAPI.getInstance().getBlockedUserIds().remove(blockedUser.getObjectId());
            }

            callback.done(e);
        });
    }

    /**
     * Returns whichever party is not the signed-in user. If the current user is the blocked one,
     * the blocker is returned; otherwise the blocked user is returned.
     */
    public ParseUser getOtherUser() {
        if (blockedUser.getObjectId().equals(User.getId())) {
            return user;
        } else {
            return blockedUser;
        }
    }
}
