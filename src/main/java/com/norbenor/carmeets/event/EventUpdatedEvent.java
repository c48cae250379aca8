/*
 * Wraps an Event in a private field that can be read only through getEvent.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.util.Event;

public class EventUpdatedEvent {

    private Event mEvent;

    public EventUpdatedEvent(Event event) {
        mEvent = event;
    }

    public Event getEvent() {
        return mEvent;
    }
}
