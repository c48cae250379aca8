package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.activity.FANActivity;
import com.norbenor.carmeets.activity.MainActivity;
import com.norbenor.carmeets.adapter.FeedAdapter;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.fragment.homepage.FeedFollwingFragment;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.FANConfig;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Ads: the native ad slots of the feeds and FANActivity. The ads stand-in answers every
 * request with no fill, so a slot stays empty and the feed around it still shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void feedAdSlotFailsCleanlyAndFeedStillShows() throws Exception {
        ParseUser author = Backend.newUser("Ad Feed Author");
        ParseObject last = null;
        for (int i = 0; i < 12; i++) last = FeedsTest.post(author, "Build log " + i, null);
        ParseUser viewer = Backend.newUser("Ad Feed Viewer");
        ParseObject follow = new ParseObject("Like");
        follow.put("user", viewer);
        follow.put("person", author);
        follow.save();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.waitUntil(() -> CMConfig.FAN != null && CarMeetsApp.fanConfig != null);
        JSONObject fan = new JSONObject(CMConfig.FAN.toString());
        fan.getJSONObject("feed").put("showAds", true).put("firstElementMinOffset", 3).put("interval", 10);
        CarMeetsApp.fanConfig = new FANConfig(fan);

        ParseObject newest = last;
        FeedsTest.find(main.getSupportFragmentManager(), FeedFollwingFragment.class).refresh();
        Backend.waitUntil(() -> FeedsTest.shows(FeedFollwingFragment.feedAdapter, newest));
        List<Action> rows = FeedFollwingFragment.feedAdapter.getActions();
        assertEquals(Action.FACEBOOK_AUDIENCE_NETWORK, rows.get(3).suggestedType);
        assertEquals(Action.REGULAR, rows.get(2).suggestedType);

        RecyclerView list = main.findViewById(R.id.feed_recyclerview);
        list.scrollToPosition(3);
        Backend.waitUntil(() -> list.findViewHolderForAdapterPosition(3) instanceof FeedAdapter.FANViewHolder);
        assertFalse(rows.get(3).nativeAd.isAdLoaded());
        assertTrue(FeedsTest.shows(FeedFollwingFragment.feedAdapter, newest));
    }

    @Test
    public void profilePostsPastTheFirstPageShowBesideGridAdSlots() throws Exception {
        CarMeetsApp.fanConfig = null;
        ParseUser author = Backend.newUser("Ad Grid Author");
        for (int i = 0; i < 41; i++) FeedsTest.post(author, "Track day lap " + i, null);
        // the app's config lands (its ConfigEvent would rebuild an open profile's pages), with ads in grids
        Backend.waitUntil(() -> CMConfig.FAN != null && CarMeetsApp.fanConfig != null);
        JSONObject fan = new JSONObject(CMConfig.FAN.toString());
        fan.getJSONObject("grid").put("showAds", true);
        CarMeetsApp.fanConfig = new FANConfig(fan);

        // the profile's posts grid shows a page of 40 posts and its ad slots
        RecyclerView grid = ArticlesTest.profilePosts(author.getObjectId(), posts -> posts(posts.getAdapter()) == 40);
        assertTrue(grid.getAdapter().getItemCount() > 40);

        // scrolled to its end, the grid comes to rest and loads the next page: the last post
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 60, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 100, 60, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, 100, 60, 0));
        // (the page may still be on its way when the gesture ends)
        ProfilesTest.waitFor(() -> posts(grid.getAdapter()) >= 41);
        assertEquals(41, posts(grid.getAdapter()));
    }

    /** The rows of the grid that are posts, not ad slots. */
    private static int posts(RecyclerView.Adapter<?> grid) {
        int posts = 0;
        for (int i = 0; i < grid.getItemCount(); i++) {
            if (grid.getItemViewType(i) != Action.FACEBOOK_AUDIENCE_NETWORK) posts++;
        }
        return posts;
    }

    @Test
    public void fanScreenOpensWithoutAnAd() throws Exception {
        Backend.newUser("Ad Viewer");
        FANActivity fan = Robolectric.buildActivity(FANActivity.class).setup().get();
        ViewGroup container = fan.findViewById(R.id.native_ad_container);
        assertEquals(0, container.getChildCount());
        assertFalse(fan.isFinishing());
    }
}

