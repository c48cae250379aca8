/*
 * Robolectric tests for the marketplace: searching, sorting and filtering the discover list,
 * opening a listing's web page, contacting a seller, the owner's renew and sold actions, applying
 * a bought listing, and screens surviving a rotation, an early exit or an ended session. Tests
 * that open MainActivity keep its controller in mainController, and an @After method tears that
 * activity down. The static helpers (forSale, count, shows, find, findOrNull, type, drawFrames and
 * openListing) are also imported by MarketScreensTest. Backend work is synchronous when seeding
 * rows and is polled with Backend.waitUntil when the app saves.
 */
package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbenor.carmeets.activity.EditVehicleActivity;
import com.norbenor.carmeets.activity.MainActivity;
import com.norbenor.carmeets.activity.MarketPlaceVehicleWebActivity;
import com.norbenor.carmeets.activity.VehicleListingForSaleActivity;
import com.norbenor.carmeets.activity.ViewVehicleActivity;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityEditVehicleMainBinding;
import com.norbenor.carmeets.dialog.ListingDialog;
import com.norbenor.carmeets.dialog.MarketPlaceSortDialog;
import com.norbenor.carmeets.dialog.PrivateContactSellerDialog;
import com.norbenor.carmeets.fragment.market_and_deals.marketplace.MarketPlaceVehicleListFragment;
import com.norbenor.carmeets.util.Vehicle;
import com.parse.ParseFile;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Marketplace: the vehicles for sale on the discover tab, searched, sorted and filtered;
 * a listing's page and contacting its seller; buying a listing.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketplaceTest {
    /**
     * Set only by tests that open MainActivity; it is null when none is open or a test has already
     * closed it, and then closeMain skips teardown.
     */
    private ActivityController<MainActivity> mainController;

    /** The main screen's pages listen on the app-wide event bus: closing it keeps later tests clear of them. */
    @After
    public void closeMain() {
        // Walks the activity through pause, stop and destroy, the same order as leaving the
        // screen.
        if (mainController != null) mainController.pause().stop().destroy();
    }


    @Test
    public void searchSortAndFilterTheMarketplace() throws Exception {
        String term = "mk" + UUID.randomUUID().toString().substring(0, 6);
        ParseUser seller = Backend.newUser("Seller");
        // A price of its own, so the price filter below finds no car that earlier runs left for sale.
        int price = 1000 + (int) (Math.random() * 9000);
        // Locale.US with %,d adds grouping commas, so 5500 becomes "$5,500", the format the list
        // shows.
        String cheapPrice = String.format(java.util.Locale.US, "$%,d", price);
        ParseObject cheap = forSale(seller, term, price);
        forSale(seller, term, 20000);
        Backend.newUser("Buyer");
        // The network-state permission is granted before MainActivity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        Backend.press(main.findViewById(R.id.tab_discover));
        MarketPlaceVehicleListFragment market = find(main.getSupportFragmentManager(), MarketPlaceVehicleListFragment.class);
        RecyclerView list = market.getView().findViewById(R.id.vehicle_sale_list);

        // Price from high to low, then the search: the dearer car comes first.
        Backend.press(main.findViewById(R.id.sort));
        // Idling lets the sort dialog fragment be added before it is looked up.
        ShadowLooper.idleMainLooper();
        MarketPlaceSortDialog sort = find(main.getSupportFragmentManager(), MarketPlaceSortDialog.class);
        Backend.press(sort.getView().findViewById(R.id.high_to_low));
        EditText search = main.findViewById(R.id.search_market_edit);
        type(search, term);
        type(search, term);
        // Both cars carry the unique term, so exactly two items means the search found both of
        // them and nothing else.
        Backend.waitUntil(() -> list.getAdapter().getItemCount() == 2 && shows(list, term));
        // The adapter count alone does not mean the rows are laid out; two children must be
        // attached before their order is checked.
        Backend.waitUntil(() -> list.getChildCount() == 2);
        // With high-to-low sorting, the 20000 car comes before the cheaper one.
        assertTrue(shows(list.getChildAt(0), "$20,000"));
        assertTrue(shows(list.getChildAt(1), cheapPrice));

        // The filter drawer's price range applies to every car for sale and keeps the sort.
        Backend.press(main.findViewById(R.id.filter));
        // The filter drawer slides open over drawn frames, so its price fields are only laid out
        // after drawFrames.
        drawFrames(main);
        ((EditText) main.findViewById(R.id.price_min)).setText(String.valueOf(price));
        ((EditText) main.findViewById(R.id.price_max)).setText(String.valueOf(price));
        Backend.press(main.findViewById(R.id.apply_bottom));
        Backend.waitUntil(() -> list.getChildCount() > 0 && shows(list, term));
        assertFalse(shows(list, "$20,000"));
        // Every row left must show this run's price, whichever seller listed it.
        for (int i = 0; i < list.getChildCount(); i++) assertTrue(shows(list.getChildAt(i), cheapPrice));

        View card = list.getChildAt(0);
        // Picks the last visible card that shows this run's term, falling back to the first child.
        for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), term)) card = list.getChildAt(i);
        Backend.press(card.findViewById(R.id.touch));
        // Robolectric records the started intent, so the listing activity is built from it by
        // hand.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(MarketPlaceVehicleWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(cheap.getObjectId(), web.getStringExtra(MarketPlaceVehicleWebActivity.ID));
        // the listing's page, as its web view loads it, shows the car headed by its name (not its title status), its price and its photo
        MarketPlaceVehicleWebActivity page = Robolectric.buildActivity(MarketPlaceVehicleWebActivity.class, web).setup().get();
        // The WebView only records the URL, so the test fetches that same URL itself to inspect
        // the page.
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        String html = new String(new java.net.URL(url).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        // The expected heading comes from the app's own Vehicle naming for this row.
        String name = new Vehicle(cheap).name;
        assertTrue(html, html.contains("<title>" + name) && html.contains("<h1>" + name + "</h1>") && html.contains(cheapPrice));
        // The photo check uses the URL Parse assigned to the uploaded image file.
        assertTrue(html, html.contains(cheap.getParseFile("image").getUrl()));
    }

    @Test
    public void theFirstSearchTypedFindsTheCar() throws Exception {
        String term = "fs" + UUID.randomUUID().toString().substring(0, 6);
        forSale(Backend.newUser("First Seller"), term, 5000);
        Backend.newUser("First Buyer");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        Backend.press(main.findViewById(R.id.tab_discover));
        RecyclerView list = find(main.getSupportFragmentManager(), MarketPlaceVehicleListFragment.class).getView().findViewById(R.id.vehicle_sale_list);
        type(main.findViewById(R.id.search_market_edit), term);
        // One item confirms that the first term typed triggers a search on its own.
        Backend.waitUntil(() -> list.getAdapter().getItemCount() == 1 && shows(list, term));
    }

    @Test
    public void contactTheSellerFromTheListingPage() throws Exception {
        String term = "mk" + UUID.randomUUID().toString().substring(0, 6);
        ParseUser seller = Backend.newUser("Sally Seller");
        ParseObject car = forSale(seller, term, 7000);
        ParseUser buyer = Backend.newUser("Bob Buyer");

        MarketPlaceVehicleWebActivity page = openListing(car);
        // A buyer sees the contact bar, so the owner's sold bar stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.layout_sold).getVisibility());

        Backend.press(page.findViewById(R.id.contact_seller));
        // Idling adds the contact dialog fragment before it is looked up.
        ShadowLooper.idleMainLooper();
        PrivateContactSellerDialog dialog = find(page.getSupportFragmentManager(), PrivateContactSellerDialog.class);
        ((EditText) dialog.getView().findViewById(R.id.message)).setText("");
        Backend.press(dialog.getView().findViewById(R.id.submit));
        assertEquals("Please fill all required fields", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.getView().findViewById(R.id.message)).setText("Still available?");
        Backend.press(dialog.getView().findViewById(R.id.submit));

        ParseQuery<ParseObject> sent = ParseQuery.getQuery("Message").whereEqualTo("vehicle", car).whereEqualTo("sender", buyer);
        Backend.waitUntil(() -> count(sent) == 1);
        ParseObject message = sent.getFirst();
        // The sent text is the buyer's first name, a fixed phrase with the car's make and model,
        // and then the typed message.
        assertEquals("Bob is interested in your Mazda MX-5 " + term + " Still available?", message.getString("message"));
        assertEquals(seller.getObjectId(), message.getParseUser("recipient").getObjectId());
    }

    @Test
    public void theOwnerRenewsTheListingAndMarksTheCarSold() throws Exception {
        ParseUser owner = Backend.newUser("Olive Owner");
        ParseObject car = forSale(owner, "sd" + UUID.randomUUID().toString().substring(0, 6), 6000);
        MarketPlaceVehicleWebActivity page = openListing(car);
        // The owner sees the owner's bar, so the contact bar is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.contact_seller_layout).getVisibility());

        // Taking the time before the press gives a lower bound on the renewal moment.
        long pressed = System.currentTimeMillis();
        Backend.press(page.findViewById(R.id.renew_listing));
        Backend.waitUntil(() -> "Your listing has been renewed".equals(ShadowToast.getTextOfLatestToast()));
        long expiry = car.fetch().getDate("listing_expiration").getTime();
        // The expiry must fall 30 days after some moment between the press and now; for example,
        // pressing at T gives an expiry between T+30d and now+30d.
        assertTrue(expiry >= pressed + TimeUnit.DAYS.toMillis(30) && expiry <= System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30));

        // Confirmed, the car is saved sold and its own page opens.
        Backend.press(page.findViewById(R.id.make_as_sold));
        // Marking a car sold asks for confirmation; pressing positive confirms it.
        Backend.press(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // The next activity is started only after the save, so the test polls for it.
        Backend.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(ViewVehicleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(car.getObjectId(), opened.getStringExtra("id"));
        car.fetch();
        // After confirmation, the car is sold and owned and is no longer for sale.
        assertTrue(car.getBoolean("sold") && car.getBoolean("owned") && !car.getBoolean("for_sale"));
    }

    @Test
    public void listingIsNotSoldWithoutPaymentAndAnUnusedOneIsApplied() throws Exception {
        ParseUser owner = Backend.newUser("Lister");
        ParseObject car = forSale(owner, "lst" + UUID.randomUUID().toString().substring(0, 6), 9000);
        // The screen reads its car from this static field, so it is set before the activity is
        // built.
        VehicleListingForSaleActivity.vehicle = new Vehicle(car);
        ActivityController<VehicleListingForSaleActivity> first = Robolectric.buildActivity(VehicleListingForSaleActivity.class).setup();
        FragmentActivity page = first.get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Backend.press(page.findViewById(R.id.premium_listing));
        // The purchase flow ends cancelled in this environment, and the test waits for that toast.
        Backend.waitUntil(() -> "Purchase cancelled".equals(ShadowToast.getTextOfLatestToast()));
        // A cancelled purchase must not create a Listing row for the owner.
        assertEquals(0, count(ParseQuery.getQuery("Listing").whereEqualTo("user", owner)));
        // The first screen is torn down before a second one is opened on the same static vehicle.
        first.pause().stop().destroy();

        // A listing bought earlier and not yet used is offered and, once picked, goes on the car.
        ParseObject bought = new ParseObject("Listing");
        bought.put("user", owner);
        bought.put("type", "premium");
        bought.put("product_id", "android.com.carmeets.meets.premium.listing");
        bought.save();
        VehicleListingForSaleActivity.vehicle = new Vehicle(car);
        page = Robolectric.buildActivity(VehicleListingForSaleActivity.class).setup().get();
        // Java lambdas can capture only effectively final locals, and page is reassigned, so a
        // final copy is used in the wait.
        FragmentActivity shown = page;
        Backend.waitUntil(() -> findOrNull(shown.getSupportFragmentManager(), ListingDialog.class) != null);
        RecyclerView listings = findOrNull(page.getSupportFragmentManager(), ListingDialog.class).getView().findViewById(R.id.recycler);
        Backend.waitUntil(() -> listings.getChildCount() == 1);
        Backend.press(listings.getChildAt(0));
        // Picking a listing closes the screen at once, before the backend save completes.
        assertTrue(page.isFinishing());
        // Polls by re-fetching the listing; a failed fetch counts as not yet linked.
        Backend.waitUntil(() -> {
            try {
                bought.fetch();
                return bought.getParseObject("vehicle") != null;
            } catch (Exception e) {
                return false;
            }
        });
        // Compared by id, because the fetched pointer is a different instance.
        assertEquals(car.getObjectId(), bought.getParseObject("vehicle").getObjectId());
        // The app then saves the car with it and lets the listing go; a vehicle form opened before that would take it on.
        Backend.waitUntil(() -> !VehicleListingForSaleActivity.listingLoaded);
    }

    @Test
    public void aGarageCarIsPutUpForSaleFromTheVehicleFormWithABoughtListing() throws Exception {
        ParseUser owner = Backend.newUser("Fran Form");
        ParseObject car = forSale(owner, "own" + UUID.randomUUID().toString().substring(0, 6), 8000);
        ParseObject bought = new ParseObject("Listing");
        bought.put("user", owner);
        bought.put("type", "featured");
        bought.put("product_id", "android.com.carmeets.meets.featured.listing");
        bought.save();
        // Loads the owner's garage; the wait confirms the single car has arrived.
        CarMeetsAPI.getInstance().refreshGarage(owner, null);
        Backend.waitUntil(() -> CarMeetsAPI.getInstance().getGarage().size() == 1);

        // The form's ownership sheet: For sale opens the listing screen and, two seconds on, the garage to pick from.
        EditVehicleActivity edit = Robolectric.buildActivity(EditVehicleActivity.class).setup().get();
        // Binds the generated view binding to the activity's content view, so the form's views can
        // be reached by field.
        ActivityEditVehicleMainBinding form = ActivityEditVehicleMainBinding.bind(GarageTest.content(edit));
        Backend.press(form.addImage.next);
        Backend.press(form.editVehicle.ownershipStatus);
        ShadowLooper.idleMainLooper();
        DialogFragment ownership = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("SelectOwnershipDialog");
        Backend.press(ownership.getView().findViewById(R.id.for_sale));
        // Choosing For sale starts the listing screen, which Robolectric records instead of
        // launching.
        assertEquals(VehicleListingForSaleActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        // Advances the clock past the two-second delay, after which the garage dialog is shown.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        RecyclerView garage = ShadowDialog.getLatestDialog().findViewById(R.id.garage);
        Backend.waitUntil(() -> garage.getChildCount() == 1);
        Backend.press(garage.getChildAt(0).findViewById(R.id.touch));

        // The listing bought earlier is offered and, once picked, goes on that car.
        Backend.waitUntil(() -> findOrNull(edit.getSupportFragmentManager(), ListingDialog.class) != null);
        RecyclerView listings = find(edit.getSupportFragmentManager(), ListingDialog.class).getView().findViewById(R.id.recycler);
        Backend.waitUntil(() -> listings.getChildCount() == 1);
        Backend.press(listings.getChildAt(0));
        Backend.waitUntil(() -> {
            try {
                // Until the listing is linked, getParseObject returns null and the chained call
                // throws; the catch turns that into a retry.
                return car.getObjectId().equals(bought.fetch().getParseObject("vehicle").getObjectId());
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void theContactSheetOutlivesARotation() throws Exception {
        String term = "mk" + UUID.randomUUID().toString().substring(0, 6);
        ParseObject car = forSale(Backend.newUser("Rita Seller"), term, 6000);
        ParseUser buyer = Backend.newUser("Tom Turner");
        // Built like openListing, but the controller is kept so the activity can be recreated.
        ActivityController<MarketPlaceVehicleWebActivity> page = Robolectric.buildActivity(MarketPlaceVehicleWebActivity.class,
                new Intent().putExtra(MarketPlaceVehicleWebActivity.URL, CarMeetsApp.CARMODDA_URL + "marketplace/" + car.getObjectId())
                        .putExtra(MarketPlaceVehicleWebActivity.ID, car.getObjectId())).setup();
        Backend.waitUntil(() -> page.get().findViewById(R.id.contact_seller_layout).getVisibility() == View.VISIBLE);
        Backend.press(page.get().findViewById(R.id.contact_seller));
        ShadowLooper.idleMainLooper();
        ((EditText) find(page.get().getSupportFragmentManager(), PrivateContactSellerDialog.class).getView().findViewById(R.id.message)).setText("Any rust?");
        // recreate replaces the activity, so any views or fragments found before this call belong
        // to the old instance.
        page.recreate();   // as on rotation: the open sheet is restored by the framework
        ShadowLooper.idleMainLooper();
        // The dialog is looked up again in the recreated activity's fragment manager.
        Backend.press(find(page.get().getSupportFragmentManager(), PrivateContactSellerDialog.class).getView().findViewById(R.id.submit));
        ParseQuery<ParseObject> sent = ParseQuery.getQuery("Message").whereEqualTo("vehicle", car).whereEqualTo("sender", buyer);
        Backend.waitUntil(() -> count(sent) == 1);
        // The sent text includes the words typed before recreation, so the restored sheet kept
        // them.
        assertEquals("Tom is interested in your Mazda MX-5 " + term + " Any rust?", sent.getFirst().getString("message"));
    }

    @Test
    public void leavingRightAfterTappingTheNitroPanelKeepsTheAppUp() throws Exception {
        Backend.newUser("Quick Leaver");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        Backend.press(mainController.get().findViewById(R.id.tab_discover));
        Backend.press(mainController.get().findViewById(R.id.nitro_sales_layout));
        // the main screen is closed before the membership screen's half-second delay has passed
        mainController.pause().stop().destroy();
        // Cleared so the @After method does not tear down the already destroyed activity again.
        mainController = null;
        // Runs the delayed work after the screen is gone; the test passes if nothing throws.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /**
     * Synchronously saves a for-sale car owned by the given user, with the term in its model so
     * tests can search for it.
     */
    static ParseObject forSale(ParseUser owner, String term, int price) throws Exception {
        ParseObject car = new ParseObject("Vehicles");
        car.put("owner", owner);
        car.put("make", "Mazda");
        car.put("model", "MX-5 " + term);
        car.put("year", 2015);
        // The title status and the description a car for sale needs, as the app's vehicle form stores them.
        car.put("title", "Clean");
        car.put("description", "One owner");
        car.put("price", price);
        car.put("for_sale", true);
        // A small image file, so the listing has an image with a URL.
        car.put("image", new ParseFile("car.png", new byte[]{1, 2, 3}));
        car.save();
        return car;
    }

    /**
     * Returns -1 when the query fails, so waits comparing it to a count keep polling.
     */
    static int count(ParseQuery<ParseObject> query) {
        try {
            return query.count();
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void searchingAfterTheSessionEndedElsewhereKeepsTheMarketOpen() throws Exception {
        Backend.newUser("Ended Session");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        Backend.press(main.findViewById(R.id.tab_discover));
        // signed out on another phone: the backend no longer takes this phone's session, so the
        // recent searches that a typed term brings up fail to load
        java.net.HttpURLConnection logout = (java.net.HttpURLConnection) new java.net.URL(main.getString(R.string.parse_server_url) + "logout").openConnection();
        logout.setRequestMethod("POST");
        logout.setRequestProperty("X-Parse-Application-Id", main.getString(R.string.parse_app_id));
        logout.setRequestProperty("X-Parse-Session-Token", ParseUser.getCurrentUser().getSessionToken());
        assertEquals(200, logout.getResponseCode());
        type(main.findViewById(R.id.search_market_edit), "miata");
        // A fixed three-second wait gives the failing recent-search load time to finish.
        long end = System.currentTimeMillis() + 3000;
        Backend.waitUntil(() -> System.currentTimeMillis() > end);
        RecyclerView recent = main.findViewById(R.id.recent_search);
        // An empty recent-search list, with the activity still running, shows that the failure was
        // absorbed.
        assertEquals(0, recent.getAdapter().getItemCount());
    }

    /** Draws the screen as time passes: a drawer slides open a step on each frame it is drawn. */
    static void drawFrames(android.app.Activity activity) {
        // Drawing the decor view runs each view's draw pass, including the drawer's.
        View root = activity.getWindow().getDecorView();
        // A one-pixel bitmap is enough to draw on, because only the draw pass matters, not the
        // pixels.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        // Twenty steps of 50 ms move the looper clock by one second in total, drawing after each
        // step.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }

    /** Types into a search box and lets its half-second pause pass. */
    static void type(EditText box, String text) throws InterruptedException {
        box.setText(text);
        // The half-second pause is covered twice: by a real sleep on the wall clock and by idling
        // the main looper's clock.
        Thread.sleep(550);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /**
     * Depth-first search for a TextView whose text contains the string; for example, "$12,500"
     * matches a view reading "Price $12,500".
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The fragment of that class anywhere under the manager, its children included. */
    static <T> T find(FragmentManager manager, Class<T> type) {
        T found = findOrNull(manager, type);
        if (found == null) throw new AssertionError("no " + type.getSimpleName());
        return found;
    }

    /**
     * Searches depth-first, returning the first fragment of the type at each level before
     * descending. Only added fragments are searched, because a child fragment manager is not
     * available from a fragment that is not attached.
     */
    static <T> T findOrNull(FragmentManager manager, Class<T> type) {
        List<Fragment> fragments = manager.getFragments();
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            T inner = fragment.isAdded() ? findOrNull(fragment.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** Opens a listing's page as the market list does, once its contact bar (or, for its owner, the owner's bar) shows. */
    static MarketPlaceVehicleWebActivity openListing(ParseObject car) {
        // The page URL is the marketplace path followed by the car's id, and the id is also passed
        // on its own.
        Intent intent = new Intent().putExtra(MarketPlaceVehicleWebActivity.URL, CarMeetsApp.CARMODDA_URL + "marketplace/" + car.getObjectId())
                .putExtra(MarketPlaceVehicleWebActivity.ID, car.getObjectId());
        MarketPlaceVehicleWebActivity page = Robolectric.buildActivity(MarketPlaceVehicleWebActivity.class, intent).setup().get();
        View contactLayout = page.findViewById(R.id.contact_seller_layout);
        View ownerLayout = page.findViewById(R.id.layout_sold);
        // The owner sees the sold bar and everyone else sees the contact bar, so either one
        // appearing means the page has loaded.
        Backend.waitUntil(() -> contactLayout.getVisibility() == View.VISIBLE || ownerLayout.getVisibility() == View.VISIBLE);
        return page;
    }
}
