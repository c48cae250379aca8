/*
 * Robolectric tests of the trophy and referral screens, run against the Parse backend. Each test
 * first saves its own users and Trophy, TrophyGrants, TrophyStats or UserStatus rows, then opens
 * MainActivity, TrophyActivity, TrophiesDialog or ReferralActivity and checks the text, colours,
 * adapter counts and intents that result. Random trophy types and counts keep each test's rows
 * apart from rows that other tests leave behind. The leaderboard tests give the NestedScrollView a
 * size by hand so that scrollTo can move it.
 */
package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norbenor.carmeets.activity.MainActivity;
import com.norbenor.carmeets.activity.ReferralActivity;
import com.norbenor.carmeets.activity.TrophyActivity;
import com.norbenor.carmeets.databinding.ActivityReferralBinding;
import com.norbenor.carmeets.dialog.TrophiesDialog;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.stream.IntStream;

/**
 * Trophies and referrals: the trophy list with its level and unearned first trophies, the
 * leaderboard around the user, the trophy case dialog, and the referral counts.
 */
@RunWith(RobolectricTestRunner.class)
public class TrophiesTest {

    @Test
    public void trophyListLeaderboardAndTrophyCase() throws Exception {
        ParseUser me = Backend.newUser("Trophy Hunter");
        // An eight-character random suffix gives a trophy type that rows from other runs do not
        // share, so the trophies and the stats column named by it belong to this test alone.
        String type = "t" + UUID.randomUUID().toString().substring(0, 8);
        // Bronze is level 1 with threshold 1 and is marked first_level; silver is level 2 with
        // threshold 10 and is not. The third trophy, of type plus "x", is a separate first-level
        // trophy.
        ParseObject bronze = trophy(type, 1, 1, "bronze", true);
        trophy(type, 2, 10, "silver", false);
        trophy(type + "x", 1, 1, "bronze", true);
        // Granting bronze to the user gives exactly one earned trophy, matching trophy_count 1
        // below.
        ParseObject grant = new ParseObject("TrophyGrants");
        grant.put("user", me);
        grant.put("trophy", bronze);
        grant.save();
        ParseObject stats = new ParseObject("TrophyStats");
        stats.put("user", me);
        stats.put("trophy_count", 1);
        // A count of 4 under the column named by the type is above bronze's threshold of 1 and
        // below silver's 10.
        stats.put(type, 4);
        stats.save();

        // the profile tab's tutorial bubble tells of trophies; a tap on it marks the tutorial done
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.press(main.findViewById(R.id.tab_profile));
        ProfilesTest.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View bubble = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bubble_upper);
        assertEquals(main.getString(R.string.tutorial_collect_trophy_title), ((TextView) bubble.findViewById(R.id.title_upper)).getText().toString());
        ProfilesTest.waitFor(bubble::hasOnClickListeners);
        Backend.press(bubble);
        // tutorial() returns null until the status row and its nested keys exist, so the condition
        // stays false rather than throwing.
        ProfilesTest.waitFor(() -> "done".equals(tutorial(me)));

        TrophyActivity screen = Robolectric.buildActivity(TrophyActivity.class, new Intent().putExtra("user", me)).setup().get();
        ViewPager pager = screen.findViewById(R.id.pager);
        // Two pages: index 0 holds the trophy list and index 1 the leaderboard.
        assertEquals(2, pager.getAdapter().getCount());
        View list = pager.getChildAt(0);
        ProfilesTest.waitFor(() -> ((TextView) list.findViewById(R.id.trophy_score_count)).getText().toString().equals("1"));
        RecyclerView trophies = list.findViewById(R.id.recycler);
        // The list's own spinner sits beside it (each emblem card above holds a progress bar too).
        ViewGroup column = (ViewGroup) trophies.getParent();
        // findFirst().get() throws NoSuchElementException if no direct child of the column has the
        // progress id.
        View spinner = IntStream.range(0, column.getChildCount()).mapToObj(column::getChildAt).filter(v -> v.getId() == R.id.progress).findFirst().get();
        ProfilesTest.waitFor(() -> spinner.getVisibility() == View.GONE);
        // At least the two trophies seeded for this type are expected; the check tolerates extra
        // rows.
        assertTrue(trophies.getAdapter().getItemCount() >= 2);

        pager.setCurrentItem(1);
        RecyclerView board = pager.getChildAt(1).findViewById(R.id.recycler);
        ProfilesTest.waitFor(() -> board.getAdapter().getItemCount() > 0);
        boolean listed = false;
        for (int i = 0; i < board.getAdapter().getItemCount(); i++) {
            View row = ClubsTest.item(board, i);
            // Using |= keeps the flag true once any row matches. The "Trophy" prefix matches this
            // user's name, and also any other user whose name starts that way.
            listed |= ((TextView) row.findViewById(R.id.name)).getText().toString().startsWith("Trophy");
        }
        assertTrue(listed);

