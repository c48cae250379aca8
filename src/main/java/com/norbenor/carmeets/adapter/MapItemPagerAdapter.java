/*
 * Provides one card page per map item: every event in EventDatabase, then, when allowed, every
 * business in BusinessDatabase. Items are held as string keys prefixed "event_" or "business_".
 * getItem picks the card fragment type from that prefix and passes the text after the underscore
 * as the "id" argument. The key list starts empty, so no pages exist until refreshMapItems fills
 * it from the databases.
 */
package com.norbenor.carmeets.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norbenor.carmeets.fragment.mapcard.BusinessCardFragment;
import com.norbenor.carmeets.fragment.mapcard.EventCardFragment;
import com.norbenor.carmeets.util.Business;
import com.norbenor.carmeets.util.BusinessDatabase;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.EventDatabase;

import java.util.ArrayList;
import java.util.List;

public class MapItemPagerAdapter extends FragmentStatePagerAdapter {
    private List<String> mapItemIds = new ArrayList<>();
    private Fragment mCurrentFragment;

    public MapItemPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Rebuilds every key from the current database contents, with events ahead of businesses, and
     * then redraws the pager.
     */
    public void refreshMapItems(boolean canViewBusinesses) {
        mapItemIds.clear();
        for (Event event : EventDatabase.getInstance().getEvents()) {
            mapItemIds.add("event_" + event.getId());
        }
        if (canViewBusinesses) {
            for (Business business : BusinessDatabase.getInstance().getBusinessList()) {
                mapItemIds.add("business_" + business.getId());
            }
        }
        notifyDataSetChanged();
    }

    public void shuffle() {
    }

    /**
     * Expects the full prefixed key, for example "business_42", and returns -1 when no such item
     * is present.
     */
    public int getItemIndexOf(String id) {
        return mapItemIds.indexOf(id);
    }

    @Override
    public Fragment getItem(int position) {
        String id = mapItemIds.get(position);

        // The event prefix is checked first. A key such as "event_7" builds an EventCardFragment
        // whose "id" argument is "7".
        if (id.contains("event_")) {
            EventCardFragment fragment = new EventCardFragment();
            Bundle args = new Bundle();
            args.putString("id", mapItemIds.get(position).split("_")[1]);
            fragment.setArguments(args);
            // The pager may create pages next to the visible one here, so setPrimaryItem sets the
            // visible fragment afterwards.
            mCurrentFragment = fragment;
            return fragment;
        } else if (id.contains("business_")) {
            BusinessCardFragment fragment = new BusinessCardFragment();
            Bundle args = new Bundle();
            args.putString("id", mapItemIds.get(position).split("_")[1]);
            fragment.setArguments(args);
            mCurrentFragment = fragment;
            return fragment;
        } else {
            return null;
        }
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The fragment the pager reports as visible replaces whichever page getItem happened to
        // build last.
        mCurrentFragment = (Fragment) object;
    }

    @Override
    public int getCount() {
        return mapItemIds.size();
    }

}
