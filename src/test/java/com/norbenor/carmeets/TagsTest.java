/*
 * Robolectric tests that drive the tag screens against a live Parse backend. Each test makes its
 * own users and posts, waits for the backend to derive the matching Tags row, and builds each
 * activity from the intent the previous screen started. Backend writes and list loads are
 * asynchronous, so every check after a tap polls with ProfilesTest.waitFor instead of asserting at
 * once. The private helpers read backend counts (Like, NotificationSubscriptions, the user's
 * following_count) and the titles each list row shows.
 */
package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.activity.SeeMoreTagsActivity;
import com.norbenor.carmeets.activity.TagActivity;
import com.norbenor.carmeets.activity.TagListOnProfileActivity;
import com.norbenor.carmeets.activity.ViewProfileActivity;
import com.norbenor.carmeets.dialog.FollowTagsDialog;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Tags: open a tag from its name, follow it and subscribe to it; the followed tags on the
 * profile; discovery lists that leave followed tags out.
 */
@RunWith(RobolectricTestRunner.class)
public class TagsTest {

    @Test
    public void openTagFollowSubscribeThenUnfollowDropsTheSubscription() throws Exception {
        ParseUser me = Backend.newUser("Tag Fan");
        // The tag name carries a random suffix, so lists still holding tags from earlier tests
        // cannot match it by accident.
        String tag = newTag(me);
        // a row of the discovery list opens its tag
        SeeMoreTagsActivity host = Robolectric.buildActivity(SeeMoreTagsActivity.class).setup().get();
        RecyclerView tags = host.findViewById(R.id.list);
        // The row can only be found once the discovery list has loaded this tag.
        ProfilesTest.waitFor(() -> titles(tags).contains(tag));
        // shown lays the row out on screen before it is pressed, because a row scrolled out of
        // view has no view holder to return.
        Backend.press(shown(tags, titles(tags).indexOf(tag)).findViewById(R.id.tag_desc_layout));
        // The tag screen is started asynchronously, so the test waits until an intent has been
        // recorded before consuming it.
        ProfilesTest.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        // Building from the recorded intent passes the tag's extras exactly as the list set them.
        TagActivity screen = Robolectric.buildActivity(TagActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("#" + tag, ((TextView) screen.findViewById(R.id.tagName)).getText().toString());
        RecyclerView feed = screen.findViewById(R.id.recycler);
        ProfilesTest.waitFor(() -> feed.getAdapter().getItemCount() > 0);

        TextView follow = screen.findViewById(R.id.add_following_tag);
        // The label only reads Follow once the follow state has loaded, so pressing earlier could
        // act on a stale state.
        ProfilesTest.waitFor(() -> follow.getText().toString().equals("Follow"));
        Backend.press(follow);
        ProfilesTest.waitFor(() -> follow.getText().toString().equals("Following"));
        // Following the tag stores one Like row that points at both the user and the Tags row.
        assertEquals(1, count("Like", me, tag));
        View subscription = screen.findViewById(R.id.subscription);
        assertEquals(View.VISIBLE, subscription.getVisibility());
        Backend.press(subscription);
        // The subscription is saved in the background, so its row is polled for.
        ProfilesTest.waitFor(() -> count("NotificationSubscriptions", me, tag) == 1);

        // Unfollowing must undo both the Like and the subscription, and the checks below hide the
        // bell again.
        Backend.press(follow);
        ProfilesTest.waitFor(() -> follow.getText().toString().equals("Follow"));
        ProfilesTest.waitFor(() -> count("NotificationSubscriptions", me, tag) == 0);
        assertEquals(0, count("Like", me, tag));
        assertEquals(View.GONE, subscription.getVisibility());

        // the tag page's back control leaves it
        Backend.press(((android.view.ViewGroup) screen.findViewById(R.id.discover_top)).getChildAt(0));
        // The back control finishes the activity instead of starting another one.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void followedTagsShowOnTheProfileAndLeaveTheDiscoveryLists() throws Exception {
        ParseUser driver = Backend.newUser("Tag Driver");
        ParseUser me = Backend.newUser("Tag Collector");
        String followed = newTag(me);
        String other = newTag(me);
        // A Like with a tag pointer follows the tag, while the next one, with a person pointer,
        // follows another user.
        ParseObject like = new ParseObject("Like");
        like.put("user", me);
        like.put("tag", tagRow(followed));
        like.save();
        ParseObject follow = new ParseObject("Like");
        follow.put("user", me);
        follow.put("person", driver);
        follow.save();
        // The profile header reads following_count, which the backend raises in the background
        // after the person Like is saved.
        ProfilesTest.waitFor(() -> following(me) == 1);

        // the profile's following dialog leads to the followed tags
        ViewProfileActivity mine = Robolectric.buildActivity(ViewProfileActivity.class, new Intent().putExtra(ViewProfileActivity.ID, me.getObjectId())).setup().get();
        // The pager and its adapter only appear once the profile has loaded, and the header lookup
        // below needs them.
        ProfilesTest.waitFor(() -> mine.findViewById(R.id.profile_pager) != null
                && ((androidx.viewpager.widget.ViewPager) mine.findViewById(R.id.profile_pager)).getAdapter() != null);
        com.norbenor.carmeets.databinding.NewHeaderProfileBinding header = ProfilesTest.header(mine);
        Backend.press(header.followingContainer);
        ShadowLooper.idleMainLooper();
        com.norbenor.carmeets.dialog.LikeDialog following = EventsTest.fragment(mine.getSupportFragmentManager(), com.norbenor.carmeets.dialog.LikeDialog.class);
        Backend.press(following.getView().findViewById(R.id.tags_layout));
        // The dialog starts the activity through the application context, so the intent is read
        // from the application's shadow and not from the activity's.
        Intent tagList = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TagListOnProfileActivity.class.getName(), tagList.getComponent().getClassName());
        TagListOnProfileActivity profile = Robolectric.buildActivity(TagListOnProfileActivity.class, tagList).setup().get();
        RecyclerView tagRows = profile.findViewById(R.id.recycler);
        // Only the followed tag is listed, and its title carries the "#" prefix.
        ProfilesTest.waitFor(() -> titles(tagRows).equals(Arrays.asList("#" + followed)));
        // the row's bell subscribes to the tag's posts
        Backend.press(ClubsTest.item(tagRows, 0).findViewById(R.id.subscription));
        ProfilesTest.waitFor(() -> count("NotificationSubscriptions", me, followed) == 1);
        ((EditText) profile.findViewById(R.id.input)).setText("zzz");
        Thread.sleep(TagListOnProfileActivity.DELAY + 50); // the filter also waits on the wall clock
        ProfilesTest.waitFor(() -> tagRows.getAdapter().getItemCount() == 0);
        Backend.press(profile.findViewById(R.id.cancel));
        assertTrue(profile.isFinishing());

        SeeMoreTagsActivity discover = Robolectric.buildActivity(SeeMoreTagsActivity.class).setup().get();
        RecyclerView list = discover.findViewById(R.id.list);
        ProfilesTest.waitFor(() -> titles(list).contains(other));
        // The discovery list leaves out tags the user already follows, even though the tag exists
        // and has posts.
        assertFalse(titles(list).contains(followed));

        // The dialog is offered both tags but keeps only the one the user does not follow yet.
        FollowTagsDialog dialog = new FollowTagsDialog(Arrays.asList(followed, other));
        dialog.show(discover.getSupportFragmentManager(), "tags");
        ProfilesTest.waitFor(() -> dialog.getView() != null && titles(dialog.getView().findViewById(R.id.tag_list)).contains(other));
        assertEquals(1, titles(dialog.getView().findViewById(R.id.tag_list)).size());
        // "don't ask again" takes the tag out of the dialog
        Backend.press(ClubsTest.item(dialog.getView().findViewById(R.id.tag_list), 0).findViewById(R.id.do_not_ask_again));
        assertTrue(titles(dialog.getView().findViewById(R.id.tag_list)).isEmpty());
        // With every offered tag already followed, nothing is left to show, so this dialog must
        // dismiss itself or never attach.
        FollowTagsDialog none = new FollowTagsDialog(Arrays.asList(followed));
        none.show(discover.getSupportFragmentManager(), "none");
        ProfilesTest.waitFor(() -> none.getDialog() == null || !none.isAdded());
        // Dismissing the empty dialog must not take down the other dialog on the same fragment
        // manager.
        assertTrue(dialog.isAdded());
    }

