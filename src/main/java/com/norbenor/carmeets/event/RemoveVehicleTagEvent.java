/*
 * Carries a Vehicle, a Car2DbModel, or both; whichever the chosen constructor does not take stays
 * null, so receivers must check before use.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Vehicle;

public class RemoveVehicleTagEvent {
    public Vehicle vehicle;
    public Car2DbModel model;
    public RemoveVehicleTagEvent (Vehicle vehicle, Car2DbModel model) {
        this.vehicle = vehicle;
        this.model = model;
    }
    public RemoveVehicleTagEvent (Vehicle vehicle) {this.vehicle = vehicle;}
    public RemoveVehicleTagEvent (Car2DbModel model) {this.model = model;}
}
