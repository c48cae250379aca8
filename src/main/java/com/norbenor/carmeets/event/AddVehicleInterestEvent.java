/*
 * Pairs a Car2DbModel with a type string; the one-argument constructor leaves type null, so
 * receivers should check it.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.util.Car2DbModel;

public class AddVehicleInterestEvent {
    public Car2DbModel model;
    public String type;
    public AddVehicleInterestEvent (String type, Car2DbModel model) {
        this.model = model;
        this.type = type;
    }
    public AddVehicleInterestEvent(Car2DbModel model) {this.model = model;}
}