    @Test
    public void answeringNoToUnfollowKeepsTheFollowedTagsPillOnFollowing() throws Exception {
        ParseUser me = Backend.newUser("Tag Keeper");
        String tag = newTag(me);
        ParseObject like = new ParseObject("Like");
        like.put("user", me);
        like.put("tag", tagRow(tag));
        like.save();
        // Here the user is handed straight in as the "user" extra, without going through the
        // profile's following dialog.
        TagListOnProfileActivity profile = Robolectric.buildActivity(TagListOnProfileActivity.class,
                new Intent().putExtra("user", me)).setup().get();
        RecyclerView rows = profile.findViewById(R.id.recycler);
        ProfilesTest.waitFor(() -> titles(rows).equals(Arrays.asList("#" + tag)));
        ProfilesTest.waitFor(() -> pill(rows).getText().toString().equals("Following"));
        Backend.press(pill(rows));
        // The negative answer cancels the unfollow confirmation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // still followed, the pill reads so again: its next tap asks again instead of saving a second Like
        ProfilesTest.waitFor(() -> pill(rows).getText().toString().equals("Following"));
        // Still exactly one Like row, so answering no neither deleted it nor added another.
        assertEquals(1, count("Like", me, tag));
    }

    @Test
    public void scrollingAgainWhileAPageLoadsSkipsNoPage() throws Exception {
        ParseUser me = Backend.newUser("Tag Scroller");
        String tag = newTag(me);
        List<ParseObject> posts = new ArrayList<>();   // with the first, three pages of 100
        for (int i = 0; i < 200; i++) {
            ParseObject post = new ParseObject("Action");
            post.put("user", me);
            post.put("tags", Arrays.asList(tag));
            post.put("photos", Arrays.asList("http://localhost:1337/photo.jpg"));
            posts.add(post);
        }
        // Counting the post made by newTag, the tag has 201 posts, so the feed pages as 100, 100
        // and 1.
        ParseObject.saveAll(posts);
        TagActivity screen = Robolectric.buildActivity(TagActivity.class,
                new Intent().putExtra("TAG", tag).putExtra("TAG_OBJECT", tagRow(tag))).setup().get();
        RecyclerView feed = screen.findViewById(R.id.recycler);
        // The first page holds 100 posts.
        ProfilesTest.waitFor(() -> feed.getAdapter().getItemCount() == 100);
        feed.scrollBy(0, 1_000_000);   // at the bottom: the next page is asked for
        feed.scrollBy(0, -10);
        feed.scrollBy(0, 10);          // at the bottom again before it came
        // The second bottom hit, while the second page was still loading, must not ask for the
        // third page too, so the count reaches exactly 200.
        ProfilesTest.waitFor(() -> feed.getAdapter().getItemCount() == 200);
        feed.scrollBy(0, 1_000_000);
        // The third page holds the single remaining post, for 100 + 100 + 1 = 201.
        ProfilesTest.waitFor(() -> feed.getAdapter().getItemCount() == 201);
    }

