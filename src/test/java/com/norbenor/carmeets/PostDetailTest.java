/*
 * Opens DetailViewActivity for posts saved in the backend and exercises its actions as another
 * user. These cover liking and unliking, the likers sheet, commenting, following, reporting,
 * editing, deleting and the related-posts list. Each action is checked on screen and then by
 * counting the Like, Comment or Report rows in the backend that point at the post. Three tests
 * recreate the activity or send it to the background while a dialog or a save is in flight. They
 * check that the dialog is rebuilt or that the save still completes. Shared helpers open a post,
 * reach the screen's private binding and its comment fragment, and drive double taps and the
 * report flow.
 */
package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.norbenor.carmeets.activity.CommentActivity;
import com.norbenor.carmeets.activity.DetailViewActivity;
import com.norbenor.carmeets.activity.PostActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityDetailViewBinding;
import com.norbenor.carmeets.dialog.LikeDialog;
import com.norbenor.carmeets.dialog.ReportDialog;
import com.norbenor.carmeets.fragment.CommentFragment;
import com.norbenor.carmeets.util.Action;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/**
 * Post detail and reactions: like, comment, reply, report and delete a post, and its
 * related posts.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {
    /**
     * Gives a post the tag widebody and saves it. The first test tags both of its posts this way
     * and then waits for the related list to fill.
     */
    static ParseObject taggedPost(ParseUser user, String message) throws Exception {
        ParseObject post = FeedsTest.post(user, message, "https://example.com/p.jpg");
        post.put(Action.TAGS, Arrays.asList("widebody"));
        post.save();
        return post;
    }

    /**
     * The intent comes from the app's own view-action route, so the screen starts as it would from
     * a feed. setup runs create, start and resume.
     */
    static DetailViewActivity open(ParseObject post) {
        Intent intent = CarMeetsApp.getInstance().getViewActionIntent(new Action(post));
        return Robolectric.buildActivity(DetailViewActivity.class, intent).setup().get();
    }

    /** The screen's own binding (a later bind would meet the comment rows' ids first). */
    static ActivityDetailViewBinding binding(DetailViewActivity a) throws Exception {
        // Reads the private field by reflection, and throws if DetailViewActivity has no field
        // named binding.
        java.lang.reflect.Field f = DetailViewActivity.class.getDeclaredField("binding");
        f.setAccessible(true);
        return (ActivityDetailViewBinding) f.get(a);
    }

    static CommentFragment comments(androidx.fragment.app.FragmentActivity a) {
        // Returns the first CommentFragment the activity's fragment manager holds, or null if none
        // is attached yet; the waitUntil conditions that call it allow for that null.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentFragment) return (CommentFragment) f;
        }
        return null;
    }

    static int count(String cls, String key, ParseObject target) throws Exception {
        // A synchronous backend count of cls rows whose key points at target. Callers inside
        // lambdas catch its checked exception and treat it as not yet true.
        return ParseQuery.getQuery(cls).whereEqualTo(key, target).count();
    }

    @Test
    public void likeCommentReportAndRelatedPosts() throws Exception {
        ParseUser author = Backend.newUser("Post Author");
        ParseObject related = taggedPost(author, "Fender flares fitted");
        ParseObject post = taggedPost(author, "New widebody kit");
        ParseUser viewer = Backend.newUser("Post Viewer");

        DetailViewActivity detail = open(post);
        ActivityDetailViewBinding b = binding(detail);
        // The like widget and the related list load asynchronously, and both must be ready before
        // anything is pressed.
        Backend.waitUntil(() -> b.likeWidget.isSet() && b.relatedPosts.getAdapter() != null
                && b.relatedPosts.getAdapter().getItemCount() > 0);

        // like, and the liker list
        Backend.waitUntil(() -> { Backend.press(b.likeWidget); return b.likeWidget.isLiked(); });
        Backend.waitUntil(() -> { try { return count("Like", "action", post) == 1; } catch (Exception e) { return false; } });
        assertEquals(1, b.likeWidget.getCount());
        // A long click on the like widget opens the likers sheet as a LikeDialog fragment.
        b.likeWidget.performLongClick();
        Backend.waitUntil(() -> detail.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LikeDialog));
        // a second tap, once the first is saved, takes the like back
        Backend.waitUntil(() -> { if (b.likeWidget.isLiked()) Backend.press(b.likeWidget); return !b.likeWidget.isLiked(); });
        Backend.waitUntil(() -> { try { return count("Like", "action", post) == 0; } catch (Exception e) { return false; } });

        // comment
        b.text.setText("Looks mean");
        b.send.performClick();   // shown only while the keyboard is up, which Robolectric has none of
        Backend.waitUntil(() -> { try { return count("Comment", "action", post) == 1; } catch (Exception e) { return false; } });
        // The comment fragment's adapter now shows the new comment.
        Backend.waitUntil(() -> comments(detail).mAdapter.getItemCount() == 1);

        // following the author offers the author's post notifications in a SubscriptionDialog (it
        // closes itself after a seven-second countdown, which the idle looper runs through at once)
        Backend.waitUntil(() -> { if (!b.follow.isLiked()) Backend.press(b.follow); return b.follow.isLiked(); });
        // The subscription dialog is recognised among dialogs by its notify button.
        Backend.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.notify_button) != null);

        // report
        Backend.press(b.menu);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // A viewer who is not the author gets no Delete item.
        assertNull(menu.getMenu().findItem(R.id.delete));
        // The popup is not clicked through on screen. Its listener is called with the Report item,
        // and the confirmation dialog that follows is accepted.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.report));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitUntil(() -> detail.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ReportDialog));
        ReportDialog report = (ReportDialog) detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ReportDialog).findFirst().get();
        ((EditText) report.getView().findViewById(R.id.title)).setText("Spam");
        Backend.press(report.getView().findViewById(R.id.report));
        Backend.waitUntil(() -> { try { return count("Report", "action", post) == 1; } catch (Exception e) { return false; } });
        ParseObject filed = ParseQuery.getQuery("Report").whereEqualTo("action", post).getFirst();
        // The report names the post's author as the reported user.
        assertEquals(author.getObjectId(), filed.getParseUser("reportedUser").getObjectId());

        // the top bar's back control leaves the post
        Backend.press(((ViewGroup) ((ViewGroup) b.appBarLayout).getChildAt(0)).getChildAt(0));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void reportFiledAfterARotationNamesThePostAndItsAuthor() throws Exception {
        ParseUser author = Backend.newUser("Rotated Author");
        ParseObject post = taggedPost(author, "Bagged on bronze wheels");
        ParseUser viewer = Backend.newUser("Rotating Viewer");
        ActivityController<DetailViewActivity> controller = Robolectric.buildActivity(DetailViewActivity.class,
                CarMeetsApp.getInstance().getViewActionIntent(new Action(post))).setup();
        ActivityDetailViewBinding b = binding(controller.get());
        Backend.waitUntil(() -> b.likeWidget.isSet());
        Backend.press(b.menu);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.report));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitUntil(() -> controller.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ReportDialog));
        // recreate destroys this activity and builds a new one. From here controller.get returns
        // the new instance, whose fragment manager holds the rebuilt dialog.
        controller.recreate();   // as on rotation: the open report dialog is rebuilt by the framework
        // The dialog is fetched from the new activity, and must still know which post and which
        // author it reports.
        ReportDialog report = EventsTest.fragment(controller.get().getSupportFragmentManager(), ReportDialog.class);
        ((EditText) report.getView().findViewById(R.id.title)).setText("Spam");
        Backend.press(report.getView().findViewById(R.id.report));
        // The report is found by the user created last, not by the post, so the next lines can
        // check that the rebuilt dialog kept both the post id and the author id.
        Backend.waitUntil(() -> { try { return count("Report", "user", viewer) == 1; } catch (Exception e) { return false; } });
        ParseObject filed = ParseQuery.getQuery("Report").whereEqualTo("user", viewer).getFirst();
        assertEquals(post.getObjectId(), filed.getParseObject("action").getObjectId());
        assertEquals(author.getObjectId(), filed.getParseUser("reportedUser").getObjectId());
    }

    @Test
    public void likersSheetRebuiltAfterARotationStillListsTheLikers() throws Exception {
        ParseUser author = Backend.newUser("Liked Author");
        ParseObject post = taggedPost(author, "Coilovers in");
        Backend.newUser("Turning Liker");
        ActivityController<DetailViewActivity> controller = Robolectric.buildActivity(DetailViewActivity.class,
                CarMeetsApp.getInstance().getViewActionIntent(new Action(post))).setup();
        ActivityDetailViewBinding b = binding(controller.get());
        Backend.waitUntil(() -> b.likeWidget.isSet());
        // The same retrying press as in the first test.
        Backend.waitUntil(() -> { Backend.press(b.likeWidget); return b.likeWidget.isLiked(); });
        Backend.waitUntil(() -> { try { return count("Like", "action", post) == 1; } catch (Exception e) { return false; } });
        b.likeWidget.performLongClick();
        Backend.waitUntil(() -> controller.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LikeDialog));
        controller.recreate();   // as on rotation: the open likers sheet is rebuilt by the framework
        LikeDialog likers = EventsTest.fragment(controller.get().getSupportFragmentManager(), LikeDialog.class);
        // The rebuilt sheet loads its likers again. The user "Turning Liker" shows as "Turning
        // likes this", the first word of the name.
        Backend.waitUntil(() -> ((TextView) likers.getView().findViewById(R.id.info)).getText().toString().equals("Turning likes this"));
    }

    /** Two quick taps of a finger on the view, passed on by the list as a device does. */
    static void doubleTap(RecyclerView list, View view) {
        // Gets the view's point inside the list from FeedsTest.place. The events are sent to the
        // list, so the list routes them to the row as it would on a device.
        float[] xy = FeedsTest.place(list, view);
        long t = SystemClock.uptimeMillis();
        // Downs at t and at t + 100 ms, each released 50 ms later, give two short taps close
        // together. The events are not recycled.
        for (long down : new long[] {t, t + 100}) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, xy[0], xy[1], 0));
        }
    }

    /** Double-taps the row's picture three times: each time its like heart pops up and then gets back its own size. */
    static void heartKeepsItsSize(RecyclerView list, View row) {
        View heart = row.findViewById(R.id.likeIcon);
        // The heart's layout width before any tap is the size each round must return to.
        int width = heart.getLayoutParams().width;
        for (int i = 0; i < 3; i++) {
            doubleTap(list, row.findViewById(R.id.contentContainer));
            // Each round must start a new animation, so a double tap that started none fails here.
            assertNotNull("no like animation", heart.getAnimation());
            // Advancing the main looper's clock by one second lets the animation finish before the
            // width check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the animation ends
            assertEquals(width, heart.getLayoutParams().width);
        }
    }

    @Test
    public void relatedPhotoLikedByDoubleTapsKeepsItsHeartSize() throws Exception {
        ParseUser author = Backend.newUser("Heart Author");
        // Two untagged posts by one author. The related list of the second post holds the first,
        // and only that one.
        FeedsTest.post(author, "Rolling shot", "https://example.com/r.jpg");
        ParseObject post = FeedsTest.post(author, "Fresh wheels", "https://example.com/f.jpg");
        Backend.newUser("Heart Tapper");
        RecyclerView related = binding(open(post)).relatedPosts;
        Backend.waitUntil(() -> related.getAdapter() != null && related.getAdapter().getItemCount() == 1
                && related.findViewHolderForAdapterPosition(0) != null);
        heartKeepsItsSize(related, related.findViewHolderForAdapterPosition(0).itemView);
    }

    /** Opens the post's report dialog from its menu. */
    static ReportDialog openReport(DetailViewActivity detail) throws Exception {
        // The same menu, Report and confirm steps as in the first test, returning the dialog
        // through EventsTest.fragment.
        Backend.press(binding(detail).menu);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.report));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitUntil(() -> detail.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ReportDialog));
        return EventsTest.fragment(detail.getSupportFragmentManager(), ReportDialog.class);
    }

    @Test
    public void reportStillSavesWhenItsDialogIsClosedOrTheAppLeftDuringTheSave() throws Exception {
        ParseUser author = Backend.newUser("Hasty Author");
        ParseObject post = taggedPost(author, "Fresh wrap");
        Backend.newUser("Hasty Reporter");
        ActivityController<DetailViewActivity> controller = Robolectric.buildActivity(DetailViewActivity.class,
                CarMeetsApp.getInstance().getViewActionIntent(new Action(post))).setup();
        DetailViewActivity detail = controller.get();
        ActivityDetailViewBinding b = binding(detail);
        Backend.waitUntil(() -> b.likeWidget.isSet());
        String reported = detail.getString(R.string.reported);

        // back closes the dialog while its report is still being saved
        ReportDialog report = openReport(detail);
        // Back is pressed right after report, while the save is still running, and the reported
        // toast must still appear.
        Backend.press(report.getView().findViewById(R.id.report));
        report.getDialog().onBackPressed();
        Backend.waitUntil(() -> reported.equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toasts means the second wait cannot pass on the first report's toast.
        ShadowToast.reset();

        // the app goes to the background while the report is still being saved
        report = openReport(detail);
        Backend.press(report.getView().findViewById(R.id.report));
        // Pausing, stopping and saving state right after report is pressed, as when the app is
        // left. The save must still finish and show its toast.
        controller.pause().stop().saveInstanceState(new android.os.Bundle());
        Backend.waitUntil(() -> reported.equals(ShadowToast.getTextOfLatestToast()));
        // Both reports were saved, one for each attempt.
        assertEquals(2, count("Report", "action", post));
        controller.start().resume();
        // After the screen returns to the foreground, the report dialog is not shown again.
        assertTrue(detail.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ReportDialog));
    }

    @Test
    public void longThreadOpensCommentScreenWhereAReplyIsSaved() throws Exception {
        ParseUser author = Backend.newUser("Thread Author");
        ParseObject post = FeedsTest.post(author, "Which wheels?", null);
        // Four comments are saved directly in the backend; with these loaded the show-all control
        // is visible.
        for (int i = 0; i < 4; i++) {
            ParseObject c = new ParseObject("Comment");
            c.put("user", author);
            c.put("action", post);
            c.put("message", "Option " + i);
            c.save();
        }
        Backend.newUser("Thread Reader");
        DetailViewActivity detail = open(post);
        Backend.waitUntil(() -> comments(detail) != null && comments(detail).mAdapter.getItemCount() >= 4);
        View showAll = comments(detail).getView().findViewById(R.id.show_comments_layout);
        assertEquals(View.VISIBLE, showAll.getVisibility());
        Backend.press(showAll);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());

        CommentActivity thread = Robolectric.buildActivity(CommentActivity.class, next).setup().get();
        RecyclerView list = thread.findViewById(R.id.comment_fragment).findViewById(R.id.detail_components);
        // Rows exist once the thread's list has children, and reply is pressed on the first one.
        Backend.waitUntil(() -> list.getChildCount() > 0);
        // a reply can be left with the reply bar's close control, then started again
        Backend.press(list.getChildAt(0).findViewById(R.id.reply));
        View replyBar = thread.findViewById(R.id.reply_bar);
        assertEquals(View.VISIBLE, replyBar.getVisibility());
        // The second child of the reply bar closes the reply and hides the bar.
        Backend.press(((ViewGroup) replyBar).getChildAt(1));
        assertEquals(View.GONE, replyBar.getVisibility());
        Backend.press(list.getChildAt(0).findViewById(R.id.reply));
        EditText text = thread.findViewById(R.id.text);
        // append keeps any text already in the field, and only the end of the saved message is
        // checked.
        text.append("the bronze ones");
        thread.findViewById(R.id.send).performClick();   // shown only while the keyboard is up
        // Five comments: the four seeded above plus the reply.
        Backend.waitUntil(() -> { try { return count("Comment", "action", post) == 5; } catch (Exception e) { return false; } });
        // The reply is the comment with a reply field set, and it is also flagged is_reply.
        ParseObject reply = ParseQuery.getQuery("Comment").whereEqualTo("action", post).whereExists("reply").getFirst();
        assertTrue(reply.getString("message").endsWith("the bronze ones"));
        assertTrue(reply.getBoolean("is_reply"));
    }

    @Test
    public void ownerDeletesPostFromTheMenu() throws Exception {
        ParseUser author = Backend.newUser("Deleting Author");
        // its photo is in the app's bucket, uploaded as PhotoTools does
        String key = author.getObjectId() + "_photo.jpg", photo = CarMeetsApp.getInstance().getString(R.string.s3_url) + key;
        // The photo is uploaded with public read, and the test then waits until a plain HTTP
        // request for its URL returns 200.
        CarMeetsApp.getInstance().getTransferUtility().upload(key, new File(PostingTest.photo("gone.jpg").getPath()), CannedAccessControlList.PublicRead);
        Backend.waitUntil(() -> PostingTest.status(photo) == 200);
        ParseObject post = FeedsTest.post(author, "Sold, removing", photo);
        DetailViewActivity detail = open(post);
        ActivityDetailViewBinding b = binding(detail);
        Backend.waitUntil(() -> b.likeWidget.isSet());
        // Edit opens the post in the post editor
        Backend.press(b.menu);
        PopupMenu editMenu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(editMenu).getOnMenuItemClickListener().onMenuItemClick(editMenu.getMenu().findItem(R.id.edit));
        assertEquals(PostActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Edit leaves the post in the static PostActivity.sAction. Clearing it afterwards keeps
        // the value from carrying into later tests.
        assertEquals(post.getObjectId(), PostActivity.sAction.getId());
        PostActivity.sAction = null;

        Backend.press(b.menu);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // For the author, the menu has Delete but no Report.
        assertNull(menu.getMenu().findItem(R.id.report));
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitUntil(detail::isFinishing);
        // After the screen finishes, the backend holds no Action row with the post's id.
        assertEquals(0, ParseQuery.getQuery(Action.KEY).whereEqualTo("objectId", post.getObjectId()).count());
        Backend.waitUntil(() -> PostingTest.status(photo) == 404);   // and its photo with it
    }
}
