/*
 * Robolectric tests that open the car-model screens against the backend that the Backend helper
 * sets up. The model screens take their input from static fields
 * (ViewMakeModelDetailActivity.car2DbModel, ViewAllCarModelActivity.type and mUser), so each test
 * assigns those before building the activity. Loads finish asynchronously, so the tests poll with
 * Backend.waitUntil instead of asserting at once. The tagging test catches the chosen model on the
 * default EventBus through TagCatcher, which is unregistered in a finally block so it cannot
 * receive events from later tests.
 */
package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.norbenor.carmeets.activity.FindCarModelsActivity;
import com.norbenor.carmeets.activity.SeeMoreCarModelsActivity;
import com.norbenor.carmeets.activity.TagMakeModel2Activity;
import com.norbenor.carmeets.activity.TagMakeModelActivity;
import com.norbenor.carmeets.activity.ViewAllCarModelActivity;
import com.norbenor.carmeets.activity.ViewMakeModelDetailActivity;
import com.norbenor.carmeets.event.AddVehicleTagEvent;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.User;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Car models: the model detail with its pages, the model lists, and tagging a model found
 * by search.
 */
@RunWith(RobolectricTestRunner.class)
public class CarModelsTest {

    /** Receives the tag a model screen posts. */
    public static class TagCatcher {
        /**
         * Holds the model from the latest event and stays null until one arrives, so in
         * searchedModelIsTagged a missing event fails as a NullPointerException on get().
         */
        final AtomicReference<Car2DbModel> tagged = new AtomicReference<>();

        /**
         * With no thread mode given, EventBus delivers on the thread that posts the event.
         */
        @Subscribe
        public void onMessageEvent(AddVehicleTagEvent event) {
            tagged.set(event.model);
        }
    }

    @Test
    public void modelScreensOpenWithTheModelAndItsPages() throws Exception {
        ParseUser me = Backend.newUser("Cora Models");
        // Catalogue entry 1 is the model the waits below look for by its shown name, "Aardvark
        // Motors Roadster".
        ParseObject model = GarageTest.catalogue()[1];
        // The detail screen reads its model from this static field during setup, so the field must
        // be assigned before buildActivity.
        ViewMakeModelDetailActivity.car2DbModel = new Car2DbModel(model);
        ViewMakeModelDetailActivity detail = Robolectric.buildActivity(ViewMakeModelDetailActivity.class).setup().get();
        View root = detail.findViewById(android.R.id.content);
        // The model's name appearing anywhere under the content view is taken as the sign that the
        // detail has loaded.
        Backend.waitUntil(() -> QrStickersTest.withText(root, "Aardvark Motors Roadster") != null);
        ViewPager pages = root.findViewById(R.id.pager);
        assertEquals(4, pages.getAdapter().getCount()); // car, discussion, feed, for sale
        // Moving to pages 1 to 3 makes the pager create each page, and idling the main looper runs
        // the queued work, so a page that fails while being built fails this test.
        for (int page = 1; page < 4; page++) pages.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();

        // A followed model shows on the user's followed-vehicle list.
        ParseObject follow = new ParseObject("Like");
        follow.put("user", me);
        // The Like links this user to the catalogue model, which is what the followed list is
        // expected to show.
        follow.put("car2dbModel", model);
        follow.save();
        // The list screen reads its mode and owner from these statics during setup, so both are
        // set before it is built.
        ViewAllCarModelActivity.type = "followedVehicle";
        ViewAllCarModelActivity.mUser = new User(me);
        ViewAllCarModelActivity all = Robolectric.buildActivity(ViewAllCarModelActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = all.findViewById(R.id.list);
        Backend.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // The wait only needs a non-zero count; asserting exactly 1 then catches a duplicated row.
        assertEquals(1, list.getAdapter().getItemCount());

        assertNotNull(Robolectric.buildActivity(FindCarModelsActivity.class).setup().get().findViewById(R.id.pager));
        assertNotNull(Robolectric.buildActivity(SeeMoreCarModelsActivity.class).setup().get().findViewById(R.id.pager));
        TagMakeModelActivity tag = Robolectric.buildActivity(TagMakeModelActivity.class).setup().get();
        Backend.press(tag.findViewById(R.id.see_more));
        // getNextStartedActivity returns the intent that see_more started, which must target the
        // second tagging screen.
        assertEquals(TagMakeModel2Activity.class.getName(), shadowOf(tag).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void modelDetailSurvivesRecreation() throws Exception {
        Backend.newUser("Rob Rotate");
        ViewMakeModelDetailActivity.car2DbModel = new Car2DbModel(GarageTest.catalogue()[1]);
        ActivityController<ViewMakeModelDetailActivity> controller = Robolectric.buildActivity(ViewMakeModelDetailActivity.class).setup();
        Backend.waitUntil(() -> QrStickersTest.withText(controller.get().findViewById(android.R.id.content), "Aardvark Motors Roadster") != null);
        // After recreate, controller.get() returns the new activity, so the content view is read
        // again and the name awaited a second time.
        controller.recreate();   // as on rotation: the fragments are restored by the framework
        View root = controller.get().findViewById(android.R.id.content);
        Backend.waitUntil(() -> QrStickersTest.withText(root, "Aardvark Motors Roadster") != null);
    }

    @Test
    public void searchedModelIsTagged() throws Exception {
        Backend.newUser("Tad Tagger");
        ParseObject model = GarageTest.catalogue()[1];
        TagCatcher catcher = new TagCatcher();
        // Registered before the search screen is built so the tag event cannot be posted before
        // anyone is listening.
        EventBus.getDefault().register(catcher);
        try {
            TagMakeModel2Activity search = Robolectric.buildActivity(TagMakeModel2Activity.class).setup().get();
            ((EditText) search.findViewById(R.id.search)).setText("Aardvark");
            Thread.sleep(550); // the search waits for a half-second pause in typing
            // Real time is slept and the paused main looper is advanced 600 ms, so a search posted
            // with a delay on the looper runs before the list is read.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
            // The popular list shows make and model on two lines, so the row is found by that
            // two-line text.
            GarageTest.clickText(search.findViewById(R.id.popular_list), "Aardvark Motors\nRoadster");
            assertEquals(model.getObjectId(), catcher.tagged.get().getId());
            // Tagging a model is expected to close the search screen.
            Backend.waitUntil(search::isFinishing);
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
    }
}
