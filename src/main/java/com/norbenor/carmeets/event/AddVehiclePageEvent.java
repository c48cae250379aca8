/*
 * Carries a page number plus whichever vehicle selections that page needs: make, model, serie,
 * generation, trim, year, or a year-to-generation map. Each constructor fills only the fields it
 * takes, and the rest stay null, or 0 for page and year. A receiver therefore has to read just the
 * fields matching the constructor used for that page.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.util.Car2DbGeneration;
import com.norbenor.carmeets.util.Car2DbMake;
import com.norbenor.carmeets.util.Car2DbModel;
import com.norbenor.carmeets.util.Car2DbSerie;
import com.norbenor.carmeets.util.Car2DbTrim;

import java.util.HashMap;
import java.util.List;

public class AddVehiclePageEvent {
    public int page;
    public Car2DbMake make;
    public Car2DbModel model;
    public Car2DbTrim trim;
    public Car2DbGeneration generation;
    public Car2DbSerie serie;
    public int year;
    /**
     * Keyed by year, each value a list of strings; only the (page, year, yearToGen) constructor
     * sets it, otherwise it stays null.
     */
    public HashMap<Integer, List<String>> yearToGen;
    public AddVehiclePageEvent (int page, Car2DbMake make) {
        this.page = page;
        this.make = make;
    }
    public AddVehiclePageEvent (int page, Car2DbModel model) {
        this.page = page;
        this.model = model;
    }
    public AddVehiclePageEvent (int page, Car2DbModel model, int year) {
        this.page = page;
        this.model = model;
        this.year = year;
    }
    public AddVehiclePageEvent (int page, Car2DbMake make, Car2DbModel model) {
        this.page = page;
        this.make = make;
        this.model = model;
    }
    public AddVehiclePageEvent (int page, Car2DbModel model, Car2DbGeneration generation) {
        this.page = page;
        this.model = model;
        this.generation = generation;
    }
    public AddVehiclePageEvent (int page, int year, HashMap<Integer, List<String>> yearToGen) {
        this.page = page;
        this.year = year;
        this.yearToGen = yearToGen;
    }
    public AddVehiclePageEvent (int page, int year) {
        this.page = page;
        this.year = year;
    }
    public AddVehiclePageEvent (int page, Car2DbModel model, Car2DbSerie serie) {
        this.page = page;
        this.model = model;
        this.serie = serie;
    }
    public AddVehiclePageEvent (int page) {this.page = page;}
    /**
     * Leaves page and year at 0 and every reference field null, so every field must be assigned
     * afterwards or checked before use.
     */
    public AddVehiclePageEvent() {}
    public AddVehiclePageEvent (int page, Car2DbMake make, Car2DbModel model, Car2DbSerie serie, Car2DbTrim trim) {
        this.page = page;
        this.make = make;
        this.model = model;
        this.serie = serie;
        this.trim = trim;
    }
    /**
     * Same as the five-argument constructor above, with the year also set; generation and
     * yearToGen stay null.
     */
    public AddVehiclePageEvent (int page, Car2DbMake make, Car2DbModel model, Car2DbSerie serie, Car2DbTrim trim, int year) {
        this.page = page;
        this.make = make;
        this.model = model;
        this.serie = serie;
        this.trim = trim;
        this.year = year;
    }
}