    /**
     * Returns the follow pill of the list's first row.
     */
    private static TextView pill(RecyclerView rows) {
        return ClubsTest.item(rows, 0).findViewById(R.id.following);
    }

    /** A post of the user carrying a new tag; the backend counts it into a Tags row. */
    private static String newTag(ParseUser user) throws Exception {
        String tag = "tag" + UUID.randomUUID().toString().substring(0, 8);
        ParseObject post = new ParseObject("Action");
        post.put("user", user);
        post.put("tags", Arrays.asList(tag));
        post.put("photos", Arrays.asList("http://localhost:1337/photo.jpg"));
        post.put("message", "#" + tag);
        post.save();
        ProfilesTest.waitFor(() -> tagRow(tag) != null);
        return tag;
    }

    /**
     * Returns null on any query failure, including no matching row, because getFirst throws when
     * nothing matches; this lets waitFor poll until the backend has made the row.
     */
    private static ParseObject tagRow(String tag) {
        try {
            return ParseQuery.getQuery("Tags").whereEqualTo("tag", tag).getFirst();
        } catch (Exception e) {
            return null;
        }
    }

    /** The list's row, scrolled onto its screen as laid out there. */
    private static View shown(RecyclerView list, int position) {
        list.scrollToPosition(position);
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the count fresh from the backend, and any query failure becomes an AssertionError.
     */
    private static int following(ParseUser user) {
        try {
            return ParseQuery.getQuery("_User").get(user.getObjectId()).getInt("following_count");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Counts rows of the given class that match both the user and the tag's Tags row, and a query
     * failure becomes an AssertionError.
     */
    private static int count(String className, ParseUser user, String tag) {
        try {
            return ParseQuery.getQuery(className).whereEqualTo("user", user).whereEqualTo("tag", tagRow(tag)).count();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * With no adapter yet the loop does not run and the result is empty, so waitFor can call this
     * before the list is wired up.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) ClubsTest.item(list, i).findViewById(R.id.tag_title)).getText().toString());
        }
        return titles;
    }
}
