// Stand-in for Mapbox Navigation SDK RouteProgressObserver (not served).
package com.mapbox.navigation.core.trip.session;

import com.mapbox.navigation.base.trip.model.RouteProgress;

/** Told, on the main thread, each new progress along the active route. */
public interface RouteProgressObserver {
    void onRouteProgressChanged(RouteProgress routeProgress);
}
