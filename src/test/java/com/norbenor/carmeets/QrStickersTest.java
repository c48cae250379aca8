/*
 * Robolectric tests for QR stickers, which are LinkAction rows on the server. The tests go from a
 * vehicle page to the splash screens and the scanner, feed scanned text straight into
 * QRCodeScannerActivity.handleResult through scan, and then check the dialogs, toasts and saved
 * rows. withText finds buttons by their text with a depth-first walk. The last test only recreates
 * the splash activities and checks the first pager page.
 */
package com.norbenor.carmeets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.norbenor.carmeets.activity.JoinNitroActivity;
import com.norbenor.carmeets.activity.QRCodeScannerActivity;
import com.norbenor.carmeets.activity.QRSplashActivity;
import com.norbenor.carmeets.activity.QRSplashActivity2;
import com.norbenor.carmeets.activity.ViewVehicleActivity;
import com.norbenor.carmeets.activity.WebActivity;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.CMConfig;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * QR stickers: the splash screens and the scanner pairing a scanned code with a vehicle.
 */
@RunWith(RobolectricTestRunner.class)
public class QrStickersTest {

    /** The first view under root that shows the text (buttons the layouts name only by their text). */
    static View withText(View root, String text) {
        // contentEquals compares with the view's CharSequence as it is, which may be styled text
        // and not a String.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        // Children are searched depth first in order, and the first match wins; null means no view
        // in the tree shows the text.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static ParseObject ownVehicle(ParseUser owner) throws Exception {
        ParseObject car = new ParseObject("Vehicles");
        car.put("owner", owner);
        car.put("make", "Mazda");
        car.put("model", "MX-5");
        car.put("year", 1995);
        car.save();
        return car;
    }

    private static void scan(QRCodeScannerActivity scanner, String text) {
        // Builds a QR_CODE result with the text only; the raw bytes and result points are null.
        scanner.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
    }

    @Test
    public void scannedCodePairsWithOwnVehicle() throws Exception {
        ParseUser me = Backend.newUser("Quinn Sticker");
        ParseObject car = ownVehicle(me);
        ParseObject sticker = new ParseObject("LinkAction");
        // A new LinkAction with no fields set: the scan below should find it unpaired.
        sticker.save();

        // The owner's vehicle page shows the QR button; with no paired code it opens the second splash.
        Intent view = new Intent(RuntimeEnvironment.getApplication(), ViewVehicleActivity.class).putExtra("id", car.getObjectId());
        ViewVehicleActivity page = Robolectric.buildActivity(ViewVehicleActivity.class, view).setup().get();
        View qr = page.findViewById(R.id.qr);
        // Waits until the button is both visible and has a listener, so the press does not land on
        // a button that cannot act yet.
        Backend.waitUntil(() -> qr.getVisibility() == View.VISIBLE && qr.hasOnClickListeners());
        Backend.press(qr);
        Intent splash = shadowOf(page).getNextStartedActivity();
        assertEquals(QRSplashActivity2.class.getName(), splash.getComponent().getClassName());

        QRSplashActivity2 splash2 = Robolectric.buildActivity(QRSplashActivity2.class, splash).setup().get();
        View root = splash2.findViewById(android.R.id.content);
        Backend.press(withText(root, "Scan"));
        Intent scanIntent = shadowOf(splash2).getNextStartedActivity();
        assertEquals(QRCodeScannerActivity.class.getName(), scanIntent.getComponent().getClassName());
        // The second splash finishes itself as it starts the scanner.
        assertTrue(splash2.isFinishing());

        QRCodeScannerActivity scanner = Robolectric.buildActivity(QRCodeScannerActivity.class, scanIntent).setup().get();
        // The scanned text is the web server URL plus "qr/" plus the sticker id; the test expects
        // the scanner to find the sticker from it.
        scan(scanner, CarMeetsApp.WEB_SERVER_URL + "qr/" + sticker.getObjectId());
        Backend.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitUntil(() -> "Successfully paired".equals(ShadowToast.getTextOfLatestToast()));
        // Pairing must set status to true, action to "qr:vehicle", and point vehicle at the
        // owner's car.
        ParseObject paired = ParseQuery.getQuery("LinkAction").get(sticker.getObjectId());
        assertTrue(paired.getBoolean("status"));
        assertEquals("qr:vehicle", paired.getString("action"));
        assertEquals(car.getObjectId(), paired.getParseObject("vehicle").getObjectId());
    }

    @Test
    public void pairedOrUnknownCodesAreRefused() throws Exception {
        ParseUser me = Backend.newUser("Rory Sticker");
        ParseObject paired = new ParseObject("LinkAction");
        paired.put("status", true);
        paired.save();
        // With no splash chain, the scanner's static vehicle is set directly, and the scanner is
        // built without an intent.
        QRCodeScannerActivity.vehicle = new com.norbenor.carmeets.util.Vehicle(ownVehicle(me));

        QRCodeScannerActivity scanner = Robolectric.buildActivity(QRCodeScannerActivity.class).setup().get();
        // A bare id of a row whose status is already true must bring the "Already paired" dialog;
        // OK then closes the scanner.
        scan(scanner, paired.getObjectId());
        Backend.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Already paired", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitUntil(scanner::isFinishing);

        QRCodeScannerActivity again = Robolectric.buildActivity(QRCodeScannerActivity.class).setup().get();
        // Text that matches no sticker must end in the "Failed to scan" toast.
        scan(again, "not-a-sticker");
        Backend.waitUntil(() -> "Failed to scan".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void firstSplashOffersNitroAndBuyLink() throws Exception {
        Backend.newUser("Sam Sticker");
        // A non-member sees the Nitro offer; a member, set below, does not.
        CarMeetsApp.getInstance().setNitroMember(false);
        QRSplashActivity splash = Robolectric.buildActivity(QRSplashActivity.class).setup().get();
        View nitro = splash.findViewById(R.id.nitro_layout);
        assertEquals(View.VISIBLE, nitro.getVisibility());
        Backend.press(nitro);
        Intent join = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JoinNitroActivity.class.getName(), join.getComponent().getClassName());

        // Buy opens WebActivity with the configured buy link, and the splash closes itself.
        Backend.press(withText(splash.findViewById(android.R.id.content), "Buy"));
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(CMConfig.CONFIG_QR_BUY_LINK, web.getStringExtra("url"));
        assertTrue(splash.isFinishing());

        CarMeetsApp.getInstance().setNitroMember(true);
        QRSplashActivity member = Robolectric.buildActivity(QRSplashActivity.class).setup().get();
        assertEquals(View.GONE, member.findViewById(R.id.nitro_layout).getVisibility());
        // Sets the member flag back to false, as it was at the start of the test.
        CarMeetsApp.getInstance().setNitroMember(false);
    }

    @Test
    public void splashPagesSurviveRecreation() throws Exception {
        Backend.newUser("Ria Rotate");
        ActivityController<QRSplashActivity> controller = Robolectric.buildActivity(QRSplashActivity.class).setup();
        controller.recreate();   // as on rotation: the pager's pages are restored by the framework
        // After recreation, the pager's first child must still be the image created from qr_blue.
        ImageView page = (ImageView) ((ViewPager) controller.get().findViewById(R.id.qrPager)).getChildAt(0);
        assertEquals(R.drawable.qr_blue, shadowOf(page.getDrawable()).getCreatedFromResId());
        // The second splash is only recreated, with no check beyond it not throwing.
        Robolectric.buildActivity(QRSplashActivity2.class).setup().recreate();
    }
}
