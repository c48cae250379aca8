/*
 * Shows a user's trophies in a pager whose tabs come from TrophyPageAdapter. The user arrives as a
 * ParseUser in the intent extras under "user". onClick maps the clubs and events views to pages 0
 * and 1.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.TrophyPageAdapter;
import com.parse.ParseUser;

import org.greenrobot.eventbus.EventBus;

public class TrophyActivity extends BaseActivity {

    public ViewPager mPager;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trophy);

        // Requires the starting intent to carry extras, since getExtras() returns null when there
        // are none.
        ParseUser user = (ParseUser) getIntent().getExtras().get("user");

        TrophyPageAdapter adapter = new TrophyPageAdapter(getSupportFragmentManager(), user);
        mPager = findViewById(R.id.pager);
        mPager.setAdapter(adapter);


        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // The tab indicator spans the tab's content, not the whole tab width.
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.setupWithViewPager(mPager);

        findViewById(R.id.back).setOnClickListener(view -> onBackPressed());
    }


    public void onClick(View v) {
        // Ids other than clubs and events leave the page unchanged.
        switch (v.getId()) {
            case R.id.clubs:
                mPager.setCurrentItem(0);
                break;
            case R.id.events:
                mPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any failure to unregister is only printed.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
