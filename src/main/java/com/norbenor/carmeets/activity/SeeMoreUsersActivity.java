/*
 * Shows a tabbed pager whose pages come from SeeMoreUsersAdapter on the support fragment manager.
 * The tab layout is linked to the pager, so the tabs follow swipes and also switch pages. The back
 * view closes the screen.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.SeeMoreUsersAdapter;

public class SeeMoreUsersActivity extends BaseActivity {

    public ViewPager mPager;
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onBaseCreate( Bundle savedInstanceState) {
        setContentView(R.layout.activity_see_more_users);

        SeeMoreUsersAdapter adapter = new SeeMoreUsersAdapter(getSupportFragmentManager());
        mPager = findViewById(R.id.pager);
        mPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setTabIndicatorFullWidth(false);
        // TabLayout builds its tabs from the pager adapter's page titles and keeps them in step
        // with the pager.
        tabLayout.setupWithViewPager(mPager);

        View mBackButton = findViewById(R.id.back);
        mBackButton.setOnClickListener(v -> onBackPressed());
    }
}
