/*
 * Hosts a two-tab pager whose pages come from MyClubAndEventAdapter, with the tab strip bound to
 * the pager so tabs and swipes stay in step.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.MyClubAndEventAdapter;

public class MyEventAndClubActivity extends BaseActivity {

    public ViewPager mPager;

    /**
     * Static, so the value is shared by every instance and outlives any one activity.
     */
    public static String sEventInviteID;
    public static String sClubInviteID;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_event_club);

        MyClubAndEventAdapter adapterViewPager = new MyClubAndEventAdapter(getSupportFragmentManager());
        mPager = findViewById(R.id.pager);
        mPager.setAdapter(adapterViewPager);

        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.setupWithViewPager(mPager);

        findViewById(R.id.back).setOnClickListener(view -> onBackPressed());
    }

    /**
     * Switches the pager by view id: the clubs view selects page 0 and the events view page 1; any
     * other id is ignored.
     */
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.clubs:
                mPager.setCurrentItem(0);
                break;
            case R.id.events:
                mPager.setCurrentItem(1);
                break;
        }
    }
}
