/*
 * Robolectric tests for market screens not covered by MarketplaceTest: vehicle filter dialogs, the
 * detail page of an older listing, both contact-the-seller forms, and club picking for a
 * promotion. Each test creates its own users and rows through Parse and drives the screen by
 * pressing real views. It then polls the backend with Backend.waitUntil until the expected rows
 * appear. A random suffix in each search term keeps a run's rows apart from rows left by earlier
 * runs. Two app-wide statics are shared, the applied filter on CarMeetsApp and
 * LikedVehiclesActivity.sParseUser, so tests set both before building the host activity.
 */
package com.norbenor.carmeets;

import static com.norbenor.carmeets.MarketplaceTest.count;
import static com.norbenor.carmeets.MarketplaceTest.find;
import static com.norbenor.carmeets.MarketplaceTest.forSale;
import static com.norbenor.carmeets.MarketplaceTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.activity.LikedVehiclesActivity;
import com.norbenor.carmeets.activity.MarketPlaceDetailActivity;
import com.norbenor.carmeets.activity.MarketPlaceVehicleWebActivity;
import com.norbenor.carmeets.activity.PromotionActivity;
import com.norbenor.carmeets.activity.PromotionSelectClubs;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.dialog.DealerContactSellerDialog;
import com.norbenor.carmeets.dialog.OldMarketPlaceContactSellerDialog;
import com.norbenor.carmeets.fragment.MarketRecentDialog;
import com.norbenor.carmeets.fragment.VehicleFilterDialog;
import com.norbenor.carmeets.fragment.VehiclesFragment;
import com.norbenor.carmeets.util.VehicleFilter;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The market screens the other tests leave out: vehicle filter dialogs, a listing's
 * detail page and both contact-the-seller forms, and clubs picked for a promotion.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketScreensTest {

    @Test
    public void vehicleFilterIsSavedThenOffersDeleteInsteadOfApply() throws Exception {
        // The first six characters of a UUID give the term a value of its own, so the saved name
        // and the strip pill matched below belong only to this run.
        String term = "flt" + UUID.randomUUID().toString().substring(0, 6);
        ParseUser me = Backend.newUser("Filter Fan");
        // Clears any filter an earlier test left applied; the edit dialog below shows Delete
        // instead of Apply only when no filter is applied.
        CarMeetsApp.getInstance().setAppliedFilter(null);
        // Assigned before buildActivity so the static user is already in place when the host
        // activity is set up.
        LikedVehiclesActivity.sParseUser = me;
        LikedVehiclesActivity host = Robolectric.buildActivity(LikedVehiclesActivity.class).setup().get();
        VehiclesFragment vehicles = new VehiclesFragment();
        // commitNow attaches the fragment synchronously, so its view exists for the findViewById
        // calls that follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, vehicles).commitNow();

        // A new filter with no name takes its search term as name.
        Backend.press(vehicles.getView().findViewById(R.id.add_filter));
        // Pressing add_filter only schedules the dialog fragment's transaction; running pending
        // transactions adds it so find can locate it.
        vehicles.getChildFragmentManager().executePendingTransactions();
        AlertDialog dialog = dialog(find(vehicles.getChildFragmentManager(), VehicleFilterDialog.class));
        ((EditText) dialog.findViewById(R.id.search)).setText(term);
        ((EditText) dialog.findViewById(R.id.min_year)).setText("1990");
        // Picks the recent sort, which the saved row records as the string "recent" below.
        Backend.press(dialog.findViewById(R.id.recent));
        // On this dialog the neutral button saves the filter to the backend instead of applying
        // it.
        press(dialog, AlertDialog.BUTTON_NEUTRAL);
        ParseQuery<ParseObject> saved = ParseQuery.getQuery("Filter").whereEqualTo("user", me);
        // The save completes asynchronously; count returns -1 on a failed query, so the wait keeps
        // polling until exactly one row exists.
        Backend.waitUntil(() -> count(saved) == 1);
        ParseObject filter = saved.getFirst();
        assertEquals(term, filter.getString("name"));
        assertEquals(1990, filter.getInt("min_year"));
        assertEquals("recent", filter.getString("sort"));

        // The saved filter joins the strip; tapping it while selected opens it for editing,
        // where, with no filter applied, Delete takes Apply's place.
        RecyclerView strip = vehicles.getView().findViewById(R.id.filters);
        // The pill is matched on the upper-cased term, because the assertion expects the strip to
        // show the name in upper case.
        Backend.waitUntil(() -> shows(strip, term.toUpperCase()));
        // A tap can be ignored while the strip's vehicles load, so each poll re-taps the pill
        // until the fragment tagged filter_dialog appears.
        Backend.waitUntil(() -> {
            if (vehicles.getChildFragmentManager().findFragmentByTag("filter_dialog") != null) return true;
            tapFilter(strip, term.toUpperCase());
            return false;
        });
        AlertDialog edit = dialog((DialogFragment) vehicles.getChildFragmentManager().findFragmentByTag("filter_dialog"));
        assertEquals(term, ((EditText) edit.findViewById(R.id.filter_name)).getText().toString());
        // The hidden positive button shows that Apply is gone in edit mode while no filter is
        // applied.
        assertEquals(View.GONE, edit.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertEquals("Delete", edit.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        press(edit, AlertDialog.BUTTON_NEGATIVE);
        // Delete asks for confirmation in a second dialog, which is the latest one Robolectric has
        // seen.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        // Zero rows for this user proves the confirmed delete reached the backend.
        Backend.waitUntil(() -> count(saved) == 0);
    }

    @Test
    public void appliedVehicleFilterKeepsTheFollowingChoice() throws Exception {
        // A fresh user and no applied filter, so only the choice made in the dialog can set
        // following.
        LikedVehiclesActivity.sParseUser = Backend.newUser("Follow Filter");
        CarMeetsApp.getInstance().setAppliedFilter(null);
        LikedVehiclesActivity host = Robolectric.buildActivity(LikedVehiclesActivity.class).setup().get();
        VehiclesFragment vehicles = new VehiclesFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, vehicles).commitNow();

        Backend.press(vehicles.getView().findViewById(R.id.add_filter));
        vehicles.getChildFragmentManager().executePendingTransactions();
        AlertDialog dialog = dialog(find(vehicles.getChildFragmentManager(), VehicleFilterDialog.class));
        // Toggles the following option before the filter is applied.
        Backend.press(dialog.findViewById(R.id.following));
        // The positive button applies the filter without saving it, so the check reads it back
        // from CarMeetsApp.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(CarMeetsApp.getInstance().getAppliedFilter().following);
        // Resets the app-wide filter so that later tests do not start with it applied.
        CarMeetsApp.getInstance().setAppliedFilter(null);
    }

    @Test
    public void marketRecentDialogEditsAFilterInPlaceAndApplies() throws Exception {
        ParseUser me = Backend.newUser("Recent Searcher");
        VehicleFilter filter = new VehicleFilter("Old name");
        // Saving runs asynchronously; the next line polls until the backend has assigned the
        // filter an id.
        filter.save(null);
        Backend.waitUntil(() -> filter.getId() != null);
        // The applied filter is this same instance, so the dialog's in-place edits can be checked
        // through both references.
        CarMeetsApp.getInstance().setAppliedFilter(filter);
        LikedVehiclesActivity.sParseUser = me;
        LikedVehiclesActivity host = Robolectric.buildActivity(LikedVehiclesActivity.class).setup().get();

        // Nothing in the app opens it: it is shown the way VehiclesFragment shows its filter dialog.
        MarketRecentDialog recent = new MarketRecentDialog();
        // setFilter must precede show, so the dialog's fields are filled from the filter when it
        // is created.
        recent.setFilter(filter);
        recent.show(host.getSupportFragmentManager(), "recent");
        host.getSupportFragmentManager().executePendingTransactions();
        AlertDialog dialog = dialog(recent);
        assertEquals("Old name", ((EditText) dialog.findViewById(R.id.filter_name)).getText().toString());
        ((EditText) dialog.findViewById(R.id.filter_name)).setText("Manual wagons");
        ((Spinner) dialog.findViewById(R.id.transmission_spinner)).setSelection(1);
        // The positive button writes the edits into the same VehicleFilter object and keeps it
        // applied, with nothing saved yet.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Manual wagons", filter.name);
        assertEquals(filter, CarMeetsApp.getInstance().getAppliedFilter());
        assertEquals("Manual", filter.transmission);

        // Saving writes the same row on the backend and clears the applied filter.
        recent = new MarketRecentDialog();
        recent.setFilter(filter);
        recent.show(host.getSupportFragmentManager(), "recent2");
        host.getSupportFragmentManager().executePendingTransactions();
        // The neutral button saves the filter and clears the app-wide applied filter.
        press(dialog(recent), AlertDialog.BUTTON_NEUTRAL);
        assertNull(CarMeetsApp.getInstance().getAppliedFilter());
        ParseQuery<ParseObject> mine = ParseQuery.getQuery("Filter").whereEqualTo("user", me);
        // Polls until a row carrying the new name exists for this user.
        Backend.waitUntil(() -> count(mine.whereEqualTo("name", "Manual wagons")) == 1);
        // A fresh query with only the user constraint counts every row for this user; one row
        // shows the save updated the filter's existing row and did not insert a second.
        assertEquals(1, ParseQuery.getQuery("Filter").whereEqualTo("user", me).count());
        assertEquals("Manual", mine.getFirst().getString("transmission"));
    }

    @Test
    public void listingDetailPageSendsTheBuyersChatMessage() throws Exception {
        String term = "dt" + UUID.randomUUID().toString().substring(0, 6);
        ParseUser seller = Backend.newUser("Sam Seller");
        // A price of 12500 is shown on the page formatted as "$12,500", which is the text the wait
        // looks for.
        ParseObject car = forSale(seller, term, 12500);
        ParseUser buyer = Backend.newUser("Bea Buyer");

        MarketPlaceDetailActivity page = Robolectric.buildActivity(MarketPlaceDetailActivity.class,
                new Intent().putExtra("vehicle", car.getObjectId())).setup().get();
        View content = page.findViewById(android.R.id.content);
        // The page is ready once the price shows and its static loading dialog is no longer added.
        Backend.waitUntil(() -> shows(content, "$12,500") && !MarketPlaceDetailActivity.donutDialog.isAdded());
        // A buyer who does not own the car sees the contact bar, not the owner's sold bar.
        assertEquals(View.VISIBLE, page.findViewById(R.id.contact_seller_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layout_sold).getVisibility());

        Backend.press(page.findViewById(R.id.contact_seller));
        page.getSupportFragmentManager().executePendingTransactions();
        OldMarketPlaceContactSellerDialog contact = find(page.getSupportFragmentManager(), OldMarketPlaceContactSellerDialog.class);
        View form = contact.getView();
        // The form's heading is built from the seller's display name.
        assertEquals("Contact Sam Seller", ((TextView) form.findViewById(R.id.contact)).getText().toString());
        String text = ((EditText) form.findViewById(R.id.message)).getText().toString();
        // The message is prefilled with the buyer's name, the car's make and model, and the
        // buyer's email.
        assertEquals("Hi, my name is Bea Buyer and I'm interested in your Mazda MX-5 " + term
                + ". You can reach me on CarMeets or by email at " + buyer.getEmail() + ". Thank you!", text);
        ((EditText) form.findViewById(R.id.first_name)).setText("");
        Backend.press(form.findViewById(R.id.submit));
        assertEquals("Please fill all required fields", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.first_name)).setText("Bea");
        Backend.press(form.findViewById(R.id.submit));

        // The private form sends a chat Message row from the buyer to the seller.
        ParseQuery<ParseObject> sent = ParseQuery.getQuery("Message").whereEqualTo("sender", buyer).whereEqualTo("recipient", seller);
        Backend.waitUntil(() -> count(sent) == 1);
        // The text sent is the untouched prefilled message that was read above.
        assertEquals(text, sent.getFirst().getString("message"));
        // The success toast can appear after the row is saved, so it is also polled for.
        Backend.waitUntil(() -> "Submitted to Sam Seller".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void listingTakenDownMeanwhileClosesItsLoadingPage() throws Exception {
        ParseUser seller = Backend.newUser("Gone Seller");
        ParseObject car = forSale(seller, "gone", 9000);
        // The row is deleted before the page opens, so loading the vehicle by its id fails.
        car.delete();
        Backend.newUser("Late Buyer");

        // The loading donut turns for as long as it is up: frames from here on wait for the clock.
        ShadowChoreographer.setPaused(true);
        MarketPlaceDetailActivity page = Robolectric.buildActivity(MarketPlaceDetailActivity.class,
                new Intent().putExtra("vehicle", car.getObjectId())).setup().get();
        // The test passes once the activity is finishing and the loading dialog has been removed.
        ProfilesTest.waitFor(() -> page.isFinishing() && !MarketPlaceDetailActivity.donutDialog.isAdded());
        // The failure is reported by a toast before the page closes.
        assertEquals("Failed to load vehicle", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dealerListingSavesTheContactFormForTheBusiness() throws Exception {
        String term = "dl" + UUID.randomUUID().toString().substring(0, 6);
        ParseUser dealer = Backend.newUser("Dana Dealer");
        // The Business row points to the user and the user points back to it; that link makes the
        // listing a dealer listing.
        ParseObject business = new ParseObject("Business");
        business.put("user", dealer);
        business.save();
        dealer.put("business", business);
        dealer.save();
        ParseObject car = forSale(dealer, term, 12500);
        ParseUser buyer = Backend.newUser("Ian Inquirer");

        // openListing returns only after the page's contact bar or owner bar is visible.
        MarketPlaceVehicleWebActivity page = MarketplaceTest.openListing(car);
        Backend.press(page.findViewById(R.id.contact_seller));
        page.getSupportFragmentManager().executePendingTransactions();
        View form = find(page.getSupportFragmentManager(), DealerContactSellerDialog.class).getView();
        assertEquals("Contact Dana Dealer", ((TextView) form.findViewById(R.id.contact)).getText().toString());
        // The name fields are prefilled from the buyer's display name, with the expected
        // first-name text ending in a space.
        assertEquals("Ian ", ((EditText) form.findViewById(R.id.first_name)).getText().toString());
        assertEquals("Inquirer", ((EditText) form.findViewById(R.id.last_name)).getText().toString());

        // The message starts empty and is required.
        Backend.press(form.findViewById(R.id.submit));
        assertEquals("Please fill all required fields", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.message)).setText("Would you take less?");
        ((EditText) form.findViewById(R.id.make_offer)).setText("11000");
        ((EditText) form.findViewById(R.id.phone_number)).setText("5550199");
        Backend.press(form.findViewById(R.id.submit));

        // The dealer form saves a ContactMessage row keyed by buyer and vehicle, not a chat
        // Message row.
        ParseQuery<ParseObject> sent = ParseQuery.getQuery("ContactMessage").whereEqualTo("user", buyer).whereEqualTo("vehicle", car);
        Backend.waitUntil(() -> count(sent) == 1);
        ParseObject message = sent.getFirst();
        assertEquals("Would you take less?", message.getString("message"));
        // The offer typed as the text "11000" is stored as a number.
        assertEquals(11000, message.getInt("make_an_offer"));
        assertEquals("5550199", message.getString("phone"));
        assertEquals(buyer.getEmail(), message.getString("email"));
        // Objects are compared by id, because the fetched pointers are different instances from
        // the local ones.
        assertEquals(business.getObjectId(), message.getParseObject("business").getObjectId());
        assertEquals(dealer.getObjectId(), message.getParseUser("to").getObjectId());
    }

    @Test
    public void clubsPickedForAPromotionGoBackToIt() throws Exception {
        String term = "pc" + UUID.randomUUID().toString().substring(0, 6);
        ParseUser admin = Backend.newUser("Promo Admin");
        // Two clubs share one admin: the first is the one promoted, and the second is the club to
        // be picked as the audience.
        ParseObject club = new ParseObject("Club");
        club.put("name", "Promoted " + term);
        club.put("admin", admin);
        club.save();
        ParseObject target = new ParseObject("Club");
        target.put("name", "Target " + term);
        target.put("admin", admin);
        target.save();

        // The extras open the promotion for the first club.
        Intent intent = new Intent().putExtra("from", "club").putExtra("id", club.getObjectId());
        PromotionActivity promotion = Robolectric.buildActivity(PromotionActivity.class, intent).setup().get();
        // Manual audience, then Next, then See more: the last press starts the club picker for a
        // result.
        Backend.press(promotion.findViewById(R.id.manual_layout));
        Backend.press(promotion.findViewById(R.id.next));
        Backend.press(promotion.findViewById(R.id.see_more_clubs));
        // Robolectric records the started intent instead of launching it, so the picker is built
        // from that intent below.
        Intent pick = shadowOf(promotion).getNextStartedActivityForResult().intent;
        assertEquals(PromotionSelectClubs.class.getName(), pick.getComponent().getClassName());

        PromotionSelectClubs select = Robolectric.buildActivity(PromotionSelectClubs.class, pick).setup().get();
        EditText input = select.findViewById(R.id.input);
        // Typing the unique name narrows the search results to the target club.
        MarketplaceTest.type(input, "Target " + term);
        RecyclerView list = select.findViewById(R.id.club_list);
        // Waits until the adapter holds exactly one item and that row is laid out showing the
        // target.
        Backend.waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1 && shows(list, "Target " + term));
        Backend.press(list.getChildAt(0).findViewById(R.id.targetClub));
        Backend.press(select.findViewById(R.id.select_btn));
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        Intent result = shadowOf(select).getResultIntent();
        // Robolectric does not route results between separately built activities, so the picker's
        // result is handed to the promotion by hand.
        shadowOf(promotion).receiveResult(pick, Activity.RESULT_OK, result);

        // The audience page shows the picked club checked and passes its id on to the promotion.
        RecyclerView audienceClubs = promotion.findViewById(R.id.club_list);
        Backend.waitUntil(() -> audienceClubs.getChildCount() == 1 && shows(audienceClubs, "Target " + term));
        assertEquals(View.VISIBLE, audienceClubs.getChildAt(0).findViewById(R.id.touch).getVisibility());
        // Reads the activity's private clubIds field by reflection to check which ids the
        // promotion holds.
        List<String> handed = ReflectionHelpers.getField(promotion, "clubIds");
        // The list must hold exactly one id, the target club's.
        assertEquals(List.of(target.getObjectId()), new ArrayList<>(handed));
        assertFalse(promotion.isFinishing());
    }

    /**
     * Fails the test if the dialog is not showing, and casts it to the androidx AlertDialog these
     * fragments build.
     */
    private static AlertDialog dialog(DialogFragment fragment) {
        Dialog dialog = fragment.getDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    /** The dialog hands a button's click to its handler through the main looper. */
    private static void press(AlertDialog dialog, int button) {
        Backend.press(dialog.getButton(button));
        // Without idling, the button's handler would not yet have run when the caller makes its
        // assertions.
        ShadowLooper.idleMainLooper();
    }

    /** Taps the strip's pill with that name; the strip ignores taps while its vehicles load. */
    private static void tapFilter(RecyclerView strip, String name) {
        // Every child whose text contains the name is pressed, so pills sharing that text would
        // all receive a tap.
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (shows(strip.getChildAt(i), name)) Backend.press(strip.getChildAt(i));
        }
        // Advances the looper by 200 ms, so the tap and any dialog it opens are processed before
        // the caller checks.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }
}
