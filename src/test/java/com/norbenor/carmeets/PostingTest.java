package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import com.norbenor.carmeets.activity.PostActivity;
import com.norbenor.carmeets.databinding.ActivityPostBinding;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Job 6, create and edit posts: PostActivity with picked photos uploaded through PhotoTools.
 */
@RunWith(RobolectricTestRunner.class)
public class PostingTest {
    /** A small photo in the app's cache folder, as a file Uri the picker hands back. */
    static Uri photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    static ParseObject latestPost(ParseUser user) throws Exception {
        return ParseQuery.getQuery("Action").whereEqualTo("user", user).orderByDescending("createdAt").getFirst();
    }

    @Test
    public void postTwoPhotosWithMessageAndTag() throws Exception {
        ParseUser me = Backend.newUser("Paula Poster");
        PostActivity post = Robolectric.buildActivity(PostActivity.class).setup().get();
        ActivityPostBinding binding = ActivityPostBinding.bind(((ViewGroup) post.findViewById(android.R.id.content)).getChildAt(0));
        post.onMultiImageSelected(Arrays.asList(photo("a.jpg"), photo("b.jpg")), "picker");
        binding.mainPage.message.setText("Sunday drive");
        binding.mainPage.tagInput.setText("Stance");
        binding.mainPage.addTag.performClick();
        binding.mainPage.post.performClick();
        Backend.waitUntil(post::isFinishing);

        ParseObject saved = latestPost(me);
        assertEquals("Sunday drive", saved.getString("message"));
        assertEquals(Arrays.asList("stance"), saved.getList("tags"));
        List<String> photos = saved.getList("photos");
        assertEquals(2, photos.size());
        String prefix = post.getString(R.string.s3_url);
        for (String url : photos) {
            assertTrue(url, url.startsWith(prefix));
        }
    }
}
