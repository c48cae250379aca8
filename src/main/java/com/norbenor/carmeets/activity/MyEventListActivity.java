/*
 * Shows the user's event lists as swipeable pages supplied by MyEventListAdapter, with a tab strip
 * bound to the pager so selecting a tab and swiping stay synchronized, and a back button that acts
 * like the system back.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.MyEventListAdapter;

public class MyEventListActivity extends BaseActivity {

    public ViewPager mPager;

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_event_list);

        MyEventListAdapter adapterViewPager = new MyEventListAdapter(getSupportFragmentManager());
        mPager = findViewById(R.id.pager);
        mPager.setAdapter(adapterViewPager);

        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.setupWithViewPager(mPager);

        findViewById(R.id.back).setOnClickListener(view -> onBackPressed());
    }
}
