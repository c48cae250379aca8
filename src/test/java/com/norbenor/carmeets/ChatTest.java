package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import com.norbenor.carmeets.activity.MainActivity;
import com.norbenor.carmeets.activity.SearchActivity;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.databinding.ActivityChatBinding;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Chat: a message sent from ChatActivity opens a thread listed by ChatThreadsActivity, and
 * the other user's reply arrives live through a Parse push from the backend.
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
        // The launcher subscribes this device to my pushes.
        Robolectric.buildActivity(MainActivity.class).setup();
        Backend.installationSaved();

        Intent open = new Intent(app, ChatActivity.class).putExtra("id", friend.getObjectId());
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, open).setup();
        ActivityChatBinding chat = ActivityChatBinding.bind(((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0));
        Backend.waitUntil(() -> chat.progress.getVisibility() == View.GONE && chat.chats.getAdapter() != null);
        Backend.waitUntil(() -> chat.send.hasOnClickListeners());
        chat.text.setText("Hello there, are you bringing the roadster to Saturday's meet at the harbour?");
        Backend.press(chat.send);
        Backend.waitUntil(() -> chat.send.isEnabled() && count(ParseQuery.getQuery("Message").whereEqualTo("sender", me)) == 1);
        ParseObject thread = ParseQuery.getQuery("Thread").whereEqualTo("creator", me).getFirst();
        assertEquals(friend.getObjectId(), thread.getParseUser("recipient").getObjectId());
        assertEquals("Cy: Hello there, are you bringing the roadster to Saturday's meet at the harbour?", thread.getString("last_message"));
        assertEquals(friend.getObjectId(), thread.getString("unread"));
        assertEquals(1, chat.chats.getAdapter().getItemCount());
        // my long message wraps within the screen, beside my picture
        View bubble = (View) ClubsTest.item(chat.chats, 0).findViewById(R.id.message).getParent();
        assertTrue(bubble.getLeft() >= 0);

        ChatThreadsActivity threads = Robolectric.buildActivity(ChatThreadsActivity.class).setup().get();
        RecyclerView list = threads.findViewById(R.id.list);
        Backend.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, threads.findViewById(R.id.no_messages).getVisibility());
        // the threads screen's "+" starts a chat by picking someone
        Backend.press(((ViewGroup) threads.findViewById(R.id.menu).getParent()).getChildAt(2));
        assertEquals(SearchActivity.class.getName(), shadowOf(threads).getNextStartedActivity().getComponent().getClassName());

        // The friend's reply, saved while the chat is open, is pushed, shows at once and leaves no notification.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        reply(thread, friend, me, "Hi!", new ParseFile("reply.jpg", PostingTest.jpeg()));
        Backend.waitUntil(() -> chat.chats.getAdapter().getItemCount() == 2);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        Backend.waitUntil(() -> count(ParseQuery.getQuery("Thread").whereEqualTo("objectId", thread.getObjectId()).whereEqualTo("unread", "")) == 1);
        // its photo shows, and the friend's picture beside it keeps its size
        View photoRow = ClubsTest.item(chat.chats, 1);
        assertTrue("photo shown", photoRow.findViewById(R.id.photo).isShown() && photoRow.findViewById(R.id.photo).getWidth() > 0);
        assertTrue("picture has a width", photoRow.findViewById(R.id.pic).getWidth() > 0);

        // a second message in this new chat keeps the one thread
        chat.text.setText("Yes, see you there");
        Backend.press(chat.send);
        Backend.waitUntil(() -> chat.send.isEnabled() && count(ParseQuery.getQuery("Message").whereEqualTo("sender", me)) == 2);
        assertEquals(1, CarMeetsAPI.getInstance().getChatThreads().size());

        // Once the chat is left, a pushed reply is shown as a notification: the sender's name and the text.
        controller.pause().stop().destroy();
        reply(thread, friend, me, "See you at the meet", null);
        Backend.waitUntil(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        assertEquals("Fay Friend", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle());
        assertEquals("See you at the meet", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());

        // the thread now unread shows its dot, and its row opens the chat
        ChatThreadsActivity unread = Robolectric.buildActivity(ChatThreadsActivity.class).setup().get();
        RecyclerView rows = unread.findViewById(R.id.list);
        Backend.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        View row = ClubsTest.item(rows, 0);
        assertTrue(row.findViewById(R.id.dot).isShown());
        Backend.press(row);
        assertEquals(ChatActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The friend saves a message to me, as their app does; this device stays signed in as me. */
    private static void reply(ParseObject thread, ParseUser from, ParseUser to, String text, ParseFile photo) throws Exception {
        String mySession = ParseUser.getCurrentUser().getSessionToken();
        ParseUser.logIn(from.getUsername(), "secret123");
        ParseObject message = new ParseObject("Message");
        message.put("thread", thread);
        message.put("sender", from);
        message.put("recipient", to);
        message.put("message", text);
        if (photo != null) message.put("image", photo);
        message.save();
        thread.put("unread", to.getObjectId());   // ChatThread.markUnreadForOther
        thread.save();
        ParseUser.become(mySession);
    }

    private static int count(ParseQuery<ParseObject> query) {
        try {
            return query.count();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
