/*
 * Drives the post-creation and post-editing screens end to end under Robolectric against a Parse
 * backend, then reads back the stored Action, Notification and file data to check what was saved.
 * Shared helpers write a generated JPEG into the cache folder as a picked-photo Uri, bind
 * RecyclerView rows by hand, move the main looper's clock forward, and press Post while declining
 * any club suggestion dialog. Each test creates its own user through Backend.newUser and finds its
 * post as that user's newest Action. Both edit tests sleep until eleven and a half seconds after
 * their post was saved, so that the second save gets past the edit throttle.
 */
package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.activity.AddMoreTagsActivity;
import com.norbenor.carmeets.activity.DetailViewActivity;
import com.norbenor.carmeets.activity.EditPostActivity;
import com.norbenor.carmeets.activity.MainActivity;
import com.norbenor.carmeets.activity.PostActivity;
import com.norbenor.carmeets.adapter.PostTagsAdapter;
import com.norbenor.carmeets.databinding.ActivityPostBinding;
import com.norbenor.carmeets.databinding.ActivityTagListOnPostBinding;
import com.norbenor.carmeets.dialog.HomePostDialog;
import com.norbenor.carmeets.util.Action;
import com.norbenor.carmeets.util.Club;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.view.CMMediaView;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Create and edit posts: PostActivity and EditPostActivity with picked photos uploaded
 * through PhotoTools, tags from AddMoreTagsActivity and users tagged through TaggingActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PostingTest {
    /** A small photo in the app's cache folder, as a file Uri the picker hands back. */
    static Uri photo(String name) throws Exception {
        // Reusing a name overwrites the earlier file, so each test picks its own names.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg());
        }
        return Uri.fromFile(file);
    }

    /**
     * Fills a 40 by 30 bitmap with one colour and compresses it as a JPEG at quality 90. The same
     * bytes feed both the picked photo files and the ParseFile uploads in the edit tests.
     */
    static byte[] jpeg() {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The row a list shows at a position, bound by its adapter. */
    static View row(RecyclerView list, int position) {
        // Creates and binds a holder straight through the adapter instead of through layout, so
        // the returned view is not attached to the list, but its click listeners are the adapter's
        // own; position must be below the item count.
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Lets the main looper's clock run on, for handlers posted with a delay. */
    static void idleFor(long millis) {
        // Advancing the paused main looper runs every runnable that comes due within the given
        // span, such as debounced searches and delayed UI updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until a form's tags list shows, holding the one tag given. */
    static void seeOnlyTag(RecyclerView tags, String tag) {
        // Each check moves the looper clock on by 100 ms so delayed list updates can land; the
        // condition needs exactly one child, so a second tag keeps it waiting.
        Backend.waitUntil(() -> {
            idleFor(100);
            return tags.isShown() && tags.getChildCount() == 1;
        });
        assertEquals(tag, ((android.widget.TextView) tags.getChildAt(0).findViewById(R.id.tag)).getText().toString());
    }

    static ActivityPostBinding bindPost(android.app.Activity activity) {
        // The inflated layout root is the first child of the content frame; PostActivity and
        // EditPostActivity both bind to it as an ActivityPostBinding.
        return ActivityPostBinding.bind(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    static ParseObject latestPost(ParseUser user) throws Exception {
        // getFirst throws when the user has no Action yet, which fails the test instead of
        // returning null.
        return ParseQuery.getQuery("Action").whereEqualTo("user", user).orderByDescending("createdAt").getFirst();
    }

    /** Presses Post and waits for the post to be saved and its screen to close. */
    static void send(PostActivity post, ActivityPostBinding binding) {
        // Pressing Post may leave a club suggestion dialog open before anything is saved.
        Backend.press(binding.mainPage.post);
        // One post in four (POSTING.postToClubSuggestionFrequency) first suggests a club: decline it.
        android.app.Dialog tip = ShadowDialog.getLatestDialog();
        // getLatestDialog can return null or an older dismissed dialog; instanceof is false for
        // null, and isShowing filters out old ones.
        if (tip instanceof androidx.appcompat.app.AlertDialog && tip.isShowing()) {
            ((androidx.appcompat.app.AlertDialog) tip).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        // Finishing is taken as the sign that the save has completed.
        Backend.waitUntil(post::isFinishing);
    }

    @Test
    public void postTwoPhotosWithMessageTagAndTaggedUser() throws Exception {
        // A random eight-character suffix makes the mention search match only this test's user.
        String name = "Tagme" + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
        ParseUser tagged = Backend.newUser(name);
        ParseUser me = Backend.newUser("Paula Poster");
        // the post menu the home screen's "+" opens: its first entry starts a post
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.press(main.findViewById(R.id.post));
        // Idling runs the posted fragment transaction so HomePostDialog is attached before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        HomePostDialog menu = EventsTest.fragment(main.getSupportFragmentManager(), HomePostDialog.class);
        Backend.press(menu.getView().findViewById(R.id.quick_post));
        Intent start = shadowOf(main).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), start.getComponent().getClassName());
        PostActivity post = Robolectric.buildActivity(PostActivity.class, start).setup().get();
        ActivityPostBinding binding = bindPost(post);
        // Hands over two photo Uris as the multi-image picker would, with "picker" as the source.
        post.onMultiImageSelected(Arrays.asList(photo("a.jpg"), photo("b.jpg")), "picker");
        binding.mainPage.message.setText("Sunday drive ");
        // The cursor goes to the end so the appended mention is the word being typed.
        binding.mainPage.message.setSelection(binding.mainPage.message.length());
        binding.mainPage.message.getText().append("@" + name.toLowerCase());
        RecyclerView people = binding.mainPage.usersList;
        // Each check moves the clock on 500 ms, letting the mention search run until the user
        // suggestion list has a row.
        Backend.waitUntil(() -> {
            idleFor(500);
            return people.getAdapter().getItemCount() > 0;
        });
        // Choosing the suggestion replaces the lowercase name typed with the user's stored handle,
        // as the next assertion shows.
        row(people, 0).performClick();
        assertEquals("Sunday drive @" + tagged.getString("handle"), binding.mainPage.message.getText().toString());
        // the tag box suggests the tags of the post tag data file
        Backend.waitUntil(() -> binding.mainPage.tagInput.getAdapter() != null);
        assertEquals("stance", binding.mainPage.tagInput.getAdapter().getItem(0));
        // The tag is typed capitalised but expected in lower case on the form and in the saved
        // post.
        binding.mainPage.tagInput.setText("Stance");
        Backend.press(binding.mainPage.addTag);
        // the tag shows on the form at once
        seeOnlyTag(binding.mainPage.tags, "stance");
        send(post, binding);

        ParseObject saved = latestPost(me);
        assertEquals(Collections.singletonList("stance"), saved.getList("tags"));
        List<String> photos = saved.getList("photos");
        // Both picked photos are stored, and each URL starts with the s3_url resource, showing it
        // was uploaded rather than kept as a local Uri.
        assertEquals(2, photos.size());
        for (String url : photos) {
            assertTrue(url, url.startsWith(post.getString(R.string.s3_url)));
        }
        // The mention notification may be written after the post, so the count is polled; a
        // failing query counts as not yet.
        Backend.waitUntil(() -> {
            try {
                return ParseQuery.getQuery("Notification").whereEqualTo("to", tagged).whereEqualTo("type", "mention_post").count() == 1;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void aGifPostedWithAPhotoKeepsThePickedFile() throws Exception {
        Backend.newUser("Gil Gif");
        // The GIF lives in the files folder, apart from the cache folder where photo() writes.
        File gif = new File(RuntimeEnvironment.getApplication().getFilesDir(), "drift.gif");
        // These bytes are kept so the file on disk can be compared with them after posting.
        byte[] picked = android.util.Base64.decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==", android.util.Base64.DEFAULT);
        java.nio.file.Files.write(gif.toPath(), picked);
        PostActivity post = Robolectric.buildActivity(PostActivity.class).setup().get();
        ActivityPostBinding binding = bindPost(post);
        // A JPEG and a GIF go into the same multi-image selection.
        post.onMultiImageSelected(Arrays.asList(photo("d.jpg"), Uri.fromFile(gif)), "picker");
        binding.mainPage.message.setText("Burnout");
        send(post, binding);
        // the user's own GIF is uploaded as it is, not overwritten with a JPEG
        org.junit.Assert.assertArrayEquals(picked, java.nio.file.Files.readAllBytes(gif.toPath()));
    }

    /** The status a web address answers with (0 when it can't be reached). */
    static int status(String url) {
        try {
            // getResponseCode sends the request; any status, not only 200, is returned as it is,
            // while an IOException gives 0 so callers keep waiting.
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            int code = connection.getResponseCode();
            connection.disconnect();
            return code;
        } catch (java.io.IOException e) {
            return 0;
        }
    }

    @Test
    public void videoPostedByOneUserPlaysFromItsStoredUrlForAnother() throws Exception {
        ParseUser poster = Backend.newUser("Vera Video");
        // Copies the raw loginvid resource into the cache folder as clip.mp4, replacing any
        // earlier copy.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.loginvid)) {
            java.nio.file.Files.copy(in, clip.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        Uri video = Uri.fromFile(clip);
        // what the device's media reader finds in the clip (Robolectric's reads no file)
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), video);
        // The metadata is keyed by the same DataSource that the activity's Uri resolves to: a
        // video track, a duration of 1000 ms, and a frame at time 1 for a thumbnail.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addFrame(source, 1, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));

        // Granting read access keeps the video picker from stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Backend.waitUntil(() -> com.norbenor.carmeets.util.CMConfig.CONFIG_VIDEO);   // the config that offers video
        PostActivity post = Robolectric.buildActivity(PostActivity.class).setup().get();
        ActivityPostBinding binding = bindPost(post);
        // Opens the media page; the add-video button starts a pick for result, whose intent is
        // then answered with RESULT_OK and the clip Uri.
        PhotoPickerTest.tap(binding.mainPage.addMediaLayout);
        Backend.press(binding.imagePage.addVideo);
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        shadowOf(post).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(video));
        post.onBackPressed();   // back to the message page
        binding.mainPage.message.setText("Launch control");
        send(post, binding);
        ParseObject saved = latestPost(poster);
        String url = (String) saved.getList("photos").get(0);
        // The stored media URL is the first entry of photos and is recognised as a video by
        // PhotoTools.isVideoUrl.
        assertTrue(url, PhotoTools.isVideoUrl(url));

        // another user's device plays the clip from its stored url; its thumbnail is stored beside it
        Backend.newUser("Walt Watcher");
        DetailViewActivity detail = PostDetailTest.open(saved);
        Backend.waitUntil(() -> DiscussionsTest.find(detail.getWindow().getDecorView(), CMMediaView.class, 0) != null);
        CMMediaView media = DiscussionsTest.find(detail.getWindow().getDecorView(), CMMediaView.class, 0);
        // exoPlayer stays null until the media view sets it up, so the player is waited for before
        // its duration is read.
        Backend.waitUntil(() -> media.exoPlayer != null && media.exoPlayer.getDuration() == 1000);   // read from the clip
        assertNull(media.exoPlayer.getPlayerError());
        // The thumbnail URL is derived from the video URL by PhotoTools and polled until the
        // server answers 200.
        Backend.waitUntil(() -> status(PhotoTools.getVideoThumbnailURL(url)) == 200);
    }

    @Test
    public void postIsRefusedWithoutPhotoWithProfanityOrWithAOneOptionPoll() throws Exception {
        ParseUser me = Backend.newUser("Rita Refused");
        PostActivity post = Robolectric.buildActivity(PostActivity.class).setup().get();
        ActivityPostBinding binding = bindPost(post);
        // the vehicle circle offers the user's own garage to tag
        Backend.press(binding.mainPage.addVehicle);
        android.app.Dialog garage = ShadowDialog.getLatestDialog();
        assertTrue(garage.isShowing());
        assertNotNull(garage.findViewById(R.id.garage));
        garage.dismiss();
        binding.mainPage.message.setText("No photo yet");
        // postAction is called directly, skipping the club suggestion that pressing Post can show;
        // each of the three attempts adds what the one before lacked.
        post.postAction();
        assertEquals(post.getString(R.string.add_photo_or_video), ShadowToast.getTextOfLatestToast());

        post.onMultiImageSelected(Collections.singletonList(photo("c.jpg")), "picker");
        // A profane message is refused even though a photo is now attached.
        binding.mainPage.message.setText("you asshole");
        post.postAction();
        assertEquals(post.getString(R.string.message_profane), ShadowToast.getTextOfLatestToast());

        binding.mainPage.message.setText("Which wheels?");
        binding.mainPage.poll.setPollOptions(Collections.singletonList("Bronze"));
        post.postAction();
        // The poll refusal is waited for, since its toast may appear only after other checks
        // finish.
        Backend.waitUntil(() -> post.getString(R.string.more_than_one_option).equals(ShadowToast.getTextOfLatestToast()));
        // None of the three refused attempts stored an Action for this user.
        assertEquals(0, ParseQuery.getQuery("Action").whereEqualTo("user", me).count());
    }

    @Test
    public void tagsPickedOnAddMoreTagsReachThePost() throws Exception {
        Backend.newUser("Theo Tagger");
        PostActivity post = Robolectric.buildActivity(PostActivity.class).setup().get();
        Backend.press(bindPost(post).mainPage.addTags);
        // The tag screen's start intent is read from the application's shadow and then used to
        // build that screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddMoreTagsActivity.class.getName(), next.getComponent().getClassName());
        AddMoreTagsActivity tags = Robolectric.buildActivity(AddMoreTagsActivity.class, next).setup().get();
        ActivityTagListOnPostBinding binding = ActivityTagListOnPostBinding.bind(((ViewGroup) tags.findViewById(android.R.id.content)).getChildAt(0));
        // A random tag name ensures that no existing tag already matches.
        String fresh = "t" + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
        binding.input.setText(fresh);
        // Sleeping moves the wall clock while idleFor moves the looper clock, so delays timed
        // either way run before the selected list is checked.
        Thread.sleep(450);
        Backend.waitUntil(() -> {
            idleFor(400);
            return binding.tagSelectedRecycler.getAdapter().getItemCount() == 1;
        });
        // Clicking the tag view in the bound row selects that tag before Done is pressed.
        row(binding.tagSelectedRecycler, 0).findViewById(R.id.tag).performClick();
        Backend.press(binding.done);
        idleFor(500);
        assertTrue(tags.isFinishing());
        // The post form's tag adapter now holds only the new tag, showing that the picked tags
        // came back to PostActivity.
        PostTagsAdapter postTags = (PostTagsAdapter) bindPost(post).mainPage.tags.getAdapter();
        assertEquals(Collections.singletonList(fresh), postTags.getTags());

        // the tag screen's back control leaves it
        AddMoreTagsActivity again = Robolectric.buildActivity(AddMoreTagsActivity.class, next).setup().get();
        Backend.press(((ViewGroup) again.findViewById(R.id.discover_top)).getChildAt(0));
        assertTrue(again.isFinishing());
    }

    @Test
    public void editPostIsThrottledThenSavesTheNewMessage() throws Exception {
        ParseUser me = Backend.newUser("Eddie Editor");
        // The file is uploaded first so the Action points at a stored ParseFile.
        ParseFile file = new ParseFile("photo.jpg", jpeg());
        file.save();
        Action action = new Action();
        action.type = "message";
        action.user = me;
        action.message = "First take";
        action.media = file;
        // a post holding a photo beside its file takes the several-items path on saving
        String stored = RuntimeEnvironment.getApplication().getString(R.string.s3_url) + "stored.jpg";
        // Together with the media file this makes two items, which the image page count checks
        // below.
        action.photos.add(stored);
        action.save(null);
        Backend.waitUntil(() -> action.getId() != null);
        // The timestamp is taken after the save is seen, so it is no earlier than the real
        // creation time and the wait below leans long.
        long created = System.currentTimeMillis();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPostActivity.class).putExtra(EditPostActivity.ID, action.getId());
        EditPostActivity edit = Robolectric.buildActivity(EditPostActivity.class, intent).setup().get();
        ActivityPostBinding binding = bindPost(edit);
        Backend.waitUntil(() -> binding.mainPage.message.getText().toString().equals("First take"));
        binding.mainPage.message.setText("Second take");
        Backend.press(binding.mainPage.post);
        // The first press comes within ten seconds of creation and is refused with a toast.
        Backend.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("within 10 seconds"));
        // The refused save left the stored message unchanged.
        assertEquals("First take", action.parseObject.fetch().getString("message"));
        // the refused save leaves both stored items on the form
        assertEquals(2, binding.imagePage.images.getAdapter().getItemCount());

        // Math.max keeps the sleep from going negative, which would throw; if 4,000 ms have
        // passed, it sleeps 7,500 ms.
        Thread.sleep(Math.max(0, created + 11_500 - System.currentTimeMillis()));
        Backend.press(binding.mainPage.post);
        Backend.waitUntil(edit::isFinishing);
        ParseObject saved = action.parseObject.fetch();
        assertEquals("Second take", saved.getString("message"));
        // The saved post is flagged as edited and keeps both its file and its photo list
        // unchanged.
        assertTrue(saved.getBoolean("edited"));
        assertNotNull(saved.getParseFile("file"));
        assertEquals(Collections.singletonList(stored), saved.getList("photos"));
    }

    @Test
    public void clubClearedWhileEditingIsDroppedFromThePost() throws Exception {
        ParseUser me = Backend.newUser("Cleo Clubless");
        ParseObject club = new ParseObject("Club");
        club.put("name", "Edit club " + UUID.randomUUID().toString().substring(0, 6));
        club.put("admin", me);
        club.save();
        ParseFile file = new ParseFile("photo.jpg", jpeg());
        file.save();
        Action action = new Action();
        action.type = "message";
        action.user = me;
        action.message = "Club meet";
        action.media = file;
        action.club = new Club(club);
        // Saving with a club gives the stored type a club prefix, as the next assertion checks.
        action.save(null);
        Backend.waitUntil(() -> action.getId() != null);
        long created = System.currentTimeMillis();
        assertEquals("club:message", action.parseObject.fetch().getString("type"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPostActivity.class).putExtra(EditPostActivity.ID, action.getId());
        EditPostActivity edit = Robolectric.buildActivity(EditPostActivity.class, intent).setup().get();
        ActivityPostBinding binding = bindPost(edit);
        Backend.waitUntil(() -> binding.mainPage.tagClub.getText().toString().equals(club.getString("name")));
        // tapping the club label takes the post out of the club
        Backend.press(binding.mainPage.tagClub);
        // With the club cleared, the label falls back to the my_feed text.
        assertEquals(edit.getString(R.string.my_feed), binding.mainPage.tagClub.getText().toString());
        Thread.sleep(Math.max(0, created + 11_500 - System.currentTimeMillis()));   // the post throttle
        Backend.press(binding.mainPage.post);
        Backend.waitUntil(edit::isFinishing);
        ParseObject saved = action.parseObject.fetch();
        // Saving drops the club pointer and restores the plain message type.
        assertNull(saved.get("club"));
        assertEquals("message", saved.getString("type"));
    }
}
