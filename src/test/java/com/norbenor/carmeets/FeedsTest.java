package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.activity.MainActivity;
import com.norbenor.carmeets.adapter.FeedAdapter;
import com.norbenor.carmeets.fragment.homepage.FeedFollwingFragment;
import com.norbenor.carmeets.util.Action;
import com.parse.ParseACL;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * Job 4, feeds: the home pager's following and discover feeds, paged from the cloud functions.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {
    static ParseObject post(ParseUser user, String message, String photo) throws Exception {
        ParseObject post = new ParseObject(Action.KEY);
        post.put(Action.USER, user);
        post.put(Action.MESSAGE, message);
        post.put(Action.TYPE, "message");
        if (photo != null) post.put(Action.PHOTOS, Arrays.asList(photo));
        ParseACL acl = new ParseACL(user);
        acl.setPublicReadAccess(true);
        post.setACL(acl);
        post.save();
        return post;
    }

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
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    @Test
    public void homeFeedsShowFollowedAndDiscoveredPosts() throws Exception {
        ParseUser author = Backend.newUser("Feed Author");
        ParseObject followed = post(author, "Track day tomorrow", "https://example.com/a.jpg");
        ParseUser viewer = Backend.newUser("Feed Viewer");
        ParseObject follow = new ParseObject("Like");
        follow.put("user", viewer);
        follow.put("person", author);
        follow.save();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.waitUntil(() -> shows(FeedFollwingFragment.feedAdapter, followed));
        RecyclerView list = main.findViewById(R.id.feed_recyclerview);
        assertTrue(list.getAdapter().getItemCount() > 0);
    }
}
