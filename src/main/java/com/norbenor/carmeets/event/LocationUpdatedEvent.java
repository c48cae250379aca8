/*
 * Carries a firstTime flag, which stays false unless assigned after construction.
 */
package com.norbenor.carmeets.event;

public class LocationUpdatedEvent {

    public LocationUpdatedEvent() {}

    public boolean firstTime;
}
