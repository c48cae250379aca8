/*
 * Robolectric tests for the tire shop, run against the Parse backend and a Shopify Storefront
 * store reached through the buy3 library. Tests seed car makes, models, garage vehicles and
 * TiresAddict size rows, then open each screen from the intent the previous one started, with open
 * checking the target class first. List contents are read by binding a fresh view holder for each
 * position. The menu helpers drive the scrolling pickers: pick scrolls the wanted value onto the
 * selection line and presses Done. TireFilter, the CarMeetsAPI garage and ShopifyCart are
 * singletons shared across tests, so tests reset or clear them where later tests depend on it.
 */
package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norbenor.carmeets.activity.ShopifyAccountActivity;
import com.norbenor.carmeets.activity.ShopifyCartActivity;
import com.norbenor.carmeets.activity.ShopifyLoginActivity;
import com.norbenor.carmeets.activity.ShopifyOrderActivity;
import com.norbenor.carmeets.activity.ShopifyTestActivity;
import com.norbenor.carmeets.activity.TireBrandActivity;
import com.norbenor.carmeets.activity.TireCarModelActivity;
import com.norbenor.carmeets.activity.TireCarModelListActivity;
import com.norbenor.carmeets.activity.TireDetailViewActivity;
import com.norbenor.carmeets.activity.TireListActivity;
import com.norbenor.carmeets.activity.TireMakeModelActivity;
import com.norbenor.carmeets.activity.TireSalesActivity;
import com.norbenor.carmeets.activity.WebActivity;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.fragment.tire.TiresCarModelFragment;
import com.norbenor.carmeets.util.shop.ShopifyCart;
import com.norbenor.carmeets.util.shop.ShopifyWorker;
import com.norbenor.carmeets.util.shop.TireFilter;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphError;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.Store;
import com.shopify.buy3.Storefront;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * Tire shop: tires for the garage's car models, filtered by size; the shop-all entries by
 * size, brand and vehicle; a shop customer signs up, logs in, buys tires and sees the order.
 */
@RunWith(RobolectricTestRunner.class)
public class TireShopTest {

    /**
     * TireFilter is one instance for the whole process, so a filter or size map left by an earlier
     * test would narrow the lists here.
     */
    @Before
    public void clearSearch() {
        TireFilter.getInstance().clearFilter();
        TireFilter.getInstance().clearDimensionMap();
    }

    /** A signed-in user whose garage holds cars of new models, each with the given tire sizes. */
    static List<ParseObject> userWithCars(int cars, String factory, String replace) throws Exception {
        ParseUser user = Backend.newUser("Tina Tread");
        // The random suffix keeps make and model names unique per run, so the later name lookups
        // match only this run's rows.
        String tag = UUID.randomUUID().toString().substring(0, 6);
        ParseObject make = new ParseObject("Car2DbMake");
        make.put("name", "Mazda " + tag);
        make.put("Tier", "1");
        make.save();
        ParseFile photo = new ParseFile("car.png", new byte[] {1, 2, 3});
        photo.save();
        List<ParseObject> models = new ArrayList<>();
        for (int i = 0; i < cars; i++) {
            ParseObject model = new ParseObject("Car2DbModel");
            model.put("name", "MX-" + i + " " + tag);
            model.put("make_name", make.getString("name"));
            model.put("car2dbMake", make);
            model.save();
            models.add(model);
            ParseObject vehicle = new ParseObject("Vehicles");
            vehicle.put("owner", user);
            vehicle.put("car2dbModel", model);
            vehicle.put("image", photo);
            vehicle.save();
            // Each model gets one TiresAddict row listing its factory and replacement sizes; the
            // first test passes two sizes joined by "|" in one entry and expects tires of both
            // sizes.
            ParseObject tires = new ParseObject("TiresAddict");
            tires.put("car2dbMake", make);
            tires.put("car2dbModel", model);
            tires.put("name", model.getString("name"));
            tires.put("tires_factory", Arrays.asList(factory));
            tires.put("tires_replace", Arrays.asList(replace));
            tires.save();
        }
        // The garage as MainActivity loads it at the start.
        CarMeetsAPI.getInstance().clear();
        CarMeetsAPI.getInstance().refreshGarage(user, null);
        // refreshGarage fills the garage in the background, so the helper returns only once all of
        // the given number of cars are in.
        Backend.waitUntil(() -> CarMeetsAPI.getInstance().getGarage().size() == cars);
        return models;
    }

