package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.activity.ChatActivity;
import com.norbenor.carmeets.activity.ChatThreadsActivity;
import com.norbenor.carmeets.activity.SearchActivity;
import com.norbenor.carmeets.app.PushReceiver;
import com.norbenor.carmeets.databinding.ActivityChatBinding;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 15, chat: a message sent from ChatActivity opens a thread listed by ChatThreadsActivity, and
 * the other user's reply arrives live through a Parse push.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @After
    public void forgetSubscribers() {
        Backend.freshEventBus();
    }

    @Test
    public void sendAndReceiveLive() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ParseUser friend = Backend.newUser("Fay Friend");
        ParseUser me = Backend.newUser("Cy Chatter");
        String mySession = me.getSessionToken();

        Intent open = new Intent(app, ChatActivity.class).putExtra("id", friend.getObjectId());
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, open).setup();
        ActivityChatBinding chat = ActivityChatBinding.bind(((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0));
        Backend.waitUntil(() -> chat.progress.getVisibility() == View.GONE && chat.chats.getAdapter() != null);
        Backend.waitUntil(() -> chat.send.hasOnClickListeners());
        chat.text.setText("Hello there");
        Backend.press(chat.send);
        Backend.waitUntil(() -> chat.send.isEnabled() && count(ParseQuery.getQuery("Message").whereEqualTo("sender", me)) == 1);
        ParseObject thread = ParseQuery.getQuery("Thread").whereEqualTo("creator", me).getFirst();
        assertEquals(friend.getObjectId(), thread.getParseUser("recipient").getObjectId());
        assertEquals("Cy: Hello there", thread.getString("last_message"));
        assertEquals(friend.getObjectId(), thread.getString("unread"));
        assertEquals(1, chat.chats.getAdapter().getItemCount());

        ChatThreadsActivity threads = Robolectric.buildActivity(ChatThreadsActivity.class).setup().get();
        RecyclerView list = threads.findViewById(R.id.list);
        Backend.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, threads.findViewById(R.id.no_messages).getVisibility());
        // the threads screen's "+" starts a chat by picking someone
        Backend.press(((ViewGroup) threads.findViewById(R.id.menu).getParent()).getChildAt(2));
        assertEquals(SearchActivity.class.getName(), shadowOf(threads).getNextStartedActivity().getComponent().getClassName());

        // The reply, pushed while the chat is open, shows at once and leaves no notification.
        ParseUser.logIn(friend.getUsername(), "secret123");
        ParseObject reply = reply(thread, friend, me, "Hi!");
        ParseObject later = reply(thread, friend, me, "See you at the meet");
        ParseUser.become(mySession);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        push(app, reply);
        Backend.waitUntil(() -> chat.chats.getAdapter().getItemCount() == 2);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        Backend.waitUntil(() -> count(ParseQuery.getQuery("Thread").whereEqualTo("objectId", thread.getObjectId()).whereEqualTo("unread", "")) == 1);

        // Once the chat is left, a pushed message is shown as a notification.
        controller.pause();
        push(app, later);
        Backend.waitUntil(() -> shadowOf(notifications).getAllNotifications().size() == 1);
    }

    private static ParseObject reply(ParseObject thread, ParseUser from, ParseUser to, String text) throws Exception {
        ParseObject message = new ParseObject("Message");
        message.put("thread", thread);
        message.put("sender", from);
        message.put("recipient", to);
        message.put("message", text);
        message.save();
        return message;
    }

    private static void push(Context app, ParseObject message) throws Exception {
        JSONObject data = new JSONObject().put("chatId", message.getObjectId())
                .put("alert", new JSONObject().put("title", "Fay Friend").put("body", message.getString("message")));
        new PushReceiver().onReceive(app, new Intent("com.parse.push.intent.RECEIVE").putExtra("com.parse.Data", data.toString()));
    }

    private static int count(ParseQuery<ParseObject> query) {
        try {
            return query.count();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
