/*
 * Shows events on a month calendar and in a scrollable list, loading them one month at a time from
 * EventDatabase. minDate and maxDate track the loaded window. When a calendar page change or a
 * scroll to either end of the list reaches past that window, setDate widens it.
 * queryEventsForMonth then fetches that month, adds calendar markers, and inserts the events at
 * the front or back of the adapter. busy blocks further loads until the current one finishes. The
 * GO_TO_LIST extra opens the list view, and after the first load the list scrolls to the first
 * event starting now or later.
 */
package com.norbenor.carmeets.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.adapter.EventAdapter;
import com.norbenor.carmeets.api.CarMeetsAPI;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.databinding.ActivityCalendarBinding;
import com.norbenor.carmeets.util.ClubMembership;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.EventCallback;
import com.norbenor.carmeets.util.EventDatabase;
import com.norbenor.carmeets.util.Logger;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarActivity extends BaseActivity implements OnCalendarPageChangeListener {

	public static final String GO_TO_LIST = "go_to_list";

	private ActivityCalendarBinding binding;

	private EventAdapter mAdapter;

	private List<EventDay> mCalendarEvents = new ArrayList<>();

	/**
	 * Bounds of the loaded window; setDate compares each requested date against them to pick the
	 * load direction.
	 */
	private Date minDate, maxDate;

	/**
	 * True while a load is pending; setDate returns at once while it is set, so page changes or
	 * scrolls during a load are dropped, not queued.
	 */
	private boolean busy = false;
	private boolean goToList = false;

	@Override
	protected void onBaseCreate(Bundle savedInstanceState) {
		binding = ActivityCalendarBinding.inflate(getLayoutInflater());
		CarMeetsApp.getInstance().logAnalyticsEvent("view_calender");
		setContentView(binding.getRoot());

		mAdapter = new EventAdapter(this);
		mAdapter.grayscalePast = true;
		LinearLayoutManager llm = new LinearLayoutManager(this);
		llm.setOrientation(RecyclerView.VERTICAL);

		binding.list.setLayoutManager(llm);
		// Triggers the first load for the page the calendar currently shows, before the page
		// listeners are attached.
		onChange();

		binding.calendarView.setOnDayClickListener(day -> {
			showList();

			// Scrolls the list to the first event starting at or after the tapped day's time.
			goToList(day.getCalendar().getTimeInMillis());
		});
		binding.calendarView.setOnForwardPageChangeListener(this);
		binding.calendarView.setOnPreviousPageChangeListener(this);

		binding.list.setAdapter(mAdapter);

		if (getIntent().hasExtra(GO_TO_LIST)) {
			goToList = true;
			showList();
		}

		binding.list.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Reaching the bottom asks for one month past maxDate, which lands after maxDate
				// in setDate and loads forward; reaching the top asks for one month before minDate
				// and loads backward.
				if (!recyclerView.canScrollVertically(1)) {
					Logger.d("Page down");

					Calendar c = Calendar.getInstance();
					c.setTime(maxDate);
					c.add(Calendar.MONTH, 1);
					Date min2 = c.getTime();
					setDate(min2);
				} else if (!recyclerView.canScrollVertically(-1)) {
					Logger.d("Page back_");

					Calendar c = Calendar.getInstance();
					c.setTime(minDate);
					c.add(Calendar.MONTH, -1);
					Date min2 = c.getTime();
					setDate(min2);
				}

			}
		});
	}

	private void showList() {
		binding.calendarView.setVisibility(View.GONE);
		binding.listContainer.setVisibility(View.VISIBLE);
		binding.listContainer.setAlpha(0);
		binding.listContainer.animate().alpha(1);

		binding.back.setImageResource(R.drawable.back);
	}

	/**
	 * Linear scan for the first event whose startTime is at or after the given time; if none
	 * qualifies the list does not move.
	 */
	private void goToList(long millisecondsSinceEpoch) {
		List<Event> events = mAdapter.getEvents();
		for (int i = 0; i < events.size(); i++) {
			Event e = events.get(i);
			if (e.startTime >= millisecondsSinceEpoch) {
				binding.list.scrollToPosition(i);
				break;
			}
		}
	}

	public void addEvent(View view) {
		Intent intent = new Intent(getApplicationContext(), EditEventActivity.class);
		startActivity(intent);
		// The calendar closes when the editor opens, so leaving the editor does not return here.
		finish();
	}

	@Override
	public void onBackPressed() {
		// While the list is showing, back returns to the calendar and swaps the icon; only when
		// the calendar is visible does back close the screen.
		if (binding.calendarView.getVisibility() == View.GONE) {
			binding.calendarView.setVisibility(View.VISIBLE);
			binding.listContainer.setVisibility(View.GONE);
			binding.calendarView.setAlpha(0);
			binding.calendarView.animate().alpha(1);

			binding.back.setImageResource(R.drawable.x);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onChange() {
		setDate(binding.calendarView.getCurrentPageDate().getTime());
	}

	private void setDate(Date date) {
		if (busy) return;
		boolean changed = false;
		boolean goingForward = false;
		// On the first call minDate is set one month after date and maxDate to date itself, and
		// the load runs forward.
		if (minDate == null) {
			minDate = date;

			Calendar c = Calendar.getInstance();
			c.setTime(minDate);
			c.add(Calendar.MONTH, 1);
			minDate = c.getTime();

			maxDate = date;
			goingForward = true;
			changed = true;
		} else {
			if (date.getTime() < minDate.getTime()) {
				// Before min date
				minDate = date;
				changed = true;
				goingForward = false;
			} else if (date.getTime() > maxDate.getTime()) {
				// After max date
				maxDate = date;
				changed = true;
				goingForward = true;
			}
		}
		if (changed) {
			busy = true;
			binding.progress.animate().alpha(1f);
			Handler handler = new Handler();

			// The direction is copied into an effectively final local for the lambda; the load
			// runs at once while the adapter is empty and otherwise 500 ms later.
			boolean goingForward2 = goingForward;
			handler.postDelayed(() -> queryEventsForMonth(date, goingForward2), mAdapter.getItemCount() == 0 ? 0 : 500);
		}

		Logger.d("Min date: " + minDate.toLocaleString() + "    Max date: " + maxDate.toLocaleString());
	}

	/**
	 * Matches events of clubs the user is a granted member of, or public events with no club, by
	 * OR-ing the two queries below.
	 */
	public ParseQuery<ParseObject> getMasterEventQuery() {
		List<ParseQuery<ParseObject>> queries = Arrays.asList(
				getClubQuery(),
				getPublicQuery()
		);

		return ParseQuery.or(queries);
	}

	private ParseQuery<ParseObject> getClubQuery() {
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Events");

		List<ParseObject> clubs = new ArrayList<>();
		for (ClubMembership membership : CarMeetsAPI.getInstance().getClubMemberships()) {
			// Only granted memberships with a club set contribute; with none, the club list is
			// empty and the club query matches nothing.
			if (membership.granted && membership.club != null) {
				clubs.add(membership.club.parseObject);
			}
		}
		query.whereContainedIn("club", clubs);

		return query;
	}

	private ParseQuery<ParseObject> getPublicQuery() {
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Events");
		query.whereDoesNotExist("club");

		return query;
	}

	private void queryEventsForMonth(Date date, boolean goingForward) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.MONTH, 1);
		c.getTime();

		List<String> types = new ArrayList<>();
		for (String s : Event.TYPES) types.add(s);

		EventDatabase.getInstance().addMoreEvents(date, goingForward, new EventCallback() {
			@Override
			public void onSuccess(List<Event> events) {
				List<Event> filteredEvents = new ArrayList<>();
				// Backward loads are walked last to first, so filteredEvents holds them in reverse
				// order before being inserted at the front of the adapter.
				if (!goingForward) {
					for (int i = events.size() - 1; i >= 0; i--) {
						Event e = events.get(i);

						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(e.startTime);
						mCalendarEvents.add(new EventDay(cal, e.getMarker()));

						filteredEvents.add(e);
					}
				} else {
					for (Event e : events) {
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(e.startTime);
						mCalendarEvents.add(new EventDay(cal, e.getMarker()));

						filteredEvents.add(e);
					}
				}
				binding.calendarView.setEvents(mCalendarEvents);

				mAdapter.insertEvents(goingForward, filteredEvents);
				if (!goingForward) {
					LinearLayoutManager llm = (LinearLayoutManager) binding.list.getLayoutManager();
					// Keeps the previously first item in view after the prepend: with 5 events
					// inserted, position 5 is the old top row.
					llm.scrollToPositionWithOffset(filteredEvents.size(), 0);
				}

				// The empty-state view is hidden once any load returns events; nothing here shows
				// it again.
				if (!filteredEvents.isEmpty()) {
					binding.noEvents.setVisibility(View.GONE);
				}


				// The GO_TO_LIST request is consumed by the first successful load, so later loads
				// do not jump the list.
				if (goToList) {
					showList();
					goToList(System.currentTimeMillis());

					goToList = false;
				}

				binding.progress.animate().alpha(0f);
				busy = false;
			}

			@Override
			public void onFailure(Exception e) {
				// Clearing busy lets the next page change or scroll retry the load.
				busy = false;
				FirebaseCrashlytics.getInstance().log(e.toString());
				e.printStackTrace();
			}
		});
	}
}
