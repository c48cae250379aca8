package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
    public void fanScreenOpensWithoutAnAd() throws Exception {
        Backend.newUser("Ad Viewer");
        FANActivity fan = Robolectric.buildActivity(FANActivity.class).setup().get();
        ViewGroup container = fan.findViewById(R.id.native_ad_container);
        assertEquals(0, container.getChildCount());
        assertFalse(fan.isFinishing());
    }
}

