/*
 * Robolectric tests that drive the deal and business screens against objects each test first saves
 * through the Parse SDK. Each test builds its own activities, presses views through Backend, and
 * reads the results back from the UI, from started intents, from the clipboard and from Parse
 * queries. Random search terms keep one run's deals apart from another's. The mainController field
 * is the only state shared between a test and the @After hook. The static helpers seed a business
 * or a deal, count query results, and rub a scratch card.
 */
package com.norbenor.carmeets;

import static com.norbenor.carmeets.MarketplaceTest.find;
import static com.norbenor.carmeets.MarketplaceTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.ScratchTextView;
import com.norbenor.carmeets.activity.DriveActivity;
import com.norbenor.carmeets.activity.MainActivity;
import com.norbenor.carmeets.activity.SavedDealsActivity;
import com.norbenor.carmeets.activity.SeeMoreDealsActivity;
import com.norbenor.carmeets.activity.ViewBusinessActivity;
import com.norbenor.carmeets.activity.ViewDealActivity;
import com.norbenor.carmeets.dialog.ContactBusinessUserDialog;
import com.norbenor.carmeets.fragment.business.BusinessDealsFragment;
import com.norbenor.carmeets.fragment.business.BusinessDetailFragment;
import com.norbenor.carmeets.fragment.market_and_deals.deals.DealsFragment;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;
import java.util.UUID;

/**
 * Deals and businesses: the deals tab and its search, a deal's coupon scratched off and
 * the deal saved, and a business's pages with its contact form.
 */
@RunWith(RobolectricTestRunner.class)
public class DealsTest {
    /**
     * Only findScratchAndSaveADeal sets this field, so in the other tests it stays null and
     * closeMain does nothing.
     */
    private ActivityController<MainActivity> mainController;

    /** The main screen's pages listen on the app-wide event bus: closing it keeps later tests clear of them. */
    @After
    public void closeMain() {
        // Steps the main screen through pause, stop and destroy, in that lifecycle order.
        if (mainController != null) mainController.pause().stop().destroy();
    }


    @Test
    public void findScratchAndSaveADeal() throws Exception {
        // Takes the first six characters of a random UUID after a fixed prefix, giving a term such
        // as "dl" plus six hex digits. Only this run's deals contain it, so the exact count of 1
        // below is not upset by deals left over from earlier runs.
        String term = "dl" + UUID.randomUUID().toString().substring(0, 6);
        ParseUser dealer = Backend.newUser("Dealer");
        // This national deal carries the coupon and is the one the search must find.
        ParseObject deal = deal(dealer, "Brake pads " + term, "national", "SAVE10");
        // This local deal has no coupon and shares the term; it checks that a search leaves local
        // deals out.
        deal(dealer, "Local wash " + term, "local", null);
        Backend.newUser("Shopper");
        // The permission is granted on Robolectric's shadow application before the main screen is
        // set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);

        // The market search box also searches the deals tab; local deals are for admins only.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        // Pressing the discover tab attaches the DealsFragment whose list is looked up next.
        Backend.press(main.findViewById(R.id.tab_discover));
        RecyclerView deals = find(main.getSupportFragmentManager(), DealsFragment.class).getView().findViewById(R.id.deals);
        EditText search = main.findViewById(R.id.search_market_edit);
        MarketplaceTest.type(search, term);
        MarketplaceTest.type(search, term);
        // The count must be exactly 1 and the title must show, so a list that also held the local
        // deal fails this wait.
        Backend.waitUntil(() -> deals.getAdapter().getItemCount() == 1 && shows(deals, "Brake pads " + term));
        assertFalse(shows(deals, "Local wash"));
        // The press on the first row's touch view is recorded by the shadow activity, not
        // launched, and is read back as an intent.
        Backend.press(deals.getChildAt(0).findViewById(R.id.touch));
        Intent open = shadowOf(main).getNextStartedActivity();
        // The started intent must name this deal by its objectId under ViewDealActivity.ID.
        assertEquals(deal.getObjectId(), open.getStringExtra(ViewDealActivity.ID));

        // The apply button shows only once the coupon is scratched off, and the code is copied.
        ViewDealActivity view = Robolectric.buildActivity(ViewDealActivity.class, open).setup().get();
        // The recorded intent is used to build ViewDealActivity by hand, and the test waits for
        // the deal's title to load.
        Backend.waitUntil(() -> shows(view.findViewById(android.R.id.content), "Brake pads " + term));
        // The apply button stays hidden until the scratch below.
        assertEquals(View.GONE, view.findViewById(R.id.actionButton).getVisibility());
        scratch(view.findViewById(R.id.scratchText));
        assertEquals(View.VISIBLE, view.findViewById(R.id.actionButton).getVisibility());
        // The coupon code is read back from the clipboard's primary clip and must equal the value
        // stored with deal().
        ClipboardManager clipboard = (ClipboardManager) view.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SAVE10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Bookmarking puts the deal on the saved deals page; tapping again takes it off.
        View bookmark = view.findViewById(R.id.bookmark);
        // The bookmark is pressed only once its tag is non-null.
        Backend.waitUntil(() -> bookmark.getTag() != null);
        Backend.press(bookmark);
        // This query matches Bookmarks rows that point at this deal and is used for both the add
        // and the remove check. count's -1 on failure equals neither 1 nor 0, so a failed query
        // never satisfies these waits.
        ParseQuery<ParseObject> saved = ParseQuery.getQuery("Bookmarks").whereEqualTo("deal", deal);
        Backend.waitUntil(() -> count(saved) == 1);
        // The saved deals page is built only after the bookmark row exists, so its list must show
        // the one saved deal.
        SavedDealsActivity savedPage = Robolectric.buildActivity(SavedDealsActivity.class).setup().get();
        RecyclerView list = savedPage.findViewById(R.id.list);
        Backend.waitUntil(() -> list.getAdapter().getItemCount() == 1 && shows(list, "Brake pads " + term));
        // The second press on the same bookmark view must bring the row count back to zero.
        Backend.press(bookmark);
        Backend.waitUntil(() -> count(saved) == 0);

        // The see-more page only has to list at least one deal, such as the national one saved
        // above.
        SeeMoreDealsActivity more = Robolectric.buildActivity(SeeMoreDealsActivity.class).setup().get();
        RecyclerView all = more.findViewById(R.id.deals);
        Backend.waitUntil(() -> all.getAdapter().getItemCount() > 0);
    }

