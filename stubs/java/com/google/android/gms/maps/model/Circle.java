// Stand-in for play-services-maps Circle (needs Google Play services): only the members this app calls.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/** A circle on a GoogleMap stand-in. */
public final class Circle {
    private final GoogleMap map;

    public Circle(GoogleMap map, CircleOptions options) {
        if (options.center == null) throw new NullPointerException("Center must be specified for a circle.");
        this.map = map;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
