/*
 * Drives the media screens through Robolectric against the test backend. Two saved photo files
 * feed the album pager, whose page label, download spinner, toast and saved file size are checked.
 * A post holding a video URL is reloaded on a profile grid by a pull-down gesture, and its player
 * must still be playing afterwards. A media view built by hand inside a WebActivity plays a video,
 * then hands a YouTube thumbnail's id to YoutubeActivity, and the host's back button finishes it.
 */
package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.norbenor.carmeets.activity.ViewAlbumActivity;
import com.norbenor.carmeets.activity.ViewProfileActivity;
import com.norbenor.carmeets.activity.WebActivity;
import com.norbenor.carmeets.activity.YoutubeActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.fragment.profile.MyPostFragment;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.view.CMMediaView;
import com.parse.ParseFile;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Media: the album pager with its download, a video and a YouTube item in CMMediaView,
 * YoutubeActivity (whose player stand-in reports failure) and WebActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    @Test
    public void albumPagesAndDownloadsThePhotoShown() throws Exception {
        Backend.newUser("Alma Album");
        // Both files carry the same JPEG bytes, so the downloaded file's length can be compared
        // with that array's length.
        ParseFile first = new ParseFile("first.jpg", PostingTest.jpeg());
        first.save();
        ParseFile second = new ParseFile("second.jpg", PostingTest.jpeg());
        second.save();
        // INDEX 1 opens on the second photo, and the label reads position plus one over the count:
        // "2/2" here, then "1/2" after paging to item 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewAlbumActivity.class)
                .putStringArrayListExtra(ViewAlbumActivity.PHOTOS, new ArrayList<>(Arrays.asList(first.getUrl(), second.getUrl())))
                .putExtra(ViewAlbumActivity.INDEX, 1);
        ViewAlbumActivity album = Robolectric.buildActivity(ViewAlbumActivity.class, intent).setup().get();
        TextView page = album.findViewById(R.id.page);
        ViewPager pager = album.findViewById(R.id.pager);
        assertEquals("2/2", page.getText().toString());
        // The label is asserted straight after this call with no wait, so the page change must
        // update it during the call itself.
        pager.setCurrentItem(0);
        assertEquals("1/2", page.getText().toString());

        // Granted before the press, because the download writes into the public Downloads
        // directory that is checked at the end.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Backend.press(album.findViewById(R.id.download));
        View spinner = album.findViewById(R.id.spinner);
        // The spinner shows at once after the press, and the wait polls until it is gone before
        // the toast and the file are checked.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        Backend.waitUntil(() -> spinner.getVisibility() == View.GONE);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // The file name is the URL's last path segment, everything after the final '/'. Page 0 is
        // on screen, so the first photo's URL names the file.
        String name = first.getUrl().substring(first.getUrl().lastIndexOf('/') + 1);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        assertEquals(PostingTest.jpeg().length, saved.length());
    }

    @Test
    public void profileVideoStillPlaysAfterThePostsAreReloaded() throws Exception {
        ParseUser me = Backend.newUser("Vida Video");
        // The video URL is the app's s3_url base plus "video_", the user's id and ".mp4", so each
        // run gets its own file name.
        String video = RuntimeEnvironment.getApplication().getString(R.string.s3_url) + "video_" + me.getObjectId() + ".mp4";
        FeedsTest.action(me, "message", "message", "Launch control", "photos", Arrays.asList(video));
        // the profile of a user with no car opens on the posts grid
        ViewProfileActivity profile = Robolectric.buildActivity(ViewProfileActivity.class,
                new Intent().putExtra(ViewProfileActivity.ID, me.getObjectId())).setup().get();
        // A one-element array lets the lambda record the recycler it finds, because locals
        // captured by a lambda must be effectively final.
        RecyclerView[] shown = {null};
        ProfilesTest.waitFor(() -> {
            for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
                // Only a MyPostFragment whose view is attached to a parent counts. The wait ends
                // once that grid shows the single post.
                if (f instanceof MyPostFragment && f.getView() != null && f.getView().getParent() != null) shown[0] = f.getView().findViewById(R.id.recycler);
            }
            return shown[0] != null && shown[0].getChildCount() == 1;
        });
        RecyclerView grid = shown[0];

        // a finger pulls the posts down to reload them
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) grid.getParent();
        // Event times are offsets from one base time: down at y 10, then 25 moves 40 px apart
        // reaching y 1000, and up at 1050 ms.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 1000; y += 40) refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 1050, MotionEvent.ACTION_UP, 100, 1000, 0));
        // the spinner calls the refresh listener once its slide ends, which Robolectric's view
        // animations never report
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // Waiting until refreshing stops and the grid again holds its one post means the reload
        // has rebound the row before the grid is touched.
        Backend.waitUntil(() -> !refresh.isRefreshing() && grid.getChildCount() == 1);

        // then nudges the grid: once it rests, the video on screen plays
        t = SystemClock.uptimeMillis();
        // A 40 px drag held still from 50 ms to 500 ms leaves almost no velocity at release, so
        // the grid settles to idle without a fling.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 60, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 100, 60, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, 100, 60, 0));
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, grid.getScrollState());
        // The first child is the only post's row. A null exoPlayer here would mean the reload left
        // the view without a player.
        CMMediaView media = grid.getChildAt(0).findViewById(R.id.media);
        assertNotNull("the video was released", media.exoPlayer);
        assertTrue(media.exoPlayer.getPlayWhenReady());
    }

    @Test
    public void mediaViewPlaysVideoAndOpensYoutube() {
        WebActivity host = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra(WebActivity.URL, "http://localhost:1337/parse/health")).setup().get();
        WebView web = host.findViewById(R.id.webview);
        assertEquals("http://localhost:1337/parse/health", shadowOf(web).getLastLoadedUrl());

        // The flag is set before setImage so it is already in force when the URL is shown.
        CMMediaView media = new CMMediaView(host);
        media.enableDefaultView = true;
        // An .mp4 URL under the s3_url base must show the play button and keep the YouTube button
        // hidden.
        String video = host.getString(R.string.s3_url) + "video_abc123.mp4";
        media.setImage(video);
        assertEquals(View.VISIBLE, media.play.getVisibility());
        assertEquals(View.GONE, media.youtube.getVisibility());
        media.play.performClick();
        assertNotNull(media.exoPlayer);
        assertTrue(media.exoPlayer.getPlayWhenReady());
        // The started player is registered in CarMeetsApp.currentlyPlayingPlayers under key -1.
        // releaseVideo is called before the same view is reused for YouTube.
        assertEquals(media.exoPlayer, CarMeetsApp.currentlyPlayingPlayers.get(-1));
        media.releaseVideo();

        // The click must recover the same id from the thumbnail URL, as the VIDEO_ID extra
        // asserted below shows.
        media.setImage(PhotoTools.getYouTubeThumbnail("dQw4w9WgXcQ"));
        assertEquals(View.VISIBLE, media.youtube.getVisibility());
        media.youtube.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YoutubeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("dQw4w9WgXcQ", next.getStringExtra(YoutubeActivity.VIDEO_ID));
        Robolectric.buildActivity(YoutubeActivity.class, next).setup();
        // The activity is only set up, and the wait passes once its failure toast is the latest
        // one.
        Backend.waitUntil(() -> "Failed to play video".equals(ShadowToast.getTextOfLatestToast()));

        Backend.press(host.findViewById(R.id.back));
        assertTrue(host.isFinishing());
    }
}
