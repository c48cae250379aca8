/*
 * Wraps a Vehicle in a private field that can be read only through getVehicle.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.util.Vehicle;

public class CarUpdatedEvent {

    private Vehicle vehicle;

    public CarUpdatedEvent(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }
}
