/*
 * Carries a vehicle page index, stored without range checks.
 */
package com.norbenor.carmeets.event;

public class VehiclePageEvent {
    public int page;

    public VehiclePageEvent(int page) {
        this.page = page;
    }
}
