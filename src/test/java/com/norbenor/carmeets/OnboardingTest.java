/*
 * Drives a newly created user through OnboardingActivity's four pager pages with the Next button.
 * After each page it checks both the pager position and the on_boarding_stage value stored in the
 * user's UserStatus row, which goes 1, 2, 3, 4, 4.5 and 5. The stage is read back from the backend
 * through stage, so each step waits for the save and not only for the screen. The test ends by
 * opening MainActivity from the intent onboarding started, and checks that it neither finishes nor
 * sends the user back to onboarding.
 */
package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;

import com.adroitandroid.chipcloud.ChipCloud;
import com.norbenor.carmeets.activity.EditVehicleActivity;
import com.norbenor.carmeets.activity.JoinNitroActivity;
import com.norbenor.carmeets.activity.MainActivity;
import com.norbenor.carmeets.activity.OnboardingActivity;
import com.norbenor.carmeets.adapter.OnboardingAdapter;
import com.norbenor.carmeets.databinding.ActivityOnboardingBinding;
import com.norbenor.carmeets.databinding.FragmentOnboardingProfileBinding;
import com.parse.ParseException;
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
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

/**
 * Onboarding: the profile, interests, garage and clubs pages move UserStatus's
 * on_boarding_stage forward until MainActivity opens and stays.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /**
     * Runs after each test, so the next test starts on Backend's fresh event bus instead of
     * sharing this one's.
     */
    @After
    public void forgetSubscribers() {
        Backend.freshEventBus();
    }

    @Test
    public void pagesAdvanceStageUntilMainStays() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // This second user only supplies a handle that is already taken.
        String takenHandle = Backend.newUser("Theo Taken").getString("handle");
        ParseUser me = Backend.newUser("Nia New");
        // Stage 1 puts onboarding on the profile page, as the title assertion below confirms.
        ParseObject status = ParseQuery.getQuery("UserStatus").whereEqualTo("user", me).getFirst();
        status.put("on_boarding_stage", 1);
        status.save();

        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        // The activity's inflated layout is the first child of the content frame, and binding to
        // it reaches the pager, the title and the Next button.
        ActivityOnboardingBinding binding = ActivityOnboardingBinding.bind(((ViewGroup) onboarding.findViewById(android.R.id.content)).getChildAt(0));
        OnboardingAdapter pages = (OnboardingAdapter) binding.pager.getAdapter();
        FragmentOnboardingProfileBinding profile = FragmentOnboardingProfileBinding.bind(pages.getItem(0).getView());
        assertEquals(onboarding.getString(R.string.onboarding_profile_title), binding.title.getText().toString());

        // Profile: a handle another user holds is refused, in any case.
        profile.username.setText(takenHandle.toUpperCase());
        Backend.press(binding.next);
        // The handle check ends asynchronously, so the test waits for the field's error before
        // checking that the pager stayed on page 0.
        Backend.waitUntil(() -> profile.usernameInput.isErrorEnabled());
        assertEquals(0, binding.pager.getCurrentItem());
        // Eight characters of a random UUID keep the handle unused across runs against the same
        // backend.
        String handle = "nia_" + UUID.randomUUID().toString().substring(0, 8);
        profile.username.setText(handle);
        Backend.press(binding.next);
        // Both conditions are needed, because the page can turn before the stage 2 save lands.
        Backend.waitUntil(() -> binding.pager.getCurrentItem() == 1 && stage(me) == 2);

        // Interests: at least three.
        ChipCloud chips = pages.getItem(1).getView().findViewById(R.id.chip_cloud);
        // Two chips are one short of the minimum, so Next shows a toast and stays on the page. The
        // third chip, at index 4, brings the count to 3, which the saved interests list shows
        // below.
        Backend.press(chips.getChildAt(0));
        Backend.press(chips.getChildAt(1));
        Backend.press(binding.next);
        assertEquals(onboarding.getString(R.string.onboarding_error_interests), ShadowToast.getTextOfLatestToast());
        Backend.press(chips.getChildAt(4));
        Backend.press(binding.next);
        Backend.waitUntil(() -> binding.pager.getCurrentItem() == 2 && stage(me) == 3);

        // Garage: its add tile opens the vehicle form; skipped while empty.
        Backend.press(ClubsTest.item(pages.getItem(2).getView().findViewById(R.id.garage), 0).findViewById(R.id.touch));
        // The form's intent is read from the application's shadow, and only its target class is
        // checked.
        assertEquals(EditVehicleActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // With no vehicle added, the Next button reads Skip, and has_vehicle stays false below.
        assertEquals(onboarding.getString(R.string.skip), binding.next.getText().toString());
        Backend.press(binding.next);
        Backend.waitUntil(() -> binding.pager.getCurrentItem() == 3 && stage(me) == 4);

        // Clubs lead to the membership offer, and the next step finishes onboarding.
        Backend.press(binding.next);
        // The clubs page moves the stage to the half step 4.5 and starts JoinNitroActivity. The
        // stage is read as a double, so 4.5 compares exactly.
        Backend.waitUntil(() -> stage(me) == 4.5);
        assertEquals(JoinNitroActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        // The last Next finishes onboarding and starts MainActivity, after which stage 5 is saved.
        Backend.press(binding.next);
        assertTrue(onboarding.isFinishing());
        Intent main = shadowOf(onboarding).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Backend.waitUntil(() -> stage(me) == 5);

        // A fresh query to the backend, so these checks see what was saved and not the local me
        // object.
        ParseUser saved = ParseUser.getQuery().get(me.getObjectId());
        assertEquals(handle, saved.getString("handle"));
        assertEquals(3, saved.getList("interests").size());
        assertFalse(saved.getBoolean("has_vehicle"));

        // MainActivity is built from the very intent onboarding started.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity home = controller.get();
        assertFalse(home.isFinishing());
        // Drains every intent the home screen started. An intent with no component is passed over;
        // any explicit one must not name OnboardingActivity.
        for (Intent next = shadowOf(home).getNextStartedActivity(); next != null; next = shadowOf(home).getNextStartedActivity()) {
            assertFalse(next.getComponent() != null && OnboardingActivity.class.getName().equals(next.getComponent().getClassName()));
        }
        // Tears the activity down so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    /**
     * Reads on_boarding_stage as a double and wraps ParseException in AssertionError, an unchecked
     * error, so the method can be called inside waitUntil lambdas.
     */
    private static double stage(ParseUser user) {
        try {
            return ParseQuery.getQuery("UserStatus").whereEqualTo("user", user).getFirst().getDouble("on_boarding_stage");
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
    }
}
