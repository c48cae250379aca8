/*
 * Exercises the Nitro membership screens against the test backend. Each test creates a user,
 * clears the app's member flag and waits for the config that lists in-app products. It then opens
 * a screen and reads it through its view binding. Subscribing from one's own offer or from another
 * member's offer ends in a "Purchase cancelled" toast with the flag still false. Both the
 * membership monitor's check and the API's verifyMembership clear a flag that was set by hand.
 */
package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.norbenor.carmeets.activity.JoinNitroActivity;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.activity.JoinNitroOtherActivity;
import com.norbenor.carmeets.activity.ViewProfileActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityJoinNitroBinding;
import com.norbenor.carmeets.databinding.ActivityJoinNitroOtherBinding;
import com.norbenor.carmeets.util.CMConfig;
import com.norbenor.carmeets.util.MembershipMonitor;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Memberships: the Nitro screens buy through the billing stand-in, which answers unpaid,
 * and the membership monitor's check keeps a non-member out.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipsTest {

    /**
     * Returns the root view the activity set as its content, the first child of
     * android.R.id.content, which is what the generated bindings are bound to.
     */
    private static View content(android.app.Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void subscribingReportsUnpaid() throws Exception {
        ParseUser me = Backend.newUser("Nina Nitro");
        // Cleared first, so the final assertFalse tests the purchase rather than a flag left from
        // earlier state.
        CarMeetsApp.getInstance().setNitroMember(false);
        Backend.waitUntil(() -> CMConfig.IN_APP_PURCHASES != null); // the start's config fetch
        JoinNitroActivity join = Robolectric.buildActivity(JoinNitroActivity.class).setup().get();
        ActivityJoinNitroBinding b = ActivityJoinNitroBinding.bind(content(join));
        assertEquals("Nina Nitro", b.name.getText().toString());
        // A non-member sees the payment choices, while the sticker layout stays hidden.
        assertEquals(View.VISIBLE, b.paymentSelectionLayout.getVisibility());
        assertEquals(View.GONE, b.stickerLayout.getVisibility());

        // Choosing the monthly row rewrites the subscribe button's label, which is checked before
        // the purchase starts.
        Backend.press(b.monthlyMembershipLayout);
        assertEquals("Subscribe Monthly Membership", b.subscribe.getText().toString());
        Backend.press(b.subscribe);
        Backend.waitUntil(() -> "Purchase cancelled".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(CarMeetsApp.getInstance().isNitroMember());
        // After the cancelled purchase the screen stays open, and no Subscription row points at
        // this user.
        assertFalse(join.isFinishing());
        assertEquals(0, ParseQuery.getQuery("Subscription").whereEqualTo("user", me).count());
    }

    @Test
    public void otherUsersPageOffersNitroAndStaysUnpaid() throws Exception {
        ParseUser friend = Backend.newUser("Otto Other");
        // a Nitro member (billing answers unpaid, so the member is made on the backend)
        friend.put("membership", "nitro_monthly");
        friend.save();
        // Creating the second user makes the viewer the signed-in one, so the profile opened below
        // belongs to someone else.
        Backend.newUser("Nils Viewer");
        CarMeetsApp.getInstance().setNitroMember(false);
        Backend.waitUntil(() -> CMConfig.IN_APP_PURCHASES != null);
        // the member's profile leads to the Nitro offer
        ViewProfileActivity profile = ProfilesTest.open(friend.getObjectId());
        Backend.press(ProfilesTest.header(profile).nitroLayout);
        // The header tap only starts an intent. It is read from the shadow and built by hand,
        // because Robolectric does not launch started activities itself.
        Intent next = shadowOf(profile).getNextStartedActivity();
        JoinNitroOtherActivity other = Robolectric.buildActivity(JoinNitroOtherActivity.class, next).setup().get();
        ActivityJoinNitroOtherBinding b = ActivityJoinNitroOtherBinding.bind(content(other));
        assertEquals("Otto Other", b.name.getText().toString());
        assertEquals(View.VISIBLE, b.subscribe.getVisibility());
        Backend.press(b.quarterlyMembershipLayout);
        assertEquals("Subscribe Quarterly Membership", b.subscribe.getText().toString());
        Backend.press(b.subscribe);
        Backend.waitUntil(() -> "Purchase cancelled".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(CarMeetsApp.getInstance().isNitroMember());
    }

    @Test
    public void monitorCheckRevokesMembershipWithoutPurchase() throws Exception {
        Backend.newUser("Stale Member");
        // A flag left from an earlier session is not proof of a purchase: the check clears it.
        CarMeetsApp.getInstance().setNitroMember(true);
        // The wait polls rather than asserting at once, so the check may clear the flag after the
        // call returns.
        MembershipMonitor.getInstance().processing();
        Backend.waitUntil(() -> !CarMeetsApp.getInstance().isNitroMember());
        // nor does the check make a member of one whose purchase data the store never confirmed
        CarMeetsApp.getInstance().setNitroMember(true);
        // JSONObject.put returns the object itself, so the chain builds a payload of just
        // productId and purchaseToken in one expression.
        CarMeetsAPI.getInstance().verifyMembership(new JSONObject().put("productId", "nitro_monthly").put("purchaseToken", "unconfirmed"));
        Backend.waitUntil(() -> !CarMeetsApp.getInstance().isNitroMember());
    }
}
