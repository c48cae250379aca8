/*
 * Robolectric tests of promoting a club and of the dashboard of one's promotions. Promotion is
 * started from the club invite page or from CarMeetsApp.viewPromotion. Each test then builds
 * PromotionActivity from the intent it captured and steps through its pager, checking the current
 * page, toasts, started intents and Promotion rows on the server. Club and Promotion rows are
 * created directly through the Parse SDK; the promotion helper sets their start and end dates
 * relative to now.
 */
package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norbenor.carmeets.activity.PromotionActivity;
import com.norbenor.carmeets.activity.PromotionDashboardActivity;
import com.norbenor.carmeets.activity.PromotionDashboardDetailActivity;
import com.norbenor.carmeets.activity.PromotionSelectClubs;
import com.norbenor.carmeets.activity.SearchActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.UUID;

/**
 * Promotions: promoting a club from its invite page (audience, budget, payment, which the
 * billing stand-in refuses) and the dashboard of one's promotions.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {

    @Test
    public void promotingAClubIsNotPublishedWithoutPayment() throws Exception {
        ParseUser admin = Backend.newUser("Club Admin");
        ParseObject club = new ParseObject("Club");
        club.put("name", "Promo club " + UUID.randomUUID().toString().substring(0, 6));
        club.put("admin", admin);
        club.save();

        // The invite page reads the club and its promotion state from these static fields, so they
        // are set before the activity is built.
        SearchActivity.sClubInviteID = club.getObjectId();
        SearchActivity.isPromoted = false;
        SearchActivity invite = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Backend.press(invite.findViewById(R.id.promotionBtn));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PromotionActivity.class.getName(), intent.getComponent().getClassName());
        // The "from" extra tells the promotion flow that a club is being promoted.
        assertEquals("club", intent.getStringExtra("from"));

        PromotionActivity promotion = Robolectric.buildActivity(PromotionActivity.class, intent).setup().get();
        ViewPager pager = promotion.findViewById(R.id.pager);
        TextView next = promotion.findViewById(R.id.next);

        // A chosen audience has its own page; the automatic one goes straight to the budget.
        Backend.press(promotion.findViewById(R.id.manual_layout));
        Backend.press(next);
        assertEquals(1, pager.getCurrentItem());
        // its clubs come from a titled picker whose Select returns the clubs picked
        Backend.press(promotion.findViewById(R.id.see_more_clubs));
        // The picker is started for a result, so its intent is read from the promotion activity's
        // started-for-result queue.
        Intent pick = shadowOf(promotion).getNextStartedActivityForResult().intent;
        PromotionSelectClubs clubs = Robolectric.buildActivity(PromotionSelectClubs.class, pick).setup().get();
        assertEquals(clubs.getString(R.string.promo_select_clubs), ((TextView) clubs.findViewById(R.id.title)).getText().toString());
        RecyclerView found = clubs.findViewById(R.id.club_list);
        // Waits for the club list to load before picking its first entry.
        Backend.waitUntil(() -> found.getAdapter().getItemCount() > 0);
        Backend.press(ClubsTest.item(found, 0).findViewById(R.id.targetClub));
        Backend.press(clubs.findViewById(R.id.select_btn));
        assertTrue(clubs.isFinishing());
        // Select finishes the picker with a result intent whose selectedClubs list holds the one
        // club picked.
        assertEquals(1, ((java.util.List<?>) shadowOf(clubs).getResultIntent().getSerializableExtra("selectedClubs")).size());
        // Back goes from page 1 back to page 0.
        Backend.press(promotion.findViewById(R.id.back));
        assertEquals(0, pager.getCurrentItem());
        // The automatic audience skips page 1: Next goes from 0 straight to 2, where Next reads
        // "Publish".
        Backend.press(promotion.findViewById(R.id.automatic_layout));
        Backend.press(next);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Publish", next.getText().toString());
        Backend.press(next); // payment is refused by billing
        // A refused payment leaves the pager on page 2, writes no Promotion row for the club, and
        // keeps the activity open.
        Backend.waitUntil(() -> "Purchase cancelled".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(0, ParseQuery.getQuery("Promotion").whereEqualTo("promote_club", club).count());
        assertEquals(false, promotion.isFinishing());

        // Promoting again starts over: Next leads to the audience, not to payment.
        PromotionActivity again = Robolectric.buildActivity(PromotionActivity.class, intent).setup().get();
        ViewPager againPager = again.findViewById(R.id.pager);
        Backend.press(again.findViewById(R.id.manual_layout));
        Backend.press(again.findViewById(R.id.next));
        assertEquals(1, againPager.getCurrentItem());
    }

    @Test
    public void aChosenAudienceNeedsThreeInterestsBeforeTheBudget() throws Exception {
        ParseUser admin = Backend.newUser("Ivy Interests");
        ParseObject club = new ParseObject("Club");
        club.put("name", "Interest club " + UUID.randomUUID().toString().substring(0, 6));
        club.put("admin", admin);
        club.save();
        // viewPromotion starts the promotion activity; its intent is taken from the application
        // and used to build it.
        CarMeetsApp.getInstance().viewPromotion(club.getObjectId(), "club");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PromotionActivity promotion = Robolectric.buildActivity(PromotionActivity.class, intent).setup().get();
        Backend.press(promotion.findViewById(R.id.manual_layout));
        Backend.press(promotion.findViewById(R.id.next));
        // The second Next is pressed on the audience page with no interests chosen, so the toast
        // appears and the pager stays on page 1.
        Backend.press(promotion.findViewById(R.id.next));
        assertEquals("Please select at least 3 interests", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ViewPager) promotion.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void dashboardListsActiveAndPastPromotions() throws Exception {
        ParseUser me = Backend.newUser("Promoter");
        ParseObject club = new ParseObject("Club");
        club.put("name", "Dash club");
        club.put("admin", me);
        club.save();
        // Five running promotions (started 2 days ago, ending in 5, not sent) and one past
        // promotion (from 20 to 10 days ago, sent).
        for (int i = 0; i < 5; i++) promotion(me, club, -2, 5, false);
        promotion(me, club, -20, -10, true);

        PromotionDashboardActivity dashboard = Robolectric.buildActivity(PromotionDashboardActivity.class).setup().get();
        assertEquals("Promotions", ((TextView) dashboard.findViewById(R.id.title)).getText().toString());

        // More than four waiting promotions: the dashboard offers all of them behind "View all".
        View viewAll = dashboard.findViewById(R.id.view_active_promotions);
        // Five waiting promotions exceed four, so "View all" must become visible.
        Backend.waitUntil(() -> viewAll.getVisibility() == View.VISIBLE);
        Backend.press(viewAll);
        Intent active = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(true, active.getBooleanExtra("targetActive", false));

        // Waiting promotions are those not yet sent to their audience; the rest are past.
        for (Intent intent : new Intent[]{active, new Intent().putExtra("targetActive", false)}) {
            // The "targetActive" extra picks the list: true expects the 5 unsent promotions, false
            // expects the 1 sent one.
            int expected = intent.getBooleanExtra("targetActive", false) ? 5 : 1;
            PromotionDashboardDetailActivity detail = Robolectric.buildActivity(PromotionDashboardDetailActivity.class, intent).setup().get();
            RecyclerView list = detail.findViewById(R.id.promotion_list);
            Backend.waitUntil(() -> list.getAdapter().getItemCount() == expected);
        }
    }

    private static void promotion(ParseUser user, ParseObject club, int startDays, int endDays, boolean sent) throws Exception {
        ParseObject promotion = new ParseObject("Promotion");
        promotion.put("user", user);
        promotion.put("promote_club", club);
        promotion.put("size", 200);
        // Length in days from the offsets: 5 - (-2) = 7, and -10 - (-20) = 10.
        promotion.put("number_of_days", endDays - startDays);
        // 86_400_000 is milliseconds per day; the L suffix makes the product long, so the offset
        // cannot overflow int.
        promotion.put("start_date", new Date(System.currentTimeMillis() + startDays * 86_400_000L));
        promotion.put("end_date", new Date(System.currentTimeMillis() + endDays * 86_400_000L));
        promotion.put("price_paid", "$0.99");
        promotion.put("sent", sent);
        promotion.save();
    }
}
