/*
 * Represents a chat thread between two users, backed by a Parse Thread row. It tracks the
 * last-message preview, the id of the user who has not read the latest message, and a list of ids
 * of users who archived the thread; the archived flag is computed from that list for the current
 * user. save writes these values with an access list that lets both users read and write, and
 * after the callback it marks the thread list for refresh.
 */
package com.norbenor.carmeets.util;

import android.widget.Toast;

import com.norbenor.carmeets.activity.ChatThreadsActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.ArchivedEvent;
import com.parse.ParseACL;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class ChatThread {
    public static final String KEY = "Thread";

    public static final String KEY_CREATOR = "creator";
    public static final String KEY_RECIPIENT = "recipient";
    public static final String KEY_LAST_MESSAGE = "last_message";
    public static final String KEY_UNREAD = "unread";
    public static final String KEY_ARCHIVED = "archived";

    public ParseObject parseObject;
    public ParseUser creator;
    public ParseUser recipient;
    public String lastMessage = "";
    public String unread = "";
    public boolean archived = false;

    public ChatThread(ParseObject parseObject) {
        this.parseObject = parseObject;
        this.creator = parseObject.getParseUser(KEY_CREATOR);
        this.recipient = parseObject.getParseUser(KEY_RECIPIENT);
        this.lastMessage = parseObject.getString(KEY_LAST_MESSAGE);
        // Appending "" turns a missing value into the string "null", so unread is never null and
        // isUnread can call equals on it.
        this.unread = parseObject.getString(KEY_UNREAD) + "";
        if (parseObject.has(KEY_ARCHIVED)) {
            this.archived = Objects.requireNonNull(parseObject.getList(KEY_ARCHIVED)).contains(User.getId());
        }
    }

    /**
     * Builds a new, unsaved thread. The delegated constructor reads nothing from the empty row, so
     * lastMessage starts as null.
     */
    public ChatThread(ParseUser recipient) {
        this(new ParseObject(KEY));
        this.creator = User.me();
        this.recipient = recipient;
    }

    public void save(SaveCallback callback) {
        parseObject.put(KEY_CREATOR, creator);
        parseObject.put(KEY_RECIPIENT, recipient);

        if (lastMessage != null) {
            parseObject.put(KEY_LAST_MESSAGE, lastMessage);
        }

        if (unread != null) {
            parseObject.put(KEY_UNREAD, unread);
        }

        ParseACL acl = new ParseACL();
        acl.setPublicReadAccess(false);
        acl.setReadAccess(creator, true);
        acl.setReadAccess(recipient, true);
        acl.setWriteAccess(creator, true);
        acl.setWriteAccess(recipient, true);
        parseObject.setACL(acl);

        parseObject.saveInBackground(e -> {
            if (e != null) {
                Toast.makeText(CarMeetsApp.getInstance(), "Failed to save chat thread", Toast.LENGTH_SHORT).show();
            }

            if (callback != null) {
                callback.done(e);
            }

            ChatThreadsActivity.forceRefresh = true;
        });
    }

    /**
     * The save runs in the background with no callback, and ArchivedEvent is posted at once,
     * before the save completes.
     */
    public void archive(boolean archive) {
        archiveThread(archive);
        parseObject.saveInBackground();

        EventBus.getDefault().post(new ArchivedEvent(this));
    }

    /**
     * Adds the current user's id only if it is absent, so repeated archiving never duplicates it,
     * and removes the id otherwise. The list is written back to the row but not saved.
     */
    private List<String> archiveThread(boolean archive) {
        List<String> list = parseObject.getList(KEY_ARCHIVED);
        String id = User.getId();

        if (list == null) {
            list = new ArrayList<>();
        }

        if (archive) {
            if (!list.contains(id))
                list.add(id);
        } else {
            list.remove(User.getId());
        }

        archived = archive;
        parseObject.put(KEY_ARCHIVED, list);

        return list;
    }

    /**
     * Compares by object id, so creator must be set. If the current user created the thread, the
     * recipient is returned.
     */
    public ParseUser getOtherUser() {
        if (creator.getObjectId().equals(User.getId())) {
            return recipient;
        }

        return creator;
    }

    /**
     * Storing the other user's id in unread also un-archives the thread, but only for the current
     * user. Nothing is saved here; ChatMessage.save saves the thread right after calling this.
     */
    public void markUnreadForOther() {
        unread = getOtherUser().getObjectId();
        archiveThread(false);
    }

    public boolean isUnread() {
        return unread.equals(User.getId());
    }

    public String getId() {
        return parseObject != null ? parseObject.getObjectId() : "";
    }
}