        TrophiesDialog dialog = new TrophiesDialog();
        dialog.setUser(me);
        dialog.show(screen.getSupportFragmentManager(), "trophies");
        ProfilesTest.waitFor(() -> dialog.getView() != null
                && ((TextView) dialog.getView().findViewById(R.id.count)).getText().toString().equals(" 1"));
        assertEquals(screen.getString(R.string.your_trophy_case), ((TextView) dialog.getView().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void topUserScrollingUpTheLeaderboardKeepsItOpen() throws Exception {
        ParseUser me = Backend.newUser("Trophy Leader");
        ParseObject stats = new ParseObject("TrophyStats");
        stats.put("user", me);
        // Integer.MAX_VALUE is a trophy_count no other row can exceed, so this user heads the
        // board.
        stats.put("trophy_count", Integer.MAX_VALUE);
        stats.save();
        TrophyActivity screen = Robolectric.buildActivity(TrophyActivity.class, new Intent().putExtra("user", me)).setup().get();
        ViewPager pager = screen.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        View page = pager.getChildAt(1);
        RecyclerView board = page.findViewById(R.id.recycler);
        ProfilesTest.waitFor(() -> board.getAdapter().getItemCount() > 0 && board.getAlpha() == 1f);
        // The user heads the board, so at its top there is no earlier page to load; a short
        // viewport lets the board scroll down a pixel and back up.
        NestedScrollView scroll = page.findViewById(R.id.nestedScrollView);
        // Measuring 1000 by 10 exactly and laying out at that size gives a viewport shorter than
        // the board, which is what lets scrollTo move it.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 1000, 10);
        scroll.scrollTo(0, 1);
        scroll.scrollTo(0, 0);
        // The condition ends on either outcome, so the following assert reports a finished
        // activity instead of a timeout.
        ProfilesTest.waitFor(() -> screen.isFinishing() || board.getAlpha() == 1f);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void onlyMyOwnRowIsHighlightedAsTheLeaderboardScrolls() throws Exception {
        ParseUser rival = Backend.newUser("Rival Racer");
        ParseUser me = Backend.newUser("Climber Me");
        // Fifteen rows just above mine and fifteen just below, at a count of my own.
        int mine = 1000 + new Random().nextInt(1_000_000);
        List<ParseObject> rows = new ArrayList<>();
        // Thirty-one rows in total. Integer.signum(15 - i) is +1 for i < 15, 0 at i = 15 and -1
        // for i > 15. This gives fifteen rival rows at mine+1, the user's own row at mine, and
        // fifteen rival rows at mine-1.
        for (int i = 0; i <= 30; i++) {
            ParseObject stats = new ParseObject("TrophyStats");
            stats.put("user", i == 15 ? me : rival);
            stats.put("trophy_count", mine + Integer.signum(15 - i));
            rows.add(stats);
        }
        ParseObject.saveAll(rows);
        TrophyActivity screen = Robolectric.buildActivity(TrophyActivity.class, new Intent().putExtra("user", me)).setup().get();
        ViewPager pager = screen.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        RecyclerView board = pager.getChildAt(1).findViewById(R.id.recycler);
        // Of the 31 saved rows, the condition waits for exactly thirty in the adapter.
        ProfilesTest.waitFor(() -> board.getAdapter().getItemCount() == 30 && board.getAlpha() == 1f);
        int accent = screen.getResources().getColor(R.color.color_accent), myRows = 0;
        for (int i = 0; i < 30; i++) {
            View row = ClubsTest.item(board, i);
            TextView name = row.findViewById(R.id.name);
            boolean myRow = name.getText().toString().startsWith("Climber");
            myRows += myRow ? 1 : 0;
            // Both the name and the rank must be in the accent colour exactly when the row is the
            // user's own. The message carries the name and index of the row that fails.
            assertEquals(name.getText() + " at " + i, myRow, name.getCurrentTextColor() == accent);
            assertEquals(myRow, ((TextView) row.findViewById(R.id.rank)).getCurrentTextColor() == accent);
        }
        // Exactly one shown row may belong to the user, so a highlight stuck on a recycled row
        // would also fail.
        assertEquals(1, myRows);
    }

    @Test
    public void theTopOfTheBoardLoadsItsNextRowsAsAddedRows() throws Exception {
        ParseUser me = Backend.newUser("Board Reader");
        // enough rows on the board for a full second page of thirty
        List<ParseObject> rows = new ArrayList<>();
        // Sixty rows with counts 1 to 60, all for this user, fill two pages of thirty.
        for (int i = 0; i < 60; i++) {
            ParseObject stats = new ParseObject("TrophyStats");
            stats.put("user", me);
            stats.put("trophy_count", 1 + i);
            rows.add(stats);
        }
        ParseObject.saveAll(rows);
        TrophyActivity screen = Robolectric.buildActivity(TrophyActivity.class, new Intent().putExtra("user", me)).setup().get();
        ViewPager pager = screen.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        View page = pager.getChildAt(1);
        RecyclerView board = page.findViewById(R.id.recycler);
        ProfilesTest.waitFor(() -> board.getAdapter().getItemCount() > 0 && board.getAlpha() == 1f);
        // the mode control switches to the top of the board
        page.findViewById(R.id.fabToTop).performClick();
        // After the switch to the top of the board, the first page must settle at thirty rows.
        ProfilesTest.waitFor(() -> board.getAdapter().getItemCount() == 30 && board.getAlpha() == 1f);
        List<String> told = new ArrayList<>();
        // Registered only after the first page loads, the observer records range changes and
        // insertions in order, so told.get(0) is the first update caused by the scroll.
        board.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) {
                told.add("changed " + start + "+" + count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("inserted " + start + "+" + count);
            }
        });
        // scrolled to its end, the board loads the next thirty and tells its list they were added
        NestedScrollView scroll = page.findViewById(R.id.nestedScrollView);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 1000, 10);
        // The child's measured height minus the 10-pixel viewport is the largest scroll offset, so
        // this scrolls to the very end.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - 10);
        ProfilesTest.waitFor(() -> board.getAdapter().getItemCount() >= 60 && board.getAlpha() == 1f);
        // The next thirty must arrive as one insertion starting at position 30 of thirty rows, not
        // as a change over a range.
        assertEquals("inserted 30+30", told.get(0));
    }

