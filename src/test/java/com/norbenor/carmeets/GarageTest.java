/*
 * Exercises the garage screens in Robolectric against the Parse server: picking a vehicle from the
 * make and model catalogue or entering it by hand, saving photos, mods, liked vehicles, vehicle
 * discovery, and what a car's page does when it is left early or its save fails. Static helpers
 * make catalogue rows and owned cars on the backend, find views by their text, and tap list rows
 * with real touch events. Flows that span screens are followed by building each next activity from
 * the intent the previous one started. Most tests wait with Backend.waitUntil for server work, and
 * several then sleep a second and idle the main looper so late callbacks run before checking that
 * an unrelated car was left unchanged.
 */
package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.norbenor.carmeets.activity.AddCustomVehicleActivity;
import com.norbenor.carmeets.activity.EditModActivity;
import com.norbenor.carmeets.activity.EditVehicleActivity;
import com.norbenor.carmeets.activity.LikedVehiclesActivity;
import com.norbenor.carmeets.activity.MainActivity;
import com.norbenor.carmeets.activity.SearchActivity;
import com.norbenor.carmeets.activity.SelectMakeAndModelActivity;
import com.norbenor.carmeets.activity.ViewAlbumActivity;
import com.norbenor.carmeets.activity.ViewMakeModelDetailActivity;
import com.norbenor.carmeets.activity.ViewVehicleActivity;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityAddCustomVehicleBinding;
import com.norbenor.carmeets.databinding.ActivityEditVehicleMainBinding;
import com.norbenor.carmeets.dialog.AlertVehicleDBDialog;
import com.norbenor.carmeets.dialog.ViewModDialog;
import com.norbenor.carmeets.dialog.ViewUpdateVehicleDialog;
import com.norbenor.carmeets.fragment.PeopleResultsFragment;
import com.norbenor.carmeets.fragment.VehiclesFragment;
import com.norbenor.carmeets.fragment.profile.NewProfilePageFragment;
import com.norbenor.carmeets.fragment.vehicle.VehicleDiscoverFragment;
import com.norbenor.carmeets.fragment.vehicle.ViewVehicleFragment;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Mod;
import com.norbenor.carmeets.util.Vehicle;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.UUID;

/**
 * Garage: adding a vehicle from the make/model database or by hand, its mods, liked
 * vehicles and vehicle discovery.
 */
@RunWith(RobolectricTestRunner.class)
public class GarageTest {

    /** A catalogue row found by name (and parent), made on the backend when missing. */
    static ParseObject row(String cls, String name, Object... keyValues) throws ParseException {
        // Looks up by name plus any extra key and value pairs, and a new object gets the same
        // pairs, so a second call with the same arguments returns the row already saved instead of
        // making another; an odd pair count makes keyValues[i + 1] run past the end.
        ParseQuery<ParseObject> query = ParseQuery.getQuery(cls).whereEqualTo("name", name);
        for (int i = 0; i < keyValues.length; i += 2) query.whereEqualTo((String) keyValues[i], keyValues[i + 1]);
        List<ParseObject> found = query.find();
        // With several matches, the first one the query returns is used.
        if (!found.isEmpty()) return found.get(0);
        ParseObject object = new ParseObject(cls);
        object.put("name", name);
        for (int i = 0; i < keyValues.length; i += 2) object.put((String) keyValues[i], keyValues[i + 1]);
        object.save();
        return object;
    }

    /** The Aardvark catalogue: make, model, one 2001-2003 generation with a serie and a trim. */
    static ParseObject[] catalogue() throws ParseException {
        // Each level is looked up with its parent as a filter, so each row links to the one before
        // it. The array order is make, model, generation, serie, trim, the indexes the tests use:
        // car[1] model, car[3] serie, car[4] trim, catalogue[0] make.
        ParseObject make = row("Car2DbMake", "Aardvark Motors", "Tier", "1");
        ParseObject model = row("Car2DbModel", "Roadster", "car2dbMake", make, "make_name", "Aardvark Motors");
        // The generation spans year_begin to year_end; a vehicle picked through it takes
        // year_begin as its year, as the save assertion shows.
        ParseObject gen = row("Car2DbGeneration", "Mk1", "car2dbModel", model, "year_begin", 2001, "year_end", 2003);
        ParseObject serie = row("Car2DbSerie", "Coupe", "car2dbModel", model, "car2dbGeneration", gen);
        ParseObject trim = row("Car2DbTrim", "2.0 GT", "car2dbModel", model, "car2dbSerie", serie);
        return new ParseObject[]{make, model, gen, serie, trim};
    }