    @Test
    public void businessPagesAndContactForm() throws Exception {
        // The random term is used only in the deal's title.
        String term = "bz" + UUID.randomUUID().toString().substring(0, 6);
        ParseUser owner = Backend.newUser("Tuner Shop");
        // business() also links the business to the owner and saves the owner.
        ParseObject business = business(owner);
        deal(owner, "Dyno day " + term, "national", null);
        // The customer is created after the owner, and the message query below expects the
        // customer as sender and the owner as recipient.
        ParseUser customer = Backend.newUser("Carla Customer");

        // The page is opened by the business's objectId under ViewBusinessActivity.ID.
        Intent intent = new Intent().putExtra(ViewBusinessActivity.ID, business.getObjectId());
        ViewBusinessActivity page = Robolectric.buildActivity(ViewBusinessActivity.class, intent).setup().get();
        View detail = find(page.getSupportFragmentManager(), BusinessDetailFragment.class).getView();
        // The address and category waited for here are the ones business() stores.
        Backend.waitUntil(() -> shows(detail, "12 Main St") && shows(detail, "Performance"));
        RecyclerView deals = find(page.getSupportFragmentManager(), BusinessDealsFragment.class).getView().findViewById(R.id.deals);
        // The adapter can still be null when the wait starts, so it is checked before the count;
        // the owner has exactly one deal.
        Backend.waitUntil(() -> deals.getAdapter() != null && deals.getAdapter().getItemCount() == 1);

        // The directions row opens the drawer: it copies the address, or starts a drive to the business.
        View copy = page.findViewById(R.id.copy_address);
        // The drawer's copy control is pressed only after a click listener is set on it.
        Backend.waitUntil(copy::hasOnClickListeners);
        Backend.press(detail.findViewById(R.id.direction_layout));
        Backend.press(copy);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("12 Main St", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The direction row is pressed again before the navigation control, so the drive intent
        // comes from the drawer.
        Backend.press(detail.findViewById(R.id.direction_layout));
        Backend.press(page.findViewById(R.id.open_navigation));
        Intent drive = shadowOf(page).getNextStartedActivity();
        // The drive intent targets DriveActivity, and its driveType extra marks the trip as going
        // to a business.
        assertEquals(DriveActivity.class.getName(), drive.getComponent().getClassName());
        assertEquals("Business", drive.getStringExtra("driveType"));
        // The address and the map's pin are wired to navigate and navigateDestination, empty for a business.
        Backend.press(detail.findViewById(R.id.address));
        Backend.press(detail.findViewById(R.id.location));

        Backend.press(detail.findViewById(R.id.contact_us));
        // The contact sheet is found by its fragment tag once the press on contact_us has shown
        // it.
        Backend.waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag("BusinessContactDialog") != null);
        ContactBusinessUserDialog contact = find(page.getSupportFragmentManager(), ContactBusinessUserDialog.class);
        ((EditText) contact.getView().findViewById(R.id.message)).setText("Open on Sunday?");
        Backend.press(contact.getView().findViewById(R.id.submit));
        // The message is matched by its sender and recipient pointers, so only this test's row is
        // counted.
        ParseQuery<ParseObject> sent = ParseQuery.getQuery("Message").whereEqualTo("sender", customer)
                .whereEqualTo("recipient", owner);
        Backend.waitUntil(() -> count(sent) == 1);
        // getFirst reads the one row counted above, and its message field must hold the typed
        // text.
        assertEquals("Open on Sunday?", sent.getFirst().getString("message"));
    }

