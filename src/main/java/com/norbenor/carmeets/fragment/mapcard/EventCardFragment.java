/*
 * Shows a map card for one event, found by the "id" argument in EventDatabase's event list. setup
 * finds the views and fills the name, attendance, date badge, cover image, "going" marker,
 * distance and pin. It also runs again whenever EventBus delivers an EventUpdatedEvent or
 * AttendanceEvent for the same event id, after replacing mEvent with the delivered event.
 * Registration happens in onStart, guarded against doing it twice, and ends in onDestroy.
 */
package com.norbenor.carmeets.fragment.mapcard;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.norbenor.carmeets.R;
import com.norbenor.carmeets.app.CarMeetsApp;
import com.norbenor.carmeets.event.AttendanceEvent;
import com.norbenor.carmeets.event.EventUpdatedEvent;
import com.norbenor.carmeets.util.Event;
import com.norbenor.carmeets.util.EventDatabase;
import com.norbenor.carmeets.util.Logger;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventCardFragment extends Fragment{

    public Event mEvent;
    public TextView name;
    public TextView attending;
    public TextView distance;
    public TextView dateTop;
    public TextView dateBottom;
    public ImageView image;
    public View mRoot;
    public ImageView pin;
    public View touch;
    private ColorStateList mDateBottomColors;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_event_card, container, false);
        String eventId = this.getArguments().getString("id");
        Logger.d("Loading event: " + eventId);
        List<Event> events = EventDatabase.getInstance().getEvents();
        for (Event event : events) {
            // With no matching id, mEvent stays null and nothing is bound; both event handlers
            // then have to cope with a null mEvent.
            if (event.getId().equals(eventId)) {
                mEvent = event;
                setup();
                break;
            }
        }
        return mRoot;
    }

    /**
     * setup can run several times on the same views, so every value it sets is set each time
     * rather than assumed from the layout.
     */
    private void setup() {
        name = (TextView) mRoot.findViewById(R.id.name);
        attending = (TextView) mRoot.findViewById(R.id.attending);
        distance = (TextView) mRoot.findViewById(R.id.distance);
        dateTop = (TextView) mRoot.findViewById(R.id.date);
        dateBottom = (TextView) mRoot.findViewById(R.id.month);
        image = (ImageView) mRoot.findViewById(R.id.image);
        pin = (ImageView) mRoot.findViewById(R.id.pin);
        touch = mRoot.findViewById(R.id.touch);

        name.setText(mEvent.name);
        attending.setText(mEvent.getAttendance());

        Calendar calendar = Calendar.getInstance();

        // startTime is taken as epoch milliseconds; the "MMM", "d" and "EEE" patterns below give
        // the month, day and weekday in the device locale.
        calendar.setTimeInMillis(mEvent.startTime);

        String month = DateFormat.format("MMM", calendar).toString();
        String dayOfMonth = DateFormat.format("d", calendar).toString();
        String dayOfWeek = DateFormat.format("EEE", calendar).toString();
        String distanceString = CarMeetsApp.getInstance().getDistanceString(mEvent.location);

        // Loading with the application context ties the request to no activity lifecycle; a
        // missing or failed cover shows default_event.
        Glide
                .with(FacebookSdk.getApplicationContext())
                .load(mEvent.coverImage())
                .error(R.drawable.default_event)
                .into(image);

        // The date badge and the distance block are filled only when the layout has those views.
        if (dateTop != null) {
            dateTop.setText(dayOfWeek.toUpperCase());
            dateBottom.setText(month + " " + dayOfMonth);
            // The original colors are captured on the first run so that a later run restores them
            // after a "NOW" state has turned the text to the accent color.
            if (mDateBottomColors == null) {
                mDateBottomColors = dateBottom.getTextColors();
            }
            dateBottom.setTextColor(mDateBottomColors);
            dateTop.setVisibility(View.VISIBLE);
            // A running event replaces the date with "NOW" in the accent color and hides the
            // weekday line.
            if (mEvent.happeningNow) {
                dateBottom.setText("NOW");
                dateBottom.setTextColor(FacebookSdk.getApplicationContext().getResources().getColor(R.color.colorAccent));
                dateTop.setVisibility(View.GONE);
            }

        }

        // The "going" marker follows amAttending on every run, so it hides again when attendance
        // is dropped.
        mRoot.findViewById(R.id.going).setVisibility(mEvent.amAttending ? View.VISIBLE : View.GONE);

        if (distance != null) {
            distance.setText(distanceString);
            pin.setImageResource(mEvent.getMarker());
        }

        touch.setOnClickListener(v -> CarMeetsApp.getInstance().viewEvent(mEvent.getId()));
    }

    @Subscribe
    public void onMessageEvent(EventUpdatedEvent event) {
        try {
            // When no event matched, mEvent is null and this line throws; the catch prints the
            // trace instead of crashing.
            if (event.getEvent().getId().equals(mEvent.getId())) {
                mEvent = event.getEvent();
                setup();

            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    @Subscribe
    public void onMessageEvent(AttendanceEvent event) {
        // Guards the unmatched case that the handler above leaves to its catch block.
        if (mEvent == null) return;
        if (event.getEvent().getId().equals(mEvent.getId())) {
            mEvent = event.getEvent();
            setup();
        }
    }

}
