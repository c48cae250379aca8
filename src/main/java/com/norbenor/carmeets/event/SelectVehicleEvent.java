/*
 * Carries an id and a vehicle; pickId is not set by the constructor, so it stays 0 until assigned.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.util.Vehicle;

public class SelectVehicleEvent {
    private Vehicle mVehicle;
    public int id;

    public int pickId;

    public SelectVehicleEvent(int id, Vehicle vehicle) {
        mVehicle = vehicle;
        this.id = id;
    }

    public Vehicle getVehicle() {
        return mVehicle;
    }
}
