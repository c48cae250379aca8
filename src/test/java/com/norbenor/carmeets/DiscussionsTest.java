/*
 * Robolectric tests for discussions. A discussion is posted through DiscussionPostActivity's form
 * with a topic, a tagged make and model, tags and a poll, and the saved Action and Polls rows are
 * checked in Parse. The same discussion is then reopened in DiscussionDetailViewActivity to vote,
 * answer, reply and leave. Smaller tests cover double taps on a poll, a deleted poll, a reply to
 * an answer, related posts, the poll option limit, two models and form checks. open builds the
 * detail screen from an Action holding only an objectId, and pollOf finds the PollView among its
 * list items. The static find helper is package-visible for views deeper than findViewById reaches
 * by type.
 */
package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.activity.DiscussionDetailViewActivity;
import com.norbenor.carmeets.activity.DiscussionPostActivity;
import com.norbenor.carmeets.activity.MainActivity;
import com.norbenor.carmeets.activity.TagMakeModel2Activity;
import com.norbenor.carmeets.activity.TagMakeModelActivity;
import com.norbenor.carmeets.dialog.HomePostDialog;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityPostDiscussionBinding;
import com.norbenor.carmeets.dialog.SelectTopicDialog;
import com.norbenor.carmeets.event.AddVehicleTagEvent;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.view.PollView;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Discussions and polls: DiscussionPostActivity with a topic from SelectTopicDialog, a make
 * and model and a poll; voting on it in DiscussionDetailViewActivity's PollView.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscussionsTest {
    /**
     * Binds to the first child of the content frame, which is the root of the layout the activity
     * set.
     */
    private static ActivityPostDiscussionBinding bind(DiscussionPostActivity activity) {
        return ActivityPostDiscussionBinding.bind(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** The first view of a type (and id, unless 0) under a view, or null. */
    static <T extends View> T find(View view, Class<T> type, int id) {
        // Searches depth first in pre-order, checking the view itself before its children. An id
        // of 0 matches any id, so find(root, EditText.class, 0) returns the first EditText met.
        if (type.isInstance(view) && (id == 0 || view.getId() == id)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, id);
                // Stops at the first match in child order and skips later siblings.
                if (found != null) return found;
            }
        }
        return null;
    }

    private static DiscussionDetailViewActivity open(String actionId) {
        // Only the objectId is set on the Action; the app's view-discussion intent carries it to
        // the detail screen.
        Action action = new Action();
        action.parseObject.setObjectId(actionId);
        return Robolectric.buildActivity(DiscussionDetailViewActivity.class,
                CarMeetsApp.getInstance().getViewDiscussionActionIntent(action)).setup().get();
    }

    /** The discussion's poll as the detail list draws it. */
    private static PollView pollOf(DiscussionDetailViewActivity detail) {
        RecyclerView list = detail.findViewById(R.id.detail_components);
        // The adapter is checked for null before the item count is read.
        Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each list position is fetched through ClubsTest.item and searched for a PollView,
            // and the first one found is returned.
            PollView poll = find(ClubsTest.item(list, i), PollView.class, 0);
            if (poll != null) return poll;
        }
        // Fails the test when no item holds a poll.
        throw new AssertionError("no poll shown");
    }

    private static RadioButton option(PollView poll, int index) {
        // Each option row is a child of the PollView at its option index, with a RadioButton under
        // R.id.option.
        return (RadioButton) poll.getChildAt(index).findViewById(R.id.option);
    }

    @Test
    public void askWithTopicModelAndPollThenVote() throws Exception {
        // The model is saved so its objectId exists for the car2dbModel_ids check below.
        ParseObject model = new ParseObject("Car2DbModel");
        model.put("make_name", "Mazda");
        model.put("name", "MX-5");
        model.save();
        // The author is the user the saved Action is later queried by.
        ParseUser author = Backend.newUser("Adam Asker");
        // the post menu the home screen's "+" opens: its second entry starts a discussion
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.press(main.findViewById(R.id.post));
        // Idling the main looper lets the post menu's fragment be added before it is looked up.
        ShadowLooper.idleMainLooper();
        HomePostDialog menu = EventsTest.fragment(main.getSupportFragmentManager(), HomePostDialog.class);
        Backend.press(menu.getView().findViewById(R.id.discussion));
        // The menu's start is recorded, not launched; its intent is replayed into
        // DiscussionPostActivity two lines down.
        android.content.Intent start = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(DiscussionPostActivity.class.getName(), start.getComponent().getClassName());
        DiscussionPostActivity ask = Robolectric.buildActivity(DiscussionPostActivity.class, start).setup().get();
        ActivityPostDiscussionBinding binding = bind(ask);

        Backend.press(binding.mainPage.selectTopic);
        // The topic dialog is found by type among the activity's fragments, since it is looked up
        // without a tag.
        Backend.waitUntil(() -> ask.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SelectTopicDialog));
        SelectTopicDialog topics = (SelectTopicDialog) ask.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SelectTopicDialog).findFirst().get();
        RecyclerView topicList = topics.getView().findViewById(R.id.topic_list);
        View general = PostingTest.row(topicList, 0);
        // The first topic's title is read before the click, so the check does not rely on a fixed
        // topic text.
        String topicTitle = ((TextView) general.findViewById(R.id.text)).getText().toString();
        general.findViewById(R.id.text).performClick();
        assertEquals(topicTitle, binding.mainPage.selectTopic.getText().toString());

        // the form's make and model control leads to the tag screen, whose search bar opens the search
        Backend.press(binding.mainPage.tagMakeModel);
        android.content.Intent tagging = org.robolectric.Shadows.shadowOf(ask).getNextStartedActivity();
        assertEquals(TagMakeModelActivity.class.getName(), tagging.getComponent().getClassName());
        TagMakeModelActivity tag = Robolectric.buildActivity(TagMakeModelActivity.class, tagging).setup().get();
        Backend.press(tag.findViewById(R.id.search_bar));
        // The search bar's press must record a start of TagMakeModel2Activity.
        assertEquals(TagMakeModel2Activity.class.getName(), org.robolectric.Shadows.shadowOf(tag).getNextStartedActivity().getComponent().getClassName());
        // The model reaches the form through an AddVehicleTagEvent on the default EventBus, and
        // the form shows make and name joined by a space.
        EventBus.getDefault().post(new AddVehicleTagEvent(new Car2DbModel(model)));
        assertEquals("Mazda MX-5", binding.mainPage.tagMakeModel.getText().toString());
        binding.mainPage.title.setText("Hardtop or soft top?");
        binding.mainPage.description.setText("Daily driver in the rain");
        // a tag added with Add shows on the form at once
        binding.mainPage.tagInput.setText("Roadster");
        Backend.press(binding.mainPage.addTag);
        // The tag typed as "Roadster" must show only in lower case.
        PostingTest.seeOnlyTag(binding.mainPage.tags, "roadster");
        Backend.press(binding.mainPage.addTag);   // Add again with the box now empty adds no tag
        Backend.press(binding.mainPage.addPoll);
        // The options are set on the PollView directly instead of typed into its rows.
        binding.mainPage.poll.setPollOptions(Arrays.asList("Hardtop", "Soft top"));
        Backend.press(binding.mainPage.post);
        // A finishing activity marks that the post went through.
        Backend.waitUntil(ask::isFinishing);

        // include("poll") loads the poll with the Action, so its options can be read without a
        // second fetch.
        ParseObject saved = ParseQuery.getQuery("Action").whereEqualTo("user", author).include("poll").getFirst();
        assertEquals("ask", saved.getString("type"));
        assertEquals("Hardtop or soft top?", saved.getString("questionTitle"));
        // questionRelation stores the same "make name" text that the form's make and model control
        // showed.
        assertEquals("Mazda MX-5", saved.getString("questionRelation"));
        assertEquals(Arrays.asList(model.getObjectId()), saved.getList("car2dbModel_ids"));
        assertEquals(Arrays.asList("roadster"), saved.getList("tags"));
        assertEquals(Arrays.asList("Hardtop", "Soft top"), saved.getParseObject("poll").getList("options"));
        String topicKey = saved.getString("questionTopic");
        // The stored topic is a key, not the title read earlier, so it is checked against the
        // topics in CMConfig.QUESTION_DATA.
        assertTrue(((org.json.JSONObject) com.norbenor.carmeets.util.CMConfig.QUESTION_DATA.getJSONObject("topics")).has(topicKey));

        // The voter is created after the post, and the PollVote check below is scoped to this
        // user.
        ParseUser voter = Backend.newUser("Vera Voter");
        DiscussionDetailViewActivity detail = open(saved.getObjectId());
        PollView poll = pollOf(detail);
        // The second option must be enabled before any vote is cast.
        assertTrue(option(poll, 1).isEnabled());
        Backend.press(option(poll, 1));
        ParseObject pollObject = saved.getParseObject("poll");
        // votes holds one count per option, so [0, 1] means one vote for the second option and
        // none for the first. The poll is fetched again on each check, and any fetch error counts
        // as not yet.
        Backend.waitUntil(() -> {
            try {
                return Arrays.asList(0, 1).equals(pollObject.fetch().getList("votes"));
            } catch (Exception e) {
                return false;
            }
        });
        // Exactly one PollVote row must link this voter to this poll.
        assertEquals(1, ParseQuery.getQuery("PollVote").whereEqualTo("user", voter).whereEqualTo("poll", pollObject).count());

        // A voter who comes back sees the results, and can't vote again.
        // An answer goes in through the comment box.
        EditText answer = find(detail.getWindow().getDecorView(), EditText.class, R.id.text);
        // A cleared box below marks that the answer was sent.
        answer.setText("Hardtop for winter");
        detail.findViewById(R.id.send).performClick();   // shown only while the keyboard is up
        Backend.waitUntil(() -> answer.length() == 0);
        assertEquals("Hardtop for winter", ParseQuery.getQuery("Comment").whereEqualTo("action", saved).getFirst().getString("message"));
        // the top bar's back control leaves the discussion
        Backend.press(((ViewGroup) ((ViewGroup) detail.findViewById(R.id.appBarLayout)).getChildAt(0)).getChildAt(0));
        // Pressing the first child of the app bar's first child must finish the detail screen.
        assertTrue(detail.isFinishing());

        // A new detail screen is opened for the same discussion to see the state after the vote.
        PollView again = pollOf(open(saved.getObjectId()));
        Backend.waitUntil(() -> !option(again, 0).isEnabled());   // once the server has told of the vote
        // With one vote, all on the second option, that row's percent reads 100%.
        assertEquals("100%", ((TextView) again.getChildAt(1).findViewById(R.id.percent)).getText().toString());
        // The child after the two option rows is a TextView with the vote total.
        assertEquals("1 total vote", ((TextView) again.getChildAt(2)).getText().toString());
    }

    /** A discussion with a Yes/No poll. */
    private static ParseObject askWithPoll(ParseUser author) throws Exception {
        // The poll starts with one zero count per option, in the same order as its two options.
        ParseObject poll = new ParseObject("Polls");
        poll.put("user", author);
        poll.put("options", Arrays.asList("Yes", "No"));
        poll.put("votes", Arrays.asList(0, 0));
        poll.save();
        // The Action points at the saved poll, with the ask type and a general topic.
        ParseObject ask = new ParseObject("Action");
        ask.put("user", author);
        ask.put("type", "ask");
        ask.put("questionTopic", "general");
        ask.put("questionTitle", "Keep the poll?");
        ask.put("poll", poll);
        ask.save();
        return ask;
    }

    @Test
    public void pollIsDrawnWithoutWaitingForTheServer() throws Exception {
        ParseObject ask = askWithPoll(Backend.newUser("Wren Waitless"));
        Backend.newUser("Vic Viewer");
        assertFalse("the poll waits for the server while it is drawn",
                NotificationsTest.waitsForParse(PollView.class, () -> pollOf(open(ask.getObjectId()))));
    }

    @Test
    public void tappingASecondOptionWhileTheVoteSavesCastsOneVote() throws Exception {
        ParseObject ask = askWithPoll(Backend.newUser("Tia Twotaps"));
        ParseUser voter = Backend.newUser("Hal Hasty");
        PollView poll = pollOf(open(ask.getObjectId()));
        Backend.press(option(poll, 0));
        Backend.press(option(poll, 1));   // changes their mind before the first vote is saved
        ParseQuery<ParseObject> votes = ParseQuery.getQuery("PollVote").whereEqualTo("user", voter);
        // The test first waits until any vote row exists for this voter.
        Backend.waitUntil(() -> {
            try {
                return votes.count() > 0;
            } catch (Exception e) {
                return false;
            }
        });
        // The sleep and looper idle give a second save time to land before the count, so the count
        // of 1 is checked after both taps could have been saved.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertEquals(1, votes.count());
    }

    @Test
    public void discussionWhosePollIsGoneStillOpens() throws Exception {
        ParseObject ask = askWithPoll(Backend.newUser("Gail Gonepoll"));
        // Only the poll is deleted; the Action still points at it.
        ask.getParseObject("poll").delete();   // the server no longer has the poll
        RecyclerView list = open(ask.getObjectId()).findViewById(R.id.detail_components);
        Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each list item must still be shown on screen.
            assertTrue(ClubsTest.item(list, i).isShown());
        }
    }

    @Test
    public void replyToAnAnswerIsSavedAsItsReply() throws Exception {
        ParseUser author = Backend.newUser("Rhea Rainy");
        ParseObject ask = new ParseObject("Action");
        ask.put("user", author);
        ask.put("type", "ask");
        ask.put("questionTopic", "general");
        ask.put("questionTitle", "Best tires for rain?");
        ask.save();
        ParseObject answer = new ParseObject("Comment");
        answer.put("user", author);
        answer.put("action", ask);
        answer.put("message", "Any all-season set");
        answer.save();
        Backend.newUser("Ravi Replier");
        DiscussionDetailViewActivity detail = open(ask.getObjectId());
        // Answers are read from the list inside comment_fragment, not from the top-level
        // detail_components list.
        RecyclerView answers = detail.findViewById(R.id.comment_fragment).findViewById(R.id.detail_components);
        // The one saved answer must appear before its reply control is pressed.
        Backend.waitUntil(() -> answers.getChildCount() == 1);
        // the reply control under the answer starts a reply to it
        Backend.press(answers.getChildAt(0).findViewById(R.id.reply));
        // The reply bar shows once the reply has started.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.reply_bar).getVisibility());
        EditText text = find(detail.getWindow().getDecorView(), EditText.class, R.id.text);
        // append keeps any text already in the box instead of replacing it.
        text.append("even in winter?");
        detail.findViewById(R.id.send).performClick();   // shown only while the keyboard is up
        Backend.waitUntil(() -> text.length() == 0);
        // whereExists("reply") picks the new comment over the original answer, and its reply
        // pointer must name that answer.
        ParseObject reply = ParseQuery.getQuery("Comment").whereEqualTo("action", ask).whereExists("reply").getFirst();
        assertEquals(answer.getObjectId(), reply.getParseObject("reply").getObjectId());
    }

    @Test
    public void relatedDiscussionWithAPhotoLikedByDoubleTapsKeepsItsHeartSize() throws Exception {
        ParseUser author = Backend.newUser("Dora Doubletap");
        // The other discussion by the same author carries a photo and is expected as the one
        // related post.
        FeedsTest.action(author, "ask", "questionTopic", "general", "questionTitle", "Is this rust?",
                "photos", Arrays.asList("https://example.com/rust.jpg"));
        ParseObject ask = FeedsTest.action(author, "ask", "questionTopic", "general", "questionTitle", "Cheap sealer?");
        Backend.newUser("Tad Tapper");
        RecyclerView related = open(ask.getObjectId()).findViewById(R.id.related_posts);
        // The wait also needs a bound view holder at position 0, whose item view is handed to the
        // heart check.
        Backend.waitUntil(() -> related.getAdapter() != null && related.getAdapter().getItemCount() == 1
                && related.findViewHolderForAdapterPosition(0) != null);
        PostDetailTest.heartKeepsItsSize(related, related.findViewHolderForAdapterPosition(0).itemView);
    }

    @Test
    public void clearingTheLastOfSevenPollOptionsKeepsTheOtherSix() throws Exception {
        Backend.newUser("Olga Options");
        DiscussionPostActivity ask = Robolectric.buildActivity(DiscussionPostActivity.class).setup().get();
        ActivityPostDiscussionBinding binding = bind(ask);
        Backend.press(binding.mainPage.addPoll);
        PollView poll = binding.mainPage.poll;
        // Fills seven option boxes, assuming the PollView has a seventh child EditText after
        // addPoll.
        for (int i = 0; i < 7; i++) {
            ((EditText) poll.getChildAt(i)).setText("Option " + i);
        }
        ((EditText) poll.getChildAt(6)).setText("");
        // With the seventh box empty, getPollOptions must return the first six texts in order.
        assertEquals(Arrays.asList("Option 0", "Option 1", "Option 2", "Option 3", "Option 4", "Option 5"), poll.getPollOptions());
    }

    @Test
    public void askAboutTwoModelsShowsBoth() throws Exception {
        ParseUser author = Backend.newUser("Tess Twomodels");
        ParseObject[] models = new ParseObject[2];
        for (int i = 0; i < 2; i++) {
            models[i] = new ParseObject("Car2DbModel");
            models[i].put("make_name", "Mazda");
            models[i].put("name", i == 0 ? "MX-5" : "RX-7");
            models[i].save();
        }
        ParseObject ask = new ParseObject("Action");
        ask.put("user", author);
        ask.put("type", "ask");
        ask.put("questionTopic", "general");
        ask.put("questionTitle", "Which one for track days?");
        // The two models are linked by objectId only.
        ask.put("car2dbModel_ids", Arrays.asList(models[0].getObjectId(), models[1].getObjectId()));
        ask.save();

        DiscussionDetailViewActivity detail = open(ask.getObjectId());
        RecyclerView list = detail.findViewById(R.id.detail_components);
        // The wait needs four items, of which positions 2 and 3 are the model rows read below.
        Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        java.util.Set<String> shown = new java.util.HashSet<>();
        for (int i = 2; i < 4; i++) {
            shown.add(((TextView) ClubsTest.item(list, i).findViewById(R.id.name)).getText().toString());
        }
        // The names are compared as sets, so the two models may appear in either order.
        assertEquals(new java.util.HashSet<>(Arrays.asList("Mazda MX-5", "Mazda RX-7")), shown);
    }

    @Test
    public void askNeedsTopicModelAndTitle() throws Exception {
        ParseUser author = Backend.newUser("Nora Nomodel");
        Backend.waitUntil(() -> com.norbenor.carmeets.util.CMConfig.CONFIG_VIDEO);   // the config that offers video
        DiscussionPostActivity ask = Robolectric.buildActivity(DiscussionPostActivity.class).setup().get();
        ActivityPostDiscussionBinding binding = bind(ask);
        binding.mainPage.title.setText("Which oil?");
        // With a title but no topic or model, posting must show the add_model_or_topic_title
        // toast.
        Backend.press(binding.mainPage.post);
        assertEquals(ask.getString(R.string.add_model_or_topic_title), ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());
        // No Action row may exist for this author after the refused post.
        assertEquals(0, ParseQuery.getQuery("Action").whereEqualTo("user", author).count());

        // a video is picked from the device's videos on the media page
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        PhotoPickerTest.tap(binding.mainPage.addMediaLayout);
        Backend.press(binding.imagePage.addVideo);
        // The video pick is started for a result, and its intent is read back from the shadow
        // activity.
        android.content.Intent video = org.robolectric.Shadows.shadowOf(ask).getNextStartedActivityForResult().intent;
        // The pick is pointed at the device's external video collection.
        assertEquals(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video.getData());
    }
}
