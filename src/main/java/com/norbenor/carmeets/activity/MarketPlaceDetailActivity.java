package com.norbenor.carmeets.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.norbenor.carmeets.R;
import com.norbenor.carmeets.dialog.DonutDialog;
import com.norbenor.carmeets.event.MarketPlaceItemEvent;
import com.norbenor.carmeets.util.Vehicle;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.greenrobot.eventbus.EventBus;

public class MarketPlaceDetailActivity extends BaseActivity {

    public static DonutDialog donutDialog;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_market_place_detail);
        String id = getIntent().getStringExtra("vehicle");
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Vehicles");
        // This static loading dialog cannot be cancelled; the detail fragment dismisses it once the
        // vehicle is shown, and a failed lookup below dismisses it.
        donutDialog = new DonutDialog(this);
        donutDialog.setMessage(getString(R.string.loading));
        donutDialog.setCancelable(false);
        donutDialog.show();

        query.getInBackground(id, (object, e) -> {
            // On success the vehicle goes out as a MarketPlaceItemEvent. On failure the dialog is
            // dismissed and the screen closes.
            if (e == null) {
                Vehicle vehicle = new Vehicle(object);
                EventBus.getDefault().post(new MarketPlaceItemEvent(vehicle));
            } else {
                donutDialog.dismissAllowingStateLoss();
                Toast.makeText(getApplicationContext(), "Failed to load vehicle", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
