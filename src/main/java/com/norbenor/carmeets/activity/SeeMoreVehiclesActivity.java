/*
 * Shows the see-more vehicles layout, with no setup beyond setting its content.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;

import com.norbenor.carmeets.R;

public class SeeMoreVehiclesActivity extends BaseActivity {


    @Override
    protected void onBaseCreate( Bundle savedInstanceState) {
        setContentView(R.layout.activity_see_more_vehicles);

    }
}
