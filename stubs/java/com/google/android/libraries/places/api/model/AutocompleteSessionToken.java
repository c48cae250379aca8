// Stand-in for the Google Places SDK AutocompleteSessionToken (not served usably here).
package com.google.android.libraries.places.api.model;

/** Groups the autocomplete requests of one search. */
public final class AutocompleteSessionToken {
    private AutocompleteSessionToken() {
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken();
    }
}
