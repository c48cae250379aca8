/*
 * Carries an int index, stored as given without bounds checks.
 */
package com.norbenor.carmeets.event;

public class VideoPlayEvent {
    public int index;

    public VideoPlayEvent(int index) {
        this.index = index;
    }
}
