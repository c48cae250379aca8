/*
 * Carries an int transmission type; the explicit super() call changes nothing.
 */
package com.norbenor.carmeets.event;

public class SelectTransmissionEvent {

    public int transmissionType;

    public SelectTransmissionEvent(int transmissionType) {
        super();
        this.transmissionType = transmissionType;
    }
}