    /** Clicks the clickable view that holds the text, once a list shows it. */
    static void clickText(View root, String text) {
        // Waits until the text appears under root, then looks it up again outside the lambda to
        // act on it.
        Backend.waitUntil(() -> QrStickersTest.withText(root, text) != null);
        // The matching view is often a label inside a row; parents are climbed to the nearest one
        // with a click listener, the view a finger press would reach.
        View view = QrStickersTest.withText(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        Backend.press(view);
        // Idling runs what the click posted, such as the next pager page filling in, before the
        // next lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View content(android.app.Activity activity) {
        // The first child of android.R.id.content is the root inflated by setContentView, the view
        // a binding's bind() expects.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Taps a list's row with a finger, at its middle, as the tile's gestures need. */
    static void tap(RecyclerView list, int position) {
        View tile = ClubsTest.item(list, position);
        // getLeft and getTop are relative to the parent, so the centre is in the list's
        // coordinates when the row is a direct child of the list.
        float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The looper is advanced past the double-tap timeout plus 50 ms, so a gesture detector
        // that holds a single tap until no second tap can follow delivers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
    }

    /** The list of the garage page on the main screen's profile tab, opened by its tab. */
    static RecyclerView garage(MainActivity main) {
        // The profile page fragment is found at any depth under the main screen's fragments.
        View profile = MarketplaceTest.find(main.getSupportFragmentManager(), NewProfilePageFragment.class).getView();
        // Pressing the view of tab 0 shows the garage page as a user's tap would.
        Backend.press(((TabLayout) profile.findViewById(R.id.tab_layout)).getTabAt(0).view);
        shadowOf(Looper.getMainLooper()).idle();
        // The garage page is found as the parent of its my_empty_message view, so the recycler
        // taken next belongs to that page and not to another page that uses the same id.
        View page = (View) profile.findViewById(R.id.profile_pager).findViewById(R.id.my_empty_message).getParent();
        return page.findViewById(R.id.recycler);
    }

    @Test
    public void addVehicleByMakeModelTrimAndSpecFromTheMainScreen() throws Exception {
        ParseUser me = Backend.newUser("Gary Garage");
        ParseObject[] car = catalogue();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The profile tab builds its pager asynchronously; the wait below needs both the pager and
        // its adapter.
        Backend.press(main.findViewById(R.id.tab_profile));
        Backend.waitUntil(() -> main.findViewById(R.id.profile_pager) != null
                && ((ViewPager) main.findViewById(R.id.profile_pager)).getAdapter() != null);
        // Two levels above the garage recycler hold the garage's empty-state message, whose press
        // starts EditVehicleActivity.
        Backend.press(((View) garage(main).getParent().getParent()).findViewById(R.id.my_empty_message));
        // The form is built from the intent the main screen started, as the system would launch
        // it.
        EditVehicleActivity edit = Robolectric.buildActivity(EditVehicleActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ActivityEditVehicleMainBinding form = ActivityEditVehicleMainBinding.bind(content(edit));
        Backend.waitUntil(() -> form.editVehicle.modsView.getVisibility() == View.VISIBLE); // placeholder saved

        // pickRoadsterGt walks make, model, generation with serie and trim; the picker finishes
        // once the trim is chosen.
        SelectMakeAndModelActivity select = pickRoadsterGt(edit, form);
        assertTrue(select.isFinishing());

        // Polls the server until exactly one of the user's vehicles points at the catalogue trim;
        // a failing query counts as not yet.
        Backend.waitUntil(() -> {
            try {
                return ParseQuery.getQuery("Vehicles").whereEqualTo("owner", me).whereEqualTo("car2dbTrim", car[4]).count() == 1;
            } catch (ParseException e) {
                return false;
            }
        });
        // The catalogue names are copied onto the vehicle as plain strings, and its serie is
        // linked by pointer.
        ParseObject saved = ParseQuery.getQuery("Vehicles").whereEqualTo("owner", me).getFirst();
        assertEquals("Aardvark Motors", saved.getString("make"));
        assertEquals("Roadster", saved.getString("model"));
        assertEquals("2.0 GT", saved.getString("trim"));
        // The year is the generation's year_begin.
        assertEquals(2001, saved.getInt("year"));
        assertEquals(car[3].getObjectId(), saved.getParseObject("car2dbSerie").getObjectId());
        // Picking the make and model saves the vehicle but leaves the edit form open for its other
        // fields.
        assertFalse("the form stays open", edit.isFinishing());

        // A second on, the picked vehicle is still there: with a gearbox and a photo it is saved.
        Thread.sleep(1000);
        // The real sleep lets background saves finish; idling a second of looper time then runs
        // their callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Backend.press(form.editVehicle.transmissionLayout);
        shadowOf(Looper.getMainLooper()).idle();
        // The gearbox choice opens as a dialog fragment tagged SelectTransmissionDialog.
        DialogFragment gearbox = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("SelectTransmissionDialog");
        Backend.press(gearbox.getView().findViewById(R.id.manual));
        Backend.press(form.editVehicle.photo);
        // The photo press starts a picker, which is answered with RESULT_OK and a photo URI.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(ClubsTest.photo()));
        // Each poll advances the looper 400 ms, so the upload's posted work moves on until the
        // progress view is hidden.
        Backend.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            return form.editVehicle.progress.getVisibility() == View.GONE;
        });
        Backend.press(form.editVehicle.save);
        Backend.waitUntil(edit::isFinishing);
        // The saved vehicle now has an image file on the server, and the next line checks that the
        // app's cached garage holds it.
        assertNotNull(ParseQuery.getQuery("Vehicles").get(saved.getObjectId()).getParseFile("image"));
        assertTrue(CarMeetsAPI.getInstance().getGarage().stream().anyMatch(v -> v.getId().equals(saved.getObjectId())));

        // The garage shows it; a tap on its tile opens its page.
        Backend.waitUntil(() -> garage(main).getAdapter().getItemCount() == 2);
        tap(garage(main), 0);
        // The tap starts the vehicle page with the car's id under ViewVehicleActivity.ID.
        assertEquals(saved.getObjectId(), shadowOf(main).getNextStartedActivity().getStringExtra(ViewVehicleActivity.ID));
    }

    @Test
    public void photosPickedWhenEditingAGarageCarAreSaved() throws Exception {
        ParseUser me = Backend.newUser("Mia Market");
        ParseFile photo = new ParseFile("car.jpg", PostingTest.jpeg());
        photo.save();
        // The car is saved with transmission, ownership and photo already set, so only the picked
        // listing photos are new on save.
        ParseObject car = new ParseObject("Vehicles");
        car.put("owner", me);
        car.put("make", "Mazda");
        car.put("model", "MX-5");
        car.put("year", 1999);
        car.put("transmission", Vehicle.TRANS_MANUAL);
        car.put("owned", true);
        car.put("image", photo);
        car.save();
        // The garage is loaded into CarMeetsAPI and awaited, so the app already has the car when
        // Edit opens it.
        CarMeetsAPI.getInstance().refreshGarage(me, null);
        Backend.waitUntil(() -> CarMeetsAPI.getInstance().getGarage().stream().anyMatch(v -> v.getId().equals(car.getObjectId())));

        // the car's Edit opens the form on it, where photos are picked for its listing
        CarMeetsApp.getInstance().editVehicle(car.getObjectId());
        // The intent is read from the application's shadow, as the app object started it.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EditVehicleActivity edit = Robolectric.buildActivity(EditVehicleActivity.class, open).setup().get();
        ActivityEditVehicleMainBinding form = ActivityEditVehicleMainBinding.bind(content(edit));
        // Delivers one photo as the multi-image picker's callback would.
        edit.onMultiImageSelected(List.of(ClubsTest.photo()), "picker");
        // next moves past the photo step before the save button is pressed.
        Backend.press(form.addImage.next);
        Backend.press(form.editVehicle.save);
        Backend.waitUntil(edit::isFinishing);
        List<String> images = ParseQuery.getQuery("Vehicles").get(car.getObjectId()).getList("market_images");
        assertNotNull(images);
        // One picked photo gives one entry in market_images.
        assertEquals(1, images.size());
    }

    @Test
    public void addVehicleByHandChecksTheForm() throws Exception {
        Backend.newUser("Hana Hand");
        EditVehicleActivity edit = Robolectric.buildActivity(EditVehicleActivity.class).setup().get();
        ActivityEditVehicleMainBinding form = ActivityEditVehicleMainBinding.bind(content(edit));
        // the make and model boxes suggest from the vehicle data file, the models of the make typed
        Backend.waitUntil(() -> form.editVehicle.make.getAdapter() != null);
        assertEquals("Acura", form.editVehicle.make.getAdapter().getItem(0));
        form.editVehicle.make.setText("Porsche");
        // Focusing the model box fills its suggestions with the models of the make typed above.
        form.editVehicle.model.requestFocus();
        assertEquals("911", form.editVehicle.model.getAdapter().getItem(0));

        // The custom vehicle screen is built on its own, not from the edit form's intent.
        AddCustomVehicleActivity custom = Robolectric.buildActivity(AddCustomVehicleActivity.class).setup().get();
        ActivityAddCustomVehicleBinding b = ActivityAddCustomVehicleBinding.bind(content(custom));
        b.make.setText("Kit");
        b.model.setText("Cobra");
        Backend.press(b.saveBtn);
        // Make and model alone are refused while trim and year are empty.
        assertEquals("Please complete the form", ShadowToast.getTextOfLatestToast());
        b.trim.setText("Replica");
        // A year that is not a number gets a different message than a missing field.
        b.productionYear.setText("19x5");
        Backend.press(b.saveBtn);
        assertEquals("Please check your input again", ShadowToast.getTextOfLatestToast());
        b.productionYear.setText("1965");
        Backend.press(b.saveBtn);
        assertTrue(custom.isFinishing());
        // The edit form, which did not start this screen and got no activity result, shows the
        // year and make with model on two lines, so the hand-over does not go through an activity
        // result.
        assertEquals("1965\nKit Cobra", form.editVehicle.makeModelStatus.getText().toString());

        // Without transmission, ownership and photo the vehicle is not saved.
        Backend.press(form.addImage.next);
        Backend.press(form.editVehicle.save);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Invalid or missing information"));
        // The save button stays clickable after the refusal, so the form can be fixed and saved
        // again.
        assertTrue(form.editVehicle.save.isClickable());
    }

    @Test
    public void modsAreAddedAndShownToTheOwner() throws Exception {
        ParseUser me = Backend.newUser("Mo Mods");
        ParseObject car = new ParseObject("Vehicles");
        car.put("owner", me);
        car.save();
        // EditModActivity reads its vehicle from this static field, so it is set before the
        // activity is built.
        EditModActivity.sVehicle = new Vehicle(car);
        EditModActivity editMod = Robolectric.buildActivity(EditModActivity.class).setup().get();
        View save = editMod.findViewById(R.id.save);
        Backend.press(save);
        // An empty form is refused with a toast and the screen stays open.
        assertEquals("Please enter the manufacturer and name", ShadowToast.getTextOfLatestToast());
        ((EditText) editMod.findViewById(R.id.manufacturer)).setText("Garrett");
        ((EditText) editMod.findViewById(R.id.name)).setText("GT35 turbo");
        ((EditText) editMod.findViewById(R.id.hp)).setText("120");
        Backend.press(save);
        // The mod reaches the server before the screen finishes.
        Backend.waitUntil(editMod::isFinishing);
        ParseObject stored = ParseQuery.getQuery("Mod").whereEqualTo("vehicle", car).getFirst();
        assertEquals("GT35 turbo", stored.getString("name"));
        // No type was entered; the mod is stored with type engine.
        assertEquals("engine", stored.getString("type"));

        ViewModDialog dialog = new ViewModDialog();
        dialog.setMod(new Mod(stored, new Vehicle(car)));
        // LikedVehiclesActivity serves only as a fragment host for the dialog; idling lets the
        // show transaction run.
        LikedVehiclesActivity host = Robolectric.buildActivity(LikedVehiclesActivity.class).setup().get();
        dialog.show(host.getSupportFragmentManager(), "mod");
        shadowOf(Looper.getMainLooper()).idle();
        View v = dialog.getView();
        // The name line joins manufacturer and name; the numbers line turns the hp of 120 into
        // "+120 HP".
        assertEquals("Garrett GT35 turbo", ((TextView) v.findViewById(R.id.name)).getText().toString());
        assertEquals("+120 HP", ((TextView) v.findViewById(R.id.numbers)).getText().toString());
        // Edit starts EditModActivity from the host.
        Backend.press(v.findViewById(R.id.edit));
        assertEquals(EditModActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void likedVehiclesListOnlyThoseWithPhotos() throws Exception {
        ParseUser me = Backend.newUser("Liz Likes");
        // Three bytes are enough to give the first car a stored file with a URL.
        ParseFile photo = new ParseFile("car.jpg", new byte[]{1, 2, 3});
        photo.save();
        ParseObject withPhoto = null;
        // The loop makes two liked cars, the first with the photo and the second with none;
        // withPhoto keeps the first.
        for (ParseFile image : new ParseFile[]{photo, null}) {
            ParseObject car = new ParseObject("Vehicles");
            if (image != null) withPhoto = car;
            car.put("owner", me);
            if (image != null) car.put("image", image);
            car.save();
            ParseObject like = new ParseObject("Like");
            like.put("user", me);
            like.put("vehicle", car);
            like.save();
        }
        // The liked screen reads its user and count from static fields, so they are set before it
        // is built; the heading shows sCount as given.
        LikedVehiclesActivity.sParseUser = me;
        LikedVehiclesActivity.sCount = 2;
        LikedVehiclesActivity liked = Robolectric.buildActivity(LikedVehiclesActivity.class).setup().get();
        assertEquals("Likes 2 vehicles", ((TextView) liked.findViewById(R.id.following_count)).getText().toString());
        RecyclerView list = liked.findViewById(R.id.vehicles);
        Backend.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // Of the two liked cars, only the one with a photo is listed.
        assertEquals(1, list.getAdapter().getItemCount());

        // A tap on its tile (a gesture on the tile's touch view) opens the vehicle's page, where
        // the photo opens the album.
        tap(list, 0);
        // The tile's tap starts the vehicle page for the car with the photo.
        Intent open = shadowOf(liked).getNextStartedActivity();
        assertEquals(withPhoto.getObjectId(), open.getStringExtra(ViewVehicleActivity.ID));
        ViewVehicleActivity page = Robolectric.buildActivity(ViewVehicleActivity.class, open).setup().get();
        // The page is ready once its main photo and a tab layout with at least one tab are
        // present.
        Backend.waitUntil(() -> page.findViewById(R.id.main_photo) != null && page.findViewById(R.id.tab_layout) != null
                && ((com.google.android.material.tabs.TabLayout) page.findViewById(R.id.tab_layout)).getTabCount() > 0);
        Backend.press(page.findViewById(R.id.main_photo));
        Intent album = shadowOf(page).getNextStartedActivity();
        assertEquals(ViewAlbumActivity.class.getName(), album.getComponent().getClassName());
        // The album opens on the car's photo URL.
        assertEquals(photo.getUrl(), album.getStringExtra("url"));
    }

    @Test
    public void vehicleDiscoveryScreensOpen() throws Exception {
        Backend.newUser("Dee Discover");
        ParseObject[] car = catalogue();
        LikedVehiclesActivity host = Robolectric.buildActivity(LikedVehiclesActivity.class).setup().get();
        VehiclesFragment vehicles = new VehiclesFragment();
        // VehiclesFragment is added into the liked screen's content only to host it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, vehicles).commitNow();
        Backend.press(vehicles.getView().findViewById(R.id.add_vehicle));
        assertEquals(EditVehicleActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // An unsaved vehicle with just a catalogue model is enough for the discover card.
        Vehicle vehicle = new Vehicle(new ParseObject("Vehicles"));
        vehicle.modelDb = new Car2DbModel(car[1]);
        VehicleDiscoverFragment discover = new VehicleDiscoverFragment(vehicle);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, discover).commitNow();
        TextView name = discover.getView().findViewById(R.id.name);
        // The card's name joins the catalogue model's make_name and name.
        assertEquals("Aardvark Motors Roadster", name.getText().toString());
        Backend.press(discover.getView().findViewById(R.id.layout));
        // A press on the card starts the make and model detail screen, which is handed the model
        // through a static field, checked as not null.
        assertEquals(ViewMakeModelDetailActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(ViewMakeModelDetailActivity.car2DbModel);
    }

    @Test
    public void aGarageVehicleOpensWithoutWaitingForTheServer() throws Exception {
        ParseUser me = Backend.newUser("Vic Viewer");
        ParseObject car = ownedCar(me, "Mazda", "MX-5", 1999);
        // The garage is loaded and awaited before the page opens, so the app already holds the
        // car.
        CarMeetsAPI.getInstance().refreshGarage(me, null);
        Backend.waitUntil(() -> CarMeetsAPI.getInstance().getGarage().stream().anyMatch(v -> v.getId().equals(car.getObjectId())));
        CarMeetsApp.getInstance().viewVehicle(car.getObjectId());
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building the page and waiting for its title run inside waitsForParse, which must return
        // false for ViewVehicleFragment.
        assertFalse("the vehicle's page waits for the server", NotificationsTest.waitsForParse(ViewVehicleFragment.class, () -> {
            ViewVehicleActivity page = Robolectric.buildActivity(ViewVehicleActivity.class, open).setup().get();
            Backend.waitUntil(() -> page.findViewById(R.id.name) != null
                    && "1999 Mazda MX-5".contentEquals(((TextView) page.findViewById(R.id.name)).getText()));
        }));
    }

    /** Opens the first car's page (a 1999 Mazda MX-5), leaves it in the back stack and returns the second car's edit form. */
    private static EditVehicleActivity hondaFormOverMazdaPage(ParseUser me, ParseObject[] cars) {
        // Both cars must be in the garage cache before either screen opens.
        CarMeetsAPI.getInstance().refreshGarage(me, null);
        Backend.waitUntil(() -> CarMeetsAPI.getInstance().getGarage().size() == 2);
        CarMeetsApp.getInstance().viewVehicle(cars[0].getObjectId());
        ActivityController<ViewVehicleActivity> page = Robolectric.buildActivity(ViewVehicleActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Waits until the first car's page shows its year, make and model.
        Backend.waitUntil(() -> page.get().findViewById(R.id.name) != null
                && "1999 Mazda MX-5".contentEquals(((TextView) page.get().findViewById(R.id.name)).getText()));
        // Pause and stop without destroy keep the page alive under the edit form, as an activity
        // in the back stack is.
        page.pause().stop();
        CarMeetsApp.getInstance().editVehicle(cars[1].getObjectId());
        // The second car's Edit is started through the app object and built from that intent.
        return Robolectric.buildActivity(EditVehicleActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void pickingAMakeForOneCarLeavesAnotherCarsOpenPageAlone() throws Exception {
        ParseUser me = Backend.newUser("Cora Cars");
        ParseObject[] catalogue = catalogue();
        ParseObject[] cars = {ownedCar(me, "Mazda", "MX-5", 1999), ownedCar(me, "Honda", "Civic", 2005)};
        // The Mazda's page is open, then left in the back stack for the Honda's edit form.
        EditVehicleActivity edit = hondaFormOverMazdaPage(me, cars);
        ActivityEditVehicleMainBinding form = ActivityEditVehicleMainBinding.bind(content(edit));
        // The catalogue trim is picked on the second car's form.
        pickRoadsterGt(edit, form);
        // Waits until the second car on the server points at a trim, then checks that it is the
        // catalogue trim.
        Backend.waitUntil(() -> {
            try {
                return ParseQuery.getQuery("Vehicles").get(cars[1].getObjectId()).getParseObject("car2dbTrim") != null;
            } catch (ParseException e) {
                return false;
            }
        });
        assertEquals(catalogue[4].getObjectId(), ParseQuery.getQuery("Vehicles").get(cars[1].getObjectId()).getParseObject("car2dbTrim").getObjectId());

        // After a second of real time and an idle looper, late saves have had their chance; the
        // first car must still hold its own year, make and model.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        ParseObject mazda = ParseQuery.getQuery("Vehicles").get(cars[0].getObjectId());
        assertEquals("1999 Mazda MX-5", mazda.getInt("year") + " " + mazda.getString("make") + " " + mazda.getString("model"));
    }

    @Test
    public void aCarSentToAFriendIsTheOnlyCarSent() throws Exception {
        // The search term is a fixed prefix plus six characters of a random UUID, so only this
        // run's friend, whose name starts with it, matches.
        String term = "zs" + UUID.randomUUID().toString().substring(0, 6);
        ParseUser friend = Backend.newUser(term + " Friend");
        ParseUser me = Backend.newUser("Sid Sender");
        ParseFile photo = new ParseFile("car.jpg", PostingTest.jpeg());
        photo.save();
        ParseObject[] cars = new ParseObject[2];
        // Two cars of the user with the same photo, differing only in model.
        for (int i = 0; i < 2; i++) {
            cars[i] = new ParseObject("Vehicles");
            cars[i].put("owner", me);
            cars[i].put("make", "Mazda");
            cars[i].put("model", i == 0 ? "MX-5" : "RX-7");
            cars[i].put("year", 1999);
            cars[i].put("image", photo);
            cars[i].save();
        }

        // The MX-5's page stays in the back stack while the RX-7's page sends the RX-7 to a friend.
        ViewVehicleActivity[] pages = new ViewVehicleActivity[2];
        // Each page is built from the intent viewVehicle started and awaited until its title names
        // that car; the first page stays open behind the second.
        for (int i = 0; i < 2; i++) {
            CarMeetsApp.getInstance().viewVehicle(cars[i].getObjectId());
            ViewVehicleActivity page = pages[i] = Robolectric.buildActivity(ViewVehicleActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            String name = "1999 Mazda " + cars[i].getString("model");
            Backend.waitUntil(() -> page.findViewById(R.id.name) != null && name.contentEquals(((TextView) page.findViewById(R.id.name)).getText()));
        }
        // The second page's menu holds the "Send to…" item, which starts the search screen from
        // that page.
        Backend.press(pages[1].findViewById(R.id.menu));
        ProfilesTest.clickMenuItem("Send to\u2026");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(pages[1]).getNextStartedActivity()).setup().get();
        SearchTest.type(search, term);
        RecyclerView people = SearchTest.results(search, PeopleResultsFragment.class);
        Backend.waitUntil(() -> SearchTest.shows(people, term));
        // The first row of the people results is the friend.
        Backend.press(people.getChildAt(0));
        // Waits for one Message to the friend pointing at the second car.
        Backend.waitUntil(() -> {
            try {
                return ParseQuery.getQuery("Message").whereEqualTo("recipient", friend).whereEqualTo("vehicle", cars[1]).count() == 1;
            } catch (ParseException e) {
                return false;
            }
        });
        // A second later the friend has exactly one message in all, so the first car's page sent
        // nothing.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ParseQuery.getQuery("Message").whereEqualTo("recipient", friend).count());
    }

    @Test
    public void leavingACarsPageBeforeItsHeaderLoadsDoesNotCrash() throws Exception {
        ParseUser me = Backend.newUser("Lee Leaver");
        ParseObject car = ownedCar(me, "Mazda", "MX-5", 1999);
        CarMeetsAPI.getInstance().refreshGarage(me, null);
        Backend.waitUntil(() -> CarMeetsAPI.getInstance().getGarage().stream().anyMatch(v -> v.getId().equals(car.getObjectId())));
        CarMeetsApp.getInstance().viewVehicle(car.getObjectId());
        // Only create, start and resume are run, so the page's start-up can be stepped message by
        // message below.
        ActivityController<ViewVehicleActivity> page = Robolectric.buildActivity(ViewVehicleActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create().start().resume();

        // Message by message until the header is shown and has asked the server for the car; the
        // user goes back before it answers.
        FragmentManager screen = page.get().getSupportFragmentManager();
        // A 20-second limit for the loop below.
        long end = System.currentTimeMillis() + 20_000;
        // Runs one main-looper task at a time until the vehicleContainer fragment has a view; when
        // the looper is idle it sleeps 5 ms so background threads can post more.
        while (screen.findFragmentById(R.id.vehicleContainer) == null || screen.findFragmentById(R.id.vehicleContainer).getView() == null) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Back is pressed and the page torn down while the server request may still be out.
        page.get().findViewById(R.id.back).performClick();
        page.pause().stop().destroy();
        // The reply then arrives after destroy; the test passes if running it throws nothing.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void enteringACarByHandLeavesAnotherCarsOpenPageAlone() throws Exception {
        ParseUser me = Backend.newUser("Hal Hands");
        catalogue();
        ParseObject[] cars = {ownedCar(me, "Mazda", "MX-5", 1999), ownedCar(me, "Honda", "Civic", 2005)};
        // The Honda is entered by hand on its edit form, with the Mazda's page in the back stack.
        EditVehicleActivity edit = hondaFormOverMazdaPage(me, cars);
        ActivityEditVehicleMainBinding form = ActivityEditVehicleMainBinding.bind(content(edit));
        // Past the photo step, the picker is opened from the second car's form and the car is
        // entered by hand there.
        Backend.press(form.addImage.next);
        Backend.press(form.editVehicle.selectMakeModel);
        enterByHand(Robolectric.buildActivity(SelectMakeAndModelActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get());
        // The form shows the hand-entered year and make with model.
        assertEquals("1965\nKit Cobra", form.editVehicle.makeModelStatus.getText().toString());

        // Then the first car, whose page is in the back stack, must be unchanged on the server.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        ParseObject mazda = ParseQuery.getQuery("Vehicles").get(cars[0].getObjectId());
        assertEquals("1999 Mazda MX-5", mazda.getInt("year") + " " + mazda.getString("make") + " " + mazda.getString("model"));
    }

    @Test
    public void aCarEnteredByHandIsNotShownAsSavedWhenTheSaveFails() throws Exception {
        ParseUser me = Backend.newUser("Flo Flagged");
        // The catalogue is made so the picker has the make whose custom entry is used.
        catalogue();
        ParseObject car = ownedCar(me, "Mazda", "MX-5", 1999);
        ViewVehicleFragment.alert = true;   // as a tap on a garage tile flagged for a missing make or model sets it
        CarMeetsApp.getInstance().viewVehicle(car.getObjectId());
        ViewVehicleActivity page = Robolectric.buildActivity(ViewVehicleActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Backend.waitUntil(() -> page.findViewById(R.id.name) != null
                && "1999 Mazda MX-5".contentEquals(((TextView) page.findViewById(R.id.name)).getText()));

        // The car is deleted on the owner's other phone, so the save of the make entered by hand fails.
        car.delete();
        // The make is entered by hand through the alert's picker after the car is gone from the
        // server.
        enterByHand(pickerFromAlert(page));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With the save failing, no update dialog is on the page.
        assertNull(MarketplaceTest.findOrNull(page.getSupportFragmentManager(), ViewUpdateVehicleDialog.class));
        assertTrue("the car still asks for its make", ViewVehicleFragment.alert);
    }

    @Test
    public void leavingACarsPageBeforeItsNewMakeIsSavedDoesNotCrash() throws Exception {
        ParseUser me = Backend.newUser("Lou Later");
        ParseObject[] catalogue = catalogue();
        ParseObject[] cars = {ownedCar(me, "Mazda", "MX-5", 1999), ownedCar(me, "Honda", "Civic", 2005)};
        // Two rounds: index 0 picks from the catalogue and index 1 enters by hand, and each page
        // is left before its save answers.
        for (int i = 0; i < 2; i++) {
            // The Mazda's make is picked from the catalogue, the Honda's entered by hand; the user
            // goes back from the car's page before the save answers.
            ViewVehicleFragment.alert = true;   // as a tap on a garage tile flagged for a missing make or model sets it
            CarMeetsApp.getInstance().viewVehicle(cars[i].getObjectId());
            ActivityController<ViewVehicleActivity> page = Robolectric.buildActivity(ViewVehicleActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            // The expected title is year, make and model read from the saved car.
            String name = cars[i].getInt("year") + " " + cars[i].getString("make") + " " + cars[i].getString("model");
            Backend.waitUntil(() -> page.get().findViewById(R.id.name) != null
                    && name.contentEquals(((TextView) page.get().findViewById(R.id.name)).getText()));
            SelectMakeAndModelActivity select = pickerFromAlert(page.get());
            if (i == 0) {
                View pages = select.findViewById(R.id.pager);
                // Each clickText idles the looper after its press, so the next list fills in
                // before it is searched.
                clickText(select.findViewById(R.id.fast_scroller_recycler), "Aardvark Motors");
                clickText(pages, "Aardvark Motors Roadster");
                clickText(pages, "Mk1 Coupe");
                Backend.waitUntil(() -> QrStickersTest.withText(pages, "2.0 GT") != null);
                View trim = QrStickersTest.withText(pages, "2.0 GT");
                while (!trim.hasOnClickListeners()) trim = (View) trim.getParent();
                Backend.press(trim);   // unlike clickText, without running the looper after the tap
            } else {
                enterByHand(select);
            }
            // Back and a full teardown follow the last press at once.
            page.get().findViewById(R.id.back).performClick();
            page.pause().stop().destroy();
            Thread.sleep(1000);
            // Real time and looper time let the save and its callback finish after the page is
            // destroyed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The first car's save still completed: it points at the catalogue make.
        assertEquals(catalogue[0].getObjectId(), ParseQuery.getQuery("Vehicles").get(cars[0].getObjectId()).getParseObject("car2dbMake").getObjectId());
        // The hand-entered make reached the second car too.
        assertEquals("Kit", ParseQuery.getQuery("Vehicles").get(cars[1].getObjectId()).getString("make"));
    }

    /** Opens the make and model picker from the alert on a car's page. */
    private static SelectMakeAndModelActivity pickerFromAlert(ViewVehicleActivity page) {
        // The alert icon opens an AlertVehicleDBDialog; idling lets it attach before its start
        // button is looked up.
        Backend.press(page.findViewById(R.id.alert_icon));
        shadowOf(Looper.getMainLooper()).idle();
        Backend.press(MarketplaceTest.find(page.getSupportFragmentManager(), AlertVehicleDBDialog.class).getView().findViewById(R.id.start));
        // The picker is built from the intent the page started.
        return Robolectric.buildActivity(SelectMakeAndModelActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
    }

    /** On the make and model picker, opens the Aardvark's "Add custom vehicle" and saves a 1965 Kit Cobra Replica. */
    private static void enterByHand(SelectMakeAndModelActivity select) {
        View pages = select.findViewById(R.id.pager);
        RecyclerView makes = select.findViewById(R.id.fast_scroller_recycler);
        // Waits until the make list holds more than one row before looking for the make.
        Backend.waitUntil(() -> makes.getAdapter().getItemCount() > 1);
        clickText(makes, "Aardvark Motors");
        // shownText is used because other pages of the pager may hold the same text off screen;
        // only the shown one is pressed.
        Backend.waitUntil(() -> shownText(pages, "Add custom vehicle") != null);
        Backend.press(shownText(pages, "Add custom vehicle"));
        // The custom screen is built from the next started intent.
        AddCustomVehicleActivity custom = Robolectric.buildActivity(AddCustomVehicleActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ActivityAddCustomVehicleBinding b = ActivityAddCustomVehicleBinding.bind(content(custom));
        b.make.setText("Kit");
        b.model.setText("Cobra");
        b.trim.setText("Replica");
        b.productionYear.setText("1965");
        // Make, model, trim and a numeric year fill every field the custom screen checks.
        Backend.press(b.saveBtn);
    }

    /** The text view shown on the screen that holds the text, or null. */
    private static View shownText(View root, String text) {
        // A view matches only when it is shown, is a TextView and its text equals the given text;
        // a hidden ancestor makes isShown false for every view below it.
        if (root.isShown() && root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        // Children are searched depth first in order, so the first match in layout order is
        // returned.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = shownText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** From the edit form, picks the catalogue's Aardvark Motors Roadster, Mk1 Coupe, 2.0 GT. */
    private static SelectMakeAndModelActivity pickRoadsterGt(EditVehicleActivity edit, ActivityEditVehicleMainBinding form) {
        // next leaves the photo step, then the make and model button starts the picker.
        Backend.press(form.addImage.next);
        Backend.press(form.editVehicle.selectMakeModel);
        SelectMakeAndModelActivity select = Robolectric.buildActivity(SelectMakeAndModelActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        View pages = select.findViewById(R.id.pager);
        RecyclerView makes = select.findViewById(R.id.fast_scroller_recycler);
        // Waits for more than one make row before the catalogue make is sought.
        Backend.waitUntil(() -> makes.getAdapter().getItemCount() > 1);
        clickText(makes, "Aardvark Motors");
        clickText(pages, "Aardvark Motors Roadster");
        clickText(pages, "Mk1 Coupe");
        // Each press idles the looper, so the next level's list is filled before it is searched.
        clickText(pages, "2.0 GT");
        return select;
    }

    /** A car in the user's garage, saved with a photo. */
    static ParseObject ownedCar(ParseUser owner, String make, String model, int year) throws ParseException {
        // A JPEG from PostingTest is saved first, so the car's image points at a stored file.
        ParseFile photo = new ParseFile("car.jpg", PostingTest.jpeg());
        photo.save();
        ParseObject car = new ParseObject("Vehicles");
        car.put("owner", owner);
        car.put("make", make);
        car.put("model", model);
        car.put("year", year);
        car.put("owned", true);
        car.put("image", photo);
        car.save();
        return car;
    }
}
