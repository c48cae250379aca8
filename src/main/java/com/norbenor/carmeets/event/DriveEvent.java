/*
 * Carries no data; the type of the object alone is the signal.
 */
package com.norbenor.carmeets.event;

public class DriveEvent {

    public DriveEvent() {}
}