    /**
     * Checking the intent's target first makes a wrong next screen fail on a class-name mismatch,
     * instead of building the wrong activity.
     */
    static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Texts of the given view in each row of a list, bound as the list binds them. */
    @SuppressWarnings("unchecked")
    static List<String> rows(RecyclerView list, int id) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void tiresForCarModelListAndFilterBySize() throws Exception {
        // One car, with one factory size and two replacement sizes.
        userWithCars(1, "225/45R17", "245/40R18|255/35R19");
        TireSalesActivity sales = Robolectric.buildActivity(TireSalesActivity.class).setup().get();
        Fragment page = sales.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TiresCarModelFragment).findFirst().get();
        RecyclerView preview = page.getView().findViewById(R.id.list);
        Backend.waitUntil(() -> preview.getAdapter().getItemCount() == 2);

        Backend.press(page.getView().findViewById(R.id.view_all_tires));
        TireCarModelActivity all = open(shadowOf(sales).getNextStartedActivity(), TireCarModelActivity.class);
        RecyclerView list = all.findViewById(R.id.list);
        // The full list has to show more than the two items of the preview.
        Backend.waitUntil(() -> list.getAdapter().getItemCount() > 2);
        List<String> names = rows(list, R.id.name);
        assertTrue(names.contains("Michelin Pilot Sport 4S 225/45R17"));
        assertTrue(names.contains("Continental ExtremeContact DWS06 Plus 245/40R18"));
        assertTrue(names.contains("Pirelli P Zero 255/35R19"));
        // Sold out: not offered.
        assertFalse(names.contains("Michelin X-Ice Snow 225/45R17"));
        // Every offered tire must be one of the car's three sizes and nothing else.
        for (String name : names) {
            assertTrue(name, name.matches(".* (225/45R17|245/40R18|255/35R19)"));
        }

