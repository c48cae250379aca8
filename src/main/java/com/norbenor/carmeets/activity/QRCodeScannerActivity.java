/*
 * Scans a QR code with the camera and pairs the scanned LinkAction record with the vehicle in the
 * static vehicle field. init checks the camera permission. Without it, init requests the
 * permission, and a grant reruns init. With it, init starts the camera with this activity as
 * result handler. onPause stops the camera and marks it paused, and onResume restarts it only when
 * it was paused and permission is granted. handleResult turns the scanned text into an object id,
 * fetches that LinkAction, then reports it already paired or asks before writing the vehicle and
 * saving.
 */
package com.norbenor.carmeets.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.util.Vehicle;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QRCodeScannerActivity extends Activity implements ZXingScannerView.ResultHandler {

    /**
     * Static and set by the caller. It must hold a vehicle by the time the user confirms a
     * pairing, because its parseObject is read then.
     */
    public static Vehicle vehicle;
    private ZXingScannerView mScannerView;
    /**
     * True only after onPause, so onResume does not start the camera on first launch; init does
     * that instead.
     */
    private boolean mCameraPaused;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        setContentView(R.layout.activity_qr_scan);

        mScannerView = findViewById(R.id.scanner);

        init();
    }

    private void init() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if (permissionCheck == PackageManager.PERMISSION_DENIED) {
            // The request code is not checked in onRequestPermissionsResult; a granted result
            // there re-runs init.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 2345);
        } else {
            // Cleared before starting so a later onResume does not start the camera a second time.
            mCameraPaused = false;
            mScannerView.setResultHandler(this);
            mScannerView.startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here releases the camera while the activity is in the background.
        mScannerView.stopCamera();
        mCameraPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Permission is checked again because it can change while the activity is in the
        // background.
        if (mCameraPaused && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            mCameraPaused = false;
            mScannerView.setResultHandler(this);
            mScannerView.startCamera();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScannerView.stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since the request asks for one permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            init();
        }
    }

    @Override
    public void handleResult(Result result) {

        String linkActionId = result.getText();

        ParseQuery<ParseObject> query = ParseQuery.getQuery("LinkAction");
        // The prefix WEB_SERVER_URL + "qr/" is removed to get the object id. Example:
        // "<server>qr/abc123" becomes "abc123". Text without that prefix is used unchanged.
        query.getInBackground(linkActionId.replace(CarMeetsApp.WEB_SERVER_URL + "qr/", ""), ( ParseObject linkAction, ParseException e) ->  {
            if (e == null && linkAction != null) {
                // A missing or false status falls through to the confirmation dialog.
                if (linkAction.has("status") && linkAction.getBoolean("status")) {
                    new AlertDialog.Builder(this)
                            .setTitle("Already paired")
                            .setMessage("This QR has already been paired")
                            .setPositiveButton(R.string.ok,  (dialog, which) -> {
                                dialog.dismiss();
                                finish();
                            })
                            .show();
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.confirm)
                            .setMessage(R.string.confirm_qr_desc)
                            .setPositiveButton(R.string.yes,  (dialog, which) -> {
                                // Writes the pairing onto the fetched object. The caller must have
                                // set vehicle beforehand.
                                linkAction.put("vehicle", vehicle.parseObject);
                                linkAction.put("status", true);
                                linkAction.put("action", "qr:vehicle");
                                // The save is asynchronous and finish runs right after it starts.
                                // The toasts therefore use the application context so they can
                                // still show after the activity is gone.
                                linkAction.saveInBackground( (ParseException ex) -> {
                                    if (ex == null) {
                                        Toast.makeText(getApplicationContext(), "Successfully paired", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Failed to pair", Toast.LENGTH_SHORT).show();
                                    }
                                    dialog.dismiss();
                                });
                                finish();
                            })
                            .setNegativeButton(R.string.no, (dialog, which) -> {
                                dialog.dismiss();
                                finish();
                            })
                            .show();
                }

            } else {
                // Covers both a lookup error and a missing object. Resuming the preview lets the
                // scanner deliver another result.
                Toast.makeText(getApplicationContext(), "Failed to scan", Toast.LENGTH_SHORT).show();
                mScannerView.resumeCameraPreview(this);
            }
        });
    }

}