    @Test
    public void contactSheetOutlivesARotation() throws Exception {
        ParseUser owner = Backend.newUser("Wrap Shop");
        ParseObject business = business(owner);
        ParseUser customer = Backend.newUser("Rita Rotator");
        ActivityController<ViewBusinessActivity> page = Robolectric.buildActivity(ViewBusinessActivity.class,
                new Intent().putExtra(ViewBusinessActivity.ID, business.getObjectId())).setup();
        View detail = find(page.get().getSupportFragmentManager(), BusinessDetailFragment.class).getView();
        Backend.waitUntil(() -> shows(detail, "12 Main St"));
        // The press on contact_us opens the sheet before the activity is recreated.
        Backend.press(detail.findViewById(R.id.contact_us));
        Backend.waitUntil(() -> page.get().getSupportFragmentManager().findFragmentByTag("BusinessContactDialog") != null);
        page.recreate();   // as on rotation: the open sheet is rebuilt by the framework
        // The sheet is looked up again by tag on the recreated activity; the instance from before
        // recreate belongs to the destroyed activity.
        ContactBusinessUserDialog contact = (ContactBusinessUserDialog) page.get().getSupportFragmentManager().findFragmentByTag("BusinessContactDialog");
        ((EditText) contact.getView().findViewById(R.id.message)).setText("Open after a turn?");
        Backend.press(contact.getView().findViewById(R.id.submit));
        ParseQuery<ParseObject> sent = ParseQuery.getQuery("Message").whereEqualTo("sender", customer)
                .whereEqualTo("recipient", owner);
        Backend.waitUntil(() -> count(sent) == 1);
        assertEquals("Open after a turn?", sent.getFirst().getString("message"));
        // This controller is local, not in mainController, so the test closes it itself.
        page.pause().stop().destroy();
    }

    /** A business of the user, with an address and a place on the map. */
    private static ParseObject business(ParseUser owner) throws Exception {
        // Saves a Business row pointing at its owner, with the category, address and phone the
        // business page tests read back.
        ParseObject business = new ParseObject("Business");
        business.put("user", owner);
        business.put("category", "Performance");
        business.put("addr1", "12 Main St");
        business.put("phone", "5550101");
        // Near the pole, out of the way of the map tests' nearby businesses.
        business.put("location", new ParseGeoPoint(-89.9, 0));
        // The business is saved first, then stored in the owner's business field, and the owner is
        // saved too.
        business.save();
        owner.put("business", business);
        owner.save();
        return business;
    }

    private static ParseObject deal(ParseUser user, String title, String region, String coupon) throws Exception {
        // Saves a Deals row for the user with fixed subtitle, category and link and the given
        // title and region.
        ParseObject deal = new ParseObject("Deals");
        deal.put("user", user);
        deal.put("title", title);
        deal.put("subtitle", "20% off");
        deal.put("region", region);
        deal.put("category", "parts");
        deal.put("link", "http://localhost/deal");
        // The expiry is seven days ahead: 7 × 86,400,000 ms = 604,800,000 ms after now.
        deal.put("expiration", new Date(System.currentTimeMillis() + 7 * 86_400_000L));
        // With a null coupon the coupon_code field is never set.
        if (coupon != null) deal.put("coupon_code", coupon);
        deal.save();
        return deal;
    }

    private static int count(ParseQuery<ParseObject> query) {
        try {
            // Any exception from the count is turned into -1, which no caller's wait accepts.
            return query.count();
        } catch (Exception e) {
            return -1;
        }
    }

    /** Rubs a finger back and forth over the whole view. */
    private static void scratch(ScratchTextView view) {
        // A view with zero width or height would get no covering moves, so the test fails here
        // instead.
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        // The same timestamp serves as down time and event time for every event of the gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The moves cover a grid 8 px apart across and 4 px apart down, edges included. For
        // example, a 100×40 view gets 11 rows of 13 moves (x = 0 to 96), which is 143 moves.
        for (float y = 0; y <= view.getHeight(); y += 4) {
            for (float x = 0; x <= view.getWidth(); x += 8) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        // The lift at the bottom-right corner ends the gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, view.getWidth(), view.getHeight(), 0));
    }
}
