/*
 * Shows the see-more clubs layout. createClub has a View parameter fitting a layout click handler
 * and opens EditClubActivity with no extras.
 */
package com.norbenor.carmeets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norbenor.carmeets.R;

public class SeeMoreClubsActivity extends BaseActivity {
    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_see_more_clubs);
    }

    public void createClub(View v) {
        startActivity(new Intent(this, EditClubActivity.class));
    }
}
