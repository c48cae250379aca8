/*
 * Builds one map card page per event, using event ids copied from EventDatabase when the adapter
 * is constructed, so later changes to the database don't change the pages. Each page is a new
 * EventCardFragment given its event id under the "id" argument.
 */
package com.norbenor.carmeets.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norbenor.carmeets.fragment.mapcard.EventCardFragment;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.EventDatabase;

import java.util.ArrayList;
import java.util.List;

public class EventPagerAdapter extends FragmentStatePagerAdapter {
	
	private List<String> ids = new ArrayList<>();
	
	public EventPagerAdapter(FragmentManager fm) {
		super(fm);
		
		for(Event event : EventDatabase.getInstance().getEvents()) {
			ids.add(event.getId());
		}
	}

	@Override
	public Fragment getItem(int position) {
		EventCardFragment card = new EventCardFragment();
		Bundle bundle = new Bundle();
		bundle.putString("id", ids.get(position));
		card.setArguments(bundle);
		return card;
	}

	@Override
	public int getCount() {
		return ids.size();
	}
}
