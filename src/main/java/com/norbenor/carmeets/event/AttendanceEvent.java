/*
 * Wraps an Event in a private field that can be read only through getEvent.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.util.Event;

public class AttendanceEvent {

    private Event mEvent;

    public AttendanceEvent(Event event) {
        mEvent = event;
    }

    public Event getEvent() {
        return mEvent;
    }
}
