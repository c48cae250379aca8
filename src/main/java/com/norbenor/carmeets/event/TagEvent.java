/*
 * Carries an Event to tag, with an optional from string that defaults to empty.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.util.Event;

public class TagEvent {
    public  Event mEvent;
	public String from = "";

    public TagEvent(Event mEvent) {
        this.mEvent = mEvent;
    }
	
	public TagEvent(Event mEvent, String from) {
        this.mEvent = mEvent;
		this.from = from;
    }
}
