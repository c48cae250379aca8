/*
 * Carries one Vehicle in a public field set by the constructor.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.util.Vehicle;

public class MarketPlaceItemEvent {

    public Vehicle vehicle;

    public MarketPlaceItemEvent(Vehicle vehicle) {
        this.vehicle = vehicle;
    }
}
