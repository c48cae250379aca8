/*
 * Drives the home screen's following and discover feeds in Robolectric against the Parse server
 * the app is set up with. Helpers save public posts, find a post's row in the shared static
 * FeedFollwingFragment.feedAdapter, and send real down and up touches through the RecyclerView, so
 * the feed's own touch handling picks the screen that opens. Each test makes its users and posts
 * through Backend first, then builds MainActivity with start(), and waits with Backend.waitUntil
 * for the asynchronous loads before asserting. The last test registers an EventBus subscriber that
 * ends the session on the server once a post is saved, and checks that the following feed stays
 * shown when its reload then fails.
 */
package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norbenor.carmeets.activity.BlogDetailViewActivity;
import com.norbenor.carmeets.activity.DetailViewActivity;
import com.norbenor.carmeets.activity.DiscussionDetailViewActivity;
import com.norbenor.carmeets.activity.DiscoverFeedActivity;
import com.norbenor.carmeets.activity.MainActivity;
import com.norbenor.carmeets.activity.PostActivity;
import com.norbenor.carmeets.activity.SeeMoreClubsActivity;
import com.norbenor.carmeets.activity.SeeMoreUsersActivity;
import com.norbenor.carmeets.activity.WebActivity;
import com.norbenor.carmeets.adapter.FeedAdapter;
import com.norbenor.carmeets.databinding.ActivityPostBinding;
import com.norbenor.carmeets.fragment.homepage.FeedFollwingFragment;
import com.norbenor.carmeets.fragment.homepage.FeedFragment;
import com.norbenor.carmeets.event.ActionEvent;
import com.norbenor.carmeets.event.ConfigEvent;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.BlogViewHolder;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.DiscussionViewHolder;
import com.norbenor.carmeets.util.FeedViewHolder;
import com.norbenor.carmeets.view.AnnouncementBanner;
import com.parse.ParseACL;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

