/*
 * Holds the make, model, trim and year of a hand-entered vehicle, all four set together by the
 * only constructor.
 */
package com.norbenor.carmeets.event;

public class AddCustomVehicleEvent {

    public String make;
    public String model;
    public String trim;
    public int year;

    public AddCustomVehicleEvent(String make, String model, String trim, int year) {
        this.make = make;
        this.model = model;
        this.trim = trim;
        this.year = year;
    }
}
