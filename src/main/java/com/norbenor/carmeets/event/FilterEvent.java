/*
 * Carries one VehicleFilter in a public field set by the constructor.
 */
package com.norbenor.carmeets.event;

import com.norbenor.carmeets.util.VehicleFilter;

public class FilterEvent {

    public VehicleFilter filter;

    public FilterEvent(VehicleFilter filter) {
        this.filter = filter;
    }
}