/**
 * Feeds: the home pager's following and discover feeds, paged from the cloud functions.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {
    /**
     * Saves a plain message post owned by the user; a null photo leaves Action.PHOTOS unset rather
     * than storing a list.
     */
    static ParseObject post(ParseUser user, String message, String photo) throws Exception {
        ParseObject post = new ParseObject(Action.KEY);
        post.put(Action.USER, user);
        post.put(Action.MESSAGE, message);
        post.put(Action.TYPE, "message");
        if (photo != null) post.put(Action.PHOTOS, Arrays.asList(photo));
        // The ACL gives the owner read and write and everyone read, so a different signed-in
        // viewer can load the post in a feed.
        ParseACL acl = new ParseACL(user);
        acl.setPublicReadAccess(true);
        post.setACL(acl);
        post.save();
        return post;
    }

    /** A public post of the given type with its fields, given as name and value pairs. */
    static ParseObject action(ParseUser user, String type, Object... fields) throws Exception {
        ParseObject post = new ParseObject(Action.KEY);
        post.put(Action.USER, user);
        post.put(Action.TYPE, type);
        // Fields come in name and value pairs: ("questionTitle", t, "questionTopic", g) puts two
        // keys; an odd count makes fields[i + 1] run past the end and throw.
        for (int i = 0; i < fields.length; i += 2) post.put((String) fields[i], fields[i + 1]);
        ParseACL acl = new ParseACL(user);
        acl.setPublicReadAccess(true);
        post.setACL(acl);
        post.save();
        return post;
    }

    /**
     * True when the adapter holds an Action with a parse object whose id equals the post's object
     * id. A null adapter, as before the feed fragment has made one, counts as not shown, so
     * waitUntil keeps polling instead of failing.
     */
    static boolean shows(FeedAdapter adapter, ParseObject post) {
        if (adapter == null) return false;
        for (Action a : adapter.getActions()) {
            if (a.parseObject != null && post.getObjectId().equals(a.getId())) return true;
        }
        return false;
    }

    /** The first fragment of the given class hosted under the manager, at any depth. */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            // Only added fragments are searched below, since an unattached fragment's
            // getChildFragmentManager throws; the search is depth first, so a match among an
            // earlier fragment's children wins over a later sibling.
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** The centre of the view, in the list's own coordinates. */
    static float[] place(View list, View view) {
        int[] a = new int[2];
        int[] b = new int[2];
        list.getLocationInWindow(a);
        view.getLocationInWindow(b);
        // Both window positions are subtracted so the point is relative to the list: a list at y
        // 100 and a 100-high view at y 400 give y = 400 - 100 + 50 = 350.
        return new float[] {b[0] - a[0] + view.getWidth() / 2f, b[1] - a[1] + view.getHeight() / 2f};
    }

    /** The following feed's row of the post, scrolled onto the screen. */
    static RecyclerView.ViewHolder row(RecyclerView list, ParseObject post) {
        // Walks the adapter's actions until the post's id; the post must already be in the
        // adapter, or get runs past the end and throws.
        int at = 0;
        while (!post.getObjectId().equals(FeedFollwingFragment.feedAdapter.getActions().get(at).getId())) at++;
        list.scrollToPosition(at);
        // Idling the main looper lets the scroll lay out the row, so
        // findViewHolderForAdapterPosition finds a holder for it.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(at);
    }

    /** A finger's tap on the view, brought to the list's middle and passed on by the list as a device does: the screen it opens. */
    static Intent tap(RecyclerView list, View view) {
        // Scrolls by the distance from the view's centre to the list's vertical middle, so a view
        // near an edge is fully on screen before the touch lands; the point is measured again
        // after the scroll.
        list.scrollBy(0, (int) (place(list, view)[1] - list.getHeight() / 2f));
        assertTrue("not shown", view.isShown() && view.getHeight() > 0);
        float[] xy = place(list, view);
        long down = SystemClock.uptimeMillis();
        // Both events share one downTime and are 50 ms apart: a quick tap that the list routes to
        // its children as on a device, rather than a performClick that skips touch handling.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, xy[0], xy[1], 0));
        // Advancing the clock 400 ms runs any handling the tap posted with a delay before the
        // started activities are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Started intents without a component are skipped, so the first one that names an activity
        // is returned.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (opened != null && opened.getComponent() == null) opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the tap opens nothing", opened);
        return opened;
    }

    static MainActivity start() {
        // setup() runs create, start, postCreate, resume and visible, so the feeds are attached
        // and begin loading.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeFeedsShowFollowedAndDiscoveredPosts() throws Exception {
        ParseUser author = Backend.newUser("Feed Author");
        ParseObject followed = post(author, "Track day tomorrow", "https://example.com/a.jpg");
        ParseObject ask = action(author, "ask", "questionTitle", "Hardtop or soft top?", "questionTopic", "general");
        ParseObject blog = action(author, "blog", "blogPostTitle", "Roadster history", "blogPostCoverImage", "https://example.com/c.jpg");
        ParseUser stranger = Backend.newUser("Feed Stranger");
        ParseObject unfollowed = post(stranger, "Night cruise", "https://example.com/b.jpg");
        // The discover grid pages by 30: enough posts for a second page, however few are there.
        for (int i = 0; i < 30; i++) post(stranger, "Cruise " + i, "https://example.com/b.jpg");
        ParseUser viewer = Backend.newUser("Feed Viewer");
        // A Like row with user and person makes the viewer follow the author here; the stranger
        // has none, so only the author's posts belong in the following feed.
        ParseObject follow = new ParseObject("Like");
        follow.put("user", viewer);
        follow.put("person", author);
        follow.save();

        MainActivity main = start();
        Backend.waitUntil(() -> shows(FeedFollwingFragment.feedAdapter, followed));
        // Checked as soon as the followed post shows: the stranger's post must not be among the
        // rows loaded with it.
        assertFalse(shows(FeedFollwingFragment.feedAdapter, unfollowed));
        RecyclerView list = main.findViewById(R.id.feed_recyclerview);
        assertTrue(list.getChildCount() > 0);
        // the clubs strip above it ends in a card that leads to more clubs
        RecyclerView clubs = main.findViewById(R.id.my_clubs);
        Backend.waitUntil(() -> clubs.getAdapter() != null);
        // The last item of the clubs strip holds the discover_more card.
        Backend.press(ClubsTest.item(clubs, clubs.getAdapter().getItemCount() - 1).findViewById(R.id.discover_more));
        assertEquals(SeeMoreClubsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a finger's tap on the photo post's picture, as the feed passes it on, opens the post;
        // a discussion's and an article's row open their pages
        Intent opened = tap(list, ((FeedViewHolder) row(list, followed)).imageContainer);
        assertEquals(DetailViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(followed.getObjectId(), opened.getStringExtra("id"));
        // Only the photo post was waited for above; the discussion and article rows are awaited
        // before they are tapped.
        Backend.waitUntil(() -> shows(FeedFollwingFragment.feedAdapter, ask) && shows(FeedFollwingFragment.feedAdapter, blog));
        assertEquals(DiscussionDetailViewActivity.class.getName(),
                tap(list, ((DiscussionViewHolder) row(list, ask)).message).getComponent().getClassName());
        assertEquals(BlogDetailViewActivity.class.getName(),
                tap(list, ((BlogViewHolder) row(list, blog)).blogPostTitle).getComponent().getClassName());
        list.scrollToPosition(0);

        // discover tab: the grid pages in everyone's posts, the header leads on
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Tab 1 is the discover tab.
        tabs.getTabAt(1).select();
        RecyclerView grid = main.findViewById(R.id.discovery_recyclerview);
        // More than one item, not just any, is awaited before the first page's size is recorded.
        Backend.waitUntil(() -> grid.getAdapter().getItemCount() > 1);
        int firstPage = grid.getAdapter().getItemCount();
        // A scroll far past the end reaches the bottom of the grid, which asks for the next page;
        // with 31 of the stranger's posts plus the author's, the count must grow past the first
        // page.
        grid.scrollBy(0, 1_000_000);
        Backend.waitUntil(() -> grid.getAdapter().getItemCount() > firstPage);
        grid.scrollToPosition(0);
        Backend.waitUntil(() -> main.findViewById(R.id.users) != null);
        Backend.press(main.findViewById(R.id.users));
        assertEquals(SeeMoreUsersActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the feed screens that host the following feed elsewhere
        FeedFragment feed = new FeedFragment();
        // The FeedFragment is added over the drawer layout; the following feed it hosts is read
        // through the same static adapter.
        main.getSupportFragmentManager().beginTransaction().add(R.id.drawer_layout, feed).commitNow();
        Backend.waitUntil(() -> shows(FeedFollwingFragment.feedAdapter, followed));
        Backend.press(feed.getView().findViewById(R.id.add_status_main));
        assertEquals(PostActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // DiscoverFeedActivity is built on its own, only to check that its layout inflates with
        // its app bar.
        DiscoverFeedActivity discover = Robolectric.buildActivity(DiscoverFeedActivity.class).setup().get();
        assertNotNull(discover.findViewById(R.id.appBarLayout));
    }

    @Test
    public void emptyFollowingFeedShowsOnboarding() throws Exception {
        // A user who follows nobody gets an empty following feed.
        Backend.newUser("Lonely Viewer");
        MainActivity main = start();
        View onboarding = main.findViewById(R.id.onboarding);
        Backend.waitUntil(() -> onboarding.getVisibility() == View.VISIBLE);
        // With nothing to show, the list is hidden and pull-to-refresh is turned off.
        assertEquals(View.GONE, main.findViewById(R.id.feed_recyclerview).getVisibility());
        assertFalse(main.findViewById(R.id.refresh).isEnabled());
    }

    @Test
    public void feedAnnouncementShowsUntilDismissed() throws Exception {
        Backend.newUser("Banner Reader");
        MainActivity main = start();
        // Waits until the app has filled the banner config itself, then replaces it, so that load
        // cannot land afterwards and replace the value set here.
        Backend.waitUntil(() -> CMConfig.configAnnouncementBanner != null);
        // A new random id each run; display_feed true asks for the banner on the feed.
        CMConfig.configAnnouncementBanner = new JSONObject().put("id", UUID.randomUUID().toString())
                .put("display_feed", true).put("title", "Spring meet").put("subtitle", "Saturday").put("url", "https://example.com/spring");
        // ConfigEvent makes the banner read CMConfig again; the checks right after run with no
        // looper idle, so the banner updates during post.
        EventBus.getDefault().post(new ConfigEvent());
        AnnouncementBanner banner = main.findViewById(R.id.announcement_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Spring meet", ((TextView) banner.findViewById(R.id.announcement_title)).getText().toString());
        // a tap on the banner opens its link
        Backend.press(banner.findViewById(R.id.announcement_touch));
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://example.com/spring", link.getStringExtra("url"));
        // The close button hides the banner.
        Backend.press(banner.findViewById(R.id.announcement_x));
        assertEquals(View.GONE, banner.getVisibility());
        // A second ConfigEvent with the same config keeps it hidden: the dismissal holds for that
        // id.
        EventBus.getDefault().post(new ConfigEvent());
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void followingFeedStaysShownWhenItsReloadAfterAPostFails() throws Exception {
        ParseUser author = Backend.newUser("Hal Hillclimb");
        ParseObject followed = post(author, "Hillclimb sunday", "https://example.com/h.jpg");
        ParseUser me = Backend.newUser("Pia Poster");
        ParseObject follow = new ParseObject("Like");
        follow.put("user", me);
        follow.put("person", author);
        follow.save();
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.feed_recyclerview);
        // Waits for the followed post and a fully opaque list, so the alpha check at the end
        // compares against a settled list.
        ProfilesTest.waitFor(() -> shows(FeedFollwingFragment.feedAdapter, followed) && list.getAlpha() == 1f);

        // a saved post reloads the following feed; signed out on another phone just as the post
        // is saved, the backend no longer takes this phone's session, so that reload fails
        EventBus.getDefault().register(new SignOutElsewhere(main.getString(R.string.parse_server_url), main.getString(R.string.parse_app_id), me.getSessionToken()));
        // The post gets one picked photo and a message and is sent through the PostingTest
        // helpers.
        PostActivity post = Robolectric.buildActivity(PostActivity.class).setup().get();
        ActivityPostBinding binding = PostingTest.bindPost(post);
        post.onMultiImageSelected(Collections.singletonList(PostingTest.photo("hill.jpg")), "picker");
        binding.mainPage.message.setText("Off to the hills");
        PostingTest.send(post, binding);
        // A condition only the clock makes true: waitFor keeps running for 3 seconds, time for the
        // save, the logout and the failed reload.
        long end = System.currentTimeMillis() + 3000;
        ProfilesTest.waitFor(() -> System.currentTimeMillis() > end);
        // After the failed reload the earlier rows remain and the list is not left faded.
        assertTrue(shows(FeedFollwingFragment.feedAdapter, followed));
        assertEquals(1f, list.getAlpha(), 0f);
    }

    /** Ends the session on the backend, as signing out on another phone does, once a post is saved. */
    public static class SignOutElsewhere {
        /**
         * Server URL, application id and the session token to end.
         */
        private final String server, app, session;

        SignOutElsewhere(String server, String app, String session) {
            this.server = server;
            this.app = app;
            this.session = session;
        }

        /**
         * Priority 1 puts this subscriber ahead of default-priority ActionEvent subscribers on the
         * same thread mode, so the session is gone before the app's reload uses it.
         */
        @Subscribe(priority = 1)
        public void onMessageEvent(ActionEvent event) throws java.io.IOException {
            // The server URL string must end in a slash for "logout" to form the endpoint path.
            java.net.HttpURLConnection logout = (java.net.HttpURLConnection) new java.net.URL(server + "logout").openConnection();
            logout.setRequestMethod("POST");
            // The application id and session token headers name the session the server ends.
            logout.setRequestProperty("X-Parse-Application-Id", app);
            logout.setRequestProperty("X-Parse-Session-Token", session);
            // getResponseCode sends the request; 200 confirms the server took the logout.
            assertEquals(200, logout.getResponseCode());
        }
    }
}
