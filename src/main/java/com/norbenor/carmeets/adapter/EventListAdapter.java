/*
 * Pages event results into two tabs, upcoming and past, each an EventResultsFragment in event_list
 * mode. getItem builds pages 0 and 1 and returns null for any other index, and getCount fixes the
 * pager at two pages. getPageTitle names every index except 1 as upcoming.
 */
package com.norbenor.carmeets.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norbenor.carmeets.fragment.EventResultsFragment;

public class EventListAdapter extends FragmentStatePagerAdapter {
	
	public EventListAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	@Override
	public Fragment getItem(int page) {
		return getSearchResultsFragment(page);
	}

	private Fragment getSearchResultsFragment(int page) {
		
		switch(page) {
		
			case 0:
				EventResultsFragment upcoming = new EventResultsFragment("event_list", true);
				return upcoming;
			case 1:
				EventResultsFragment past = new EventResultsFragment("event_list", false);
				return past;
			default:
				return null;
		}
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public CharSequence getPageTitle(int page) {
		
		switch(page) {
			default: return "Upcoming Events";
			case 1: return "Past Events";
		}
	}
}
