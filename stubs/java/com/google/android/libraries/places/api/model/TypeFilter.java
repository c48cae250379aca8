// Stand-in for the Google Places SDK TypeFilter (not served usably here): only the members this app calls.
package com.google.android.libraries.places.api.model;

/** The kind of place an autocomplete request keeps. */
public enum TypeFilter {
    /** Towns and cities: a gazetteer row whose address is the place's own name and its region. */
    CITIES
}