        // The drawer's size list: tick 225/45-17 and apply.
        RecyclerView sizes = all.findViewById(R.id.tire_size_list);
        // The size list shows replacement sizes first, then factory sizes, written as
        // width/ratio-diameter; for example, 225/45R17 becomes "225/45-17" at position 2.
        assertEquals(Arrays.asList("245/40-18", "255/35-19", "225/45-17"), rows(sizes, R.id.dimension).subList(0, 3));
        ((CheckBox) row(sizes, 2).findViewById(R.id.checkbox)).setChecked(true);
        // The filter button opens the drawer, and the frames are drawn before Apply is pressed.
        Backend.press(all.findViewById(R.id.filter));
        MarketplaceTest.drawFrames(all);
        Backend.press(all.findViewById(R.id.apply));
        // The wait needs both a non-empty list and fewer rows than before, so the old unfiltered
        // list still showing cannot satisfy it.
        Backend.waitUntil(() -> list.getAdapter().getItemCount() > 0 && rows(list, R.id.name).size() < names.size());
        for (String name : rows(list, R.id.name)) {
            assertTrue(name, name.endsWith(" 225/45R17"));
        }
    }

    @Test
    public void garageOfMoreThanSixModelsShowsSevenAndViewAll() throws Exception {
        // Eight models, one more than the pager shows.
        List<ParseObject> models = userWithCars(8, "225/45R17", "245/40R18");
        TireSalesActivity sales = Robolectric.buildActivity(TireSalesActivity.class).setup().get();
        assertEquals(7, ((ViewPager) sales.findViewById(R.id.vehicle_pager)).getAdapter().getCount());
        View viewAll = sales.findViewById(R.id.view_all_vehicle);
        assertEquals(View.VISIBLE, viewAll.getVisibility());
        Backend.press(viewAll);
        TireCarModelListActivity list = open(shadowOf(sales).getNextStartedActivity(), TireCarModelListActivity.class);
        RecyclerView carModels = list.findViewById(R.id.recycler);
        assertEquals(8, carModels.getAdapter().getItemCount());
        // The last model's view-all entry sits past the seven the pager shows, so it can only be
        // reached through this list.
        row(carModels, 7).findViewById(R.id.view_all_tires).performClick();
        Intent tiresOfModel = shadowOf(list).getNextStartedActivity();
        assertEquals(TireCarModelActivity.class.getName(), tiresOfModel.getComponent().getClassName());
        ActivityController<TireCarModelActivity> screen = Robolectric.buildActivity(TireCarModelActivity.class, tiresOfModel).setup();
        // The opened screen keeps the chosen model in its static car2DbModel field, which is
        // checked here.
        assertEquals(models.get(7).getObjectId(), TireCarModelActivity.car2DbModel.getId());

        // Turned sideways, the screen shows the model's tires in one list.
        screen.recreate();
        // After recreate there must be exactly one model fragment, not a restored one plus a new
        // one.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TiresCarModelFragment).count());
        RecyclerView tires = screen.get().findViewById(R.id.list);
        Backend.waitUntil(() -> tires.getAdapter().getItemCount() > 0);
    }

    @Test
    public void customerSignsUpBuysTiresAndSeesOrder() throws Exception {
        ParseUser user = Backend.newUser("Otto Order");
        // A random email makes the store see a new customer each run.
        String email = "otto." + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        TireSalesActivity sales = Robolectric.buildActivity(TireSalesActivity.class).setup().get();
        Backend.press(sales.findViewById(R.id.account));
        ShopifyAccountActivity account = open(shadowOf(sales).getNextStartedActivity(), ShopifyAccountActivity.class);
        TextView loginButton = account.findViewById(R.id.login);
        assertEquals("Login", loginButton.getText().toString());

        // Sign up: the login form's "create account" swaps in the sign-up form.
        Backend.press(loginButton);
        ShopifyLoginActivity signUp = open(shadowOf(account).getNextStartedActivity(), ShopifyLoginActivity.class);
        Backend.press(signUp.findViewById(R.id.create_account));
        // Lets the form swap run before the sign-up fields are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) signUp.findViewById(R.id.first_name)).setText("Otto");
        ((EditText) signUp.findViewById(R.id.last_name)).setText("Order");
        ((EditText) signUp.findViewById(R.id.email)).setText(email);
        ((EditText) signUp.findViewById(R.id.password)).setText("secret123");
        ((EditText) signUp.findViewById(R.id.confirm_password)).setText("secret123");
        Backend.press(signUp.findViewById(R.id.confirm));
        Backend.waitUntil(signUp::isFinishing);
        assertEquals("SignUp successfully", ShadowToast.getTextOfLatestToast());

        // Log in with the new account: the app keeps its token and links a ShopAccount to the user.
        Backend.press(loginButton);
        ShopifyLoginActivity login = open(shadowOf(account).getNextStartedActivity(), ShopifyLoginActivity.class);
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText("secret123");
        Backend.press(login.findViewById(R.id.confirm));
        // Login is done only when both the app-wide shopAccount is set and the account screen's
        // button has turned to Logout.
        Backend.waitUntil(() -> CarMeetsApp.shopAccount != null && "Logout".contentEquals(loginButton.getText()));
        ParseObject shopAccount = ParseQuery.getQuery("ShopAccount").whereEqualTo("user", user).getFirst();
        assertEquals(email, shopAccount.getString("email"));

        // A tire from the search list into the cart, two of them.
        Backend.press(sales.findViewById(R.id.searchBar));
        TireListActivity search = open(shadowOf(sales).getNextStartedActivity(), TireListActivity.class);
        RecyclerView tires = search.findViewById(R.id.tire_list);
        Backend.waitUntil(() -> tires.getAdapter().getItemCount() > 0);
        // The first search result is the tire whose price and totals are checked below.
        assertEquals("Michelin Pilot Sport 4S 225/45R17", rows(tires, R.id.name).get(0));
        row(tires, 0).performClick();
        TireDetailViewActivity detail = open(shadowOf(search).getNextStartedActivity(), TireDetailViewActivity.class);
        TextView price = detail.findViewById(R.id.price);
        Backend.waitUntil(() -> price.getText().length() > 0);
        assertEquals("USD219.99", price.getText().toString());
        // Plus raises the quantity from 1 to 2 before the tire is added.
        Backend.press(detail.findViewById(R.id.plus));
        Backend.press(detail.findViewById(R.id.add_to_cart));
        assertEquals("2", ((TextView) detail.findViewById(R.id.counter)).getText().toString());

        // Check out; paying on the checkout page places the order, which the cart saves.
        Backend.press(detail.findViewById(R.id.cart_icon));
        ShopifyCartActivity cart = open(shadowOf(detail).getNextStartedActivity(), ShopifyCartActivity.class);
        RecyclerView lines = cart.findViewById(R.id.cart_list);
        Backend.waitUntil(() -> lines.getAdapter().getItemCount() == 1);
        // 2 × 219.99 = 439.98, shown as the currency code followed by the amount.
        assertEquals("USD439.98", ((TextView) cart.findViewById(R.id.price)).getText().toString());
        Backend.press(cart.findViewById(R.id.checkout));
        Application app = RuntimeEnvironment.getApplication();
        // Checkout starts the web page through the application context and not at once, so the
        // test waits for the intent.
        Backend.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // Pays at the checkout URL the page was given, which places the order.
        assertNotNull(Store.pay(page.getStringExtra("url"), null));
        // Once the order is placed the cart empties, and the order is saved to the backend
        // afterwards.
        Backend.waitUntil(() -> ShopifyCart.getInstance().getTotalCount() == 0);
        Backend.waitUntil(() -> countOrders(user) == 1);

        // The account's orders: the customer's name and email and the order with its total.
        Backend.press(account.findViewById(R.id.orders_returns));
        ShopifyOrderActivity orders = open(shadowOf(account).getNextStartedActivity(), ShopifyOrderActivity.class);
        assertEquals("Otto Order", ((TextView) orders.findViewById(R.id.name)).getText().toString());
        assertEquals(email, ((TextView) orders.findViewById(R.id.email)).getText().toString());
        RecyclerView orderList = orders.findViewById(R.id.order_list);
        Backend.waitUntil(() -> orderList.getAdapter().getItemCount() == 1);
        // 2 x 219.99 plus 7.25% tax
        assertEquals("USD471.88", rows(orderList, R.id.price).get(0));
    }

    @Test
    public void tiresAddedToTheCartAreSavedWhenTheScreenIsLeftAtOnce() throws Exception {
        ParseUser user = Backend.newUser("Carla Cart");
        TireSalesActivity sales = Robolectric.buildActivity(TireSalesActivity.class).setup().get();
        Backend.press(sales.findViewById(R.id.searchBar));
        TireListActivity search = open(shadowOf(sales).getNextStartedActivity(), TireListActivity.class);
        RecyclerView tires = search.findViewById(R.id.tire_list);
        Backend.waitUntil(() -> tires.getAdapter().getItemCount() > 0);
        row(tires, 0).performClick();
        ActivityController<TireDetailViewActivity> detail = Robolectric.buildActivity(TireDetailViewActivity.class, shadowOf(search).getNextStartedActivity()).setup();
        TextView price = detail.get().findViewById(R.id.price);
        Backend.waitUntil(() -> price.getText().length() > 0);
        Backend.press(detail.get().findViewById(R.id.add_to_cart));
        detail.pause();   // left before the cart's next timed save, 5 s after the screen resumed
        // The saved cart is looked up on the backend by user.
        ParseQuery<ParseObject> saved = ParseQuery.getQuery("ShopCart").whereEqualTo("user", user);
        Backend.waitUntil(() -> {
            try {
                return saved.count() == 1;
            } catch (ParseException e) {
                return false;
            }
        });
        // One press of add-to-cart stores a quantity of 1.
        assertTrue(saved.getFirst().getJSONArray("items").toString().contains("\"quantity\":1"));
        // ShopifyCart is a singleton, so it is emptied for the tests that follow.
        ShopifyCart.getInstance().clearCart();
    }

    @Test
    public void shopAllFindsTiresBySizeBrandAndVehicle() throws Exception {
        ParseObject model = userWithCars(1, "225/45R17", "225/40R18").get(0);
        // These three TireSizes rows are what the size sheet offers to pick from.
        for (int[] size : new int[][] {{205, 55, 16}, {225, 45, 17}, {245, 40, 18}}) {
            ParseObject row = new ParseObject("TireSizes");
            row.put("width", size[0]);
            row.put("aspect_ratio", size[1]);
            row.put("rim_diameter", size[2]);
            row.save();
        }
        ParseObject make = model.getParseObject("car2dbMake");
        TireSalesActivity sales = Robolectric.buildActivity(TireSalesActivity.class).setup().get();
        Fragment shopAll = sales.getSupportFragmentManager().findFragmentById(R.id.shop_all);

        // By size: width, then ratio, then diameter, each offered from the sizes on the backend
        // and picked on the menu's line (245 is neither the first width nor the one shown first).
        Backend.press(shopAll.getView().findViewById(R.id.size_layout));
        shadowOf(Looper.getMainLooper()).idle();
        // The size sheet is a child fragment found by the tag it was shown with.
        Fragment sizeDialog = shopAll.getChildFragmentManager().findFragmentByTag("");
        View sheet = sizeDialog.getView();
        Backend.press(sheet.findViewById(R.id.ratio));
        // Ratios depend on the chosen width, so asking for ratios first is refused with a toast.
        assertEquals("Please first select tire width", ShadowToast.getTextOfLatestToast());
        Backend.press(sheet.findViewById(R.id.width));
        pick(sizeDialog, "setTireWidth", "245");
        Backend.press(sheet.findViewById(R.id.ratio));
        pick(sizeDialog, "setTireRatio", "40");
        Backend.press(sheet.findViewById(R.id.diameter));
        // With 245 and 40 picked, the sizes on offer leave only diameter 18.
        assertEquals(Arrays.asList("18"), menu(sizeDialog, "setTireDiameter"));
        pick(sizeDialog, "setTireDiameter", "18");
        Backend.press(sheet.findViewById(R.id.apply));
        Intent sizeList = shadowOf(sales).getNextStartedActivity();
        ActivityController<TireListActivity> bySizeScreen = Robolectric.buildActivity(TireListActivity.class, sizeList).setup();
        TireListActivity bySize = bySizeScreen.get();
        RecyclerView sized = bySize.findViewById(R.id.tire_list);
        Backend.waitUntil(() -> sized.getAdapter().getItemCount() > 0);
        for (String name : rows(sized, R.id.name)) {
            assertTrue(name, name.endsWith(" 245/40R18"));
        }
        bySizeScreen.pause().stop().destroy(); // the user goes back: the list screen drops its filter

        // By brand: the brand collections named in the config.
        Backend.press(shopAll.getView().findViewById(R.id.brand_layout));
        // Shop-all entries open their screen after a short delay, and 200 ms covers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TireBrandActivity brands = open(shadowOf(sales).getNextStartedActivity(), TireBrandActivity.class);
        RecyclerView brandList = brands.findViewById(R.id.list);
        Backend.waitUntil(() -> brandList.getAdapter().getItemCount() > 0);
        // Only the brand collections named in the config are listed.
        assertEquals(Arrays.asList("Michelin", "Pirelli"), rows(brandList, R.id.title));
        // A brand opens the tires of that brand.
        View pirelli = QrStickersTest.withText(brandList, "Pirelli");
        while (!pirelli.hasOnClickListeners()) pirelli = (View) pirelli.getParent();
        Backend.press(pirelli);
        TireListActivity byBrand = open(shadowOf(brands).getNextStartedActivity(), TireListActivity.class);
        RecyclerView branded = byBrand.findViewById(R.id.tire_list);
        Backend.waitUntil(() -> branded.getAdapter().getItemCount() > 0);
        for (String name : rows(branded, R.id.name)) {
            assertTrue(name, name.startsWith("Pirelli "));
        }

        // By vehicle: the make, then its model, opens that model's tires.
        Backend.press(shopAll.getView().findViewById(R.id.vehicle_layout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TireMakeModelActivity vehicles = open(shadowOf(sales).getNextStartedActivity(), TireMakeModelActivity.class);
        RecyclerView makes = vehicles.findViewById(R.id.fast_scroller_recycler);
        // The make list is long and loads in the background, so the test waits for this run's
        // uniquely named make.
        Backend.waitUntil(() -> rows(makes, R.id.make_name).contains(make.getString("name")));
        row(makes, rows(makes, R.id.make_name).indexOf(make.getString("name"))).performClick();
        RecyclerView models = vehicles.findViewById(R.id.recyclerView);
        Backend.waitUntil(() -> models.getAdapter().getItemCount() == 1);
        row(models, 0).performClick();
        open(shadowOf(vehicles).getNextStartedActivity(), TireCarModelActivity.class);
        // The model picked through make and model reaches the tire screen's static car2DbModel.
        assertEquals(model.getObjectId(), TireCarModelActivity.car2DbModel.getId());

        // The manual check screen opens and runs its collection query.
        Backend.press(Robolectric.buildActivity(ShopifyTestActivity.class).setup().get().findViewById(R.id.test));
    }

    @Test
    public void shopAccountFormsRefuseWrongInput() throws Exception {
        Backend.newUser("Wanda Wrong");
        String email = "wanda." + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        ShopifyLoginActivity signUp = Robolectric.buildActivity(ShopifyLoginActivity.class).setup().get();
        Backend.press(signUp.findViewById(R.id.create_account));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) signUp.findViewById(R.id.email)).setText(email);
        ((EditText) signUp.findViewById(R.id.password)).setText("secret123");
        ((EditText) signUp.findViewById(R.id.confirm_password)).setText("secret124");
        Backend.press(signUp.findViewById(R.id.confirm));
        // A confirmation that differs from the password is refused and the form stays open.
        assertEquals("Please check your information", ShadowToast.getTextOfLatestToast());
        assertFalse(signUp.isFinishing());
        ((EditText) signUp.findViewById(R.id.confirm_password)).setText("secret123");
        Backend.press(signUp.findViewById(R.id.confirm));
        // With matching passwords the same form goes through.
        Backend.waitUntil(signUp::isFinishing);

        // A wrong password keeps no token.
        ShopifyLoginActivity login = Robolectric.buildActivity(ShopifyLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText("secret999");
        Backend.press(login.findViewById(R.id.confirm));
        Backend.waitUntil(() -> "Login failed".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login must leave the app's customer token unset.
        assertEquals(null, CarMeetsApp.getInstance().getShopifyCustomerAccessToken());
    }

    @Test
    public void aFailedShopLoginKeepsTheFormOpenForAnotherTry() throws Exception {
        Backend.newUser("Tina Retry");
        ShopifyLoginActivity login = Robolectric.buildActivity(ShopifyLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("nobody." + UUID.randomUUID().toString().substring(0, 8) + "@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("secret123");
        Backend.press(login.findViewById(R.id.confirm));
        Backend.waitUntil(() -> "Login failed".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login must not close the form.
        assertFalse(login.isFinishing());
    }

    @Test
    public void aShopPasswordWithCapitalsWorksOnTheWebsiteAndInTheApp() throws Exception {
        Backend.newUser("Cora Capital");
        // An account made on the shop's website, which keeps the password as typed, logs in here.
        String web = "cora." + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        // The account is created directly through ShopifyWorker with a mixed-case password, as the
        // website would create it.
        assertTrue(shopAnswer(call -> ShopifyWorker.createCustomerAccount(web, "Secret123", "Cora", "Capital", call)).errors().isEmpty());
        ShopifyLoginActivity login = Robolectric.buildActivity(ShopifyLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(web);
        ((EditText) login.findViewById(R.id.password)).setText("Secret123");
        Backend.press(login.findViewById(R.id.confirm));
        Backend.waitUntil(login::isFinishing);
        assertEquals("Login successfully", ShadowToast.getTextOfLatestToast());

        // An account signed up here logs in on the website with the password as typed.
        String app = "cora." + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        ShopifyLoginActivity signUp = Robolectric.buildActivity(ShopifyLoginActivity.class).setup().get();
        Backend.press(signUp.findViewById(R.id.create_account));
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) signUp.findViewById(R.id.email)).setText(app);
        ((EditText) signUp.findViewById(R.id.password)).setText("Secret456");
        ((EditText) signUp.findViewById(R.id.confirm_password)).setText("Secret456");
        Backend.press(signUp.findViewById(R.id.confirm));
        Backend.waitUntil(signUp::isFinishing);
        // Logging in with the typed password must yield a customer access token.
        assertNotNull(shopAnswer(call -> ShopifyWorker.login(app, "Secret456", call)).data().getCustomerAccessTokenCreate().getCustomerAccessToken());
    }

    /** The shop's answer to a call made as its website makes it. */
    private static GraphResponse<Storefront.Mutation> shopAnswer(Consumer<GraphCall.Callback<Storefront.Mutation>> call) {
        // The callback may run on another thread, so the answer is handed over through an
        // AtomicReference.
        AtomicReference<GraphResponse<Storefront.Mutation>> answer = new AtomicReference<>();
        call.accept(new GraphCall.Callback<Storefront.Mutation>() {
            @Override
            public void onResponse(GraphResponse<Storefront.Mutation> response) {
                answer.set(response);
            }

            @Override
            public void onFailure(GraphError error) {
            }
        });
        Backend.waitUntil(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void leavingTheTireShopRightAfterTappingAnEntryKeepsTheAppUp() throws Exception {
        Backend.newUser("Lee Leaver");
        ActivityController<TireSalesActivity> sales = Robolectric.buildActivity(TireSalesActivity.class).setup();
        Fragment shopAll = sales.get().getSupportFragmentManager().findFragmentById(R.id.shop_all);
        Backend.press(shopAll.getView().findViewById(R.id.vehicle_layout));
        // the shop is closed before the entry's screen opens, a fifth of a second after the tap
        sales.pause().stop().destroy();
        // Running 300 ms of the main looper lets the delayed start run after the shop was
        // destroyed; the test passes if nothing throws.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    @Test
    public void aTireTypeMenuOpenDuringARotationStillPicksTheType() throws Exception {
        Backend.newUser("Rita Rotate");
        ActivityController<TireSalesActivity> sales = Robolectric.buildActivity(TireSalesActivity.class).setup();
        Backend.press(sales.get().getSupportFragmentManager().findFragmentById(R.id.shop_all).getView().findViewById(R.id.type_layout));
        // The entries are recorded before recreate so they can be compared with the rebuilt menu.
        List<String> types = menu(sales.get().getSupportFragmentManager().findFragmentById(R.id.shop_all), "setTireType");
        sales.recreate();   // as on rotation: the open menu is rebuilt by the framework
        Fragment shopAll = sales.get().getSupportFragmentManager().findFragmentById(R.id.shop_all);
        assertEquals(types, menu(shopAll, "setTireType"));
        // The rebuilt menu's pick must still reach the shop-all fragment and start the list.
        pick(shopAll, "setTireType", "Winter");
        assertEquals(TireListActivity.class.getName(), shadowOf(sales.get()).getNextStartedActivity().getComponent().getClassName());
        // The picked type is stored in the shared TireFilter singleton.
        assertEquals("Winter", TireFilter.getInstance().getType());
    }

    /** The entries a menu offers, once it opens. */
    static List<String> menu(Fragment host, String tag) {
        // The menu is a child fragment that attaches and inflates after the tap, so the wait needs
        // both the fragment and its view.
        Backend.waitUntil(() -> host.getChildFragmentManager().findFragmentByTag(tag) != null
                && host.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return rows(host.getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.recycler), R.id.menu_item);
    }

    /** Swipes a menu's list to its top, then down row by row until the value is on its line, and presses Done. */
    static void pick(Fragment host, String tag, String value) {
        int position = menu(host, tag).indexOf(value);
        // A value the menu does not offer fails here, with the value as the message.
        assertTrue(value, position >= 0);
        View menu = host.getChildFragmentManager().findFragmentByTag(tag).getView();
        RecyclerView list = menu.findViewById(R.id.recycler);
        Backend.waitUntil(() -> list.getChildCount() > 0);
        // Scrolling back by the full scroll range always lands on the top, whatever the earlier
        // position was.
        list.scrollBy(0, -list.computeVerticalScrollRange());
        // Every row is taken to have the height of the first, so position 3 with 40-px rows
        // scrolls 120 px and puts that row on the selection line.
        list.scrollBy(0, position * list.getChildAt(0).getHeight());
        Backend.press(menu.findViewById(R.id.done));
        // Idling lets Done's dismissal and its result reach the host.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts the user's saved orders on the backend, and a query failure becomes an
     * AssertionError.
     */
    private static int countOrders(ParseUser user) {
        try {
            return ParseQuery.getQuery("ShopOrder").whereEqualTo("user", user).count();
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
    }
}
