/*
 * Adds @-mention autocomplete to a message box and sends mention notifications, for subclasses to
 * call. setupTagging wires three parts that share the search fields: a text watcher that finds the
 * @-token under the cursor and stores it as the current search, a poll every 500 ms that runs a
 * user search only when that token has changed, and a picker whose selection replaces the token
 * with the chosen user's handle. pushToTaggedUsers works on its own, reading the tagged ids out of
 * finished text and saving one notification object for each user it finds in the background.
 * searchUsers uses the list and adapter that setupTagging stores.
 */
package com.norbenor.carmeets.activity;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.PeopleResultsAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.Comment;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PeopleCallback;
import com.norbenor.carmeets.util.StringUtils;
import com.norbenor.carmeets.util.User;
import com.parse.GetCallback;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles user tagging
 */
public abstract class TaggingActivity extends BaseActivity {

    private final int PICK = 23558;
    private EditText mMessage;
    private RecyclerView mPeopleList;
    private PeopleResultsAdapter mPeopleAdapter;
    /**
     * The watcher writes mCurrentSearch and the poll compares it with mLastSearch, so a search
     * runs only when they differ. Both start equal, so nothing is searched until the watcher
     * records a token.
     */
    private String mLastSearch = "";
    private String mCurrentSearch = "";
    /**
     * When true, the list stacks from the end and results are reversed and scrolled to the last
     * item, so the first result returned sits at the bottom.
     */
    private boolean mReverseOrder = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter is attempted after super.onDestroy; any exception is printed and
        // otherwise ignored.
        try {
            if (mPeopleList != null) mPeopleList.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the views and wires the picker, the text watcher and the poll. Call it once per view
     * pair, since each call adds another watcher and starts another poll loop.
     */
    protected void setupTagging(RecyclerView peopleList, EditText message, boolean reverseOrder) {

        mMessage = message;
        mPeopleList = peopleList;
        mReverseOrder = reverseOrder;

        LinearLayoutManager layoutManagerPeople = new LinearLayoutManager(this);
        layoutManagerPeople.setOrientation(RecyclerView.VERTICAL);
        peopleList.setHasFixedSize(true);

        if (mReverseOrder)
            layoutManagerPeople.setStackFromEnd(true);

        peopleList.setLayoutManager(layoutManagerPeople);
        mPeopleAdapter = new PeopleResultsAdapter(this, false);
        mPeopleAdapter.setPickMode(true, false, PICK);
        // Example: with text "hi @jo there" and the cursor at 6, the last '@' before the cursor is
        // at 3 and the rest is " there". Picking handle "john" gives "hi @john there" with the
        // cursor at 3 + 4 + 1 = 8, just after "john".
        mPeopleAdapter.setUserSelectedListener(user -> {
            Logger.d("Tagged " + user.getString("name"));
            if (user.has("handle")) {

                String oldText = mMessage.getText().toString();
                int position = mMessage.getSelectionStart();
                int start = oldText.substring(0, position).lastIndexOf('@');
                String end = oldText.substring(position);
                // Without an '@' before the cursor the text is left as it is, but the list is
                // still hidden below.
                if (start != -1) {
                    String handle = user.getString("handle");
                    oldText = oldText.substring(0, start + 1) + handle + end;
                    StringUtils.setTaggedString(mMessage, oldText, false);
                    mMessage.setSelection(start + handle.length() + 1);
                }
            } else {
                Toast.makeText(getApplicationContext(), "User does not have a @handle", Toast.LENGTH_SHORT).show();
            }
            // The list is hidden after every pick, including when the user has no handle.
            mPeopleList.setVisibility(View.GONE);
        });
        mPeopleAdapter.dismissOnPick = false;
        mPeopleAdapter.showFollow = false;
        mPeopleAdapter.layout = R.layout.item_liker;
        mPeopleList.setAdapter(mPeopleAdapter);

        message.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.d("onTextChanged: " + start + ", " + before + ", " + count + " => " + (count - before));
            }

            @Override
            public void afterTextChanged(Editable s) {

                String text = s.toString();

                // The check looks at the end of the whole text, not at the cursor, so typing a
                // space after a token, or emptying the box, hides the list.
                if (text.length() > 0 && text.charAt(text.length()-1) != ' ') {

                    //Match regular expressions
                    final Pattern p = Pattern.compile("[@][a-zA-Z0-9-.]+");
                    Matcher m = p.matcher(text);

                    boolean found = false;
                    int position = mMessage.getSelectionStart();
                    while (m.find()) {
                        // Both ends are inclusive, so a cursor just after the token counts.
                        // Example: "hey @jo" with the cursor at 7 matches the span 4 to 7, and the
                        // search becomes "jo". With no match, mCurrentSearch keeps its old token,
                        // so the poll does not search again.
                        if (position >= m.start() && position <= m.end()) {
                            mCurrentSearch = text.substring(m.start()+1, m.end());
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        mPeopleList.setVisibility(View.VISIBLE);
                    } else {
                        mPeopleList.setVisibility(View.GONE);
                    }
                } else {
                    mPeopleList.setVisibility(View.GONE);
                }
            }
        });

