/*
 * Binds a list of events into rows showing name, attendance, date, cover image and marker pin, and
 * decides what a tap does from the mode string given at construction. onBindViewHolder hands each
 * row to the static renderEvent, which other screens can also call with their own holder. The list
 * changes through setEvents, insertEvents and clear, while the row layout and size come from
 * setLayout, width and height before holders are created. In invite mode a tap sends an invite to
 * the user stored by setInviteUser.
 */
package com.norbenor.carmeets.adapter;

import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.TagEvent;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.Logger;
import com.norbenor.carmeets.util.PhotoTools;
import com.norbenor.carmeets.util.User;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * mUser is static and shared by every instance; only the invite screen sets it. Each adapter keeps
 * its own mode and activity, and detaching nulls only that adapter's activity.
 */
public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventViewHolder> {
	
	/**
	 * Read each time a holder is created, so changing it affects only holders made after the
	 * change.
	 */
	private int mLayout = R.layout.item_event;
	/**
	 * A value of 0 keeps the layout's own size, and any other value overrides it in
	 * onCreateViewHolder.
	 */
	public int width = 0;
	public int height = 0;
	public int margin = 0;
	
	private List<Event> mEvents = new ArrayList<>();
	private static User mUser;
	private Activity mActivity;
	
	private String from = "";
	/**
	 * When true, events whose end time has passed show a grayscale cover.
	 */
	public boolean grayscalePast = false;
	
	public EventAdapter(Activity activity) {
		super();
		mActivity = activity;
		// Plain mode: a tap opens the event.
		from = "";
	}
	
	public EventAdapter(Activity activity, String from) {
		super();
		mActivity = activity;
		this.from = from;
	}
	
	@Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        
        if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		
		// Only this adapter's activity is dropped; the static invite user stays set.
		mActivity = null;
    }
	
	/**
	 * Static so other screens can render an event into a holder. The Glide load below uses the
	 * activity argument; from is the list's mode, "" for a tap that opens the event.
	 */
	public static void renderEvent(Activity activity, EventViewHolder holder, Event event, boolean grayscalePast, String from) {
		
		// Logged as a view on every bind, so scrolling back onto a row logs it again.
		CarMeetsApp.getInstance().transactionTracking("view", "event", event.parseObject);
		
		holder.name.setText(event.name);
		holder.attending.setText(event.getAttendance());
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(event.startTime);
		
		// MMM gives a short month name, uppercased below, and d gives the day of month with no
		// leading zero, e.g. 5 rather than 05.
		String month = DateFormat.format("MMM", calendar).toString();
		String day = DateFormat.format("d", calendar).toString();
		
		Glide.with(activity).load(event.coverImage()).error(R.drawable.default_event)
				.apply(PhotoTools.PREFER_RGB_565).into(holder.image);
		
		//grayscale
		if(grayscalePast && event.endTime < CarMeetsApp.getInstance().getTimeNow()) {
			// Saturation 0 turns the cover gray; the else branch clears the filter so a reused
			// holder doesn't keep the gray from a past event.
			ColorMatrix matrix = new ColorMatrix();
			matrix.setSaturation(0);
			
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
		    holder.image.setColorFilter(filter);
		} else {
			
			holder.image.clearColorFilter();
		}
		
		//set date
		if(holder.date != null) {
			
			// This block runs only for layouts that have a date view; month is used with no null
			// check of its own whenever date exists.
			holder.date.setText(day);
			holder.month.setText(month.toUpperCase());
			holder.date.setVisibility(View.VISIBLE);
			
			// Happening events show NOW in the accent color with the day hidden; visibility and
			// color are set on both paths so reused holders reset.
			if(event.happeningNow) {
				holder.month.setText("NOW");
				holder.month.setTextColor(CarMeetsApp.getInstance().getResources().getColor(R.color.colorAccent));
				
				holder.date.setVisibility(View.GONE);
			} else {
				holder.month.setTextColor(CarMeetsApp.getInstance().getResources().getColor(R.color.white));
			}
		}
			
		holder.pin.setImageResource(event.getMarker());
		
		// The event_list mode hands the event back to the opening screen through a TagEvent and
		// closes that screen; every other mode starts with a tap that opens the event.
		if(from.equals("event_list")) {
			
			holder.touch.setOnClickListener(view -> {
				EventBus.getDefault().post(new TagEvent(event));
				activity.finish();
			});
			
		} else {
			
			holder.touch.setOnClickListener(view -> CarMeetsApp.getInstance().viewEvent(event.getId()));
		}
		
		// A view holds only one click listener, so the promotion and invite branches replace the
		// listener set above.
		if(from.equals("promotion")) {
			
			holder.touch.setOnClickListener(view -> {
				
				// Looks for this user's Promotion rows for this event whose sent flag isn't true;
				// any match blocks a new promotion.
				ParseQuery<ParseObject> query = ParseQuery.getQuery("Promotion");
				query.whereEqualTo("user", User.me());
				query.whereEqualTo("promote_event", event.parseObject);
				query.whereNotEqualTo("sent", true);
		
				query.findInBackground((promotions, e) -> {
					if(e != null) {
						e.printStackTrace();
						Toast.makeText(activity, "Could not check promotions", Toast.LENGTH_SHORT).show();
						return;
					}
					
					if(!promotions.isEmpty()) {
						Toast.makeText(activity, "This event is already promoting", Toast.LENGTH_SHORT).show();
					} else {
						CarMeetsApp.getInstance().viewPromotion(event.getId(), "event");
					}
				});
			});
			
		} else if(from.equals("invite")) {
			
			holder.touch.setOnClickListener(view -> inviteUser(event, activity));
		}
	}
	
	//user to go to event with
	public void setInviteUser(User user) {
		// Stored in the static field, so it applies to every EventAdapter until it is set again.
		mUser = user;
	}
	
	private static void inviteUser(Event event, Activity activity) {
		
		// The invite needs mUser to have been set through setInviteUser before the tap.
		// saveEventually queues the save, so the toast and finish run without waiting for it to
		// succeed.
		ParseObject invite = new ParseObject("Notification");
		invite.put("type", "event_invite");
		invite.put("user", User.me());
		invite.put("to", mUser.parseUser);
		invite.put("event", event.parseObject);
		invite.saveEventually();
		
		Toast.makeText(activity, "invite sent!", Toast.LENGTH_SHORT).show();
		activity.finish();
	}

	/**
	 * With append true the events go after the existing rows, otherwise before them: [A, B] with
	 * [C] prepended becomes [C, A, B].
	 */
	public void insertEvents(boolean append, List<Event> events) {
		if(append) {
			mEvents.addAll(events);
			notifyDataSetChanged();
		} else {
			mEvents.addAll(0, events);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns the adapter's own list, so changes made through it show only after a notify.
	 */
	public List<Event> getEvents() {
		return mEvents;
	}
	
	public void setEvents(List<Event> events) {
		mEvents.clear();
		mEvents.addAll(events);
		notifyDataSetChanged();
	}
	
	public void clear() {
		// Sends no notify, so the rows on screen stay until the next notify.
		mEvents.clear();
	}
	
	//set layout type
	public void setLayout(int layout) {
		mLayout = layout;
	}

	@Override
	public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		View v = LayoutInflater.from(parent.getContext()).inflate(mLayout, parent, false);
		
		// The chosen width and height replace the inflated layout params on each new row view.
		if(width != 0) {
			v.getLayoutParams().width = width;
		}
		
		if(height != 0) {
			v.getLayoutParams().height = height;
		}
		
		return new EventViewHolder(v);
	}

	@Override
	public void onBindViewHolder(EventViewHolder holder, int position) {
		
		Event event = mEvents.get(position);
		
		try {
			
			// Nothing is drawn after detach, when mActivity is null; an IllegalArgumentException
			// from rendering is logged so one row doesn't stop binding.
			if(mActivity != null) {
				renderEvent(mActivity, holder, event, grayscalePast, from);
			}
			
		}catch(IllegalArgumentException e) {
			Logger.e(e.getMessage());
		}
	}

	@Override
	public int getItemCount() {
		return mEvents.size();
	}
	
	/**
	 * Static so renderEvent can accept holders built outside this adapter; findViewById leaves a
	 * field null when the layout lacks that id, which is why renderEvent checks date.
	 */
	public static class EventViewHolder extends RecyclerView.ViewHolder {
		
		public View root;
		public TextView name;
		public TextView attending;
		public TextView date;
		public TextView month;
		public ImageView image;
		public View touch;
		public ImageView pin;
		
		public EventViewHolder(View v) {
			super(v);
			
			name = v.findViewById(R.id.name);
			attending = v.findViewById(R.id.attending);
			date = v.findViewById(R.id.date);
			month = v.findViewById(R.id.month);
			image = v.findViewById(R.id.image);
			touch = v.findViewById(R.id.touch);
			pin = v.findViewById(R.id.pin);
			root = v;
		}
	}
}
