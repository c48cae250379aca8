/*
 * Represents one chat message stored as a Parse Message row and sends it. A message is either read
 * from an existing row, with its shared vehicle, event or action wrapped, or built for sending
 * from a thread or from a recipient alone. save writes the fields and an access list; when no
 * thread is set, it first finds or creates one and then calls itself again. After a successful
 * send it updates the thread's preview and unread marker and saves the thread.
 */
package com.norbenor.carmeets.util;

import android.net.Uri;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

public class ChatMessage {
    public static final String KEY = "Message";

    public static final String KEY_SENDER = "sender";
    public static final String KEY_RECIPIENT = "recipient";
    public static final String KEY_PHOTO = "image";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_ACTION = "action";
    public static final String KEY_VEHICLE = "vehicle";
    public static final String KEY_EVENT = "event";

    public static final String KEY_THREAD = "thread";
    public static final String MESSAGE_TYPE = "message_type";

    public ParseObject parseObject;
    public ChatThread thread;
    public ParseUser sender;
    public ParseUser recipient;
    public ParseFile photo;
    public String text;
    public Vehicle vehicle;
    public String messageType;
    public Event event;
    public Action action;

    public Uri tempImageURI;

    public ChatMessage(ParseObject parseObject) {
        this.parseObject = parseObject;

        sender = parseObject.getParseUser(KEY_SENDER);
        recipient = parseObject.getParseUser(KEY_RECIPIENT);
        photo = parseObject.getParseFile(KEY_PHOTO);

        text = parseObject.getString(KEY_MESSAGE);
        messageType = parseObject.getString(MESSAGE_TYPE);

        // The vehicle, event and action wrappers are built in one guarded block. If one of them
        // throws, the ones after it stay null, the error is logged to Crashlytics, and the message
        // is still built.
        try {
            if (parseObject.has(KEY_VEHICLE))
                vehicle = new Vehicle(parseObject.getParseObject(KEY_VEHICLE));

            if (parseObject.has(KEY_EVENT))
                event = new Event(parseObject.getParseObject(KEY_EVENT));

            if (parseObject.has(KEY_ACTION))
                action = new Action(parseObject.getParseObject(KEY_ACTION));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.toString());
            e.printStackTrace();
        }

        // A missing text becomes empty here. The two sending constructors do not set text at all.
        if (this.text == null) {
            this.text = "";
        }
    }

    public ChatMessage(ChatThread thread) {
        this.thread = thread;
        this.parseObject = new ParseObject(KEY);
        this.sender = User.me();
        this.recipient = thread.getOtherUser();
    }

    // constructor for first message
    public ChatMessage(ParseUser recipient) {
        parseObject = new ParseObject(KEY);
        sender = User.me();
        this.recipient = recipient;
    }

    /**
     * Checks vehicle, then event, then photo, then text. So a message that has both a photo and
     * text reads "Sent a photo".
     */
    public String getNotificationText() {
        if (vehicle != null) {
            return "Shared a vehicle";
        } else if (event != null) {
            return "Shared an event";
        } else if (photo != null) {
            return "Sent a photo";
        } else {
            return text;
        }
    }

    public void save(SaveCallback callback) {
        // Both the recipient constructor and the row constructor leave thread null. The lookup
        // sets thread before it calls save back, so the second call skips this branch.
        if (thread == null) {
            // the message is saved again once the thread is known
            fetchOrCreateThread(recipient, callback);
            return;
        }

        parseObject.put(KEY_SENDER, sender);
        parseObject.put(KEY_RECIPIENT, recipient);
        parseObject.put(KEY_THREAD, thread.parseObject);
        parseObject.put(KEY_MESSAGE, text);

        if (action != null)
            parseObject.put(KEY_ACTION, action.parseObject);

        if (vehicle != null)
            parseObject.put(KEY_VEHICLE, vehicle.parseObject);

        if (event != null)
            parseObject.put(KEY_EVENT, event.parseObject);

        if (photo != null)
            parseObject.put(KEY_PHOTO, photo);

        if (messageType != null)
            parseObject.put(MESSAGE_TYPE, messageType);

        // Only the two participants may read the message, and only the sender may change it.
        // Public read is switched off explicitly.
        ParseACL acl = new ParseACL();
        acl.setPublicReadAccess(false);
        acl.setReadAccess(sender, true);
        acl.setReadAccess(recipient, true);
        acl.setWriteAccess(sender, true);
        parseObject.setACL(acl);

        parseObject.saveInBackground(e -> {
            if (e == null) {
                Logger.d("Message sent successfully");
                // The thread preview becomes the sender's name plus the notification text, for
                // example "<name>: Shared a vehicle". markUnreadForOther then flags the thread for
                // the recipient, and the thread is saved without a callback.
                thread.lastMessage = CarMeetsApp.getName(User.me()) + ": " + getNotificationText();
                thread.markUnreadForOther();
                thread.save(null);

            } else {
                FirebaseCrashlytics.getInstance().log(e.toString());
                e.printStackTrace();
                Toast.makeText(CarMeetsApp.getInstance(), R.string.failed_message, Toast.LENGTH_SHORT).show();
            }

            // The caller's callback runs on both success and failure, while the thread save
            // started above may still be in progress.
            if (callback != null) {
                callback.done(e);
            }
        });
    }

    /**
     * Looks through the cached threads for one whose other participant has the recipient's id, and
     * reuses the first match. With no match, a new thread is created, saved and added to the
     * cache, and only then is the message saved. If that thread save fails, the error goes to the
     * callback and the message is never written.
     */
    private void fetchOrCreateThread(ParseUser user, SaveCallback callback) {
        boolean create = true;

        for (ChatThread thread : CarMeetsAPI.getInstance().getChatThreads()) {
            if (thread.getOtherUser().hasSameId(user)) {
                create = false;

                this.thread = thread;
                save(callback);
                break;
            }
        }

        if (create) {
            thread = new ChatThread(user);
            thread.creator = User.me();
            thread.recipient = user;

            thread.lastMessage = text;
            thread.save(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (e == null) {
                        CarMeetsAPI.getInstance().getChatThreads().add(thread);
                        save(callback);
                    } else if (callback != null) {
                        callback.done(e);
                    }
                }
            });
        }
    }
}
