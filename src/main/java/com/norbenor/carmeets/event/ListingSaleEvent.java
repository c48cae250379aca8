/*
 * Carries one Listing, held in a public field set by the constructor.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.util.Listing;

public class ListingSaleEvent {

    public Listing listing;

    public ListingSaleEvent(Listing listing) {
        this.listing = listing;
    }
}