        // Runs on the looper of the thread that created its Handler and reschedules itself every
        // 500 ms while running is true. Once running is false it stops posting.
        final Runnable poll = new Runnable() {
            @Override
            public void run() {
                if (!mLastSearch.equals(mCurrentSearch)) {
                    searchUsers(mCurrentSearch);
                    // mLastSearch is updated whether or not the search later succeeds, so a failed
                    // search is not retried for the same token.
                    mLastSearch = mCurrentSearch;
                }
                if (running)
                    new Handler().postDelayed(this, 500);
            }
        };
        new Handler().post(poll);
    }

    private void searchUsers(String text) {
        Logger.d("Searching " + text);
        CarMeetsAPI.getInstance().searchUsers(text, new PeopleCallback() {
            @Override
            public void onSuccess(List<ParseUser> users) {
                // Example: results [a, b, c] become [c, b, a], and the list scrolls to index 2,
                // which is a.
                if (mReverseOrder)
                    Collections.reverse(users);
                mPeopleAdapter.setUsers(users);
                mPeopleList.scrollToPosition(mReverseOrder?users.size()-1:0);
            }

            @Override
            public void onFailure(Exception e) {
                Logger.e("Failed to load users list");
            }
        });
    }

    /**
     * Does nothing for null text. The ids are matched against the handle field and come from a
     * Set, so each one is queried once. A user whose objectId equals exclude gets no notification.
     */
    public void pushToTaggedUsers(String messageText, Action action, Comment comment, String exclude) {

        if (messageText != null) {

            //Push notification
            Set<String> ids = StringUtils.getTaggedUserIds(messageText);
            for (String id : ids) {

                //Skip the tagged user who is the one being replied to
                try {
                    // continue skips only the replied-to handle; the others still get a
                    // notification. A null comment throws here; it is logged and the loop goes on.
                    if (comment.isReply && comment.reply.user.getString("handle").equals(id))
                        continue;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ParseQuery query = ParseUser.getQuery();
                query.whereEqualTo("handle", id);
                query.whereNotEqualTo("objectId", exclude);
                query.getFirstInBackground((GetCallback<ParseUser>) (u, e2) -> {
                    // A notification is saved only when the query returns a user without error.
                    if (e2 == null) {
                        ParseObject notification = new ParseObject("Notification");
                        notification.put("user", User.me());
                        notification.put("to", u);
                        if (action != null) {
                            notification.put("action", action.parseObject);
                            notification.put("type", "mention_post");
                        }
                        // If both action and comment are given, the type ends as mention_comment
                        // because that put comes second.
                        if (comment != null) {
                            notification.put("comment", comment.parseObject);
                            notification.put("type", "mention_comment");
                        }
                        // The save runs in the background and its result is not checked.
                        notification.saveInBackground();
                    }
                });
            }
        }
    }
}
