/*
 * Sets the discover feed layout as content when BaseActivity's creation hook runs, with no other
 * logic here.
 */
package com.norbenor.carmeets.activity;

import android.os.Bundle;

import com.norbenor.carmeets.R;

public class DiscoverFeedActivity extends BaseActivity
{
    
    @Override
    protected void onBaseCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_discover_feed);
    }
}
