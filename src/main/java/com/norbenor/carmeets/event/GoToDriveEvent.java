/*
 * Carries a start flag, which is false when built with the no-argument constructor.
 */
package com.norbenor.carmeets.event;

public class GoToDriveEvent {
    public boolean start;
    public GoToDriveEvent(boolean start) {
        this.start = start;
    }
    public GoToDriveEvent() {}
}