    @Test
    public void referralCountsInvitedAndSignedUpUsers() throws Exception {
        ParseUser referrer = Backend.newUser("Referrer");
        // The friend at onboarding stage 5 and the friend at stage 2 both name the referrer.
        referred(Backend.newUser("Finished Friend"), referrer, 5);
        referred(Backend.newUser("Onboarding Friend"), referrer, 2);
        // Logging in as the referrer makes ReferralActivity show that user's referrals.
        ParseUser.logIn(referrer.getUsername(), "secret123");

        ReferralActivity screen = Robolectric.buildActivity(ReferralActivity.class).setup().get();
        ActivityReferralBinding binding = ActivityReferralBinding.bind(screen.findViewById(R.id.root));
        // invited counts both friends, while signedUp counts only one of them.
        ProfilesTest.waitFor(() -> binding.invited.getText().toString().equals("2"));
        assertEquals("1", binding.signedUp.getText().toString());
        assertEquals("4", binding.countProgress.getText().toString());
        Backend.press(binding.tapToCopy);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link must end with the referrer's object id after "invite/u/:".
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("invite/u/:" + referrer.getObjectId()));
        Backend.press(binding.share);
        // Share starts a chooser intent rather than a direct share.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
    }

    /**
     * level is written to both level and trophy_level, and name is the type plus the level. For
     * example, type "tabc" at level 2 gets the name "tabc 2". The trophy is saved before it is
     * returned, so a grant can point to it.
     */
    private static ParseObject trophy(String type, int level, int threshold, String display, boolean first) throws Exception {
        ParseObject trophy = new ParseObject("Trophy");
        trophy.put("type", type);
        trophy.put("name", type + " " + level);
        trophy.put("level", level);
        trophy.put("trophy_level", level);
        trophy.put("threshold", threshold);
        trophy.put("trophy_display", display);
        trophy.put("first_level", first);
        trophy.save();
        return trophy;
    }

    /**
     * This follows UserStatus.tutorial.collectTrophiesInProfileButtonTutorial.status. A missing
     * row, missing key or any other exception yields null.
     */
    private static String tutorial(ParseUser user) {
        try {
            return ParseQuery.getQuery("UserStatus").whereEqualTo("user", user).getFirst().getJSONObject("tutorial")
                    .getJSONObject("collectTrophiesInProfileButtonTutorial").getString("status");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Expects a UserStatus row for the user to exist already: ParseQuery.getFirst throws when
     * nothing matches, and the exception passes to the caller.
     */
    private static void referred(ParseUser user, ParseUser referrer, int stage) throws Exception {
        ParseObject status = ParseQuery.getQuery("UserStatus").whereEqualTo("user", user).getFirst();
        status.put("referrer", referrer);
        status.put("on_boarding_stage", stage);
        status.save();
    }
}
