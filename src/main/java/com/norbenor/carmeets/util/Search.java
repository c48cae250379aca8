/*
 * Filters vehicles whose shortName contains the term, ignoring case and keeping input order; an
 * empty term matches every vehicle.
 */
package com.norbenor.carmeets.util;

import java.util.ArrayList;

public class Search {

    public static ArrayList<Vehicle> searchContainingWords(String term, ArrayList<Vehicle> items) {
        ArrayList<Vehicle> results = new ArrayList<>();

        for (Vehicle vehicle : items) {
            if (vehicle.shortName.toLowerCase().contains(term.toLowerCase()))
                results.add(vehicle);
        }

        return results;
    }


}
