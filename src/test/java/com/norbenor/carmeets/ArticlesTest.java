/*
 * Drives the app's article (blog) and link-post screens under Robolectric against the local
 * backend. Each test first saves its users and Parse objects, then opens an activity and checks
 * what it lays out. Backend.newUser logs the new account in, so the last user made before a screen
 * opens is the one viewing it. Background loads are awaited by polling conditions before any view
 * holder is read. profilePosts finds a profile's posts grid once a caller's condition holds, and
 * the ads tests use it too.
 */
package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norbenor.carmeets.activity.BlogDetailViewActivity;
import com.norbenor.carmeets.activity.MainActivity;
import com.norbenor.carmeets.activity.PostActivity;
import com.norbenor.carmeets.activity.ViewProfileActivity;
import com.norbenor.carmeets.activity.WebActivity;
import com.norbenor.carmeets.databinding.ActivityPostBinding;
import com.norbenor.carmeets.fragment.homepage.FeedFollwingFragment;
import com.norbenor.carmeets.fragment.profile.MyPostFragment;
import com.norbenor.carmeets.util.BlogGridViewHolder;
import com.norbenor.carmeets.util.FeedViewHolder;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/**
 * Articles: a blog post drawn as a grid item opens BlogDetailViewActivity, which lays out
 * its content blocks (text, photo, poll) and its tags.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {
    @Test
    public void blogGridItemOpensTheArticleWithItsBlocks() throws Exception {
        ParseUser author = Backend.newUser("Bea Blogger");
        // The poll is saved before the blocks are built, so its objectId exists for the
        // pollContent block to point at.
        ParseObject poll = new ParseObject("Polls");
        poll.put("options", java.util.Arrays.asList("Yes", "No"));
        poll.put("votes", java.util.Arrays.asList(2, 1));
        poll.save();
        String photo = "http://localhost:1337/s3/cover.jpg";
        // Block order matters below: row 0 is read as the text block and row 2 as the poll row.
        JSONArray blocks = new JSONArray()
                .put(new JSONObject().put("textContent", new JSONObject().put("text", "Ten years of the MX-5.")))
                .put(new JSONObject().put("mediaContent", new JSONObject().put("photos", new JSONArray().put(photo))
                        .put("urls", new JSONArray().put("")).put("aspectRatio", 1.5)))
                .put(new JSONObject().put("pollContent", new JSONObject().put("pollId", poll.getObjectId())));
        // Saved after newUser, so the author is the current user; the discover grid is expected to
        // draw this newest post as an article card.
        ParseObject blog = new ParseObject("Action");
        blog.put("user", author);
        blog.put("type", "blog");
        blog.put("blogPostTitle", "Roadster history");
        blog.put("blogPostCoverImage", photo);
        blog.put("blogPostCoverImageAspectRatio", 1.5);
        blog.put("blogPostCoverImageTint", "#336699");
        blog.put("blogPostContent", blocks);
        blog.put("tags", java.util.Collections.singletonList("roadster"));
        blog.save();

        // Granted at install on a device (a normal permission); Parse's saveEventually checks it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        // the newest post heads the discover grid, drawn as an article card
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        RecyclerView grid = main.findViewById(R.id.discovery_recyclerview);
        // More than one item is awaited because position 0 is the grid's header, not a post.
        Backend.waitUntil(() -> grid.getAdapter().getItemCount() > 1);
        grid.scrollToPosition(1);   // below the header, however tall its lists make it
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The cast doubles as a check: a ClassCastException fails the test if position 1 is not
        // drawn as an article card.
        BlogGridViewHolder item = (BlogGridViewHolder) grid.findViewHolderForAdapterPosition(1);
        assertEquals("Roadster history", item.blogPostTitle.getText().toString());
        // Robolectric records but never launches a started activity, so the returned Intent is
        // built into BlogDetailViewActivity by hand.
        Intent next = FeedsTest.tap(grid, item.blogPostTitle);
        assertEquals(BlogDetailViewActivity.class.getName(), next.getComponent().getClassName());

        BlogDetailViewActivity detail = Robolectric.buildActivity(BlogDetailViewActivity.class, next).setup().get();
        RecyclerView list = detail.findViewById(R.id.detail_components);
        Backend.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        assertEquals("Roadster history", ((TextView) detail.findViewById(R.id.blog_title)).getText().toString());
        assertEquals("Ten years of the MX-5.", ((TextView) PostingTest.row(list, 0).findViewById(R.id.text)).getText().toString());
        View pollRow = PostingTest.row(list, 2);
        // The poll row gains its second child only after the poll loads, so the child count is
        // polled before the PollView check.
        Backend.waitUntil(() -> ((android.view.ViewGroup) pollRow).getChildCount() == 2);
        assertTrue(((android.view.ViewGroup) pollRow).getChildAt(1) instanceof com.norbenor.carmeets.view.PollView);

        android.widget.EditText comment = DiscussionsTest.find(detail.getWindow().getDecorView(), android.widget.EditText.class, R.id.text);
        comment.setText("Great read");
        detail.findViewById(R.id.send).performClick();   // shown only while the keyboard is up
        // The field clearing is taken as the sign that the send finished, after which the comment
        // is read back from the backend.
        Backend.waitUntil(() -> comment.length() == 0);
        assertEquals("Great read", com.parse.ParseQuery.getQuery("Comment").whereEqualTo("action", blog).getFirst().getString("message"));

        // the top bar's back control leaves the article
        Backend.press(((android.view.ViewGroup) ((android.view.ViewGroup) detail.findViewById(R.id.appBarLayout)).getChildAt(0)).getChildAt(0));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void linkPostAmongRelatedPostsShowsItsArticleCard() throws Exception {
        ParseUser author = Backend.newUser("Lou Linker");
        // The link post's article has an empty imageLink, so the card here rests on its text
        // rather than a picture.
        FeedsTest.action(author, "message", "message", "Worth a read https://example.com/mx5", "article",
                new JSONObject().put("title", "Ten years of the MX-5").put("imageLink", "").put("url", "https://example.com/mx5"));
        ParseObject post = FeedsTest.post(author, "Fresh wax", "https://example.com/w.jpg");
        // Made last, this user is logged in as the viewer, not the author.
        Backend.newUser("Val Viewer");
        // the post's related grid holds the author's link post, drawn with its article card
        RecyclerView related = PostDetailTest.binding(PostDetailTest.open(post)).relatedPosts;
        // Both the count and a bound holder are awaited, since holders are laid out after the
        // adapter reports its items.
        Backend.waitUntil(() -> related.getAdapter() != null && related.getAdapter().getItemCount() == 1
                && related.findViewHolderForAdapterPosition(0) != null);
        View row = related.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.article_container).getVisibility());
        assertEquals("Worth a read https://example.com/mx5", ((TextView) row.findViewById(R.id.article_content)).getText().toString());
    }

    /** The posts grid the user's profile opens on (for a user with no car), once it is ready. */
    static RecyclerView profilePosts(String userId, java.util.function.Predicate<RecyclerView> ready) {
        // The user's id goes in the intent extra under ViewProfileActivity.ID.
        ViewProfileActivity profile = Robolectric.buildActivity(ViewProfileActivity.class,
                new Intent().putExtra(ViewProfileActivity.ID, userId)).setup().get();
        // A one-element array lets the polling lambda hand its find back out.
        RecyclerView[] shown = {null};
        ProfilesTest.waitFor(() -> {
            for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
                // A MyPostFragment counts only once its view has a parent, so a page that was
                // built but not attached is passed over; the last match wins.
                if (f instanceof MyPostFragment && f.getView() != null && f.getView().getParent() != null) shown[0] = f.getView().findViewById(R.id.recycler);
            }
            // The caller's condition is checked on every poll, e.g. the ads test waits until the
            // grid holds 40 posts.
            return shown[0] != null && ready.test(shown[0]);
        });
        return shown[0];
    }

    @Test
    public void articleReloadedIntoTheJoinCardsRowCanBeLiked() throws Exception {
        // Clearing fanConfig makes the wait below see the config arrive in this test, before the
        // profile opens, so its ConfigEvent cannot rebuild the pages midway.
        com.norbenor.carmeets.app.CarMeetsApp.fanConfig = null;
        ParseUser author = Backend.newUser("Jo Joiner");
        // the app's config lands first (its ConfigEvent would rebuild an open profile's pages)
        Backend.waitUntil(() -> com.norbenor.carmeets.app.CarMeetsApp.fanConfig != null);
        // The join card exists before the profile opens, so the first load shows it alone (one
        // child).
        FeedsTest.action(author, "new_user", "blogPostCoverImage", "https://example.com/welcome.jpg",
                "blogPostTitle", "Jo joined CarMeets");
        // the profile's posts grid holds the join card
        RecyclerView grid = profilePosts(author.getObjectId(), posts -> posts.getChildCount() == 1);
        // Saved after the grid is shown, so only a reload can bring this article in.
        FeedsTest.action(author, "blog", "blogPostCoverImage", "https://example.com/track.jpg", "blogPostTitle", "First track day");

        // the posts are pulled down to reload them (Robolectric reports no end to the spinner's
        // slide, which calls the refresh listener): the new article heads the grid
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) grid.getParent();
        // The private listener is called directly, as the end of the pull would; isRefreshing
        // going false then marks the reload as done.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // Two children mean the reload brought in the article next to the join card.
        Backend.waitUntil(() -> !refresh.isRefreshing() && grid.getChildCount() == 2);
        BlogGridViewHolder article = (BlogGridViewHolder) grid.findViewHolderForAdapterPosition(0);
        assertEquals("First track day", article.blogPostTitle.getText().toString());
        // The like control shows on the article but is gone on the join card below it.
        assertEquals(View.VISIBLE, article.like.getVisibility());
        assertEquals(View.GONE, ((BlogGridViewHolder) grid.findViewHolderForAdapterPosition(1)).like.getVisibility());
    }

    @Test
    public void replyToACommentUnderAnArticleIsSavedAsItsReply() throws Exception {
        ParseUser author = Backend.newUser("Bo Blogger");
        ParseObject blog = new ParseObject("Action");
        blog.put("user", author);
        blog.put("type", "blog");
        blog.put("blogPostTitle", "Winter storage");
        blog.put("blogPostContent", new JSONArray().put(new JSONObject().put("textContent", new JSONObject().put("text", "Cover it."))));
        blog.save();
        ParseObject comment = new ParseObject("Comment");
        comment.put("user", author);
        comment.put("action", blog);
        comment.put("message", "Ask me anything");
        comment.save();
        Backend.newUser("Rae Reader");
        // Only the blog's objectId is copied into the app's Action before the intent is built from
        // it.
        com.norbenor.carmeets.util.Action action = new com.norbenor.carmeets.util.Action();
        action.parseObject.setObjectId(blog.getObjectId());
        BlogDetailViewActivity detail = Robolectric.buildActivity(BlogDetailViewActivity.class,
                com.norbenor.carmeets.app.CarMeetsApp.getInstance().getViewBlogActionIntent(action)).setup().get();
        // Searched inside comment_fragment because the article's block list uses the same
        // detail_components id.
        RecyclerView comments = detail.findViewById(R.id.comment_fragment).findViewById(R.id.detail_components);
        Backend.waitUntil(() -> comments.getChildCount() == 1);
        // the reply control under the comment starts a reply to it
        Backend.press(comments.getChildAt(0).findViewById(R.id.reply));
        // Pressing reply is expected to show the reply bar, marking which comment the next message
        // answers.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.reply_bar).getVisibility());
        android.widget.EditText text = DiscussionsTest.find(detail.getWindow().getDecorView(), android.widget.EditText.class, R.id.text);
        text.append("tarp or cover?");
        detail.findViewById(R.id.send).performClick();   // shown only while the keyboard is up
        Backend.waitUntil(() -> text.length() == 0);
        // whereExists("reply") skips the original comment, which has no reply field, and finds the
        // new one.
        ParseObject reply = com.parse.ParseQuery.getQuery("Comment").whereEqualTo("action", blog).whereExists("reply").getFirst();
        assertEquals(comment.getObjectId(), reply.getParseObject("reply").getObjectId());
    }

    @Test
    public void linkPostedAloneGetsTheArticleCardOfItsPage() throws Exception {
        // an article on the web, its title and picture given for previews (Open Graph)
        String picture = Backend.page("image/jpeg", PostingTest.jpeg());
        String link = Backend.page("text/html", ("<html><head><title>Roadsters | Blog</title>"
                + "<meta property=\"og:title\" content=\"Ten years of the MX-5\">"
                + "<meta property=\"og:image\" content=\"" + picture + "\"></head><body>...</body></html>").getBytes());
        ParseUser poster = Backend.newUser("Lena Linker");
        PostActivity post = Robolectric.buildActivity(PostActivity.class).setup().get();
        ActivityPostBinding binding = PostingTest.bindPost(post);
        // A photo is attached before the link is typed into the message.
        post.onMultiImageSelected(Collections.singletonList(PostingTest.photo("mx5.jpg")), "picker");
        binding.mainPage.message.setText(link);
        // The card shows only once the page has been fetched and read, so its visibility is
        // polled.
        Backend.waitUntil(() -> binding.mainPage.articleContainer.getVisibility() == View.VISIBLE);
        assertEquals("Ten years of the MX-5", binding.mainPage.articleName.getText().toString());
        PostingTest.send(post, binding);
        ParseObject saved = PostingTest.latestPost(poster);
        // The saved article keeps the og:image link as its imageLink.
        assertEquals(picture, saved.getJSONObject("article").getString("imageLink"));

        // a follower meets the card in the home feed, and it opens the page
        ParseObject follow = new ParseObject("Like");
        // A Like row linking user to person stands for a follow; the reader, made last, is the
        // logged-in user.
        follow.put("user", Backend.newUser("Rob Reader"));
        follow.put("person", poster);
        follow.save();
        MainActivity main = FeedsTest.start();
        Backend.waitUntil(() -> FeedsTest.shows(FeedFollwingFragment.feedAdapter, saved));
        RecyclerView list = main.findViewById(R.id.feed_recyclerview);
        int at = 0;
        while (!saved.getObjectId().equals(FeedFollwingFragment.feedAdapter.getActions().get(at).getId())) at++;
        list.scrollToPosition(at);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        FeedViewHolder row = (FeedViewHolder) list.findViewHolderForAdapterPosition(at);
        assertEquals("Ten years of the MX-5", row.binding.articleName.getText().toString());
        Backend.press(row.binding.articleContainer);
        // Pressing the card starts WebActivity with the posted link as its url extra, read here
        // from the recorded intent.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(link, page.getStringExtra("url"));
    }
}
