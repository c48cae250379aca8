/*
 * Pairs an Event with a confirmed flag, both set together by the only constructor.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.util.Event;

public class CurrentlyAttendingEvent {
    public Event event;
    public boolean confirmed;

    public CurrentlyAttendingEvent(Event event, boolean confirmed){
        this.event = event;
        this.confirmed = confirmed;
    }
}
